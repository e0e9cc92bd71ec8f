// A stand-in for the Yandex MapKit class of the same name, which no registry serves.
package com.yandex.mapkit.map;

/** Renders nothing: keeps the camera position, and the map objects. */
public class Map {
    private final MapObjectCollection mMapObjects = new MapObjectCollection();
    private CameraPosition mCameraPosition;

    /**
     * Only stores the position here; no camera moves, since nothing is drawn.
     */
    public void move(CameraPosition cameraPosition) {
        mCameraPosition = cameraPosition;
    }

    /** The position given to the last {@link #move(CameraPosition)}, or null before any. */
    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    /**
     * Ignored here, while MapKit turns rotate gestures on or off.
     */
    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public MapObjectCollection getMapObjects() {
        return mMapObjects;
    }
}
