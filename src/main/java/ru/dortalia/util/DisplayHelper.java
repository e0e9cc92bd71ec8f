package ru.dortalia.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DisplayHelper {

    /**
     * Draws the drawable, e.g. a vector icon, at its intrinsic size into a new bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable must report a positive intrinsic width and height; createBitmap throws for
        // the -1 that size-less drawables give.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without these bounds the drawable would draw with whatever bounds it had before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
