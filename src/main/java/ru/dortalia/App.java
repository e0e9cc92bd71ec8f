/*
 * Starts the application process. onCreate stores the singleton, makes the main-thread handler and
 * a four-thread worker pool, plants a Timber debug tree, initialises Firebase, Facebook, OneSignal
 * (with a handler for opened notifications) and MapKit, hooks the MainActivity resume tracker, and
 * builds the service container last. Other classes reach all of this through getInstance(), which
 * returns null until onCreate has run. The static helpers open fragments inside the Fragmentable
 * activity from the application context.
 */
package ru.dortalia;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.onesignal.OneSignal;
import com.yandex.mapkit.MapKitFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.dortalia.activity.Fragmentable;
import ru.dortalia.activity.MainActivity;
import ru.dortalia.api.handshake.HandshakeServiceFactory;
import ru.dortalia.api.lecturer.LecturerServiceFactory;
import ru.dortalia.api.profile.ProfileServiceFactory;
import ru.dortalia.api.timetable.TimetableServiceFactory;
import ru.dortalia.api.vacancy.VacancyServiceFactory;
import ru.dortalia.consts.BaseApiConst;
import ru.dortalia.data.Contactable;
import ru.dortalia.data.KeyValueStorage;
import ru.dortalia.data.Vacancy;
import ru.dortalia.data.handshake.HandshakeRepository;
import ru.dortalia.data.lecturer.LecturerListRepository;
import ru.dortalia.data.profile.UserRepository;
import ru.dortalia.data.timetable.TimetableRepository;
import ru.dortalia.fragments.ContactableFragment;
import ru.dortalia.fragments.VacancyFragment;
import ru.dortalia.service.logger.TimberLogger;
import ru.dortalia.util.NotificationOpenedHandler;
import timber.log.Timber;

/**
 * The application: builds the service container, sets up the SDKs and holds the shared UI
 * handler and worker pool.
 */
public class App extends Application {

    /**
     * Set in onCreate; every static helper here that touches it, and Env through getInstance,
     * depends on onCreate having run first.
     */
    private static App sInstance;

    private ServiceContainer mServiceContainer;
    /**
     * Bound to the main looper, so a Runnable posted to it runs on the UI thread whatever thread
     * posts it.
     */
    private Handler mUiHandler;
    private ThreadPoolExecutor mThreadPoolExecutor;
    /**
     * Written only by MainActivityResumedTracker: true between MainActivity's onResume and
     * onPause.
     */
    private boolean mMainActivityResumed;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mUiHandler = new Handler(Looper.getMainLooper());
        // Core and maximum sizes are both 4 and the queue is unbounded, so at most four tasks run
        // at once and the rest wait in order; the 30-second keep-alive only applies to threads
        // beyond the core size, and there are none.
        mThreadPoolExecutor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

