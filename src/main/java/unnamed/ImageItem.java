/*
 * Shows one rectangular region of an image inside a widget, placed by alignment bits. paintAt and
 * drawClipped first paint the widget itself, or, for a flagged widget whose pointer handler is a
 * style-1 FrameBorder, that border strip or nothing; then they place the region. drawClipped also
 * cuts the region against a horizontal clip band, and render paints at (0, 0).
 */
package unnamed;

/**
 * Widget subclass that displays a sub-region of an image with alignment support.
 */
public class ImageItem extends Widget {
    /** Source region coordinates within image */
    protected int srcX, srcY, width2, height2;
    /** Image reference */
    protected ImageSource image;
    /** Alignment flags */
    protected int alignment;
    /** Optional fine offset */
    public int offsetX, offsetY;

    public ImageItem(ImageSource img, int sx, int sy, int sw, int sh) {
        this.image = img;
        this.srcX = sx;
        this.srcY = sy;
        this.width2 = sw;
        this.height2 = sh;
    }

    public ImageItem(ImageSource img, Rect2 r) {
        this(img, r.x, r.y, r.width, r.height);
    }

    public final void setRegion(ImageSource img, Rect2 r) {
        this.image = img;
        this.srcX = r.x;
        this.srcY = r.y;
        this.width2 = r.width;
        this.height2 = r.height;
    }

    public final void setImageRegion(ImageSource img, int sx, int sy, int sw, int sh) {
        this.image = img;
        this.srcX = sx;
        this.srcY = sy;
        this.width2 = sw;
        this.height2 = sh;
    }

    @Override
    public void paint(Painter g) {
        super.paint(g);
    }

    /**
     * Paints and then draws the region at (drawX, drawY), cut to the band from clipX to clipX +
     * clipW: with a band from 0 to 100 and width2 20, alignX 90 is clipped to 10 pixels, alignX -5
     * to min(15, 100) - 0 = 15 pixels starting at 0, and alignX 110 returns without drawing.
     */
    public final void drawClipped(Painter g, int drawX, int drawY, int clipX, int clipW) {
        this.ensureInit();
        // A flagged widget whose handler is a style-1 FrameBorder skips paint here; every other
        // case paints.
        boolean shouldPaint = false;
        if (pointerHandler == null) {
            shouldPaint = true;
        } else if (isFlagged() && pointerHandler instanceof FrameBorder) {
            if (((FrameBorder) pointerHandler).style == 1)
                shouldPaint = false;
            else
                shouldPaint = true;
        } else {
            shouldPaint = true;
        }

        if (shouldPaint) {
            paint(g);
        }

        // This clip stays in force when alignX equals clipX or clipX + clipW exactly, since
        // neither branch below matches those values.
        g.graphics.setClip(g.originX + drawX, g.originY + drawY, width2, height2);

        int alignX = drawX;
        int alignY = drawY;
        // Bit 1 centers horizontally and bit 8 right-aligns; bit 2 centers vertically and bit 32
        // bottom-aligns. With width 100 and width2 20, centering gives drawX + 40.
        if ((alignment & 1) != 0) {
            alignX = this.width / 2 - this.width2 / 2 + drawX;
        } else if ((alignment & 8) != 0) {
            alignX = this.width - this.width2 + drawX;
        }
        if ((alignment & 2) != 0) {
            alignY = this.height / 2 - this.height2 / 2 + drawY;
        } else if ((alignment & 32) != 0) {
            alignY = this.height - this.height2 + drawY;
        }

        // Clipping: position within clip range
        if (alignX > clipX && alignX < clipX + clipW) {
            // Starts inside the clip range
            if (this.width2 + alignX < clipX + clipW) {
                g.graphics.setClip(g.originX + alignX, g.originY + alignY, width2, height2);
            } else {
                g.graphics.setClip(g.originX + alignX, g.originY + alignY, clipX + clipW - alignX, height2);
            }
        } else if (alignX < clipX) {
            // Starts left of the clip range
            if (this.width2 + alignX < clipX) {
                return;
            } else {
                int clippedW = Math.min(this.width2 + alignX, clipX + clipW) - clipX;
                g.graphics.setClip(g.originX + clipX, g.originY + alignY, clippedW, height2);
            }
        } else if (alignX > clipX + clipW) {
            // Right of clip - don't draw
            return;
        }

        // The whole image is offset by the region origin so only the region shows through the
        // clip; offsetX and offsetY are not applied on this path.
        g.drawImageAligned(image, alignX - srcX, alignY - srcY, 20);
    }

    /**
     * Draws the region with drawRegion instead of clipping, so the painter's clip is left
     * untouched, and applies offsetX and offsetY after alignment.
     */
    @Override
    public final void paintAt(Painter g, int ax, int ay) {
        this.ensureInit();
        // For a flagged widget with a style-1 FrameBorder handler, the border strip is drawn at
        // (ax, ay) across the widget's width in place of paint.
        if (pointerHandler != null && isFlagged() && pointerHandler instanceof FrameBorder) {
            FrameBorder panel = (FrameBorder) pointerHandler;
            if (panel.style == 1) {
                int w = width;
                int h = getHeight();
                panel.drawBorder(g, ax, ay, w);
            } else {
                paint(g);
            }
        } else {
            paint(g);
        }

        int alignX = ax;
        int alignY = ay;
        if ((alignment & 1) != 0) {
            alignX = width / 2 - width2 / 2 + ax;
        } else if ((alignment & 8) != 0) {
            alignX = width - width2 + ax;
        }
        if ((alignment & 2) != 0) {
            alignY = height / 2 - height2 / 2 + ay;
        } else if ((alignment & 32) != 0) {
            alignY = height - height2 + ay;
        }

        // Draw image region
        g.drawRegion(image, srcX, srcY, width2, height2,
                alignX + offsetX, alignY + offsetY, 20);
    }

    @Override
    public final void render(Painter g) {
        paintAt(g, 0, 0);
    }

    public final void setAlignment(int a) { alignment = a; }
}
