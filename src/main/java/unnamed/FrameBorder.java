/*
 * Paints widget frames in one of several styles chosen by the style byte: a solid fill with an
 * outline, a one-row strip with a tiled middle and two end pieces, four-sided frames tiled from
 * edge and corner regions of one image, a grid of tiles, or four inset corners. onCallback
 * dispatches on style, and drawTiledFrame shifts the painter origin so the same dispatch can paint
 * at any position. The tile counts segments and rows are shared state: setSize or setSizeTiles
 * must run before a tiled style is painted, or the tiling loops draw nothing because both counts
 * start at zero.
 */
package unnamed;

import org.briviro.core.DeviceManager;

public final class FrameBorder implements ClickCallback {
    /** Image holding the border graphics */
    public ImageSource image;
    /** Corner image region */
    public Rect2 corner;
    /** Horizontal edge (tiled segments) */
    public Rect2 horzEdge;
    /**
     * Vertical edge region, tiled down the left and right sides in styles 2 and 3 and in
     * drawFrameCanvas; its height sets the row count in setSizeTiles.
     */
    public Rect2 vertEdge;
    /** Segment tile for the single-edge border */
    public Rect2 cornerAlt;
    /** Bottom corner region */
    public Rect2 cornerBottom;

    /**
     * Every Painter fill masks this to its low 24 bits, while drawFrameCanvas passes it unmasked;
     * the default 0 still fills, so only a negative value turns the fill off.
     */
    public int backgroundColor = 0; // negative = no background

    /**
     * Outline color read only by style 0 through drawFrame, masked to its low 24 bits before use.
     */
    public int borderColor = 0xFFFFFF;

    /**
     * Only stored by setSize; the drawing methods take their lengths as arguments instead.
     */
    public int length;
    /**
     * Horizontal tile count, the rounded-up quotient of a length by the tile width, from setSize
     * (cornerAlt) or setSizeTiles (horzEdge); style 4 also uses it as its column count.
     */
    private int segments;
    /**
     * Vertical tile count, set only by setSizeTiles; styles 2, 3 and 4 and drawFrameCanvas loop
     * over it.
     */
    private int rows;

    /**
     * Package-private so ImageItem can test for style 1; onCallback switches on it, and a value
     * outside 0 to 5 paints nothing.
     */
    byte style;

    /** Set border style */
    public FrameBorder(byte style) {
        // The image and regions stay null here and must be assigned before any style other than 0
        // is painted.
        this.style = style;
    }

    /** Solid background and outline colors */
    public FrameBorder(int colorA, int colorB) {
        // Style 0 reads only the two colors, so no image or regions are needed for this instance.
        this.style = 0;
        this.backgroundColor = colorA;
        this.borderColor = colorB;
    }

    /**
     * Derives the strip's tile count for drawBorder and drawBorderCanvas from cornerAlt's width; a
     * zero-width cornerAlt would throw ArithmeticException.
     */
    public final void setSize(int len) {
        length = len;
        segments = len / cornerAlt.width;
        // Rounds up so a partial last tile is still drawn: len 50 with a 16-wide cornerAlt gives
        // 50 / 16 = 3, plus 1 for the remainder 2, so 4 segments.
        if (len % cornerAlt.width > 0) segments++;
    }

    /**
     * Same round-up as setSize, done separately per axis: horzLen 100 with a 32-wide horzEdge
     * gives 3 + 1 = 4 segments, and vertLen 48 with a 16-high vertEdge gives exactly 3 rows.
     */
    public final void setSizeTiles(int horzLen, int vertLen) {
        segments = horzLen / horzEdge.width;
        if (horzLen % horzEdge.width > 0) segments++;
        rows = vertLen / vertEdge.height;
        if (vertLen % vertEdge.height > 0) rows++;
    }

    // -- Software layer helpers --

