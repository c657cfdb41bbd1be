package unnamed;

import org.briviro.core.DeviceManager;
import org.briviro.plugin.device.util.AndroidDisplayGraphics;

/**
 * Holds the screen size, the default font and the dirty area that gets repainted.
 */
public final class GameScreen2 {
    /**
     * This contains the width of the screen as the application sees it.
     */
    public static int screenWidth;
    /**
     * This contains the height of the screen as the application sees it.
     */
    public static int screenHeight;
    /**
     * I keep the center X in a separate variable. It is screenWidth/2.
     */
    public static int centerX;
    /**
     * I keep the center Y in a separate variable. It is screenHeight/2.
     */
    public static int centerY;
    public static Screen buffer;
    /**
     * This is the default font.
     */
    public static FontSpec font;
    /**
     * Height of the default font.
     */
    public static int fontHeight;
    /**
     * Width of one CJK character in the default font.
     */
    public static int chineseWidth;
    public static long lastTick = 0;
    /**
     * The area that changed since the last repaint.
     */
    public static final Rect2 clipRect = new Rect2();
    /**
     * Copy of the changed area, clipped to the screen, used while painting.
     */
    public Rect2 dirtyRect = new Rect2();
    /**
     * Whether this screen owns its own drawing surface.
     */
    public boolean active;
    /**
     * The offscreen image that is drawn into, or null if there is none.
     */
    public final ImageSource surface;
    public final Canvas2 graphics;

    /**
     * Sets up the screen size and the default font and, if requested, an own drawing surface.
     */
    public GameScreen2(boolean isGame, int givenWidth, int givenHeight) {

        // The size is kept in static fields for the entire application.
        screenWidth = givenWidth;
        // These are static, so every construction overwrites the size and centre for the whole
        // application. For example, a 240 x 320 screen gives a centre of 120, 160.
        screenHeight = givenHeight;
        centerX = givenWidth / 2;
        centerY = givenHeight / 2;

        active = isGame;
        // The size check runs only for an active screen. An inactive one accepts any size,
        // including zero.
        if (active) {
            // If the requested width or height is invalid, throw exception.
            if (givenWidth <= 0 || givenHeight <= 0) {
                throw new IllegalArgumentException();
            }
            // Create the offscreen image with the given width and height.
            surface = DeviceManager.device.createImage(givenWidth, givenHeight, false, 0x00ffffff);
            // and get the Graphics from here.
            graphics = surface.getGraphics();
            // Uses the static font as left by an earlier construction. This constructor assigns
            // font only further below.
            graphics.setFont(font);
        } else {
            graphics = null;
            surface = null;
        }

        AndroidDisplayGraphics.textSize = 16;
        AndroidDisplayGraphics.lineHeight = 16;
        // The size constants are reassigned globally before getFont, so the call below asks for
        // size 8.
        FontSpec.SIZE_MEDIUM = 0;
        FontSpec.SIZE_LARGE = 8;
        FontSpec.SIZE_SMALL = 16;
        font = FontSpec.getFont(0, 0, FontSpec.SIZE_LARGE);
        fontHeight = font.getHeight();
        // One CJK ideograph is measured to give the per-character width used for Chinese text.
        chineseWidth = font.stringWidth("\u4e2d");
    }

    /**
     * This adds the rectangle to the current dirty area.
     *
     * @param dx        Left of the area that is to be repainted.
     * @param dy        Top of the area that is to be repainted.
     * @param newWidth  Width of the area that is to be repainted.
     * @param newHeight height of the area that is to be repainted.
     */
    public static void addDirtyRect(int dx, int dy, int newWidth, int newHeight) {
        final Rect2 ref = clipRect;
        // Empty or negative sizes are ignored, so they never reset or enlarge the dirty area.
        if (newWidth <= 0 || newHeight <= 0) {
            return;
        }
        // Width and height are 0 when nothing has been marked dirty since the last
        // repaint.
        if (ref.width > 0 && ref.height > 0) {
            // The old right and bottom edges are taken before x and y move, because width and
            // height are relative to them.
            final int oldRight = ref.x + ref.width;
            final int oldBottom = ref.y + ref.height;
            // Worked example: dirty (10, 10, 20, 20) plus (25, 5, 10, 10) gives right = 35 and
            // bottom = 30, hence (10, 5, 25, 25).
            final int rightCoord = Math.max(dx + newWidth, oldRight);
            final int bottomCoord = Math.max(dy + newHeight, oldBottom);
            ref.x = Math.min(dx, ref.x);
            ref.y = Math.min(dy, ref.y);
            ref.width = rightCoord - ref.x;
            ref.height = bottomCoord - ref.y;
        } else {
            ref.x = dx;
            ref.y = dy;
            ref.width = newWidth;
            ref.height = newHeight;
        }
    }

    /**
     * Calculate the width of the text in pixels. I use the default font for this measurement.
     *
     * @param n This is the string to measure.
     * @return This is the width in pixels of this string.
     */
    public static int stringWidth(String n) {
        return font.stringWidth(n);
    }

    /**
     * Processes pending updates and repaints the dirty area of the own surface.
     */
    public final void flushDirty() {
        try {
            // Events and updates run first, so the changes they mark are part of this repaint.
            Window.dispatchEvents();
            Window.updateAll();
            // Take over the area that changed since the last repaint.
            dirtyRect.copyFrom(clipRect);
            // An inactive screen returns before the reset, so clipRect keeps growing until
            // drawLayer clears it.
            if (!active) {
                return;
            }
            // Reset the collected area and keep only the part that lies on the screen.
            clipRect.width = 0;
            clipRect.height = 0;
            dirtyRect.intersect(0, 0, screenWidth, screenHeight);
            // Nothing to paint when the dirty area lies entirely off screen.
            if (dirtyRect.width <= 0 || dirtyRect.height <= 0) {
                return;
            }
            Painter painter = new Painter(graphics, screenWidth, screenHeight);
            // The clip is shifted by the painter's origin, so painting outside the dirty area is
            // cut off.
            painter.graphics.setClip(dirtyRect.x + painter.originX,
                    dirtyRect.y + painter.originY,
                    dirtyRect.width,
                    dirtyRect.height);
            Window.paintAll(painter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Paints into a painter supplied by the caller. It clears the dirty area itself and repaints
     * the full screen whenever anything is dirty.
     */
    public final void drawLayer(Painter painter) {
        try {
            dirtyRect.copyFrom(clipRect);
            clipRect.width = 0;
            clipRect.height = 0;
            dirtyRect.intersect(0, 0, screenWidth, screenHeight);
            if (dirtyRect.width <= 0 || dirtyRect.height <= 0) {
                return;
            }
            // If anything changed, the whole screen is repainted.
            painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, screenWidth, screenHeight);
            Window.paintAll(painter);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Keeps the message so it can be shown. It is null for exceptions without a message.
            GameView.errorMessage = ex.getMessage();
        }
    }

}
