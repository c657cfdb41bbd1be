/*
 * Runs a paged grid of player slots plus one pop-up option list that every instance shares.
 * initGrid builds a CellBoard of PlayerSlot cells sized to the given area and hooks two renderers
 * to them. setItems, directly or through loadFrom, then fills the slots from a Vector of
 * PlayerInfo2 for the current page. handleInput sends events to the pop-up while it is enabled and
 * to grid navigation otherwise, returning codes the caller acts on. The static pop-up is built by
 * showOptions and torn down by getChildren. initGrid must run before the grid-based methods, and
 * setPageCount and setPhase before setItems, since setItems reads them to choose the page.
 */
package unnamed;

import java.util.Vector;

public class GridMenu extends ScrollPanel2 {
    /**
     * A single pop-up window shared by all instances; it is created on the first showOptions and
     * reused after that.
     */
    public static Window menu;
    /**
     * Zero-based index of the highlighted pop-up option; that option's widget is child selected +
     * 1.
     */
    protected static int selected;
    /**
     * Four wide characters plus 3 pixels of margin on each side, which is why option labels sit at
     * x 3 and are menuWidth - 6 wide.
     */
    protected static final int menuWidth = GameScreen2.chineseWidth * 4 + 6;
    /**
     * Chooses the display flags loadFrom sets on each decoded item; only values 1 to 4 change
     * anything.
     */
    protected byte mode;
    protected CellBoard grid;
    /**
     * Position in items of the first entry on the current page, set here always to pageIndex *
     * pageSize.
     */
    protected int pageStart;
    /**
     * Cells per page, equal to the grid's columns times rows from initGrid.
     */
    protected int pageSize;
    /**
     * Number of locally held pages, set here only by setPageCount and used to find the last page.
     */
    protected byte pageCount;
    /**
     * Total page count from the last loadFrom event, the upper limit when handleInput decides
     * whether to request a next page.
     */
    protected int maxPage;
    /**
     * Requested page index from the last loadFrom event; when it is above 0, moving left from cell
     * 0 on the first local page requests an earlier page.
     */
    protected int minPage;
    protected int count;
    /**
     * Index of the locally held page being shown.
     */
    protected byte pageIndex;
    /**
     * 0 makes setItems show the first page; any other value makes it show the last.
     */
    protected byte phase;
    /**
     * Last grid cursor index seen. handleKey compares each tap against it, and it starts at 0.
     */
    protected byte cursor;
    protected Vector items;
    /**
     * Option texts that showOptions indexes with its byte codes.
     */
    protected String[] labels;

    public final void setLabels(String[] newLabels) {
        labels = newLabels;
    }

    /**
     * Rebuilds the shared pop-up for the given option codes, each an index into grid.labels, and
     * makes listener its only event handler. The window is centred on screen and is options.length
     * * fontHeight + 6 tall, so three options at font height 16 give 54. Child 0 is a framed panel
     * covering the window; one label per option follows, stacked from y 3. It ends with the first
     * option highlighted and flagged and the window enabled.
     */
    public static void showOptions(GridMenu grid, byte[] options, InputHandler2 listener) {
        if (menu == null) {
            menu = new Window();
        }
        // Clearing both children and handlers first keeps options or listeners from an earlier
        // call from piling up.
        menu.removeAllChildren();
        Widget oldOwner = menu;
        if(oldOwner.eventHandlers != null) {
            oldOwner.eventHandlers.removeAllElements();
        }

        Widget owner = menu;
        if(owner.eventHandlers == null) {
            owner.eventHandlers = new Vector();
        }

        owner.eventHandlers.addElement(listener);
        int height = options.length * GameScreen2.fontHeight + 6;
        int x = (GameScreen2.screenWidth - menuWidth) / 2;
        int y = (GameScreen2.screenHeight - height) / 2;

        menu.setBounds(x, y, menuWidth, height);

        Widget panel = new Widget();
        panel.setBounds(0, 0, menuWidth, height);
        FrameBorder frame = GameUi2.createIconButtonA();
        frame.setSizeTiles(panel.width, panel.getHeight());
        panel.setKeyHandler(frame);

        menu.addChild(panel);
        BackgroundRenderer bg = new BackgroundRenderer();
        int rowY = 3;

        for(int i = 0; i < options.length; ++i) {
            Label label;
            (label = new Label(grid.labels[options[i]], 17)).setBounds(3, rowY, menuWidth - 6, GameScreen2.fontHeight);
            label.textVisible = true;
            label.setBackgroundColor(6832695);
            // All option labels share one BackgroundRenderer instance.
            label.setPointerHandler(bg);
            menu.addChild(label);
            rowY += GameScreen2.fontHeight;
        }

        // child 0 is the frame panel, options start at child 1
        selected = 0;
        Widget cell = menu.getChild(selected + 1);
        menu.setPopup(cell);
        cell.setFlagged(true);
        menu.setEnabled(true);
    }

