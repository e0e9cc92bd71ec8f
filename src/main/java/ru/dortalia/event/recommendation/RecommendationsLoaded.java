/*
 * Carries a list of IUsersListData items as a BaseEvent; the constructor keeps the given list by
 * reference rather than copying it.
 */
package ru.dortalia.event.recommendation;

import java.util.ArrayList;

import ru.dortalia.event.BaseEvent;
import ru.dortalia.interfaces.IUsersListData;

public class RecommendationsLoaded extends BaseEvent {
    private final ArrayList<IUsersListData> mListData;

    public RecommendationsLoaded(ArrayList<IUsersListData> mListData) {
        this.mListData = mListData;
    }
}
