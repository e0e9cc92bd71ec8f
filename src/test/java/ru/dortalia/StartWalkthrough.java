package ru.dortalia;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import ru.dortalia.activity.SplashActivity;

/**
 * The README's start command: starts the app as a user does, from the launcher activity with the
 * backend stand-in running, and prints what each screen shows. Not part of the normal test run.
 */
public class StartWalkthrough extends AppTestCase {

    private static void print(Activity activity) {
        // Prints one header line per screen, then its visible texts indented below it.
        System.out.println("== " + activity.getClass().getSimpleName() + " | " + activity.getTitle());
        for (String text : visibleTexts(activity)) {
            System.out.println("   " + text);
        }
    }

    @Test
    public void splashThenLogin() throws Exception {
        Activity splash = start(SplashActivity.class, null);
        print(splash);
        Intent next = nextStartedActivity();
        // The next screen is the one the splash chose: login without a stored user. Its class is
        // read from the intent.
        Activity screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        print(screen);
    }
}
