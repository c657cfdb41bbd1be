/*
 * A 20-pixel quest row cell that draws its label in brackets and a status string derived from
 * statusCode. QuestManager fills in label, questId, progress and statusCode after construction and
 * may turn showStatus off.
 */
package unnamed;

public final class QuestItem extends BoardCell {
    public int questId;
    public int progress;
    String label;
    int statusCode;
    boolean showStatus = true;

    /**
     * The height argument is ignored; the base cell always gets height 20.
     */
    public QuestItem(String text, int height) {
        super(text, 20);
    }

    @Override
    public final void paintAt(Painter painter, int x, int y) {
        super.paintAt(painter, x, y);
        // The status text is placed 10 pixels in from the right edge, at half the cell height.
        if (this.showStatus) {
            painter.color = 16630627 & 16777215;
            painter.graphics.setColor(painter.color);
            painter.drawString(statusText(this.statusCode), this.width + x - 10, (this.height >> 1) + y, 10);
        }

    }

    /**
     * Fills the row across the parent's width, then applies a highlight fill if the row is
     * flagged. Unlike paintAt, it draws the status text without checking showStatus.
     */
    @Override
    public final void render(Painter painter) {
        int parentWidth = this.parent.width;
        int cellHeight = this.getHeight();
        painter.graphics.fillRect(painter.originX + 0, painter.originY + 0, parentWidth, cellHeight);
        if (this.isFlagged()) {
            painter.color = 2838666 & 16777215;
            painter.graphics.setColor(painter.color);
            painter.fillRect(0, 0, this.parent.width, this.height);
            painter.color = 16777215 & 16777215;
            painter.graphics.setColor(painter.color);
        } else {
            painter.color = 38655 & 16777215;
            painter.graphics.setColor(painter.color);
        }

        // The shared buffer is reset before each use, so earlier content never appears in the
        // label.
        StringBuffer shared = DialogFactory.sharedBuffer;
        shared.setLength(0);
        StringBuffer text = shared.append("\u3010").append(this.label).append("\u3011");
        painter.color = 65520 & 16777215;
        painter.graphics.setColor(painter.color);
        painter.drawString(text.toString(), 0, this.height >> 1, 6);
        painter.color = 16630627 & 16777215;
        painter.graphics.setColor(painter.color);
        painter.drawString(statusText(this.statusCode), this.width - 10, this.height >> 1, 10);
    }

    /**
     * Codes 1 and 2 share one string and 3 and 4 share another; any other code, including 0, gives
     * an empty string.
     */
    private static String statusText(int status) {
        String text;
        switch (status) {
            case 1:
                text = "\u672a\u5b8c\u6210";
                break;
            case 2:
                text = "\u672a\u5b8c\u6210";
                break;
            case 3:
                text = "\u5df2\u5b8c\u6210";
                break;
            case 4:
                text = "\u5df2\u5b8c\u6210";
                break;
            default:
                text = "";
        }

        return text;
    }
}
