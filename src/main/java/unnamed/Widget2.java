/*
 * Subclasses read these public fields directly, and setBounds overwrites all four geometry values
 * in one call.
 */
package unnamed;

/**
 * UI组件基类: 可见标志与位置尺寸
 */
public abstract class Widget2 {
    public void setBounds(int x, int y, int w, int h) {
        this.x      = x;
        this.y      = y;
        this.width  = w;
        this.height = h;
    }

    public boolean visible;
    public int x;
    public int y;
    public int width;
    public int height;
}
