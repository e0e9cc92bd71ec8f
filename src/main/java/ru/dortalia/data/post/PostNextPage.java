/*
 * A list item that stands for the next page of posts. It holds the query arguments needed to load
 * that page and a flag the list can set while the load runs. Two items are equal when their
 * arguments are equal, including when both are null.
 */
package ru.dortalia.data.post;

import java.io.Serializable;

import ru.dortalia.data.NextUrlQueryArgs;
import ru.dortalia.interfaces.IPostsListData;

public class PostNextPage implements Serializable, IPostsListData {

    private final NextUrlQueryArgs nextPageArgs;
    /**
     * Mutable loading flag; it is left out of equals and hashCode.
     */
    private boolean isInProgress;

    public boolean isInProgress() {
        return isInProgress;
    }

    public void setInProgress(boolean inProgress) {
        isInProgress = inProgress;
    }

    public PostNextPage(NextUrlQueryArgs nextPageArgs) {
        this.nextPageArgs = nextPageArgs;
    }

    public NextUrlQueryArgs getNextPageArgs() {
        return nextPageArgs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PostNextPage)) return false;
        PostNextPage that = (PostNextPage) o;
        // Matching arguments make two items equal even when one is loading and the other is not.
        return nextPageArgs != null ? nextPageArgs.equals(that.nextPageArgs) : that.nextPageArgs == null;
    }

    @Override
    public int hashCode() {
        // Null arguments hash as 0, matching equals, which treats two nulls as equal.
        return nextPageArgs != null ? nextPageArgs.hashCode() : 0;
    }
}
