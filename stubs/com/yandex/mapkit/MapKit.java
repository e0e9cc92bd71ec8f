// A stand-in for the Yandex MapKit class of the same name, which no registry serves.
package com.yandex.mapkit;

/** There is no map service here, so starting and stopping only count. */
public class MapKit {
    private int mStartedCount;

    public void onStart() {
        mStartedCount++;
    }

    public void onStop() {
        mStartedCount--;
    }

    /** How many onStart calls are not yet matched by onStop. */
    public int getStartedCount() {
        return mStartedCount;
    }
}
