/*
 * Shows the bag inventory as two cell grids. A 3-cell left grid holds the bags from GameData.bag,
 * and a 28-cell right grid shows the bag at selectedIndex, whose items are looked up by name in
 * GameData.itemStore. getChildren builds both grids, refreshRightCells relabels and refills the
 * right grid when the selected bag changes, and handleInput routes keys through activeGrid, which
 * setMode switches. A left cell counts as a usable bag only when its item name starts with 'A'; a
 * placeholder named "B-n" leaves the right grid disabled.
 */
package unnamed;

public final class InventoryPanel extends ScrollPanel2 {
    /**
     * Vertical position shared by the two build methods; each sets it before placing its grid.
     */
    private int yOffset;
    private int originX;
    private int originY;

    /**
     * Created once and reused; its children are rebuilt on each getChildren call.
     */
    public CellBoard leftGrid;

    public CellBoard rightGrid;

    /**
     * Left cell index of the shown bag, and also the prefix of right cell names; e.g. 0 names them
     * "1-1" to "1-28".
     */
    public int selectedIndex;

    private ItemList itemData;

    /**
     * 0 when keys drive the left grid and 1 for the right grid; handleInput changes it only
     * through setMode.
     */
    public byte mode;


    /**
     * The grid that handleInput and the getters treat as focused.
     */
    private Widget activeGrid;

    public InventoryPanel(int originX, int originY, int x, int y, int width, int height) {
        this.originX = originX;
        this.originY = originY;
        setBounds(x, y, width, height);
    }

    /**
     * buildRightGrid runs first and sets yOffset to originY + 33. yOffset is then reset to
     * originY, so the 28-pixel-tall left grid sits above the right grid with a 5-pixel gap.
     */
    public final void getChildren() {
        buildRightGrid();


        yOffset = originY;
        if (leftGrid == null) {
            leftGrid = new CellBoard(3, 1, 3, 28, 28);
            leftGrid.setBounds(originX, yOffset, 84, 28);
        }
        leftGrid.removeAllChildren();

        ItemSlot[] cells = new ItemSlot[3];

        Item[] bagItems = GameData.getInstance().bag;

        for (int i = 0; i < 3; i++) {
            // Cell text "A-0" to "A-2" matches the names loadItems gives to real bags.
            cells[i] = new ItemSlot('A' + "-" + i);

            if (bagItems[i] != null) {
                cells[i].setItem(bagItems[i]);
            }

            leftGrid.addChild(cells[i]);
        }

        int i;
        for (i = 0; i < bagItems.length; i++) {
            // Reassigns the item only when its name equals the cell text; placeholders named "B-n"
            // were already set by the first loop and are skipped here.
            if (bagItems[i] != null && bagItems[i].getName().equals(cells[i].getText())) {
                cells[i].setItem(bagItems[i]);
            }
        }

        leftGrid.layoutCells(2, 2);

        for (int j = 0; j < cells.length; j++) {
            // Listeners are set up after the cells have been added and laid out.
            cells[j].initListeners();
        }

        // The guard keeps the grid from being added twice when getChildren is called again.
        if (!containsChild(leftGrid)) {
            addChild(leftGrid);
        }
    }

    /**
     * Works from the left cell at selectedIndex. If its item name starts with 'A', all 28 right
     * cells are enabled, emptied, renamed "<bag>-<slot>" and refilled by name lookup; e.g.
     * selectedIndex 2 gives names "3-1" to "3-28", and an item named "3-4" lands in the fourth
     * cell. Otherwise every right cell is disabled.
     */
    public final void refreshRightCells() {
        if (((ItemSlot) leftGrid.getChild(selectedIndex)).getItem().getName().charAt(0) == 'A') {
            int i;
            for (i = 0; i < 28; i++) {
                ItemSlot cell = (ItemSlot) rightGrid.getChild(i);
                cell.setEnabled(true);
                cell.setItem((Item) null);
                cell.setTextAndMeasure(selectedIndex + 1 + "-" + (i + 1));
            }

            for (i = 0; i < 28; i++) {
                ItemSlot cell = (ItemSlot) rightGrid.getChild(i);
                Item item;
                if ((item = itemData.findByName(cell.getText())) != null) {
                    cell.setItem(item);
                }
            }
        } else {
            for (int i = 0; i < 28; i++) {
                ((ItemSlot) rightGrid.getChild(i)).setEnabled(false);
            }
        }
    }

