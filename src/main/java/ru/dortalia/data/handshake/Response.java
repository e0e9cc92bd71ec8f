/*
 * Body wrapper that Gson fills from a "handshake" key. getHandshake returns null when that key is
 * missing.
 */
package ru.dortalia.data.handshake;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.dortalia.data.ResponseError;

public class Response extends ResponseError {

    @SerializedName("handshake")
    @Expose
    private Handshake handshake;

    public Handshake getHandshake() {
        return handshake;
    }
}
