/*
 * Shows a full-screen overlay with the values of ActivitySlots and keeps that text current.
 * onEnter attaches the soft-key panels and a new scroll panel, then calls onExit at once. onExit
 * rebuilds the text only when the slot values differ from the copy kept in shown. Taps on the two
 * soft-key panels become key masks 2048 and 4096. The confirm masks ask ActivitySlots for the
 * reward, and 4096 tears the page down through onTick and gives input back to the main canvas.
 */
package unnamed;

/**
 * 每日福利屏幕.
 * <p>
 * Shows the five activity slots of ActivitySlots; the confirm key claims the reward (17922) and
 * the back key returns to the map.
 */
public final class DailyWelfareScreen extends AbstractState implements InputHandler2 {

    /** 单例实例 */
    private static DailyWelfareScreen instance = null;

    /**
     * Null from onTick until the next onEnter; onExit returns at once while it is null.
     */
    private ScrollPanel2 panel;
    /** Last drawn slot values; the text is built again when they change. */
    private int[] shown;

    /**
     * Creates the screen on the first call; later calls return the same object, so its fields
     * persist between visits.
     */
    public static DailyWelfareScreen getInstance() {
        if (instance == null) {
            instance = new DailyWelfareScreen();
        }
        return instance;
    }

    @Override
    public final void onEnter() {
        GameUi.showMessage(this);
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.getUiBackPanel());
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.createMainPanel());
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.createAltPanel());
        this.panel = new ScrollPanel2();
        this.panel.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        GameUi.getInstance().getOverlayCanvas().addChild(this.panel);
        // The new panel is empty, so shown is cleared to force a rebuild even when the slot values
        // match those of the last visit.
        this.shown = null;
        // Builds the first text now instead of waiting for a slot reply.
        this.onExit();
    }

    /**
     * Rebuilds the slot text whenever a reply (17921 or 17923) has changed the slots.
     */
    @Override
    public final void onExit() {
        if (this.panel == null) {
            return;
        }
        int[] slots = ActivitySlots.getInstance().getSlots();
        // A null copy counts as changed; otherwise the loop stops at the first slot whose value
        // differs.
        boolean changed = this.shown == null;
        for (int i = 0; !changed && i < slots.length; i++) {
            changed = this.shown[i] != slots[i];
        }
        if (!changed) {
            return;
        }
        // The values are copied rather than keeping the array reference, so a later in-place
        // change to the slot array still compares as different.
        this.shown = new int[slots.length];
        System.arraycopy(slots, 0, this.shown, 0, slots.length);
        this.panel.removeAllChildren();
        this.panel.addChild(GameUi2.createTextPanel("每日福利"));
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < slots.length; i++) {
            // Example: slots {3, 0} give the text "1 : 3/m2 : 0/m".
            text.append(i + 1).append(" : ").append(slots[i]).append("/m");
        }
        TextCell cell = new TextCell(text.toString(), 20);
        cell.setWidth(GameScreen2.screenWidth - 48);
        cell.setForegroundColor(16777215);
        // The cell sits below the title row and is one font line tall for each line of its wrapped
        // text.
        cell.setBounds(20, GameScreen2.fontHeight + 8, GameScreen2.screenWidth - 40,
                GameScreen2.fontHeight * cell.text3.getLineCount());
        this.panel.addChild(cell);
        GameScreen2.addDirtyRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
    }

    @Override
    public final void handleInput(Widget source, KeyEvent2 event) {
        // A tap on the main or alt soft-key panel is turned into a raw key event with mask 2048 or
        // 4096.
        if (GameUi2.mainPanel != null && event.hitsType10(GameUi2.mainPanel)) {
            KeyEvent2.enqueueRaw((byte) 0, 2048);
        } else if (GameUi2.altPanel != null && event.hitsType10(GameUi2.altPanel)) {
            KeyEvent2.enqueueRaw((byte) 0, 4096);
        }
        // 2304 is 2048 plus 256.
        if (event.hasKeyMask(2304)) {
            ActivitySlots.requestReward();
        } else if (event.hasKeyMask(4096)) {
            ConnectionManager.getInstance().setState((byte) 2);
            // onTick drops the panel, so later onExit calls return without building anything.
            this.onTick();
            GameUi.getInstance().getMainCanvas().setEnabled(true);
            GameUi.getInstance().getOverlayCanvas().setEnabled(false);
            Widget overlay = GameUi.getInstance().getOverlayCanvas();
            if (overlay.eventHandlers != null) {
                overlay.eventHandlers.removeElement(this);
            }
        }
        // Consumed whatever the key, so no other handler acts on it.
        event.consume();
    }

    @Override
    public final void onAction(Window dialog, int buttonCode, String userData) {
    }

    @Override
    public final void onTick() {
        if (this.panel != null) {
            this.panel.removeAllChildren();
        }
        this.panel = null;
    }
}
