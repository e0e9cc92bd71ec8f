/*
 * Click listener that does not start an activity itself: it posts a FinishActivityEvent built from
 * the stored activity class, and whatever handles that event acts on it. Instances are made only
 * through the static factory, since the constructor is private.
 */
package ru.dortalia.listener;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ru.dortalia.activity.BaseActivity;
import ru.dortalia.event.FinishActivityEvent;

public class ActivityNavigationOnClickListener<T extends AppCompatActivity>
        implements View.OnClickListener {

    private final Class<? extends AppCompatActivity> clazz;

    public static <T extends BaseActivity> ActivityNavigationOnClickListener<? extends AppCompatActivity> createListener(Class<? extends AppCompatActivity> clazz) {
        return new ActivityNavigationOnClickListener<>(clazz);
    }

    private ActivityNavigationOnClickListener(Class<? extends AppCompatActivity> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onClick(View view) {
        FinishActivityEvent.createFinishActivityEvent(clazz).post();
    }

}
