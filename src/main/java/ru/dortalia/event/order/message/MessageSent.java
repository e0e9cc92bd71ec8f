package ru.dortalia.event.order.message;

import ru.dortalia.event.BaseEvent;

public class MessageSent extends BaseEvent {
    private final String mOrderId;

    /**
     * The argument is stored as the order id, whatever its name says.
     */
    public MessageSent(String mRiderId) {
        this.mOrderId = mRiderId;
    }

    public String getOrderId() {
        return mOrderId;
    }
}
