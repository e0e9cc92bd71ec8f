/*
 * Bundles a User from data.profile, an int result code and an int position as a BaseEvent; all
 * three fields are final and are set only by the constructor.
 */
package ru.dortalia.event.recommendation;

import ru.dortalia.data.profile.User;
import ru.dortalia.event.BaseEvent;

public class RecommendationDeletedResult extends BaseEvent {
    private final User mUser;
    private final int mResultCode;
    private final int mPosition;

    public RecommendationDeletedResult(User user, int resultCode, int position) {
        this.mUser = user;
        this.mResultCode = resultCode;
        this.mPosition = position;
    }
}
