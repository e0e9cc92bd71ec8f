/*
 * Profile row with a title and a value that opens an editor on tap. The constructor finds the
 * views and builds the shared listener: outside edit mode it shows the warning dialog, and in edit
 * mode it opens ProfileEditItemDialog for the bound item. bind fills the row, masks the password
 * value and gives the birthday row a date picker. The picker writes the chosen date back to the
 * item and posts ProfileDataChangedInAdapter.
 */
package ru.dortalia.holder.profile;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

import ru.dortalia.R;
import ru.dortalia.consts.AppConst;
import ru.dortalia.data.profile.ProfileItemEditable;
import ru.dortalia.dialog.ProfileEditItemDialog;
import ru.dortalia.event.profile.ProfileDataChangedInAdapter;
import ru.dortalia.util.DateTimeHelper;
import ru.dortalia.util.TypefaceHelper;

public class ProfileEditableHolder extends ProfileBaseHolder {
    private static final String TAG = "ProfileEditableHolder";

    private final View bottomLine;

    protected TextView mTitleTextView;
    protected TextView mValueTextView;

    /**
     * Date the picker opened on, set on each birthday click. onDateSet compares against it to skip
     * a date that did not change.
     */
    private int initYear;
    private int initMonth;
    private int initDay;

    /**
     * Shared by subclasses: it shows the warning outside edit mode and the edit dialog in edit
     * mode, and it is also the birthday row's listener outside edit mode.
     */
    protected final View.OnClickListener mListener;

    /**
     * The root view has to be a FrameLayout, because the constructor casts it to set a foreground
     * drawable and any other type throws ClassCastException.
     */
    public ProfileEditableHolder(View v) {
        super(v);


        mTitleTextView = v.findViewById(R.id.item_profile_editable_name_value_text_view);
        mTitleTextView.setTypeface(TypefaceHelper.getInstance().getRegularRobotoTypeface());

        mValueTextView = v.findViewById(R.id.item_profile_editable_value_text_view);
        mValueTextView.setTypeface(TypefaceHelper.getInstance().getRegularRobotoTypeface());

        bottomLine = v.findViewById(R.id.item_profile_editable_bottom_line_view);

        mListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    return;
                }

                if (!isInEditMode) {
                    startDialogEditMode();
                    return;
                }

                // The bound item is cast to ProfileItemEditable, so in edit mode this listener is
                // only valid on rows bound to that type.
                final ProfileEditItemDialog dialog = new ProfileEditItemDialog(v.getContext(), (ProfileItemEditable) data);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        };

        ((FrameLayout) v).setForeground(ContextCompat.getDrawable(v.getContext(), R.drawable.white_button_special_bg));
    }

    public void bind(final ProfileItemEditable d) {
        data = d;

        mTitleTextView.setText(d.getNameValue());
        // Removes the listener from a previous binding before the right one is chosen below.
        itemView.setOnClickListener(null);

        if (((ProfileItemEditable) data).isShowBottomLine()) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.INVISIBLE);
        }

        // The password item shows its value masked with asterisks
        if (d.getId() == AppConst.PROFILE_ITEM_ID_PASSWORD) {
            // One asterisk per character, so "abc" shows "***"; a null or empty value shows
            // nothing.
            int len = 0;
            if (!TextUtils.isEmpty(d.getValue())) {
                len = d.getValue().length();
            }

            final StringBuilder b = new StringBuilder();
            for (int i = 0; i < len; ++i) {
                b.append("*");
            }

            mValueTextView.setText(b.toString());
        } else {
            mValueTextView.setText(d.getValue());
        }


        // The birthday item gets its listener in the date branch below.
        if (d.getId() != AppConst.PROFILE_ITEM_ID_BIRTHDAY) {
            this.itemView.setOnClickListener(mListener);
        }

        // The birthday item holds a date and is edited with a date picker
        if (d.getId() == AppConst.PROFILE_ITEM_ID_BIRTHDAY) {
            // Replaces the raw value set above with the profile date format.
            if (!TextUtils.isEmpty(d.getValue())) {
                mValueTextView.setText(DateTimeHelper.getInstance().getProfileFormatDate(d.getValue()));
            } else {
                mValueTextView.setText("");
            }


            // The listener is chosen at bind time from the edit-mode flag, and the flag is checked
            // again on click in case it changed without a rebind.
            final View.OnClickListener listener = (!isInEditMode) ? mListener :
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!isInEditMode) return;


                            // The picker opens on today unless a stored date parses below.
                            final Calendar now = Calendar.getInstance();
                            initYear = now.get(Calendar.YEAR);
                            initMonth = now.get(Calendar.MONTH);
                            initDay = now.get(Calendar.DAY_OF_MONTH);

                            if (data != null && !TextUtils.isEmpty(((ProfileItemEditable) data).getValue())) {
                                // "1990-05-07" gives year 1990, month 4 (zero-based) and day 7. A
                                // bad part keeps the fields parsed before it: "1990-xx-07" gives
                                // year 1990 with today's month and day.
                                final String[] dateParts = ((ProfileItemEditable) data).getValue().split("-");

                                if (dateParts.length == 3) {
                                    try {
                                        initYear = Integer.parseInt(dateParts[0]);
                                        initMonth = Integer.parseInt(dateParts[1]) - 1;
                                        initDay = Integer.parseInt(dateParts[2]);
                                    } catch (NumberFormatException ignore) {
                                    }
                                }
                            }

                            final DatePickerDialog dp = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                                    // Picking the opening date writes nothing. Any other date is
                                    // stored as year-month-day with the month made one-based again
                                    // and no zero padding, so year 1990, month 4 and day 7 become
                                    // "1990-5-7".
                                    if (year == initYear && monthOfYear == initMonth && dayOfMonth == initDay) return;

                                    ((ProfileItemEditable) data).updateValue(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                    new ProfileDataChangedInAdapter().post();
                                }
                            }, initYear,
                                    initMonth,
                                    initDay);
                            // The picker allows dates from the same day 60 years ago up to today.
                            final Calendar min = Calendar.getInstance();
                            min.set(Calendar.YEAR, min.get(Calendar.YEAR) - 60);
                            dp.setMinDate(min);
                            dp.setMaxDate(now);
                            // Closes the picker when the activity pauses, so it is not restored
                            // later without its listener state.
                            dp.dismissOnPause(true);

                            // The view's context must be an AppCompatActivity, because the picker
                            // is shown through its support fragment manager.
                            dp.show(((AppCompatActivity) v.getContext()).getSupportFragmentManager(), "DatePickerDialog");
                        }
                    };

            this.itemView.setOnClickListener(listener);
        }
    }
}
