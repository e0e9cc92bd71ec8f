/*
 * Carries a User and an int caller id as a BaseEvent.
 */
package ru.dortalia.event.profile;

import ru.dortalia.data.profile.User;
import ru.dortalia.event.BaseEvent;

public class ProfileLoaded extends BaseEvent {
    /**
     * Stays 0 until setCallerId is called. setCallerId returns this, so it chains onto the
     * constructor, for example new ProfileLoaded(user).setCallerId(3).
     */
    private int callerId = 0;
    private final User mProfile;

    public ProfileLoaded(User mProfile) {
        this.mProfile = mProfile;
    }

    public ProfileLoaded setCallerId(int callerId) {
        this.callerId = callerId;
        return this;
    }

    public User getProfile() {
        return mProfile;
    }

    public int getCallerId() {
        return callerId;
    }
}
