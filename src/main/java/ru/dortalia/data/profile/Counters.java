/*
 * Maps the counters JSON block: an unread-posts count, and a map of integer keys to integer counts
 * that the getter hands out wrapped in UnreadChatsByPostCounter.
 */
package ru.dortalia.data.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

import ru.dortalia.data.profile.counter.UnreadChatsByPostCounter;

public class Counters implements Serializable {
    public final String POSTS_UNREAD = "posts-unread";
    public final String UNREAD_CHATS_BY_POST = "unread-chats-by-post";

    @Expose
    @SerializedName("posts-unread")
    private Integer postsUnread;

    @Expose
    @SerializedName("unread-chats-by-post")
    private HashMap<Integer, Integer> unreadChatsByPost;

    public Counters() {
    }

    public Integer getPostsUnread() {
        return postsUnread;
    }

    /**
     * Builds a new wrapper on every call and falls back to the empty constructor when the JSON
     * carried no map, so callers never get null.
     */
    public UnreadChatsByPostCounter getUnreadChatsByPost() {
        if (unreadChatsByPost != null) {
            return new UnreadChatsByPostCounter(unreadChatsByPost);
        } else {
            return new UnreadChatsByPostCounter();
        }
    }
}
