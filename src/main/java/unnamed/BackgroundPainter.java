/*
 * Fills the calling widget's whole area with a fixed colour as a rounded rectangle with 16-pixel
 * corner arcs, drawn from the painter's origin; NpcMenu shares one instance between two frames.
 */
package unnamed;

final class BackgroundPainter implements ClickCallback {
   final NpcMenu owner;

   BackgroundPainter(NpcMenu owner) {
      this.owner = owner;
   }

   @Override
   public final void onCallback(Painter painter, Widget widget) {
      painter.color = 6832694 & 16777215;
      painter.graphics.setColor(painter.color);
      int width = widget.width;
      int height = widget.getHeight();
      painter.graphics
         .fillRoundRect(
            painter.originX + 0,
            painter.originY + 0,
            width,
            height,
            16,
            16
         );
   }
}
