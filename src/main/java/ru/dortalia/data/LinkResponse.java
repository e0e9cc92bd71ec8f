package ru.dortalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server response carrying a single link.
 */
public class LinkResponse {

    @SerializedName("link")
    @Expose
    private String link;

    public String getLink() {
        return link;
    }
}
