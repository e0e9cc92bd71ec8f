/*
 * Holds a list's next-page query arguments as Gson reads them from JSON, each as a string, and
 * compares them by value. Two instances are equal when all five fields match, nulls included, and
 * hashCode combines the same five fields, so equal instances give equal hashes and can serve as
 * map keys or be compared to see whether the next page changed.
 */
package ru.dortalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * Query arguments of the next page of a list; stored with the cached posts.
 */
public class NextUrlQueryArgs implements Serializable {

    @Expose
    @SerializedName("page")
    private String page;

    @Expose
    @SerializedName("type_id_in")
    private String typeIdIn;

    @Expose
    @SerializedName("status_id_in")
    private String statusIdIn;

    @Expose
    @SerializedName("event_date_from")
    private String eventDateFrom;

    @Expose
    @SerializedName("event_date_to")
    private String eventDateTo;

    public String getPage() {
        return page;
    }

    public String getTypeIdIn() {
        return typeIdIn;
    }

    public String getStatusIdIn() {
        return statusIdIn;
    }

    public String getEventDateFrom() {
        return eventDateFrom;
    }

    public String getEventDateTo() {
        return eventDateTo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NextUrlQueryArgs)) return false;
        NextUrlQueryArgs that = (NextUrlQueryArgs) o;
        // Objects.equals counts two nulls as equal, so arguments that both lack a field still
        // match on it.
        return Objects.equals(page, that.page)
                && Objects.equals(typeIdIn, that.typeIdIn)
                && Objects.equals(statusIdIn, that.statusIdIn)
                && Objects.equals(eventDateFrom, that.eventDateFrom)
                && Objects.equals(eventDateTo, that.eventDateTo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(page, typeIdIn, statusIdIn, eventDateFrom, eventDateTo);
    }
}
