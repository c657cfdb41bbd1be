/*
 * Pop-up list over the owner field's options, with a highlighted selection and a window of
 * visibleCount rows starting at topIndex. Masks 2 and 64 move the selection one row and scroll the
 * window when the selection leaves it. A pointer hit or mask 2304 picks a row: the chosen option
 * becomes the owner's text and the owner's listeners get event 1. Any other press closes the list
 * and returns focus to the owner.
 */
package unnamed;

final class CandidateList extends Window {
    int topIndex;
    int selectedIndex;
    /**
     * Rows shown at once; it sets both the list height in init and how many rows drawContent
     * paints.
     */
    int visibleCount;
    final TextInputField owner;

    CandidateList(TextInputField owner) {
        this.owner = owner;
        this.backgroundColor = 16777215;
        this.foregroundColor = 0;
    }

    @Override
    protected final void handleInput(KeyEvent2 kEvent) {
        if (kEvent.hasKeyMask(2)) {
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
                if (this.selectedIndex < this.topIndex) {
                    --this.topIndex;
                }
            }
        } else if (kEvent.hasKeyMask(64)) {
            if (this.selectedIndex < this.owner.options.length - 1) {
                ++this.selectedIndex;
                if (this.selectedIndex >= this.topIndex + this.visibleCount) {
                    ++this.topIndex;
                }
            }
        } else if (kEvent.hitsType10(this)) {
            // Row under the pointer. For example, an offset of 45 with line height 20 gives
            // topIndex + 2, which is then clamped to the last option.
            this.selectedIndex = this.topIndex + kEvent.getOffsetY(this) / this.owner.lineHeight;
            if (this.selectedIndex >= this.owner.options.length) {
                this.selectedIndex = this.owner.options.length - 1;
            }

            this.selectAndClose();
        } else if (kEvent.hasKeyMask(2304)) {
            this.selectAndClose();
        } else if (kEvent.isPressEvent()) {
            this.setEnabled(false);
            this.owner.requestFocus();
            // Only presses matching mask 67043328 are passed on, so the owner also handles the key
            // that closed the list.
            if (kEvent.hasKeyMask(67043328)) {
                this.owner.handleInput(kEvent);
            }
        }

        this.invalidate();
    }

    private void selectAndClose() {
        this.setEnabled(false);
        this.owner.getNeighbor(this.owner.options[this.selectedIndex]);
        this.owner.requestFocus();
        this.owner.notifyListeners((byte) 1);
    }

    @Override
    public final void init() {
        int listWidth = this.owner.width - this.owner.padding.column - this.owner.padding.row;
        // One owner line per visible row plus 2 pixels, since rows are painted starting one pixel
        // down.
        int listHeight = this.visibleCount * this.owner.lineHeight + 2;
        if (this.width != listWidth || this.height != listHeight) {
            this.setBounds(this.x, this.y, listWidth, listHeight);
        }
    }

    @Override
    public final void drawContent(Painter painter) {
        super.paint(painter);
        painter.color = this.foregroundColor & 16777215;
        painter.graphics.setColor(painter.color);
        painter.fillRect(1, (this.selectedIndex - this.topIndex) * this.owner.lineHeight + 1,
                this.width, this.owner.lineHeight);
        painter.color = 16742400 & 16777215;
        painter.graphics.setColor(painter.color);
        int frameWidth = this.width - 1;
        int frameHeight = this.height - 1;
        painter.graphics.intersectClip(painter.originX + 0, painter.originY + 0, frameWidth, frameHeight);
        painter.font = GameScreen2.font;
        int textY = this.owner.lineHeight / 2;

        // Reads options[topIndex + i], so topIndex + visibleCount must not exceed the option
        // count. The owner caps visibleCount at the option count, and topIndex only grows while
        // the selection stays below the count.
        for (int i = 0; i < this.visibleCount; ++i) {
            int color = (this.topIndex + i == this.selectedIndex ? this.backgroundColor
                    : this.foregroundColor) & 16777215;
            painter.color = color;
            painter.graphics.setColor(painter.color);
            painter.drawString(this.owner.options[this.topIndex + i], 1, textY, 6);
            textY += this.owner.lineHeight;
        }

    }
}
