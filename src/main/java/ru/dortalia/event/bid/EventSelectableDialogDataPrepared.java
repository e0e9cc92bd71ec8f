/*
 * Carries a list of selectable dialog items plus an int type tag, so one event class can deliver
 * different dialog lists distinguished by getDataListType.
 */
package ru.dortalia.event.bid;

import java.util.ArrayList;

import ru.dortalia.event.BaseEvent;
import ru.dortalia.interfaces.IEventSelectableData;

/**
 * Подготовлен список данных для показа в диалоге при открытии.
 */
public class EventSelectableDialogDataPrepared extends BaseEvent {
	private final ArrayList<IEventSelectableData> mDataList;
	private final int mDataListType;

	/**
	 * The single-argument form sets the list type to 0.
	 */
	public EventSelectableDialogDataPrepared(ArrayList<IEventSelectableData> dataList) {
		mDataList = dataList;
		mDataListType = 0;
	}

	public EventSelectableDialogDataPrepared(ArrayList<IEventSelectableData> dataList, int dataListType) {
		mDataList = dataList;
		mDataListType = dataListType;
	}

	public ArrayList<IEventSelectableData> getDataList() {
		return mDataList;
	}

	public int getDataListType() {
		return mDataListType;
	}
}
