/*
 * Animation listener that makes the given view visible once the animation ends; start and repeat
 * are ignored.
 */
package ru.dortalia.listener;

import android.view.View;
import android.view.animation.Animation;

public class EventFabAnimationListener implements Animation.AnimationListener {

    private final View mView;

    public EventFabAnimationListener(View view) {
        mView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A null view is allowed and is simply skipped.
        if (mView != null) mView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
