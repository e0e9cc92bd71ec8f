/*
 * Wraps the material date-time picker library's DatePickerDialog so that a picked date is
 * broadcast as a DateSet event tagged with the caller id given at creation. Each factory attaches
 * an OnDateSetListener holding that id. When a date is picked, the listener builds a Calendar and
 * posts DateSet, so several screens can share one event type and tell their own results apart by
 * the id.
 */
package ru.dortalia.dialog;

import androidx.annotation.NonNull;

import java.util.Calendar;

import ru.dortalia.event.BaseEvent;

public class DatePickerDialog {

    private static final String TAG = "DatePickerDialog";

    public static com.wdullaer.materialdatetimepicker.date.DatePickerDialog newInstance(String callerId) {
        return com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(new OnDateSetListener(callerId));
    }

    public static com.wdullaer.materialdatetimepicker.date.DatePickerDialog newInstance(String callerId, Calendar date) {
        if (date != null) {
            // The month is passed as Calendar.MONTH, which is zero-based, and onDateSet feeds
            // monthOfYear straight back into Calendar.set, so both ends use the same numbering.
            return com.wdullaer.materialdatetimepicker.date.DatePickerDialog
                    .newInstance(
                            new OnDateSetListener(callerId),
                            date.get(Calendar.YEAR),
                            date.get(Calendar.MONTH),
                            date.get(Calendar.DAY_OF_MONTH));

        } else {
            // A null date opens the picker without an explicit initial date.
            return newInstance(callerId);
        }
    }

    public static class DateSet extends BaseEvent {
        private Calendar mDate;
        private String mCallerId;

        public DateSet(@NonNull Calendar date, String callerId) {
            mDate = date;
            mCallerId = callerId;
        }

        public Calendar getDate() {
            return mDate;
        }

        public String getCallerId() {
            return mCallerId;
        }
    }

    private static class OnDateSetListener implements com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener {
        private String mCallerId;

        public OnDateSetListener(String callerId) {
            mCallerId = callerId;
        }

        @Override
        public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // getInstance starts from the current moment and set changes only year, month and day,
            // so the posted Calendar keeps the current time of day.
            final Calendar date = Calendar.getInstance();
            date.set(year, monthOfYear, dayOfMonth);
            (new DateSet(date, mCallerId)).post();
        }
    }
}
