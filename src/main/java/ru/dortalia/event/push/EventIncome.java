/*
 * Carries one Event from the data.event package as a BaseEvent, and getEvent returns it.
 */
package ru.dortalia.event.push;

import ru.dortalia.data.event.Event;
import ru.dortalia.event.BaseEvent;

public class EventIncome extends BaseEvent {
    private final Event mEvent;

    public Event getEvent() {
        return mEvent;
    }

    public EventIncome(Event event) {
        this.mEvent = event;
    }
}
