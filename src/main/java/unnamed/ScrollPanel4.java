/*
 * Shows a horizontal strip of image items five slots wide, in which the selected item switches to
 * a second source region of its image and gets a frame drawn behind it. Each item keeps two source
 * rectangles, normal and selected, which activate and deactivate swap in. Changing the selection
 * can shift the first visible slot. The shift is stored as a pixel offset that render plays out
 * over several frames, moving every item by at most scrollSpeed pixels per frame; selectNext and
 * selectPrevious do nothing until it finishes. Items must be added before selecting or rendering,
 * since those index the item array directly.
 */
package unnamed;

public final class ScrollPanel4 extends Widget {
    /**
     * Arguments in order: capacity, first item x, spacing between item origins, item y, and then
     * i5 and i7 as the width and height each item is drawn clipped to.
     */
    public ScrollPanel4(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        this.scrollSpeed = 20;
        this.scrollOffset = 0;
        this.selected = 0;
        this.highlightIndex = 0;
        this.capacity = i;
        this.items = new ImageItem[this.capacity];
        this.normalX = new int[i];
        this.normalY = new int[i];
        this.normalWidth = new int[i];
        this.normalHeight = new int[i];
        this.selectedX = new int[i];
        this.selectedY = new int[i];
        this.selectedWidth = new int[i];
        this.selectedHeight = new int[i];
        this.originX = i2;
        this.itemSpacing = i3;
        this.baseY = i4;
        this.clipWidth = i5;
        this.clipX = i6;
        this.clipHeight = i7;
        this.clipY = i8;
    }

    /**
     * Fills the next slot and throws ArrayIndexOutOfBoundsException once capacity is reached. The
     * normal region starts at (i2, 0) and is i4 by i5; the selected one starts at (i6, 18) and is
     * i8 by i9. The item is sized nw by nh and placed at originX + index * itemSpacing on baseY,
     * so origin 10 and spacing 50 put the third item at x 110. The first item added is activated
     * at once.
     */
    public final void addItem(ImageSource r, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9, int nw, int nh, int align) {
        if (this.visibleCount >= this.capacity) {
            throw new ArrayIndexOutOfBoundsException();
        }
        this.items[this.visibleCount] = new ImageItem(r, i2, 0, i4, i5);
        this.items[this.visibleCount].setAlignment(align);
        this.normalX[this.visibleCount] = i2;
        this.normalY[this.visibleCount] = 0;
        this.normalWidth[this.visibleCount] = i4;
        this.normalHeight[this.visibleCount] = i5;
        this.selectedX[this.visibleCount] = i6;
        this.selectedY[this.visibleCount] = 18;
        this.selectedWidth[this.visibleCount] = i8;
        this.selectedHeight[this.visibleCount] = i9;
        this.items[this.visibleCount].setX(this.x);
        this.items[this.visibleCount].setY(this.y);
        Widget c1 = this.items[this.visibleCount];
        if (c1.width != nw) {
            c1.setBounds(c1.x, c1.y, nw, c1.height);
        }
        Widget c0 = this.items[this.visibleCount];
        if (c0.height != nh) {
            c0.setBounds(c0.x, c0.y, c0.width, nh);
        }
        this.items[this.visibleCount].setX(this.originX + this.visibleCount * this.itemSpacing);
        this.items[this.visibleCount].setY(this.baseY);
        Widget c1b = this.items[this.visibleCount];
        if (c1b.width != nw) {
            c1b.setBounds(c1b.x, c1b.y, nw, c1b.height);
        }
        Widget c0b = this.items[this.visibleCount];
        if (c0b.height != nh) {
            c0b.setBounds(c0b.x, c0b.y, c0b.width, nh);
        }
        if (this.visibleCount == 0) {
            this.activate(0);
        }
        ++this.visibleCount;
    }