    public final void drawFrame(Painter g, int x, int y, int w, int h) {
        // The background goes down first so the outline lands on top of it.
        if (backgroundColor >= 0) {
            g.color = backgroundColor & 0xFFFFFF;
            g.graphics.setColor(g.color);
            g.fillRect(x, y, w, h);
        }
        g.color = borderColor & 0xFFFFFF;
        g.graphics.setColor(g.color);
        // drawRect is called on the raw graphics object, so the painter origin is added here by
        // hand; w - 1 and h - 1 keep the right and bottom outline pixels inside the w by h area.
        g.graphics.drawRect(g.originX + x, g.originY + y, w - 1, h - 1);
    }

    /**
     * Draws a one-row strip borderLen pixels long: the middle tiled from cornerAlt with each tile
     * clipped to its own width, then the left end piece, then a transformed copy at the right, and
     * finally the clip reset to the whole screen.
     */
    public final void drawBorder(Painter g, int x, int y, int borderLen) {
        int segW = cornerAlt.width;
        int drawX = x;
        int totalW = 0;

        // Draw middle segments
        for (int i = 0; i < segments; i++) {
            // Only the last tile shrinks to the remaining width; borderLen 50 with 16-wide tiles
            // over four segments draws 16, 16, 16 and then 50 - 48 = 2.
            if (i == segments - 1) {
                if (borderLen - totalW < cornerAlt.width)
                    segW = borderLen - totalW;
                else
                    segW = cornerAlt.width;
            }
            int segH = cornerAlt.height;
            g.graphics.setClip(g.originX + drawX, g.originY + y, segW, segH);
            // The whole image is drawn shifted by the region's offset, so only cornerAlt's pixels
            // fall inside the clip set just above.
            g.drawImageAligned(image, drawX - cornerAlt.x, y - cornerAlt.y, 20);
            totalW += segW;
            drawX += segW;
        }

        // Left end
        int cW = corner.width, cH = corner.height;
        g.graphics.setClip(g.originX + x, g.originY + y, cW, cH);
        g.drawImageAligned(image, x - corner.x, y - corner.y, 20);

        // Right end, drawn from a transformed copy of the end piece
        int rightX = x + borderLen - corner.width;
        // A new image holding only the corner region with transform code 2 is created on every
        // call, so it is drawn at rightX with no offset; rightX puts it flush with the strip's
        // right end, over the last middle tile.
        ImageSource rotated = DeviceManager.device
                .createImage(image, corner.x, corner.y, corner.width, corner.height, 2);
        cW = corner.width;
        cH = corner.height;
        g.graphics.setClip(g.originX + rightX, g.originY + y, cW, cH);
        g.drawImageAligned(rotated, rightX, y, 20);

        // Whole-screen region
        cW = GameScreen2.screenWidth;
        cH = GameScreen2.screenHeight;
        // Resets the clip so later painting is not confined to the last end piece.
        g.graphics.setClip(g.originX + 0, g.originY + 0, cW, cH);
    }

    // -- Canvas2 layer helpers --

    public final void drawBorderCanvas(Canvas2 c, int x, int y, int borderLen) {
        // Same strip as drawBorder but on a Canvas2 at that canvas's own origin: x and y are not
        // read, so drawing always starts at (0, 0).
        int segW = cornerAlt.width;
        int drawX = 0;
        int totalW = 0;

        for (int i = 0; i < segments; i++) {
            if (i == segments - 1) {
                if (borderLen - totalW < cornerAlt.width)
                    segW = borderLen - totalW;
                else
                    segW = cornerAlt.width;
            }
            c.setClip(drawX, 0, segW, cornerAlt.height);
            c.drawImageAligned(image, drawX - cornerAlt.x, 0 - cornerAlt.y, 20);
            totalW += segW;
            drawX += segW;
        }

        // Left end
        c.setClip(0, 0, corner.width, corner.height);
        c.drawImageAligned(image, 0 - corner.x, 0 - corner.y, 20);

        // Right end
        int rightX = 0 + borderLen - corner.width;
        ImageSource rotated = DeviceManager.device
                .createImage(image, corner.x, corner.y, corner.width, corner.height, 2);
        c.setClip(rightX, 0, corner.width, corner.height);
        c.drawImageAligned(rotated, rightX, 0, 20);

        c.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
    }

