/*
 * Background task that asks the server to mark an order's dialog as read. Success posts nothing; a
 * null or unsuccessful response posts BadResponse carrying that response, which may itself be
 * null.
 */
package ru.dortalia.runnable;

import ru.dortalia.api.Api;
import ru.dortalia.data.post.message.MarkAsReadResponse;
import ru.dortalia.event.network.BadResponse;
import ru.dortalia.pref.PrefWrapper;
import ru.dortalia.util.TextHelper;

public class MarkDialogAsRead extends BaseRunnable {

    private final Integer mOrderId;

    public MarkDialogAsRead(Integer orderId) {
        mOrderId = orderId;
    }

    @Override
    public void run() {
        super.run();

        String token = PrefWrapper.getInstance().getApiToken();
        // Without a token the request is skipped and no event is posted.
        if (TextHelper.isEmpty(token)) {
            return;
        }

        MarkAsReadResponse response = Api.getInstance()
                .markDialogAsRead(token, String.valueOf(mOrderId));
        if (response == null || response.isUnsuccessful()) {
            new BadResponse(response).post();
        }
    }
}
