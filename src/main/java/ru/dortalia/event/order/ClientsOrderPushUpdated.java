/*
 * Carries one Post as a BaseEvent; the constructor stores it and getOrder returns that same
 * reference.
 */
package ru.dortalia.event.order;

import ru.dortalia.data.post.Post;
import ru.dortalia.event.BaseEvent;

public class ClientsOrderPushUpdated extends BaseEvent {
    private final Post mOrder;

    public Post getOrder() {
        return mOrder;
    }

    public ClientsOrderPushUpdated(Post mOrder) {
        this.mOrder = mOrder;
    }
}
