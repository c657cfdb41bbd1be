/*
 * Builds and drives the leaderboard pages on the overlay canvas through one lazily created
 * instance. onEnter adds the shared back, main and soft-key panels, then a fresh full-screen
 * panel, and showMode fills that panel for the current mode. handleInput turns taps on the main
 * and soft-key panels into queued key masks and uses key masks to move the selection, ask
 * RankingDataManager for detail or deletion, switch modes, or close. Closing calls onTick, which
 * empties and drops the panel; showMode then builds nothing until the next onEnter.
 */
package unnamed;

/**
 * 排行榜屏幕.
 * <p>
 * Mode 0 lists the ranking types of RankingDataManager; mode 1 shows one type: its title, the
 * header row, the rows and the player's own record.
 */
public final class LeaderboardScreen extends AbstractState implements InputHandler2 {

    /** 单例实例 */
    private static LeaderboardScreen instance = null;

    /**
     * Both views share this panel; showMode clears it before building either one.
     */
    private ScrollPanel2 panel;
    private SelectableList scrollList;
    /**
     * Kept across visits, so onEnter rebuilds whichever mode was last shown.
     */
    private byte mode;
    /** Row of the type list, also the ranking type shown in mode 1. */
    private int selectedIndex;

    public static LeaderboardScreen getInstance() {
        if (instance == null) {
            instance = new LeaderboardScreen();
        }
        return instance;
    }

