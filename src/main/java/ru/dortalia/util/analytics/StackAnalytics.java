package ru.dortalia.util.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import ru.dortalia.App;
import ru.dortalia.interfaces.IAnalytics;

/**
 * The app's default analytics sink: hands every event and the user id on to Firebase Analytics,
 * which is looked up on first use, not when the container is built.
 */
public class StackAnalytics implements IAnalytics {

    private FirebaseAnalytics mFirebaseAnalytics;

    public StackAnalytics() {
    }

    private FirebaseAnalytics getFirebaseAnalytics() {
        // Looked up on the first event or user id, which needs App to exist; later calls reuse the
        // same instance.
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(App.getInstance());
        }
        return mFirebaseAnalytics;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        getFirebaseAnalytics().logEvent(name, params);
    }

    @Override
    public void setUserId(String userId) {
        getFirebaseAnalytics().setUserId(userId);
    }
}
