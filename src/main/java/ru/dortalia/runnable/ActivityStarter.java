/*
 * Runnable that opens the given activity class from the application context, with optional extras.
 * NEW_TASK is required when starting from a non-activity context; CLEAR_TOP closes activities
 * above an existing instance of the target.
 */
package ru.dortalia.runnable;

import android.content.Intent;
import android.os.Bundle;

import ru.dortalia.App;

public class ActivityStarter implements Runnable {

    private Class mActivityClass;

    public ActivityStarter(Class activityClass) {
        mActivityClass = activityClass;
    }

    @Override
    public void run() {
        run(new Bundle());
    }

    public void run(Bundle bundle) {
        Intent intent = new Intent(App.getInstance(), mActivityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        App.getInstance().startActivity(intent);
    }
}
