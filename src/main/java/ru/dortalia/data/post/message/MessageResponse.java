/*
 * Adds one Message, read from the "message" key, to BaseApiResponse; there is no setter, so only
 * Gson fills it.
 */
package ru.dortalia.data.post.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.dortalia.api.BaseApiResponse;
import ru.dortalia.data.post.Message;

public class MessageResponse extends BaseApiResponse {
    @Expose
    @SerializedName("message")
    private Message message;

    public MessageResponse() {
    }

    public Message getMessage() {
        return message;
    }
}
