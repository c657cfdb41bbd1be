/*
 * Paints a widget as a solid fill in one colour, then draws a one-pixel outline in a second colour
 * over it.
 */
package unnamed;

final class BorderPainter implements ClickCallback {
    final RechargeScreen owner;

    BorderPainter(RechargeScreen screen) {
        owner = screen;
    }

    @Override
    public final void onCallback(Painter painter, Widget widget) {
        painter.color = 0x5e8a & 0xffffff;
        painter.graphics.setColor(painter.color);
        painter.fillRect(0, 0, widget.width, widget.getHeight());
        painter.color = 0x5cac9 & 0xffffff;
        painter.graphics.setColor(painter.color);
        int right = widget.width - 1;
        int bottom = widget.getHeight() - 1;
        // painter.fillRect above takes widget-relative coordinates, while this direct graphics
        // call needs the painter origin added; the outline spans width-1 by height-1 from there.
        painter.graphics.drawRect(painter.originX + 0, painter.originY + 0, right, bottom);
    }
}
