package ru.dortalia.event.recommendation;

import ru.dortalia.data.profile.User;
import ru.dortalia.event.BaseEvent;

/**
 * Event with an updated user; the User type here is ru.dortalia.data.profile.User.
 */
public class SearchUserUpdated extends BaseEvent {
    private final User mUser;

    public User getUser() {
        return mUser;
    }

    public SearchUserUpdated(User user) {
        this.mUser = user;
    }
}
