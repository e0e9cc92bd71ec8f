// A stand-in for the Yandex MapKit class of the same name, which no registry serves.
package com.yandex.mapkit;

/** There is no map service here, so starting and stopping do nothing. */
public class MapKit {
    public void onStart() {
    }

    public void onStop() {
    }
}
