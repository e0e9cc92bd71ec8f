/*
 * Background task that syncs the current profile with the OneSignal push service. It links the
 * user id when a profile exists and unlinks it otherwise, sends fixed app, build and OS tags,
 * deletes two keys, and turns the subscription on. Any exception is reported instead of
 * propagating.
 */
package ru.dortalia.asynctask;

import android.os.Build;

import com.onesignal.OneSignal;

import ru.dortalia.data.ProfileManager;
import ru.dortalia.data.profile.User;
import ru.dortalia.util.ExceptionHandler;
import ru.dortalia.util.TextHelper;

public class OneSignalTask extends CustomThreadAsyncTask<Void, Void, Void> {
    private static String ONESIGNAL_BASE_API_URL;
    private static final String ONESIGNAL_BASE_API_PATH = "/api/v1/";
    private static final String ONESIGNAL_DEFAULT_BASE_URL = "https://onesignal.com" + ONESIGNAL_BASE_API_PATH;
    private static final String TAG = "OneSignalTask";

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            User user = ProfileManager.getProfile();

            // A missing profile gives a null id, which takes the else branch and clears both the
            // "user_id" tag and the external user id.
            String userID = null != user ? String.valueOf(user.getId()) : null;

            if (TextHelper.isNotEmpty(userID)) {
                OneSignal.sendTag("user_id", userID);
                OneSignal.setExternalUserId(userID);
            } else {
                OneSignal.deleteTag("user_id");
                OneSignal.removeExternalUserId();
            }

            OneSignal.sendTag("app_id", "ru.dortalia.nsu");
            OneSignal.sendTag("mode", "release");
            OneSignal.sendTag("aversion", "1.0.0");
            OneSignal.sendTag("bversion", Integer.toString(5));
            OneSignal.sendTag("osversion", "" + Build.VERSION.RELEASE);
            // These two keys are deleted on every run, so any values earlier stored under them are
            // removed.
            OneSignal.deleteTag("platform");
            OneSignal.deleteTag("onesignal_base_url");

            OneSignal.setSubscription(true);
        } catch (Exception e) {
            ExceptionHandler.report(e);
        }

        return null;
    }
}
