/*
 * Runs the equipment screen: entering state 101 rebuilds the overlay with a two-entry tab strip,
 * eleven image tiles with eleven number displays filled from GameData.levels, and a twelve-cell
 * slot grid filled from GameData.slotItems, then moves to state 102, where the tab strip has
 * focus. A key or a tap moves to state 1, where handleMenuInput walks the grid. Confirming an
 * empty slot opens ItemSelectDialog with matching bag items, and confirming a filled slot opens a
 * popup to view, change, unequip or close. Equip and unequip send RoleItems through PacketSender2
 * and show a progress menu. onValueChanged then reloads the grid, reselecting the slot saved in
 * selectedSlot.
 */
package unnamed;

import java.util.Vector;

/**
 * Receives input in two ways: it adds itself to the overlay canvas and popup menus through their
 * eventHandlers vectors, and to PacketSender2 as secondListener so that server replies arrive in
 * onValueChanged.
 */
public final class EquipmentScreen extends AbstractState implements ItemEventListener, InputHandler2 {
    /**
     * Popup rows for a filled slot; each row reaches handleMenuChoice through menuOptions, where
     * cases 0 to 3 show the tooltip, open a replacement list, send an unequip and close the popup.
     */
    public static final String[] equippedMenuLabels = {"查看", "更换", "卸下", "关闭"};
    /**
     * Rows of the menu shown over a bag item in ItemSelectDialog; handleInput uses the row index
     * directly: 0 shows the tooltip, 1 equips into the grid's current slot, 2 closes.
     */
    public static final String[] bagMenuLabels = {"查看", "装备", "关闭"};
    /**
     * Tip text for each grid cell, indexed like slotPositions; the same name appears at indices 4
     * and 5, the two cells that share one item filter on confirm.
     */
    public static final String[] slotNames = {"耳环", "帽子", "项链", "护腕", "戒指", "戒指", "衣服", "武器", "腰带", "鞋子", "法宝", "腰坠"};
    /**
     * Here only its length (12) is read, to size the ItemSlot array built in onEnter.
     */
    public static final byte[] slotIndices = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
    /**
     * Pixel offsets inside slotGrid for cells 0 to 11: four across the top (y 0), left and right
     * pairs at y 30 (4, 5) and y 60 (6, 7), and four across the bottom (y 90); the up and down
     * offsets in handleMenuInput follow this layout.
     */
    public static final int[][] slotPositions = {
        {0, 0}, {26, 0}, {52, 0}, {78, 0},
        {0, 30}, {78, 30},
        {0, 60}, {78, 60},
        {0, 90}, {26, 90}, {52, 90}, {78, 90}
    };
    /**
     * Created once; its children are removed and rebuilt on every state-101 build, added in index
     * order so that getChild(i) is slot i.
     */
    private CellBoard slotGrid;
    /**
     * Two-entry tab strip built on the first entry only and re-added on later ones; a pointer
     * selection of entry 0 routes to scene state 2.
     */
    private ScrollPanel4 previewPanel;
    /**
     * Rebuilt on each state-101 build from GameData.getCurrentState, with its data taken from
     * GameData.flags.
     */
    private TextPage capacityBar;
    /**
     * Maps a popup row to a handleMenuChoice case and caps downward movement in the popup; it is
     * filled only when the popup for a filled slot opens, so it stays null before then.
     */
    private byte[] menuOptions;
    /**
     * While this menu is enabled, up, down, confirm and back keys drive it instead of the grid.
     */
    private ListMenu2 popupMenu;
    /**
     * Menu over the slot chosen in ItemSelectDialog; it is opened when the dialog reports result
     * 256 for a non-empty slot.
     */
    private ListMenu2 secondaryPopup;
    /**
     * Last dialog returned by ItemSelectDialog.open; it takes key and tap input while
     * ItemSelectDialog.open is set.
     */
    private ItemSelectDialog subMenu;
    /**
     * Grid index saved before a request goes out; reply code 28681 reselects it and then sets it
     * back to 0.
     */
    private byte selectedSlot;
    /**
     * Cursor index after the last move or tap; a tap on the cell already stored here counts as
     * confirm.
     */
    private byte lastSlotIndex;
    /**
     * Eleven tiles cut from the zi12 sheet; indices 0 to 8 form a column on the right and 9 and 10
     * sit lower on the left.
     */
    private ImageItem[] slotButtons = new ImageItem[11];
    /**
     * Eleven number displays placed beside slotButtons: 0 and 1 show a value with a maximum, and 2
     * to 10 show single values from GameData.levels.
     */
    private NumberInputDialog[] slotItems = new NumberInputDialog[11];
    
    public EquipmentScreen() {
        super();
        // Starts in 101, the state whose onEnter branch builds the whole overlay.
        setState((byte) 101, true);
    }
    
