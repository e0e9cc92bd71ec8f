/*
 * Lazily loads and caches three Roboto typefaces from the app's assets through one process-wide
 * instance created by the holder idiom. If a load fails, the platform default typeface is returned
 * without being cached, so the next call tries the asset again.
 */
package ru.dortalia.util;

import android.graphics.Typeface;

import ru.dortalia.App;

public class TypefaceHelper {

    /**
     * Null until the first successful load, then reused on every later call.
     */
    private Typeface regularRobotoTypeface;
    private Typeface mediumRobotoTypeface;
    private Typeface boldRobotoTypeface;

    private TypefaceHelper() {

    }

    /**
     * The holder class, and so the instance, is initialised on the first call; JVM class
     * initialisation makes that step thread safe.
     */
    public static TypefaceHelper getInstance() {
        return TypefaceHelper.InstanceHolder.INSTANCE;
    }

    public Typeface getRegularRobotoTypeface() {
        if (regularRobotoTypeface == null) {
            try {
                regularRobotoTypeface = Typeface.createFromAsset(App.getInstance().getAssets(), "fonts/roboto/roboto_regular.ttf");
            } catch (Exception e) {
                e.printStackTrace();
                // Not stored in the field, so a later call retries loading the font.
                return Typeface.DEFAULT;
            }
        }
        return regularRobotoTypeface;
    }

    public Typeface getMediumRobotoTypeface() {
        if (mediumRobotoTypeface == null) {
            try {
                mediumRobotoTypeface = Typeface.createFromAsset(App.getInstance().getAssets(), "fonts/roboto/roboto_medium.ttf");
            } catch (Exception e) {
                e.printStackTrace();
                return Typeface.DEFAULT;
            }
        }
        return mediumRobotoTypeface;
    }

    public Typeface getBoldRobotoTypeface() {
        if (boldRobotoTypeface == null) {
            try {
                boldRobotoTypeface = Typeface.createFromAsset(App.getInstance().getAssets(), "fonts/roboto/roboto_bold.ttf");
            } catch (Exception e) {
                e.printStackTrace();
                return Typeface.DEFAULT;
            }
        }
        return boldRobotoTypeface;
    }

    /**
     * Its static field is created only when this class is first touched from getInstance.
     */
    private static class InstanceHolder {
        private static final TypefaceHelper INSTANCE = new TypefaceHelper();
    }
}
