/*
 * Base for app screens. onCreate inflates the subclass layout, registers the activity on the
 * default EventBus, initialises the image loader and sets up the toolbar. Bus handlers change the
 * toolbar title, hide the keyboard, run the logout sequence and finish a named activity class. The
 * activity unregisters from the bus in onDestroy. The snackbar helpers anchor to the toolbar, and
 * a resumed flag tracks the lifecycle.
 */
package ru.dortalia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.facebook.login.LoginManager;
import com.google.android.material.snackbar.Snackbar;

import de.greenrobot.event.EventBus;

import ru.dortalia.App;
import ru.dortalia.R;
import ru.dortalia.asynctask.OneSignalTask;
import ru.dortalia.event.FinishActivityEvent;
import ru.dortalia.event.main.ChangeTextBar;
import ru.dortalia.event.main.HideKeyboardPseudoEvent;
import ru.dortalia.event.main.LogoutEvent;
import ru.dortalia.listener.ActivityNavigationOnClickListener;
import ru.dortalia.pref.PrefWrapper;
import ru.dortalia.runnable.StarterLoginActivity;
import ru.dortalia.util.AppDrawableCompat;
import ru.dortalia.util.NotificationOpenedHandler;
import ru.dortalia.util.StaticLogger;
import ru.dortalia.util.TextHelper;
import ru.dortalia.util.imageloader.ImageLoaderConfigStorage;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    protected Toolbar toolbar;
    private boolean isResumedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int contentViewResId = getContentViewResId();
        // A subclass returning 0 skips everything after this point, so it gets no layout, no bus
        // registration and no toolbar; toolbar stays null and setTitle does nothing.
        if (contentViewResId == 0) {
            StaticLogger.debug(TAG, "ContentView is uninitialized: " + getClass().getSimpleName());
            return;
        }

        setContentView(contentViewResId);
        // Greenrobot EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ImageLoaderConfigStorage.getInstance().init(App.getInstance());
        initToolbar();
    }

    /**
     * Expects a view with id toolbar in the layout; without it the method returns early and
     * toolbar stays null.
     */
    protected void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            StaticLogger.debug(TAG, "Toolbar has not been found: " + getClass().getSimpleName());
            return;
        }
        setSupportActionBar(toolbar);

        AppDrawableCompat.setViewBackgroundDrawable(toolbar, R.drawable.toolbar_bg);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.toolbarTitleColor));
        setTitle(TextHelper.emptyIfNull(getToolbarTitle()));
        toolbar.setSubtitle(null);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        // The navigation listener is built from the concrete subclass, so the up action can differ
        // per screen.
        toolbar.setNavigationOnClickListener(ActivityNavigationOnClickListener.createListener(getClass()));
    }

    protected boolean isResumedState() {
        return isResumedState;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause and set after super.onResume, so isResumedState is true
        // only between a completed resume and the start of the next pause.
        isResumedState = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumedState = true;
    }

    protected void showMessageToUser(int resId) {
        showMessageToUser(getString(resId));
    }

    protected void showMessageToUser(String text) {
        Snackbar.make(getSnackbarView(), text, Snackbar.LENGTH_LONG).show();
    }

    protected void showAlertToUser(int resId) {
        showAlertToUser(getString(resId));
    }

    /**
     * Stays until dismissed; the OK action's listener is empty, so tapping it only closes the
     * snackbar.
     */
    protected void showAlertToUser(String text) {
        Snackbar.make(getSnackbarView(), text, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setActionTextColor(getResources().getColor(R.color.snackbarActionTextColor))
                .show();
    }

    protected void showErrorToUser(int resId) {
        showErrorToUser(getString(resId));
    }

    protected void showErrorToUser(String text) {
        Snackbar.make(getSnackbarView(), text, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Anchor for the message, alert and error helpers; subclasses may override it, while
     * showSnackError always uses the toolbar.
     */
    protected View getSnackbarView() {
        return toolbar;
    }

    protected void showSnackError(int resId) {
        showSnackError(getString(resId));
    }

    protected void showSnackError(String text) {
        Snackbar.make(toolbar, text, Snackbar.LENGTH_LONG).show();
    }

    protected abstract int getContentViewResId();

    protected String getToolbarTitle() {
        return null;
    }

    /**
     * Text takes precedence over the string id; with empty text and id 0 the title is left
     * unchanged. Activity.setTitle(int) ends in the overridden setTitle below.
     */
    public void onEventMainThread(ChangeTextBar e) {
        if (!TextUtils.isEmpty(e.getText())) {
            setTitle(e.getText());
        } else if (e.getStringId() != 0) {
            setTitle(e.getStringId());
        }
    }

    /**
     * Sets the toolbar title 100 ms later instead of the activity title, and does not call super;
     * with no toolbar the call is ignored.
     */
    @Override
    public void setTitle(final CharSequence title) {
        if (toolbar == null) {
            return;
        }

        toolbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                toolbar.setTitle(title);
            }
        }, 100);
    }

    private void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void onEventMainThread(HideKeyboardPseudoEvent e) {
        hideKeyboard();
    }

    /**
     * Clears the session in order: token, stored user, Facebook login, cached posts and profile
     * prefs, analytics user id, then the OneSignal task on its custom executor. The login screen
     * is posted after 100 ms and finish after 200 ms, so the login activity is started before this
     * one closes.
     */
    public void onEventMainThread(LogoutEvent e) {
        StaticLogger.debug(TAG, "Handling LogoutEvent");
        App.getInstance().getServiceContainer().getTokenRepository().set(null);
        App.getInstance().getServiceContainer().getUserRepository().forget();
        LoginManager.getInstance().logOut();
        PrefWrapper.getInstance().clearCachePostsList();
        PrefWrapper.getInstance().clearProfile();
        App.getInstance().getServiceContainer().getAnalytics().setUserId(null);
        new OneSignalTask().executeOnThreadCustomExecutor((Void) null);

        App.getInstance().getUiHandler().postDelayed(new StarterLoginActivity(), 100);
        App.getInstance().getUiHandler().postDelayed(() -> finish(), 200);
    }

    public void onEventMainThread(FinishActivityEvent e) {
        StaticLogger.debug(TAG, getClass().getSimpleName(), "onEventMainThread(FinishActivityEvent)");
        // Exact class identity: a subclass of the requested class does not match and stays open.
        if (e.getClazz() != getClass()) {
            return;
        }
        finish();
    }

    @Override
    public void finish() {
        // When SplashActivity.hasBeenCreated() is false, the default intent is started before this
        // activity closes.
        if (!SplashActivity.hasBeenCreated()) {
            NotificationOpenedHandler.startDefaultIntent();
        }
        try {
            super.finish();
        } catch (NullPointerException e) {
            ru.dortalia.util.ExceptionHandler.report(e);
        }
    }

    @Override
    protected void onDestroy() {
        StaticLogger.debug(TAG, "Destroying: " + this.getClass().getSimpleName());
        // Unregisters before super.onDestroy so no bus event reaches a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        StaticLogger.debug(TAG, "Destroyed: " + this.getClass().getSimpleName());
    }
}
