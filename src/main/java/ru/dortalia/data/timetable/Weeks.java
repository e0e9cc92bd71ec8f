/*
 * Groups the previous, current and next week descriptors from the server. Any of them may be null,
 * which Timetable's hasPrevWeek and hasNextWeek test for.
 */
package ru.dortalia.data.timetable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Weeks implements Serializable {
    @Expose
    @SerializedName("prev")
    private Week prev;

    @Expose
    @SerializedName("current")
    private Week current;

    @Expose
    @SerializedName("next")
    private Week next;

    public Week getPrev() {
        return prev;
    }

    public Week getCurrent() {
        return current;
    }

    public Week getNext() {
        return next;
    }
}
