/*
 * Carries one Post as a BaseEvent; getPost returns the reference given to the constructor.
 */
package ru.dortalia.event.push;

import ru.dortalia.data.post.Post;
import ru.dortalia.event.BaseEvent;

public class PostLoaded extends BaseEvent {
    private final Post mPost;

    public Post getPost() {
        return mPost;
    }

    public PostLoaded(Post post) {
        this.mPost = post;
    }
}
