/*
 * Carries one final boolean as a BaseEvent; it is set in the constructor and read through isShow.
 */
package ru.dortalia.event.profile;

import ru.dortalia.event.BaseEvent;

public class ProfileHideShowFab extends BaseEvent {
    private final boolean isShow;

    public ProfileHideShowFab(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}