    /**
     * Closes the pop-up: it drops the handlers, disables the window and removes its children, but
     * keeps the window for the next showOptions. It does nothing if no pop-up was ever made.
     */
    public static void getChildren() {
        if (menu != null) {
            Widget owner = menu;
            if (owner.eventHandlers != null) {
                owner.eventHandlers.removeAllElements();
            }
            menu.setEnabled(false);
            menu.removeAllChildren();
        }
    }

    public GridMenu() {
    }

    /**
     * Sizes this panel to the full screen and builds as many whole cells as fit, by integer
     * division: 200 by 150 pixels with 48 by 48 cells gives 4 columns, 3 rows and a page size of
     * 12. If the area is smaller than a cell, the grid has no slots. Each slot is named by its
     * index, and all slots share one focus renderer and one selection renderer.
     */
    public final void initGrid(int x, int y, int availableWidth, int availableHeight, int cellWidth, int cellHeight) {
        setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);

        int cols = availableWidth / cellWidth;
        int rows = availableHeight / cellHeight;
        int cellCount = cols * rows;

        pageSize = cellCount;
        grid = new CellBoard(cols, rows, cellCount, cellWidth, cellHeight);
        addChild(grid);

        PlayerSlot[] slots = new PlayerSlot[cellCount];
        for (int i = 0; i < cellCount; i++) {
            slots[i] = new PlayerSlot("" + i);
        }

        for (int i = 0; i < slots.length; i++) {
            grid.addChild(slots[i]);
        }

        grid.layoutCells(1, 1);
        SelectionRenderer sel = new SelectionRenderer(this);
        FocusRenderer focus = new FocusRenderer(this);

        for (int i = 0; i < cellCount; i++) {
            PlayerSlot slot = slots[i];
            slot.setKeyHandler(focus);
            slot.setPointerHandler(sel);
        }

