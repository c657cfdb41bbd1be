/*
 * Paint callback for an ItemSlot's key handler: it clears a 26x27 rectangle at the widget's
 * absolute position (parent origin plus widget offset) and draws the slot image there.
 */
package unnamed;

final class BagIconRenderer implements ClickCallback {

    final ItemSlot owner;

    BagIconRenderer(ItemSlot slot) {
        this.owner = slot;
    }

    @Override
    public final void onCallback(Painter painter, Widget widget) {
        ImageSource image = ImageCache.getImage("item", "beibaok1");
        int px = widget.getParent().getAbsoluteX() + widget.x;
        int py = widget.getParent().getAbsoluteY() + widget.y;
        painter.graphics.setOrigin(0, 0);
        painter.graphics.fillRect(px, py, 26, 27);
        painter.graphics.drawImage(image, px, py, 20);
    }
}
