package ru.dortalia.util;

import android.animation.Animator;
import android.view.View;

/**
 * Хелпер для работы с анимацией
 */
public class AnimationHelper {

    /**
     * Проявляет view
     * @param view вью, которую нужно проявить
     * @param duration длительность
     * @param animatorListener слушатель анимации
     */
    public static void fadeIn(View view, long duration, Animator.AnimatorListener animatorListener) {
        // Alpha is reset to 0 before the view is shown, so the fade always starts fully
        // transparent, even if an earlier animation stopped partway.
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        // The animation starts on the next frame; the listener replaces any listener set before on
        // this view's animator.
        view.animate().alpha(1)
                .setDuration(duration)
                .setListener(animatorListener);
    }

    /**
     * Прячет view
     * @param view вью, которую нужно спрятать
     * @param duration длительность
     * @param animatorListener слушатель анимации
     */
    public static void fadeOut(View view, long duration, Animator.AnimatorListener animatorListener) {
        // Starts from fully opaque. Visibility is left unchanged, so hiding the view at the end is
        // up to the listener.
        view.setAlpha(1);
        view.animate().alpha(0)
                .setDuration(duration)
                .setListener(animatorListener);
    }
}
