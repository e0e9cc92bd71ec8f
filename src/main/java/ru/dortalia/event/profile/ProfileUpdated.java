/*
 * Carries one User as a BaseEvent; the constructor stores it and getProfile returns that same
 * reference.
 */
package ru.dortalia.event.profile;

import ru.dortalia.data.profile.User;
import ru.dortalia.event.BaseEvent;

public class ProfileUpdated extends BaseEvent {
    private final User mProfile;

    public ProfileUpdated(User mProfile) {
        this.mProfile = mProfile;
    }

    public User getProfile() {
        return mProfile;
    }
}
