package ru.dortalia.holder.profile;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import ru.dortalia.R;
import ru.dortalia.data.handshake.Handshake;
import ru.dortalia.data.handshake.HandshakeManager;
import ru.dortalia.data.profile.ProfileItemHeadline;
import ru.dortalia.dialog.BottomSheetProfileDialogFragment;
import ru.dortalia.event.profile.ProfileDataChangedInAdapter;
import ru.dortalia.event.profile.ProfileHideShowFab;
import ru.dortalia.util.imageloader.ImageLoaderConfigStorage;

/**
 * Top row of the profile: avatar, trade union membership with the card number, and rating with its
 * title, each part shown as the handshake enables it. In edit mode a tap on the avatar opens the
 * avatar bottom sheet and the membership switch can be toggled; outside edit mode a tap asks
 * whether to edit the profile.
 * The holder listens for ProfileHideShowFab while an avatar upload runs, so close() must be
 * called when the list goes away.
 */
public class ProfileHeadlineHolder extends ProfileBaseHolder {

    private final ImageView mAvatarImageView;
    private final View mChangeAvatarView;
    private final View mTradeUnionGroupView;
    private final CompoundButton mTradeUnionSwitch;
    private final TextView mTradeUnionCardTextView;
    private final View mRatingGroupView;
    private final TextView mRatingTextView;
    private final TextView mRatingTitleTextView;

    /**
     * False while an avatar upload or removal runs.
     */
    private boolean isChangeAvatarShown = true;

    public ProfileHeadlineHolder(View v) {
        super(v);

        mAvatarImageView = v.findViewById(R.id.item_profile_headline_avatar_image_view);
        mChangeAvatarView = v.findViewById(R.id.item_profile_headline_change_avatar_text_view);
        mTradeUnionGroupView = v.findViewById(R.id.item_profile_headline_trade_union_group_view);
        mTradeUnionSwitch = v.findViewById(R.id.item_profile_headline_trade_union_switch);
        mTradeUnionCardTextView = v.findViewById(R.id.item_profile_headline_trade_union_card_text_view);
        mRatingGroupView = v.findViewById(R.id.item_profile_headline_rating_group_view);
        mRatingTextView = v.findViewById(R.id.item_profile_headline_rating_text_view);
        mRatingTitleTextView = v.findViewById(R.id.item_profile_headline_rating_title_text_view);

        // A tap on the row matters only outside edit mode; in edit mode the row itself does
        // nothing.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInEditMode) {
                    startDialogEditMode();
                }
            }
        });

        final View.OnClickListener avatarListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInEditMode) {
                    startDialogEditMode();
                    return;
                }
                // While an upload or removal runs, taps are ignored, so no second sheet opens.
                if (!isChangeAvatarShown) {
                    return;
                }
                // The crop result goes back to the activity hosting the sheet, which is the one
                // showing this list (ProfileActivity in edit mode).
                new BottomSheetProfileDialogFragment().show(((AppCompatActivity) ctx).getSupportFragmentManager(),
                        "BottomSheetProfileDialogFragment");
            }
        };
        mAvatarImageView.setOnClickListener(avatarListener);
        mChangeAvatarView.setOnClickListener(avatarListener);

        mTradeUnionSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is null until the first bind.
                if (data == null) {
                    return;
                }
                if (!isInEditMode) {
                    // Undo the toggle: outside edit mode the membership only changes in the editor.
                    mTradeUnionSwitch.setChecked(((ProfileItemHeadline) data).isMemberOfTradeUnion());
                    startDialogEditMode();
                    return;
                }
                // Sent on save as is_member_of_trade_union.
                data.updateValue(String.valueOf(mTradeUnionSwitch.isChecked()));
                // Posted after updateValue(), so receivers see the new value.
                new ProfileDataChangedInAdapter().post();
            }
        });

        // Every holder registers itself here. Until close() runs, the bus keeps a reference to the
        // holder and its views.
        EventBus.getDefault().register(this);
    }

    public void bind(ProfileItemHeadline d) {
        // Assigned first, so the switch listener always sees the item now shown.
        data = d;

        if (!TextUtils.isEmpty(d.getUrl())) {
            ImageLoader.getInstance().displayImage(d.getUrl(), mAvatarImageView,
                    ImageLoaderConfigStorage.getInstance().getConfigMenuAvatar());
        } else {
            // Set explicitly because a recycled row may still show the previous user's avatar.
            mAvatarImageView.setImageResource(R.drawable.img_avatar_placeholder);
        }
        // Runs on every bind because isInEditMode can change between binds.
        updateChangeAvatarView();

        // Read on each bind, so a newer handshake shows up the next time the row is bound.
        final Handshake handshake = HandshakeManager.getHandshake();

        if (handshake.isMemberOfTradeUnionEnabled()) {
            mTradeUnionGroupView.setVisibility(View.VISIBLE);
            // setChecked() does not fire the OnClickListener, so binding never writes back to
            // data.
            mTradeUnionSwitch.setChecked(d.isMemberOfTradeUnion());
            // The card number shows only for a member who has a non-empty number.
            if (d.isMemberOfTradeUnion() && !TextUtils.isEmpty(d.getTradeUnionCardNumber())) {
                mTradeUnionCardTextView.setVisibility(View.VISIBLE);
                mTradeUnionCardTextView.setText(ctx.getString(R.string.profile_trade_union_card_number,
                        d.getTradeUnionCardNumber()));
            } else {
                // Every branch sets visibility explicitly because a recycled row keeps what an
                // earlier item left.
                mTradeUnionCardTextView.setVisibility(View.GONE);
            }
        } else {
            mTradeUnionGroupView.setVisibility(View.GONE);
        }

        if (handshake.isStudentRatingEnabled()) {
            mRatingGroupView.setVisibility(View.VISIBLE);
            mRatingTextView.setText(ctx.getString(R.string.profile_rating, d.getRating()));
            if (!TextUtils.isEmpty(d.getRatingTitle())) {
                mRatingTitleTextView.setVisibility(View.VISIBLE);
                mRatingTitleTextView.setText(d.getRatingTitle());
            } else {
                mRatingTitleTextView.setVisibility(View.GONE);
            }
        } else {
            mRatingGroupView.setVisibility(View.GONE);
        }
    }

    private void updateChangeAvatarView() {
        mChangeAvatarView.setVisibility(isInEditMode && isChangeAvatarShown ? View.VISIBLE : View.GONE);
    }

    /**
     * Delivered on the main thread by the method's name, so the views can be touched here.
     */
    public void onEventMainThread(ProfileHideShowFab event) {
        isChangeAvatarShown = event.isShow();
        updateChangeAvatarView();
    }

    public void close() {
        // The check makes a second close() do nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
