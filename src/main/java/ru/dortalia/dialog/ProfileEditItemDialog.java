/*
 * Edits one profile field in a custom dialog. The ProfileItemEditable passed to the two-argument
 * constructor supplies the title, optional subtitle, hint and current value, and its id chooses
 * both the keyboard and filters for the input and the check run when OK is pressed. onCreate reads
 * that data directly, so it must be given before the dialog is shown. Accepted input is trimmed,
 * stored with updateValue and announced with a ProfileDataChangedInAdapter event, and then the
 * dialog closes; rejected input leaves the dialog open with no message. While started, the dialog
 * also listens on the default EventBus and closes on ProfileDialogShouldClose.
 */
package ru.dortalia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.greenrobot.event.EventBus;

import ru.dortalia.R;
import ru.dortalia.consts.AppConst;
import ru.dortalia.data.profile.ProfileItemEditable;
import ru.dortalia.event.profile.ProfileDataChangedInAdapter;
import ru.dortalia.event.profile.ProfileDialogShouldClose;
import ru.dortalia.util.CyrillicAndSpaceInputFilter;
import ru.dortalia.util.TextHelper;

public class ProfileEditItemDialog extends Dialog {

    /*
             * DATA
            */

    private ProfileItemEditable mData;

    /*
             * API
            */
    private int callerId;

    /*
             * VIEWS
            */
    private TextView mTitle;
    private TextView mSubtitle;
    private EditText mEdit;
    private TextView mButtonOk;
    private TextView mButtonCancel;

    /*
             * INITIALIZATION
            */

    public ProfileEditItemDialog(Context context, ProfileItemEditable data) {
        this(context);
        mData = data;
    }

    public ProfileEditItemDialog(Context context) {
        super(context);
    }

