/*
 * A lazily built singleton creates both display option sets in its constructor. init gives the
 * image set to the global ImageLoader as its default, and callers fetch either set through the
 * getters for their own display calls.
 */
package ru.dortalia.util.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import ru.dortalia.R;

/**
 * Initialises Universal Image Loader once and holds the display options of logos and avatars.
 */
public class ImageLoaderConfigStorage {

    /**
     * Shows the placeholder for an empty URI or a failed load, and caches images in memory and on
     * disk.
     */
    private final DisplayImageOptions mConfigImage;
    private final DisplayImageOptions mConfigMenuAvatar;

    private ImageLoaderConfigStorage() {
        mConfigImage = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_image_placeholder)
                .showImageOnFail(R.drawable.bg_image_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Same caching as mConfigImage, with the avatar placeholder instead.
        mConfigMenuAvatar = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_avatar_placeholder)
                .showImageOnFail(R.drawable.img_avatar_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static ImageLoaderConfigStorage getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Called from every activity's onCreate and from the primary loading; only the first call
     * initialises the loader.
     */
    public synchronized void init(Context context) {
        // Being synchronized keeps two threads from both passing this check before either one has
        // initialised the loader.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        // The application context is used so the global loader does not keep whichever activity
        // happened to call first.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(mConfigImage)
                .build());
    }

    public DisplayImageOptions getConfigImage() {
        return mConfigImage;
    }

    public DisplayImageOptions getConfigMenuAvatar() {
        return mConfigMenuAvatar;
    }

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final ImageLoaderConfigStorage INSTANCE = new ImageLoaderConfigStorage();
    }
}
