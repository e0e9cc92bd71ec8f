// A stand-in for android-image-cropper, which no registry serves: the request builder and the result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * {@code CropImage.activity()...start(activity)} starts {@link CropImageActivity} for
 * {@link #CROP_IMAGE_ACTIVITY_REQUEST_CODE}; read its result with {@link #getActivityResult(Intent)}.
 */
public final class CropImage {
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    public static final String EXTRA_CROP_SHAPE = "CROP_IMAGE_EXTRA_CROP_SHAPE";
    public static final String EXTRA_FIX_ASPECT_RATIO = "CROP_IMAGE_EXTRA_FIX_ASPECT_RATIO";
    public static final String EXTRA_ASPECT_RATIO_X = "CROP_IMAGE_EXTRA_ASPECT_RATIO_X";
    public static final String EXTRA_ASPECT_RATIO_Y = "CROP_IMAGE_EXTRA_ASPECT_RATIO_Y";
    public static final String EXTRA_GUIDELINES_COLOR = "CROP_IMAGE_EXTRA_GUIDELINES_COLOR";
    public static final String EXTRA_BORDER_LINE_COLOR = "CROP_IMAGE_EXTRA_BORDER_LINE_COLOR";
    public static final String EXTRA_ALLOW_FLIPPING = "CROP_IMAGE_EXTRA_ALLOW_FLIPPING";
    public static final String EXTRA_MIN_CROP_RESULT_WIDTH = "CROP_IMAGE_EXTRA_MIN_CROP_RESULT_WIDTH";
    public static final String EXTRA_MIN_CROP_RESULT_HEIGHT = "CROP_IMAGE_EXTRA_MIN_CROP_RESULT_HEIGHT";
    public static final String EXTRA_OUTPUT_COMPRESS_FORMAT = "CROP_IMAGE_EXTRA_OUTPUT_COMPRESS_FORMAT";
    public static final String EXTRA_OUTPUT_COMPRESS_QUALITY = "CROP_IMAGE_EXTRA_OUTPUT_COMPRESS_QUALITY";

    private CropImage() {
    }

    /** A request that first lets the user pick the image. */
    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** The result in a crop activity's result intent, or null (e.g. when the pick was cancelled). */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT);
    }

    /** Keeps the crop settings; the default is a free 1:1 rectangle, JPEG at quality 90. */
    public static final class ActivityBuilder {
        private CropImageView.CropShape mCropShape = CropImageView.CropShape.RECTANGLE;
        private boolean mFixAspectRatio;
        private int mAspectRatioX = 1;
        private int mAspectRatioY = 1;
        private int mGuidelinesColor;
        private int mBorderLineColor;
        private boolean mAllowFlipping = true;
        private int mMinCropResultWidth;
        private int mMinCropResultHeight;
        private Bitmap.CompressFormat mOutputCompressFormat = Bitmap.CompressFormat.JPEG;
        private int mOutputCompressQuality = 90;

        private ActivityBuilder() {
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            mCropShape = cropShape;
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            mFixAspectRatio = fixAspectRatio;
            return this;
        }

        public ActivityBuilder setGuidelinesColor(int color) {
            mGuidelinesColor = color;
            return this;
        }

        public ActivityBuilder setBorderLineColor(int color) {
            mBorderLineColor = color;
            return this;
        }

        public ActivityBuilder setAllowFlipping(boolean allowFlipping) {
            mAllowFlipping = allowFlipping;
            return this;
        }

        public ActivityBuilder setMinCropResultSize(int width, int height) {
            mMinCropResultWidth = width;
            mMinCropResultHeight = height;
            return this;
        }

        public ActivityBuilder setOutputCompressFormat(Bitmap.CompressFormat format) {
            mOutputCompressFormat = format;
            return this;
        }

        public ActivityBuilder setOutputCompressQuality(int quality) {
            mOutputCompressQuality = quality;
            return this;
        }

        /** The intent that opens {@link CropImageActivity} with these settings. */
        public Intent getIntent(Context context) {
            // Each setting goes in its own flat extra, and nothing is checked before the start;
            // the library puts its options into one object in a bundle and validates them first,
            // throwing on bad values.
            return new Intent(context, CropImageActivity.class)
                    .putExtra(EXTRA_CROP_SHAPE, mCropShape.name())
                    .putExtra(EXTRA_FIX_ASPECT_RATIO, mFixAspectRatio)
                    .putExtra(EXTRA_ASPECT_RATIO_X, mAspectRatioX)
                    .putExtra(EXTRA_ASPECT_RATIO_Y, mAspectRatioY)
                    .putExtra(EXTRA_GUIDELINES_COLOR, mGuidelinesColor)
                    .putExtra(EXTRA_BORDER_LINE_COLOR, mBorderLineColor)
                    .putExtra(EXTRA_ALLOW_FLIPPING, mAllowFlipping)
                    .putExtra(EXTRA_MIN_CROP_RESULT_WIDTH, mMinCropResultWidth)
                    .putExtra(EXTRA_MIN_CROP_RESULT_HEIGHT, mMinCropResultHeight)
                    .putExtra(EXTRA_OUTPUT_COMPRESS_FORMAT, mOutputCompressFormat.name())
                    .putExtra(EXTRA_OUTPUT_COMPRESS_QUALITY, mOutputCompressQuality);
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** The cropped image's file URI, or the error that stopped the crop. */
    public static final class ActivityResult implements Parcelable {
        private final Uri mUri;
        private final Exception mError;

        public ActivityResult(Uri uri, Exception error) {
            mUri = uri;
            mError = error;
        }

        public Uri getUri() {
            return mUri;
        }

        public Exception getError() {
            return mError;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(mUri, flags);
            dest.writeSerializable(mError);
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in.readParcelable(Uri.class.getClassLoader()),
                        (Exception) in.readSerializable());
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
