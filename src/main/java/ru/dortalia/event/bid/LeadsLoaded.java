/*
 * Event holding the loaded ILeadsListData list as passed, without copying, so later edits by the
 * sender show through getListData.
 */
package ru.dortalia.event.bid;

import java.util.ArrayList;

import ru.dortalia.event.BaseEvent;
import ru.dortalia.interfaces.ILeadsListData;

/**
 * Загрузка лидов успешно завершена.
 */
public class LeadsLoaded extends BaseEvent {
	private final ArrayList<ILeadsListData> mListData;

	public LeadsLoaded(ArrayList<ILeadsListData> listData) {
		mListData = listData;
	}

	public ArrayList<ILeadsListData> getListData() {
		return mListData;
	}
}
