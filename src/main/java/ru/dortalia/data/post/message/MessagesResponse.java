/*
 * Gson body of a post's chat messages, adding the "messages" list to BaseApiResponse.
 */
package ru.dortalia.data.post.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.dortalia.api.BaseApiResponse;
import ru.dortalia.data.post.Message;

/**
 * The messages of a post's chat, under "messages".
 */
public class MessagesResponse extends BaseApiResponse {
    /**
     * Null when the JSON has no "messages" key, since Gson then leaves the field unset.
     */
    @Expose
    @SerializedName("messages")
    private List<Message> messages;

    public MessagesResponse() {
    }

    public List<Message> getMessages() {
        return messages;
    }
}
