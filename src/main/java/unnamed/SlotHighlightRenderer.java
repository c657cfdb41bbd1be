package unnamed;

public final class SlotHighlightRenderer implements ClickCallback {

    final ItemSlotWidget owner;

    public SlotHighlightRenderer(ItemSlotWidget slot) {
        this.owner = slot;
    }

    /**
     * Clears a 28x28 area starting 1 px up and left of the widget, then draws there the frame
     * image's right part, the selected frame, so that the cell to the left stays as drawn.
     */
    @Override
    public final void onCallback(Painter painter, Widget widget) {
        ImageSource image = ImageCache.getImage("item", "beibaok1");
        int px = widget.getParent().getAbsoluteX() + widget.x;
        int py = widget.getParent().getAbsoluteY() + widget.y;
        painter.graphics.setOrigin(0, 0);
        painter.graphics.fillRect(px - 1, py - 1, 28, 28);
        painter.graphics.drawRegion(image, 27, 0, 28, 27, 0, px - 1, py - 1, 20);
    }
}
