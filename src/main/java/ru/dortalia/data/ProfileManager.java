/*
 * Gives static entry points for profile work. Updating, preparing the display list and loading the
 * cached profile each run a runnable task, while avatar upload and delete call the API on a new
 * thread. After an avatar call, hide-progress and show-FAB events are posted. Then either an error
 * message is posted, or the returned user and counters are saved to preferences and a
 * profile-updated event is posted.
 */
package ru.dortalia.data;

import java.io.File;

import ru.dortalia.R;
import ru.dortalia.api.Api;
import ru.dortalia.data.profile.ProfileResponse;
import ru.dortalia.event.ShowErrorSnack;
import ru.dortalia.event.profile.ProfileHideShowFab;
import ru.dortalia.event.profile.ProfileHideShowProgress;
import ru.dortalia.event.profile.ProfileUpdated;
import ru.dortalia.pref.PrefWrapper;
import ru.dortalia.runnable.LoadCachedProfile;
import ru.dortalia.runnable.PrepareProfileDataList;
import ru.dortalia.runnable.UpdateProfile;

public class ProfileManager {

    public static final int CITY_ADD = 1;
    public static final int CITY_DELETE = 2;

    /**
     * No instances; all members are static.
     */
    private ProfileManager() {
    }

    public static void updateProfile() {
        new UpdateProfile().exec();
    }

    public static void prepareProfileDataList(ru.dortalia.data.profile.User pProfile, boolean pIsEditMode, int pCallerId) {
        new PrepareProfileDataList(pProfile, pCallerId).setIsInEditMode(pIsEditMode).exec();
    }

    public static void loadProfile(int pCallerId) {
        new LoadCachedProfile(pCallerId)
                .exec();
    }

    public static void uploadAvatar(final File pImage, final String pToken) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ProfileResponse response = Api.getInstance().uploadAvatar(pToken, pImage);

                // Posted with a 270 ms delay whether or not the call succeeded, so the UI leaves
                // its busy state in both cases.
                new ProfileHideShowProgress(false).postDelayed(270L);
                new ProfileHideShowFab(true).postDelayed(270L);

                if (response == null) {
                    new ShowErrorSnack(R.string.error_photo_network).post();
                } else {
                    // Saved before ProfileUpdated is posted, so the stored profile is already
                    // current when listeners receive the event.
                    PrefWrapper.getInstance().putProfile(response.getUser());
                    PrefWrapper.getInstance().putCounters(response.getCounters());

                    new ProfileUpdated(response.getUser()).post();
                }
            }
        }).start();
    }

    public static void deleteAvatar(final String pToken) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ProfileResponse response = Api.getInstance().deleteAvatar(pToken);

                new ProfileHideShowProgress(false).postDelayed(270L);
                new ProfileHideShowFab(true).postDelayed(270L);

                // A null response posts the delete error message and leaves the stored profile
                // unchanged.
                if (response == null) {
                    new ShowErrorSnack(R.string.error_photo_network_delete).post();
                } else {
                    PrefWrapper.getInstance().putProfile(response.getUser());
                    PrefWrapper.getInstance().putCounters(response.getCounters());

                    new ProfileUpdated(response.getUser()).post();
                }
            }
        }).start();
    }

    public static ru.dortalia.data.profile.User getProfile() {
        // Reads the profile from PrefWrapper, which the avatar calls keep up to date.
        return PrefWrapper.getInstance().getProfile();
    }
}
