/*
 * Event carrying the loaded IEventsListData list; the reference is stored as passed, so the sender
 * and readers of getListData share one mutable ArrayList.
 */
package ru.dortalia.event.bid;

import java.util.ArrayList;

import ru.dortalia.event.BaseEvent;
import ru.dortalia.interfaces.IEventsListData;

/**
 * Загрузка событий успешно завершена.
 */
public class EventsLoaded extends BaseEvent {
	private final ArrayList<IEventsListData> mListData;

	public EventsLoaded(ArrayList<IEventsListData> listData) {
		mListData = listData;
	}

	public ArrayList<IEventsListData> getListData() {
		return mListData;
	}
}
