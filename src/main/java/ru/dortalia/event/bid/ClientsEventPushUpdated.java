/*
 * Wraps a single Event, set once in the constructor and handed to subscribers through getEvent;
 * null is stored as given.
 */
package ru.dortalia.event.bid;

import ru.dortalia.data.event.Event;
import ru.dortalia.event.BaseEvent;

/**
 * Обновление элемента из PUSH уведомления.
 */
public class ClientsEventPushUpdated extends BaseEvent {
	private final Event mEvent;

	public Event getEvent() {
		return mEvent;
	}

	public ClientsEventPushUpdated(final Event event) {
		mEvent = event;
	}
}
