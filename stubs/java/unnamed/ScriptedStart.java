package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.main.ActivityProject.TestShuShan;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.briviro.core.DeviceManager;
import org.briviro.core.VirtualDeviceManager;
import org.briviro.plugin.vd.DefaultVirtualDevice;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, a stand-in for the phone: it starts the stand-in game server, points the client's
 * server setting at it, starts TestShuShan under Robolectric (the Android host here) and keeps the
 * main looper running while it plays a script of inputs, one a line ('#' starts a comment):
 * <pre>
 * tap X Y      a touch at X, Y of the saved screen
 * key CODE     a key by its MIDP code: -1 up, -2 down, -3 left, -4 right, -5 centre,
 *              -6 left soft key, -7 right soft key, 48 to 57 the digits
 * type TEXT    TEXT in place of what the text field that has the focus holds
 * wait MS      MS milliseconds of running
 * save FILE    the screen as a PNG (default target/screen.png)
 * </pre>
 * Without a script it plays stubs/login.txt: it logs in, reaches the map and saves the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptedStart {
    public static final String WORLD = "stubs/world.txt";
    public static final String LOGIN_SCRIPT = "stubs/login.txt";

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("start.script", args.length > 0 ? args[0] : LOGIN_SCRIPT);
        Result result = new JUnitCore().run(ScriptedStart.class);
        for (int i = 0; i < result.getFailures().size(); i++) {
            System.out.println(result.getFailures().get(i).getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StandInServer server = startServer();
        Activity activity = Robolectric.buildActivity(TestShuShan.class).setup().get();
        play(activity, System.getProperty("start.script", LOGIN_SCRIPT));
        GameView.getInstance().gameThread = null;
        server.close();
    }

    /**
     * Starts the stand-in server on a free port and points the client's server setting at it.
     */
    public static StandInServer startServer() throws IOException {
        StandInServer server = new StandInServer(WORLD, 0);
        server.start();
        System.setProperty("server.url", "socket://127.0.0.1:" + server.getPort());
        return server;
    }

    public static void play(Activity activity, String script) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(script), "UTF-8"));
        for (String line; (line = in.readLine()) != null;) {
            int comment = line.indexOf('#');
            String[] words = (comment < 0 ? line : line.substring(0, comment)).trim().split("\\s+", 2);
            if (words[0].length() == 0) {
                continue;
            }
            String argument = words.length > 1 ? words[1] : "";
            if (words[0].equals("tap")) {
                String[] xy = argument.split("\\s+");
                tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
            } else if (words[0].equals("key")) {
                key(activity, Integer.parseInt(argument));
            } else if (words[0].equals("type")) {
                View focus = shown().findFocus();
                if (focus instanceof EditText) {
                    ((EditText) focus).setText(argument);
                } else {
                    System.out.println("type: no text field has the focus");
                }
            } else if (words[0].equals("wait")) {
                run(Long.parseLong(argument));
            } else if (words[0].equals("save")) {
                save(argument.length() > 0 ? argument : "target/screen.png");
            } else {
                throw new IllegalArgumentException(line);
            }
            run(100);
            // the game takes its queued input once a frame, and a window that the input opens or
            // closes drops what is still queued: the next line waits for it (at most two seconds)
            for (int i = 0; i < 20 && !KeyEvent2.eventQueue.isEmpty() && shown() == VirtualDeviceManager.virtualDevice; i++) {
                run(100);
            }
        }
        in.close();
    }

    /**
     * Runs the main looper (where the game posts its work for the views) for ms milliseconds.
     */
    public static void run(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * The view that is shown: the game's screen, or the form of an Android displayable.
     */
    private static View shown() {
        Displayable current = DisplayManager.getCurrent();
        if (current == null || current.type <= 1) {
            return (View) VirtualDeviceManager.virtualDevice;
        }
        return current.getView();
    }

    private static void tap(int x, int y) throws InterruptedException {
        View view = shown();
        float viewX = x;
        float viewY = y;
        if (view == VirtualDeviceManager.virtualDevice) {
            viewX = DefaultVirtualDevice.offsetX + x * DefaultVirtualDevice.scaleX;
            viewY = DefaultVirtualDevice.offsetY + y * DefaultVirtualDevice.scaleY;
        }
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, viewX, viewY, 0));
        run(60);
        view.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, viewX, viewY, 0));
    }

    /**
     * The Android key that the device maps to the MIDP code, pressed and released.
     */
    private static void key(Activity activity, int code) throws InterruptedException {
        // the lowest Android key code that the device's own table maps to code
        int keyCode = KeyEvent.KEYCODE_UNKNOWN;
        for (int k = KeyEvent.getMaxKeyCode(); k > 0; k--) {
            if (DeviceManager.device.mapKeyCode(k) == code) {
                keyCode = k;
            }
        }
        boolean onScreen = shown() == VirtualDeviceManager.virtualDevice;
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        run(60);
        // a key that went down on the game's screen goes up there, though the press has shown a
        // form meanwhile: else the device keeps it down and takes its next press for a repeat
        if (onScreen) {
            ((View) VirtualDeviceManager.virtualDevice).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        } else {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
        // the device releases a key 120 ms after it goes up
        run(200);
    }

    /**
     * The game's screen is its 240x320 bitmap; a form is drawn as it is laid out.
     */
    public static void save(String file) throws IOException {
        View view = shown();
        Bitmap bitmap;
        if (view == VirtualDeviceManager.virtualDevice || view.getWidth() == 0) {
            bitmap = DefaultVirtualDevice.getScreenBitmap().copy(Bitmap.Config.ARGB_8888, false);
        } else {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        File parent = new File(file).getAbsoluteFile().getParentFile();
        parent.mkdirs();
        OutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("saved " + file);
    }
}
