// A stand-in for the Yandex MapKit class of the same name, which no registry serves.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.ui_view.ViewProvider;

/** A point, with its view when it has one; {@link #tap()} does what a user's tap on it would. */
public class PlacemarkMapObject extends MapObject {
    private final Point mGeometry;
    private ViewProvider mView;

    PlacemarkMapObject(Point geometry) {
        mGeometry = geometry;
    }

    public Point getGeometry() {
        return mGeometry;
    }

    public void setView(ViewProvider view) {
        mView = view;
    }

    public ViewProvider getView() {
        return mView;
    }

    /** Calls the tap listeners in order until one handles the tap; true if one did. */
    public boolean tap() {
        for (MapObjectTapListener listener : mTapListeners.toArray(new MapObjectTapListener[0])) {
            if (listener.onMapObjectTap(this, mGeometry)) {
                return true;
            }
        }
        return false;
    }
}
