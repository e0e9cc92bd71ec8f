// A stand-in for the Yandex MapKit runtime class of the same name, which no registry serves.
package com.yandex.runtime.image;

import android.graphics.Bitmap;

public class ImageProvider {
    private final Bitmap mImage;

    private ImageProvider(Bitmap image) {
        mImage = image;
    }

    public static ImageProvider fromBitmap(Bitmap image) {
        return new ImageProvider(image);
    }

    public Bitmap getImage() {
        return mImage;
    }
}
