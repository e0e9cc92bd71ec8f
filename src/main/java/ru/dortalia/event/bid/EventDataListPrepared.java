/*
 * Carries the prepared IEventData list by reference; the list is stored without copying, so later
 * changes to it are visible through getDataList.
 */
package ru.dortalia.event.bid;

import java.util.ArrayList;

import ru.dortalia.event.BaseEvent;
import ru.dortalia.interfaces.IEventData;

/**
 * Подготовлен список событий для вкладки События.
 */
public class EventDataListPrepared extends BaseEvent {
	private final ArrayList<IEventData> mDataList;

	public EventDataListPrepared(ArrayList<IEventData> dataList) {
		mDataList = dataList;
	}

	public ArrayList<IEventData> getDataList() {
		return mDataList;
	}
}
