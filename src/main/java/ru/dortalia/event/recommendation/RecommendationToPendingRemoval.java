/*
 * Carries one final int position as a BaseEvent, set by the constructor.
 */
package ru.dortalia.event.recommendation;

import ru.dortalia.event.BaseEvent;

public class RecommendationToPendingRemoval extends BaseEvent {
    private final int mPosition;

    public RecommendationToPendingRemoval(int position) {
        this.mPosition = position;
    }
}
