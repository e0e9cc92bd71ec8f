/*
 * Holds the edited Event, set once at construction; getEvent returns that same reference, null
 * included.
 */
package ru.dortalia.event.bid;

import ru.dortalia.data.event.Event;
import ru.dortalia.event.BaseEvent;

/**
 * Удача редактирования.
 */
public class ClientsEventUpdated extends BaseEvent {
	private final Event mEvent;

	public Event getEvent() {
		return mEvent;
	}

	public ClientsEventUpdated(final Event event) {
		mEvent = event;
	}
}
