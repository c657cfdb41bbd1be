/*
 * Draws through a MIDPDevice's Android images and reads their bitmaps back pixel by pixel,
 * checking a mirrored copy, a rotated region, clip intersection and bottom-right anchoring.
 */
package org.briviro.plugin.device.util;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;

import org.briviro.plugin.device.MIDPDevice;
import org.briviro.util.AndroidActivityProxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.Canvas2;
import unnamed.ImageSource;

@RunWith(RobolectricTestRunner.class)
public class AndroidDisplayGraphicsTest {

    private static int pixel(ImageSource image, int x, int y) {
        // Masking with 0xFFFFFF drops the alpha byte, so colors compare as plain RGB.
        return ((AndroidImage) image).getBitmap().getPixel(x, y) & 0xFFFFFF;
    }

    @Test
    public void drawingLandsOnThePixelsOfTheImage() throws Exception {
        MIDPDevice device = new MIDPDevice(new AndroidActivityProxy(Robolectric.buildActivity(Activity.class).get()));
        // a 4x2 source: left half red, right half blue
        ImageSource source = device.createImage(4, 2, false, 0xFF0000);
        Canvas2 sourceGraphics = source.getGraphics();
        sourceGraphics.setColor(0x0000FF);
        sourceGraphics.fillRect(2, 0, 2, 2);

        // Transform 2 mirrors the copy left to right, so blue moves to column 0 and red to column
        // 3.
        ImageSource mirrored = device.createImage(source, 0, 0, 4, 2, 2);
        assertEquals(0x0000FF, pixel(mirrored, 0, 0));
        assertEquals(0xFF0000, pixel(mirrored, 3, 1));

        ImageSource target = device.createImage(10, 10, false, 0xFFFFFF);
        Canvas2 g = target.getGraphics();
        // rotated 90 degrees the region stands 2 wide and 4 high, red at the top
        g.drawRegion(source, 0, 0, 4, 2, 5, 6, 6, 20);
        assertEquals(0xFF0000, pixel(target, 6, 6));
        assertEquals(0x0000FF, pixel(target, 7, 9));
        assertEquals(0xFFFFFF, pixel(target, 8, 6));

        g.setClip(0, 0, 3, 3);
        // The clip becomes the overlap of 0..2 and 1..5 on each axis, the square from (1,1) to
        // (2,2), and only those pixels turn green.
        g.intersectClip(1, 1, 5, 5);
        g.setColor(0x00FF00);
        g.fillRect(0, 0, 10, 10);
        assertEquals(0x00FF00, pixel(target, 2, 2));
        assertEquals(0xFFFFFF, pixel(target, 0, 0));
        assertEquals(0xFFFFFF, pixel(target, 3, 3));

        // anchor 8|32: x and y name the bottom right corner
        g.setClip(0, 0, 10, 10);
        // With x=10 and y=10 as the bottom right, the 4x2 source spans x 6..9 and y 8..9.
        g.drawImage(source, 10, 10, 40);
        assertEquals(0xFF0000, pixel(target, 6, 8));
        assertEquals(0x0000FF, pixel(target, 9, 9));
    }
}