        // The board's bounds are one cell wider and taller than the cell count, so the 4 by 3
        // example gets 240 by 192 pixels at (x, y).
        CellBoard board = grid;
        cols++;
        rows++;
        board.setBounds(x, y, cols * cellWidth, rows * cellHeight);
    }

    /**
     * Empties the grid and drops it and the item list. After this, reset and clearSelections skip
     * the grid, but most other methods dereference it directly and need initGrid first.
     */
    public final void dispose() {
        if (this.grid != null) {
            this.grid.removeAllChildren();
        }

        this.grid = null;
        this.items = null;
    }

    /**
     * Builds the grid at once, whereas the no-argument constructor leaves it null until initGrid
     * is called.
     */
    public GridMenu(int x, int y, int availableWidth, int availableHeight, int cellWidth, int cellHeight) {
        this.initGrid(x, y, availableWidth, availableHeight, cellWidth, cellHeight);
    }

    /**
     * Unflags the slot under the cursor, found as cursorY * columns + cursorX (row 1, column 2 of
     * a 4-wide grid is child 6). It then selects cell 0 for phase 0 or 1; other phases leave the
     * cursor where it was.
     */
    public final void resetSelection() {
        ((PlayerSlot)this.grid.getChild(this.grid.cursorY * this.grid.columns + this.grid.cursorX)).setFlagged(false);
        switch (this.phase) {
            case 0:
                this.grid.selectCell((byte) 0);
                break;
            case 1:
                this.grid.selectCell((byte) 0);
        }
    }

    public final void clearSelection() {
        this.grid.focusIndex(-1);
    }

    /**
     * Picks the page from phase: 0 gives the first page and anything else the last, so pageCount 3
     * and pageSize 12 give pageIndex 2 and pageStart 24. Every slot is emptied before the page's
     * items are assigned, which leaves slots past the end of the vector empty. The whole panel is
     * then marked for repaint.
     */
    public final void setItems(Vector newItems) {
        if (this.phase == 0) {
            this.pageIndex = 0;
            this.pageStart = 0;
        } else {
            this.pageIndex = (byte) (this.pageCount - 1);
            this.pageStart = this.pageIndex * this.pageSize;
        }

        this.items = newItems;
        int i = 0;

        for (int size = this.pageSize; i < size; ++i) {
            ((PlayerSlot) this.grid.getChild(i)).playerInfo = null;
        }

        // Stops at whichever comes first, the end of the vector or pageStart + pageSize.
        for (int index = this.pageStart, total = newItems.size(); index < total && index < this.pageStart + this.pageSize; ++index) {
            PlayerInfo2 info = (PlayerInfo2) newItems.elementAt(index);
            ((PlayerSlot) this.grid.getChild(index)).playerInfo = info;
        }

        GameScreen2.addDirtyRect(this.x, this.y, this.width, this.height);
    }

    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Returns null when the list is null or index is past its end; a negative index still reaches
     * Vector.elementAt, which throws.
     */
    public final PlayerInfo2 getItem(int index) {
        return index < (this.items == null ? 0 : this.items.size()) ? (PlayerInfo2) this.items.elementAt(index) : null;
    }

    // Returns -1 when handled here; 100-103 ask the caller for another page, 50+ is the chosen option.
    public final int handleInput(Widget src, KeyEvent2 input) {
        // While the pop-up is enabled every event goes to it; otherwise the event drives grid
        // navigation.
        if (menu != null && menu.isEnabled()) {
            // Type-10 events carry a pointer position and are hit-tested rather than checked for
            // key masks.
            if (input.getType() == 10) {
                if (src == menu) {
                    // Makes the pointer position relative to the pop-up so it matches the option
                    // bounds, which were set relative to it; edges count as hits.
                    int px = input.getPointerX() - menu.x;
                    int py = input.getPointerY() - menu.y;

                    // Starts at 1 to skip the frame panel. A tap on a new option highlights it and
                    // consumes the event; a tap on the option already highlighted enqueues the
                    // same raw event handleKey uses for a repeat tap.
                    for(int i = 1; i < menu.childCount(); ++i) {
                        Widget c2 = menu.getChild(i);
                        int left = c2.x;
                        int top = c2.y;
                        int w = c2.width;
                        int h = c2.getHeight();
                        boolean hit = left <= px && top <= py && left + w >= px && top + h >= py;
                        if (hit) {
                            if (selected == i - 1) {
                                menu.setPopup(c2);
                                KeyEvent2.enqueueRaw((byte) 0, 2097408);
                                break;
                            }

                            selected = i - 1;
                            menu.setPopup(c2);
                            input.consume();
                            break;
                        }
                    }

                    return -1;
                }
                // A pointer event not aimed at the pop-up closes it and is passed on to the grid.
                menu.setEnabled(false);
                return this.handleKey(input);
            }

            // Steps to the previous option, wrapping from the first to the last: three options
            // make four children, so selected becomes 2.
            if (input.hasKeyMask(262146)) {
                if (selected > 0) {
                    selected--;
                    Widget c2 = menu.getChild(selected + 1);
                    menu.setPopup(c2);
                } else {
                    selected = menu.childCount() - 2;
                    Widget c2 = menu.getChild(selected + 1);
                    menu.setPopup(c2);
                }
            } else if (input.hasKeyMask(16777280)) {
                // Steps to the next option, wrapping from the last back to 0.
                if (selected < menu.childCount() - 2) {
                    selected++;
                    Widget c2 = menu.getChild(selected + 1);
                    menu.setPopup(c2);
                } else {
                    selected = 0;
                    Widget c2 = menu.getChild(selected + 1);
                    menu.setPopup(c2);
                }
            } else if (input.hasKeyMask(2304)) {
                // Returns the option index plus 50, so the third option gives 52; this branch does
                // not disable the pop-up.
                return selected + 50;
            } else if (input.hasKeyMask(4096)) {
                // Closes the pop-up without a choice and falls through to return -1.
                menu.setEnabled(false);
            }
        } else {
            if (input.getType() == 10) {
                return this.handleKey(input);
            }

            // At cell 0 this first turns back a locally held page. Failing that, it returns 100 if
            // minPage is above 0, and otherwise it just moves left.
            if (input.hasKeyMask(1048580)) {
                boolean needPage;
                if (this.grid.getCursorIndex() == 0) {
                    if (this.pageIndex > 0) {
                        --this.pageIndex;
                        this.pageStart = this.pageIndex * this.pageSize;

                        for (int index = this.pageStart, total = this.items.size(); index < total && index < this.pageStart + this.pageSize; ++index) {
                            PlayerInfo2 info = (PlayerInfo2) this.items.elementAt(index);
                            ((PlayerSlot) this.grid.getChild(index)).playerInfo = info;
                        }

                        // Selects the page's last cell, then moves left from it and records the
                        // resulting cursor.
                        this.grid.selectCell((byte) (this.pageSize - 1));
                        this.grid.moveLeft();
                        this.cursor = (byte) this.grid.getCursorIndex();
                        needPage = false;
                    } else if (this.minPage > 0) {
                        needPage = true;
                    } else {
                        this.grid.moveLeft();
                        this.cursor = (byte) this.grid.getCursorIndex();
                        needPage = false;
                    }
                } else {
                    this.grid.moveLeft();
                    this.cursor = (byte) this.grid.getCursorIndex();
                    needPage = false;
                }

                if (needPage) {
                    return 100;
                }
            } else if (input.hasKeyMask(1024)) {
                // These two masks request the previous page (100) or the next page (101) whatever
                // the cursor position.
                return 100;
            } else if (input.hasKeyMask(8)) {
                return 101;
            } else {
                if (input.hasKeyMask(4194336)) {
                    boolean needNextPage;
                    // Only the last cell of a page, index pageSize - 1 (11 for a 12-cell page),
                    // can turn forward; elsewhere the cursor just moves right.
                    if (this.grid.getCursorIndex() + 1 == this.pageSize) {
                        if (this.pageIndex < this.pageCount - 1) {
                            // Resetting phase to 0 makes a later setItems start at the first page.
                            this.phase = 0;
                            ++this.pageIndex;
                            this.pageStart = this.pageIndex * this.pageSize;

                            for (int index = this.pageStart, total = this.items.size(); index < total && index < this.pageStart + this.pageSize; ++index) {
                                PlayerInfo2 info = (PlayerInfo2) this.items.elementAt(index);
                                ((PlayerSlot) this.grid.getChild(index)).playerInfo = info;
                            }

                            this.grid.selectCell((byte) 0);
                            this.cursor = (byte) this.grid.getCursorIndex();
                            needNextPage = false;
                        } else if (this.minPage + this.pageIndex < this.maxPage - 1) {
                            needNextPage = true;
                        } else {
                            this.cursor = (byte) this.grid.getCursorIndex();
                            needNextPage = false;
                        }
                    } else {
                        this.grid.moveRight();
                        this.cursor = (byte) this.grid.getCursorIndex();
                        needNextPage = false;
                    }

                    if (needNextPage) {
                        return 101;
                    }
                } else if (input.hasKeyMask(262146)) {
                    boolean atTop;
                    // Cursor indices below columns are the top row, 0 to 3 in a 4-wide grid; there
                    // the caller gets 102 instead of a move.
                    if (this.grid.getCursorIndex() < this.grid.columns) {
                        atTop = true;
                    } else {
                        this.grid.moveUp();
                        this.cursor = (byte) this.grid.getCursorIndex();
                        atTop = false;
                    }

                    if (atTop) {
                        return 102;
                    }
                } else if (input.hasKeyMask(16777280)) {
                    boolean atBottom;
                    // Indices above pageSize - 1 - columns are the bottom row: with 12 cells and 4
                    // columns that is 8 to 11, which return 103.
                    if (this.grid.getCursorIndex() > this.pageSize - 1 - this.grid.columns) {
                        atBottom = true;
                    } else {
                        this.grid.moveDown();
                        this.cursor = (byte) this.grid.getCursorIndex();
                        atBottom = false;
                    }

                    if (atBottom) {
                        return 103;
                    }
                } else if (input.hasKeyMask(2304)) {
                    // Returns 40 only for an occupied slot; on an empty slot nothing happens and
                    // -1 is returned.
                    if (((PlayerSlot) this.grid.getChild(this.grid.cursorY * this.grid.columns + this.grid.cursorX)).playerInfo != null) {
                        return 40;
                    }
                } else if (input.hasKeyMask(4096)) {
                    // Returns -99 for this mask, the only negative result besides -1.
                    return -99;
                }
            }
        }

        return -1;
    }

    /**
     * Hit-tests the pointer against the grid and remembers the cell. Because cursor starts at 0, a
     * first tap on cell 0 already counts as a repeat. The result is always -1.
     */
    private int handleKey(KeyEvent2 input) {
        int hit = grid.hitTest(input);

        // a second tap on the same cell acts as a confirm key
        if (cursor == hit) {
            KeyEvent2.enqueueRaw((byte) 0, 2097408);
        } else {
            cursor = (byte) hit;
        }
        return -1;
    }

    /**
     * Gives the centre of the cursor slot in the board's own coordinates, since slot x and y are
     * relative to the board: a slot at x 48 that is 48 wide gives 72.
     */
    public final int[] getCursorCenter() {
        CellBoard board = this.grid;
        PlayerSlot cell = (PlayerSlot) board.getChild(board.cursorY * board.columns + board.cursorX);

        return new int[]{cell.x + cell.width / 2, cell.y + cell.getHeight() / 2};
    }

    /**
     * Returns null when the cursor rests on an empty slot.
     */
    public final PlayerInfo2 getCurrentItem() {
        CellBoard board = this.grid;
        return ((PlayerSlot) board.getChild(board.cursorY * board.columns + board.cursorX)).playerInfo;
    }

    private PlayerSlot getCurrentCell() {
        CellBoard board = this.grid;
        return (PlayerSlot) board.getChild(board.cursorY * board.columns + board.cursorX);
    }

    public final int getMinPage() {
        return this.minPage;
    }

    public final int getMaxPage() {
        return this.maxPage;
    }

    /**
     * Searches only the slots of the shown page, not the whole items vector, and returns the first
     * item with a matching id, or null.
     */
    public final PlayerInfo2 findItem(int id) {
        if (this.grid.childCount() > 0) {
            int i = 0;

            for (int n = this.grid.childCount(); i < n; ++i) {
                PlayerSlot slot;
                if ((slot = (PlayerSlot) this.grid.getChild(i)).playerInfo != null && slot.playerInfo.getId() == id) {
                    return slot.playerInfo;
                }
            }
        }

        return null;
    }

    public final int getPageSize() {
        return this.pageSize;
    }

    /**
     * Copies the paging data from the event, then decodes each role entry from its bytes into a
     * PlayerInfo2 and hands the list to setItems. Modes 1 and 3 hide the frame and mode 3 also
     * shows the title; modes 2 and 4 show the frame; other modes keep the decoded defaults. A null
     * role list updates the paging fields but leaves the slots alone.
     */
    public static final void loadFrom(GridMenu gridMenu, MapEvent event) {
        gridMenu.minPage = event.getRequirePageIndex();
        gridMenu.maxPage = event.getTotalPageCount();
        gridMenu.count = event.getTotalRoleCount();
        if (event.getRoleList() != null) {
            Vector list = new Vector();
            int n = event.getRoleList().size();

            for (int i = 0; i < n; ++i) {
                PlayerInfo2 info = PlayerInfo2.fromBytes(((ByteString) event.getRoleList().elementAt(i)).toByteArray());
                switch (gridMenu.mode) {
                    case 1:
                        info.setShowFrame(false);
                        break;
                    case 2:
                        info.setShowFrame(true);
                        break;
                    case 3:
                        info.setShowFrame(false);
                        info.setTitleShown(true);
                        break;
                    case 4:
                        info.setShowFrame(true);
                }

                list.addElement(info);
            }

            gridMenu.setItems(list);
        }
    }

    public final byte getPageCount() {
        return this.pageCount;
    }

    public final void setPageCount(byte value) {
        this.pageCount = value;
    }

    public final void setPhase(byte newPhase) {
        this.phase = newPhase;
    }

    /**
     * Queues a repaint of the cursor slot only when it is flagged.
     */
    public final void markDirty() {
        PlayerSlot cell;
        if ((cell = this.getCurrentCell()).isFlagged()) {
            GameScreen2.addDirtyRect(cell.x, cell.y, cell.width, cell.getHeight());
        }

    }

    /**
     * Unflags and empties every slot; the repaint of the whole panel is queued even when the grid
     * is null.
     */
    public final void clearSelections() {
        if (this.grid != null) {
            int i = 0;

            for (int n = this.grid.childCount(); i < n; ++i) {
                PlayerSlot slot;
                (slot = (PlayerSlot) this.grid.getChild(i)).setFlagged(false);
                if (slot.playerInfo != null) {
                    slot.playerInfo = null;
                }
            }
        }

        GameScreen2.addDirtyRect(this.x, this.y, this.width, this.height);
    }

    /**
     * Does nothing without a grid; otherwise it clears all slots and returns the cursor to cell 0.
     */
    public final void reset() {
        if (this.grid != null) {
            this.clearSelections();
            this.grid.selectCell((byte) 0);
            GameScreen2.addDirtyRect(this.x, this.y, this.width, this.height);
        }
    }

    public final void setMode(byte newMode) {
        this.mode = newMode;
    }

    /**
     * Replaces the item in the first slot whose item has the same id. The items vector is not
     * touched, and nothing changes if no slot matches.
     */
    public final void updateItem(PlayerInfo2 info) {
        int i = 0;

        for (int n = this.grid.childCount(); i < n; ++i) {
            PlayerSlot slot;
            if ((slot = (PlayerSlot) this.grid.getChild(i)).playerInfo != null && slot.playerInfo.getId() == info.getId()) {
                slot.playerInfo = info;
                break;
            }
        }

    }
}
