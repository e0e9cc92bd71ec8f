/*
 * Shows the detail of one post, including its manager, department, texts, date and reaction
 * counters. The post comes either by id from the "post-id" extra, which is then fetched with
 * `GetPost` and counted as a push open, or as a serialized `Post` extra. `onResume` redraws the
 * screen and then either requests the post or marks it read with `UpdatePost`. EventBus results
 * (`PostLoaded`, `ClientsPostUpdated`, `ClientsOrderPushUpdated`) replace `post` and redraw it
 * through `updateUI`. The action button and the reaction views send `UpdatePost` requests with the
 * stored API token, and the chat menu icon reflects the unread counter for this post.
 */
package ru.dortalia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import ru.dortalia.App;
import ru.dortalia.R;
import ru.dortalia.consts.AppConst;
import ru.dortalia.data.KeyValueError;
import ru.dortalia.data.Manager;
import ru.dortalia.data.Reaction;
import ru.dortalia.data.post.Post;
import ru.dortalia.event.DismissWarningDialog;
import ru.dortalia.event.bid.EventsDeletedResult;
import ru.dortalia.event.bid.ShowErrorEventActivity;
import ru.dortalia.event.main.CountersValueChanged;
import ru.dortalia.event.order.ClientsOrderPushUpdated;
import ru.dortalia.event.order.ClientsPostUpdated;
import ru.dortalia.event.profile.EventDialogShouldClose;
import ru.dortalia.event.push.PostLoaded;
import ru.dortalia.event.push.ShowErrorPushActivity;
import ru.dortalia.fragments.ContactableFragment;
import ru.dortalia.pref.PrefWrapper;
import ru.dortalia.runnable.GetPost;
import ru.dortalia.runnable.StarterLoginActivity;
import ru.dortalia.runnable.UpdatePost;
import ru.dortalia.util.DateTimeHelper;
import ru.dortalia.util.StaticLogger;
import ru.dortalia.util.imageloader.ImageLoaderConfigStorage;

public class PostActivity extends BaseActivity {

    private static final String TAG = "PostActivity";

    private LinearLayout mManagerGroupView;
    private ImageView mManagerImageView;
    private TextView mManagerNameView;
    private TextView mManagerSurnameView;
    private TextView mActionButton;
    private TextView mIdView;
    private TextView mPublishedAtView;
    private TextView mTypeView;
    private LinearLayout mDepartmentGroupView;
    private TextView mDepartmentValueView;
    private LinearLayout mTitleGroupView;
    private TextView mTitleValueView;
    private LinearLayout mBodyGroupView;
    private TextView mBodyValueView;
    private LinearLayout mPerformsAtGroupView;
    private TextView mPerformsAtValueView;
    private LinearLayout mReactionsGroupView;

