/*
 * Mutable record of a touch region's bounds, offsets, press state and last touch point.
 */
package unnamed;

public final class TouchArea {
    public boolean visible;
    int left;
    int top;
    int width;
    int height;
    int offsetX;
    int offsetY;
    int itemHeight;
    boolean pressed;
    int startY;
    public int lastTouchX;
    public int lastTouchY;
}
