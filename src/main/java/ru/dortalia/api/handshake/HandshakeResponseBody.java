/*
 * Gson model of the handshake response: the common BaseResponseBody fields plus the object under
 * the "handshake" key, which stays null when that key is absent.
 */
package ru.dortalia.api.handshake;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.dortalia.api.response.BaseResponseBody;
import ru.dortalia.data.handshake.Handshake;

public class HandshakeResponseBody extends BaseResponseBody implements Serializable {
    @Expose
    @SerializedName("handshake")
    private Handshake handshake;

    public Handshake getHandshake() {
        return handshake;
    }

}