    private String mPostId;
    /**
     * Null until it is passed in the intent or loaded; every handler checks it before use.
     */
    private Post post;
    /**
     * Passed along with every `UpdatePost`; it is forced to true whenever the screen was opened by
     * id.
     */
    private boolean mIsFromPush;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_post;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionButton = findViewById(R.id.post_action_button);
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionButtonClick();
            }
        });
        mPublishedAtView = findViewById(R.id.post_published_at_text_view);
        mIdView = findViewById(R.id.post_id_value_text_view);
        mTypeView = findViewById(R.id.post_type_text_view);
        mManagerGroupView = findViewById(R.id.post_manager_group_view);
        mManagerGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (post != null && post.getManager() != null) {
                    ContactableFragment.start(post.getManager());
                }
            }
        });
        mManagerNameView = findViewById(R.id.detailed_order_manager_first_name_text_view);
        mManagerSurnameView = findViewById(R.id.detailed_order_manager_last_name_text_view);
        mManagerImageView = findViewById(R.id.detailed_order_manager_image_view);
        mDepartmentGroupView = findViewById(R.id.post_department_group_view);
        mDepartmentValueView = findViewById(R.id.post_department_value_text_view);
        mTitleGroupView = findViewById(R.id.post_title_group_view);
        mTitleValueView = findViewById(R.id.post_title_value_text_view);
        mBodyGroupView = findViewById(R.id.post_body_group_view);
        mBodyValueView = findViewById(R.id.post_body_value_text_view);
        mPerformsAtGroupView = findViewById(R.id.post_performs_at_group_view);
        mPerformsAtValueView = findViewById(R.id.post_performs_at_value_text_view);
        mReactionsGroupView = findViewById(R.id.post_reactions_group_view);
        // One view is built per `Reaction` value, in declaration order; `updateUI` later matches
        // views to counts by reaction id, not by position.
        for (Reaction reaction : Reaction.values()) {
            ru.dortalia.view.Reaction reactionView = new ru.dortalia.view.Reaction(this);
            reactionView.setReaction(reaction);
            mReactionsGroupView.addView(reactionView);
        }
        // A non-empty "post-id" takes precedence; the serialized post is read only when no id is
        // given.
        mPostId = getIntent().getStringExtra("post-id");
        mIsFromPush = getIntent().getBooleanExtra(AppConst.INTENT_ARG_FROM_PUSH, false);
        if (TextUtils.isEmpty(mPostId)) {
            final Serializable serializableExtra = getIntent().getSerializableExtra(AppConst.INTENT_ARG_POST);
            if (serializableExtra instanceof Post) {
                post = (Post)serializableExtra;
            }
        } else {
            mIsFromPush = true;
        }
        // `finish()` does not stop this method, so `updateTitle` still runs and sets an empty
        // title.
        if (TextUtils.isEmpty(mPostId) && post == null) {
            finish();
        }
        // The title is set only here, so it reflects only a post passed in the intent; posts
        // loaded later through events do not change it.
        updateTitle();
    }

    /**
     * Redraws every section from `post` and does nothing when `post` is null. Most views are
     * written in both the present and the absent case, so calling it again after `post` is
     * replaced overwrites the earlier values.
     */
    private void updateUI() {
        if (post == null) {
            return;
        }
        // Only event posts get the action button; its accepted state chooses between the accepted
        // style and the accept style.
        if (this.post.isEvent()) {
            mActionButton.setVisibility(View.VISIBLE);
            if (post.isAccepted()) {
                mActionButton.setBackground(getResources().getDrawable(R.drawable.bg_post_accepted_event_button));
                mActionButton.setText(R.string.post_accepted_event_button_text);
            } else {
                mActionButton.setBackground(getResources().getDrawable(R.drawable.bg_post_accept_event_button));
                mActionButton.setText(R.string.post_accept_event_button_text);
            }
        } else {
            mActionButton.setVisibility(View.GONE);
        }
        // A null creation time, or one that formats to empty, hides the date with INVISIBLE, which
        // keeps its space in the layout; the other empty sections use GONE.
        final String publishedAt = post.getCreatedAt() != null ?
                DateTimeHelper.getInstance().toDateTimeStringFromUnixTime(post.getCreatedAt()) : null;
        if(TextUtils.isEmpty(publishedAt)) {
            mPublishedAtView.setText("");
            mPublishedAtView.setVisibility(View.INVISIBLE);
        } else {
            mPublishedAtView.setText(publishedAt);
            mPublishedAtView.setVisibility(View.VISIBLE);
        }
        // An id of 0 is treated as having no id and shows blank.
        if (post.getId() != 0) {
            mIdView.setText(String.valueOf(post.getId()));
        } else {
            mIdView.setText("");
        }
        final Manager manager = post.getManager();
        if (manager != null) {
            if (!TextUtils.isEmpty(manager.getFirstName())) {
                mManagerNameView.setText(manager.getFirstName());
            } else {
                mManagerNameView.setText("");
            }
            if (!TextUtils.isEmpty(manager.getLastName())) {
                mManagerSurnameView.setText(manager.getLastName());
            } else {
                mManagerSurnameView.setText("");
            }
            // Without an avatar, the placeholder is set as the background and the bitmap is
            // cleared. With an avatar, the background is removed so the placeholder does not show
            // behind the loaded image.
            if (TextUtils.isEmpty(manager.getAvatarUrl())) {
                mManagerImageView.setBackgroundResource(R.drawable.img_manager_placeholder);
                mManagerImageView.setImageBitmap(null);
            } else {
                mManagerImageView.setBackground(null);
                ImageLoader.getInstance().displayImage(manager.getAvatarUrl(), mManagerImageView, ImageLoaderConfigStorage.getInstance().getConfigMenuAvatar());
            }
        }
        mTypeView.setText(post.getTypeTitle());
        if (post.getDepartment() == null) {
            mDepartmentValueView.setText("");
            mDepartmentGroupView.setVisibility(View.GONE);
        } else {
            mDepartmentValueView.setText(post.getDepartment().getName());
            mDepartmentGroupView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(post.getTitle())) {
            mTitleGroupView.setVisibility(View.VISIBLE);
            mTitleValueView.setText(post.getTitle());
        } else {
            mTitleGroupView.setVisibility(View.GONE);
            mTitleValueView.setText("");
        }
        if (!TextUtils.isEmpty(post.getBody())) {
            mBodyGroupView.setVisibility(View.VISIBLE);
            mBodyValueView.setText(post.getBody());
        } else {
            mBodyGroupView.setVisibility(View.GONE);
            mBodyValueView.setText("");
        }
        if (!TextUtils.isEmpty(post.getPerformsAt())) {
            mPerformsAtGroupView.setVisibility(View.VISIBLE);
            mPerformsAtValueView.setText(DateTimeHelper.getInstance().getProfileFormatDate(post.getPerformsAt()));
        } else {
            mPerformsAtGroupView.setVisibility(View.GONE);
            mPerformsAtValueView.setText("");
        }
        // Clearing first ensures counts and the active mark from a previous post do not survive
        // when the new post has no entry for a reaction.
        resetReactions();
        if (post.isReactionsEnabled()) {
            // For each count, the view with the same reaction id is found and the inner loop stops
            // at it. For example, counts [{like, 3}] with `getReactionId()` "like" make the like
            // view show 3 and become active, while every other view stays at 0 and inactive.
            for (Post.ReactionCount reaction : post.getReactions()) {
                for (int i = 0; i < mReactionsGroupView.getChildCount(); i++) {
                    final ru.dortalia.view.Reaction reactionView = (ru.dortalia.view.Reaction)mReactionsGroupView.getChildAt(i);
                    if (reactionView.getReaction().getId().equals(reaction.getReaction().getId())) {
                        reactionView.setCount(reaction.getCount());
                        if (post.getReactionId() != null && post.getReactionId().equals(reaction.getReaction().getId())) {
                            reactionView.setActive(true);
                        }
                        break;
                    }
                }
            }
            mReactionsGroupView.setVisibility(View.VISIBLE);
        } else {
            mReactionsGroupView.setVisibility(View.GONE);
        }
        // Analytics are logged on every non-null redraw, including each event-driven update, under
        // both the standard screen-view event and a custom one, with the same bundle.
        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Post Screen");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "PostActivity");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(post.getId()));
        bundle.putString("item_title", post.getTitle());
        bundle.putString("post_screen_post_id", String.valueOf(post.getId()));
        App.getInstance().getServiceContainer().getAnalytics().logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        App.getInstance().getServiceContainer().getAnalytics().logEvent("screen_view_post", bundle);
    }

    /**
     * Sets every reaction view to inactive with a count of 0.
     */
    private void resetReactions() {
        for (int i = 0; i < mReactionsGroupView.getChildCount(); i++) {
            final ru.dortalia.view.Reaction reactionView = (ru.dortalia.view.Reaction)mReactionsGroupView.getChildAt(i);
            reactionView.setActive(false);
            reactionView.setCount(0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_post, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem menuItem = menu.findItem(R.id.menu_action_activity_order_messages);
        // The unread count is looked up by post id; when no post is loaded yet, the icon falls
        // back to the "no unread" state.
        int unreadChatsCounter = post != null ?
                PrefWrapper.getInstance().getUnreadChatsByPostCounter().get(post.getId()) :
                0;
        if (unreadChatsCounter > 0) {
            menuItem.setIcon(R.drawable.ic_chat_navbar_on);
        } else {
            menuItem.setIcon(R.drawable.ic_chat_navbar);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_activity_order_messages) {
            // Uses the loaded post's id, or the raw "post-id" extra when the post has not arrived
            // yet.
            MessageListActivity.run(post != null ? String.valueOf(post.getId()) : mPostId);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // The dismiss event is posted before the activity pauses.
        new DismissWarningDialog().post();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isTokenAbsent()) {
            finish();
        }
        invalidateOptionsMenu();
        updateUI();
        // Without a post it is fetched, and `PostLoaded` continues the flow. A post already
        // present but unread is marked read by sending `IS_READ` = "1".
        if (post == null) {
            new GetPost(mPostId).exec();
        } else if (!post.getIsRead()) {
            final String token = PrefWrapper.getInstance().getApiToken();
            if (TextUtils.isEmpty(token)) {
                finish();
                return;
            }
            final Map<String, String> data = new HashMap<>();
            data.put(UpdatePost.IS_READ, "1");
            new UpdatePost(token, String.valueOf(post.getId()), data, mIsFromPush).exec();
        }
    }

    /**
     * A null post is ignored and leaves the current state as it is; otherwise the same mark-read
     * step as in `onResume` follows the redraw.
     */
    public void onEventMainThread(final PostLoaded event) {
        if (event.getPost() == null) {
            return;
        }
        this.post = event.getPost();
        updateUI();
        if (post != null && !post.getIsRead()) {
            final String token = PrefWrapper.getInstance().getApiToken();
            if (TextUtils.isEmpty(token)) {
                finish();
                return;
            }
            final Map<String, String> data = new HashMap<>();
            data.put(UpdatePost.IS_READ, "1");
            new UpdatePost(token, String.valueOf(post.getId()), data, mIsFromPush).exec();
        }
    }

    public void onEventMainThread(final ru.dortalia.view.Reaction.Clicked event) {
        if (post == null) {
            return;
        }
        final String token = PrefWrapper.getInstance().getApiToken();
        if (TextUtils.isEmpty(token)) {
            finish();
            return;
        }
        final Map<String, String> data = new HashMap<>();
        // Tapping the active reaction sends an empty reaction id, which clears it; tapping any
        // other reaction sends its id. For example, tapping an active "like" sends "", while
        // tapping an inactive "like" sends "like".
        data.put(UpdatePost.REACTION_ID, event.isActive() ?
                "" : event.getReaction().getId());
        new UpdatePost(token, String.valueOf(post.getId()), data, mIsFromPush).exec();
    }

    public void onEventMainThread(final CountersValueChanged event) {
        invalidateOptionsMenu();
    }

    /**
     * A token counts as absent when it is null or empty.
     */
    private boolean isTokenAbsent() {
        return TextUtils.isEmpty(PrefWrapper.getInstance().getApiToken());
    }

    @Override
    protected void onDestroy() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void updateTitle() {
        if (post != null) {
            setTitle(post.getTypeTitle());
        } else {
            setTitle("");
        }
    }

    public void onEventMainThread(EventDialogShouldClose event) {
        event.idEvent();
    }

    public void onEventMainThread(EventsDeletedResult event) {
        // Any 2xx result code, for example 204, closes the screen. Other codes show a snackbar,
        // but only while the activity is resumed.
        if (event.getResultCode() >= 200 && event.getResultCode() < 300) {
            finish();
        } else if(isResumedState()) {
            final Snackbar snackbar = Snackbar.make(toolbar, R.string.activity_event_delete_no_success, Snackbar.LENGTH_LONG);
            snackbar.setAction(R.string.activity_event_delete_repeat, new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                }
            });
            snackbar.show();
        }
    }

    /**
     * A null post is ignored; otherwise the updated post replaces the shown one and is redrawn.
     */
    public void onEventMainThread(final ClientsPostUpdated event) {
        if (event.getPost() == null) {
            return;
        }
        post = event.getPost();
        updateUI();
    }

    public void onEventMainThread(final ClientsOrderPushUpdated event) {
        if (event.getOrder() == null) {
            return;
        }
        // `getOrder()` returns the post to show, which replaces the current one.
        post = event.getOrder();
        updateUI();
    }

    public void onEventMainThread(final ShowErrorEventActivity event) {
        String resultMessage = "";
        // Joins every error value, each followed by a newline; an empty error list gives an empty
        // message and nothing is shown.
        for(KeyValueError error : event.getResponseError().getErrors()) {
            resultMessage += error.getValue();
            resultMessage += "\n";
        }
        if(TextUtils.isEmpty(resultMessage)) return;

        showSnackError(resultMessage);
    }

    private void onActionButtonClick() {
        StaticLogger.debug(TAG, "onActionButtonClick()");
        if (this.post == null) {
            return;
        }
        final Map<String, String> data = new HashMap<>();
        // Toggles acceptance: an accepted post sends "" and an unaccepted one sends "1".
        data.put(UpdatePost.IS_ACCEPTED, post.isAccepted() ? "" : "1");
        final String token = PrefWrapper.getInstance().getApiToken();
        if (TextUtils.isEmpty(token)) {
            // Without a token, no update is sent; the login screen is started through the UI
            // handler after 100 ms.
            App.getInstance().getUiHandler().postDelayed(new StarterLoginActivity(), 100);
            return;
        }
        new UpdatePost(token, String.valueOf(this.post.getId()), data, mIsFromPush).exec();
    }

    public void onEventMainThread(final ShowErrorPushActivity event) {
        String resultMessage = "";
        // Same joining as for `ShowErrorEventActivity`, but the message goes to `showErrorToUser`
        // instead of a snackbar.
        for(KeyValueError error : event.getResponseError().getErrors()) {
            resultMessage += error.getValue();
            resultMessage += "\n";
        }

        if(TextUtils.isEmpty(resultMessage)) return;

        showErrorToUser(resultMessage);
    }

}
