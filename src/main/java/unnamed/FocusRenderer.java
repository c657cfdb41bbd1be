/*
 * Paints a grid cell's focused look in screen coordinates. It resets the canvas origin and takes
 * the cell's absolute position from its parent. It then fills the area and draws two nested
 * outlines in one colour.
 */
package unnamed;

final class FocusRenderer implements ClickCallback {
    final GridMenu owner;

    FocusRenderer(GridMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onCallback(Painter painter, Widget widget) {
        Canvas2 canvas = painter.graphics;

        int absX = widget.getParent().getAbsoluteX() + widget.x;
        int absY = widget.getParent().getAbsoluteY() + widget.y;
        canvas.setOrigin(0, 0);

        // The first fill uses whatever colour the canvas already holds; fillRegion then covers the
        // same area in a set colour.
        canvas.fillRect(absX, absY, widget.width, widget.getHeight());
        canvas.setColor(4663331);
        canvas.fillRegion(absX, absY, widget.width, widget.getHeight());

        canvas.setColor(6832694);
        // The inner outline is inset by one pixel and the outer one sits on the cell edge, so a
        // 48-pixel cell gets widths 45 and 47.
        canvas.drawRect(absX + 1, absY + 1, widget.width - 3, widget.getHeight() - 3);
        canvas.drawRect(absX, absY, widget.width - 1, widget.getHeight() - 1);
    }

}
