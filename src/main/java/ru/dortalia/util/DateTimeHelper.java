package ru.dortalia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.dortalia.App;

/**
 * Formats and parses dates in Russian and in the app's time zone (ServiceContainer.getTimeZone).
 * Server times are Unix seconds; calendar dates are ISO-8601 "yyyy-MM-dd".
 */
public class DateTimeHelper {

    /**
     * Month names from "MMMM" come out in Russian because of this locale.
     */
    private static final Locale LOCALE = new Locale("ru");

    private DateTimeHelper() {
    }

    public static DateTimeHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A new format each call, as SimpleDateFormat is not thread-safe.
     */
    public SimpleDateFormat getDateFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, LOCALE);
        // The zone is read on every call, so a changed container zone applies to the next format.
        format.setTimeZone(App.getInstance().getServiceContainer().getTimeZone());
        return format;
    }

    public SimpleDateFormat getIso8601DateFormat() {
        return getDateFormat("yyyy-MM-dd");
    }

    /**
     * Null for null; the epoch, new Date(0), for text that is not a date.
     */
    public static Date getJavaDateFromIso8601Date(String iso8601Date) {
        if (iso8601Date == null) {
            return null;
        }
        try {
            return getInstance().getIso8601DateFormat().parse(iso8601Date);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    public String toIso8601DateFromJavaDate(Date date) {
        return getIso8601DateFormat().format(date);
    }

    public boolean isSameDate(Date first, Date second) {
        // Compares calendar days in the app's zone, not instants: 00:01 and 23:59 of one day
        // match.
        return toIso8601DateFromJavaDate(first).equals(toIso8601DateFromJavaDate(second));
    }

    public Date getDateFromUnixTime(int unixTime) {
        // 1000L widens before multiplying; int seconds times int 1000 would overflow beyond
        // 2,147,483 s, about 24.8 days.
        return new Date(unixTime * 1000L);
    }

    /**
     * E.g. "03.03.2020 14:05".
     */
    public String toDateTimeStringFromUnixTime(int unixTime) {
        return getDateFormat("dd.MM.yyyy HH:mm").format(getDateFromUnixTime(unixTime));
    }

    public String toDateStringFromUnixTime(int unixTime) {
        return getDateFormat("dd.MM.yyyy").format(getDateFromUnixTime(unixTime));
    }

    public String toTimeStringFromUnixTime(int unixTime) {
        return getDateFormat("HH:mm").format(getDateFromUnixTime(unixTime));
    }

    /**
     * E.g. "3 марта 2020".
     */
    public String toHumanDate(int unixTime) {
        return getDateFormat("d MMMM yyyy").format(getDateFromUnixTime(unixTime));
    }

    /**
     * Turns a date as the profile stores it, "yyyy-M-d" (a time after the date is ignored), into
     * e.g. "15 марта 2000"; null when the text is not such a date.
     */
    public String getProfileFormatDate(String date) {
        try {
            // Single-letter fields also accept two digits: "2000-3-15" and "2000-03-15" both give
            // "15 марта 2000".
            return getDateFormat("d MMMM yyyy").format(getDateFormat("yyyy-M-d").parse(date));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Built on the first getInstance call; class initialisation makes that thread-safe.
     */
    private static class InstanceHolder {
        private static final DateTimeHelper INSTANCE = new DateTimeHelper();
    }
}
