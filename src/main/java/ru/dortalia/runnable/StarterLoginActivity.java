package ru.dortalia.runnable;

import ru.dortalia.activity.LoginActivity;

/**
 * Opens LoginActivity from the application context.
 */
public class StarterLoginActivity extends ActivityStarter {

    public StarterLoginActivity() {
        // The target class is all this starter adds to ActivityStarter.
        super(LoginActivity.class);
    }
}
