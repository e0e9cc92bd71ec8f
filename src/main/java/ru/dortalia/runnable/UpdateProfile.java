/*
 * Loads the current user's profile from the server, caches it together with the counters, and
 * announces it with a ProfileUpdated event. ProfileUpdated(null) is posted when there is no token
 * or no response, so listeners get an event in either case.
 */
package ru.dortalia.runnable;

import ru.dortalia.App;
import ru.dortalia.api.Api;
import ru.dortalia.asynctask.OneSignalTask;
import ru.dortalia.data.profile.ProfileResponse;
import ru.dortalia.data.profile.User;
import ru.dortalia.event.profile.ProfileUpdated;
import ru.dortalia.pref.PrefWrapper;

/**
 * Runnable для получения информации о пользователе
 */
public class UpdateProfile extends BaseRunnable {

    private static final String TAG = "UpdateProfile";

    @Override
    public void run() {
        super.run();
        // The token comes from the service container's token repository, not from PrefWrapper;
        // only null stops the request, while an empty string is still sent.
        String accessToken = App.getInstance().getServiceContainer().getTokenRepository().get();
        if (accessToken == null) {
            new ProfileUpdated(null).post();
            return;
        }

        ProfileResponse profileResponse = Api.getInstance().getProfile(accessToken);
        if (profileResponse == null) {
            new ProfileUpdated(null).post();
        } else {
            User profileUser = profileResponse.getUser();
            PrefWrapper.getInstance().putProfile(profileUser);
            PrefWrapper.getInstance().putCounters(profileResponse.getCounters());
            new ProfileUpdated(profileUser).post();

            // запрашиваем данные нотификаций
            new OneSignalTask().executeOnThreadCustomExecutor((Void) null);
        }
    }

}
