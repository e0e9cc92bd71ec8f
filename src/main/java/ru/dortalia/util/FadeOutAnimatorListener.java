package ru.dortalia.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the given view once its fade-out ends, as AnimationHelper.fadeOut leaves visibility to
 * the listener.
 */
public class FadeOutAnimatorListener extends AnimatorListenerAdapter {

    private final View mView;

    public FadeOutAnimatorListener(View view) {
        mView = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE frees the view's layout space; a cancelled fade also ends here and hides the view.
        mView.setVisibility(View.GONE);
    }
}
