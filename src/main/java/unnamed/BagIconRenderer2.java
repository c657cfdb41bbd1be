/*
 * Paints the key-handler state of a PetHeadWidget cell: it resets the origin, fills a 26x27
 * rectangle at the cell's absolute corner (the parent's absolute position plus the widget offset),
 * then draws the item image "beibaok1" on that same corner.
 */
package unnamed;

final class BagIconRenderer2
        implements
            ClickCallback {

    final PetHeadWidget owner;

    BagIconRenderer2(final PetHeadWidget owner) {
        this.owner = owner;
    }

    @Override
    public final void onCallback(final Painter painter, final Widget widget) {
        final ImageSource image = ImageCache.getImage("item", "beibaok1");
        final int absX =
                widget.getParent().getAbsoluteX()
                        + widget.x;
        final int absY =
                widget.getParent().getAbsoluteY()
                        + widget.y;
        painter.graphics.setOrigin(0, 0);
        painter.graphics.fillRect(absX, absY, 26, 27);
        painter.graphics.drawImage(image, absX, absY, 20);
    }
}
