// A stand-in for android-image-cropper, which no registry serves: only the crop shapes of its CropImageView.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    private CropImageView() {
    }
}
