package ru.dortalia.data.event;

import ru.dortalia.interfaces.IEventData;

/**
 * An editable field of an event, as EventEditItemDialog edits it; nothing creates one.
 */
public abstract class EventItemEditable implements IEventData {
}
