/*
 * Callback that paints the shared cached title-band image from GameUi2.
 */
package unnamed;

final class BackgroundRenderer2 implements ClickCallback {
   @Override
   public final void onCallback(Painter painter, Widget widget) {
      GameUi2.drawCachedBackground(painter);
   }
}
