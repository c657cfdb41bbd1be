/*
 * Callback that receives an action from a window as an integer type and a text.
 */
package unnamed;

public interface ActionHandler {
    void onAction(Window window, int type, String text);
}
