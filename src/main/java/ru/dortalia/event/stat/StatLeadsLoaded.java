/*
 * Event carrying a list of stat event entries; it keeps the caller's list reference, not a copy.
 */
package ru.dortalia.event.stat;

import java.util.ArrayList;

import ru.dortalia.event.BaseEvent;
import ru.dortalia.interfaces.IStatEventsListData;

public class StatLeadsLoaded extends BaseEvent {
    private final ArrayList<IStatEventsListData> mListData;

    public StatLeadsLoaded(ArrayList<IStatEventsListData> listData) {
        mListData = listData;
    }

}
