package ru.dortalia;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import ru.dortalia.activity.LoginActivity;
import ru.dortalia.activity.MainActivity;
import ru.dortalia.activity.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
    public void backendDownShowsRetryThatWorksOnceItIsUp() {
        server.stop();
        SplashActivity splash = start(SplashActivity.class, null);
        View[] retry = new View[1];
        waitUntil(() -> (retry[0] = findByText(splash.getWindow().getDecorView(), splash.getString(R.string.retry))) != null);
        assertTrue(visibleTexts(splash).contains(splash.getString(R.string.connection_error)));

        server = studentsapi.StudentsApiServer.start(8765);
        retry[0].performClick();
        Intent next = nextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
