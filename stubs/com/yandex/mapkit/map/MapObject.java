// A stand-in for the Yandex MapKit class of the same name, which no registry serves.
package com.yandex.mapkit.map;

import java.util.ArrayList;
import java.util.List;

/** Keeps its user data and tap listeners (strongly, unlike MapKit, which holds them weakly). */
public class MapObject {
    protected final List<MapObjectTapListener> mTapListeners = new ArrayList<>();
    private Object mUserData;

    public Object getUserData() {
        return mUserData;
    }

    public void setUserData(Object userData) {
        mUserData = userData;
    }

    public void addTapListener(MapObjectTapListener listener) {
        mTapListeners.add(listener);
    }
}
