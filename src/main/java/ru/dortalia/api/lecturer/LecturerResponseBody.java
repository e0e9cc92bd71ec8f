/*
 * Gson model of a single-lecturer response: the common BaseResponseBody fields plus the object
 * under the "lecturer" key, which stays null when absent.
 */
package ru.dortalia.api.lecturer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.dortalia.api.response.BaseResponseBody;
import ru.dortalia.data.Lecturer;

public class LecturerResponseBody extends BaseResponseBody implements Serializable {
    @Expose
    @SerializedName("lecturer")
    private Lecturer lecturer;

    public Lecturer getLecturer() {
        return lecturer;
    }

}
