/*
 * Holds two strings from the handshake's sources object, keyed onesignal and info. Unlike
 * Attribute's getters, these return the raw fields, which are null when omitted.
 */
package ru.dortalia.data.handshake;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Sources implements Serializable {

    @SerializedName("onesignal")
    @Expose
    private String onesignal;

    @SerializedName("info")
    @Expose
    private String info;

    public String getOnesignal() {
        return onesignal;
    }

    public String getInfo() {
        return info;
    }
}
