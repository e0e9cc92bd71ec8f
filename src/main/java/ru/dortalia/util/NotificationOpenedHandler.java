/*
 * OneSignal hands the tapped push to notificationOpened, which reads a type and a post id from its
 * additional data and starts exactly one screen through the first matching branch;
 * startDefaultIntent is the shared fallback and is public and static.
 */
package ru.dortalia.util;

import android.content.Intent;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

import ru.dortalia.App;
import ru.dortalia.activity.MessageListActivity;
import ru.dortalia.activity.SplashActivity;
import ru.dortalia.consts.AppConst;
import ru.dortalia.runnable.StarterMainActivity;
import ru.dortalia.runnable.StarterPostActivity;

/**
 * Opens the screen a tapped push points to, by its "type": a new post, the chat of a post, or the
 * profile; any other push, or one without data, starts the launcher screen.
 */
public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    public static void startDefaultIntent() {
        Intent intent = new Intent(App.getInstance(), SplashActivity.class);
        // The start comes from the application context rather than an activity, so the new-task
        // flag is required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        JSONObject data = result.notification.payload.additionalData;
        // With no data object, both values fall back to empty strings instead of null.
        String type = data == null ? "" : data.optString(AppConst.NOTIFICATION_TYPE);
        String postId = data == null ? "" : data.optString(AppConst.NOTIFICATION_POST_ID);

        // Both post branches also need a non-empty post id; without one, the push falls through to
        // the later branches.
        if (AppConst.NOTIFICATION_TYPE_NEW_POST.equals(type) && TextHelper.isNotEmpty(postId)) {
            new StarterPostActivity(null, postId, true).run();
        } else if (AppConst.NOTIFICATION_TYPE_MESSAGE_NEW.equals(type) && TextHelper.isNotEmpty(postId)) {
            MessageListActivity.run(postId);
        } else if (AppConst.NOTIFICATION_TYPE_SCREEN.equals(type)
                && AppConst.NOTIFICATION_SCREEN_PROFILE.equals(data.optString(AppConst.NOTIFICATION_SCREEN))) {
            // The profile is opened as a menu item of the main screen, not as an activity of its
            // own.
            new StarterMainActivity(AppConst.MENU_ITEM_PROFILE).run();
        } else {
            startDefaultIntent();
        }
    }
}