    /**
     * Leaves the screen: sets ConnectionManager to state 2, restores canvas focus and removes this
     * screen from the overlay's handlers, so that keys go to the main canvas again.
     */
    private void exitScreen() {
        ConnectionManager.getInstance().setState((byte) 2);
        // Resetting to 101 makes the next onEnter run the full build rather than the focus-only
        // branches.
        super.currentState = 101;
        ImageCache.releaseImage("zi10");
        ImageCache.releaseImage("zi12");
        GameUi.getInstance().getMainCanvas().setEnabled(true);
        GameUi.getInstance().getOverlayCanvas().setEnabled(false);
        Widget overlay = GameUi.getInstance().getOverlayCanvas();
        // The handler vector is created lazily in onEnter, so it can still be null here.
        if (overlay.eventHandlers != null) {
            overlay.eventHandlers.removeElement(this);
        }
    }
    
    @Override
    public final void onTick() {
        // Performs the same state reset and image release as exitScreen, but leaves canvas focus
        // and handler registration alone.
        super.currentState = 101;
        ImageCache.releaseImage("zi10");
        ImageCache.releaseImage("zi12");
    }
    
    @Override
    public final void onExit() {
        // Refreshes only when AccountService reports state 12565, then clears that state so the
        // refresh runs once for each time it is set. It writes to slotItems entries that exist
        // only after a state-101 build.
        if (GameHub.rrInstance == null) {
            GameHub.rrInstance = new AccountService();
        }
        if (GameHub.rrInstance.getState() == 12565) {
            if (GameData.instance == null) {
                GameData.instance = new GameData();
            }
            NumberInputDialog dialog2 = slotItems[2];
            if (GameData.instance == null) {
                GameData.instance = new GameData();
            }
            // The single-value displays read levels by one-based index: 2 to 5 read 9 to 12, 6
            // reads 18, 7 reads 17, 8 reads 41, 9 reads 15 and 10 reads 16; the onEnter build uses
            // the same mapping.
            dialog2.setValue(GameData.instance.levels[9 - 1]);
            NumberInputDialog dialog3 = slotItems[3];
            if (GameData.instance == null) {
                GameData.instance = new GameData();
            }
            dialog3.setValue(GameData.instance.levels[10 - 1]);
            NumberInputDialog dialog4 = slotItems[4];
            if (GameData.instance == null) {
                GameData.instance = new GameData();
            }
            dialog4.setValue(GameData.instance.levels[11 - 1]);
            NumberInputDialog dialog5 = slotItems[5];
            if (GameData.instance == null) {
                GameData.instance = new GameData();
            }
            dialog5.setValue(GameData.instance.levels[12 - 1]);
            NumberInputDialog dialog6 = slotItems[6];
            if (GameData.instance == null) {
                GameData.instance = new GameData();
            }
            dialog6.setValue(GameData.instance.levels[18 - 1]);
            NumberInputDialog dialog7 = slotItems[7];
            if (GameData.instance == null) {
                GameData.instance = new GameData();
            }
            dialog7.setValue(GameData.instance.levels[17 - 1]);
            NumberInputDialog dialog8 = slotItems[8];
            if (GameData.instance == null) {
                GameData.instance = new GameData();
            }
            dialog8.setValue(GameData.instance.levels[41 - 1]);
            NumberInputDialog dialog9 = slotItems[9];
            if (GameData.instance == null) {
                GameData.instance = new GameData();
            }
            dialog9.setValue(GameData.instance.levels[15 - 1]);
            NumberInputDialog dialog10 = slotItems[10];
            if (GameData.instance == null) {
                GameData.instance = new GameData();
            }
            dialog10.setValue(GameData.instance.levels[16 - 1]);
            if (GameHub.rrInstance == null) {
                GameHub.rrInstance = new AccountService();
            }
            // Clearing the state to 0 makes a later onExit skip this refresh until the state
            // becomes 12565 again.
            GameHub.rrInstance.setState((short) 0);
        }
    }
    