    /**
     * Builds 28 cells named for the current selectedIndex and fills them from itemStore, which has
     * to exist, so loadItems must already have run. The grid is placed 33 pixels below originY.
     */
    public final void buildRightGrid() {
        yOffset = originY + 33;
        if (rightGrid == null) {
            rightGrid = new CellBoard(7, 4, 28, 28, 28);
            rightGrid.setBounds(originX, yOffset, 224, 168);
        }
        rightGrid.removeAllChildren();

        ItemSlot[] cells = new ItemSlot[28];

        int i;
        for (i = 0; i < cells.length; i++) {
            cells[i] = new ItemSlot(selectedIndex + 1 + "-" + (i + 1));
        }

        // Keeps the list reference that refreshRightCells also reads, so an itemStore replaced by
        // a later loadItems is not seen until buildRightGrid runs again.
        itemData = GameData.getInstance().itemStore;

        for (i = 0; i < cells.length; i++) {
            Item item;
            if ((item = itemData.findByName(cells[i].getText())) != null) {
                cells[i].setItem(item);
            }
        }

        for (i = 0; i < cells.length; i++) {
            rightGrid.addChild(cells[i]);
        }

        rightGrid.layoutCells(2, 2);

        for (int j = 0; j < cells.length; j++) {
            cells[j].initListeners();
        }

        if (!containsChild(rightGrid)) {
            addChild(rightGrid);
        }
    }

