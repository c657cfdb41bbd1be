/*
 * Runs a shop screen with three modes. Mode 0 offers two tab buttons, mode 1 manages the player's
 * five consignment rows and puts items up for sale through a price dialog, and mode 2 browses
 * listings by category in a paged 24-cell grid. buildLayout registers the scene as
 * GameHub.packetHolder.packet and as ContentScreen content, then calls switchMode, which rebuilds
 * the children for the chosen mode. handleInput checks, in order, a showing dialog, an open item
 * detail, the open price dialog and then the current mode; detail tab choices and the dialog's
 * confirm button send SellListMessage requests through PacketDispatcher4. onValueChanged takes the
 * replies, refills the rows or the grid and hides the progress indicator that each send shows.
 * draw paints each mode and, in mode 1, also ticks down the rows' remaining-time counters.
 */
package unnamed;

import com.shuShan.GameMidlet;

import java.io.IOException;
import java.util.Vector;

/**
 * One instance plays several roles: scene, packet sink (onValueChanged), number-input listener
 * (handle) and the target of the price dialog's two buttons, whose children vectors hold this
 * instance and which apply tells apart by comparing against the dialog. Most state is per mode and
 * is rebuilt by switchMode, except the price-dialog fields, which are rebuilt each time an item is
 * chosen for sale.
 */
