/*
 * Paints a grid cell's selected look the same way as the focus look: it resets the origin to 0,0,
 * takes the absolute position from the parent's absolute origin plus the cell offset, fills the
 * area, then draws two outlines.
 */
package unnamed;

final class SelectionRenderer implements ClickCallback {
    final GridMenu owner;

    SelectionRenderer(GridMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onCallback(Painter painter, Widget widget) {
        Canvas2 canvas = painter.graphics;

        int absX = widget.getParent().getAbsoluteX() + widget.x;
        int absY = widget.getParent().getAbsoluteY() + widget.y;
        canvas.setOrigin(0, 0);

        canvas.fillRect(absX, absY, widget.width, widget.getHeight());
        canvas.setColor(4663331);
        canvas.fillRegion(absX, absY, widget.width, widget.getHeight());

        // Unlike the focus look, the inner and outer outlines use different colours, which sets
        // the two rings apart.
        canvas.setColor(16766794);
        canvas.drawRect(absX + 1, absY + 1, widget.width - 3, widget.getHeight() - 3);

        canvas.setColor(5519616);
        canvas.drawRect(absX, absY, widget.width - 1, widget.getHeight() - 1);
    }
}
