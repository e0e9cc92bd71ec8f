/*
 * Intercepts incoming OneSignal pushes and decides whether and how to show them. Nothing is shown
 * while no API token is stored. Otherwise, a push that is not being restored also triggers a
 * profile refresh. A new-message push for the chat that is open is sent to that chat as a
 * MessageReceived event and is not shown. Every other push is displayed with a custom title,
 * sound, vibration, colour and lights.
 */
package ru.dortalia.service;

import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONObject;

import ru.dortalia.R;
import ru.dortalia.activity.MessageListActivity;
import ru.dortalia.consts.AppConst;
import ru.dortalia.event.order.message.MessageReceived;
import ru.dortalia.pref.PrefWrapper;
import ru.dortalia.runnable.UpdateProfile;
import ru.dortalia.util.TextHelper;

public class OneSignalPushService extends NotificationExtenderService {

    private static final String TAG = "OneSignalPushService";

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        // если приложение не авторизовано, уведомление не показываем
        if (TextUtils.isEmpty(PrefWrapper.getInstance().getApiToken())) return true;

        JSONObject data = receivedResult.payload.additionalData;
        final String type;
        if (data != null && data.has(AppConst.NOTIFICATION_TYPE)) {
            type = data.optString(AppConst.NOTIFICATION_TYPE);
        } else {
            type = null;
        }

        if (!receivedResult.restoring) {
            // при восстановлении уведомлений профиль не обновляем
            new UpdateProfile().exec();
        }

        // type is non-empty only when data was non-null, so data is safe to read here; a message
        // push without a post id falls through to display.
        if (TextHelper.isNotEmpty(type) && type.equalsIgnoreCase(AppConst.NOTIFICATION_TYPE_MESSAGE_NEW) && !data.optString(AppConst.NOTIFICATION_POST_ID).isEmpty()) {
            String postId = data.optString(AppConst.NOTIFICATION_POST_ID);
            // A null active order id never matches, because equalsIgnoreCase returns false for
            // null.
            boolean isActiveChat = postId.equalsIgnoreCase(MessageListActivity.getActiveOrderId());
            if (isActiveChat) {
                // если открыт чат этого заказа, уведомление не показываем —
                // сообщение передаётся в открытый чат
                new MessageReceived(postId).post();
                return true;
            }
        }

        // продолжаем обработку push уведомления
        final String title;
        if (receivedResult.payload != null && !TextUtils.isEmpty(receivedResult.payload.title)) {
            title = receivedResult.payload.title;
        } else {
            // Falls back to the app name when the payload or its title is missing or empty.
            title = getApplicationContext().getResources().getString(R.string.app_name);
        }

        OverrideSettings settings = new OverrideSettings();
        settings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                // Clearing the defaults lets the explicit sound, vibration and lights below
                // replace the system defaults.
                builder.setDefaults(0);
                builder.setContentTitle(title);
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                // Alternating off and on times in ms: wait 0, vibrate 100, pause 200, vibrate 300,
                // pause 400.
                builder.setVibrate(new long[]{0, 100, 200, 300, 400});
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.apricot_two));
                }
                // The LED blinks 500 ms on and 500 ms off.
                builder.setLights(ContextCompat.getColor(getApplicationContext(), R.color.rusty_red), 500, 500);

                return builder;
            }
        };

        // Shows the notification with these overrides; the true returned next keeps OneSignal from
        // showing a second copy.
        displayNotification(settings);

        return true;
    }
}
