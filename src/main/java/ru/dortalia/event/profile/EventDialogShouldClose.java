/*
 * Carries an IEventSelectableData item, an Integer event id and a boolean push flag as a
 * BaseEvent; the constructor sets all three and each has its own getter.
 */
package ru.dortalia.event.profile;

import ru.dortalia.event.BaseEvent;
import ru.dortalia.interfaces.IEventSelectableData;

public class EventDialogShouldClose extends BaseEvent {
    private final IEventSelectableData mData;
    private boolean isFromPush;
    /**
     * Boxed Integer, so idEvent() returns null whenever the constructor was given null.
     */
    private Integer mIdEvent;

    public Integer idEvent() {
        return mIdEvent;
    }

    public EventDialogShouldClose(IEventSelectableData data, Integer idEvent, boolean isFromPush) {
        this.mData = data;
        this.mIdEvent = idEvent;
        this.isFromPush = isFromPush;
    }

    public IEventSelectableData getData() {
        return mData;
    }

    public boolean isFromPush() {
        return isFromPush;
    }
}
