package ru.dortalia.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One element of the new API's "errors" list: the parameter it is about and the message.
 */
public class Error implements Serializable {

    /**
     * Read from "param". There is no getter for it; only the message is exposed.
     */
    @Expose @SerializedName("param")
    private String key;

    @Expose @SerializedName("message")
    private String message;

    public Error(String key, String message) {
        this.key = key;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
