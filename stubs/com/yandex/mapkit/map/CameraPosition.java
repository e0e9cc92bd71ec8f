// A stand-in for the Yandex MapKit class of the same name, which no registry serves.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

public class CameraPosition {
    private final Point mTarget;
    private final float mZoom;
    private final float mAzimuth;
    private final float mTilt;

    public CameraPosition(Point target, float zoom, float azimuth, float tilt) {
        mTarget = target;
        mZoom = zoom;
        mAzimuth = azimuth;
        mTilt = tilt;
    }

    public Point getTarget() {
        return mTarget;
    }

    public float getZoom() {
        return mZoom;
    }

    public float getAzimuth() {
        return mAzimuth;
    }

    public float getTilt() {
        return mTilt;
    }
}