    /**
     * Jumps to item i. Reselecting the current item only flags it again; otherwise regions and
     * flags swap and the window moves. From index 5 on, the first visible slot becomes i - 1,
     * clamped so five slots stay filled. With 10 items, selecting 7 from slot 0 gives first
     * visible 5 (6 clamped by 10 - 5) and an offset of minus five spacings, sliding the items
     * left.
     */
    public final void select(int i) {
        if (this.selected == i) {
            this.items[this.selected].setFlagged(true);
        } else {
            this.deactivate(this.selected);
            this.items[this.selected].setFlagged(false);
            this.selected = i;
            this.activate(i);
            this.items[i].setFlagged(true);
            if (i >= 5) {
                int oldFirst = this.firstVisible;
                this.firstVisible = i - 1;
                if (this.firstVisible + 5 > this.visibleCount) {
                    this.firstVisible = this.visibleCount - 5;
                }
                if (this.firstVisible > oldFirst) {
                    this.scrollOffset = (oldFirst - this.firstVisible) * this.itemSpacing;
                } else {
                    this.scrollOffset = (this.firstVisible - oldFirst) * this.itemSpacing;
                }
            } else {
                // Below index 5 the window returns to the start, and the items slide right by the
                // old first slot times the spacing.
                int oldFirst = this.firstVisible;
                this.firstVisible = 0;
                this.scrollOffset = (oldFirst - this.firstVisible) * this.itemSpacing;
            }
            this.scrollStep = 0;
        }
    }

    /**
     * Swaps in the selected source region, then reapplies bounds using getHeight after the change.
     */
    private void activate(int i) {
        this.items[i].setImageRegion(this.items[i].image, this.selectedX[i], this.selectedY[i], this.selectedWidth[i], this.selectedHeight[i]);
        this.items[i].setBounds(this.items[i].x, this.items[i].y, this.items[i].width, this.items[i].getHeight());
    }

    /**
     * Restores the normal source region the same way.
     */
    private void deactivate(int i) {
        this.items[i].setImageRegion(this.items[i].image, this.normalX[i], this.normalY[i], this.normalWidth[i], this.normalHeight[i]);
        this.items[i].setBounds(this.items[i].x, this.items[i].y, this.items[i].width, this.items[i].getHeight());
    }

    /**
     * Moves one item right only when no scroll is running. Once the selection passes the fourth
     * visible slot and more items lie beyond the window, the window advances one and the items
     * slide left one spacing. With first visible 0 and 8 items, selecting index 4 scrolls, since 4
     * > 3 and 5 < 8.
     */
    public final void selectNext() {
        if (this.selected < this.visibleCount - 1 && this.scrollOffset == 0) {
            this.deactivate(this.selected);
            this.items[this.selected].setFlagged(false);
            this.selected = this.selected + 1;
            this.activate(this.selected);
            this.items[this.selected].setFlagged(true);
            if (this.selected > this.firstVisible + 5 - 2 && this.firstVisible + 5 < this.visibleCount) {
                ++this.firstVisible;
                this.scrollOffset = -this.itemSpacing;
            }
        }
    }

    /**
     * Mirror of selectNext: when the selection falls before the second visible slot and the window
     * is not at the start, the window moves back one and the items slide right one spacing.
     */
    public final void selectPrevious() {
        if (this.selected > 0 && this.scrollOffset == 0) {
            this.deactivate(this.selected);
            this.items[this.selected].setFlagged(false);
            this.selected = this.selected - 1;
            this.activate(this.selected);
            this.items[this.selected].setFlagged(true);
            if (this.selected < this.firstVisible + 1 && this.firstVisible > 0) {
                --this.firstVisible;
                this.scrollOffset = this.itemSpacing;
            }
        }
    }

