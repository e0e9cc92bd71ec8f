package ru.dortalia.event.recommendation;

import ru.dortalia.data.User;
import ru.dortalia.event.BaseEvent;

/**
 * Event with an updated user, stored as passed in; the User type here is ru.dortalia.data.User.
 */
public class RecommendationUpdated extends BaseEvent {
    private final User mUser;

    public RecommendationUpdated(User mUser) {
        this.mUser = mUser;
    }

    public User getUser() {
        return mUser;
    }
}