    @Override
    public final void onEnter() {
        switch (super.currentState) {
            // State 1 gives the grid focus at cell 0 and sets lastSlotIndex to 0, so a first tap
            // on cell 0 right after this counts as a second tap and confirms.
            case 1: {
                GameUi.getInstance().getOverlayCanvas().setPopup(slotGrid);
                slotGrid.selectCell((byte) 0);
                lastSlotIndex = 0;
                break;
            }
            // Full build: it registers for overlay input, clears the overlay and adds the widgets
            // back in order, with later additions presumably drawn over earlier ones, then moves
            // to state 102.
            case 101: {
                GameUi.getInstance().getOverlayCanvas().setEnabled(true);
                Widget overlay = GameUi.getInstance().getOverlayCanvas();
                // The vector is created lazily, so the first registration needs it.
                if (overlay.eventHandlers == null) {
                    overlay.eventHandlers = new Vector<>();
                }
                overlay.eventHandlers.addElement(this);
                // Clearing first stops a repeated build from adding the cached panel, tiles and
                // displays twice.
                GameUi.getInstance().getOverlayCanvas().removeAllChildren();
                ImageSource image;
                // The first build also gives the tab strip popup focus and selects entry 1; later
                // builds only add it back, keeping its selection.
                if (previewPanel == null) {
                    image = ImageCache.getImage(null, "zi10");
                    previewPanel = new ScrollPanel4(2, 76, 61, 4, 76, 4, 122, 17);
                    previewPanel.setBounds(0, 0, GameScreen2.screenWidth, 24);
                    GameUi.getInstance().addToOverlay(previewPanel);
                    GameUi.getInstance().getOverlayCanvas().setPopup(previewPanel);
                    previewPanel.addItem(image, 177, 0, 29, 17, 177, 18, 29, 16, 40, 17, 17);
                    previewPanel.addItem(image, 207, 0, 29, 17, 207, 18, 29, 16, 40, 17, 17);
                    previewPanel.setKeyHandler(GameUi2.getDefaultRenderer());
                    // Entry 1 starts selected because a pointer selection of entry 0 leaves the
                    // screen.
                    previewPanel.select(1);
                } else {
                    GameUi.getInstance().addToOverlay(previewPanel);
                }
                GameUi.getInstance().addToOverlay(GameUi2.getUiBackPanel());
                // Backdrop 10 pixels narrower than the screen, inset 5 pixels on each side; for
                // example, a 240-pixel screen gives a 230-pixel-wide panel starting at x 5.
                Widget background = new Widget();
                background.setBounds(5, 29, GameScreen2.screenWidth - 10, 200);
                background.setBackgroundColor(6832695);
                GameUi.getInstance().addToOverlay(background);
                GameUi.getInstance().addToOverlay(GameUi.getFontManager());
                GameUi.getInstance().addToOverlay(GameUi2.createMainPanel());
                GameUi.getInstance().addToOverlay(GameUi2.createAltPanel());
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                // GameData.instance is looked up again before each use because each access
                // recreates it if it is null.
                int state = GameData.instance.getCurrentState();
                capacityBar = new TextPage(state);
                capacityBar.setBounds(34, 69, 56, 68);
                TextPage capBar = capacityBar;
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                capBar.data = GameData.instance.flags;
                GameUi.getInstance().addToOverlay(capacityBar);
                image = ImageCache.getImage(null, "zi12");
                // Source rows in zi12: tiles 0 to 5 use y 182 to 252 in 14-pixel steps, tiles 6 to
                // 8 use y 322, 336 and 350, and tiles 9 and 10 use y 294 and 308. Tiles are cut
                // only once, but they are placed again on every build.
                for (int i = 0; i < slotButtons.length; i++) {
                    if (slotButtons[i] == null) {
                        if (i < 6) {
                            slotButtons[i] = new ImageItem(image, 0, i * 14 + 182, 25, 14);
                        } else if (i < 9) {
                            slotButtons[i] = new ImageItem(image, 0, (i + 4) * 14 + 182, 25, 14);
                        } else if (i < 11) {
                            slotButtons[i] = new ImageItem(image, 0, (i - 9) * 14 + 294, 25, 14);
                        }
                    }
                    if (i < 9) {
                        // Tile i below 9 sits at x 125, y 41 + 20i (tile 8 at y 201); tiles 9 and
                        // 10 sit at x 17, y 167 and 187.
                        slotButtons[i].setBounds(125, i * 20 + 41, 25, 14);
                    } else {
                        slotButtons[i].setBounds(17, (i - 9) * 20 + 167, 25, 14);
                    }
                    GameUi.getInstance().addToOverlay(slotButtons[i]);
                }
                // Displays 0 and 1 are created with mode 1 because they receive a value pair
                // through setValues. The others use mode 0, at x 156, y 39 + 20i, or for 9 and 10
                // at x 48, y 165 and 185, just right of their tiles.
                for (int i = 0; i < slotItems.length; i++) {
                    if (slotItems[i] == null) {
                        if (i < 9) {
                            if (i == 0 || i == 1) {
                                slotItems[i] = NumberInputDialog.create((byte) 1, GameUi.loadNumImage(), 3, 6, 0, 0, 5, 7, 156, i * 20 + 39, 67, 18);
                            } else {
                                slotItems[i] = NumberInputDialog.create((byte) 0, GameUi.loadNumImage(), 3, 6, 0, 0, 5, 7, 156, i * 20 + 39, 67, 18);
                            }
                        } else {
                            slotItems[i] = NumberInputDialog.create((byte) 0, GameUi.loadNumImage(), 3, 6, 0, 0, 5, 7, 48, (i - 9) * 20 + 165, 67, 18);
                        }
                    } else {
                        // An existing display has its current bounds set again rather than being
                        // recreated.
                        slotItems[i].setBounds(slotItems[i].x, slotItems[i].y, slotItems[i].width, slotItems[i].getHeight());
                    }
                    GameUi.getInstance().addToOverlay(slotItems[i]);
                }
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                GameData data = GameData.instance;
                // Each pair shows a current value capped at a maximum: levels 7 over levels 26,
                // and levels 8 over levels 27 (one-based).
                int level6 = data.levels[26 - 1];
                int level2 = data.levels[7 - 1];
                int level7 = data.levels[27 - 1];
                int level3 = data.levels[8 - 1];
                // A zero maximum becomes 1 before the cap is applied, so with a maximum of 0 and a
                // current value of 5 the display shows 1 and 1.
                if (level6 == 0) {
                    level6 = 1;
                }
                if (level7 == 0) {
                    level7 = 1;
                }
                if (level2 > level6) {
                    level2 = level6;
                }
                if (level3 > level7) {
                    level3 = level7;
                }
                slotItems[0].setValues(level2, level6);
                slotItems[1].setValues(level3, level7);
                NumberInputDialog dialog2 = slotItems[2];
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                dialog2.setValue(GameData.instance.levels[9 - 1]);
                NumberInputDialog dialog3 = slotItems[3];
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                dialog3.setValue(GameData.instance.levels[10 - 1]);
                NumberInputDialog dialog4 = slotItems[4];
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                dialog4.setValue(GameData.instance.levels[11 - 1]);
                NumberInputDialog dialog5 = slotItems[5];
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                dialog5.setValue(GameData.instance.levels[12 - 1]);
                NumberInputDialog dialog6 = slotItems[6];
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                dialog6.setValue(GameData.instance.levels[18 - 1]);
                NumberInputDialog dialog7 = slotItems[7];
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                dialog7.setValue(GameData.instance.levels[17 - 1]);
                NumberInputDialog dialog8 = slotItems[8];
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                dialog8.setValue(GameData.instance.levels[41 - 1]);
                NumberInputDialog dialog9 = slotItems[9];
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                dialog9.setValue(GameData.instance.levels[15 - 1]);
                NumberInputDialog dialog10 = slotItems[10];
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                dialog10.setValue(GameData.instance.levels[16 - 1]);
                // CellBoard is built once; its children are cleared right after so that each build
                // starts from empty cells.
                if (slotGrid == null) {
                    slotGrid = new CellBoard(12, 1, 12, 20, 20);
                }
                slotGrid.removeAllChildren();
                // Each slot's text is "0-" plus its index, for example "0-7" for cell 7; the equip
                // request later sends this text as the target slot.
                ItemSlot[] slots = new ItemSlot[slotIndices.length];
                StringBuffer sb;
                ItemSlot slot;
                for (int i = 0; i < slots.length; i++) {
                    sb = new StringBuffer();
                    sb.append(0);
                    sb.append('-').append(i);
                    slot = new ItemSlot(sb.toString());
                    slots[i] = slot;
                    slot.setX(slotPositions[i][0]);
                    slots[i].setY(slotPositions[i][1]);
                    Widget slotWidget = slots[i];
                    // Forces every cell to 20 by 20, resizing only the dimension that differs.
                    if (slotWidget.width != 20) {
                        slotWidget.setBounds(slotWidget.x, slotWidget.y, 20, slotWidget.height);
                    }
                    slotWidget = slots[i];
                    if (slotWidget.height != 20) {
                        slotWidget.setBounds(slotWidget.x, slotWidget.y, slotWidget.width, 20);
                    }
                    slots[i].setTipText(slotNames[i]);
                    slots[i].setTextColor(11184810);
                }
                int slotIdx = 0;
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                // Fills slot i from GameData.slotItems[i]; a null entry leaves the cell empty, and
                // the list must have no more than 12 entries to fit the slot array.
                for (int count = GameData.instance.slotItems.length; slotIdx < count; slotIdx++) {
                    if (GameData.instance == null) {
                        GameData.instance = new GameData();
                    }
                    Item item = GameData.instance.slotItems[slotIdx];
                    if (item != null) {
                        slots[slotIdx].setItem(item);
                    }
                }
                // Cells are added in index order, so child index, cell index and slotPositions
                // index all agree; the navigation arithmetic and onValueChanged depend on this.
                for (int i = 0; i < slots.length; i++) {
                    slotGrid.addChild(slots[i]);
                    slots[i].initListeners();
                }
                // A 100 by 115 area holds the furthest cell (x 78 + 20 = 98, y 90 + 20 = 110).
                slotGrid.setBounds(14, 42, 100, 115);
                GameUi.getInstance().getOverlayCanvas().addChild(slotGrid);
                if (GameHub.owInstance == null) {
                    GameHub.owInstance = new PacketSender2();
                }
                // Registering here routes request replies to onValueChanged.
                GameHub.owInstance.secondListener = this;
                // The build ends in 102, so the tab strip, not the grid, first has focus.
                setState((byte) 102, true);
                break;
            }
            case 102: {
                GameUi.getInstance().getOverlayCanvas().setPopup(previewPanel);
                break;
            }
            default: {
                break;
            }
        }
    }
    
