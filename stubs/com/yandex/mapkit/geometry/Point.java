// A stand-in for the Yandex MapKit class of the same name, which no registry serves.
package com.yandex.mapkit.geometry;

public class Point {
    private double mLatitude;
    private double mLongitude;

    public Point() {
    }

    public Point(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
