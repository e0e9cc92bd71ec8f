/*
 * Gson model of a page of lecturers: the paging fields from IterableResponseBody plus the list
 * under the "lecturers" key, which stays null if that key is missing.
 */
package ru.dortalia.api.lecturer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ru.dortalia.api.response.IterableResponseBody;
import ru.dortalia.data.Lecturer;

public class LecturerListResponseBody extends IterableResponseBody {
    @Expose
    @SerializedName("lecturers")
    private ArrayList<Lecturer> lecturers;

    public ArrayList<Lecturer> getLecturers() {
        return lecturers;
    }

}
