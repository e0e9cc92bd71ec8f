/*
 * Serializable model of one additional attribute, parsed by Gson from an id, name, type and list
 * of values. The string getters pass each field through TextHelper.emptyIfNull. The values getter
 * hands out a copy, so callers cannot change the stored list through it.
 */
package ru.dortalia.data.handshake;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.dortalia.util.TextHelper;

public class Attribute implements Serializable {

    public static final String SELECT_SINGLE = "select-single";
    public static final String SELECT_MULTIPLE = "select-multiple";

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("values")
    @Expose
    private List<AttributeValue> values = new ArrayList<>();

    public String getId() {
        return TextHelper.emptyIfNull(id);
    }

    public String getName() {
        return TextHelper.emptyIfNull(name);
    }

    public String getType() {
        return TextHelper.emptyIfNull(type);
    }

    public List<AttributeValue> getValues() {
        // A null field gives a new empty list, so the loop in getValue and other callers can
        // iterate without a null check.
        return values == null ? new ArrayList<>() : new ArrayList<>(values);
    }

    /**
     * Linear search over a copy of the values that returns the first value whose id equals the
     * argument, or null when none matches.
     */
    public AttributeValue getValue(String id) {
        for (AttributeValue value : getValues()) {
            if (value.getId().equals(id)) {
                return value;
            }
        }
        return null;
    }
}
