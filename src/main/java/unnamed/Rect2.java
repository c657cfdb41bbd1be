/*
 * Holds a mutable integer rectangle with copying, printing, and in-place clipping against a size
 * anchored at the origin.
 */
package unnamed;

public final class Rect2 {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rect2() {
    }

    public Rect2(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final void copyFrom(Rect2 other) {
        this.x = other.x;
        this.y = other.y;
        this.width = other.width;
        this.height = other.height;
    }

    @Override
    public final String toString() {
        return "x=" + this.x + ", y=" + this.y + ", width=" + this.width + ", height=" + this.height;
    }

    // The clip origin is always taken as (0, 0); only the clip size is used.
    public final Rect2 intersect(int clipX, int clipY, int clipWidth, int clipHeight) {
        // Clipping mutates this rectangle and returns it. A rectangle with a non-positive width or
        // height is left untouched, and an empty clip zeroes the size. Example: rect (-5, 10, 20,
        // 30) clipped to 10x25 becomes (0, 10, 10, 15). Example: rect (50, 0, 10, 10) clipped to
        // 20x20 gives width -30, so the OR sign test zeroes both sides.
        if ((this.width > 0) && (this.height > 0)) {
            if ((clipWidth > 0) && (clipHeight > 0)) {
                int right = this.x + this.width;
                int bottom = this.y + this.height;
                this.x = Math.max(this.x, 0);
                this.y = Math.max(this.y, 0);
                right = Math.min(right, 0 + clipWidth);
                bottom = Math.min(bottom, 0 + clipHeight);
                this.width = (right - this.x);
                this.height = (bottom - this.y);
                if ((this.width | this.height) < 0) {
                    this.height = 0;
                    this.width = 0;
                }
            } else {
                this.height = 0;
                this.width = 0;
            }
        }
        return this;
    }
}
