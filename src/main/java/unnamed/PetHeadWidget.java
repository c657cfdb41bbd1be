/*
 * Cell that draws a pet's head portrait with an animated coloured border. render first lets the
 * base cell initialise and paint. When setPet has supplied a pet, it then fills a 28x28 area,
 * picks three border colours from the pet's stage, draws one of five border frames and advances
 * the frame counter. Last it draws the head image chosen by the pet's grade on top.
 * addButtonHandlers installs the two item-image renderers as key and pointer handlers.
 */
package unnamed;

public final class PetHeadWidget
        extends BoardCell {

    /**
     * Middle border colour, one entry per stage 1 to 4.
     */
    private static final int[]   levelColors   =
            {
            1760547, 1733085, 14838272, 14490216};
    /**
     * Dark and light border colours: stage 1 uses entries 0 and 1, stage 2 uses 2 and 3, stage 3
     * uses 4 and 5, and stage 4 uses 5 and 6, so entry 5 is light for stage 3 and dark for stage
     * 4.
     */
    private static final int[]   patternColors =
            {
            2217731, 12058549, 240343, 11923967, 16755235, 16776373, 16724118,
            16758254};
    private unnamed.Pet     pet;
    /**
     * Current border frame, 0 to 4. It advances once per render only while the pet's stage is
     * positive, so the border steps at the render rate.
     */
    private byte         animFrame;

    public PetHeadWidget(final String name) {
        super(name);
    }

    /**
     * The key handler fills 26x27 and draws the image at the cell corner; the pointer handler
     * fills 28x28 one pixel up and left and draws the image's right-hand region there.
     */
    public final void addButtonHandlers() {
        setKeyHandler(new BagIconRenderer2(this));
        setPointerHandler(new BagButtonRenderer(this));
    }

    @Override
    public final void render(final Painter painter) {
        // ensureInit and paint run on every call, even without a pet, so the base cell is always
        // drawn first.
        ensureInit();
        paint(painter);
        if (pet != null) {
            final int absX =
                    getParent().getAbsoluteX()
                            + x;
            final int absY =
                    getParent().getAbsoluteY() + y;
            // The image name is "chongwu" followed by the grade, e.g. grade 2 gives "chongwu2". It
            // is loaded here but drawn only after the border.
            final ImageSource image =
                    ImageCache.getImage("menuname/head",
                            "chongwu"
                                    + pet.getInfo().grade);

            // Fills the 28x28 cell area with the current colour before the border and head are
            // drawn over it.
            painter.graphics.fillRect(absX, absY, 28, 28);
            Canvas2 canvas = painter.graphics;

            // The pet's stage, not its level field, selects the colours. Stage 0 or below draws no
            // border and leaves animFrame unchanged; a stage above 4 keeps all three colours at 0.
            final int level = pet.getInfo().stage;
            int darkColor = 0;
            int midColor = 0;
            int lightColor = 0;

            if (level > 0) {
                // Stage 1 is tested by a separate if; the if/else chain that follows then matches
                // nothing for it, so its colours stand.
                if (level == 1) {
                    midColor =
                            levelColors[0];
                    darkColor =
                            patternColors[0];
                    lightColor =
                            patternColors[1];
                }
                if (level == 2) {
                    midColor =
                            levelColors[1];
                    darkColor =
                            patternColors[2];
                    lightColor =
                            patternColors[3];
                } else if (level == 3) {
                    midColor =
                            levelColors[2];
                    darkColor =
                            patternColors[4];
                    lightColor =
                            patternColors[5];
                } else if (level == 4) {
                    midColor =
                            levelColors[3];
                    darkColor =
                            patternColors[5];
                    lightColor =
                            patternColors[6];
                }

                // The border box runs from frameX to frameX + 21, a 22-pixel square inset 2 pixels
                // from the cell's top-left corner.
                final int frameX = absX + 2;
                final int frameY = absY + 2;

                // Animated border: each frame shifts the three colour segments around the head.
                switch (animFrame) {
                    // Frames 0 and 3 share one geometry: each edge is split into three runs of
                    // about 7 pixels, coloured dark, mid, light here and light, dark, mid in frame
                    // 3. For example, the top edge is dark over x+0..7, mid over x+7..15 and light
                    // over x+15..21.
                    case 0:
                        canvas.setColor(darkColor);
                        canvas.drawLine(frameX, frameY, frameX + 7, frameY);
                        canvas.drawLine(frameX + 15, frameY + 21, frameX + 21,
                                frameY + 21);
                        canvas.drawLine(frameX, frameY + 15, frameX, frameY + 21);
                        canvas.drawLine(frameX + 21, frameY + 1, frameX + 21,
                                frameY + 7);
                        canvas.setColor(midColor);
                        canvas.drawLine(frameX + 7, frameY, frameX + 15, frameY);
                        canvas.drawLine(frameX + 7, frameY + 21, frameX + 15,
                                frameY + 21);
                        canvas.drawLine(frameX, frameY + 8, frameX, frameY + 15);
                        canvas.drawLine(frameX + 21, frameY + 7, frameX + 21,
                                frameY + 14);
                        canvas.setColor(lightColor);
                        canvas.drawLine(frameX + 15, frameY, frameX + 21, frameY);
                        canvas.drawLine(frameX, frameY + 21, frameX + 7,
                                frameY + 21);
                        canvas.drawLine(frameX, frameY + 1, frameX, frameY + 8);
                        canvas.drawLine(frameX + 21, frameY + 14, frameX + 21,
                                frameY + 20);
                        break;
                    // Frames 1 and 4 draw a full outline first (dark here, light in frame 4), then
                    // overlay two runs per edge in the other two colours. For example, the top
                    // edge gets runs at x+2..9 and x+9..16.
                    case 1:
                        canvas.setColor(darkColor);
                        canvas.drawLine(frameX, frameY, frameX + 21, frameY);
                        canvas.drawLine(frameX, frameY, frameX, frameY + 21);
                        canvas.drawLine(frameX, frameY + 21, frameX + 21,
                                frameY + 21);
                        canvas.drawLine(frameX + 21, frameY, frameX + 21,
                                frameY + 21);
                        canvas.setColor(midColor);
                        canvas.drawLine(frameX + 2, frameY, frameX + 9, frameY);
                        canvas.drawLine(frameX + 13, frameY + 21, frameX + 20,
                                frameY + 21);
                        canvas.drawLine(frameX, frameY + 13, frameX, frameY + 20);
                        canvas.drawLine(frameX + 21, frameY + 2, frameX + 21,
                                frameY + 9);
                        canvas.setColor(lightColor);
                        canvas.drawLine(frameX + 9, frameY, frameX + 16, frameY);
                        canvas.drawLine(frameX + 5, frameY + 21, frameX + 12,
                                frameY + 21);
                        canvas.drawLine(frameX, frameY + 6, frameX, frameY + 13);
                        canvas.drawLine(frameX + 21, frameY + 9, frameX + 21,
                                frameY + 16);
                        break;
                    // Frame 2 outlines in the mid colour, then overlays dark runs (top edge
                    // x+12..19) and light runs (top edge x+5..12).
                    case 2:
                        canvas.setColor(midColor);
                        canvas.drawLine(frameX, frameY, frameX + 21, frameY);
                        canvas.drawLine(frameX, frameY, frameX, frameY + 21);
                        canvas.drawLine(frameX, frameY + 21, frameX + 21,
                                frameY + 21);
                        canvas.drawLine(frameX + 21, frameY, frameX + 21,
                                frameY + 21);
                        canvas.setColor(darkColor);
                        canvas.drawLine(frameX + 12, frameY, frameX + 19, frameY);
                        canvas.drawLine(frameX + 3, frameY + 21, frameX + 10,
                                frameY + 21);
                        canvas.drawLine(frameX, frameY + 3, frameX, frameY + 10);
                        canvas.drawLine(frameX + 21, frameY + 12, frameX + 21,
                                frameY + 19);
                        canvas.setColor(lightColor);
                        canvas.drawLine(frameX + 5, frameY, frameX + 12, frameY);
                        canvas.drawLine(frameX + 9, frameY + 21, frameX + 16,
                                frameY + 21);
                        canvas.drawLine(frameX, frameY + 10, frameX, frameY + 17);
                        canvas.drawLine(frameX + 21, frameY + 5, frameX + 21,
                                frameY + 12);
                        break;
                    case 3:
                        canvas.setColor(lightColor);
                        canvas.drawLine(frameX, frameY, frameX + 7, frameY);
                        canvas.drawLine(frameX + 15, frameY + 21, frameX + 21,
                                frameY + 21);
                        canvas.drawLine(frameX, frameY + 15, frameX, frameY + 21);
                        canvas.drawLine(frameX + 21, frameY + 1, frameX + 21,
                                frameY + 7);
                        canvas.setColor(darkColor);
                        canvas.drawLine(frameX + 7, frameY, frameX + 15, frameY);
                        canvas.drawLine(frameX + 7, frameY + 21, frameX + 15,
                                frameY + 21);
                        canvas.drawLine(frameX, frameY + 8, frameX, frameY + 15);
                        canvas.drawLine(frameX + 21, frameY + 7, frameX + 21,
                                frameY + 14);
                        canvas.setColor(midColor);
                        canvas.drawLine(frameX + 15, frameY, frameX + 21, frameY);
                        canvas.drawLine(frameX, frameY + 21, frameX + 7,
                                frameY + 21);
                        canvas.drawLine(frameX, frameY + 1, frameX, frameY + 8);
                        canvas.drawLine(frameX + 21, frameY + 14, frameX + 21,
                                frameY + 20);
                        break;
                    case 4:
                        canvas.setColor(lightColor);
                        canvas.drawLine(frameX, frameY, frameX + 21, frameY);
                        canvas.drawLine(frameX, frameY, frameX, frameY + 21);
                        canvas.drawLine(frameX, frameY + 21, frameX + 21,
                                frameY + 21);
                        canvas.drawLine(frameX + 21, frameY, frameX + 21,
                                frameY + 21);
                        canvas.setColor(darkColor);
                        canvas.drawLine(frameX + 2, frameY, frameX + 9, frameY);
                        canvas.drawLine(frameX + 13, frameY + 21, frameX + 20,
                                frameY + 21);
                        canvas.drawLine(frameX, frameY + 13, frameX, frameY + 20);
                        canvas.drawLine(frameX + 21, frameY + 2, frameX + 21,
                                frameY + 9);
                        canvas.setColor(midColor);
                        canvas.drawLine(frameX + 9, frameY, frameX + 16, frameY);
                        canvas.drawLine(frameX + 5, frameY + 21, frameX + 12,
                                frameY + 21);
                        canvas.drawLine(frameX, frameY + 6, frameX, frameY + 13);
                        canvas.drawLine(frameX + 21, frameY + 9, frameX + 21,
                                frameY + 16);
                        break;
                }

                // Wraps after frame 4, so frames cycle 0, 1, 2, 3, 4, 0. For example, the fifth
                // render with a positive stage shows frame 4 and resets the counter to 0.
                animFrame++;
                if (animFrame == 5) {
                    animFrame = 0;
                }
            }

            // The head is drawn after the border, so it covers any border pixels it overlaps; it
            // is placed 13 pixels into the cell on both axes.
            canvas =
                    painter.graphics;
            canvas.drawImage(image, absX + 13, absY + 13, 3);
        }
    }

    /**
     * Sets the pet for rendering.
     */
    public final void setPet(final Pet pet) {
        // With a null pet, render draws only the base cell.
        this.pet =
                pet;
    }

}
