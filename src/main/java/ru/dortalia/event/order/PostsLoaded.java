/*
 * Carries a list of IPostsListData items as a BaseEvent. getListData returns the stored list
 * itself rather than a copy, so a change made by one receiver is seen by any other holder of this
 * event.
 */
package ru.dortalia.event.order;

import java.util.ArrayList;

import ru.dortalia.event.BaseEvent;
import ru.dortalia.interfaces.IPostsListData;

public class PostsLoaded extends BaseEvent {
    private final ArrayList<IPostsListData> mListData;

    public PostsLoaded(ArrayList<IPostsListData> mListData) {
        this.mListData = mListData;
    }

    public ArrayList<IPostsListData> getListData() {
        return mListData;
    }
}
