/*
 * Carries one Post as a BaseEvent; the constructor stores it and getPost returns that same
 * reference.
 */
package ru.dortalia.event.order;

import ru.dortalia.data.post.Post;
import ru.dortalia.event.BaseEvent;

public class ClientsPostUpdated extends BaseEvent {
    private final Post mPost;

    public Post getPost() {
        return mPost;
    }

    public ClientsPostUpdated(Post mPost) {
        this.mPost = mPost;
    }
}
