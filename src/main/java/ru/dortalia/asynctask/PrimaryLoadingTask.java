/*
 * Startup work run off the main thread. It flags loading in progress, sets up preferences, push
 * tags and the image loader, and refreshes the profile when a token is stored, clearing cached
 * data otherwise. Then it requests three Roboto typefaces, sets up the VK SDK once per process and
 * posts a DoFinish event.
 */
package ru.dortalia.asynctask;

import com.vk.sdk.VKSdk;

import ru.dortalia.App;
import ru.dortalia.States;
import ru.dortalia.data.ProfileManager;
import ru.dortalia.data.profile.UserRepository;
import ru.dortalia.event.DoFinish;
import ru.dortalia.pref.PrefWrapper;
import ru.dortalia.util.NetworkHelper;
import ru.dortalia.util.ResourcesUtil;
import ru.dortalia.util.TypefaceHelper;
import ru.dortalia.util.imageloader.ImageLoaderConfigStorage;

public class PrimaryLoadingTask extends CustomThreadAsyncTask<Void, Void, Void> {

    private static String VK_SDK_DEFAULT_API_VERSION = "5.21";

    public static final String VK_SDK_APP_ID = "com_vk_sdk_AppId";

    @Override
    protected Void doInBackground(Void... voids) {
        // Raised before any other step; this task never resets it.
        States.sInPrimaryLoadingProcess = true;

        PrefWrapper.getInstance().init(App.getInstance(), NetworkHelper.getUserId(App.getInstance()));

        // Started on the shared pool and not awaited, so the push tags may be sent after this task
        // has finished.
        new OneSignalTask().executeOnThreadCustomExecutor((Void) null);

        ImageLoaderConfigStorage.getInstance().init(App.getInstance().getApplicationContext());

        // With a stored token, the profile is updated and the user repository refreshed; without
        // one, the cached posts list and the profile are cleared from preferences.
        if (App.getInstance().getServiceContainer().getTokenRepository().isNotEmpty()) {
            ProfileManager.updateProfile();
            App.getInstance().getServiceContainer().getUserRepository().fresh(new UserRepository.Observer());
        } else {
            PrefWrapper.getInstance().clearCachePostsList();

            PrefWrapper.getInstance().clearProfile();
        }

        // The returned typefaces are discarded here; the calls just fetch them once at startup.
        TypefaceHelper.getInstance().getMediumRobotoTypeface();
        TypefaceHelper.getInstance().getRegularRobotoTypeface();
        TypefaceHelper.getInstance().getBoldRobotoTypeface();

        // The static flag keeps VK setup to one run per process even if this task runs again. A
        // missing app id resource reads as 0 and aborts the task with a RuntimeException.
        if (!States.sIsVkSdkInitialized) {
            final int appId = ResourcesUtil.getIntResByName(App.getInstance(), VK_SDK_APP_ID);

            if (0 == appId) {
                throw new RuntimeException("String <integer name=\"" + VK_SDK_APP_ID + "\">your_app_id</integer> did not find in your resources.xml");
            }

            // Uses "5.21" when the resource "com_vk_sdk_ApiVersion" is absent.
            String apiVersion = ResourcesUtil.getStringResByName(App.getInstance(), "com_vk_sdk_ApiVersion", VK_SDK_DEFAULT_API_VERSION);
            VKSdk.customInitialize(App.getInstance(), appId, apiVersion);
            States.sIsVkSdkInitialized = true;
        }

        // Posted last, after every step above, to signal that primary loading is done.
        new DoFinish(0).post();

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
