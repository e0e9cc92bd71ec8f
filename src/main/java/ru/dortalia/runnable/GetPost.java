/*
 * Background task that loads one post by id, stores the counters from the response and posts
 * PostLoaded. An unsuccessful response is passed to ShowErrorPushActivity instead.
 */
package ru.dortalia.runnable;

import android.text.TextUtils;

import ru.dortalia.api.Api;
import ru.dortalia.data.post.OnePostResponse;
import ru.dortalia.event.push.PostLoaded;
import ru.dortalia.event.push.ShowErrorPushActivity;
import ru.dortalia.pref.PrefWrapper;

public class GetPost extends BaseRunnable {

    private final String mId;

    public GetPost(String postId) {
        mId = postId;
    }

    @Override
    public void run() {
        super.run();
        String apiToken = PrefWrapper.getInstance().getApiToken();
        if (TextUtils.isEmpty(apiToken)) {
            // Without a token the task returns without posting any event.
            return;
        }

        OnePostResponse result = Api.getInstance().getPost(apiToken, mId);

        if (!result.isSuccessful()) {
            new ShowErrorPushActivity(result).post();
            return;
        }

        // Counters are saved before PostLoaded is posted, so its listeners already see the updated
        // values.
        PrefWrapper.getInstance().putCounters(result.getCounters());

        new PostLoaded(result.getPost()).post();
    }
}
