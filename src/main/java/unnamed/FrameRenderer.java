/*
 * Callback that paints GameUi2's frame background behind soft-key panels.
 */
package unnamed;

final class FrameRenderer implements ClickCallback {
   @Override
   public final void onCallback(Painter painter, Widget widget) {
      GameUi2.drawFrame(painter, 0, 0, 17);
   }
}
