package ru.dortalia.event.bid;

import ru.dortalia.data.event.Event;
import ru.dortalia.event.BaseEvent;

/**
 * Результат побочного действия после удаления события в соответствующем запросе.
 */
public class EventsDeletedResult extends BaseEvent {
	private final Event mEvent;
	private final int mResultCode;

	/**
	 * resultCode is kept for subscribers; the event itself is stored with it.
	 */
	public EventsDeletedResult(Event event, int resultCode) {
		mEvent = event;
		mResultCode = resultCode;
	}

	public int getResultCode() {
		return mResultCode;
	}
}
