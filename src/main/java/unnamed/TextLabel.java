/*
 * Text widget that draws an outlined string clipped to its own bounds, after running an optional
 * background painter. Alignment bits choose the horizontal position (1 center, 8 right, else left)
 * and the vertical position (2 middle, 32 bottom, else top).
 */
package unnamed;

public final class TextLabel extends Widget {
    public String text = "";
    public int alignFlags;
    private FontSpec font;
    public int textColor;
    public ClickCallback background;

    public TextLabel(String text) {
        this.font = GameScreen2.font;
        this.textColor = 0;
        this.text = text;
    }

    @Override
    public final void render(Painter painter) {
        int textY = 0;
        this.ensureInit();
        if (this.background != null) {
            this.background.onCallback(painter, this);
        }

        this.paint(painter);
        int textX;
        if ((this.alignFlags & 1) != 0) {
            textX = this.width / 2 - this.font.stringWidth(this.text) / 2;
        } else if ((this.alignFlags & 8) != 0) {
            textX = this.width - this.font.stringWidth(this.text);
        } else {
            textX = 0;
        }

        if ((this.alignFlags & 2) != 0) {
            // Shift binds looser than minus, so this is (height - fontHeight) / 2: a height of 30
            // with a 12-pixel font gives 9.
            textY = this.height - this.font.getHeight() >> 1;
        } else if ((this.alignFlags & 32) != 0) {
            textY = this.height - this.font.getHeight();
        }

        painter.font = this.font;
        int clipX = this.x;
        int clipY = this.y;
        int clipWidth = this.width;
        int clipHeight = this.height;
        // The clip uses the widget's own x and y plus the painter origin, not zero.
        painter.graphics.setClip(clipX + painter.originX, clipY + painter.originY, clipWidth, clipHeight);
        painter.drawOutlinedText(this.text, textX, textY, 16777215, this.textColor, 20);
    }
}
