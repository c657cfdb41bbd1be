package unnamed;

import java.io.DataInputStream;

import org.briviro.core.DeviceManager;

/**
 * The frame rectangles of one UI sheet, read from "/path.bin": a big-endian short count, then
 * x, y, width and height as shorts for each frame. A missing or short file leaves the frames
 * read so far.
 */
public final class SpriteFrames {
    /**
     * Four ints per frame: x, y, width, height. frameSizes[(n << 2) + 3] is the height of frame n.
     */
    public int[] frameSizes = new int[0];
    private Rect2[] frames = new Rect2[0];

    public SpriteFrames(String path) {
        try {
            DataInputStream in = new DataInputStream(DeviceManager.device.getResourceAsStream("/" + path + ".bin"));
            int count = in.readShort();
            int[] sizes = new int[count << 2];
            for (int i = 0; i < sizes.length; i++) {
                sizes[i] = in.readShort();
            }
            in.close();
            frameSizes = sizes;
            frames = new Rect2[count];
            for (int i = 0; i < count; i++) {
                frames[i] = new Rect2(sizes[i << 2], sizes[(i << 2) + 1], sizes[(i << 2) + 2], sizes[(i << 2) + 3]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The same Rect2 on every call, so it must not be changed.
     */
    public final Rect2 getFrame(int index) {
        return frames[index];
    }

    public final void drawFrame(Painter painter, ImageSource image, int x, int y, int frame) {
        Rect2 r = frames[frame];
        painter.drawRegion(image, r.x, r.y, r.width, r.height, x, y, 20);
    }

    public final void drawFrameTo(Canvas2 g, ImageSource image, int frame, int x, int y, int transform) {
        Rect2 r = frames[frame];
        g.drawRegion(image, r.x, r.y, r.width, r.height, transform, x, y, 20);
    }
}
