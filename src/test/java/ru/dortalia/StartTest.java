/*
 * Checks where SplashActivity leads and how it copes with lifecycle churn and a backend that is
 * down. Each test starts the splash and reads the next started intent to see the screen it chose:
 * LoginActivity without a stored user, MainActivity after signIn.
 */
package ru.dortalia;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ru.dortalia.activity.LoginActivity;
import ru.dortalia.activity.MainActivity;
import ru.dortalia.activity.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    private Intent startFromSplash() {
        start(SplashActivity.class, null);
        return nextStartedActivity();
    }

    @Test
    public void withoutStoredUserSplashLeadsToLogin() {
        assertEquals(LoginActivity.class.getName(), startFromSplash().getComponent().getClassName());
    }

    @Test
    public void withStoredUserSplashLeadsToMain() {
        signIn(IVAN);
        assertEquals(MainActivity.class.getName(), startFromSplash().getComponent().getClassName());
    }

    @Test
    public void splashPausedAndResumedWhileLoadingStartsTheNextScreenOnce() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Through the handshake, the loading and the delay before the next screen.
        while (!splash.get().isFinishing()) {
            splash.pause().resume();
            settle(50);
        }
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // Another 500 ms must start nothing more, so a second launch queued by a restart would
        // fail the null check.
        settle(500);
        assertNull(shadowOf(app()).getNextStartedActivity());
        splash.pause().stop().destroy();
    }

    @Test
    public void backendDownShowsRetryThatWorksOnceItIsUp() {
        server.stop();
        SplashActivity splash = start(SplashActivity.class, null);
        View[] retry = new View[1];
        // The one-element array carries the found view out of the lambda.
        waitUntil(() -> (retry[0] = findByText(splash.getWindow().getDecorView(), splash.getString(R.string.retry))) != null);
        assertTrue(visibleTexts(splash).contains(splash.getString(R.string.connection_error)));

        // A server started again on the same port lets the retry click carry on to login.
        server = studentsapi.StudentsApiServer.start(8765);
        retry[0].performClick();
        Intent next = nextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
