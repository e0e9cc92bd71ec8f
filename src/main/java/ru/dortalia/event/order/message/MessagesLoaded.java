package ru.dortalia.event.order.message;

import java.util.ArrayList;
import java.util.List;

import ru.dortalia.data.post.Message;
import ru.dortalia.event.BaseEvent;

/**
 * Event with the loaded messages of one order; the list is stored as passed in.
 */
public class MessagesLoaded extends BaseEvent {
    private final String mOrderId;
    private final List<Message> mMessages;

    public MessagesLoaded(String mOrderId, List<Message> mMessages) {
        this.mOrderId = mOrderId;
        this.mMessages = mMessages;
    }

    public String getOrderId() {
        return mOrderId;
    }

    /**
     * Each call returns a fresh copy, so callers may modify it freely; a null list stays null.
     */
    public List<Message> getMessages() {
        if (mMessages != null) {
            return new ArrayList<>(mMessages);
        } else {
            return null;
        }
    }
}