    @Override
    public final void onAction(Window panel, int state, String target) {
    }
    
    /**
     * Key handling for state 1. An open ItemSelectDialog takes priority; otherwise the masks move,
     * confirm or close, acting on the popup when it is enabled and on the grid when it is not.
     */
    private void handleMenuInput(Widget widget, KeyEvent2 event) {
        if (ItemSelectDialog.open) {
            int result = subMenu.handleInput(widget, event);
            // Result 256 opens the bag menu 16 pixels below the chosen slot, at the slot's
            // position plus the dialog and board offsets; result 4096 closes the dialog.
            if (result == 256) {
                ItemSlot slot = ItemSelectDialog.getSelectedSlot();
                if (slot.getItem() != null) {
                    int absX = ItemSelectDialog.getDialog().x + ItemSelectDialog.board.x;
                    int absY = ItemSelectDialog.getDialog().y + ItemSelectDialog.board.y;
                    secondaryPopup = DialogFactory.createListMenu(bagMenuLabels, null, absX + slot.x, absY + slot.y + 16, GameScreen2.fontHeight * 2, GameScreen2.fontHeight);
                    Widget menu = secondaryPopup;
                    if (menu.eventHandlers == null) {
                        menu.eventHandlers = new Vector<>();
                    }
                    menu.eventHandlers.addElement(this);
                }
            } else if (result == 4096) {
                ItemSelectDialog.close();
            }
        } else if (event.hasKeyMask(4)) {
            // Sideways moves use the grid's own stepping, and only lastSlotIndex is updated to
            // match.
            slotGrid.moveLeft();
            lastSlotIndex = (byte) slotGrid.getCursorIndex();
        } else if (event.hasKeyMask(32)) {
            slotGrid.moveRight();
            lastSlotIndex = (byte) slotGrid.getCursorIndex();
        } else if (event.hasKeyMask(2)) {
            if (popupMenu != null && popupMenu.isEnabled()) {
                int idx = popupMenu.selectedIndex();
                // Up stops at row 0 of the popup.
                if (idx > 0) {
                    popupMenu.setIndex(idx - 1);
                }
            } else {
                // Slots are laid out around the character picture, so moving up skips by a slot-dependent offset
                CellBoard grid = slotGrid;
                // Cursor position as a child index; any cell from 0 to 3 is on the top row, so
                // moving up hands focus back to the tab strip and state 102.
                int cellIdx = grid.cursorY * grid.columns + grid.cursorX;
                if (cellIdx < 4) {
                    GameUi.getInstance().getOverlayCanvas().setPopup(previewPanel);
                    slotGrid.resetCursor();
                    lastSlotIndex = 0;
                    setState((byte) 102, false);
                } else {
                    // Up offsets follow slotPositions: 4 to 0 and 11 to 7 (minus 4); 5 to 3, 6 to
                    // 4, 7 to 5 and 8 to 6 (minus 2); 9 to 1 and 10 to 2 (minus 8). Each move
                    // clears the old cell's flag before selecting the new cell.
                    if (cellIdx == 4 || cellIdx == 11) {
                        ((BoardCell) slotGrid.getChild(cellIdx)).setFlagged(false);
                        BoardCell cell = (BoardCell) slotGrid.getChild(cellIdx - 4);
                        slotGrid.setSelected(cell);
                    }
                    if (cellIdx == 6 || cellIdx == 7 || cellIdx == 8 || cellIdx == 5) {
                        ((BoardCell) slotGrid.getChild(cellIdx)).setFlagged(false);
                        BoardCell cell = (BoardCell) slotGrid.getChild(cellIdx - 2);
                        slotGrid.setSelected(cell);
                    }
                    if (cellIdx == 9 || cellIdx == 10) {
                        ((BoardCell) slotGrid.getChild(cellIdx)).setFlagged(false);
                        BoardCell cell = (BoardCell) slotGrid.getChild(cellIdx - 8);
                        slotGrid.setSelected(cell);
                    }
                    lastSlotIndex = (byte) slotGrid.getCursorIndex();
                }
            }
        } else if (event.hasKeyMask(64)) {
            if (popupMenu != null && popupMenu.isEnabled()) {
                int idx = popupMenu.selectedIndex();
                // Down stops at the last option, index 3 with four options.
                if (idx < menuOptions.length - 1) {
                    popupMenu.setIndex(idx + 1);
                }
            } else {
                CellBoard grid = slotGrid;
                int cellIdx = grid.cursorY * grid.columns + grid.cursorX;
                // Down offsets mirror the up table: 0 to 4 and 7 to 11, 3 to 5, 4 to 6, 5 to 7 and
                // 6 to 8, 1 to 9 and 2 to 10. Cells 8 to 11 have no cell below them, so the cursor
                // stays.
                if (cellIdx == 0 || cellIdx == 7) {
                    ((BoardCell) slotGrid.getChild(cellIdx)).setFlagged(false);
                    BoardCell cell = (BoardCell) slotGrid.getChild(cellIdx + 4);
                    slotGrid.setSelected(cell);
                }
                if (cellIdx == 3 || cellIdx == 4 || cellIdx == 5 || cellIdx == 6) {
                    ((BoardCell) slotGrid.getChild(cellIdx)).setFlagged(false);
                    BoardCell cell = (BoardCell) slotGrid.getChild(cellIdx + 2);
                    slotGrid.setSelected(cell);
                }
                if (cellIdx == 1 || cellIdx == 2) {
                    ((BoardCell) slotGrid.getChild(cellIdx)).setFlagged(false);
                    BoardCell cell = (BoardCell) slotGrid.getChild(cellIdx + 8);
                    slotGrid.setSelected(cell);
                }
                lastSlotIndex = (byte) slotGrid.getCursorIndex();
            }
        } else if (event.hasKeyMask(2304)) {
            if (popupMenu != null && popupMenu.isEnabled()) {
                handleMenuChoice(popupMenu.selectedIndex());
                popupMenu.setEnabled(false);
            } else {
                CellBoard grid = slotGrid;
                int cellIdx = grid.cursorY * grid.columns + grid.cursorX;
                ItemSlot slot = (ItemSlot) slotGrid.getChild(cellIdx);
                if (slot.getItem() == null) {
                    grid = slotGrid;
                    cellIdx = grid.cursorY * grid.columns + grid.cursorX;
                    int equipType = 0;
                    int subType = 0;
                    // Each of the twelve cells maps to one (kind, subkind) pair passed to
                    // filterByKind; for example, cell 7 gives (1, 0), cell 10 gives (4, 0), and
                    // cells 4 and 5 share (3, 12).
                    switch (cellIdx) {
                        case 0: {
                            equipType = 3;
                            subType = 16;
                            break;
                        }
                        case 2: {
                            equipType = 3;
                            subType = 10;
                            break;
                        }
                        case 11: {
                            equipType = 3;
                            subType = 13;
                            break;
                        }
                        case 4:
                        case 5: {
                            equipType = 3;
                            subType = 12;
                            break;
                        }
                        case 1: {
                            equipType = 2;
                            subType = 9;
                            break;
                        }
                        case 3: {
                            equipType = 2;
                            subType = 11;
                            break;
                        }
                        case 6: {
                            equipType = 2;
                            subType = 7;
                            break;
                        }
                        case 7: {
                            equipType = 1;
                            subType = 0;
                            break;
                        }
                        case 8: {
                            equipType = 2;
                            subType = 15;
                            break;
                        }
                        case 9: {
                            equipType = 2;
                            subType = 8;
                            break;
                        }
                        case 10: {
                            equipType = 4;
                            subType = 0;
                            break;
                        }
                    }
                    if (GameData.instance == null) {
                        GameData.instance = new GameData();
                    }
                    Item[] items = GameData.instance.itemStore.filterByKind(equipType, subType);
                    subMenu = ItemSelectDialog.open(items, this);
                } else {
                    // The four options map to themselves, so row i runs handleMenuChoice case i.
                    menuOptions = new byte[equippedMenuLabels.length];
                    menuOptions[0] = 0;
                    menuOptions[1] = 1;
                    menuOptions[2] = 2;
                    menuOptions[3] = 3;
                    String[] labels = new String[menuOptions.length];
                    for (int i = 0; i < labels.length; i++) {
                        labels[i] = equippedMenuLabels[menuOptions[i]];
                    }
                    // The popup opens 16 pixels below the slot, at its absolute position (the slot
                    // offset plus the grid origin).
                    popupMenu = DialogFactory.createListMenu(labels, null, slot.x + slot.getParent().x, slot.y + slot.getParent().y + 16, GameScreen2.fontHeight * 2, GameScreen2.fontHeight);
                    Widget menu = popupMenu;
                    if (menu.eventHandlers == null) {
                        menu.eventHandlers = new Vector<>();
                    }
                    menu.eventHandlers.addElement(this);
                }
            }
        } else if (event.hasKeyMask(4096)) {
            // Back closes an open popup first; only a second back leaves the screen.
            if (popupMenu != null && popupMenu.isEnabled()) {
                popupMenu.setEnabled(false);
            } else {
                exitScreen();
            }
        }
    }
    
