/*
 * Holds a list of ISelectOccupationData items as a BaseEvent; the constructor keeps the given list
 * by reference rather than copying it.
 */
package ru.dortalia.event.recommendation;

import java.util.ArrayList;

import ru.dortalia.event.BaseEvent;
import ru.dortalia.interfaces.ISelectOccupationData;

public class OccupationDataListPrepared extends BaseEvent {
    private final ArrayList<ISelectOccupationData> mDataList;

    public OccupationDataListPrepared(ArrayList<ISelectOccupationData> data) {
        this.mDataList = data;
    }
}
