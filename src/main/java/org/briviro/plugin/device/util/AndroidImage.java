package org.briviro.plugin.device.util;

import android.graphics.Bitmap;

import unnamed.Canvas2;
import unnamed.ImageSource;

/**
 * An image over an Android Bitmap. The game reads getHeight() as the width in pixels and
 * getWidth() as the height, so the two accessors answer that way round; the Bitmap itself keeps
 * its true width and height.
 */
public class AndroidImage extends ImageSource {

    private final Bitmap bitmap;
    private final boolean mutable;

    public AndroidImage(Bitmap bitmap, boolean mutable) {
        this.bitmap = bitmap;
        this.mutable = mutable;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    /** The height of the bitmap. */
    @Override
    public final int getWidth() {
        return bitmap.getHeight();
    }

    /** The width of the bitmap. */
    @Override
    public final int getHeight() {
        return bitmap.getWidth();
    }

    @Override
    public final boolean isMutable() {
        return mutable;
    }

    /**
     * A new Graphics that draws into the bitmap.
     */
    @Override
    public final Canvas2 getGraphics() {
        if (!mutable) {
            throw new IllegalStateException("Image is immutable");
        }
        return new AndroidDisplayGraphics(bitmap);
    }
}
