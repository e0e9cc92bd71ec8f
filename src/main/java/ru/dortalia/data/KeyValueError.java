/*
 * Holds one error from JSON; the "param" field is exposed as the key and "message" as the value
 * through plain getters and setters.
 */
package ru.dortalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeyValueError {

    @SerializedName("param")
    @Expose
    private String param;
    @SerializedName("message")
    @Expose
    private String message;

    public void setKey(final String key) {
        this.param = key;
    }

    public String getKey() {
        return param;
    }

    public void setValue(final String value) {
        this.message = value;
    }

    public String getValue() {
        return message;
    }
}
