/*
 * Holds one scheduled class as Gson reads it from JSON, with each exposed field mapped to the
 * server's key. Getters return the raw values, except where they swap a placeholder in for a
 * missing one. The date getters turn the ISO 8601 string into a Date and compare it with the
 * app-wide clock from the service container.
 */
package ru.dortalia.data.timetable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import ru.dortalia.App;
import ru.dortalia.data.Lecturer;
import ru.dortalia.data.Subject;
import ru.dortalia.data.timetable.clazz.Form;
import ru.dortalia.util.DateTimeHelper;

public class Clazz implements Serializable {
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("date")
    private String iso8601Date;

    @Expose
    @SerializedName("day_of_week")
    private String dayOfWeek;

    @Expose
    @SerializedName("time_of_day_start")
    private String timeOfDayStart;

    @Expose
    @SerializedName("time_of_day_end")
    private String timeOfDayEnd;

    @Expose
    @SerializedName("form_")
    private Form form;

    @Expose
    @SerializedName("classroom")
    private String classroom;

    @Expose
    @SerializedName("comment")
    private String comment;

    @Expose
    @SerializedName("subject_display_as")
    private String subjectDisplayAs;

    /**
     * Starts as an empty instance rather than null.
     */
    @Expose
    @SerializedName("subject")
    private final Subject subject = new Subject();

    @Expose
    @SerializedName("lecturer_display_as")
    private String lecturerDisplayAs;

    @Expose
    @SerializedName("lecturer")
    private final Lecturer lecturer = new Lecturer();

    public static final String FORM_LECTURE = "lecture";

    public static final String FORM_SEMINAR = "seminar";

    public static final String PARITY_ODD = "odd";

    public static final String PARITY_EVEN = "even";

    public int getId() {
        return id;
    }

    /**
     * Returns null in two cases: when no date string is present, and when parsing yields the epoch
     * instant new Date(0). This getter treats that epoch value as no date.
     */
    public Date getDate() {
        if (iso8601Date == null) {
            return null;
        }

        Date date = DateTimeHelper.getJavaDateFromIso8601Date(iso8601Date);

        return date.equals(new Date(0)) ? null : date;
    }

    /**
     * Compares the parsed date with the service container's current time through isSameDate. A
     * class without a usable date is never today.
     */
    public boolean isToday() {
        Date date = getDate();

        if (date == null) {
            return false;
        }

        return DateTimeHelper.getInstance().isSameDate(date, App.getInstance().getServiceContainer().getNow().get());
    }

    /**
     * Falls back to "1" when the day is missing, so callers always get a non-null string.
     */
    @NonNull
    public String getDayOfWeek() {
        return dayOfWeek == null ? "1" : dayOfWeek;
    }

    /**
     * A missing time reads as the "--:--" placeholder instead of null.
     */
    @NonNull
    public String getTimeOfDayStart() {
        return timeOfDayStart == null ? "--:--" : timeOfDayStart;
    }

    @NonNull
    public String getTimeOfDayEnd() {
        return timeOfDayEnd == null ? "--:--" : timeOfDayEnd;
    }

    public Form getForm() {
        return form;
    }

    public String getClassroom() {
        return classroom;
    }

    public String getComment() {
        return comment;
    }

    public String getSubjectDisplayAs() {
        return subjectDisplayAs;
    }

    public Subject getSubject() {
        return subject;
    }

    public Lecturer getLecturer() {
        return lecturer;
    }

    public String getLecturerDisplayAs() {
        return lecturerDisplayAs;
    }
}