    @Override
    public final void onEnter() {
        GameUi.showMessage(this);
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.getUiBackPanel());
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.createMainPanel());
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.createAltPanel());
        // A new panel on every enter, because onTick sets the field to null when the screen
        // closes.
        this.panel = new ScrollPanel2();
        this.panel.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        GameUi.getInstance().getOverlayCanvas().addChild(this.panel);
        this.showMode(this.mode);
    }

    /**
     * 0 builds the type list, 1 the detail table of the selected type.
     */
    public final void showMode(byte newMode) {
        this.mode = newMode;
        // Without a panel (before onEnter or after onTick) only the mode is stored and nothing is
        // built.
        if (this.panel == null) {
            return;
        }
        this.panel.removeAllChildren();
        this.scrollList = null;
        RankingDataManager data = RankingDataManager.getInstance();
        // Rows start under a title line and end above the soft-key panel.
        int top = GameScreen2.fontHeight + 8;
        // For example, a 320 high screen with font height 16 and a 40 high soft-key panel gives
        // top 24 and listHeight 256.
        int listHeight = GameScreen2.screenHeight - GameUi2.createAltPanel().getHeight() - top;
        if (newMode == 0) {
            this.panel.addChild(GameUi2.createTextPanel("排行榜"));
            this.scrollList = new SelectableList();
            this.scrollList.setBounds(20, top, GameScreen2.screenWidth - 40, listHeight);
            int[] ids = data.getIds();
            for (int i = 0; ids != null && i < ids.length; i++) {
                TextCell cell = new TextCell(data.getName(i), 20);
                cell.setWidth(GameScreen2.screenWidth - 48);
                cell.setForegroundColor(16777215);
                cell.setPointerHandler(GameUi2.createEmptyButton(2904202, 2838666));
                this.scrollList.addChild(cell);
            }
            if (this.scrollList.childCount() > 0) {
                // Reselects the stored row, so coming back from the detail view keeps the type
                // that was opened.
                this.scrollList.selectIndex(this.selectedIndex);
            }
        } else {
            String title = data.getTitle(this.selectedIndex);
            // Falls back to the type's name when it has no title of its own.
            this.panel.addChild(GameUi2.createTextPanel(title == null ? data.getName(this.selectedIndex) : title));
            ScoreRow header = ScoreRow.createHeader();
            header.setBounds(20, top, GameScreen2.screenWidth - 40, ScoreRow.rowHeight);
            this.panel.addChild(header);
            // The player's own record takes the last row of the area.
            this.scrollList = new SelectableList();
            // With rowHeight 20 and the numbers above, the header covers 24 to 44, this list 44 to
            // 260 and the own record 260 to 280.
            this.scrollList.setBounds(20, top + ScoreRow.rowHeight, GameScreen2.screenWidth - 40,
                    listHeight - 2 * ScoreRow.rowHeight);
            ScoreRow[] rows = data.getDetails(this.selectedIndex);
            for (int i = 0; rows != null && i < rows.length; i++) {
                if (rows[i] != null) {
                    // the same rows are added again on every rebuild
                    rows[i].detachParent((ScrollPanel2) null);
                    this.scrollList.addChild(rows[i]);
                }
            }
            PlayerRank record = data.getRecord(this.selectedIndex);
            if (record != null) {
                ScoreRow own = ScoreRow.fromRecord(record);
                own.setBounds(20, top + listHeight - ScoreRow.rowHeight, GameScreen2.screenWidth - 40, ScoreRow.rowHeight);
                this.panel.addChild(own);
            }
        }
        this.panel.addChild(this.scrollList);
    }

    /**
     * The player's own record was replaced; the detail view is built again.
     */
    public final void refreshPage() {
        this.showMode(this.mode);
    }

    @Override
    public final void handleInput(Widget source, KeyEvent2 event) {
        // A tap on the main panel is queued as mask 2048 and a tap on the soft-key panel as 4096;
        // the checks below still see only the current event.
        if (GameUi2.mainPanel != null && event.hitsType10(GameUi2.mainPanel)) {
            KeyEvent2.enqueueRaw((byte) 0, 2048);
        } else if (GameUi2.altPanel != null && event.hitsType10(GameUi2.altPanel)) {
            KeyEvent2.enqueueRaw((byte) 0, 4096);
        }
        if (this.mode == 0) {
            // A repeat tap on the selected row confirms it, as in ItemListScreen.
            if (event.hitsType10(this.scrollList)) {
                int row = this.scrollList.handleKey(event);
                if (row >= 0) {
                    this.scrollList.setSelected((BoardCell) this.scrollList.getChild(row));
                    if (row == this.selectedIndex) {
                        KeyEvent2.enqueueRaw((byte) 0, 256);
                    }
                    this.selectedIndex = row;
                }
            }
            if (event.hasKeyMask(64)) {
                this.scrollList.selectNext();
                this.selectedIndex = this.scrollList.getChildren();
            } else if (event.hasKeyMask(2)) {
                this.scrollList.selectPrevious();
                this.selectedIndex = this.scrollList.getChildren();
            } else if (event.hasKeyMask(2304)) {
                if (this.scrollList.childCount() > 0) {
                    // Does nothing on an empty list; selectedIndex is passed as the ranking type.
                    RankingDataManager.getInstance().requestDetail(this.selectedIndex);
                }
            } else if (event.hasKeyMask(4096)) {
                // Closing returns to the map and gives input back to the main canvas.
                ConnectionManager.getInstance().setState((byte) 2);
                // Releases the panel first, so a showMode before the next onEnter builds nothing.
                this.onTick();
                GameUi.getInstance().getMainCanvas().setEnabled(true);
                GameUi.getInstance().getOverlayCanvas().setEnabled(false);
                // Taking this out of the overlay's handlers stops handleInput from receiving any
                // more events.
                Widget overlay = GameUi.getInstance().getOverlayCanvas();
                if (overlay.eventHandlers != null) {
                    overlay.eventHandlers.removeElement(this);
                }
            }
        } else {
            if (event.hasKeyMask(64)) {
                this.scrollList.scrollDown();
            } else if (event.hasKeyMask(2)) {
                this.scrollList.scrollUp();
            } else if (event.hasKeyMask(2048)) {
                // Asks to delete the shown type's entry; refreshPage rebuilds the view when the
                // record changes.
                RankingDataManager.getInstance().requestDelete(this.selectedIndex);
            } else if (event.hasKeyMask(4096)) {
                // Returns to the type list, where the same row is selected again.
                this.showMode((byte) 0);
            }
        }
        // Consumed on every path, matched or not, so no other handler sees the event.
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

    @Override
    public final void onExit() {
    }
}
