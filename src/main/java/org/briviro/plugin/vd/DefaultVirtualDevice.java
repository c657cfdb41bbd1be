/*
 * A focusable Android view that stands in for the device screen: it draws a shared 240x320 bitmap
 * through its layers and forwards key, touch and trackball events to chains of listeners. The
 * scale, offsets, screen rectangle, touch area, bitmap and key states are static, so every
 * instance and any other code read the same values. fit recomputes them from the display size at
 * construction and again on each size change. Each instance registers itself with
 * VirtualDeviceManager, so the last one built is the one it holds.
 */
package org.briviro.plugin.vd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

import org.briviro.core.VirtualDeviceManager;
import org.briviro.plugin.VirtualDevice;

import unnamed.FlingDispatcher;
import unnamed.KeyEventDispatcher;
import unnamed.PointerEventDispatcher;
import unnamed.ScreenLayer;
import unnamed.TrackballLogger;

/**
 * The view that shows the 240x320 screen bitmap, scaled to fit and centred, and passes keys,
 * touches and trackball moves to its listeners.
 */
public class DefaultVirtualDevice extends View implements VirtualDevice {

    private static final int WIDTH = 240;
    private static final int HEIGHT = 320;
    /** The scale on each axis. */
    public static float scaleX = 1.0f, scaleY = 1.0f;
    public static int offsetX, offsetY;
    /** Where the bitmap goes, relative to the offset. */
    public static Rect screenRect = new Rect(0, 0, WIDTH, HEIGHT);
    /** The screen area in view coordinates. */
    public static Rect touchArea = new Rect(0, 0, WIDTH, HEIGHT);
    public static boolean filterBitmap = true;
    private static final Paint filterPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private static Bitmap screenBitmap;
    private static final boolean[] keyStates = new boolean[256];

    private final Vector layers = new Vector();
    private final Vector keyListeners = new Vector();
    private final Vector motionListeners = new Vector();
    private final Vector trackballListeners = new Vector();
    private final GestureDetector gestureDetector;

    public DefaultVirtualDevice(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The bitmap is made once and kept across instances; a new one starts all white.
        if (screenBitmap == null) {
            screenBitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            screenBitmap.eraseColor(0xFFFFFFFF);
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        fit(metrics.widthPixels, metrics.heightPixels);
        layers.addElement(new ScreenLayer());
        keyListeners.addElement(new KeyEventDispatcher());
        motionListeners.addElement(new PointerEventDispatcher());
        trackballListeners.addElement(new TrackballLogger());
        gestureDetector = new GestureDetector(context, new FlingDispatcher());
        VirtualDeviceManager.virtualDevice = this;
    }

    public static Bitmap getScreenBitmap() {
        return screenBitmap;
    }

    public static Paint getFilterPaint() {
        return filterPaint;
    }

    /**
     * Down states indexed by the absolute MIDP key code.
     */
    public static boolean[] getKeyStates() {
        return keyStates;
    }

    /**
     * Scales the screen to the largest size that fits, keeping its shape, and centres it.
     */
    private static void fit(int width, int height) {
        // A zero or negative size, as a view may report before layout, leaves the previous fit in
        // place.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Worked example: a 480x800 area gives min(2.0, 2.5) = 2.0, so the screen is 480x640 at
        // offset (0, 80) and touchArea is (0, 80, 480, 720).
        float scale = Math.min((float) width / WIDTH, (float) height / HEIGHT);
        scaleX = scaleY = scale;
        // The casts truncate, so with a fractional scale the centred area can fall a pixel short
        // of the view.
        int w = (int) (WIDTH * scale);
        int h = (int) (HEIGHT * scale);
        offsetX = (width - w) / 2;
        offsetY = (height - h) / 2;
        screenRect = new Rect(0, 0, w, h);
        touchArea = new Rect(offsetX, offsetY, offsetX + w, offsetY + h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        fit(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers paint in the order they were added, each one over the last.
        for (int i = 0; i < layers.size(); i++) {
            ((VirtualDevice.Layer) layers.elementAt(i)).paint(canvas, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return dispatchKey(event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return dispatchKey(event) || super.onKeyUp(keyCode, event);
    }

    private boolean dispatchKey(KeyEvent event) {
        // The first listener that returns true consumes the key, and the later listeners and the
        // View default are skipped.
        for (int i = 0; i < keyListeners.size(); i++) {
            if (((VirtualDevice.KeyEventListener) keyListeners.elementAt(i)).onKeyEvent(event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every touch event before the listeners, even one that a
        // listener later consumes; if no listener consumes the event, the detector's own result is
        // returned.
        boolean handled = gestureDetector.onTouchEvent(event);
        for (int i = 0; i < motionListeners.size(); i++) {
            if (((VirtualDevice.MotionEventListener) motionListeners.elementAt(i)).onTouchEvent(event)) {
                return true;
            }
        }
        return handled;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        // Falls back to the View default only when no trackball listener takes the event.
        for (int i = 0; i < trackballListeners.size(); i++) {
            if (((VirtualDevice.TrackballEventListener) trackballListeners.elementAt(i)).onTrackballEvent(event)) {
                return true;
            }
        }
        return super.onTrackballEvent(event);
    }
}
