/*
 * Carries an optional int caller id as a BaseEvent.
 */
package ru.dortalia.event.profile;

import ru.dortalia.event.BaseEvent;

public class ProfileDataChangedInAdapter extends BaseEvent {
    /**
     * The no-argument constructor leaves this at -1, so getCallerId returns -1 unless an id was
     * passed in.
     */
    private int callerId = -1;

    public ProfileDataChangedInAdapter() {

    }

    public ProfileDataChangedInAdapter(int callerId) {
        this.callerId = callerId;
    }

    public int getCallerId() {
        return callerId;
    }
}
