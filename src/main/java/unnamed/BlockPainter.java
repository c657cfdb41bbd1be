/*
 * Paints a widget's whole area as a single rounded rectangle in one fixed colour.
 */
package unnamed;

final class BlockPainter implements ClickCallback {
    final RechargeScreen owner;

    BlockPainter(RechargeScreen screen) {
        owner = screen;
    }

    @Override
    public final void onCallback(Painter painter, Widget widget) {
        painter.color = 0x684236 & 0xffffff;
        painter.graphics.setColor(painter.color);
        int width = widget.width;
        int height = widget.height;
        // The painter origin is added by hand because graphics is called directly; both corner
        // arcs are 16.
        painter.graphics.fillRoundRect(painter.originX + 0, painter.originY + 0, width, height, 16, 16);
    }
}
