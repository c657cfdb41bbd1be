/*
 * Reacts to an item choice made in a shared UI layer: it opens the item's detail view with the
 * layer's first event handler, may queue a tab switch, and then tears the layer down through
 * reset. The handler must be read before reset, because reset empties the handler list and sets
 * uiLayer to null. For main types below 18 whose category slot in GameData holds something, it
 * records the category in MainScene.pendingIndex and selects tab 7.
 */
package unnamed;

public final class ItemUseAction implements ItemListener {
    public static SelectableList screen;
    public static Label primaryButton;
    public static Label secondaryButton;
    public static Window uiLayer;
    public static ItemUseAction instance;
    public static boolean active;
    public long[] timestamps;
    public int counter;

    public static void reset() {
        if (instance != null) {
            instance = null;
        }

        Widget parent = uiLayer;
        if (parent.eventHandlers != null) {
            parent.eventHandlers.removeAllElements();
        }
        uiLayer.removeAllChildren();
        uiLayer.setEnabled(false);
        uiLayer = null;
        active = false;
    }

    @Override
    public final void onItemChanged(Item item) {
        InputHandler2 keyListener = (InputHandler2) uiLayer.eventHandlers.elementAt(0);
        GameUi2.openItemDetail(item.getTooltip(), keyListener);

        if (item.getMainType() < 18) {
            if (GameData.instance == null) {
                GameData.instance = new GameData();
            }

            GameData data = GameData.instance;
            int cat = item.getCategory();
            if (data.slotItems[cat] != null) {
                MainScene.pendingIndex = item.getCategory();
                GameUi2.setSelectedTab((byte) 7);
            }
        }

        reset();
    }
}
