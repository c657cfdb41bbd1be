package unnamed;

/**
 * One row in the mail list. While isFlagged is true its label and title scroll left on each
 * render.
 */
public final class MailRow extends BoardCell {
    /**
     * Width of the title area, 8 wide characters. It is also the restart point for scrolling.
     */
    private int baseOffset = GameScreen2.chineseWidth * 8;
    int textOffset = 190;
    public int mailId;
    private String title;
    public String sender;
    public int category;
    byte status;
    int textWidth;

    public MailRow(int mailId, String title, String sender, int category, byte status) {
        super("");
        this.mailId = mailId;
        this.title = title;
        this.sender = sender;
        this.category = category;
        this.status = status;
        // Category 0 rows add the prefix width, so the prefix and the title leave the row before
        // the text wraps.
        this.textWidth = GameScreen2.font.stringWidth(title);
        if (category == 0) {
            this.textWidth += GameScreen2.stringWidth("系");
        }

    }

    @Override
    public final void paintAt(Painter painter, int x, int y) {
    }

    @Override
    public final void render(Painter painter) {
        // The minus binds before the shift. For a screen width of 240 this gives (52 >> 1) - 4 =
        // 22.
        int left = (GameScreen2.screenWidth - 188 >> 1) - 4;
        int fillHeight = this.height + 5;
        painter.graphics.fillRect(left - 9 + painter.originX, painter.originY + 0, 199, fillHeight);
        if (this.isFlagged()) {
            painter.color = 16630627 & 16777215;
            painter.graphics.setColor(painter.color);
            int borderHeight = this.height - 1;
            painter.graphics.drawRect(left - 8 + painter.originX, painter.originY + 0, 197, borderHeight);
            painter.color = 2838666 & 16777215;
            painter.graphics.setColor(painter.color);
            painter.fillRect(left - 7, 1, 196, this.height - 2);
            // scroll the title to the left and wrap around once it has left the row
            if (this.textOffset < -this.textWidth) {
                this.textOffset = this.baseOffset + left;
            } else {
                this.textOffset -= 2;
            }
        } else {
            painter.color = 16630627 & 16777215;
            painter.graphics.setColor(painter.color);
            int borderHeight = this.height - 1;
            painter.graphics.drawRect(left - 8 + painter.originX, painter.originY + 0, 197, borderHeight);
            painter.color = 6832695 & 16777215;
            painter.graphics.setColor(painter.color);
            painter.fillRect(left - 7, 1, 196, this.height - 2);
            // An unflagged row starts unscrolled when it becomes flagged again.
            this.textOffset = 0;
        }

        int textY = (this.height - GameScreen2.font.getHeight()) / 2;
        // Any status other than 0, 1 or 3 draws no label.
        if (this.status == 1) {
            painter.color = 12833347 & 16777215;
            painter.graphics.setColor(painter.color);
            painter.drawString("已读", left, textY, 20);
        } else if (this.status == 0) {
            painter.color = 5229123 & 16777215;
            painter.graphics.setColor(painter.color);
            painter.drawString("未读", left, textY, 20);
        } else if (this.status == 3) {
            painter.color = 5229123 & 16777215;
            painter.graphics.setColor(painter.color);
            painter.drawString("失效", left, textY, 20);
        }

        painter.color = 16777215 & 16777215;
        painter.graphics.setColor(painter.color);
        int textX = left + GameScreen2.chineseWidth * 3;
        int textAreaWidth = this.baseOffset;
        int textAreaHeight = this.height + 5;
        // Clips to the title area, so the moving text stays inside it.
        painter.graphics.intersectClip(textX + painter.originX, painter.originY + 0, textAreaWidth, textAreaHeight);
        if (this.category == 0) {
            painter.color = 16770305 & 16777215;
            painter.graphics.setColor(painter.color);
            painter.drawString("系", left + GameScreen2.chineseWidth * 3 + this.textOffset, textY, 20);
            painter.color = 16777215 & 16777215;
            painter.graphics.setColor(painter.color);
        }

        int titleX = left + GameScreen2.stringWidth("系") + GameScreen2.chineseWidth * 3 + this.textOffset;
        painter.drawString(this.title, titleX, textY, 20);
        // The whole screen is marked dirty on every render, so the scrolling title repaints each
        // frame.
        GameScreen2.addDirtyRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
    }
}
