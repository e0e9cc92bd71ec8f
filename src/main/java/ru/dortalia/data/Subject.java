/*
 * A Gson-mapped subject that holds only a name, returned as an empty string when missing.
 */
package ru.dortalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.dortalia.util.TextHelper;

public class Subject implements Serializable {
    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return TextHelper.emptyIfNull(this.name);
    }
}
