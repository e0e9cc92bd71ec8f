/*
 * Carries one order id string as a BaseEvent; getOrderId returns it exactly as stored, null
 * included.
 */
package ru.dortalia.event.order.message;

import ru.dortalia.event.BaseEvent;

public class MessageReceived extends BaseEvent {
    private final String mOrderId;

    public MessageReceived(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public String getOrderId() {
        return mOrderId;
    }
}
