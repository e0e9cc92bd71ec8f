package ru.dortalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A department of the university (a post's department, a lecturer's chair, an institute).
 */
public class Department implements Serializable {

    /**
     * Missing from the JSON, id stays 0 and name stays null.
     */
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
