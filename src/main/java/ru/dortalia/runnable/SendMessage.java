/*
 * Sends a text message for an order through the API using the stored API token. It posts
 * MessageSent with the order id on success and ConnectionError when the call returns null.
 */
package ru.dortalia.runnable;

import ru.dortalia.api.Api;
import ru.dortalia.event.network.ConnectionError;
import ru.dortalia.event.order.message.MessageSent;
import ru.dortalia.pref.PrefWrapper;
import ru.dortalia.util.TextHelper;

public class SendMessage extends BaseRunnable {

    private final String mOrderId;
    private final String mText;

    public SendMessage(String orderId, String text) {
        this.mOrderId = orderId;
        this.mText = text;
    }

    @Override
    public void run() {
        super.run();

        String apiToken = PrefWrapper.getInstance().getApiToken();
        // Without a saved token the run ends quietly, with neither event posted.
        if (TextHelper.isEmpty(apiToken)) {
            return;
        }

        // Only null counts as failure; any non-null result is treated as sent.
        if (Api.getInstance().sendMessage(apiToken, mOrderId, mText) != null) {
            new MessageSent(mOrderId).post();
        } else {
            new ConnectionError().post();
        }

    }

}
