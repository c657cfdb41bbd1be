/*
 * Draws one page of the rule list: five row slots with the one at selectedRuleIndex highlighted, a
 * page counter, and for each row a pageItems title above a pageDescriptions line. When the
 * selected row's description is long, it scrolls left, using the screen's scrollDelay as a running
 * offset that moves once per call.
 */
package unnamed;

final class PageListPainter implements ClickCallback {
    final RechargeScreen owner;

    PageListPainter(RechargeScreen screen) {
        owner = screen;
    }

    @Override
    public final void onCallback(Painter painter, Widget widget) {
        int rowWidth = GameScreen2.screenWidth - 18;
        int row = 0;
        int rowY = 34;
        while (row < 5) {
            if (row == owner.selectedRuleIndex) {
                painter.color = 0x2b508a & 0xffffff;
                painter.graphics.setColor(painter.color);
            } else {
                painter.color = 0x684237 & 0xffffff;
                painter.graphics.setColor(painter.color);
            }
            painter.graphics.fillRoundRect(9 + painter.originX, painter.originY + rowY, rowWidth, 40, 12, 12);
            row++;
            rowY += 52;
        }
        painter.color = 0xffffff & 0xffffff;
        painter.graphics.setColor(painter.color);
        painter.drawString(owner.rulePage + "/" + owner.rulePages,
                GameScreen2.screenWidth - GameScreen2.stringWidth(owner.rulePages + "/" + owner.rulePage) >> 1,
                GameScreen2.screenHeight - GameScreen2.fontHeight - 7, 20);
        // Example: rulePage 2 covers indices 5 to 9; pageItems and pageDescriptions are checked
        // separately, so a row can show a title without a description.
        int index = (owner.rulePage - 1) * 5;
        int y = 34;
        for (; index < (owner.rulePage - 1) * 5 + 5; index++) {
            if (index < owner.pageItems.size()) {
                painter.drawOutlinedText((String) owner.pageItems.elementAt(index), 19, y + 10, 16630627, 7537551, 2);
            }
            int textY = y + (GameScreen2.fontHeight + 2);
            if (index < owner.pageDescriptions.size()) {
                RechargeScreen screen = owner;
                // Example: on a 240-wide screen rowWidth is 222 and the description clip is 211
                // wide.
                int clipWidth = rowWidth - 9 - 2;
                // Compares the row's position within the page, 0 to 4, with selectedRuleIndex.
                boolean selected = (index - (owner.rulePage - 1) * 5) == owner.selectedRuleIndex;
                String text = (String) screen.pageDescriptions.elementAt(index);
                int textWidth = GameScreen2.stringWidth(text) + 10;
                int lineHeight = GameScreen2.fontHeight + 2;
                painter.graphics.setClip(painter.originX + 19, painter.originY + textY, clipWidth, lineHeight);
                painter.color = 0xffff & 0xffffff;
                painter.graphics.setColor(painter.color);
                if (selected && textWidth > 100) {
                    // long text on the selected row scrolls to the left and wraps around
                    painter.drawString(text, screen.scrollDelay + 19, textY, 20);
                    // Example: with textWidth 150 the offset falls by 4 per paint until it drops
                    // below -150, then restarts at the clip width so the text re-enters from the
                    // right.
                    if (screen.scrollDelay < -textWidth) {
                        screen.scrollDelay = clipWidth;
                    } else {
                        screen.scrollDelay -= 4;
                    }
                } else {
                    painter.drawString(text, 19, textY, 20);
                }
                int screenWidth = GameScreen2.screenWidth;
                int screenHeight = GameScreen2.screenHeight;
                // Restores a full-screen clip so that later drawing is not cut to this description
                // strip.
                painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, screenWidth, screenHeight);
            }
            // Moves y to the next slot: textY already added fontHeight + 2, so the total step is
            // 52, matching the row spacing.
            y = textY + (52 - (GameScreen2.fontHeight + 2));
        }
        owner.ruleListPanel.invalidate();
    }
}
