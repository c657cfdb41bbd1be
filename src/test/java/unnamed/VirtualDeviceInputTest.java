package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.briviro.core.JavaApplicationManager;
import org.briviro.core.VirtualDeviceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VirtualDeviceInputTest {

    static class RecordingScreen extends Screen {
        String events = "";

        protected void paint(Canvas2 g) {
        }

        protected void onKeyPressed(int keyCode) {
            events += "key " + keyCode + ";";
        }

        protected void onPointerPressed(int x, int y) {
            events += "press " + x + "," + y + ";";
        }
    }

    @Test
    public void keysAndTouchesOnTheViewReachTheCurrentScreen() {
        new JavaApplicationManager(Robolectric.buildActivity(Activity.class).setup().get());
        View view = (View) VirtualDeviceManager.virtualDevice;
        // twice the screen's size, 40 pixels wider: scale 2 and 20 pixels on either side
        view.layout(0, 0, 520, 640);
        RecordingScreen screen = new RecordingScreen();
        DisplayManager.current = screen;

        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 60, 0));
        assertEquals("key -1;press 50,30;", screen.events);

        // another key going up while the first waits for its release (here at a time that the
        // release thread never reaches) releases the first: its next press is a press, not a repeat
        long later = Long.MAX_VALUE / 2;
        view.dispatchKeyEvent(new KeyEvent(later, later, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP, 0));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        view.dispatchKeyEvent(new KeyEvent(later, later, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals("key -1;press 50,30;key -5;key -1;", screen.events);
        DisplayManager.current = null;
    }
}
