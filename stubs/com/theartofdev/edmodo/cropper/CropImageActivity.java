// A stand-in for android-image-cropper, which no registry serves: its crop activity, without a crop UI.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick an image ({@code ACTION_GET_CONTENT}, for
 * {@link CropImage#PICK_IMAGE_CHOOSER_REQUEST_CODE}), then crops its centred part of the requested
 * aspect ratio, scales it up to at least the minimum result size and writes it to the cache dir.
 * Finishes with RESULT_OK, {@link CropImage#CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE} or RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Offers only the system content picker for images, with no camera option, and ignores
            // any source image passed in the intent; the library's activity picks only when it has
            // no source, and its chooser also lists camera apps.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(pick, CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
        } else {
            CropImage.ActivityResult result;
            try {
                result = new CropImage.ActivityResult(crop(data.getData()), null);
            } catch (IOException | RuntimeException e) {
                result = new CropImage.ActivityResult(null, e);
            }
            setResult(result.getError() == null ? RESULT_OK : CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                    new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result));
        }
        finish();
    }

    private Uri crop(Uri source) throws IOException {
        Intent options = getIntent();
        Bitmap image;
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("Не удалось открыть изображение: " + source);
        }
        try {
            image = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (image == null) {
            throw new IOException("Не удалось прочитать изображение: " + source);
        }

        int width = image.getWidth();
        int height = image.getHeight();
        if (options.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false)) {
            int ratioX = options.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_X, 1);
            int ratioY = options.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_Y, 1);
            if ((long) width * ratioY > (long) height * ratioX) {
                width = Math.max(1, (int) ((long) height * ratioX / ratioY));
            } else {
                height = Math.max(1, (int) ((long) width * ratioY / ratioX));
            }
        }
        // The crop here is the largest centred area of the requested ratio, which the user cannot
        // move or resize; in the library the user moves and resizes the crop window.
        Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2,
                (image.getHeight() - height) / 2, width, height);

        int minWidth = options.getIntExtra(CropImage.EXTRA_MIN_CROP_RESULT_WIDTH, 0);
        int minHeight = options.getIntExtra(CropImage.EXTRA_MIN_CROP_RESULT_HEIGHT, 0);
        if (width < minWidth || height < minHeight) {
            double scale = Math.max((double) minWidth / width, (double) minHeight / height);
            cropped = Bitmap.createScaledBitmap(cropped,
                    Math.max(minWidth, (int) Math.round(width * scale)),
                    Math.max(minHeight, (int) Math.round(height * scale)), true);
        }

        String formatName = options.getStringExtra(CropImage.EXTRA_OUTPUT_COMPRESS_FORMAT);
        Bitmap.CompressFormat format = formatName == null
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(formatName);
        String extension = format == Bitmap.CompressFormat.JPEG ? ".jpg"
                : format == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
        File file = File.createTempFile("cropped", extension, getCacheDir());
        OutputStream out = new FileOutputStream(file);
        try {
            if (!cropped.compress(format, options.getIntExtra(CropImage.EXTRA_OUTPUT_COMPRESS_QUALITY, 90), out)) {
                throw new IOException("Не удалось сохранить изображение");
            }
        } finally {
            out.close();
        }
        return Uri.fromFile(file);
    }
}
