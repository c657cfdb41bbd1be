package org.briviro.plugin;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The view that shows the device screen, with the parts it draws and the listeners it feeds.
 */
public interface VirtualDevice {

    /**
     * Draws one layer of the view; clip is in screen-bitmap units, or null for all of it.
     */
    interface Layer {
        void paint(Canvas canvas, Rect clip);
    }

    interface KeyEventListener {
        boolean onKeyEvent(KeyEvent event);
    }

    interface MotionEventListener {
        boolean onTouchEvent(MotionEvent event);
    }

    interface TrackballEventListener {
        boolean onTrackballEvent(MotionEvent event);
    }

    interface SimpleGestureEventListener {
        boolean onFling();
    }
}
