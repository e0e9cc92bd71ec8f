/*
 * Sends a partial update of one post, covering the read flag, the accepted flag and a reaction,
 * and publishes the result. The constructor turns a string map into typed optional fields, and any
 * missing key becomes null. run passes these fields with the token to the API. On success it
 * refreshes the cached post list and the counters, then posts an update event whose class depends
 * on whether the change came from a push notification.
 */
package ru.dortalia.runnable;

import java.util.Map;

import ru.dortalia.api.Api;
import ru.dortalia.data.post.OnePostResponse;
import ru.dortalia.event.bid.ShowErrorEventActivity;
import ru.dortalia.event.order.ClientsOrderPushUpdated;
import ru.dortalia.event.order.ClientsPostUpdated;
import ru.dortalia.pref.PrefWrapper;
import ru.dortalia.util.TextHelper;

/**
 * Runnable для обновления поста
 */
public class UpdatePost extends BaseRunnable {

    /**
     * Keys that the constructor looks up in the fields map.
     */
    public static final String IS_READ = "is_read";
    public static final String IS_ACCEPTED = "is_accepted";
    public static final String REACTION_ID = "reaction_id";

    private final String mApiToken;
    private final String mPostId;
    private final boolean mIsFromPush;
    private final Integer mIsRead;
    private final Integer mIsAccepted;
    private final String mReactionId;

    public UpdatePost(String apiToken, String postId, Map<String, String> fieldsMap,
                      boolean isFromPush) {
        mApiToken = apiToken;
        mPostId = postId;
        mIsFromPush = isFromPush;

        // Integer.valueOf throws NumberFormatException if the value is null, empty or non-numeric,
        // so a present is_read key must hold a number.
        if (fieldsMap.containsKey(IS_READ)) {
            mIsRead = Integer.valueOf(fieldsMap.get(IS_READ));
        } else {
            mIsRead = null;
        }
        if (fieldsMap.containsKey(IS_ACCEPTED)) {
            // Unlike is_read, a value that TextHelper.isNotEmpty rejects becomes 0 instead of
            // being parsed, e.g. {"is_accepted": ""} gives 0.
            if (TextHelper.isNotEmpty(fieldsMap.get(IS_ACCEPTED))) {
                mIsAccepted = Integer.valueOf(fieldsMap.get(IS_ACCEPTED));
            } else {
                mIsAccepted = 0;
            }
        } else {
            mIsAccepted = null;
        }
        if (fieldsMap.containsKey(REACTION_ID)) {
            mReactionId = fieldsMap.get(REACTION_ID);
        } else {
            mReactionId = null;
        }
    }

    @Override
    public void run() {
        super.run();

        OnePostResponse response = Api.getInstance().updatePost(mPostId, mIsRead, mIsAccepted, mReactionId, mApiToken);

        // A null response ends the run silently, with no error or update event.
        if (response == null) {
            return;
        }

        if (!response.isSuccessful()) {
            new ShowErrorEventActivity(response).post();
        } else {
            PrefWrapper.getInstance().updateCachePostsList(response.getPost());
            PrefWrapper.getInstance().putCounters(response.getCounters());
            // Both branches post after 200 ms. Only the event class differs, so push-driven
            // screens and the post list receive separate events.
            if (mIsFromPush) {
                new ClientsOrderPushUpdated(response.getPost()).postDelayed(200);
            } else {
                new ClientsPostUpdated(response.getPost()).postDelayed(200);
            }
        }
    }

}
