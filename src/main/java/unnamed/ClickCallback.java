/*
 * Callback that receives the painter and the clicked widget.
 */
package unnamed;

public interface ClickCallback {
    void onCallback(Painter painter, Widget clickedWidget);
}