public final class ShopManageScreen
extends BaseScene
implements Action, ItemEventListener, ActionHandler, PacketHandler, Drawable {
    /**
     * Each entry becomes one top-level node of categoryList in mode 2, in this order. The node's
     * index is what sendListingRequest sends as parentField.
     */
    public static final String[] categoryNames = new String[]{"\u6b66\u5668", "\u9632\u5177", "\u9996\u9970", "\u6750\u6599", "\u5176\u5b83"};
    /**
     * Row i holds the child labels of category i in the tree, and a child's position in its row is
     * the subIndex later sent as childField. Empty rows leave a category with no children, so only
     * the first three categories can be expanded.
     */
    public static final String[][] itemNamesByCategory = new String[][]{{"\u5251", "\u73af", "\u6756", "\u94f2", "\u9524", "\u722a"}, {"\u8863\u670d", "\u978b\u5b50", "\u5e3d\u5b50", "\u62a4\u8155", "\u8170\u5e26"}, {"\u9879\u94fe", "\u6212\u6307", " \u8170\u5760", "\u8033\u73af"}, new String[0], new String[0], new String[0]};
    /**
     * The two names shown in the currency list. The chosen index is stored in currencyIndex, and
     * apply turns index 0 or 1 into currency type 0 or 1.
     */
    private static String[] currencyNames = new String[]{"\u94f6\u5b50", "\u91d1\u5b50"};
    /**
     * Runs parallel to durationPrices. Index i labels row i of the duration list and selects the
     * deduction shown in deductValueLabel.
     */
    private static String[] durationNames = new String[]{"3\u5c0f\u65f6", "6\u5c0f\u65f6", "9\u5c0f\u65f6"};
    /**
     * Deduction shown for each duration. For example, choosing index 2 makes handleInput set
     * deductValueLabel to 1000 followed by the unit text. apply sends only the index, not this
     * amount.
     */
    private static int[] durationPrices = new int[]{300, 600, 1000};
    /**
     * 0, 1 or 2, and it is set only by switchMode. It picks the branch in both draw and
     * handleInput; for any other value handleInput consumes every event in its default branch.
     */
    private byte mode;
    private Label shopTabButton;
    private Label manageTabButton;
    /**
     * Row of the mode-1 list under the cursor, 0 to 4. Up and down keys clamp it and a touch sets
     * it. draw uses it to highlight a row and to show that row's price and time, and confirm and
     * the detail tabs act on that row.
     */
    private byte selectedSlot;
    private TreeMenu categoryList;
    private CellBoard slotGrid;
    /**
     * Listings from the latest 13331 reply, in the same order as slotGrid's cells. It can be
     * shorter than the 24 cells and is null until the first reply. Confirm on the grid checks the
     * length before indexing it.
     */
    private CurrencyCost[] shelfItems;
    /**
     * itemIconX and itemIconY hold the page number and total pages taken from the latest 13331
     * reply. draw shows them as the page counter, and the previous and next page keys request
     * itemIconX minus or plus one.
     */
    private byte itemIconX;
    private byte itemIconY;
    /**
     * Five rows for mode 1. Each NumberedCell carries a label holding the item, a cost holding its
     * price, and an index that draw shows through GameUi2.formatTime and counts down toward 0.
     */
    private NumberedCell[] slots;
    /**
     * Holds the dialog returned by ItemSelectDialog.open in mode 1. handleModeInput passes events
     * to it only while the static ItemSelectDialog.open flag is set.
     */
    private ItemSelectDialog currencyDialog;
    /**
     * Page number sent when a category is confirmed. Moving up or down in the category list resets
     * it to 1, so a newly chosen category always asks for page 1.
     */
    private byte focusIndex = (byte)1;
    /**
     * Budget before the next one-unit decrement of every row's counter in mode 1. Each mode-1 draw
     * reduces it by GameView.frameDelta, and it is reset to 1000 after each decrement.
     */
    private int pageTextCountdown = 1000;
    private ImageSource bgImage;
    private ImageSource icon;
    /**
     * Grid cell hit by the previous touch. A second touch on the same cell queues a confirm key
     * instead of only moving the cursor. It starts at 0, so the very first touch on cell 0 already
     * counts as the second.
     */
    private int lastSlotIndex;
    /**
     * While true, handleInput routes every event that reaches that branch to the price dialog and
     * consumes it. Building the dialog sets it; closePriceDialog is the only place that clears it.
     */
    private boolean isPriceDialogOpen;
    private Window priceDialog;
    private ItemSlot sellItemCell;
    private Label itemNameLabel;
    private Label currencyTypeLabel;
    private Label currencyLabel;
    private Label priceLabel;
    private NumberInputDialog priceInput;
    private Label listTimeLabel;
    private Label durationLabel;
    private Label deductLabel;
    private Label deductValueLabel;
    private TextCell hintText;
    private ListMenu2 currencyList;
    private ListMenu2 durationList;
    /**
     * currencyIndex, durationIndex and sellPrice are the price dialog's current choices. All three
     * are reset to 0 each time the dialog is built. Digit entry caps sellPrice at 99999999 and
     * handle clamps it to at least 1.
     */
    private int currencyIndex;
    private int durationIndex;
    private int sellPrice;
    /**
     * Pair {category index, child index or -1} saved when a category is confirmed. The page keys
     * and the 13335 reply reuse it to ask for another page of the same category. It stays null
     * until the first confirm, and the page keys check for that.
     */
    private byte[] pendingPos;
    /**
     * Mode passed to the constructor. buildLayout applies it through switchMode, so the screen can
     * open straight into mode 1 or 2.
     */
    byte initialMode;

    /**
     * Only sizes the scene to the full screen and loads two images. No children exist until
     * buildLayout calls switchMode.
     */
    public ShopManageScreen(byte startMode) {
        this.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        this.bgImage = ImageCache.getImage(null, "zi7");
        this.icon = GameUi.loadImage(null, "moneyNum");
        this.initialMode = startMode;
    }

    /**
     * Rebuilds the scene for newMode. Each branch first re-adds the shared ContentScreen.instance,
     * creating it if needed. Mode 0 adds two tab buttons. Mode 1 adds no widgets: draw paints its
     * rows, and its data arrives through onValueChanged after request 13314. Mode 2 builds the
     * category tree and the grid.
     */
    private void switchMode(byte newMode) {
        this.mode = newMode;
        // Drops the previous mode's widgets, so only the new mode's controls remain among this
        // scene's children.
        this.removeAllChildren();
        switch (this.mode) {
            case 0: {
                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                this.addChild(ContentScreen.instance);
                this.shopTabButton = new Label("\u901b\u901b\u5546\u5e97", 6);
                this.manageTabButton = new Label("\u7ba1\u7406\u5546\u5e97", 6);
                this.shopTabButton.textVisible = true;
                this.manageTabButton.textVisible = true;
                this.shopTabButton.setKeyHandler(GameUi2.createEmptyButton(4663331, 4663331));
                this.shopTabButton.setPointerHandler(GameUi2.createEmptyButton(3219516, 3219516));
                this.manageTabButton.setKeyHandler(GameUi2.createEmptyButton(4663331, 4663331));
                this.manageTabButton.setPointerHandler(GameUi2.createEmptyButton(3219516, 3219516));
                this.shopTabButton.setForegroundColor(16777215);
                this.manageTabButton.setForegroundColor(16777215);
                // Wide enough for four Chinese characters plus 6 px. With chineseWidth 12 this
                // gives 54 px. The second button sits fontHeight + 8 below the first; each is
                // fontHeight + 4 tall, so 4 px separate them.
                int buttonWidth = GameScreen2.chineseWidth * 4 + 6;
                this.shopTabButton.setBounds(35, GameScreen2.screenHeight - 120, buttonWidth, GameScreen2.fontHeight + 4);
                this.manageTabButton.setBounds(35, GameScreen2.screenHeight - 120 + GameScreen2.fontHeight + 8, buttonWidth, GameScreen2.fontHeight + 4);
                this.addChild(this.shopTabButton);
                // Focus starts on the first tab. Up and down in handleInput move focus only
                // between these two buttons.
                GameUi.getInstance().getOverlayCanvas().setPopup(this.shopTabButton);
                this.addChild(this.manageTabButton);
                break;
            }
            case 1: {
                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                this.addChild(ContentScreen.instance);
                // Always five rows. The row loops in draw and handleModeInput assume this count
                // and the clamp on selectedSlot stops at 4.
                this.slots = new NumberedCell[5];
                for (int i = 0; i < 5; ++i) {
                    this.slots[i] = new NumberedCell(i);
                }
                if (GameHub.packetHolder == null) {
                    GameHub.packetHolder = new PacketHolder();
                }
                PacketHolder holder = GameHub.packetHolder;
                PacketDispatcher4.getInstance();
                // Request 13314 carries no body. The progress indicator shown next stays up until
                // onValueChanged hides it in case 13315, after filling the rows.
                PacketDispatcher4.sendMessage((short)13314, null);
                GameUi.showProgress();
                break;
            }
            case 2: {
                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                this.addChild(ContentScreen.instance);
                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                // The shared content screen is made unselectable here, in mode 2 only.
                ContentScreen.instance.setSelectable(false);
                this.categoryList = new TreeMenu(categoryNames.length, 22);
                // Counts how many rows of fontHeight + 8 fit in 196 px and sizes the list to whole
                // rows only. With fontHeight 16 the rows are 24 px, 196 / 24 = 8 rows, and the
                // list is 192 px tall.
                int rows = 196 / (GameScreen2.fontHeight + 8);
                this.categoryList.setBounds(5, 40, 70, rows * (GameScreen2.fontHeight + 8));
                for (int i = 0; i < categoryNames.length; ++i) {
                    Label label = new Label(categoryNames[i], 17);
                    // Only the first category starts flagged, so the list opens with the first
                    // entry marked.
                    if (i == 0) {
                        label.setFlagged(true);
                    }
                    label.setForegroundColor(16777215);
                    label.setBackgroundColor(16776960);
                    label.textVisible = true;
                    TreeMenu menu = this.categoryList;
                    // Appends straight into the menu's items array and bumps count, so the top
                    // level holds exactly the categoryNames entries in order.
                    menu.items[menu.count] = label;
                    menu.count++;
                }
                for (int i = 0; i < itemNamesByCategory.length; ++i) {
                    for (int j = 0; j < itemNamesByCategory[i].length; ++j) {
                        Label label = new Label(itemNamesByCategory[i][j], 17);
                        label.setForegroundColor(16777215);
                        label.setBackgroundColor(16776960);
                        label.textVisible = true;
                        TreeMenu menu = this.categoryList;
                        // Adds the child label to category i's vector and bumps hasBadge[i], which
                        // therefore equals the number of children added for that category.
                        menu.children3[i].addElement(label);
                        menu.hasBadge[i]++;
                    }
                }
                this.categoryList.setKeyHandler(GameUi2.createEmptyButton(4663331, 4663331));
                this.categoryList.setPointerHandler(GameUi2.createEmptyButton(2838666, 2838666));
                // Everywhere else the board is treated as 4 columns, with cell index = cursorY *
                // columns + cursorX and 24 cells. handleInput's left-edge test index % 4 relies on
                // that width.
                this.slotGrid = new CellBoard(4, 6, 24, 28, 28);
                this.slotGrid.setBounds(95, 40, 140, 196);
                this.slotGrid.removeAllChildren();
                ItemSlot[] cells = new ItemSlot[24];
                for (int i = 0; i < cells.length; ++i) {
                    // Each cell is labelled with its 1-based number, so cell 0 shows "1" and cell
                    // 23 shows "24".
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(i + 1);
                    cells[i] = new ItemSlot(stringBuffer.toString());
                }
                for (int i = 0; i < cells.length; ++i) {
                    this.slotGrid.addChild(cells[i]);
                }
                // Runs after all 24 cells are added, and initListeners runs only after that
                // layout.
                this.slotGrid.layoutCells(5, 2);
                for (int i = 0; i < cells.length; ++i) {
                    cells[i].initListeners();
                }
                this.addChild(this.categoryList);
                this.addChild(this.slotGrid);
                ((Window)this.getRoot()).setPopup(this.categoryList);
                this.focusIndex = 1;
            }
        }
    }

    /**
     * The list is placed 4 px up and left of the currency label in the dialog, so it overlays the
     * label. GuildState is added to its listeners and the overlay's listeners are emptied;
     * closePriceDialog adds GuildState back to the overlay.
     */
    private void openCurrencyList() {
        BoardCell[] cells;
        FrameBorder normalBorder = new FrameBorder(6832695, 6832695);
        FrameBorder focusBorder = new FrameBorder(6832695, 16756836);
        cells = new BoardCell[2];
        for (int i = 0; i < 2; ++i) {
            cells[i] = new BoardCell(currencyNames[i], 6);
            cells[i].setForegroundColor(16777215);
            cells[i].setPointerHandler(focusBorder);
            cells[i].setKeyHandler(normalBorder);
            cells[i].textVisible = true;
            Widget cell = cells[i];
            // Every row is forced to 26 px, the same row height given to ListMenu2 and the height
            // of currencyLabel, so the rows line up with the label they cover.
            if (cell.height != 26) {
                cell.setBounds(cell.x, cell.y, cell.width, 26);
            }
            cells[i].setOffsetX(5);
        }
        // The list takes the label's width, so it covers exactly the label it drops down from.
        this.currencyList = new ListMenu2(cells, this.currencyLabel.width, 26);
        this.currencyList.setX(this.priceDialog.x + this.currencyLabel.x - 4);
        this.currencyList.setY(this.priceDialog.y + this.currencyLabel.y - 4);
        this.currencyList.setColumns(26);
        Widget list = this.currencyList;
        GuildState player = GuildState.getInstance();
        if (list.eventHandlers == null) {
            list.eventHandlers = new Vector<>();
        }
        list.eventHandlers.addElement(player);
        // Starts the list on the choice made last time, so reopening it keeps the current currency
        // highlighted.
        this.currencyList.setIndex(this.currencyIndex);
        this.currencyList.setEnabled(true);
        Widget overlay = GameUi.getInstance().getOverlayCanvas();
        if (overlay.eventHandlers != null) {
            overlay.eventHandlers.removeAllElements();
        }
    }

    /**
     * Same layout as the currency list, overlaid on the duration label. It reopens at the current
     * choice.
     */
    private void openDurationList() {
        BoardCell[] cells;
        FrameBorder focusBorder;
        FrameBorder normalBorder = new FrameBorder(6832695, 6832695);
        focusBorder = new FrameBorder(6832695, 16756836);
        // The row count follows durationNames (three entries), while the currency list always
        // builds two rows.
        cells = new BoardCell[durationNames.length];
        for (int i = 0; i < cells.length; ++i) {
            cells[i] = new BoardCell(durationNames[i], 6);
            cells[i].setForegroundColor(16777215);
            cells[i].setPointerHandler(focusBorder);
            cells[i].setKeyHandler(normalBorder);
            cells[i].textVisible = true;
            Widget cell = cells[i];
            if (cell.height != 26) {
                cell.setBounds(cell.x, cell.y, cell.width, 26);
            }
            cells[i].setOffsetX(5);
        }
        // Same width-matching as the currency list: the list is exactly as wide as durationLabel.
        this.durationList = new ListMenu2(cells, this.durationLabel.width, 26);
        this.durationList.setX(this.priceDialog.x + this.durationLabel.x - 4);
        this.durationList.setY(this.priceDialog.y + this.durationLabel.y - 4);
        this.durationList.setColumns(26);
        Widget list = this.durationList;
        GuildState player = GuildState.getInstance();
        if (list.eventHandlers == null) {
            list.eventHandlers = new Vector<>();
        }
        list.eventHandlers.addElement(player);
        // Reopens at the duration chosen last, which also matches the deduction shown in
        // deductValueLabel.
        this.durationList.setIndex(this.durationIndex);
        this.durationList.setEnabled(true);
    }

    /**
     * Removes GuildState from the dialog's listeners and puts it back on the overlay canvas. This
     * undoes what opening the dialog and the currency list changed. isPriceDialogOpen must become
     * false, or handleInput keeps routing keys to the dialog.
     */
    private void closePriceDialog() {
        // Emptying and disabling the dialog leaves priceDialog itself for reuse; the next opening
        // rebuilds its children from scratch.
        this.priceDialog.removeAllChildren();
        this.priceDialog.setEnabled(false);
        Widget dialog = this.priceDialog;
        GuildState player = GuildState.getInstance();
        if (dialog.eventHandlers != null) {
            dialog.eventHandlers.removeElement(player);
        }
        Widget overlay = GameUi.getInstance().getOverlayCanvas();
        GuildState overlayListener = GuildState.getInstance();
        if (overlay.eventHandlers == null) {
            overlay.eventHandlers = new Vector<>();
        }
        // The contains check keeps GuildState from being added to the overlay a second time when
        // it is already there.
        if (!overlay.eventHandlers.contains(overlayListener)) {
            overlay.eventHandlers.addElement(overlayListener);
        }
        this.isPriceDialogOpen = false;
    }

    @Override
    public final void onEnter() {
    }

    @Override
    public final void onExit() {
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void buildLayout() {
        // Registers this scene as GameHub.packetHolder.packet before switchMode runs, so it is
        // already in place when mode 1 sends its first request. Every back path that returns 99
        // sets the field to null again.
        if (GameHub.packetHolder == null) {
            GameHub.packetHolder = new PacketHolder();
        }
        GameHub.packetHolder.packet = this;
        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        ContentScreen.instance.clearContent();
        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        Widget content = ContentScreen.instance;
        GuildState player = GuildState.getInstance();
        if (content.eventHandlers == null) {
            content.eventHandlers = new Vector<>();
        }
        // GuildState is appended to the content screen's listeners on every call, with no check
        // for an existing entry.
        content.eventHandlers.addElement(player);
        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        // Makes this scene the content of the shared screen that each mode re-adds as its first
        // child.
        ContentScreen.instance.content = this;
        // Children are built only now, not in the constructor.
        this.switchMode(this.initialMode);
    }

    @Override
    public final void draw(Painter painter) {
        // Each mode paints its own frame. Mode 0 shows a title and the avatar icon, mode 1 shows
        // the five rows and the selected row's price and time, and mode 2 shows a panel, the page
        // counter and two stat values.
        switch (this.mode) {
            case 0: {
                int width = GameScreen2.screenWidth;
                int height = GameScreen2.screenHeight;
                painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, width, height);
                GameUi2.drawCachedBackground(painter);
                width = GameScreen2.screenWidth;
                height = GameScreen2.screenHeight;
                painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, width, height);
                painter.color = 0xFFFF00 & 0xFFFFFF;
                painter.graphics.setColor(painter.color);
                painter.drawString("\u5546\u5e97\u7ba1\u7406\u5458", GameScreen2.screenWidth / 2, 4, 17);
                MailInfo info = GuildState.getInstance().avatar;
                ImageSource frame = ImageCache.getImage(null, "toukuang");
                ImageSource loadedIcon = ImageCache.getImage("npc/icon", info.getType());
                // Falls back to icon 1 when no icon image is found for the avatar's type, so the
                // frame is never left empty.
                ImageSource npcIcon = loadedIcon == null ? ImageCache.getImage("npc/icon", 1) : loadedIcon;
                painter.drawImage(frame, 28, 60);
                // Centres the icon in the frame: the point is the frame's centre, offset by the
                // frame's position (28, 60), and anchor 3 centres the image both ways.
                painter.drawImageAligned(npcIcon, frame.getWidth() / 2 + 28, frame.getHeight() / 2 + 60, 3);
                break;
            }
            case 1: {
                int width = GameScreen2.screenWidth;
                int height = GameScreen2.screenHeight;
                painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, width, height);
                GameUi2.drawCachedBackground(painter);
                width = GameScreen2.screenWidth;
                height = GameScreen2.screenHeight;
                painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, width, height);
                painter.color = 0xFFFF00 & 0xFFFFFF;
                painter.graphics.setColor(painter.color);
                painter.drawString("\u5bc4\u552e\u7ba1\u7406", GameScreen2.screenWidth / 2, 4, 17);
                painter.color = 0xFFFFFF & 0xFFFFFF;
                painter.graphics.setColor(painter.color);
                // Row pitch is at least 30 px while a row is at least 26 px tall, so rows are
                // separated by at least 4 px. With fontHeight 16 the rows start at y 33, 63, 93,
                // 123 and 153.
                int rowStep = GameScreen2.fontHeight + 6;
                if (rowStep < 30) {
                    rowStep = 30;
                }
                int rowY = 33;
                int row = 0;
                while (row < 5) {
                    NumberedCell slot = this.slots[row];
                    boolean selected = this.selectedSlot == row;
                    int rowWidth = GameScreen2.screenWidth - 14;
                    int rowHeight = GameScreen2.fontHeight + 4;
                    if (rowHeight < 26) {
                        rowHeight = 26;
                    }
                    // Only the row under selectedSlot gets the highlight fill; the others use the
                    // plain fill.
                    int fillColor = selected ? 2838666 : 6832695;
                    // The clip is narrowed to the row while it is filled and outlined, then reset
                    // to the full screen before the text is drawn.
                    painter.graphics.setClip(painter.originX + 7, painter.originY + rowY, rowWidth, rowHeight);
                    painter.color = fillColor & 0xFFFFFF;
                    painter.graphics.setColor(painter.color);
                    painter.fillRect(7, rowY, rowWidth, rowHeight);
                    painter.color = 0xFFB064 & 0xFFFFFF;
                    painter.graphics.setColor(painter.color);
                    // Width and height minus 1 keep the outline inside the filled area.
                    painter.graphics.drawRect(7 + painter.originX, painter.originY + rowY, rowWidth - 1, rowHeight - 1);
                    ItemSlot.drawSlot(painter, slot.label, 17, rowY);
                    width = GameScreen2.screenWidth;
                    height = GameScreen2.screenHeight;
                    painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, width, height);
                    if (slot.label.getItem() != null) {
                        painter.color = Item.qualityColors[slot.label.getItem().getQuality()] & 0xFFFFFF;
                        painter.graphics.setColor(painter.color);
                        // Description starts at x 82 and is centred vertically in the row,
                        // coloured by the item's quality.
                        painter.drawString(slot.label.getItem().getDescription(), 82, (rowHeight - GameScreen2.fontHeight) / 2 + rowY, 20);
                        // A row whose counter has reached 0 gets an extra suffix drawn right after
                        // its description, placed by the description's pixel width.
                        if (slot.index == 0) {
                            painter.color = 0xFFFFFF & 0xFFFFFF;
                            painter.graphics.setColor(painter.color);
                            painter.drawString("/\u5230\u671f", GameScreen2.stringWidth(slot.label.getItem().getDescription()) + 82, (rowHeight - GameScreen2.fontHeight) / 2 + rowY, 20);
                        }
                    } else {
                        painter.color = 0xFFFFFF & 0xFFFFFF;
                        painter.graphics.setColor(painter.color);
                        // Empty rows show a centred placeholder instead of item text.
                        painter.drawString("\u7a7a\u8d27\u67b6", rowWidth / 2 + 7, (rowHeight - GameScreen2.fontHeight) / 2 + rowY, 17);
                    }
                    rowY += rowStep;
                    ++row;
                }
                width = GameScreen2.screenWidth;
                height = GameScreen2.screenHeight;
                painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, width, height);
                // Centres the two text lines (price and remaining time) in a 56-px band below the
                // rows. With fontHeight 16 the loop ends at rowY 183, so textY = (56 - 32) / 2 +
                // 183 = 195.
                int textY = (56 - GameScreen2.fontHeight * 2) / 2 + rowY;
                painter.color = 0xFFFFFF & 0xFFFFFF;
                painter.graphics.setColor(painter.color);
                painter.drawString("\u4ef7\u683c:", 17, textY, 20);
                if (this.slots[this.selectedSlot].label.getItem() == null) {
                    painter.drawString("/", GameScreen2.chineseWidth * 3 + 17, textY, 20);
                } else {
                    // Price text comes from the selected row's cost: its kind, ids and counts as
                    // formatted by CurrencyCost.describeCounts. Empty rows show a slash instead.
                    painter.drawString(CurrencyCost.describeCounts(this.slots[this.selectedSlot].cost.getKind(), this.slots[this.selectedSlot].cost.getIds(), this.slots[this.selectedSlot].cost.getCounts()), GameScreen2.chineseWidth * 3 + 17, textY, 20);
                }
                textY += GameScreen2.fontHeight;
                painter.drawString("\u5269\u4f59\u65f6\u95f4:", 17, textY, 20);
                if (this.slots[this.selectedSlot].label.getItem() == null) {
                    painter.drawString("/", GameScreen2.chineseWidth * 5 + 17, textY, 20);
                } else {
                    // Remaining time is the row's counter, formatted by GameUi2.formatTime, and it
                    // moves as the countdown below decrements it.
                    painter.drawString(GameUi2.formatTime(this.slots[this.selectedSlot].index), GameScreen2.chineseWidth * 5 + 17, textY, 20);
                }
                // Count the remaining shelf time down once per second
                if (this.pageTextCountdown > 0) {
                    // Each draw subtracts the frame delta. With a delta of 50 it takes 20 draws to
                    // reach 0. At that point every positive counter drops by one and never goes
                    // below 0. Any overshoot is discarded, because the budget is reset to exactly
                    // 1000.
                    this.pageTextCountdown = (int)(this.pageTextCountdown - GameView.frameDelta);
                    if (this.pageTextCountdown <= 0) {
                        int i = 0;
                        while (i < this.slots.length) {
                            if (this.slots[i].label != null) {
                                int remaining = this.slots[i].index;
                                if (remaining > 0) {
                                    this.slots[i].index = --remaining;
                                }
                            }
                            ++i;
                        }
                        this.pageTextCountdown = 1000;
                    }
                }
                break;
            }
            case 2: {
                painter.color = 0x684237 & 0xFFFFFF;
                painter.graphics.setColor(painter.color);
                painter.fillRect(5, 30, GameScreen2.screenWidth - 10, 256);
                // Until a 13331 reply sets a page, itemIconX is 0 and the counter is drawn as 0 of
                // 0.
                if (this.itemIconX == 0) {
                    GameUi2.drawScoreCounter(painter, 158, 230, 0, 0);
                } else {
                    GameUi2.drawScoreCounter(painter, 158, 230, this.itemIconX, this.itemIconY);
                }
                // Two 33 × 19 regions of bgImage are drawn side by side as labels, and the values
                // of GameData stats 8 and 9 follow them at x 53 and 151, both drawn with the
                // moneyNum digit image.
                painter.drawRegion(this.bgImage, 0, 0, 33, 19, 20, 265, 20);
                painter.drawRegion(this.bgImage, 34, 0, 33, 19, 118, 265, 20);
                ImageSource silverDigits = this.icon;
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                NumberInputDialog.drawInt(painter, silverDigits, GameData.instance.stats[8], 53, 270, 0, 7, 11, 20);
                ImageSource goldDigits = this.icon;
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                NumberInputDialog.drawInt(painter, goldDigits, GameData.instance.stats[9], 151, 270, 0, 7, 11, 20);
            }
        }
    }

    @Override
    public final byte handleInput(Widget root, KeyEvent2 event) {
        byte result = 0;
        if (GameUi.isDialogShowing()) {
            event.consume();
        } else if (GameUi2.detailOpen) {
            // The detail's tab decides what a confirm does. The tabs are set elsewhere in this
            // class: 3 for an item picked in mode 1, 2 for a grid listing in mode 2, and 5 or 6
            // for an occupied mode-1 row, depending on whether its counter is 0.
            switch (GameUi2.handleInput(event)) {
                case 1: {
                    switch (GameUi2.selectedIndex) {
                        case 3: {
                            // Closes the item detail and builds the sale dialog for the item
                            // picked in ItemSelectDialog.
                            GameUi2.closeItemDetail();
                            Item item = ItemSelectDialog.getSelectedSlot().getItem();
                            // The window is created only once and keeps its frame; its children
                            // are rebuilt below on every opening.
                            if (this.priceDialog == null) {
                                this.priceDialog = new Window();
                                // A 220 × 280 window centred on the screen: its left edge is 110
                                // px and its top 140 px from the centre.
                                this.priceDialog.setBounds(GameScreen2.centerX - 110, GameScreen2.centerY - 140, 220, 280);
                                FrameBorder background = GameUi2.createIconButtonA();
                                Widget panel = this.priceDialog;
                                background.setSizeTiles(panel.width, panel.getHeight());
                                background.backgroundColor = 4203552;
                                this.priceDialog.setKeyHandler(background);
                            }
                            this.priceDialog.removeAllChildren();
                            Label confirmButton = new Label("\u786e\u5b9a");
                            confirmButton.setForegroundColor(16777215);
                            confirmButton.textVisible = true;
                            // Confirm sits 25 px from the left edge and back 25 px from the right
                            // edge. Both rest 5 px above the bottom.
                            confirmButton.setBounds(25, this.priceDialog.height - 5 - GameScreen2.fontHeight, GameScreen2.chineseWidth * 2, GameScreen2.fontHeight);
                            if (confirmButton.children == null) {
                                confirmButton.children = new Vector<>();
                            }
                            // Putting this scene in the button's children is how a press reaches
                            // apply, which then compares the button against the dialog.
                            confirmButton.children.addElement(this);
                            this.priceDialog.setLeftKey(confirmButton);
                            Label backButton = new Label("\u8fd4\u56de");
                            backButton.setForegroundColor(16777215);
                            backButton.textVisible = true;
                            if (backButton.children == null) {
                                backButton.children = new Vector<>();
                            }
                            backButton.children.addElement(this);
                            backButton.setBounds(this.priceDialog.width - GameScreen2.chineseWidth * 2 - 25, this.priceDialog.height - 5 - GameScreen2.fontHeight, GameScreen2.chineseWidth * 2, GameScreen2.fontHeight);
                            this.priceDialog.setRightKey(backButton);
                            // The icon cell shows the item being sold, and apply reads the item
                            // back from this cell when building the request.
                            this.sellItemCell = new ItemSlot(item.getIconName());
                            this.sellItemCell.initListeners();
                            this.sellItemCell.setItem(item);
                            this.sellItemCell.setBounds(18, 7, 26, 26);
                            this.priceDialog.addChild(this.sellItemCell);
                            this.itemNameLabel = new Label(item.getDescription(), 6);
                            this.itemNameLabel.textVisible = true;
                            this.itemNameLabel.setKeyHandler(GameUi2.createEmptyButton(4203552, 4203552));
                            this.itemNameLabel.setPointerHandler(GameUi2.createEmptyButton(4203552, 16768512));
                            this.itemNameLabel.setOffsetX(5);
                            this.itemNameLabel.setForegroundColor(Item.qualityColors[item.getQuality()]);
                            this.itemNameLabel.setBounds(55, 7, GameScreen2.chineseWidth * 7, 26);
                            this.priceDialog.addChild(this.itemNameLabel);
                            this.currencyTypeLabel = new Label("\u8d27\u5e01\u79cd\u7c7b:", 6);
                            this.currencyTypeLabel.textVisible = true;
                            this.currencyTypeLabel.setForegroundColor(4915180);
                            this.currencyTypeLabel.setBounds(18, 37, GameScreen2.chineseWidth * 5, 26);
                            this.priceDialog.addChild(this.currencyTypeLabel);
                            // The currency label always starts on the first name, matching
                            // currencyIndex reset to 0 below.
                            this.currencyLabel = new Label(CurrencyCost.currencyNames[0], 6);
                            this.currencyLabel.textVisible = true;
                            this.currencyLabel.setForegroundColor(16777215);
                            this.currencyLabel.setShowDownArrow(true);
                            this.currencyLabel.setKeyHandler(GameUi2.createEmptyButton(6832695, 6832695));
                            this.currencyLabel.setPointerHandler(GameUi2.createEmptyButton(6832695, 16768512));
                            this.currencyLabel.setOffsetX(5);
                            this.currencyLabel.setBounds(GameScreen2.chineseWidth * 5 + 13, 37, 103, 26);
                            this.priceDialog.addChild(this.currencyLabel);
                            this.priceLabel = new Label("\u51fa\u4ef7:", 6);
                            this.priceLabel.textVisible = true;
                            this.priceLabel.setForegroundColor(4915180);
                            this.priceLabel.setBounds(18, 67, GameScreen2.chineseWidth * 5, 26);
                            this.priceDialog.addChild(this.priceLabel);
                            // Each opening starts from price 0, the first currency and the first
                            // duration, whatever was chosen last time.
                            this.sellPrice = 0;
                            this.currencyIndex = 0;
                            this.durationIndex = 0;
                            ImageSource digits = ImageCache.getImage(null, "num30");
                            // getWidth() answers the digits' height (see AndroidImage)
                            this.priceInput = NumberInputDialog.create((byte)0, digits, 6, 0, 0, 0, 8, digits.getWidth(), GameScreen2.chineseWidth * 5 + 13, 67, 103, 26);
                            this.priceInput.setKeyHandler(GameUi2.createEmptyButton(6832695, 6832695));
                            this.priceInput.setPointerHandler(GameUi2.createEmptyButton(6832695, 16768512));
                            this.priceInput.setValue(this.sellPrice);
                            // The input's digit limit is taken from the same 99999999 cap that
                            // digit entry and handle enforce.
                            int maxDigits = GameUi.digitCount(99999999);
                            this.priceInput.show(maxDigits, GameMidlet.display, this);
                            this.priceDialog.addChild(this.priceInput);
                            this.listTimeLabel = new Label("\u4e0a\u67b6\u65f6\u95f4:", 6);
                            this.listTimeLabel.textVisible = true;
                            this.listTimeLabel.setForegroundColor(4915180);
                            this.listTimeLabel.setBounds(18, 97, GameScreen2.chineseWidth * 5, 26);
                            this.priceDialog.addChild(this.listTimeLabel);
                            this.durationLabel = new Label(durationNames[0], 6);
                            this.durationLabel.textVisible = true;
                            this.durationLabel.setForegroundColor(16777215);
                            this.durationLabel.setShowDownArrow(true);
                            this.durationLabel.setKeyHandler(GameUi2.createEmptyButton(6832695, 6832695));
                            this.durationLabel.setPointerHandler(GameUi2.createEmptyButton(6832695, 16768512));
                            this.durationLabel.setOffsetX(5);
                            this.durationLabel.setBounds(GameScreen2.chineseWidth * 5 + 13, 97, 103, 26);
                            this.priceDialog.addChild(this.durationLabel);
                            this.deductLabel = new Label("\u4e0a\u67b6\u6263\u9664:", 6);
                            this.deductLabel.textVisible = true;
                            this.deductLabel.setForegroundColor(16768512);
                            this.deductLabel.setBounds(18, 127, GameScreen2.chineseWidth * 5, 26);
                            this.priceDialog.addChild(this.deductLabel);
                            // The deduction starts on durationPrices[0], matching durationIndex 0
                            // and the first duration name.
                            this.deductValueLabel = new Label(durationPrices[0] + "\u94f6\u5b50", 6);
                            this.deductValueLabel.textVisible = true;
                            this.deductValueLabel.setForegroundColor(16768512);
                            this.deductValueLabel.setOffsetX(5);
                            this.deductValueLabel.setBounds(GameScreen2.chineseWidth * 5 + 13, 127, 110, 26);
                            this.priceDialog.addChild(this.deductValueLabel);
                            this.hintText = new TextCell("\u63d0\u793a:\u5546\u54c1\u6210\u529f\u552e\u51fa\u540e\u5c06\u6263\u9664\u603b\u989d\u76845%\u4e3a\u624b\u7eed\u8d39\u3002", 20, false, (byte)0);
                            this.hintText.setWidth(178);
                            this.hintText.setForegroundColor(53049);
                            this.hintText.setBounds(18, 157, 168, 83);
                            this.priceDialog.addChild(this.hintText);
                            this.isPriceDialogOpen = true;
                            // Focus starts on the item name. Up and down then walk the four fields
                            // in order: item name, currency, price, duration.
                            this.priceDialog.setPopup(this.itemNameLabel);
                            Widget dialogWidget = this.priceDialog;
                            GuildState player = GuildState.getInstance();
                            if (dialogWidget.eventHandlers == null) {
                                dialogWidget.eventHandlers = new Vector<>();
                            }
                            // Adding GuildState and enabling the dialog is reversed by
                            // closePriceDialog, which both buttons reach through apply.
                            dialogWidget.eventHandlers.addElement(player);
                            this.priceDialog.setEnabled(true);
                            break;
                        }
                        case 2: {
                            CellBoard board = this.slotGrid;
                            // Same index math as the grid: with 4 columns, cursor row 1 and column
                            // 2 give 1 * 4 + 2 = 6, so the listing is shelfItems[6].
                            int rowStart = board.cursorY * board.columns;
                            int cellIndex = board.cursorX + rowStart;
                            Item item = this.shelfItems[cellIndex].getItem();
                            try {
                                // Builds a message holding a single ItemInfo with the listing
                                // item's uid and count and sends it as 13332. Any exception is
                                // dropped, and the progress indicator is then never shown.
                                SellListMessageBuilder builder = SellListMessage.newBuilder();
                                Vector<ByteString> vector = new Vector<ByteString>();
                                ItemInfoBuilder info = ItemInfo.newBuilder();
                                info.timestamp = item.getUid();
                                info.flagB = true;
                                info.score = item.getCount();
                                info.flagL = true;
                                vector.addElement(ByteString.copyFrom(new ItemInfo(info).toByteArray()));
                                if (!builder.hasItemList) {
                                    builder.hasItemList = true;
                                }
                                builder.itemList = vector;
                                SellListMessage message = new SellListMessage(builder);
                                if (GameHub.packetHolder == null) {
                                    GameHub.packetHolder = new PacketHolder();
                                }
                                PacketHolder holder = GameHub.packetHolder;
                                PacketDispatcher4.getInstance();
                                PacketDispatcher4.sendMessage((short)13332, message);
                                GameUi.showProgress();
                            }
                            catch (Exception exception) {
                            }
                            break;
                        }
                        case 5: {
                            // Acts on the selected mode-1 row. Cases 5 and 6 send the same
                            // one-item body; only the message id differs, 13322 for a row whose
                            // counter is 0 and 13320 otherwise.
                            Item item = this.slots[this.selectedSlot].label.getItem();
                            try {
                                SellListMessageBuilder builder = SellListMessage.newBuilder();
                                Vector<ByteString> vector = new Vector<ByteString>();
                                ItemInfoBuilder info = ItemInfo.newBuilder();
                                info.timestamp = item.getUid();
                                info.flagB = true;
                                info.score = item.getCount();
                                info.flagL = true;
                                vector.addElement(ByteString.copyFrom(new ItemInfo(info).toByteArray()));
                                if (!builder.hasItemList) {
                                    builder.hasItemList = true;
                                }
                                builder.itemList = vector;
                                SellListMessage message = new SellListMessage(builder);
                                if (GameHub.packetHolder == null) {
                                    GameHub.packetHolder = new PacketHolder();
                                }
                                PacketHolder holder = GameHub.packetHolder;
                                PacketDispatcher4.getInstance();
                                PacketDispatcher4.sendMessage((short)13322, message);
                                GameUi.showProgress();
                            }
                            catch (Exception exception) {
                            }
                            break;
                        }
                        case 6: {
                            Item item = this.slots[this.selectedSlot].label.getItem();
                            try {
                                SellListMessageBuilder builder = SellListMessage.newBuilder();
                                Vector<ByteString> vector = new Vector<ByteString>();
                                ItemInfoBuilder info = ItemInfo.newBuilder();
                                info.timestamp = item.getUid();
                                info.flagB = true;
                                info.score = item.getCount();
                                info.flagL = true;
                                vector.addElement(ByteString.copyFrom(new ItemInfo(info).toByteArray()));
                                if (!builder.hasItemList) {
                                    builder.hasItemList = true;
                                }
                                builder.itemList = vector;
                                SellListMessage message = new SellListMessage(builder);
                                if (GameHub.packetHolder == null) {
                                    GameHub.packetHolder = new PacketHolder();
                                }
                                PacketHolder holder = GameHub.packetHolder;
                                PacketDispatcher4.getInstance();
                                PacketDispatcher4.sendMessage((short)13320, message);
                                GameUi.showProgress();
                            }
                            catch (Exception exception) {
                            }
                            break;
                        }
                    }
                    // Runs after every tab, including tab 3, which already closed the detail
                    // before building the dialog.
                    GameUi2.closeItemDetail();
                    break;
                }
                case 2: {
                    GameUi2.closeItemDetail();
                    break;
                }
            }
            event.consume();
        } else if (this.isPriceDialogOpen) {
            // An open dropdown list takes every event. A touch stores the row and queues a 256
            // key; 2304 is the bits 256 and 2048 together, and it commits the row to the label;
            // 4096 closes the list without changing the label.
            if (this.currencyList != null && this.currencyList.isEnabled()) {
                if (event.hitsType10(this.currencyList)) {
                    // The index is stored as soon as a row is touched, before the confirm that
                    // follows updates the label.
                    this.currencyIndex = (byte)this.currencyList.selectedIndex();
                    KeyEvent2.enqueueKey((byte)0, 256);
                } else if (event.hasKeyMask(2)) {
                    if (this.currencyList.moveNext()) {
                        this.currencyList.setIndex(1);
                    }
                } else if (event.hasKeyMask(64)) {
                    if (this.currencyList.movePrevious()) {
                        this.currencyList.setIndex(0);
                    }
                } else if (event.hasKeyMask(2304)) {
                    this.currencyIndex = (byte)this.currencyList.selectedIndex();
                    this.currencyLabel.setText(currencyNames[this.currencyIndex]);
                    this.currencyList.setEnabled(false);
                } else if (event.hasKeyMask(4096)) {
                    this.currencyList.setEnabled(false);
                }
                event.consume();
            } else if (this.durationList != null && this.durationList.isEnabled()) {
                if (event.hitsType10(this.durationList)) {
                    this.durationIndex = (byte)this.durationList.selectedIndex();
                    KeyEvent2.enqueueKey((byte)0, 256);
                } else if (event.hasKeyMask(2)) {
                    if (this.durationList.moveNext()) {
                        this.durationList.setIndex(1);
                    }
                } else if (event.hasKeyMask(64)) {
                    if (this.durationList.movePrevious()) {
                        this.durationList.setIndex(0);
                    }
                } else if (event.hasKeyMask(2304)) {
                    this.durationIndex = (byte)this.durationList.selectedIndex();
                    this.durationLabel.setText(durationNames[this.durationIndex]);
                    // Committing a duration also updates the deduction text, so the index, the
                    // label and the amount shown stay in step.
                    this.deductValueLabel.setText(durationPrices[this.durationIndex] + "\u94f6\u5b50");
                    this.durationList.setEnabled(false);
                } else if (event.hasKeyMask(4096)) {
                    this.durationList.setEnabled(false);
                }
                event.consume();
            } else if (event.hitsType10(this.priceDialog.getChildren())) {
                KeyEvent2.enqueueKey((byte)0, 2048);
                event.consume();
            } else if (event.hitsType10(this.priceDialog.getRightKey())) {
                KeyEvent2.enqueueKey((byte)0, 4096);
                event.consume();
            } else if (event.hitsType10(this.itemNameLabel)) {
                // The first touch on a field only focuses it. A second touch on the focused field
                // queues 256, which the 256 branch below turns into that field's editor.
                if (this.priceDialog.getPopup() != this.itemNameLabel) {
                    this.priceDialog.setPopup(this.itemNameLabel);
                } else {
                    KeyEvent2.enqueueKey((byte)0, 256);
                }
            } else if (event.hitsType10(this.currencyLabel)) {
                if (this.priceDialog.getPopup() != this.currencyLabel) {
                    this.priceDialog.setPopup(this.currencyLabel);
                } else {
                    KeyEvent2.enqueueKey((byte)0, 256);
                }
            } else if (event.hitsType10(this.priceInput)) {
                if (this.priceDialog.getPopup() != this.priceInput) {
                    this.priceDialog.setPopup(this.priceInput);
                } else {
                    KeyEvent2.enqueueKey((byte)0, 256);
                }
            } else if (event.hitsType10(this.durationLabel)) {
                if (this.priceDialog.getPopup() != this.durationLabel) {
                    this.priceDialog.setPopup(this.durationLabel);
                } else {
                    KeyEvent2.enqueueKey((byte)0, 256);
                }
            } else if (event.hasKeyMask(2)) {
                Widget focused = this.priceDialog.getPopup();
                if (focused == this.currencyLabel) {
                    this.priceDialog.setPopup(this.itemNameLabel);
                } else if (focused == this.priceInput) {
                    this.priceDialog.setPopup(this.currencyLabel);
                } else if (focused == this.durationLabel) {
                    this.priceDialog.setPopup(this.priceInput);
                }
            } else if (event.hasKeyMask(64)) {
                Widget focused = this.priceDialog.getPopup();
                if (focused == this.itemNameLabel) {
                    this.priceDialog.setPopup(this.currencyLabel);
                } else if (focused == this.currencyLabel) {
                    this.priceDialog.setPopup(this.priceInput);
                } else if (focused == this.priceInput) {
                    this.priceDialog.setPopup(this.durationLabel);
                }
            } else if (event.hasKeyMask(256)) {
                // 256 opens the focused field's editor: the item detail for the name, a dropdown
                // for currency or duration, and the input dialog for the price.
                Widget focused = this.priceDialog.getPopup();
                if (focused == this.itemNameLabel) {
                    GameUi2.openItemDetail(this.sellItemCell.getItem().getTooltip(), GuildState.getInstance());
                } else if (focused == this.currencyLabel) {
                    this.openCurrencyList();
                } else if (focused == this.priceInput) {
                    this.priceInput.buildDialog();
                } else if (focused == this.durationLabel) {
                    this.openDurationList();
                }
            } else if (event.hasKeyMask(67043328)) {
                // Digit keys append to the price
                if (this.priceDialog.getPopup() == this.priceInput) {
                    // Key codes 48 to 57 are the digits 0 to 9. For example, 123 followed by key
                    // 52 becomes 1234. Because the price stays at or below 99999999, multiplying
                    // by ten and adding 9 stays inside int range before the cap is applied.
                    this.sellPrice = this.sellPrice * 10 + event.getKeyCode() - 48;
                    if (this.sellPrice > 99999999) {
                        this.sellPrice = 99999999;
                    }
                    this.priceInput.setValue(this.sellPrice);
                }
            } else if (event.hasKeyMask(4) && this.priceDialog.getPopup() == this.priceInput) {
                // Removing a digit divides by ten, so 123 becomes 12. A single-digit price
                // becomes 0. A price of 0 is left as it is, and
                // confirming with 0 is refused in apply.
                if (this.sellPrice > 9) {
                    this.sellPrice /= 10;
                } else if (this.sellPrice > 0) {
                    this.sellPrice = 0;
                }
                this.priceInput.setValue(this.sellPrice);
            }
            // Every event is consumed while the dialog is open, so nothing reaches the mode
            // handlers underneath.
            event.consume();
        } else {
            switch (this.mode) {
                case 0: {
                    // Touching a tab focuses it and queues 2048, which the 2304 branch then treats
                    // as a confirm on that tab.
                    if (event.hitsType10(this.shopTabButton)) {
                        ((Window)this.getRoot()).setPopup(this.shopTabButton);
                        KeyEvent2.enqueueKey((byte)0, 2048);
                        break;
                    }
                    if (event.hitsType10(this.manageTabButton)) {
                        ((Window)this.getRoot()).setPopup(this.manageTabButton);
                        KeyEvent2.enqueueKey((byte)0, 2048);
                        break;
                    }
                    // Up moves only from the manage tab to the shop tab, and down only the other
                    // way; nothing wraps around.
                    if (event.hasKeyMask(2)) {
                        if (((Window)root).getPopup() == this.manageTabButton) {
                            ((Window)this.getRoot()).setPopup(this.shopTabButton);
                        }
                        break;
                    }
                    if (event.hasKeyMask(64)) {
                        if (((Window)root).getPopup() == this.shopTabButton) {
                            ((Window)this.getRoot()).setPopup(this.manageTabButton);
                        }
                        break;
                    }
                    // Confirm on the first tab opens mode 2 (browse) and on the second opens mode
                    // 1 (manage).
                    if (event.hasKeyMask(2304)) {
                        Widget focused = ((Window)root).getPopup();
                        if (focused == this.shopTabButton) {
                            this.switchMode((byte)2);
                            break;
                        }
                        if (focused == this.manageTabButton) {
                            this.switchMode((byte)1);
                        }
                        break;
                    }
                    if (!event.hasKeyMask(4096)) break;
                    event.consume();
                    if (GameHub.packetHolder == null) {
                        GameHub.packetHolder = new PacketHolder();
                    }
                    // Clearing the packet sink undoes buildLayout's registration before 99 tells
                    // the caller to leave the screen.
                    GameHub.packetHolder.packet = null;
                    result = 99;
                    break;
                }
                case 1: {
                    result = this.handleModeInput(root, event);
                    break;
                }
                case 2: {
                    // A drag in the scrollbar strip just right of the list, between the top and
                    // bottom caps, scrolls the list. headerPiece.y is used as the strip's width.
                    if (event.hitsType12At(root, this.categoryList.x + this.categoryList.width, this.categoryList.y + ScrollPanel3.topCap.height, ScrollPanel3.headerPiece.y, this.categoryList.getHeight() - ScrollPanel3.topCap.height * 2)) {
                        this.categoryList.getRoot().setPopup(this.categoryList);
                        this.categoryList.onDrag(event);
                        break;
                    }
                    // Touching the top cap queues an up key and the bottom cap a down key, so
                    // scrolling by touch reuses the key paths below.
                    if (event.hitsType10At(root, this.categoryList.x + this.categoryList.width, this.categoryList.y, ScrollPanel3.headerPiece.y, ScrollPanel3.topCap.height)) {
                        this.categoryList.getRoot().setPopup(this.categoryList);
                        KeyEvent2.enqueueKey((byte)0, 2);
                        break;
                    }
                    if (event.hitsType10At(root, this.categoryList.x + this.categoryList.width, this.categoryList.y + this.categoryList.getHeight() - ScrollPanel3.topCap.height, ScrollPanel3.headerPiece.y, ScrollPanel3.topCap.height)) {
                        this.categoryList.getRoot().setPopup(this.categoryList);
                        KeyEvent2.enqueueKey((byte)0, 64);
                        break;
                    }
                    if (event.hitsType10(this.categoryList)) {
                        this.categoryList.getRoot().setPopup(this.categoryList);
                        this.categoryList.onTouch(event);
                        break;
                    }
                    if (event.hitsType10(this.slotGrid)) {
                        this.slotGrid.getRoot().setPopup(this.slotGrid);
                        // A touch on a cell clears the flag on the cell under the old cursor and
                        // moves the cursor to the hit cell. Touching the same cell twice queues
                        // 256, which reaches the 2304 branch and opens the listing's detail.
                        int hit = this.slotGrid.hitTest(event);
                        if (hit >= 0) {
                            CellBoard board = this.slotGrid;
                            ((BoardCell)board.getChild(board.cursorY * board.columns + board.cursorX)).setFlagged(false);
                            this.slotGrid.selectIndex((byte)hit);
                            if (this.lastSlotIndex == hit) {
                                KeyEvent2.enqueueKey((byte)0, 256);
                                break;
                            }
                            this.lastSlotIndex = hit;
                        }
                        break;
                    }
                    if (event.getType() == 10) {
                        // Any other touch is tested against the two page buttons: button 1 queues
                        // 1024 (previous page) and button 2 queues 8 (next page).
                        int pageButton = GameUi2.hitTestTwoButtons(event, 111, 178, 230);
                        if (pageButton == 1) {
                            KeyEvent2.enqueueKey((byte)0, 1024);
                            break;
                        }
                        if (pageButton == 2) {
                            KeyEvent2.enqueueKey((byte)0, 8);
                        }
                        break;
                    }
                    if (event.hasKeyMask(2)) {
                        Widget focused = ((Window)root).getPopup();
                        if (focused == this.categoryList) {
                            // Moving in the list resets focusIndex to 1, so the next category
                            // confirm asks for the first page.
                            this.categoryList.selectPrev();
                            this.focusIndex = 1;
                            break;
                        }
                        if (focused != this.slotGrid && !(focused instanceof ItemSlot)) break;
                        this.slotGrid.selectPrevious();
                        break;
                    }
                    if (event.hasKeyMask(64)) {
                        Widget focused = ((Window)root).getPopup();
                        if (focused == this.categoryList) {
                            this.categoryList.selectNext();
                            this.focusIndex = 1;
                            break;
                        }
                        if (focused != this.slotGrid && !(focused instanceof ItemSlot)) break;
                        this.slotGrid.selectNext();
                        break;
                    }
                    if (event.hasKeyMask(4)) {
                        Widget focused = ((Window)root).getPopup();
                        if (focused == this.categoryList) {
                            this.categoryList.collapse();
                            break;
                        }
                        if (focused != this.slotGrid && !(focused instanceof ItemSlot)) break;
                        // Left moves within a row; from column 0, or when no cell is focused, it
                        // hands focus back to the list. For example, cell 5 moves to 4, while cell
                        // 4 (4 % 4 = 0) returns to the list.
                        if (this.slotGrid.findFocusedIndex() % 4 != 0 && this.slotGrid.findFocusedIndex() != -1) {
                            this.slotGrid.moveLeft();
                            break;
                        }
                        this.slotGrid.getChild(0).setFlagged(false);
                        ((Window)root).setPopup(this.categoryList);
                        break;
                    }
                    // Right from the category list enters the grid only when the list reports
                    // true from tryExpand, with its group open. The grid cursor then starts at 0.
                    if (event.hasKeyMask(32)) {
                        Widget focused = ((Window)root).getPopup();
                        if (focused == this.categoryList) {
                            if (this.categoryList.tryExpand()) {
                                ((Window)root).setPopup(this.slotGrid);
                                this.slotGrid.selectIndex((byte)0);
                            }
                            break;
                        }
                        if (focused != this.slotGrid && !(focused instanceof ItemSlot)) break;
                        this.slotGrid.moveRight();
                        break;
                    }
                    if (event.hasKeyMask(2304)) {
                        Widget focused = ((Window)root).getPopup();
                        if (focused == this.categoryList) {
                            TreeMenu menu = this.categoryList;
                            // Saves the list position as {category, child}. When the cursor is on
                            // the category row itself (inGroup), the child becomes -1. For
                            // example, category 1 child 2 sends sendListingRequest(1, 2, 1).
                            this.pendingPos = new byte[]{menu.selectedIndex, menu.subIndex};
                            if (this.categoryList.inGroup) {
                                this.pendingPos[1] = (byte)-1;
                            }
                            this.sendListingRequest(this.pendingPos[0], this.pendingPos[1], this.focusIndex);
                            break;
                        }
                        if (focused != this.slotGrid && !(focused instanceof ItemSlot)) break;
                        CellBoard board = this.slotGrid;
                        // Opens a detail only for a cell that holds an item and has a matching
                        // shelfItems entry. It sets tab 2, which the detail branch above turns
                        // into message 13332.
                        if (((ItemSlot)board.getChild(board.cursorY * board.columns + board.cursorX)).getItem() != null) {
                            CellBoard grid = this.slotGrid;
                            int rowStart = grid.cursorY * grid.columns;
                            int cellIndex = grid.cursorX + rowStart;
                            if (cellIndex < this.shelfItems.length && this.shelfItems[cellIndex] != null) {
                                GameUi2.openItemDetail(this.shelfItems[cellIndex].getItem().getTooltip(), GuildState.getInstance());
                                GameUi2.setSelectedTab((byte)2);
                            }
                        }
                        break;
                    }
                    if (event.hasKeyMask(4096)) {
                        // Back is judged by the overlay canvas focus. From the grid it deselects
                        // the cell and hands focus back to the category list. From the list
                        // it detaches this scene from packet replies and returns 99.
                        Widget focused = GameUi.getInstance().getOverlayCanvas().getPopup();
                        if (focused == this.categoryList) {
                            event.consume();
                            if (GameHub.packetHolder == null) {
                                GameHub.packetHolder = new PacketHolder();
                            }
                            GameHub.packetHolder.packet = null;
                            result = 99;
                            break;
                        }
                        if (focused != this.slotGrid && !(focused instanceof ItemSlot)) break;
                        CellBoard board = this.slotGrid;
                        ((ItemSlot)board.getChild(board.cursorY * board.columns + board.cursorX)).setFlagged(false);
                        GameUi.getInstance().getOverlayCanvas().setPopup(this.categoryList);
                        break;
                    }
                    if (event.hasKeyMask(1024)) {
                        if (this.pendingPos != null) {
                            // Asks for the neighbouring page of the saved category. The number is
                            // sent unchanged, so on page 1 the previous key asks for page 0; the
                            // page then shown comes from the reply.
                            this.sendListingRequest(this.pendingPos[0], this.pendingPos[1], this.itemIconX - 1);
                        }
                        break;
                    }
                    if (event.hasKeyMask(8) && this.pendingPos != null) {
                        this.sendListingRequest(this.pendingPos[0], this.pendingPos[1], this.itemIconX + 1);
                    }
                    break;
                }
                default: {
                    // Consumes events in any mode without a branch, so nothing leaks to other
                    // handlers.
                    event.consume();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Mode 1 input, returning 99 when back leaves the screen and 0 otherwise. An open
     * ItemSelectDialog takes events first, then an open item detail, then the five rows.
     */
    private byte handleModeInput(Widget root, KeyEvent2 event) {
        int result;
        if (ItemSelectDialog.open) {
            int action = this.currencyDialog.handleInput(root, event);
            // 256 from the item picker opens the chosen item's detail on tab 3, where handleInput
            // builds the price dialog. Both 256 and 4096 close the picker.
            if (action == 256) {
                Item item = ItemSelectDialog.getSelectedSlot().getItem();
                if (item != null) {
                    GameUi2.openItemDetail(item.getTooltip(), GuildState.getInstance());
                    GameUi2.setSelectedTab((byte)3);
                }
                GuildState.getInstance();
                ItemSelectDialog.close();
            } else if (action == 4096) {
                GuildState.getInstance();
                ItemSelectDialog.close();
            }
            result = 0;
        } else if (GameUi2.detailOpen) {
            if (GameUi2.handleInput(event) == 1 && GameUi2.getSelectedIndex() != 3 && GameUi2.getSelectedIndex() == 2) {
                GameUi2.closeItemDetail();
            }
            result = 0;
        } else {
            // Touch hit-testing uses the row pitch from draw as the row height, so the gap between
            // rows counts toward the row above. With a pitch of 30, a touch at y 70 lies in 63–92,
            // so row 1 is selected and a confirm key is queued.
            if (event.hitsType10(root)) {
                int rowHeight = GameScreen2.fontHeight + 6;
                if (rowHeight < 30) {
                    rowHeight = 30;
                }
                int row = 0;
                int rowY = 33;
                while (row < 5) {
                    if (event.hitsType10At(root, 7, rowY, GameScreen2.screenWidth - 14, rowHeight)) {
                        this.selectedSlot = (byte)row;
                        KeyEvent2.enqueueKey((byte)0, 256);
                        break;
                    }
                    row++;
                    rowY += rowHeight;
                }
            } else if (event.hasKeyMask(2)) {
                if (this.selectedSlot > 0) {
                    this.selectedSlot--;
                }
            } else if (event.hasKeyMask(64)) {
                if (this.selectedSlot < 4) {
                    this.selectedSlot++;
                }
            } else if (event.hasKeyMask(2304)) {
                // An occupied row opens its detail on tab 5 when its counter is 0 and on tab 6
                // otherwise; those tabs send 13322 and 13320 in handleInput.
                Item item = this.slots[this.selectedSlot].label.getItem();
                if (item != null) {
                    GameUi2.openItemDetail(item.getTooltip(), GuildState.getInstance());
                    if (this.slots[this.selectedSlot].index == 0) {
                        GameUi2.setSelectedTab((byte)5);
                    } else {
                        GameUi2.setSelectedTab((byte)6);
                    }
                } else {
                    if (GameData.instance == null) {
                        GameData.instance = new GameData();
                    }
                    // An empty row opens the item picker over the player's items, filtered by type
                    // mask and by ItemList.withoutFlag4, with main type 18 removed. If nothing is
                    // left, the picker gets null.
                    Item[] items = ItemList.withoutFlag4(GameData.instance.itemStore.filterByType(268435456));
                    if (items != null) {
                        Vector vector = new Vector<>();
                        for (int i = 0; i < items.length; ++i) {
                            if (items[i].getMainType() != 18) {
                                vector.addElement(items[i]);
                            }
                        }
                        if (vector.size() > 0) {
                            items = new Item[vector.size()];
                            for (int i = 0; i < items.length; ++i) {
                                items[i] = (Item)vector.elementAt(i);
                            }
                        } else {
                            items = null;
                        }
                    }
                    this.currencyDialog = ItemSelectDialog.open(items, GuildState.getInstance());
                }
            } else if (event.hasKeyMask(4096)) {
                event.consume();
                if (GameHub.packetHolder == null) {
                    GameHub.packetHolder = new PacketHolder();
                }
                GameHub.packetHolder.packet = null;
                return 99;
            }
            result = 0;
        }
        return (byte)result;
    }

    @Override
    public final void onAction(Window window, int index, String text) {
    }

    /**
     * Packs the category, child (or -1) and page into a PagedFieldInfo and sends it as 13330. On
     * an IOException the trace is printed and no progress indicator is shown.
     */
    private void sendListingRequest(int parentField, int childField, int page) {
        SellListMessageBuilder builder = SellListMessage.newBuilder();
        try {
            PagedFieldInfoBuilder info = PagedFieldInfo.newBuilder();
            info.parentField = parentField;
            info.hasParentField = true;
            info.childFieldType = childField;
            info.hasChildFieldType = true;
            info.pageNo = page;
            info.hasPageNo = true;
            builder.pageInfo = ByteString.copyFrom(new PagedFieldInfo(info).toByteArray());
            builder.hasPageInfo = true;
            SellListMessage message = new SellListMessage(builder);
            if (GameHub.packetHolder == null) {
                GameHub.packetHolder = new PacketHolder();
            }
            PacketHolder holder = GameHub.packetHolder;
            PacketDispatcher4.getInstance();
            PacketDispatcher4.sendMessage((short)13330, message);
            GameUi.showProgress();
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
        }
    }

    /**
     * Handles three replies. 13315 fills the five mode-1 rows, 13331 fills the mode-2 grid and
     * page counter, and 13335 asks again for the current page. Types not listed are ignored.
     */
    @Override
    public final void onValueChanged(AbstractMessage message, short type) {
        switch (type) {
            case 13315: {
                try {
                    SellListMessage reply = (SellListMessage)message;
                    if (reply.getItemList() != null) {
                        int size = reply.getItemList().size();
                        Item[] items = new Item[size];
                        CurrencyCost[] costs = new CurrencyCost[reply.getMoneyList().size()];
                        for (int i = 0; i < size; ++i) {
                            items[i] = Item.parse(((ByteString)reply.getItemList().elementAt(i)).getBytes());
                        }
                        for (int i = 0; i < size; ++i) {
                            ByteString bytes = (ByteString)reply.getMoneyList().elementAt(i);
                            costs[i] = CurrencyCost.parse(items[i], bytes.getBytes());
                        }
                        // Every row is emptied first, and then only the first items.length rows
                        // are filled. With two items, rows 0 and 1 get an item, cost and remaining
                        // time, and rows 2 to 4 stay empty.
                        if (this.slots != null) {
                            for (int i = 0; i < this.slots.length; ++i) {
                                this.slots[i].label.setItem((Item)null);
                                if (i >= items.length) continue;
                                NumberedCell slot = this.slots[i];
                                CurrencyCost cost = slot.cost = costs[i];
                                slot.label.setItem(cost.getItem());
                                // The row's counter is taken from validTime at the same position,
                                // and draw counts it down from there.
                                this.slots[i].index = ((Integer)reply.getValidTime().elementAt(i)).intValue();
                            }
                        }
                    }
                    GameUi.hideProgress();
                    break;
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                    break;
                }
            }
            // Reply to sendListingRequest. It carries the same PagedFieldInfo fields back: the page
            // number goes into itemIconX and total pages into itemIconY. The category list is
            // then re-selected, and its group expanded if needed, to match the reply.
            case 13331: {
                try {
                    SellListMessage reply = (SellListMessage)message;
                    PagedFieldInfo info = PagedFieldInfo.parseFrom(reply.getPageInfo().getBytes());
                    // The page counter is updated before the list is re-selected, so it changes
                    // even when the item part of the reply is empty.
                    this.itemIconX = (byte)info.getPageNo();
                    this.itemIconY = (byte)info.getTotalPage();
                    int parentField = info.getParentField();
                    int childField = info.getChildFieldType();
                    this.categoryList.select(parentField, childField);
                    if (this.categoryList.inGroup && !this.categoryList.expanded[parentField]) {
                        this.categoryList.setExpanded(parentField, true);
                    }
                    if (reply.getItemList() != null) {
                        int size = reply.getItemList().size();
                        // shelfItems is replaced by this page's listings. Each listing's price
                        // comes from the money entry at the same position.
                        this.shelfItems = new CurrencyCost[size];
                        for (int i = 0; i < size; ++i) {
                            Item item = Item.parse(((ByteString)reply.getItemList().elementAt(i)).getBytes());
                            ByteString bytes = (ByteString)reply.getMoneyList().elementAt(i);
                            this.shelfItems[i] = CurrencyCost.parse(item, bytes.getBytes());
                        }
                        // Every grid cell is cleared, then the first shelfItems.length cells get
                        // an item. Each item gets the template id from the first cost id, the cell
                        // gets the price type from the first count, and the cell is flagged. With
                        // 10 listings, cells 0–9 are filled and cells 10–23 are left empty.
                        for (int i = 0; i < this.slotGrid.cellCount; ++i) {
                            ItemSlot slot = (ItemSlot)this.slotGrid.getChild(i);
                            slot.setItem((Item)null);
                            if (i >= this.shelfItems.length) continue;
                            this.shelfItems[i].getItem().setTemplateId(this.shelfItems[i].getIds()[0]);
                            slot.setItem(this.shelfItems[i].getItem());
                            slot.setPriceType(this.shelfItems[i].getCounts()[0]);
                            slot.setFlagged(true);
                        }
                    }
                    GameUi.hideProgress();
                    break;
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                    break;
                }
            }
            case 13335: {
                try {
                    // Requests the current page of the saved category again. If pendingPos is
                    // still null, the resulting exception is caught and printed.
                    this.sendListingRequest(this.pendingPos[0], this.pendingPos[1], this.itemIconX);
                    break;
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                    break;
                }
            }
        }
    }

    /**
     * Action 1 clamps the input dialog's value to 1..99999999 and writes it back: 0 and negative
     * values become 1, and 123456789 becomes 99999999. A price committed through the dialog is
     * therefore never 0, unlike one typed with the digit keys.
     */
    @Override
    public final void handle(byte action, Widget source) {
        switch (action) {
            case 1: {
                int value = this.priceInput.getValue();
                if (value > 99999999) {
                    value = 99999999;
                } else if (value <= 0) {
                    value = 1;
                }
                this.sellPrice = value;
                this.priceInput.setValue(this.sellPrice);
            }
        }
    }

    @Override
    public final void apply(Widget button) {
        Item item;
        // The confirm path checks that an item is present and the price is above 0, showing a
        // message and leaving the dialog open on failure. Otherwise it sends 13318 and closes the
        // dialog, even if building the message failed.
        if (button == this.priceDialog.getChildren()) {
            item = this.sellItemCell.getItem();
            boolean valid = true;
            if (item == null) {
                valid = false;
                ConnectionManager.getInstance().showDialog(true, "\u60a8\u6ca1\u6709\u9009\u62e9\u9700\u8981\u5bc4\u552e\u7684\u7269\u54c1\uff01");
            } else if (this.sellPrice == 0) {
                valid = false;
                ConnectionManager.getInstance().showDialog(true, "\u5bc4\u552e\u4ef7\u683c\u5fc5\u987b\u5927\u4e8e0");
            }
            if (valid) {
                try {
                    SellListMessageBuilder builder = SellListMessage.newBuilder();
                    Vector<ByteString> vector = new Vector<ByteString>();
                    ItemInfoBuilder info = ItemInfo.newBuilder();
                    info.timestamp = item.getUid();
                    info.flagB = true;
                    info.score = item.getCount();
                    info.flagL = true;
                    vector.addElement(ByteString.copyFrom(new ItemInfo(info).toByteArray()));
                    if (!builder.hasItemList) {
                        builder.hasItemList = true;
                    }
                    builder.itemList = vector;
                    Vector<ByteString> moneyList = new Vector<ByteString>();
                    Vector<Integer> durations = new Vector<Integer>();
                    RelationTypeInfoBuilder price = RelationTypeInfo.newBuilder();
                    price.relationType = 0;
                    price.hasRelationType = true;
                    Vector<Integer> currencyTypes = new Vector<Integer>();
                    Vector<Integer> amounts = new Vector<Integer>();
                    // Only indexes 0 and 1 add a currency type; any other value would leave the
                    // type list empty.
                    if (this.currencyIndex == 0) {
                        currencyTypes.addElement(new Integer(0));
                    } else if (this.currencyIndex == 1) {
                        currencyTypes.addElement(new Integer(1));
                    }
                    if (!price.hasCurrencyTypeList) {
                        price.hasCurrencyTypeList = true;
                    }
                    price.currencyTypeList = currencyTypes;
                    // Exactly one amount, the price, is sent, paired with the single currency type
                    // above.
                    amounts.addElement(new Integer(this.sellPrice));
                    if (!price.hasCountList) {
                        price.hasCountList = true;
                    }
                    price.countList = amounts;
                    moneyList.addElement(ByteString.copyFrom(new RelationTypeInfo(price).toByteArray()));
                    if (!builder.hasMoneyList) {
                        builder.hasMoneyList = true;
                    }
                    builder.moneyList = moneyList;
                    // The duration index is sent, not hours or a price: choosing the second
                    // duration sends 1.
                    durations.addElement(new Integer(this.durationIndex));
                    if (!builder.hasValidTimes) {
                        builder.hasValidTimes = true;
                    }
                    builder.validTimes = durations;
                    SellListMessage message = new SellListMessage(builder);
                    if (GameHub.packetHolder == null) {
                        GameHub.packetHolder = new PacketHolder();
                    }
                    PacketHolder holder = GameHub.packetHolder;
                    PacketDispatcher4.getInstance();
                    PacketDispatcher4.sendMessage((short)13318, message);
                    GameUi.showProgress();
                }
                catch (IOException iOException) {
                    iOException.printStackTrace();
                }
                this.closePriceDialog();
            }
        } else if (button == this.priceDialog.getRightKey()) {
            // Back closes the dialog without sending anything.
            this.closePriceDialog();
        }
    }
}
