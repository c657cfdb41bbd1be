/*
 * Draws the board cell's text in one fixed color, anchored at half the widget's width, without
 * filling any background.
 */
package unnamed;

final class PlainItemRendererAlt implements ClickCallback {
    @Override
    public final void onCallback(Painter painter, Widget widget) {
        BoardCell cell = (BoardCell) widget;
        painter.color = 16777215 & 16777215;
        painter.graphics.setColor(painter.color);
        painter.drawString(cell.getText(), widget.width >> 1, 0, 17);
    }
}