    /**
     * Runs a popup option for the slot under the grid cursor. The cursor index is saved to
     * selectedSlot first so that the reply handler can reselect it.
     */
    private void handleMenuChoice(int choice) {
        CellBoard grid = slotGrid;
        int cellIdx = grid.cursorY * grid.columns + grid.cursorX;
        selectedSlot = (byte) cellIdx;
        grid = slotGrid;
        cellIdx = grid.cursorY * grid.columns + grid.cursorX;
        ItemSlot slot = (ItemSlot) slotGrid.getChild(cellIdx);
        Item item = slot.getItem();
        switch (menuOptions[choice]) {
            case 0: {
                if (item != null) {
                    RichTextLayout info = item.getTooltip();
                    GameUi2.openItemDetail(info, this);
                }
                break;
            }
            case 1: {
                if (item != null) {
                    byte mainType = 0;
                    byte subType = item.getSubType();
                    // Subkinds 2, 3 and 4 read the item's main kind and then fall through into
                    // case 1, which has main kind 0. Any other subkind opens nothing. For example,
                    // subkind 2 with main kind 9 filters (2, 9), the same pair an empty cell 1
                    // uses.
                    switch (subType) {
                        case 2:
                        case 3:
                        case 4: {
                            mainType = item.getMainType();
                        }
                        case 1: {
                            if (GameData.instance == null) {
                                GameData.instance = new GameData();
                            }
                            Item[] items = GameData.instance.itemStore.filterByKind(subType, mainType);
                            if (GameData.instance == null) {
                                GameData.instance = new GameData();
                            }
                            // stats[2] is compared with each item's profession, and items with
                            // profession 6 pass for any value.
                            int stat = GameData.instance.stats[2];
                            if (items != null) {
                                // Keep only items usable by every profession (6) or by the current one
                                Vector vector = new Vector<>();
                                for (int i = 0; i < items.length; i++) {
                                    int profession = items[i].getProfession();
                                    if (profession == 6 || profession == stat) {
                                        vector.addElement(items[i]);
                                    }
                                }
                                if (vector.size() > 0) {
                                    items = new Item[vector.size()];
                                    for (int i = 0; i < items.length; i++) {
                                        items[i] = (Item) vector.elementAt(i);
                                    }
                                } else {
                                    // An empty filtered list becomes null rather than an empty
                                    // array before it reaches ItemSelectDialog.open.
                                    items = null;
                                }
                            } else {
                                items = null;
                            }
                            subMenu = ItemSelectDialog.open(items, this);
                            break;
                        }
                    }
                }
                break;
            }
            case 2: {
                if (item != null) {
                    // Unequip sends the equipped item's name as the only key for the selected
                    // role, then shows the progress menu until a reply arrives.
                    RoleItemsBuilder builder = RoleItems.newBuilder();
                    builder.roleId = AccountService.selectedIndex;
                    builder.hasRoleId = true;
                    Vector vector = new Vector<>();
                    vector.addElement(item.getName());
                    if (!builder.hasItemKeys) {
                        builder.hasItemKeys = true;
                    }
                    builder.itemKeys = vector;
                    RoleItems roleItems = new RoleItems(builder);
                    if (GameHub.owInstance == null) {
                        GameHub.owInstance = new PacketSender2();
                    }
                    PacketSender2.sendItemUpdate(AccountService.selectedIndex, roleItems);
                    GameUi.getProgressMenu();
                }
                break;
            }
            case 3: {
                // Closing only disables the popup; the caller disables it again after this
                // returns.
                popupMenu.setEnabled(false);
                break;
            }
        }
    }
    
