/*
 * Dialog that edits one field of an event, described by an EventItemEditable. onCreate inflates
 * the layout, pre-fills the text with the item's value, hint and name, and wires the buttons.
 * updateRestriction then picks the keyboard type and length limit for the item's id. On OK, the
 * trimmed input is checked against rules chosen by the item id. An accepted value is written back
 * with updateValue, and dismissDataChanged posts EventDataChangedInAdapter and closes the dialog.
 * A rejected value leaves the dialog open with nothing stored. Cancel just dismisses.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ru.dortalia.R;
import ru.dortalia.consts.AppConst;
import ru.dortalia.data.event.EventItemEditable;
import ru.dortalia.event.bid.EventDataChangedInAdapter;
import ru.dortalia.util.TextHelper;

public class EventEditItemDialog extends Dialog {

    private TextView mTitle;
    private EditText mEdit;
    private TextView mButtonOk;
    private TextView mButtonCancel;
    private EventItemEditable mData;

    /**
     * Only this constructor sets mData, and onCreate reads it without a null check, so a dialog
     * that will be shown must be built this way.
     */
    public EventEditItemDialog(@NonNull Context context, EventItemEditable eventItem) {
        this(context);
        mData = eventItem;
    }

    public EventEditItemDialog(@NonNull Context context) {
        super(context);
    }

    public EventEditItemDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected EventEditItemDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content, which is why
        // this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_profile_edit_item);
        // Replaces the window's default background with a transparent one so only the inflated
        // layout is drawn.
        if (getWindow() != null) ((getWindow())).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        mTitle = findViewById(R.id.dialog_profile_edit_item_title);
        mEdit = findViewById(R.id.dialog_profile_edit_item_edit_text);
        // mutate gives this EditText its own copy of the background drawable, so the accent tint
        // does not spread to other views sharing the same drawable state.
        mEdit.getBackground().mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorDialogAccent), PorterDuff.Mode.SRC_ATOP);
        mButtonOk = findViewById(R.id.dialog_profile_edit_item_button_ok);
        mButtonCancel = findViewById(R.id.dialog_profile_edit_item_button_cancel);


        // An empty value is not copied in, so the hint set below stays visible.
        if (!TextUtils.isEmpty(mData.getValue())) {
            mEdit.setText(mData.getValue());
        }

        mEdit.setHint(mData.getHint());
        mTitle.setText(mData.getName());

        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String updateValue = mEdit.getText().toString().trim();
                // The type field needs non-empty input that differs from the hint ignoring case;
                // with hint "Wedding", typing "wedding" is rejected.
                if (mData.getId() == AppConst.EVENT_ITEM_ID_TYPE) {
                    if (!TextUtils.isEmpty(updateValue) && !updateValue.equalsIgnoreCase(mData.getHint())) {
                        mData.updateValue(updateValue);
                        dismissDataChanged();
                    }
                }
                // The budget must parse as a positive int: "0" is rejected and "150" is stored.
                // The trimmed string is stored, not the parsed number. Input beyond the int range,
                // such as "3000000000", fails to parse and is rejected.
                if (mData.getId() == AppConst.EVENT_ITEM_ID_BUDGET) {
                    if (TextUtils.isEmpty(updateValue)) return;
                    Integer value;
                    try {
                        value = Integer.parseInt(updateValue);
                    } catch (NumberFormatException e) {
                        value = null;
                    }

                    if (value != null && value > 0) {
                        mData.updateValue(updateValue);
                        dismissDataChanged();
                    }
                }

                // Same as the budget check, but zero is allowed, so "0" is stored and only parse
                // failures are rejected.
                if (mData.getId() == AppConst.EVENT_ITEM_ID_PREPAYMENT) {
                    if (TextUtils.isEmpty(updateValue)) return;
                    Integer value;
                    try {
                        value = Integer.parseInt(updateValue);
                    } catch (NumberFormatException e) {
                        value = null;
                    }

                    if (value != null && value >= 0) {
                        mData.updateValue(updateValue);
                        dismissDataChanged();
                    }
                }

                // Optional text fields: clearing the input stores null, input equal to the hint is
                // ignored, and anything else is stored.
                if (mData.getId() == AppConst.EVENT_ITEM_ID_VENUE
                        || mData.getId() == AppConst.EVENT_ITEM_ID_CLIENT_LAST_NAME
                        || mData.getId() == AppConst.EVENT_ITEM_ID_COMPANY
                        || mData.getId() == AppConst.EVENT_ITEM_ID_POSITION
                        || mData.getId() == AppConst.EVENT_ITEM_ID_COMMENTS
                        || mData.getId() == AppConst.EVENT_ITEM_ID_SKYPE) {
                    if (TextUtils.isEmpty(updateValue)) {
                        mData.updateValue(null);
                        dismissDataChanged();
                    } else if (!updateValue.equalsIgnoreCase(mData.getHint())) {
                        (new EventDataChangedInAdapter()).post();
                        mData.updateValue(updateValue);
                        dismissDataChanged();
                    }
                }

                // The first name is required: empty input or input matching the hint leaves the
                // dialog open.
                if (mData.getId() == AppConst.EVENT_ITEM_ID_CLIENT_FIRST_NAME) {
                    if (TextUtils.isEmpty(updateValue) || updateValue.equalsIgnoreCase(mData.getHint()))
                        return;

                    mData.updateValue(updateValue);
                    dismissDataChanged();
                }

                // The guard returns only for non-empty input that matches the hint or fails
                // TextHelper.isValidEmail. Clearing the field therefore passes and stores the
                // empty string, not null as the optional text fields do.
                if (mData.getId() == AppConst.EVENT_ITEM_ID_EMAIL) {
                    if ((TextUtils.isEmpty(updateValue)
                            || updateValue.equalsIgnoreCase(mData.getHint())
                            || !TextHelper.isValidEmail(updateValue))
                            && !TextUtils.isEmpty(updateValue)) return;
                    mData.updateValue(updateValue);
                    dismissDataChanged();
                }

                // Same pattern as the email check, using TextHelper.isValidUrl: invalid non-empty
                // input is rejected and empty input is stored as the empty string.
                if (mData.getId() == AppConst.EVENT_ITEM_ID_SOCMED) {
                    if ((TextUtils.isEmpty(updateValue)
                            || updateValue.equalsIgnoreCase(mData.getHint())
                            || !TextHelper.isValidUrl(updateValue))
                            && !TextUtils.isEmpty(updateValue)) return;
                    mData.updateValue(updateValue);
                    dismissDataChanged();
                }

                // Same pattern, using TextHelper.isValidPhoneNo.
                if (mData.getId() == AppConst.EVENT_ITEM_ID_PHONE) {
                    if ((TextUtils.isEmpty(updateValue)
                            || updateValue.equalsIgnoreCase(mData.getHint())
                            || !TextHelper.isValidPhoneNo(updateValue))
                            && !TextUtils.isEmpty(updateValue)) return;
                    mData.updateValue(updateValue);
                    dismissDataChanged();
                }

                if (mData.getId() == AppConst.EVENT_ITEM_ID_SOCMED
                        && ((!TextUtils.isEmpty(updateValue)
                        && !updateValue.equalsIgnoreCase(mData.getHint())
                        && TextHelper.isValidUrl(updateValue))
                        || TextUtils.isEmpty(updateValue))) {
                    mData.updateValue(updateValue);
                    dismissDataChanged();
                }
            }
        });

        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Runs after the listeners and the pre-fill, so the keyboard type and filters apply to the
        // field as already filled in.
        updateRestriction();
    }

    /**
     * Maps the item id to a keyboard type and optional length filter. The ids in the first group
     * keep whatever the layout defines. Any id not listed has its filters cleared, which removes
     * layout length limits.
     */
    private void updateRestriction() {
        switch (mData.getId()) {
            case AppConst.EVENT_ITEM_ID_POLINIZE:
            case AppConst.EVENT_ITEM_ID_TYPE:
            case AppConst.EVENT_ITEM_ID_EVENT_DATE:
            case AppConst.EVENT_ITEM_ID_SOURCE:
            case AppConst.EVENT_ITEM_ID_CITY:
                break;

            case AppConst.EVENT_ITEM_ID_BUDGET:
            case AppConst.EVENT_ITEM_ID_PREPAYMENT:
                mEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Ten digits fit up to 9999999999, but an int holds at most 2147483647, so values
                // from 2147483648 up are accepted by the keyboard and rejected by the OK handler's
                // parse.
                mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                break;

            case AppConst.EVENT_ITEM_ID_VENUE:
            case AppConst.EVENT_ITEM_ID_COMPANY:
            case AppConst.EVENT_ITEM_ID_POSITION:
            case AppConst.EVENT_ITEM_ID_COMMENTS:
                mEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                break;

            case AppConst.EVENT_ITEM_ID_CLIENT_FIRST_NAME:
                mEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME |
                        InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                // Names are capped at 40 characters and capitalized word by word.
                mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
                break;

            case AppConst.EVENT_ITEM_ID_CLIENT_LAST_NAME:
                mEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME |
                        InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
                break;

            case AppConst.EVENT_ITEM_ID_PHONE:
                mEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                break;

            case AppConst.EVENT_ITEM_ID_EMAIL:
                mEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;

            case AppConst.EVENT_ITEM_ID_SKYPE:
                mEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                break;

            case AppConst.EVENT_ITEM_ID_SOCMED:
                mEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                break;

            default:
                mEdit.setFilters(new InputFilter[0]);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Every accepted branch of the OK handler ends here: the change event is posted before the
     * dialog closes.
     */
    private void dismissDataChanged(){
        (new EventDataChangedInAdapter()).post();
        dismiss();
    }

}
