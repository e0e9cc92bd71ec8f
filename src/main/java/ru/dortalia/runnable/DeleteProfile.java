/*
 * Background task that deletes the account on the server. A 2xx status posts LogoutEvent; any
 * other status posts ProfileDeletedResult with that code, and -1 is used when no API token is
 * stored.
 */
package ru.dortalia.runnable;

import android.text.TextUtils;

import ru.dortalia.api.Api;
import ru.dortalia.event.main.LogoutEvent;
import ru.dortalia.event.main.ProfileDeletedResult;
import ru.dortalia.pref.PrefWrapper;

public class DeleteProfile extends BaseRunnable {
    @Override
    public void run() {
        super.run();
        String apiToken = PrefWrapper.getInstance().getApiToken();
        if (TextUtils.isEmpty(apiToken)) {
            new ProfileDeletedResult(-1).post();
            return;
        }
        int code = Api.getInstance().deleteProfile(apiToken);
        if (code < 200 || code >= 300) {
            new ProfileDeletedResult(code).post();
            return;
        }
        new LogoutEvent().post();
    }
}