        Timber.plant(new Timber.DebugTree());
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);
        OneSignal.startInit(this).setNotificationOpenedHandler(new NotificationOpenedHandler()).init();
        MapKitFactory.setApiKey(getString(R.string.yandex_mapkit_api_key));
        // Registered before any activity exists, so the first MainActivity resume is seen.
        registerActivityLifecycleCallbacks(new MainActivityResumedTracker());

        // Runs after the SDKs and the handler are set up.
        buildServiceContainer();
    }

    private void buildServiceContainer() {
        String api = getString(R.string.api_base_url).replaceAll("/+$", "");
        // One private preferences file named "storage" backs the key-value storage handed to
        // several repositories below.
        KeyValueStorage keyValueStorage = new KeyValueStorage(getSharedPreferences("storage", MODE_PRIVATE));
        ServiceContainer.Builder builder = ServiceContainer.Builder.newInstance()
                .setLogger(new TimberLogger())
                .setKeyValueStorage(keyValueStorage);
        // Assigned before the repositories are made: TimetableRepository calls back into it.
        mServiceContainer = builder.build();
        ServiceContainer container = mServiceContainer;
        // Each service gets its own base URL, the trimmed root plus a path such as
        // "/students/api/lecturers"; the profile, vacancy, lecturer and timetable factories also
        // take the token repository.
        builder.setHandshakeService(new HandshakeServiceFactory(api + BaseApiConst.PATH_HANDSHAKE).create())
                .setHandshakeRepository(new HandshakeRepository(container.getHandshakeService(), keyValueStorage))
                .setProfileService(new ProfileServiceFactory(api + BaseApiConst.PATH_PROFILE, container.getTokenRepository()).create())
                .setUserRepository(new UserRepository(container.getProfileService()))
                .setVacancyService(new VacancyServiceFactory(api + BaseApiConst.PATH_VACANCIES_LIST, container.getTokenRepository()).create())
                .setLecturerService(new LecturerServiceFactory(api + "/students/api/lecturers", container.getTokenRepository()).create())
                .setLecturerListRepository(new LecturerListRepository(container.getLecturerService(), keyValueStorage))
                .setTimetableRepository(new TimetableRepository(new TimetableServiceFactory(api + "/students/api/timetable",
                        container.getTokenRepository()).create(), keyValueStorage));
    }

    public ServiceContainer getServiceContainer() {
        return mServiceContainer;
    }

    public Handler getUiHandler() {
        return mUiHandler;
    }

    public ThreadPoolExecutor getThreadPoolExecutor() {
        return mThreadPoolExecutor;
    }

    public boolean isMainActivityResumed() {
        return mMainActivityResumed;
    }

    public boolean isSplashLogoEnabled() {
        return getResources().getBoolean(R.bool.splash_logo_enabled);
    }

    public boolean openMenuItemInfoOutside() {
        return getResources().getBoolean(R.bool.open_menu_item_info_outside);
    }

    public boolean openMenuItemInfoInCustomChromeTabs() {
        return getResources().getBoolean(R.bool.open_menu_item_info_in_custom_chrome_tabs);
    }

    public boolean openMenuItemInfoInWebView() {
        return getResources().getBoolean(R.bool.open_menu_item_info_in_web_view);
    }

    public void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is passed both as the clip's label and as its content.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    public void showToast(int resId, Context context) {
        // The toast uses the caller's context, not the application.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * @return the maker and model, e.g. "samsung SM-G935F", for the User-Agent
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static boolean isIntentResolved(Context context, Intent intent) {
        // resolveActivity returns null when no installed activity can handle the intent, so
        // callers can check this before startActivity instead of meeting
        // ActivityNotFoundException.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Shown in place of an empty property; a constant, so it is safe in static initialisers.
     */
    public static String getDefaultPropertyValuePlaceholder() {
        return "—";
    }

    public static void startFragmentableActivity(String fragmentClassName, Bundle arguments) {
        // Started from the application context rather than an activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is added below; Android requires it in that case.
        Intent intent = new Intent(sInstance, Fragmentable.class);
        // Fragmentable reads the fragment class name and its arguments bundle from these two
        // extras.
        intent.putExtra(Fragmentable.ARGUMENT_FRAGMENT_CLASS, fragmentClassName);
        intent.putExtra(Fragmentable.ARGUMENT_FRAGMENT_ARGUMENTS, arguments);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sInstance.startActivity(intent);
    }

    public static void showContactable(Contactable contactable) {
        ContactableFragment.start(contactable);
    }

    /**
     * Opens the vacancy by id, so VacancyFragment fetches a fresh copy.
     */
    public static void showVacancy(Vacancy vacancy) {
        Bundle arguments = new Bundle();
        // Only the id and the title go into the bundle, not the Vacancy object itself.
        arguments.putInt(VacancyFragment.ARGUMENT_VACANCY_ID, vacancy.getId());
        arguments.putString(Fragmentable.ARGUMENT_FRAGMENT_TITLE, vacancy.getTitle());
        startFragmentableActivity(VacancyFragment.class.getName(), arguments);
    }

    /**
     * An inner class so it can write the outer mMainActivityResumed; the empty callbacks exist
     * only because the interface declares them.
     */
    private class MainActivityResumedTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            if (activity instanceof MainActivity) {
                mMainActivityResumed = true;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Pausing any other activity leaves the flag alone, so it follows MainActivity only.
            if (activity instanceof MainActivity) {
                mMainActivityResumed = false;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
