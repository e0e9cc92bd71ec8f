/*
 * Binds one post to a list row, shows its fields and marks it as read, unread or accepted, and
 * opens the post screen when the row is tapped. The constructor resolves colors and dot drawables
 * once and finds every view. bind copies the post's fields into the views, hiding or blanking the
 * ones that have no data, and then calls updateReadStateUi. That method picks text colors and the
 * state dot from the post's read and accepted flags and from a stored unread-chat counter.
 */
package ru.dortalia.holder.post;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import ru.dortalia.R;
import ru.dortalia.data.post.Post;
import ru.dortalia.pref.PrefWrapper;
import ru.dortalia.runnable.StarterPostActivity;
import ru.dortalia.util.DateTimeHelper;
import ru.dortalia.util.TextHelper;

public class PostHolder extends RecyclerView.ViewHolder {
    public static final String TAG = "PostHolder";

    /**
     * Colors are resolved once per holder, so binding only applies cached ints: warm grey for read
     * or accepted posts, and primary or black for unread ones.
     */
    private final int colorPrimary;
    private final int colorBlack;
    private final int colorWarmGreyThree;
    private final int colorTealBlue;

    /**
     * The same newPostDot instance marks both unread posts and read posts that have unread chats.
     */
    private Drawable newPostDot;
    private Drawable acceptedPostDot;
    /**
     * Filled by parseBackgroundDrawable and kept once found, because that method only assigns
     * while this is still null.
     */
    private GradientDrawable background;

    private final TextView idTextView;
    private final TextView typeTextView;
    private final TextView titleTextView;
    private final TextView publishedAtTextView;
    private final ImageView stateImageView;
    private boolean isFromPush;
    private final LinearLayout departmentViewGroup;
    private final TextView departmentTextView;
    private final LinearLayout performsAtViewGroup;
    private final TextView performsAtTextView;

    /**
     * Post from the last bind; it is null until the first bind, which the click listener checks
     * for.
     */
    private Post mData;
    private boolean hasUnreadMessages;

    public PostHolder(View v) {
        super(v);

        final Resources res = v.getContext().getResources();
        colorPrimary       = ResourcesCompat.getColor(res, R.color.primaryColor, null);
        colorBlack         = ResourcesCompat.getColor(res, R.color.black, null);
        colorWarmGreyThree = ResourcesCompat.getColor(res, R.color.warm_grey_three, null);
        colorTealBlue      = ResourcesCompat.getColor(res, R.color.teal_blue, null);

        newPostDot      = ResourcesCompat.getDrawable(res, R.drawable.post_new_dot, null);
        acceptedPostDot = VectorDrawableCompat.create(res, R.drawable.post_accepted_dot, null);

        idTextView = v.findViewById(R.id.item_post_id_value_text_view);

        publishedAtTextView = v.findViewById(R.id.item_post_published_at_text_view);

        stateImageView = v.findViewById(R.id.item_post_state_image_view);

        typeTextView = v.findViewById(R.id.item_post_type_text_view);

        titleTextView = v.findViewById(R.id.item_post_title_text_view);

        TextView departmentLabelTextView = v.findViewById(R.id.item_post_department_desc_text_view);
        // Adds a colon to the label text from the layout. This runs once per holder, not once per
        // bind, so a recycled row never gains a second colon.
        departmentLabelTextView.setText(departmentLabelTextView.getText() + ":");

        departmentViewGroup = v.findViewById(R.id.item_post_department_view_group);

        departmentTextView = v.findViewById(R.id.item_post_department_value_text_view);

        TextView eventDateLabelTextView = v.findViewById(R.id.item_post_event_date_desc_text_view);
        eventDateLabelTextView.setText(eventDateLabelTextView.getText() + ":");

        performsAtViewGroup = v.findViewById(R.id.item_post_event_date_desc_view_group);

        performsAtTextView = v.findViewById(R.id.item_post_event_date_value_text_view);

        // Opens the post bound at click time, so a recycled row opens its current post rather than
        // the first one it showed.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData == null) {
                    return;
                }

