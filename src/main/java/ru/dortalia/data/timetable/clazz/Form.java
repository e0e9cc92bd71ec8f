/*
 * Gson model of a timetable class form (id, title, short title) with constants naming the known
 * form ids; the getters replace missing fields with fallbacks.
 */
package ru.dortalia.data.timetable.clazz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Form implements Serializable {
    public final static String LECTURE = "lecture";
    public final static String SEMINAR = "seminar";
    public final static String LABORATORY_WORK = "laboratory_work";
    public final static String PRACTICAL_WORK = "practical_work";

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("title_short")
    @Expose
    private String titleShort;

    public String getId() {
        return id == null ? "" : id;
    }

    /**
     * A missing title becomes the id, and a missing id becomes the empty string, so none of the
     * getters returns null.
     */
    public String getTitle() {
        return title == null ? getId() : title;
    }

    public String getTitleShort() {
        return titleShort == null ? getId() : titleShort;
    }
}
