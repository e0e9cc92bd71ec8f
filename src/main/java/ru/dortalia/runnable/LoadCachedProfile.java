/*
 * Background task that reads the stored profile through ProfileManager, with no network call, and
 * posts ProfileLoaded carrying the caller id given at construction.
 */
package ru.dortalia.runnable;

import ru.dortalia.data.ProfileManager;
import ru.dortalia.data.profile.User;
import ru.dortalia.event.profile.ProfileLoaded;

public class LoadCachedProfile extends BaseRunnable {

    private int callerId;

    public LoadCachedProfile(int callerId) {
        super();
        this.callerId = callerId;
    }

    @Override
    public void run() {
        super.run();

        User user = ProfileManager.getProfile();

        new ProfileLoaded(user).setCallerId(callerId).post();
    }
}
