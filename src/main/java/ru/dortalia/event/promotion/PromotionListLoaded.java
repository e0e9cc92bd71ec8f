/*
 * Carries a list of Promotion objects as a BaseEvent.
 */
package ru.dortalia.event.promotion;

import java.util.ArrayList;
import java.util.List;

import ru.dortalia.data.Promotion;
import ru.dortalia.event.BaseEvent;

public class PromotionListLoaded extends BaseEvent {
    private final List<Promotion> promotions;

    public PromotionListLoaded(List<Promotion> promotions) {
        this.promotions = promotions;
    }

    /**
     * Each call builds a fresh ArrayList copy, so a receiver can change the returned list without
     * touching the stored one. The Promotion objects inside are still shared, and a null list is
     * returned as null.
     */
    public List<Promotion> getPromotions() {
        if (promotions != null) {
            return new ArrayList<>(promotions);
        } else {
            return null;
        }
    }
}
