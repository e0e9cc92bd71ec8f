// A stand-in for the Yandex MapKit class of the same name, which no registry serves.
package com.yandex.mapkit;

import android.content.Context;

public class MapKitFactory {
    private static String sApiKey;
    private static MapKit sInstance;

    public static void setApiKey(String apiKey) {
        sApiKey = apiKey;
    }

    public static void initialize(Context context) {
        if (sInstance == null) {
            sInstance = new MapKit();
        }
    }

    /** Like MapKit's, fails when {@link #initialize(Context)} has not run yet. */
    public static MapKit getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("MapKitFactory.initialize was not called");
        }
        return sInstance;
    }
}
