/*
 * A Yandex MapKit point that must be built from latitude and longitude, because the no-argument
 * constructor throws.
 */
package ru.dortalia.data.map;

public class Point extends com.yandex.mapkit.geometry.Point {
    public Point(double latitude, double longitude) {
        super(latitude, longitude);
    }

    public Point() {
        throw new IllegalArgumentException("Default constructor is forbidden");
    }
}
