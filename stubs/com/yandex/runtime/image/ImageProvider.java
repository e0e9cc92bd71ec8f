// A stand-in for the Yandex MapKit runtime class of the same name, which no registry serves.
package com.yandex.runtime.image;

import android.graphics.Bitmap;

public class ImageProvider {
    /**
     * Ignores the bitmap, so this provider holds no image, unlike MapKit's.
     */
    public static ImageProvider fromBitmap(Bitmap image) {
        return new ImageProvider();
    }
}
