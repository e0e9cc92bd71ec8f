/*
 * Loads drawables by resource id through three fallbacks and applies them to views. getDrawable
 * tries AppCompatResources, then ContextCompat, then VectorDrawableCompat, moving on at each
 * Resources.NotFoundException. findDrawable wraps getDrawable and returns null instead of
 * throwing, and each setter passes that result to the view.
 */
package ru.dortalia.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public class AppDrawableCompat {

    public static Drawable getDrawable(Context context, int resId) {
        try {
            return AppCompatResources.getDrawable(context, resId);
        } catch (Resources.NotFoundException e) {
            try {
                return ContextCompat.getDrawable(context, resId);
            } catch(Resources.NotFoundException e1) {
                // Last attempt; if it also throws NotFoundException, the exception leaves
                // getDrawable and is caught in findDrawable.
                return VectorDrawableCompat.create(context.getResources(), resId, context.getTheme());
            }
        }
    }

    public static Drawable findDrawable(Context context, int resId) {
        try {
            return getDrawable(context, resId);
        } catch (Resources.NotFoundException e) {
            // This null reaches the setters, so a missing resource clears the background or image
            // and does not throw.
            return null;
        }
    }

    public static void setViewBackgroundDrawable(View view, int resId) {
        Context context = view.getContext();
        view.setBackground(findDrawable(context, resId));
    }

    /**
     * Looks up the drawable with the given context, not the ImageView's own context as the
     * overload below does.
     */
    public static void setImageDrawable(ImageView imageView, Context context, int resId) {
        imageView.setImageDrawable(findDrawable(context, resId));
    }

    public static void setImageDrawable(ImageView imageView, int resId) {
        Context context = imageView.getContext();
        imageView.setImageDrawable(findDrawable(context, resId));
    }
}
