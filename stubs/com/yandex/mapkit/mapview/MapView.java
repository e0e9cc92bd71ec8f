// A stand-in for the Yandex MapKit class of the same name, which no registry serves.
package com.yandex.mapkit.mapview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yandex.mapkit.map.Map;

/** A plain View that draws nothing; its {@link Map} keeps the camera and the placemarks. */
public class MapView extends View {
    private final Map mMap = new Map();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Map getMap() {
        return mMap;
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
