/*
 * Draws MIDP-style graphics onto an Android Bitmap through one Canvas and one shared Paint. Each
 * caller position is shifted by the origin, then placed by anchor bits through alignX and alignY.
 * setClip is the only place that sets the lasting canvas clip: it restores the canvas to the save
 * level in saveCount and saves again, so each clip replaces the last one instead of narrowing it.
 * drawRegion builds a 3x3 matrix per transform and draws under a short-lived extra clip that it
 * removes again. Color is held as 24-bit RGB and always painted opaque.
 */
package org.briviro.plugin.device.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import unnamed.Canvas2;
import unnamed.FontSpec;
import unnamed.ImageSource;

/**
 * The Graphics of the screen bitmap or of a mutable image, drawn with an Android Canvas. The clip
 * is kept in bitmap coordinates; the origin is added to every position.
 */
public class AndroidDisplayGraphics extends Canvas2 {

    /** The text size of the fonts in pixels. */
    public static int textSize = 16;
    /** The line height of the fonts in pixels. */
    public static int lineHeight = 16;

    private final Bitmap bitmap;
    private final Canvas canvas;
    private final Paint paint = new Paint();
    private final Matrix matrix = new Matrix();
    /**
     * The canvas save level taken just before the current clip was applied; setClip returns to it
     * to drop the old clip.
     */
    private int saveCount;
    private int color;
    private FontSpec font;
    private int originX, originY;
    private int clipX, clipY, clipWidth, clipHeight;

    public AndroidDisplayGraphics(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.canvas = new Canvas(bitmap);
        // A save level must exist before reset, because reset's setClip restores to it.
        saveCount = canvas.save();
        reset();
    }

    @Override
    public final void reset() {
        originX = 0;
        originY = 0;
        // The origin is zeroed first because setClip adds the origin, so this clip covers the
        // whole bitmap.
        setClip(0, 0, bitmap.getWidth(), bitmap.getHeight());
        setColor(0);
        setFont(null);
    }

    @Override
    public final void setColor(int rgb) {
        // Alpha is dropped: setColor(0x80FF0000) stores 0xFF0000 and paints 0xFFFF0000.
        color = rgb & 0xFFFFFF;
        paint.setColor(0xFF000000 | color);
    }

    @Override
    public final int getColor() {
        return color;
    }

    /**
     * null stands for the default font.
     */
    @Override
    public final void setFont(FontSpec font) {
        this.font = font == null ? FontSpec.getDefault() : font;
        // Only typeface, size and underline are copied from the per-font paint, so the style and
        // color changes made here never reach that shared paint.
        Paint fontPaint = AndroidFontManager.getPaint(this.font);
        paint.setTypeface(fontPaint.getTypeface());
        paint.setTextSize(fontPaint.getTextSize());
        paint.setUnderlineText(fontPaint.isUnderlineText());
    }

    @Override
    public final void setClip(int x, int y, int width, int height) {
        // The clip is fixed in bitmap coordinates at the current origin: with origin (10, 20),
        // setClip(5, 5, …) stores clipX 15, and getClipX gives 5 only while the origin stays the
        // same.
        clipX = x + originX;
        clipY = y + originY;
        // A negative size is stored as 0, an empty clip.
        clipWidth = Math.max(0, width);
        clipHeight = Math.max(0, height);
        canvas.restoreToCount(saveCount);
        saveCount = canvas.save();
        canvas.clipRect(clipX, clipY, clipX + clipWidth, clipY + clipHeight);
    }

    @Override
    public final int getClipX() {
        return clipX - originX;
    }

    @Override
    public final int getClipY() {
        return clipY - originY;
    }

    @Override
    public final int getClipWidth() {
        return clipWidth;
    }

    @Override
    public final int getClipHeight() {
        return clipHeight;
    }

    @Override
    public final void setOrigin(int x, int y) {
        // Changing the origin leaves the canvas clip where it was.
        originX = x;
        originY = y;
    }

