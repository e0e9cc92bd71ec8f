package ru.dortalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Loading indicator declared in layouts: a spinning ProgressBar centred in the area the layout
 * gives this view. Callers only show and hide it with setVisibility.
 */
public class ProgressView extends FrameLayout {

    /**
     * Only the XML constructor exists, so the view can only come from a layout.
     */
    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // Wrap-content with CENTER keeps the spinner its own size in the middle of whatever area
        // the layout gives.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
