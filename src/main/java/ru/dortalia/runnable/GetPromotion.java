/*
 * Background task that fetches one promotion by id, saves the returned counters and posts
 * PromotionLoaded. A null response posts PromotionLoaded with null, and a missing token posts
 * nothing.
 */
package ru.dortalia.runnable;

import ru.dortalia.api.Api;
import ru.dortalia.api.response.PromotionResponseBody;
import ru.dortalia.event.promotion.PromotionLoaded;
import ru.dortalia.pref.PrefWrapper;
import ru.dortalia.util.TextHelper;

public class GetPromotion extends BaseRunnable {

    private int id;

    public GetPromotion(int promotionId) {
        id = promotionId;
    }

    @Override
    public void run() {
        super.run();

        String token = PrefWrapper.getInstance().getApiToken();
        if (TextHelper.isEmpty(token)) {
            return;
        }

        PromotionResponseBody responseBody = Api.getInstance().getPromotion(token, id);
        if (responseBody == null) {
            new PromotionLoaded(null).post();
            return;
        }

        // Counters are stored before the event is posted, so listeners read the new values.
        PrefWrapper.getInstance().putCounters(responseBody.getCounters());

        new PromotionLoaded(responseBody.getPromotion()).post();
    }
}