    /**
     * Returns a cursor or bag index after moves, -1 when focus enters the right grid, 256 for mask
     * 2304, 4096 for mask 4096, 262146 for mask 2 on the left grid, and -2 for unhandled keys. A
     * direct hit on a grid (hitsType10) first switches the mode to that grid.
     */
    public final int handleInput(Widget owner, KeyEvent2 key) {
        if (key.hitsType10(leftGrid)) {
            setMode((byte) 0);
        } else if (key.hitsType10(rightGrid)) {
            setMode((byte) 1);
        }

        int result;
        int nextIndex;
        if (activeGrid == leftGrid) {
            if (key.hitsType10(leftGrid)) {
                // A cell index is cursorX + cursorY * columns; with 7 columns, cursorX 3 and
                // cursorY 2 give cell 17.
                ItemSlot current = (ItemSlot) leftGrid.getChild(leftGrid.cursorX + leftGrid.cursorY * leftGrid.columns);
                // A null cell under the cursor leaves the selection unchanged.
                if (current == null) {
                    result = selectedIndex;
                } else {
                    current.setFlagged(false);
                    ItemSlot target = (ItemSlot) leftGrid.findTarget(key);
                    leftGrid.setSelected(target);
                    target.setFlagged(true);
                    selectedIndex = leftGrid.cursorX + leftGrid.cursorY * leftGrid.columns;
                    refreshRightCells();
                    result = selectedIndex;
                }
            } else if (key.hasKeyMask(4)) {
                if (selectedIndex > 0) {
                    leftGrid.moveLeft();
                    selectedIndex = leftGrid.cursorX + leftGrid.cursorY * leftGrid.columns;
                    refreshRightCells();
                }

                result = selectedIndex;
            } else if (key.hasKeyMask(32)) {
                if (selectedIndex < leftGrid.childCount()) {
                    leftGrid.moveRight();
                    selectedIndex = leftGrid.cursorX + leftGrid.cursorY * leftGrid.columns;
                    refreshRightCells();
                }

                result = selectedIndex;
            } else if (key.hasKeyMask(2)) {
                result = 262146;
            } else {
                // Mask 64 moves focus down into the right grid only for a real bag; selection
                // there restarts at cell 0.
                if (key.hasKeyMask(64)) {
                    ItemSlot current = (ItemSlot) leftGrid.getChild(leftGrid.cursorX + leftGrid.cursorY * leftGrid.columns);
                    if (current.getItem().getName().charAt(0) == 'A') {
                        current.setFlagged(false);
                        setMode((byte) 1);
                        ((ItemSlot) rightGrid.getChild(rightGrid.cursorX + rightGrid.cursorY * rightGrid.columns)).setFlagged(false);
                        rightGrid.setSelected((ItemSlot) rightGrid.getChild(0));
                        return -1;
                    }
                } else if (key.hasKeyMask(4096)) {
                    return 4096;
                }

                result = -2;
            }
        } else if (activeGrid == rightGrid) {
            // A direct hit is resolved by hitTest; otherwise masks 2, 64, 4 and 32 move the
            // cursor.
            if (key.hitsType10(rightGrid)) {
                result = rightGrid.hitTest(key);
            } else {
                if (key.hasKeyMask(2)) {
                    // When moveUp returns false, focus goes back to the selected bag cell and -2
                    // is returned.
                    if (rightGrid.moveUp()) {
                        return rightGrid.cursorX + rightGrid.cursorY * rightGrid.columns;
                    }

                    ItemSlot cell = (ItemSlot) leftGrid.getChild(selectedIndex);
                    leftGrid.setSelected(cell);
                    setMode((byte) 0);
                } else {
                    if (key.hasKeyMask(64)) {
                        // From the bottom-right cell, mask 64 continues into the next bag's first
                        // cell if the next left cell holds a real bag; otherwise the cursor stays
                        // put and its index is returned.
                        if (rightGrid.cursorX == rightGrid.columns - 1 && rightGrid.cursorY == rightGrid.rows - 1) {
                            if ((nextIndex = selectedIndex + 1) < leftGrid.childCount() && ((ItemSlot) leftGrid.getChild(nextIndex)).getItem().getName().charAt(0) == 'A') {
                                selectedIndex = nextIndex;
                                refreshRightCells();
                                leftGrid.selectIndex((byte) selectedIndex);
                                rightGrid.selectIndex((byte) 0);
                                setMode((byte) 1);
                            }
                        } else {
                            rightGrid.moveDown();
                        }

                        return rightGrid.cursorX + rightGrid.cursorY * rightGrid.columns;
                    }

                    if (key.hasKeyMask(4)) {
                        // From the top-left cell, mask 4 continues into the previous real bag's
                        // last cell.
                        if (rightGrid.cursorX == 0 && rightGrid.cursorY == 0) {
                            if ((nextIndex = selectedIndex - 1) >= 0 && ((ItemSlot) leftGrid.getChild(nextIndex)).getItem().getName().charAt(0) == 'A') {
                                selectedIndex = nextIndex;
                                refreshRightCells();
                                leftGrid.selectIndex((byte) selectedIndex);
                                rightGrid.selectIndex((byte) (rightGrid.childCount() - 1));
                                setMode((byte) 1);
                            }
                        } else {
                            rightGrid.moveLeft();
                        }

                        return rightGrid.cursorX + rightGrid.cursorY * rightGrid.columns;
                    }

                    if (key.hasKeyMask(32)) {
                        // Same bag-crossing rule as mask 64 at the bottom-right cell.
                        if (rightGrid.cursorX == rightGrid.columns - 1 && rightGrid.cursorY == rightGrid.rows - 1) {
                            if ((nextIndex = selectedIndex + 1) < leftGrid.childCount() && ((ItemSlot) leftGrid.getChild(nextIndex)).getItem().getName().charAt(0) == 'A') {
                                selectedIndex = nextIndex;
                                refreshRightCells();
                                leftGrid.selectIndex((byte) selectedIndex);
                                rightGrid.selectIndex((byte) 0);
                                setMode((byte) 1);
                            }
                        } else {
                            rightGrid.moveRight();
                        }

                        return rightGrid.cursorX + rightGrid.cursorY * rightGrid.columns;
                    }

                    if (key.hasKeyMask(2304)) {
                        return 256;
                    }

                    if (key.hasKeyMask(4096)) {
                        return 4096;
                    }
                }

                result = -2;
            }
        } else {
            result = -2;
        }

        return result;
    }

