/*
 * Background task that loads the next page of posts. It fetches the page named by the PostNextPage
 * args, merges it into the cache, stores the returned counters and posts PostsLoaded with the
 * merged list. With no token or a null result it posts the earlier cached list instead, so every
 * path ends in one PostsLoaded.
 */
package ru.dortalia.runnable;

import android.text.TextUtils;

import java.util.ArrayList;

import ru.dortalia.api.Api;
import ru.dortalia.data.post.PostNextPage;
import ru.dortalia.data.post.PostsResponse;
import ru.dortalia.event.order.PostsLoaded;
import ru.dortalia.interfaces.IPostsListData;
import ru.dortalia.pref.PrefWrapper;

public class DownloadPosts extends BaseRunnable {

    private final PostNextPage mNextPage;

    public DownloadPosts(PostNextPage nextPage) {
        mNextPage = nextPage;
    }

    @Override
    public void run() {
        super.run();
        // Получение закэшированных данных
        ArrayList<IPostsListData> returnList = PrefWrapper.getInstance().getCachedPostsList();

        String apiToken = PrefWrapper.getInstance().getApiToken();
        if (TextUtils.isEmpty(apiToken)) {
            new PostsLoaded(returnList).post();
            return;
        }

        PostsResponse result = Api.getInstance().getPosts(mNextPage.getNextPageArgs().getPage(),
                apiToken);
        if (result == null) {
            new PostsLoaded(returnList).post();
            return;
        }

        // The cache is not cleared first, so earlier pages are kept and the new page is merged in
        // behind them.
        PrefWrapper.getInstance().updateCachePostsList(result);

        PrefWrapper.getInstance().putCounters(result.getCounters());

        returnList = PrefWrapper.getInstance().getCachedPostsList();

        new PostsLoaded(returnList).post();
    }
}
