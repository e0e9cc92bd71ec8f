/*
 * Gson fills id and name from JSON, and each getter passes its stored field through
 * TextHelper.emptyIfNull before returning it.
 */
package ru.dortalia.data.handshake;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.dortalia.util.TextHelper;

/**
 * One of the values an additional attribute can take.
 */
public class AttributeValue implements Serializable {

    /**
     * Kept as a String, the type Gson reads "id" into.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    public String getId() {
        return TextHelper.emptyIfNull(id);
    }

    public String getName() {
        return TextHelper.emptyIfNull(name);
    }
}
