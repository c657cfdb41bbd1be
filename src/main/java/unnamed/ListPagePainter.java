/*
 * Draws one page of the card list: five fixed row slots with the slot at selectedCardIndex
 * highlighted, a "page/total" counter near the bottom, and up to five cardList strings centred in
 * their slots. The page is chosen by currentPage, counting from 1.
 */
package unnamed;

final class ListPagePainter implements ClickCallback {
    final RechargeScreen owner;

    ListPagePainter(RechargeScreen screen) {
        owner = screen;
    }

    @Override
    public final void onCallback(Painter painter, Widget widget) {
        int rowWidth = GameScreen2.screenWidth - 18;
        int row = 0;
        int rowY = 34;
        // Slots start at y 34 and step by 52, each 40 tall, so the five slots cover y 34 to 282.
        while (row < 5) {
            if (row == owner.selectedCardIndex) {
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
        // The shift binds after the subtraction, giving (screenWidth - textWidth) / 2 as the
        // centred x.
        painter.drawString(owner.currentPage + "/" + owner.totalPages,
                GameScreen2.screenWidth - GameScreen2.stringWidth(owner.totalPages + "/" + owner.currentPage) >> 1,
                GameScreen2.screenHeight - GameScreen2.fontHeight - 7, 20);
        // Example: currentPage 3 covers indices 10 to 14; an index at or past cardList.size()
        // leaves its slot empty.
        int index = (owner.currentPage - 1) * 5;
        int y = 34;
        while (index < (owner.currentPage - 1) * 5 + 5) {
            if (index < owner.cardList.size()) {
                String text = (String) owner.cardList.elementAt(index);
                painter.drawOutlinedText(text, GameScreen2.screenWidth - GameScreen2.font.stringWidth(text) >> 1, y + 20, 16630627, 7537551, 2);
            }
            index++;
            y += 52;
        }
        owner.shopPanel.invalidate();
    }
}