    /**
     * Draws a full frame on a Canvas2 of width w and a fixed height of 48 at the canvas origin,
     * with x and y not read. Edges are cut from the image with drawRegionTransformed, so no clip
     * is set, and the last tile is trimmed by passing a smaller source width or height; segments
     * and rows come from the last setSizeTiles call.
     */
    public final void drawFrameCanvas(Canvas2 c, int x, int y, int w, int h) {
        int sW = horzEdge.width, sH = vertEdge.height;

        // Background fill
        if (backgroundColor >= 0) {
            // Unlike the Painter paths, the color is passed here without masking to 24 bits.
            c.setColor(backgroundColor);
            c.fillRect(0, 0, w, 48);
        }

        // Top and bottom edges
        int drawX = 0, totalW = 0;
        for (int i = 0; i < segments; i++) {
            if (i == segments - 1) {
                if (w - totalW < horzEdge.width)
                    sW = w - totalW;
                else
                    sW = horzEdge.width;
            }
            // The top edge takes transform code 3 and the bottom edge code 0, both cut from the
            // same horzEdge source.
            c.drawRegionTransformed(image, horzEdge.x, horzEdge.y, sW, horzEdge.height,
                    3, drawX, 0, 20);
            int bottomY = 48 - horzEdge.height;
            c.drawRegionTransformed(image, horzEdge.x, horzEdge.y, sW, horzEdge.height,
                    0, drawX, bottomY, 20);
            drawX += sW;
            totalW += sW;
        }

        // Left and right edges
        int drawY = 0, totalH = 0;
        for (int i = 0; i < rows; i++) {
            if (i == rows - 1) {
                // Rows stop at the fixed 48-pixel height; with a 16-high vertEdge, three rows fill
                // it exactly.
                if (48 - totalH < vertEdge.height)
                    sH = 48 - totalH;
                else
                    sH = vertEdge.height;
            }
            c.drawRegionTransformed(image, vertEdge.x, vertEdge.y, vertEdge.width, sH,
                    0, 0, drawY, 20);
            int rightEdgeX = 0 + w - vertEdge.width;
            c.drawRegionTransformed(image, vertEdge.x, vertEdge.y, vertEdge.width, sH,
                    2, rightEdgeX, drawY, 20);
            drawY += sH;
            totalH += sH;
        }

        // Four corners
        int rightX = 0 + w - corner.width;
        // Corners go last so they cover the ends of the edge tiles; all four come from one region
        // with transform codes 1, 0, 3 and 2.
        int bottomY = 48 - corner.height;
        c.drawRegionTransformed(image, corner.x, corner.y, corner.width, corner.height,
                1, 0, 0, 20);
        c.drawRegionTransformed(image, corner.x, corner.y, corner.width, corner.height,
                0, 0, bottomY, 20);
        c.drawRegionTransformed(image, corner.x, corner.y, corner.width, corner.height,
                3, rightX, 0, 20);
        c.drawRegionTransformed(image, corner.x, corner.y, corner.width, corner.height,
                2, rightX, bottomY, 20);
    }

    /**
     * Paints this frame at (x, y) as onCallback paints it over a widget of w by h. Tiled styles
     * need setSizeTiles(w, h) first.
     */
    public final void drawTiledFrame(Painter g, int x, int y, int w, int h) {
        // A temporary Widget carries only the size, for the width and getHeight() reads in
        // onCallback.
        Widget area = new Widget();
        area.width = w;
        area.height = h;
        // Shifting the origin lets onCallback paint at (0, 0) relative to (x, y); the shift is
        // undone afterwards so the painter's origin is left as it was.
        g.originX += x;
        g.originY += y;
        onCallback(g, area);
        g.originX -= x;
        g.originY -= y;
    }

    // -- Main paint dispatch --