    @Override
    public final void fillRect(int x, int y, int width, int height) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x + originX, y + originY, x + originX + width, y + originY + height, paint);
    }

    @Override
    public final void drawRect(int x, int y, int width, int height) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x + originX, y + originY, x + originX + width, y + originY + height, paint);
    }

    @Override
    public final void drawLine(int x1, int y1, int x2, int y2) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(x1 + originX, y1 + originY, x2 + originX, y2 + originY, paint);
    }

    @Override
    public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        paint.setStyle(Paint.Style.FILL);
        roundRect(x, y, width, height, arcWidth, arcHeight);
    }

    @Override
    public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        paint.setStyle(Paint.Style.STROKE);
        roundRect(x, y, width, height, arcWidth, arcHeight);
    }

    private void roundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        RectF rect = new RectF(x + originX, y + originY, x + originX + width, y + originY + height);
        // The arcs are full diameters while Canvas takes radii, so arcWidth 10 becomes a corner
        // radius of 5.
        canvas.drawRoundRect(rect, arcWidth / 2f, arcHeight / 2f, paint);
    }

    @Override
    public final void clearRect(int x, int y, int width, int height) {
        // Paints opaque white straight onto the paint, leaving the color field alone so
        // setColor(color) can put it back afterwards.
        paint.setColor(0xFFFFFFFF);
        fillRect(x, y, width, height);
        setColor(color);
    }

    @Override
    public final void drawString(String text, int x, int y, int anchor) {
        int baseline = AndroidFontManager.getBaseline(font);
        x = alignX(x + originX, AndroidFontManager.stringWidth(font, text), anchor);
        // With bit 64 set, y is taken as the baseline itself; otherwise the line box is placed by
        // alignY and the baseline offset added, e.g. lineHeight 16, baseline 13, bit 32, y 100
        // gives a top of 84 and text drawn at 97.
        if ((anchor & 64) != 0) {
            y += originY;
        } else {
            y = alignY(y + originY, AndroidFontManager.getHeight(font), anchor) + baseline;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(AndroidFontManager.antiAlias);
        canvas.drawText(text, x, y, paint);
        // Anti-aliasing is turned off again so shapes drawn later stay aliased.
        paint.setAntiAlias(false);
    }

    @Override
    public final void drawImage(ImageSource image, int x, int y, int anchor) {
        Bitmap source = ((AndroidImage) image).getBitmap();
        canvas.drawBitmap(source, alignX(x + originX, source.getWidth(), anchor),
                alignY(y + originY, source.getHeight(), anchor), null);
    }

    /**
     * Draws the region srcX, srcY, width, height of the image turned by transform; transforms 4
     * to 7 swap the width and height of what is drawn.
     */
    @Override
    public final void drawRegion(ImageSource image, int srcX, int srcY, int width, int height,
            int transform, int x, int y, int anchor) {
        float w = width, h = height;
        float[] m;
        switch (transform) {
            case 1: m = new float[]{1, 0, 0, 0, -1, h, 0, 0, 1}; break;
            case 2: m = new float[]{-1, 0, w, 0, 1, 0, 0, 0, 1}; break;
            case 3: m = new float[]{-1, 0, w, 0, -1, h, 0, 0, 1}; break;
            case 4: m = new float[]{0, 1, 0, 1, 0, 0, 0, 0, 1}; break;
            case 5: m = new float[]{0, -1, h, 1, 0, 0, 0, 0, 1}; break;
            case 6: m = new float[]{0, 1, 0, -1, 0, w, 0, 0, 1}; break;
            case 7: m = new float[]{0, -1, h, -1, 0, w, 0, 0, 1}; break;
            default: m = new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1}; break;
        }
        // Transforms 4 to 7 swap the drawn width and height, matching the bitmap size MIDPDevice
        // makes for them.
        int drawnWidth = transform >= 4 && transform <= 7 ? height : width;
        int drawnHeight = transform >= 4 && transform <= 7 ? width : height;
        x = alignX(x + originX, drawnWidth, anchor);
        y = alignY(y + originY, drawnHeight, anchor);
        matrix.setValues(m);
        // preTranslate moves srcX, srcY to 0, 0 before the transform and postTranslate moves the
        // result to x, y; for transform 2 with w 20, source column srcX+3 lands at x+17.
        matrix.preTranslate(-srcX, -srcY);
        matrix.postTranslate(x, y);
        // The extra clip hides source pixels outside the region; restore keeps the setClip clip
        // and saveCount valid.
        canvas.save();
        canvas.clipRect(x, y, x + drawnWidth, y + drawnHeight);
        canvas.drawBitmap(((AndroidImage) image).getBitmap(), matrix, null);
        canvas.restore();
    }

    private static int alignX(int x, int width, int anchor) {
        // Bit 8 is tested before bit 1; width 30, bit 1, x 100 gives 85.
        if ((anchor & 8) != 0) {
            return x - width;
        }
        if ((anchor & 1) != 0) {
            return x - width / 2;
        }
        return x;
    }

    private static int alignY(int y, int height, int anchor) {
        // Bit 32 is tested before bit 2; height 20, bit 2, y 50 gives 40.
        if ((anchor & 32) != 0) {
            return y - height;
        }
        if ((anchor & 2) != 0) {
            return y - height / 2;
        }
        return y;
    }
}