    public ProfileEditItemDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ProfileEditItemDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_profile_edit_item);

        final Window window = getWindow();
        if (window != null) {
            // Replaces the default dialog window background with transparency, so only what the
            // layout itself draws is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // VIEWS
        mTitle = findViewById(R.id.dialog_profile_edit_item_title);
        mSubtitle = findViewById(R.id.dialog_profile_edit_item_subtitle);
        mEdit = findViewById(R.id.dialog_profile_edit_item_edit_text);
        // mutate() gives this EditText its own copy of the drawable state, so tinting it does not
        // also tint other views that share the same background drawable.
        mEdit.getBackground().mutate().setColorFilter(//change color of line
                ContextCompat.getColor(getContext(), R.color.colorDialogAccent),
                PorterDuff.Mode.SRC_ATOP);
        mButtonOk = findViewById(R.id.dialog_profile_edit_item_button_ok);
        mButtonCancel = findViewById(R.id.dialog_profile_edit_item_button_cancel);

        // DATA
        if (!TextUtils.isEmpty(mData.getValue())) {
            // An empty or null value leaves the field blank so the hint is shown.
            mEdit.setText(mData.getValue());
        }
        mTitle.setText(mData.getNameValue());
        // The subtitle is made visible only when it has text; otherwise it keeps the visibility
        // set in the layout.
        if (!TextUtils.isEmpty(mData.getSubtitle())) {
            mSubtitle.setText(mData.getSubtitle());
            mSubtitle.setVisibility(View.VISIBLE);
        }
        mEdit.setHint(mData.getHint());

        // LISTENERS
        mButtonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every check below runs on the trimmed text, and the trimmed text is what gets
                // stored, so surrounding spaces are never saved.
                String input = mEdit.getText().toString().trim();
                // Each branch handles one field id. When its check fails nothing happens and the
                // dialog stays open so the user can correct the text. First and last names must be
                // non-empty. The middle name relies only on the Cyrillic-and-space check. The
                // Instagram branch accepts any text, including an empty one.
                if (mData.getId() == AppConst.PROFILE_ITEM_ID_FIRST_NAME) {
                    // check on CYRILLIC+SPACE and NON_EMPTY
                    if (!TextUtils.isEmpty(input) && TextHelper.isCyrillicAndSpaceString(input)) {
                        mData.updateValue(input);
                        dismissDataChanged();
                    }
                } else if (mData.getId() == AppConst.PROFILE_ITEM_ID_LAST_NAME) {
                    // check on CYRILLIC+SPACE and NON_EMPTY
                    if (!TextUtils.isEmpty(input) && TextHelper.isCyrillicAndSpaceString(input)) {
                        mData.updateValue(input);
                        dismissDataChanged();
                    }
                } else if (mData.getId() == AppConst.PROFILE_ITEM_ID_MIDDLE_NAME) {
                    // check on CYRILLIC+SPACE
                    if (TextHelper.isCyrillicAndSpaceString(input)) {
                        mData.updateValue(input);
                        dismissDataChanged();
                    }
                } else if (mData.getId() == AppConst.PROFILE_ITEM_ID_INSTAGRAM_URL) {
                    // no checks needed
                    mData.updateValue(input);
                    dismissDataChanged();
                } else if (mData.getId() == AppConst.PROFILE_ITEM_ID_PHONE) {
                    // check on PHONE VALID or empty
                    if ((!TextUtils.isEmpty(input) && TextHelper.isValidPhoneNo(input))
                            || TextUtils.isEmpty(input))
                    {
                        // Reached when the input is empty or passes isValidPhoneNo, so submitting
                        // an empty value clears the phone.
                        mData.updateValue(input);
                        dismissDataChanged();
                    }
                } else if (mData.getId() == AppConst.PROFILE_ITEM_ID_EMAIL) {
                    // check on EMAIL VALID or empty
                    if ((!TextUtils.isEmpty(input) && TextHelper.isValidEmail(input))
                            || TextUtils.isEmpty(input))
                    {
                        mData.updateValue(input);
                        dismissDataChanged();
                    }
                } else if (mData.getId() == AppConst.PROFILE_ITEM_ID_VKONTAKTE_URL) {
                    // check on URL VALID or empty
                    if ((!TextUtils.isEmpty(input) && TextHelper.isValidUrl(input)
                            || TextUtils.isEmpty(input))) {
                        mData.updateValue(input);
                        dismissDataChanged();
                    }
                } else if (mData.getId() == AppConst.PROFILE_ITEM_ID_FACEBOOK_URL) {
                    // check on URL VALID or empty
                    if ((!TextUtils.isEmpty(input) && TextHelper.isValidUrl(input)
                            || TextUtils.isEmpty(input))) {
                        mData.updateValue(input);
                        dismissDataChanged();
                    }
                } else if (mData.getId() == AppConst.PROFILE_ITEM_ID_PASSWORD) {
                    // check on NON_EMPTY and longer than 7 chars
                    if ((!TextUtils.isEmpty(input) && input.length() > 7)) {
                        // Length is counted after trimming and must exceed 7: "abcdefg" (7 chars)
                        // is rejected, while "abcdefgh" (8) is accepted.
                        mData.updateValue(input);
                        dismissDataChanged();
                    }
                } else if (mData.getId() == AppConst.PROFILE_ITEM_ID_SITE) {
                    // check on URL VALID or empty
                    if ((!TextUtils.isEmpty(input) && TextHelper.isValidUrl(input)
                            || TextUtils.isEmpty(input))) {
                        mData.updateValue(input);
                        dismissDataChanged();
                    }
                }
                else {
                    // Ids without a branch close the dialog without updating the data or posting
                    // the change event.
                    dismiss();
                }
            }
        });

        mButtonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Runs after the initial text was set above, and sets the keyboard type and filters for
        // the field id; ids missing from the switch keep the input type from the layout.
        updateRestriction();
    }

    /**
     * Returns this so it can be chained after the constructor; the value is only stored here and
     * read back through getCallerId.
     */
    public ProfileEditItemDialog setCallerId(int callerId) {
        this.callerId = callerId;
        return this;
    }

    public int getCallerId() {
        return this.callerId;
    }

    private void updateRestriction() {
        switch (mData.getId()) {
            case AppConst.PROFILE_ITEM_ID_FIRST_NAME:
            case AppConst.PROFILE_ITEM_ID_LAST_NAME:
            case AppConst.PROFILE_ITEM_ID_MIDDLE_NAME:
                // restrict on CAPITALIZATION+SPACE and MAX_LENGTH
                mEdit.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                // Names accept only Cyrillic letters and spaces, up to 30 characters as typed; the
                // cap-words flag only asks the keyboard to capitalize and does not alter the text.
                mEdit.setFilters(new InputFilter[] {
                        new CyrillicAndSpaceInputFilter(),
                        new InputFilter.LengthFilter(30)
                });
                break;
            case AppConst.PROFILE_ITEM_ID_PHONE:
                // allow numbers and symbols
                mEdit.setInputType(
                        InputType.TYPE_CLASS_NUMBER|InputType.TYPE_CLASS_PHONE);
                break;
            case AppConst.PROFILE_ITEM_ID_EMAIL:
                // allow email symbols
                mEdit.setInputType(
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case AppConst.PROFILE_ITEM_ID_VKONTAKTE_URL:
            case AppConst.PROFILE_ITEM_ID_FACEBOOK_URL:
            case AppConst.PROFILE_ITEM_ID_SITE:
                // allow url symbols
                mEdit.setInputType(
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                break;
            case AppConst.PROFILE_ITEM_ID_INSTAGRAM_URL:
                // allow normal text
                mEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case AppConst.PROFILE_ITEM_ID_PASSWORD:
                // allow only numbers+chars
                mEdit.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check keeps a repeated onStart from registering twice, which EventBus
        // would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // Once unregistered, a ProfileDialogShouldClose posted while the dialog is stopped is not
        // delivered to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ProfileDialogShouldClose event) {
        dismiss();
    }

    private void dismissDataChanged() {
        // Posted after updateValue has already stored the new value and before dismissing, so
        // subscribers see the updated item.
        new ProfileDataChangedInAdapter().post();
        dismiss();
    }

}
