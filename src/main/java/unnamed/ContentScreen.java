/*
 * Full-screen input handler that draws its content Drawable; content must be set before rendering,
 * and clearContent detaches it and drops any event handlers.
 */
package unnamed;

public final class ContentScreen extends InputHandler {
   public Drawable content;
   public static ContentScreen instance;

   public ContentScreen() {
      setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
   }

   public final void clearContent() {
      this.parent = null;
      if (this.eventHandlers != null) {
         this.eventHandlers.removeAllElements();
      }
   }

   @Override
   public final void render(Painter painter) {
      this.content.draw(painter);
   }
}
