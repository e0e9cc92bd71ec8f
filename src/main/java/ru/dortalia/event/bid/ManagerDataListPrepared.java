/*
 * Event handing the prepared IManagerListData list to subscribers; the constructor keeps the
 * caller's ArrayList itself, so both sides see the same contents afterwards.
 */
package ru.dortalia.event.bid;

import java.util.ArrayList;

import ru.dortalia.event.BaseEvent;
import ru.dortalia.interfaces.IManagerListData;

/**
 * Подготовлен список данных менеджеров.
 */
public class ManagerDataListPrepared extends BaseEvent {
	private final ArrayList<IManagerListData> mDataList;

	public ManagerDataListPrepared(ArrayList<IManagerListData> dataList) {
		mDataList = dataList;
	}

	public ArrayList<IManagerListData> getDataList() {
		return mDataList;
	}
}
