/*
 * Fills a widget's whole area with one fixed colour, storing that colour in the painter before
 * setting it on the graphics.
 */
package unnamed;

final class BackgroundRenderer implements ClickCallback {
    @Override
    public final void onCallback(Painter painter, Widget widget) {
        painter.color = 0x2c508a & 0xffffff;
        painter.graphics.setColor(painter.color);
        painter.fillRect(0, 0, widget.width, widget.getHeight());
    }
}
