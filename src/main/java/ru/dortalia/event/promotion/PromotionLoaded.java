/*
 * Carries one Promotion as a BaseEvent; the constructor stores it and getPromotion returns that
 * same reference.
 */
package ru.dortalia.event.promotion;

import ru.dortalia.data.Promotion;
import ru.dortalia.event.BaseEvent;

public class PromotionLoaded extends BaseEvent {
    private final Promotion promotion;

    public PromotionLoaded(Promotion promotion) {
        this.promotion = promotion;
    }

    public Promotion getPromotion() {
        return promotion;
    }
}
