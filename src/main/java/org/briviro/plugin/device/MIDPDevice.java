package org.briviro.plugin.device;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.main.ActivityProject.TestShuShan;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.briviro.plugin.device.util.AndroidDisplayGraphics;
import org.briviro.plugin.device.util.AndroidImage;
import org.briviro.plugin.vd.DefaultVirtualDevice;
import org.briviro.util.AndroidActivityProxy;

import unnamed.Canvas2;
import unnamed.DeviceDialogCloser;
import unnamed.DialogPoster;
import unnamed.DisplayManager;
import unnamed.Displayable;
import unnamed.ImageSource;
import unnamed.ViewSwapTask;

/**
 * The MIDP device on Android: it makes images, reads resources, gives the screen Graphics,
 * shows displayables and passes input on to the current one.
 */
public class MIDPDevice {

    private final AndroidActivityProxy proxy;
    private final DefaultVirtualDevice virtualDevice;
    private final AndroidDisplayGraphics screenGraphics;
    private AlertDialog alert;

    /**
     * Must run on the main thread: it creates the screen view.
     */
    public MIDPDevice(AndroidActivityProxy proxy) {
        this.proxy = proxy;
        virtualDevice = new DefaultVirtualDevice(proxy.getActivity());
        screenGraphics = new AndroidDisplayGraphics(DefaultVirtualDevice.getScreenBitmap());
    }

    /**
     * A mutable image filled with color, opaque unless alpha is set.
     */
    public final ImageSource createImage(int width, int height, boolean alpha, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(alpha ? color : 0xFF000000 | color);
        return new AndroidImage(bitmap, true);
    }

    /**
     * An image decoded from a resource such as "/x.png".
     */
    public final ImageSource createImage(String path) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(getResourceAsStream(path));
        if (bitmap == null) {
            throw new IOException(path);
        }
        return new AndroidImage(bitmap, false);
    }

    /**
     * A region of an image, turned by transform.
     */
    public final ImageSource createImage(ImageSource image, int x, int y, int width, int height, int transform) {
        boolean turned = transform >= 4 && transform <= 7;
        Bitmap bitmap = Bitmap.createBitmap(turned ? height : width, turned ? width : height,
                Bitmap.Config.ARGB_8888);
        new AndroidDisplayGraphics(bitmap).drawRegion(image, x, y, width, height, transform, 0, 0, 0);
        return new AndroidImage(bitmap, false);
    }

    /**
     * The whole resource, read from the app's own files, so that one read fills a buffer.
     */
    public final InputStream getResourceAsStream(String path) throws IOException {
        InputStream in = MIDPDevice.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException(path);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    /** Pointer events are supported. */
    public final boolean hasPointerEvents() {
        return true;
    }

    /** The Graphics of the screen bitmap. */
    public final Canvas2 getGraphics() {
        return screenGraphics;
    }

    /**
     * Shows a displayable: a screen (types 0 and 1) in the virtual device view, a form in its own
     * view, and an alert (type 5) as a dialog over what is shown.
     */
    public final void setCurrent(Displayable displayable) {
        if (displayable.type == 5) {
            showAlert(displayable);
            return;
        }
        if (alert != null) {
            proxy.getHandler().post(new DeviceDialogCloser(this, alert));
            alert = null;
        }
        View view = displayable.type == 0 || displayable.type == 1 ? virtualDevice : displayable.getView();
        proxy.getActivity().runOnUiThread(new ViewSwapTask((TestShuShan) proxy.getActivity(), view));
    }

    private void showAlert(final Displayable displayable) {
        if (alert != null) {
            new DialogPoster(proxy, displayable.label, alert, displayable.getView()).run();
            return;
        }
        proxy.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                alert = new AlertDialog.Builder(proxy.getActivity()).setTitle(displayable.label)
                        .setView(displayable.getView()).create();
                alert.show();
            }
        });
    }

    /** Shows the screen bitmap again. */
    public final void repaint() {
        virtualDevice.postInvalidate();
    }

    /**
     * The game action of a key code: 1 up, 6 down, 2 left, 5 right, 8 fire, else 0.
     */
    public final int getGameAction(int keyCode) {
        switch (keyCode) {
            case -1: return 1;
            case -2: return 6;
            case -3: return 2;
            case -4: return 5;
            case -5: return 8;
            default: return 0;
        }
    }

    /**
     * The MIDP key code of an Android key: the arrows are -1 to -4 and the centre -5, menu is the
     * left soft key -6 and back the right one -7, the digits, star and pound their characters;
     * any other key gives 0.
     */
    public final int mapKeyCode(int keyCode) {
        switch (keyCode) {
            case 19: return -1;
            case 20: return -2;
            case 21: return -3;
            case 22: return -4;
            case 23:
            case 66: return -5;
            case 82: return -6;
            case 4: return -7;
            case 17: return '*';
            case 18: return '#';
            default: return keyCode >= 7 && keyCode <= 16 ? '0' + keyCode - 7 : 0;
        }
    }

    public final boolean isKeyRepeatEnabled() {
        return false;
    }

    public final void keyPressed(int keyCode) {
        DisplayManager.getAccess().keyPressed(keyCode);
    }

    public final void keyReleased(int keyCode) {
        DisplayManager.getAccess().keyReleased(keyCode);
    }

    public final void pointerPressed(int x, int y) {
        DisplayManager.getAccess().pointerPressed(x, y);
    }

    public final void pointerDragged(int x, int y) {
        DisplayManager.getAccess().pointerDragged(x, y);
    }

    public final void pointerReleased(int x, int y) {
        DisplayManager.getAccess().pointerReleased(x, y);
    }
}
