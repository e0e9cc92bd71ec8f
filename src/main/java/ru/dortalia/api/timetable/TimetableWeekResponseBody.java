/*
 * Response body for a timetable week, holding the week data and the class list; both getters put
 * an empty object in place of a missing value.
 */
package ru.dortalia.api.timetable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.dortalia.api.response.BaseResponseBody;
import ru.dortalia.data.timetable.Clazz;
import ru.dortalia.data.timetable.Weeks;

public class TimetableWeekResponseBody extends BaseResponseBody {

    @Expose
    @SerializedName("weeks")
    private Weeks weeks;

    @Expose
    @SerializedName("classes")
    private List<Clazz> clazzes;

    public Weeks getWeeks() {
        // Created on first access when the JSON had no "weeks" key, so callers never get null; the
        // same instance is returned afterwards.
        if (null == weeks) {
            weeks = new Weeks();
        }

        return weeks;
    }

    public List<Clazz> getClazzes() {
        if (null == clazzes) {
            clazzes = new ArrayList<>();
        }

        return clazzes;
    }

}