    /**
     * These getters return null unless the matching grid is the active one.
     */
    public final Item getRightItem() {
        return activeGrid != rightGrid ? null : (ItemSlot) rightGrid.getChild(rightGrid.cursorX + rightGrid.cursorY * rightGrid.columns) != null ? ((ItemSlot) rightGrid.getChild(rightGrid.cursorX + rightGrid.cursorY * rightGrid.columns)).getItem() : null;
    }

    public final Item getLeftItem() {
        return activeGrid != leftGrid ? null : (ItemSlot) leftGrid.getChild(leftGrid.cursorX + leftGrid.cursorY * leftGrid.columns) != null ? ((ItemSlot) leftGrid.getChild(leftGrid.cursorX + leftGrid.cursorY * leftGrid.columns)).getItem() : null;
    }

    public final ItemSlot getRightCell() {
        return activeGrid != rightGrid ? null : (ItemSlot) rightGrid.getChild(rightGrid.cursorX + rightGrid.cursorY * rightGrid.columns);
    }

    /**
     * Mode 1 focuses the right grid and flags its cursor cell. If that cell is disabled because no
     * real bag is selected, the method calls itself with mode 0. Mode 0 focuses the left grid and
     * refreshes the right one. Other values only store the mode.
     */
    public final void setMode(byte newMode) {
        label80:
        {
            this.mode = newMode;
            switch (newMode) {
                default:
                    return;

                case 0:
                    break;

                case 1:
                    activeGrid = rightGrid;
                    ((ItemSlot) leftGrid.getChild(leftGrid.cursorX + leftGrid.cursorY * leftGrid.columns)).setFlagged(false);
                    ItemSlot cell;
                    if (!(cell = (ItemSlot) rightGrid.getChild(rightGrid.cursorX + rightGrid.cursorY * rightGrid.columns)).isEnabled()) {
                        // A disabled right cell falls back to the left grid
                        newMode = 0;
                        break label80;
                    } else {
                        cell.setFlagged(true);
                        return;
                    }
            }

            activeGrid = leftGrid;
            ((ItemSlot) rightGrid.getChild(rightGrid.cursorX + rightGrid.cursorY * rightGrid.columns)).setFlagged(false);
            ((ItemSlot) leftGrid.getChild(leftGrid.cursorX + leftGrid.cursorY * leftGrid.columns)).setFlagged(true);
            refreshRightCells();
            return;
        }

        setMode(newMode);
    }

    /**
     * The right grid has to be active, because the cell is fetched through the same check as
     * getRightCell; its flag is cleared before the selection moves to index.
     */
    public final void clearRightCell(int index) {
        (activeGrid != rightGrid ? null : (ItemSlot) rightGrid.getChild(rightGrid.cursorX + rightGrid.cursorY * rightGrid.columns)).setFlagged(false);

        rightGrid.selectIndex((byte) index);
    }

    /**
     * Replaces the left cells' items in order; items must have no more entries than the left grid
     * has cells.
     */
    public final void fillLeftCells(Item[] items) {
        for (int i = 0; i < items.length; i++) {
            ItemSlot cell;
            (cell = (ItemSlot) leftGrid.getChild(i)).setItem((Item) null);
            cell.setItem(items[i]);
        }

    }
}
