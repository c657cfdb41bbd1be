package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;

import org.briviro.core.DeviceManager;
import org.briviro.plugin.device.MIDPDevice;
import org.briviro.util.AndroidActivityProxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    @Test
    public void anImageIsReadOnceAndAMissingOneIsNull() {
        DeviceManager.device = new MIDPDevice(new AndroidActivityProxy(Robolectric.buildActivity(Activity.class).get()));
        ImageCache.releaseAll();

        ImageSource spinner = ImageCache.getImage(null, "tj");
        // seven 20 px frames side by side; the game reads the pixel width from getHeight()
        assertEquals(140, spinner.getHeight());
        assertSame(spinner, ImageCache.getImage(null, "tj"));
        ImageCache.releaseImage("tj");
        assertNotSame(spinner, ImageCache.getImage(null, "tj"));

        // callers release an image of a folder by its bare name
        ImageSource cave = ImageCache.getImage("abode", "cave");
        ImageCache.releaseImage("cave");
        assertNotSame(cave, ImageCache.getImage("abode", "cave"));
        ImageCache.releaseImage("never-loaded");

        // SkillSlot and ShopManageScreen fall back to another icon on null
        assertNull(ImageCache.getImage("item/icon", "no-such-icon"));
    }
}
