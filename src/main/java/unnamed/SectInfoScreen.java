/*
 * Holds one shared window, created on demand and sized to the screen. close disables it, detaches
 * the panel from children and event handlers, and empties the panel's map cells and image. It then
 * drops the panel and re-enables the main canvas.
 */
package unnamed;

public final class SectInfoScreen extends Window
{
    public static SectInfoScreen instance;
    public SectInfoPanel sectPanel;
    public TextLabel subView;
    
    public static SectInfoScreen getInstance() {
        if (SectInfoScreen.instance == null) {
            final SectInfoScreen instance2;
            final SectInfoScreen instance = instance2 = (SectInfoScreen.instance = new SectInfoScreen());
            final int width = GameScreen2.screenWidth;
            final int height = GameScreen2.screenHeight;
            // Bounds are reset only when the size differs from the screen.
            if (instance2.width != width || instance2.height != height) {
                instance.setBounds(instance.x, instance.y, width, height);
            }
        }
        return SectInfoScreen.instance;
    }
    
    public final void close() {
        this.setEnabled(false);
        if (this.sectPanel != null) {
            final SectInfoPanel sectPanel = this.sectPanel;
            this.removeChild(sectPanel);
            this.eventHandlers.removeElement(sectPanel);
            final MapView sectList = this.sectPanel.sectList;
            // After this the panel's map has no cells list, so the panel is also discarded.
            sectList.cells.removeAllElements();
            sectList.cells = null;
            sectList.mapImage = null;
            this.sectPanel = null;
        }
        // Runs even when no panel was attached.
        GameUi.getInstance().getMainCanvas().setEnabled(true);
    }
}