                new StarterPostActivity(mData, null, true).run();
            }
        });
    }

    /**
     * Every view is either filled or reset on each call, because RecyclerView reuses holders and
     * text left from an earlier post would otherwise stay on screen.
     */
    public void bind(Post data) {
        mData = data;

        String publishedAtText = null;
        // Only a positive creation time is formatted; null or zero leaves the text null, so the
        // date view is hidden.
        if (mData.getCreatedAt() != null && mData.getCreatedAt() > 0) {
            publishedAtText = DateTimeHelper.getInstance().toDateTimeStringFromUnixTime(mData.getCreatedAt());
        }
        if (TextUtils.isEmpty(publishedAtText)) {
            publishedAtTextView.setText("");
            // INVISIBLE keeps the date's space in the layout, unlike the GONE used for the
            // department and event-date groups below.
            publishedAtTextView.setVisibility(View.INVISIBLE);
        } else {
            publishedAtTextView.setText(publishedAtText);
            publishedAtTextView.setVisibility(View.VISIBLE);
        }

        // An id of 0 shows as blank text instead of "0".
        if (mData.getId() != 0) {
            idTextView.setText(String.valueOf(mData.getId()));
        } else {
            idTextView.setText("");
        }

        String typeTitle = "";
        if (TextHelper.isNotEmpty(mData.getTypeTitle())) {
            // A non-empty type title is passed through the post_type_with_separator string
            // resource; a null or empty one leaves the view blank.
            typeTitle = itemView.getContext().getString(R.string.post_type_with_separator, mData.getTypeTitle());
        }
        typeTextView.setText(typeTitle);
        titleTextView.setText(TextHelper.emptyIfNull(mData.getTitle()));
        // Without a department the whole row group is removed from the layout (GONE), not just
        // emptied.
        if (mData.getDepartment() != null) {
            departmentTextView.setText(mData.getDepartment().getName());
            departmentViewGroup.setVisibility(View.VISIBLE);
        } else {
            departmentTextView.setText("");
            departmentViewGroup.setVisibility(View.GONE);
        }

        String performsAtFormattedValue = null;
        // Only a null result hides the group; if the helper returns an empty string, the group
        // stays visible with a blank value.
        if (!TextUtils.isEmpty(mData.getPerformsAt())) {
            performsAtFormattedValue = DateTimeHelper.getInstance().getProfileFormatDate(mData.getPerformsAt());
        }
        performsAtTextView.setText(TextHelper.emptyIfNull(performsAtFormattedValue));
        performsAtViewGroup.setVisibility(performsAtFormattedValue == null ? View.GONE : View.VISIBLE);

        // Runs after the text is set, because colors and the state dot depend only on the read and
        // accepted flags, not on the text.
        updateReadStateUi();
    }

    private void updateReadStateUi() {

        // The unread-chat check comes first. So an accepted event whose chat counter for this post
        // id is above zero shows newPostDot, not acceptedPostDot.
        if (mData.isAccepted() || mData.getIsRead()) {
            publishedAtTextView.setTextColor(colorWarmGreyThree);
            idTextView.setTextColor(colorWarmGreyThree);
            typeTextView.setTextColor(colorWarmGreyThree);
            titleTextView.setTextColor(colorWarmGreyThree);
            performsAtTextView.setTextColor(colorWarmGreyThree);
            departmentTextView.setTextColor(colorWarmGreyThree);

            if (PrefWrapper.getInstance().getUnreadChatsByPostCounter().get(mData.getId()) > 0) {
                stateImageView.setImageDrawable(newPostDot);
                stateImageView.setVisibility(View.VISIBLE);
            } else if (mData.isEvent() && mData.isAccepted()) {
                stateImageView.setImageDrawable(acceptedPostDot);
                stateImageView.setVisibility(View.VISIBLE);
            } else {
                // Clears the image as well as hiding the view, so a recycled row keeps no old dot.
                stateImageView.setImageBitmap(null);
                stateImageView.setVisibility(View.GONE);
            }
        } else {
            // An unread post always shows newPostDot, whatever its chat counter holds.
            publishedAtTextView.setTextColor(colorPrimary);
            idTextView.setTextColor(colorPrimary);
            typeTextView.setTextColor(colorPrimary);
            titleTextView.setTextColor(colorBlack);
            performsAtTextView.setTextColor(colorBlack);
            departmentTextView.setTextColor(colorBlack);

            stateImageView.setVisibility(View.VISIBLE);
            stateImageView.setImageDrawable(newPostDot);
        }

        // The same background resource is applied in both branches.
        itemView.setBackgroundResource(R.drawable.card2_muted);
    }

    /**
     * On Lollipop and later this takes layer 0 of a RippleDrawable background. Otherwise it uses
     * the background itself when that is a GradientDrawable. Once background is set, later calls
     * leave it unchanged.
     */
    private void parseBackgroundDrawable() {
        final Drawable drawable = itemView.getBackground();
        if (background == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable instanceof RippleDrawable) {
            final Drawable gradientDrawable = ((RippleDrawable) drawable).getDrawable(0);

            if (gradientDrawable instanceof GradientDrawable) {
                background = (GradientDrawable) gradientDrawable;
            }
        }

        if (background == null && drawable instanceof GradientDrawable) {
            background = (GradientDrawable) drawable;
        }
    }

    /**
     * Only stores the flag; no method shown in this holder reads isFromPush.
     */
    public void setFromPush(boolean fromPush) {
        isFromPush = fromPush;
    }
}
