/*
 * Opens PostActivity as a new task from the application context, passing either a full Post or
 * just its id.
 */
package ru.dortalia.runnable;

import android.content.Intent;
import android.text.TextUtils;

import ru.dortalia.App;
import ru.dortalia.activity.PostActivity;
import ru.dortalia.consts.AppConst;
import ru.dortalia.data.post.Post;

public class StarterPostActivity implements Runnable {

    private final Post mPost;
    private final String mPostId;
    private final boolean mIsFromNewPost;

    public StarterPostActivity(Post post, String postId, boolean isFromNewPost) {
        this.mPost = post;
        this.mPostId = postId;
        this.mIsFromNewPost = isFromNewPost;
    }

    @Override
    public void run() {
        Intent intent = new Intent(App.getInstance(), PostActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A Post object takes priority; the id is sent only when no Post is given, and with
        // neither the activity gets no post extra.
        if (mPost != null) {
            intent.putExtra(AppConst.INTENT_ARG_POST, mPost);
        } else if (!TextUtils.isEmpty(mPostId)) {
            // This extra uses the literal key "post-id" rather than an AppConst name, so the
            // reading side must use the same string.
            intent.putExtra("post-id", mPostId);
        }
        // The flag extra is added only when true, so its absence means not from a new post.
        if (mIsFromNewPost) {
            intent.putExtra(AppConst.INTENT_ARG_IS_FROM_NEW_POST, true);
        }
        App.getInstance().startActivity(intent);
    }

}
