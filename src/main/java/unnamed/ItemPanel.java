/*
 * Draws the first few chat messages, at most four, inside a clipped strip, either at the panel's
 * own bounds or at a position the caller gives. Both draw methods first save the painter's current
 * clip relative to its origin and then clip to the strip. They chain each message's wrapped-text
 * drawing so that each call returns the y for the next message, and they restore the saved clip at
 * the end. scrollOffset moves every row up from the strip's bottom edge.
 */
package unnamed;

import java.util.Vector;

// 聊天消息列表面板
public final class ItemPanel extends Widget2 {
    public static ItemPanel instance;
    public int scrollOffset;
    // The offset at which the head message rests: its top at the top edge of the strip.
    public int scrollBase = 36;
    private final int rowLimit = 4;
    public Vector items = new Vector();

    /**
     * By default the strip spans the full screen width, is 36 pixels tall and starts at y 254.
     */
    public ItemPanel() {
        this.setBounds(0, 254, GameScreen2.screenWidth, 36);
    }

    // 在自身区域内绘制最多rowLimit条消息, 支持滚动
    public final void drawItems(Painter painter) {
        // The clip is saved relative to the origin so that the restore at the end can add the
        // origin back.
        int clipOffsetX = painter.graphics.getClipX() - painter.originX;
        int clipOffsetY = painter.graphics.getClipY() - painter.originY;
        int clipWidth = painter.graphics.getClipWidth();
        int clipHeight = painter.graphics.getClipHeight();

        int x = this.x;
        int y = this.y;
        int w = this.width;
        int h = this.height;
        painter.graphics.setClip(x + painter.originX, y + painter.originY, w, h);

        // The first row starts at the bottom edge minus the offset. For example, y 254, height 36
        // and offset 36 give 254.
        int currentY = this.y - this.scrollOffset + this.height;

        int count = items.size();
        int maxRows = rowLimit;
        if (count <= maxRows) {
            maxRows = count; // 行数少于上限时以实际行数绘制, 防止越界
        }

        for (int _i = 0; _i < maxRows; _i++) {
            ChatMessage message = (ChatMessage) this.items.elementAt(_i);
            // drawAll returns the y below the message's last wrapped line, so each message is
            // placed under the one before it.
            currentY = message.wrappedText.drawAll(painter, this.x + 3, currentY,
                GameScreen2.fontHeight, ChatPage.channelColor(message.kind));
        }
        painter.graphics.setClip(painter.originX + clipOffsetX, painter.originY + clipOffsetY, clipWidth, clipHeight);
    }

    // 在指定区域绘制最多rowLimit条消息, 支持滚动
    public final void drawPanelAt(Painter painter, int x, int y, int height, int color) {
        int clipOffsetX = painter.graphics.getClipX() - painter.originX;
        int clipOffsetY = painter.graphics.getClipY() - painter.originY;
        int clipWidth = painter.graphics.getClipWidth();
        int clipHeight = painter.graphics.getClipHeight();

        int w = this.width;
        painter.graphics.setClip(painter.originX + x, painter.originY + y, w, height);
        painter.color = 0xffffff & color;
        painter.graphics.setColor(painter.color);

        // The start uses the panel's own height; the height argument only sizes the clip.
        int currentY = y - this.scrollOffset + this.height;

        int count = items.size();
        if (count > rowLimit) {
            count = rowLimit;
        }

        for (int _i = 0; _i < count; _i++) {
            ChatMessage message = (ChatMessage) this.items.elementAt(_i);
            // Text is inset 2 pixels here but 3 pixels in drawItems.
            currentY = message.wrappedText.drawAll(painter, x + 2, currentY,
                GameScreen2.fontHeight, ChatPage.channelColor(message.kind));
        }
        painter.graphics.setClip(painter.originX + clipOffsetX, painter.originY + clipOffsetY, clipWidth, clipHeight);
    }
}
