package ru.dortalia.event.order.message;

import ru.dortalia.event.BaseEvent;

public class MessageSent extends BaseEvent {
    private final String mOrderId;

    /**
     * The id of the order the message was sent in.
     */
    public MessageSent(String orderId) {
        this.mOrderId = orderId;
    }

    public String getOrderId() {
        return mOrderId;
    }
}
