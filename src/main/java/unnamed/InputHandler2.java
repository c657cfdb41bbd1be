/*
 * Callback by which a widget hands a key or touch event onward.
 */
package unnamed;

public interface InputHandler2 {
   void handleInput(Widget source, KeyEvent2 event);
}