    @Override
    public final void onCallback(Painter g, Widget widget) {
        // Paints at the painter's current origin over the widget's width and getHeight(), one case
        // per style; the tiled cases rely on segments and rows from an earlier setSize or
        // setSizeTiles.
        int w, h;

        switch (style) {
            case 0:
                drawFrame(g, 0, 0, widget.width, widget.getHeight());
                break;

            // Only the width is passed on; the strip's height comes from the image regions.
            case 1:
                w = widget.width;
                h = widget.getHeight();
                drawBorder(g, 0, 0, w);
                break;

            // Four-sided frame: background, top and bottom edges, left and right edges, then
            // corners over them.
            case 2: {
                // Background fill
                if (backgroundColor >= 0) {
                    g.color = backgroundColor & 0xFFFFFF;
                    g.graphics.setColor(g.color);
                    g.fillRect(0, 0, widget.width, widget.getHeight());
                }
                int sW = horzEdge.width, sH = vertEdge.height;

                int drawX2 = 0, totalW2 = 0;
                for (int i = 0; i < segments; i++) {
                    if (i == segments - 1) {
                        if (widget.width - totalW2 < horzEdge.width)
                            sW = widget.width - totalW2;
                        else
                            sW = horzEdge.width;
                    }
                    // sW is trimmed on the last step but only sets how far drawX2 advances; the
                    // tile itself is drawn at the full region width.
                    g.drawRegionTransformed(image, horzEdge.x, horzEdge.y, horzEdge.width, horzEdge.height,
                            3, drawX2, 0, 20);
                    int bottomY = widget.getHeight() - horzEdge.height;
                    g.drawRegion(image, horzEdge.x, horzEdge.y, horzEdge.width, horzEdge.height,
                            drawX2, bottomY, 20);
                    drawX2 += sW;
                    totalW2 += sW;
                }

                // Left and right edges
                drawX2 = 0;
                // drawX2 was reset to 0 and now serves as the left edge's x, and later as the
                // bottom-left corner's x.
                int drawY2 = 0, totalH2 = 0;
                for (int i = 0; i < rows; i++) {
                    if (i == rows - 1) {
                        if (widget.getHeight() - totalH2 < vertEdge.height)
                            sH = widget.getHeight() - totalH2;
                        else
                            sH = vertEdge.height;
                    }
                    g.drawRegion(image, vertEdge.x, vertEdge.y, vertEdge.width, vertEdge.height,
                            drawX2, drawY2, 20);
                    int rightEdgeX2 = widget.width - vertEdge.width;
                    g.drawRegionTransformed(image, vertEdge.x, vertEdge.y, vertEdge.width, vertEdge.height,
                            2, rightEdgeX2, drawY2, 20);
                    drawY2 += sH;
                    totalH2 += sH;
                }

                // Four corners
                int rightX2 = widget.width - corner.width;
                // Corners sit at the widget's four extremes, all from the one corner region with
                // transform codes 5, none, 3 and 6.
                int bottomY2 = widget.getHeight() - corner.height;
                g.drawRegionTransformed(image, corner.x, corner.y, corner.width, corner.height,
                        5, 0, 0, 20);
                g.drawRegion(image, corner.x, corner.y, corner.width, corner.height,
                        drawX2, bottomY2, 20);
                g.drawRegionTransformed(image, corner.x, corner.y, corner.width, corner.height,
                        3, rightX2, 0, 20);
                g.drawRegionTransformed(image, corner.x, corner.y, corner.width, corner.height,
                        6, rightX2, bottomY2, 20);
                break;
            }

            // Same background and edges as case 2, but the bottom corners come from the separate
            // cornerBottom region, which may differ in size from the top ones.
            case 3: {
                // Background fill
                if (backgroundColor >= 0) {
                    g.color = backgroundColor & 0xFFFFFF;
                    g.graphics.setColor(g.color);
                    g.fillRect(0, 0, widget.width, widget.getHeight());
                }
                int sW = horzEdge.width, sH = vertEdge.height;

                int drawX3 = 0, totalW3 = 0;
                for (int i = 0; i < segments; i++) {
                    if (i == segments - 1) {
                        if (widget.width - totalW3 < horzEdge.width)
                            sW = widget.width - totalW3;
                        else
                            sW = horzEdge.width;
                    }
                    g.drawRegionTransformed(image, horzEdge.x, horzEdge.y, horzEdge.width, horzEdge.height,
                            3, drawX3, 0, 20);
                    int bottomY = widget.getHeight() - horzEdge.height;
                    g.drawRegion(image, horzEdge.x, horzEdge.y, horzEdge.width, horzEdge.height,
                            drawX3, bottomY, 20);
                    drawX3 += sW;
                    totalW3 += sW;
                }

                // Left and right edges
                drawX3 = 0;
                int drawY3 = 0, totalH3 = 0;
                for (int i = 0; i < rows; i++) {
                    if (i == rows - 1) {
                        if (widget.getHeight() - totalH3 < vertEdge.height)
                            sH = widget.getHeight() - totalH3;
                        else
                            sH = vertEdge.height;
                    }
                    g.drawRegion(image, vertEdge.x, vertEdge.y, vertEdge.width, vertEdge.height,
                            drawX3, drawY3, 20);
                    int rightEdgeX3 = widget.width - vertEdge.width;
                    g.drawRegionTransformed(image, vertEdge.x, vertEdge.y, vertEdge.width, vertEdge.height,
                            2, rightEdgeX3, drawY3, 20);
                    drawY3 += sH;
                    totalH3 += sH;
                }

                // All four corners
                int rightX3 = widget.width - corner.width;
                // The bottom-right x uses cornerBottom's width, not corner's, so that piece sits
                // flush when the two regions differ in width.
                int bottomCornerX = widget.width - cornerBottom.width;
                int bottomY3 = widget.getHeight() - cornerBottom.height;
                g.drawRegion(image, corner.x, corner.y, corner.width, corner.height, 0, 0, 20);
                g.drawRegionTransformed(image, corner.x, corner.y, corner.width, corner.height,
                        2, rightX3, 0, 20);
                g.drawRegion(image, cornerBottom.x, cornerBottom.y, cornerBottom.width, cornerBottom.height,
                        0, bottomY3, 20);
                g.drawRegionTransformed(image, cornerBottom.x, cornerBottom.y, cornerBottom.width, cornerBottom.height,
                        2, bottomCornerX, bottomY3, 20);
                break;
            }

            // Fills a rows by segments grid with the plain corner region, stepping by its size,
            // with no background and no trimming, so the grid's extent depends on the counts and
            // not on the widget size.
            case 4: {
                // Tile the corner region over a rows x segments grid
                int dy = 0;
                for (int r = 0; r < rows; r++) {
                    int dx = 0;
                    for (int c = 0; c < segments; c++) {
                        g.drawRegion(image, corner.x, corner.y, corner.width, corner.height, dx, dy, 20);
                        dx += corner.width;
                    }
                    dy += corner.height;
                }
                break;
            }

            // Four corners only, each inset 3 pixels; a 100 by 60 widget with 10 by 10 corners
            // places them at x 3 and 87 and y 3 and 47.
            case 5: {
                w = widget.width;
                h = widget.getHeight();

                if (backgroundColor >= 0) {
                    g.color = backgroundColor & 0xFFFFFF;
                    g.graphics.setColor(g.color);
                    g.fillRect(0, 0, w, h);
                }

                int edgeX = 3, edgeY = 3;
                int rightX = w - 0 - 3 - corner.width;
                int bottomY = h + 0 - 3 - corner.height;

                g.drawRegionTransformed(image, corner.x, corner.y, corner.width, corner.height,
                        5, edgeX, edgeY, 20);
                g.drawRegionTransformed(image, corner.x, corner.y, corner.width, corner.height,
                        3, rightX, edgeY, 20);
                g.drawRegionTransformed(image, corner.x, corner.y, corner.width, corner.height,
                        6, rightX, bottomY, 20);
                g.drawRegion(image, corner.x, corner.y, corner.width, corner.height,
                        edgeX, bottomY, 20);
                break;
            }

            default:
                break;
        }
    }
}
