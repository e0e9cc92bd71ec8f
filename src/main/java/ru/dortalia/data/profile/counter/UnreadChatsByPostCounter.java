/*
 * Maps a post id to its unread message count, answering per-post lookups and a total over all
 * posts.
 */
package ru.dortalia.data.profile.counter;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Unread chat messages per post id.
 */
public class UnreadChatsByPostCounter implements Serializable {

    private final HashMap<Integer, Integer> mCounters;

    public UnreadChatsByPostCounter() {
        this(new HashMap<Integer, Integer>());
    }

    /**
     * Keeps the given map itself, not a copy, so later changes to it show through here.
     */
    public UnreadChatsByPostCounter(HashMap<Integer, Integer> counters) {
        mCounters = counters;
    }

    /**
     * 0 for a post with no entry.
     */
    public int get(int postId) {
        // For {5: 2, 9: 3}, get(5) is 2, get(7) is 0 and the total is 5.
        Integer counter = mCounters.get(postId);
        return counter == null ? 0 : counter;
    }

    public int getTotalUnreadChatsCount() {
        int total = 0;
        for (Integer counter : mCounters.values()) {
            total += counter;
        }
        return total;
    }
}
