/*
 * Background task that fetches the promotions list, saves the returned counters and posts
 * PromotionListLoaded with a new ArrayList of them. A null response posts the event with null, and
 * a missing token posts nothing.
 */
package ru.dortalia.runnable;

import java.util.ArrayList;

import ru.dortalia.api.Api;
import ru.dortalia.api.response.PromotionListResponseBody;
import ru.dortalia.event.promotion.PromotionListLoaded;
import ru.dortalia.pref.PrefWrapper;
import ru.dortalia.util.TextHelper;

public class GetPromotions extends BaseRunnable {
    @Override
    public void run() {
        super.run();

        String token = PrefWrapper.getInstance().getApiToken();
        if (TextHelper.isEmpty(token)) {
            return;
        }

        PromotionListResponseBody body = Api.getInstance().getPromotions(token);
        if (body == null) {
            new PromotionListLoaded(null).post();
            return;
        }

        PrefWrapper.getInstance().putCounters(body.getCounters());

        new PromotionListLoaded(new ArrayList<>(body.getPromotions())).post();
    }
}
