/*
 * Background task that refreshes the whole posts list. If isFromCache is set and the cache is not
 * empty, it answers from the cache without a request. Otherwise it fetches all posts, replaces the
 * cache, saves the counters and posts the new cached list. Every path ends in exactly one
 * PostsLoaded.
 */
package ru.dortalia.runnable;

import android.text.TextUtils;

import java.util.ArrayList;

import ru.dortalia.api.Api;
import ru.dortalia.data.post.PostsResponse;
import ru.dortalia.event.order.PostsLoaded;
import ru.dortalia.interfaces.IPostsListData;
import ru.dortalia.pref.PrefWrapper;

public class GetPosts extends BaseRunnable {

    private final boolean isFromCache;

    public GetPosts(boolean isFromCache) {
        this.isFromCache = isFromCache;
    }

    @Override
    public void run() {
        super.run();

        // Получение закэшированных данных
        ArrayList<IPostsListData> returnList = PrefWrapper.getInstance().getCachedPostsList();

        // If post cached enabled and has cached posts
        if (isFromCache && !returnList.isEmpty()) {
            new PostsLoaded(returnList).post();
            return;
        }

        String apiToken = PrefWrapper.getInstance().getApiToken();
        if (TextUtils.isEmpty(apiToken)) {
            // Without a token, or when the request fails below, the stale and possibly empty
            // cached list is returned.
            new PostsLoaded(returnList).post();
            return;
        }

        // Получение данных и обработка результата
        PostsResponse result = Api.getInstance().getAllPosts(apiToken);
        if (result == null) {
            new PostsLoaded(returnList).post();
            return;
        }

        // Очистка старых данных
        PrefWrapper.getInstance().clearCachePostsList();

        // The cache was just cleared, so this merge is a plain replacement and drops posts missing
        // from the new response, unlike the page merge in DownloadPosts.
        PrefWrapper.getInstance().updateCachePostsList(result);

        PrefWrapper.getInstance().putCounters(result.getCounters());

        // Return updated cached data
        returnList = PrefWrapper.getInstance().getCachedPostsList();

        new PostsLoaded(returnList).post();
    }
}
