/*
 * Holds a faculty read from JSON by Gson: its id, name, abbreviation, the id of its institute and
 * its programs. Text getters return empty strings for missing values.
 */
package ru.dortalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.dortalia.util.TextHelper;

public class Faculty implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("abbreviation")
    @Expose
    private String abbreviation;

    @SerializedName("institute_id")
    @Expose
    private int instituteId;

    @SerializedName("programs")
    @Expose
    private List<Program> programs;

    public int getId() {
        return id;
    }

    public String getName() {
        return TextHelper.emptyIfNull(name);
    }

    public String getAbbreviation() {
        return TextHelper.emptyIfNull(abbreviation);
    }

    public int getInstituteId() {
        return instituteId;
    }

    public List<Program> getPrograms() {
        // Returns a copy of the list, or an empty list when none was given, so callers never get
        // null.
        return (programs != null ? new ArrayList<>(programs) : new ArrayList<Program>());
    }
}
