/*
 * Selectable row with a text label: when flagged it fills its bounds and draws one region of a
 * shared frame sheet at the left, and the label is always placed right of that region and centered
 * vertically.
 */
package unnamed;

public final class MessageButton extends BoardCell {

    /**
     * Four values read in a row from frameSizes, starting at index 136 (34<<2), are passed in
     * order to drawRegion; the third also sets the label's left offset.
     */
    private static final int BUTTON_BORDER = GameUi2.frame3Sheet.frameSizes[34 << 2];
    private static final int BUTTON_FILL = GameUi2.frame3Sheet.frameSizes[(34 << 2) + 1];
    private static final int BUTTON_TEXT = GameUi2.frame3Sheet.frameSizes[(34 << 2) + 2];
    private static final int BUTTON_HOVER = GameUi2.frame3Sheet.frameSizes[(34 << 2) + 3];

    TextCell label;

    public MessageButton(String text) {
        super(text);
        this.text = text;

        label = new TextCell(text, 20, true, (byte) 0);

        label.setWidth(GameScreen2.font.stringWidth(text) + 20);
        // (height - fontHeight) >> 1 centers the label, since subtraction binds tighter than the
        // shift: height 30, font 12 → 9.
        label.setBounds(BUTTON_TEXT + 5, this.height - GameScreen2.fontHeight >> 1, GameScreen2.font.stringWidth(text), GameScreen2.fontHeight + 10);

        label.slideStep = 1;
    }

    @Override
    public final void render(Painter painter) {
        if (isFlagged()) {
            painter.color = 0x2b508a & 0xffffff;
            painter.graphics.setColor(painter.color);
            painter.fillRect(0, 0, this.width, this.height);
            painter.drawRegion(GameUi2.frame3Image, BUTTON_BORDER, BUTTON_FILL, BUTTON_TEXT, BUTTON_HOVER, 5, this.height - BUTTON_HOVER >> 1, 20);
        }

        // The offsets are recomputed on every render, so a height change after construction is
        // followed.
        this.label.setOffsetX(BUTTON_TEXT + 5);
        this.label.setOffsetY(this.height - GameScreen2.fontHeight >> 1);
        this.label.render(painter);
    }
}
