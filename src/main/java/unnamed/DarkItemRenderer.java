/*
 * Paints a board cell by filling the whole widget area with one fixed fill color, then drawing the
 * cell's text in a second color, anchored at half the widget's width at the top edge.
 */
package unnamed;

final class DarkItemRenderer implements ClickCallback {
    @Override
    public final void onCallback(Painter painter, Widget widget) {
        BoardCell cell = (BoardCell) widget;
        painter.color = 2904202 & 16777215;
        painter.graphics.setColor(painter.color);
        painter.fillRect(0, 0, widget.width, widget.getHeight());
        painter.color = 16777215 & 16777215;
        painter.graphics.setColor(painter.color);
        painter.drawString(cell.getText(), widget.width >> 1, 0, 17);
    }
}
