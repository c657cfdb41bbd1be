/*
 * Loads shipped sprite data through a MIDPDevice over a Robolectric activity and draws it into
 * white images. Pixels read back check where it lands and how far it reaches. One test paints an
 * Animation part and reads its frame box, and the other draws a single frame of a UI sheet.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;

import org.briviro.core.DeviceManager;
import org.briviro.plugin.device.MIDPDevice;
import org.briviro.plugin.device.util.AndroidImage;
import org.briviro.util.AndroidActivityProxy;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpriteResourceTest {

    /**
     * Alpha is masked off so pixels compare as plain RGB against the white fill.
     */
    private static int pixel(ImageSource image, int x, int y) {
        return ((AndroidImage) image).getBitmap().getPixel(x, y) & 0xFFFFFF;
    }

    @Before
    public void startDevice() {
        DeviceManager.device = new MIDPDevice(new AndroidActivityProxy(Robolectric.buildActivity(Activity.class).get()));
    }

    @Test
    public void theShippedSpriteFileLoadsAndDraws() {
        SpriteBank.instance = null;
        // sprite 9 is a 16x16 part cut from /object/1.png
        Animation anim = new Animation(9);
        anim.load(0, 0, null);
        ImageSource target = DeviceManager.device.createImage(40, 40, false, 0xFFFFFF);
        Painter painter = new Painter(target.getGraphics(), 40, 40);
        anim.source.paint(painter, anim.chunkId, anim.frameIndex, 20, 30, 0, 0, 0, null);

        // the part stands centred on x 20 with its foot on y 30
        assertEquals(0xF9A825, pixel(target, 20, 20));
        assertEquals(0xF9A825, pixel(target, 12, 29));
        assertEquals(0xFFFFFF, pixel(target, 20, 31));
        assertEquals(0xFFFFFF, pixel(target, 11, 20));
        // the frame box gives a unit its size
        int[] box = anim.getBuffer(0);
        assertEquals(16, box[2] - box[0]);
        assertEquals(16, box[3] - box[1]);
    }

    @Test
    public void theUiSheetFramesAreReadAndDrawn() throws Exception {
        SpriteFrames sheet = new SpriteFrames("uiBack/biankuang3");
        // the title strip: GameScreen starts below the height of frame 1
        assertEquals(25, sheet.frameSizes[(1 << 2) + 3]);
        Rect2 frame = sheet.getFrame(56);
        ImageSource image = DeviceManager.device.createImage("/uiBack/biankuang3.png");
        ImageSource target = DeviceManager.device.createImage(20, 20, false, 0xFFFFFF);
        sheet.drawFrameTo(target.getGraphics(), image, 56, 4, 4, 0);
        // The corner drawn at (4, 4) matches the sheet at the frame's origin, while column 4 +
        // width, just past the frame, stays white.
        assertEquals(pixel(image, frame.x, frame.y), pixel(target, 4, 4));
        assertEquals(0xFFFFFF, pixel(target, 4 + frame.width, 4));
    }
}
