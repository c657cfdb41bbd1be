package unnamed;

/**
 * Painter installed as the head cell's pointer handler.
 */
final class BagButtonRenderer
        implements
            ClickCallback {

    final PetHeadWidget owner;

    BagButtonRenderer(final PetHeadWidget owner) {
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
        // The fill starts one pixel up and left of the cell and spans 28x28. The image's right
        // part, the selected frame, is drawn there.
        painter.graphics.fillRect(absX - 1, absY - 1, 28, 28);
        painter.graphics.drawRegion(image, 27, 0, 28, 27, 0, absX - 1, absY - 1, 20);
    }
}
