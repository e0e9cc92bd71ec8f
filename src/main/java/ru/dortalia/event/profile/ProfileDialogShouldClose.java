package ru.dortalia.event.profile;

import ru.dortalia.event.BaseEvent;

/**
 * Event with no payload; receivers react to the type alone.
 */
public class ProfileDialogShouldClose extends BaseEvent {
    public ProfileDialogShouldClose() {
    }
}