    /**
     * Input dispatch in order of priority: a showing menu swallows the event, an open detail view
     * takes it, mask 131072 leaves, and taps on the two shared panels become queued key values.
     * Enabled popups come next, then taps on the tab strip, dialog or grid, and then the current
     * state's keys.
     */
    @Override
    public final void handleInput(Widget widget, KeyEvent2 event) {
        if (GameUi.menuShowing) {
            event.consume();
        } else {
            Widget overlay;
            if (GameUi2.detailOpen) {
                GameUi2.handleInput(event);
                event.consume();
            } else if (event.hasKeyMask(131072)) {
                overlay = GameUi.getInstance().getOverlayCanvas();
                if (overlay.eventHandlers != null) {
                    overlay.eventHandlers.removeElement(this);
                }
                SceneRouter.getInstance().setState((byte) 2, true);
            } else if (GameUi2.mainPanel != null && event.hitsType10(GameUi2.mainPanel)) {
                // A tap on the main panel queues raw 2048 and a tap on the alternate panel queues
                // 4096, the value the back branches test.
                KeyEvent2.enqueueRaw((byte) 0, 2048);
                event.consume();
            } else if (GameUi2.altPanel != null && event.hitsType10(GameUi2.altPanel)) {
                KeyEvent2.enqueueRaw((byte) 0, 4096);
                event.consume();
            } else if (popupMenu != null && popupMenu.isEnabled()) {
                if (event.hitsType10(popupMenu)) {
                    // A tap inside the popup queues 256, a value inside the confirm mask 2304
                    // (2048 + 256), so the tap is handled as a confirm on a later pass.
                    KeyEvent2.enqueueRaw((byte) 0, 256);
                } else if (event.hasKeyMask(2)) {
                    // When movePrevious or moveNext returns true, the index is pinned to the first
                    // or last row.
                    if (popupMenu.movePrevious()) {
                        popupMenu.setIndex(0);
                    }
                } else if (event.hasKeyMask(64)) {
                    if (popupMenu.moveNext()) {
                        popupMenu.setIndex(menuOptions.length - 1);
                    }
                } else if (event.hasKeyMask(2304)) {
                    handleMenuChoice(popupMenu.selectedIndex());
                    popupMenu.setEnabled(false);
                } else if (event.hasKeyMask(4096)) {
                    popupMenu.setEnabled(false);
                }
                event.consume();
            } else if (secondaryPopup != null && secondaryPopup.isEnabled()) {
                if (event.hitsType10(secondaryPopup)) {
                    KeyEvent2.enqueueRaw((byte) 0, 256);
                } else if (event.hasKeyMask(2)) {
                    if (secondaryPopup.movePrevious()) {
                        secondaryPopup.setIndex(0);
                    }
                } else if (event.hasKeyMask(64)) {
                    if (secondaryPopup.moveNext()) {
                        secondaryPopup.setIndex(bagMenuLabels.length - 1);
                    }
                } else if (event.hasKeyMask(2304)) {
                    // The row index is used directly with bagMenuLabels; the item comes from the
                    // slot currently chosen in ItemSelectDialog.
                    int choice = secondaryPopup.selectedIndex();
                    Item item = ItemSelectDialog.getSelectedSlot().getItem();
                    switch (choice) {
                        case 0: {
                            RichTextLayout info = item.getTooltip();
                            GameUi2.openItemDetail(info, this);
                            break;
                        }
                        case 1: {
                            CellBoard grid = slotGrid;
                            int cellIdx = grid.cursorY * grid.columns + grid.cursorX;
                            // The target is the grid cell under the cursor, saved in selectedSlot
                            // so that reply 28681 reselects it.
                            selectedSlot = (byte) cellIdx;
                            ItemSlot slot = (ItemSlot) slotGrid.getChild(selectedSlot);
                            String tooltip = slot.getText();
                            // Equip sends the bag item's name followed by the target slot's text
                            // ("0-" and its index), in that order.
                            RoleItemsBuilder builder = RoleItems.newBuilder();
                            builder.roleId = AccountService.selectedIndex;
                            builder.hasRoleId = true;
                            Vector vector = new Vector<>();
                            vector.addElement(item.getName());
                            vector.addElement(tooltip);
                            if (!builder.hasItemKeys) {
                                builder.hasItemKeys = true;
                            }
                            builder.itemKeys = vector;
                            RoleItems roleItems = new RoleItems(builder);
                            if (GameHub.owInstance == null) {
                                GameHub.owInstance = new PacketSender2();
                            }
                            PacketSender2.sendItemQuery(AccountService.selectedIndex, roleItems);
                            GameUi.getProgressMenu();
                            ItemSelectDialog.close();
                            break;
                        }
                        case 2: {
                            secondaryPopup.setEnabled(false);
                            break;
                        }
                    }
                    // The bag menu is disabled after any choice, including view and equip.
                    secondaryPopup.setEnabled(false);
                } else if (event.hasKeyMask(4096)) {
                    secondaryPopup.setEnabled(false);
                }
                event.consume();
            } else {
                if (!event.isConsumed()) {
                    if (event.getType() == 10) {
                        // Taps on the tab strip are ignored while ItemSelectDialog is topmost; a
                        // tap that leaves entry 0 selected routes to scene state 2.
                        if (event.hitsType10(previewPanel) && !ItemSelectDialog.getDialog().isTopmost()) {
                            GameUi.getInstance().getOverlayCanvas().setPopup(previewPanel);
                            previewPanel.onPointer(event);
                            if (previewPanel.selected == 0) {
                                overlay = GameUi.getInstance().getOverlayCanvas();
                                if (overlay.eventHandlers != null) {
                                    overlay.eventHandlers.removeElement(this);
                                }
                                SceneRouter.getInstance().setState((byte) 2, true);
                            }
                            event.consume();
                            return;
                        }
                        if (subMenu != null && ItemSelectDialog.open) {
                            subMenu.handleInput(widget, event);
                            event.consume();
                            return;
                        }
                        // A tap on the grid enters state 1 directly, without setState, so
                        // onEnter's case 1 does not run and lastSlotIndex keeps its old value for
                        // the double-tap test.
                        if (event.hitsType10(slotGrid)) {
                            if (super.currentState != 1) {
                                super.currentState = 1;
                            }
                            GameUi.getInstance().getOverlayCanvas().setPopup(slotGrid);
                            if (slotGrid.findTarget(event) instanceof ItemSlot) {
                                CellBoard grid = slotGrid;
                                ((BoardCell) grid.getChild(grid.cursorY * grid.columns + grid.cursorX)).setFlagged(false);
                                ItemSlot slot = (ItemSlot) slotGrid.findTarget(event);
                                slotGrid.setSelected(slot);
                                slot.setFlagged(true);
                                int selectedIdx = slotGrid.getCursorIndex();
                                // A second tap on the same slot acts as confirm
                                if (lastSlotIndex == selectedIdx) {
                                    KeyEvent2.enqueueRaw((byte) 0, 256);
                                } else {
                                    lastSlotIndex = (byte) selectedIdx;
                                }
                            }
                            event.consume();
                            return;
                        }
                    }
                }
                // Keys that reach this point are handled by state: state 1 uses handleMenuInput,
                // and in state 102 mask 4 leaves to scene 2, mask 64 moves into the grid, and mask
                // 4096 exits.
                switch (super.currentState) {
                    case 1: {
                        handleMenuInput(widget, event);
                        break;
                    }
                    case 102: {
                        if (event.hasKeyMask(4)) {
                            overlay = GameUi.getInstance().getOverlayCanvas();
                            if (overlay.eventHandlers != null) {
                                overlay.eventHandlers.removeElement(this);
                            }
                            SceneRouter.getInstance().setState((byte) 2, true);
                        } else if (event.hasKeyMask(64)) {
                            setState((byte) 1, true);
                        } else if (event.hasKeyMask(4096)) {
                            exitScreen();
                        }
                        break;
                    }
                }
                // Every event that reaches here is consumed, whether or not a branch acted on it.
                event.consume();
            }
        }
    }
    
    @Override
    public final void onValueChanged(AbstractMessage message, short code) {
        int i;
        switch (code) {
            case 28681: {
                // Each cell is emptied before it is filled again, so a slot that the reply left
                // null shows empty; child i matches slot i because of the build order.
                for (i = 0; ; i++) {
                    if (GameData.instance == null) {
                        GameData.instance = new GameData();
                    }
                    if (i >= GameData.instance.slotItems.length) {
                        break;
                    }
                    ItemSlot slot = (ItemSlot) slotGrid.getChild(i);
                    slot.setItem(null);
                    if (GameData.instance == null) {
                        GameData.instance = new GameData();
                    }
                    Item item = GameData.instance.slotItems[i];
                    if (item != null) {
                        slot.setItem(item);
                    }
                }
                // Selection returns to the slot saved before the request, and selectedSlot is then
                // reset to 0.
                slotGrid.selectIndex(selectedSlot);
                selectedSlot = 0;
                GameUi.hideProgress();
                break;
            }
            case 28683: {
                GameUi.hideProgress();
                break;
            }
            default: {
                break;
            }
        }
    }
}
