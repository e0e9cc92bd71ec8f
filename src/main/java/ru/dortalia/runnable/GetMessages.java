/*
 * Background task that fetches the message list for one order and posts MessagesLoaded with the
 * order id. A null list is treated as a network failure and posts ConnectionError.
 */
package ru.dortalia.runnable;

import java.util.List;

import ru.dortalia.api.Api;
import ru.dortalia.data.post.Message;
import ru.dortalia.event.network.ConnectionError;
import ru.dortalia.event.order.message.MessagesLoaded;
import ru.dortalia.pref.PrefWrapper;
import ru.dortalia.util.TextHelper;

public class GetMessages extends BaseRunnable {

    private final String mOrderId;

    public GetMessages(String orderId) {
        mOrderId = orderId;
    }

    @Override
    public void run() {
        super.run();

        String token = PrefWrapper.getInstance().getApiToken();
        if (TextHelper.isEmpty(token)) {
            // Without a token nothing is posted, so listeners get no reply at all.
            return;
        }
        List<Message> messages = Api.getInstance().getMessages(token, String.valueOf(mOrderId));
        if (messages == null) {
            new ConnectionError().post();
            return;
        }

        new MessagesLoaded(mOrderId, messages).post();
    }
}