    /**
     * Draws the background, then every added item at its own position, then the frame and the
     * selected item again on top. While scrollOffset is nonzero, each frame moves all items by dx
     * and advances scrollStep toward the offset; when the two meet, both reset to 0.
     */
    @Override
    public final void render(Painter g2) {
        this.ensureInit();
        super.paint(g2);
        // distance the items move during this frame while scrolling
        int dx;
        // dx is the smaller of scrollSpeed and the distance still to go. With offset -50 and speed
        // 20 the step goes 0, -20, -40, and then dx is -40 - (-50) = 10, so the step reaches -50
        // and the scroll ends.
        if (this.scrollOffset != 0) {
            if (this.scrollOffset > 0) {
                if (this.scrollStep + this.scrollSpeed < this.scrollOffset) {
                    dx = this.scrollSpeed;
                } else {
                    dx = this.scrollOffset - this.scrollStep;
                }
            } else if (this.scrollStep - this.scrollSpeed > this.scrollOffset) {
                dx = this.scrollSpeed;
            } else {
                dx = this.scrollStep - this.scrollOffset;
            }
        } else {
            dx = 0;
        }

        // d stays 0, so each item is drawn with origin 0 and a clip the size of this panel.
        int d = 0;

        int i;
        for (i = 0; i < this.visibleCount; ++i) {
            g2.originX = d;
            g2.originY = d;
            if (this.scrollOffset != 0) {
                int xx = this.items[i].x;
                if (this.scrollOffset > 0) {
                    xx += dx;
                } else {
                    xx -= dx;
                }

                this.items[i].setX(xx);
            }

            g2.graphics.setClip(d + g2.originX, d + g2.originY, this.width, this.height);
            // While the panel is flagged, the last flagged item becomes highlightIndex, and the
            // value carries over to later frames.
            if (this.isFlagged() && this.items[i].isFlagged()) {
                this.highlightIndex = i;
            }

            this.items[i].drawClipped(g2, this.items[i].x, this.items[i].y, this.clipWidth, this.clipHeight);
        }

        i = this.highlightIndex;
        // The frame is two halves of one sprite, the second drawn with transform 2 beside the
        // first and both set 4 pixels above the item. The pair is centred on the item from x - (2
        // * frameWidth - itemWidth) / 2, so frame width 30 and item width 40 start 10 pixels left
        // of the item. Items wider than 40 use a different frame.
        if (this.isFlagged() && this.items[i].isFlagged()) {
            g2.graphics.setClip(d + g2.originX, d + g2.originY, this.width, this.height);
            int ww = this.items[i].width;
            Rect2 src;
            if (ww > 40) {
                src = GameUi2.frame1Sheet.getFrame(26);
                g2.drawRegion(GameUi2.frame1Image, src.x, src.y, src.width, src.height, this.items[i].x - (src.width * 2 - ww >> 1), this.items[i].y - 4, 20);
                g2.drawRegionTransformed(GameUi2.frame1Image, src.x, src.y, src.width, src.height, 2, src.width + this.items[i].x - (src.width * 2 - ww >> 1), this.items[i].y - 4, 20);
            } else if (ww <= 40) {
                src = GameUi2.frame1Sheet.getFrame(2);
                g2.drawRegion(GameUi2.frame1Image, src.x, src.y, src.width, src.height, this.items[i].x - (src.width * 2 - ww >> 1), this.items[i].y - 4, 20);
                g2.drawRegionTransformed(GameUi2.frame1Image, src.x, src.y, src.width, src.height, 2, src.width + this.items[i].x - (src.width * 2 - ww >> 1), this.items[i].y - 4, 20);
            }

            // The item is drawn again so that it sits above the frame.
            this.items[i].drawClipped(g2, this.items[i].x, this.items[i].y, this.clipWidth, this.clipHeight);
        }

        // scrollStep moves in the same direction as the items. With no scroll running, dx is 0 and
        // the check below just keeps both values at 0.
        if (this.scrollOffset > 0) {
            this.scrollStep += dx;
        } else {
            this.scrollStep -= dx;
        }

        if (this.scrollStep == this.scrollOffset) {
            this.scrollOffset = 0;
            this.scrollStep = 0;
        }

    }

    /**
     * Picks the slot under the pointer as (x - originX) / itemSpacing, clamped to 0..capacity - 1:
     * origin 10, spacing 50 and pointer x 130 give slot 2. The target is that slot plus the first
     * visible index, and it ends activated and flagged.
     */
    public final void onPointer(KeyEvent2 key) {
        this.setFlagged(true);
        int xx = (key.getPointerX() - this.originX) / this.itemSpacing;
        if (xx >= this.capacity) {
            xx = this.capacity - 1;
        }

        if (xx < 0) {
            xx = 0;
        }

        this.deactivate(this.selected);
        this.items[this.selected].setFlagged(false);
        int oldSelected = this.selected = this.firstVisible + xx;
        this.select(xx + this.firstVisible);
        this.activate(oldSelected);
        this.items[oldSelected].setFlagged(true);
    }

    public int capacity;
    public ImageItem[] items;
    private int visibleCount;
    private int[] normalX;
    private int[] normalY;
    private int[] normalWidth;
    private int[] normalHeight;
    private int[] selectedX;
    private int[] selectedY;
    private int[] selectedWidth;
    private int[] selectedHeight;
    /**
     * Upper limit on the pixels moved per frame while scrolling.
     */
    private int scrollSpeed;
    /**
     * Pixel distance the current scroll should move the items: negative means left, 0 means idle.
     */
    private int scrollOffset;
    /**
     * Distance already moved toward scrollOffset, carrying the same sign.
     */
    private int scrollStep;
    private int highlightIndex;
    /**
     * Index of the item in the leftmost of the five slots.
     */
    private int firstVisible;
    public int selected;
    public int originX;
    public int itemSpacing;
    private int baseY;
    private int clipWidth;
    private int clipX;
    private int clipHeight;
    private int clipY;
}
