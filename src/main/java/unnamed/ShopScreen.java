/*
 * Runs a shop screen with two tabs beside a grid of 24 item slots, loaded one page at a time from
 * the server. `requestItems` sends message 20566 for a tab and page. The 20567 reply fills the
 * slots and sets the shown page, total pages, tab and points. Confirming a slot opens an action
 * menu whose "buy" entry, or the detail view, calls `sendBuyRequest` (message 20568). The 20569
 * reply updates the points. `buildLayout` has to run before any input, because it creates
 * `itemGrid` and `tabButtons`.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class ShopScreen extends BaseScene implements ItemEventListener, ActionHandler, Drawable {
    /**
     * Sized to the number of tabs and reset to zero in `buildLayout`.
     */
    private byte[] tabCounts;
    /**
     * Action menu entries: view, buy and back. `onAction` gets the chosen index, so 0 opens
     * details, 1 buys, and 2 only closes the menu.
     */
    public String[] actionNames = {"查看", "购买", "返回"};
    /**
     * Holds the total page count from the last 20567 reply. `draw` shows the page counter only
     * when it is non-zero.
     */
    private byte rarity;
    int points = 0;
    private CellBoard itemGrid;
    private byte currentPage;
    private int selectedSlot;
    private ImageSource moneyImage;
    /**
     * Tab titles: "magic treasures" and "materials". The tab index sent to the server is the
     * position in this array.
     */
    private String[] tabNames = new String[]{"法宝", "材料"};
    /**
     * Set to 1 only by the previous-page and next-page keys, so that the next 20567 reply moves
     * focus back into the grid.
     */
    private int needsRefresh = 0;
    private int tabIndex = 0;
    public Label[] tabButtons;

    public ShopScreen() {
        setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        moneyImage = GameUi.loadImage(null, "moneyNum");
    }

    /**
     * Lays the tabs out as a vertical column at x 12, 22 pixels tall with a 6-pixel gap, so the
     * tops are at y 50 and 78.
     */
    private void buildTabs() {
        tabButtons = new Label[2];
        // The two borders are shared by both tabs. Each tab sets them to its own width, which is
        // the same 75 for both.
        FrameBorder um1 = GameUi2.createSideButtonB();
        FrameBorder um2 = GameUi2.createSideButtonA();
        int y = 50;
        for (int idx = 0; idx < tabButtons.length; idx++) {
            tabButtons[idx] = new Label(tabNames[idx], 3);
            tabButtons[idx].setBounds(12, y, 75, 22);
            tabButtons[idx].textVisible = true;
            um1.setSize(tabButtons[idx].width);
            um2.setSize(tabButtons[idx].width);
            tabButtons[idx].setKeyHandler(um1);
            tabButtons[idx].setPointerHandler(um2);
            addChild(tabButtons[idx]);
            y += 22;
            y+=6;
        }
        // Focus goes to the tab in `tabIndex`, which `buildLayout` sets to 0.
        tabButtons[tabIndex].requestFocus();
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
        if (GameHub.responseHandler == null) {
            GameHub.responseHandler = new ResponseHandler();
        }
        // This screen becomes the listener for replies, which is how 20567 and 20569 reach
        // `onValueChanged`.
        GameHub.responseHandler.listener = this;
        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        ContentScreen.instance.clearContent();
        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        Widget screen = ContentScreen.instance;
        GuildState guildstore = GuildState.getInstance();
        if (screen.eventHandlers == null) {
            screen.eventHandlers = new Vector<ItemEventListener>();
        }
        screen.eventHandlers.addElement(guildstore);
        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        ContentScreen.instance.content = this;
        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        ContentScreen.instance.setSelectable(false);
        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        addChild(ContentScreen.instance);
        itemGrid = new CellBoard(4, 6, 24, 28, 28);
        itemGrid.setBounds(95, 40, 140, 196);
        itemGrid.removeAllChildren();
        // Each slot gets a label from 1 to 24.
        ItemSlot slots[] = new ItemSlot[24];
        for (int i = 0; i < slots.length; i++) {
            StringBuffer buffer = new StringBuffer().append(i + 1);
            slots[i] = new ItemSlot(buffer.toString());
        }
        for (int j1 = 0; j1 < slots.length; j1++) {
            itemGrid.addChild(slots[j1]);
        }
        itemGrid.layoutCells(5, 2);
        // Listeners are set up only after `layoutCells` has placed the slots.
        for (int j1 = 0; j1 < slots.length; j1++) {
            slots[j1].initListeners();
        }
        addChild(itemGrid);
        tabCounts = new byte[tabNames.length];
        for (int i = 0; i < tabCounts.length; i++) {
            tabCounts[i] = 0;
        }
        currentPage = 0;
        tabIndex = 0;
        buildTabs();
        requestItems(tabIndex, currentPage);
    }

    @Override
    public final void draw(Painter painter) {
        // The background, page counter and points are drawn under the child widgets on every
        // frame.
        int i = 0x684237 & 0xffffff;
        painter.color = i;
        painter.graphics.setColor(painter.color);
        painter.fillRect(5, 30, GameScreen2.screenWidth - 10, 256);
        if (rarity == 0) {
            GameUi2.drawScoreCounter(painter, 158, 230, 0, 0);
        } else {
            // Shows "page/total". The page is shown one-based, so page 0 of 3 reads as 1/3.
            GameUi2.drawScoreCounter(painter, 158, 230, currentPage + 1, rarity);
        }
        int j = 0xffffff & 0xffffff;
        painter.color = j;
        painter.graphics.setColor(painter.color);
        // The label reads "points:".
        painter.drawString("积分:", 18, 265, 0);
        NumberInputDialog.drawInt(painter, moneyImage, points, 53, 270, 0, 7, 11, 20);
    }

    @Override
    public final byte handleInput(Widget widget, KeyEvent2 event2) {
        if (GameUi.menuShowing) {
            event2.consume();
            return 0;
        }
        if (!GameUi2.detailOpen) {
            needsRefresh = 0;
            int i = -1;
            for (int j = 0; j < tabButtons.length; j++) {
                if (event2.hitsType10(tabButtons[j])) {
                    i = j;
                    tabButtons[j].requestFocus();
                    break;
                }
            }
            if (i != -1) {
                tabIndex = i;
                requestItems(i, 0);
            } else if (event2.hitsType10(itemGrid)) {
                ((Window) widget).setPopup(itemGrid);
                int k = itemGrid.hitTest(event2);
                if (k >= 0) {
                    // Before the cursor moves to the tapped cell, the flag on the cell it is
                    // leaving is cleared.
                    itemGrid.getChild(itemGrid.cursorY * itemGrid.columns + itemGrid.cursorX).setFlagged(false);
                    itemGrid.selectIndex((byte) k);
                    // A second tap on the same slot enqueues 256, which falls within the 2304
                    // confirm mask, so it opens the action menu like the confirm key.
                    if (selectedSlot == k) {
                        KeyEvent2.enqueueRaw((byte) 0, 256);
                        return 0;
                    }
                    selectedSlot = k;
                }
            } else if (event2.getType() == 10) {
                // Taps on the two buttons at y 230 become the same 1024 and 8 masks as the page
                // keys.
                int i1 = GameUi2.hitTestTwoButtons(event2, 111, 178, 230);
                if (i1 == 1) {
                    KeyEvent2.enqueueRaw((byte) 0, 1024);
                } else if (i1 == 2) {
                    KeyEvent2.enqueueRaw((byte) 0, 8);
                }
            } else if (event2.getType() == 0) {
                Widget focused = ((Window) widget).getPopup();
                int i2 = -1;
                if ((focused instanceof Label)) {
                    // `i2` becomes the index of the focused tab, or stays -1 when focus is in the
                    // grid.
                    for (int k2 = 0; k2 < tabButtons.length; k2++) {
                        if (tabButtons[k2] != focused) {
                            continue;
                        }
                        i2 = k2;
                        break;
                    }
                }
                if (event2.hasKeyMask(2)) {
                    if (i2 != -1) {
                        int prevTab;
                        // Up on a tab cycles through the tabs and wraps from the first to the
                        // last. Focus changes, but no request is sent until confirm.
                        if (i2 > 0) {
                            prevTab = i2 - 1;
                        } else {
                            prevTab = tabButtons.length - 1;
                        }
                        tabIndex = prevTab;
                        tabButtons[prevTab].requestFocus();
                    } else if ((focused == itemGrid) || ((focused instanceof ItemSlot))) {
                        itemGrid.moveUp();
                    }
                } else if (event2.hasKeyMask(64)) {
                    if (i2 != -1) {
                        int nextTab;
                        if (i2 < tabButtons.length - 1) {
                            nextTab = i2 + 1;
                        } else {
                            nextTab = 0;
                        }
                        tabIndex = nextTab;
                        tabButtons[nextTab].requestFocus();
                    } else if ((focused == itemGrid) || ((focused instanceof ItemSlot))) {
                        // Down on the last cell also enqueues 8, which requests the next page.
                        if (itemGrid.getCursorIndex() == itemGrid.cellCount - 1) {
                            KeyEvent2.enqueueRaw((byte) 0, 8);
                        }
                        itemGrid.moveDown();
                    }
                } else if (event2.hasKeyMask(4)) {
                    if (i2 == -1) {
                        if ((focused == itemGrid) || ((focused instanceof ItemSlot))) {
                            int cellIndex = itemGrid.cursorY * itemGrid.columns;
                            cellIndex += itemGrid.cursorX;
                            // leaving the first column moves focus back to the tabs
                            if (cellIndex % 4 == 0) {
                                tabButtons[tabIndex].requestFocus();
                            } else {
                                itemGrid.moveLeft();
                            }
                        }
                    }
                } else if (event2.hasKeyMask(32)) {
                    if (i2 != -1) {
                        // Right from a tab enters the grid at cell 0.
                        itemGrid.selectIndex((byte) 0);
                        itemGrid.getChild(itemGrid.cursorY * itemGrid.columns + itemGrid.cursorX).requestFocus();
                    } else if ((focused == itemGrid) || ((focused instanceof ItemSlot))) {
                        if (itemGrid.getCursorIndex() == itemGrid.cellCount - 1) {
                            KeyEvent2.enqueueRaw((byte) 0, 8);
                        }
                        itemGrid.moveRight();
                    }
                } else if (event2.hasKeyMask(2304)) {
                    if (i2 != -1) {
                        requestItems(i2, 0);
                    } else if ((focused == itemGrid) || ((focused instanceof ItemSlot))) {
                        ItemSlot slot = (ItemSlot) itemGrid.getChild(itemGrid.cursorY * itemGrid.columns + itemGrid.cursorX);
                        if ((slot != null) && (slot.getItem() != null)) {
                            int anchorX = slot.x;
                            int anchorY = slot.y;
                            // The action menu opens at the slot's position, and only for a slot
                            // that holds an item. Its choice arrives in `onAction`.
                            DialogFactory.createListMenu(actionNames, this, anchorX, anchorY, 45, GameScreen2.fontHeight);
                        }
                    }
                } else if (event2.hasKeyMask(4096)) {
                    event2.consume();
                    if (GameHub.packetHolder == null) {
                        GameHub.packetHolder = new PacketHolder();
                    }
                    // The shared packet is cleared before leaving with 99.
                    GameHub.packetHolder.packet = null;
                    return (byte) (99);
                } else if (event2.hasKeyMask(1024)) {
                    // The page number is not clamped here. The page that is shown comes from the
                    // `pageNo` in the server's reply.
                    requestItems(tabIndex, currentPage - 1);
                    needsRefresh = 1;
                } else if (event2.hasKeyMask(8)) {
                    requestItems(tabIndex, currentPage + 1);
                    needsRefresh = 1;
                }
            }
            return 0;
        }
        // 1 means the detail view confirmed an entry and 2 means it was dismissed. Entry 2 is
        // treated as buy.
        switch (GameUi2.handleInput(event2)) {
            case 1:
                switch (GameUi2.selectedIndex) {
                    default:
                        break;

                    case 2:
                        sendBuyRequest();
                        break;
                }
                // falls through to close the detail view
            case 2:
                GameUi2.closeItemDetail();
                break;
        }
        event2.consume();
        return 0;
    }

    /**
     * Buys the item in the slot under the grid cursor. It sends its uid, template id and count as
     * the only entry in the item list of a 20568 request. Any exception stops the send without any
     * message.
     */
    private void sendBuyRequest() {
        CellBoard grid = itemGrid;
        ItemSlot slot = (ItemSlot) grid.getChild(grid.cursorY * grid.columns + grid.cursorX);
        Item item = slot.getItem();
        try {
            ArenaPageInfoBuilder pageBuilder = ArenaPageInfo.newBuilder();
            Vector vector = new Vector();
            ItemInfoBuilder itemBuilder = ItemInfo.newBuilder();
            itemBuilder.timestamp = item.getUid();
            itemBuilder.flagB = true;
            itemBuilder.rank = item.getTemplateId();
            itemBuilder.flagD = true;
            itemBuilder.score = item.getCount();
            itemBuilder.flagL = true;
            ItemInfo itemInfo = new ItemInfo(itemBuilder);
            vector.addElement(ByteString.copyFrom(itemInfo.toBytes()));
            if (!pageBuilder.hasItemList) {
                pageBuilder.hasItemList = true;
            }
            pageBuilder.itemList = vector;
            ArenaPageInfo request = new ArenaPageInfo(pageBuilder);
            if (GameHub.responseHandler == null) {
                GameHub.responseHandler = new ResponseHandler();
            }
            ResponseHandler handler = GameHub.responseHandler;
            PacketDispatcher4.getInstance();
            PacketDispatcher4.sendMessage((short) 20568, request);
            return;
        } catch (Exception exception) {
            return;
        }
    }

    @Override
    public final void onAction(Window window, int i, String s) {
        window.setEnabled(false);
        switch (i) {
            default:
                break;

            case 1:
                sendBuyRequest();
                break;

            case 0:
                CellBoard grid = itemGrid;
                ItemSlot slot = (ItemSlot) grid.getChild(grid.cursorY * grid.columns + grid.cursorX);
                if (slot.getItem() != null) {
                    CellBoard cursorGrid = itemGrid;
                    int cursorIndex = cursorGrid.cursorY * cursorGrid.columns + cursorGrid.cursorX;
                    // The cursor index is a row-and-column product, so this test is true whenever
                    // the cursor is inside the grid.
                    if (cursorIndex != -1) {
                        Item item = slot.getItem();
                        RichTextLayout tooltip = item.getTooltip();
                        GameUi2.openItemDetail(tooltip, GuildState.getInstance());
                        // Tab 2 of the detail view is the one that `handleInput` maps to the buy
                        // action.
                        GameUi2.setSelectedTab((byte) 2);
                    }
                }
                break;
        }
    }

    /**
     * Asks the server for page `j` of tab `i`. Both values are packed into a PagedFieldInfo
     * carried as bytes in the request, which is sent as 20566 while the progress menu is shown.
     */
    private void requestItems(int i, int j) {
        ArenaPageInfoBuilder pageBuilder = ArenaPageInfo.newBuilder();
        try {
            PagedFieldInfoBuilder fieldBuilder = PagedFieldInfo.newBuilder();
            fieldBuilder.parentField = i;
            fieldBuilder.hasParentField = true;
            fieldBuilder.pageNo = j;
            fieldBuilder.hasPageNo = true;
            PagedFieldInfo fieldInfo = new PagedFieldInfo(fieldBuilder);
            pageBuilder.pageInfo = ByteString.copyFrom(fieldInfo.toBytes());
            pageBuilder.hasPageInfo = true;
            ArenaPageInfo request = new ArenaPageInfo(pageBuilder);
            if (GameHub.responseHandler == null) {
                GameHub.responseHandler = new ResponseHandler();
            }
            ResponseHandler handler = GameHub.responseHandler;
            PacketDispatcher4.getInstance();
            PacketDispatcher4.sendMessage((short) 20566, request);
            GameUi.getProgressMenu();
            return;
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    @Override
    public final void onValueChanged(AbstractMessage message, short type) {
        try {
            switch (type) {
                default:
                    GameUi.hideProgress();
                    break;

                case 20567: {
                    ArenaPageInfo response = (ArenaPageInfo) message;
                    PagedFieldInfo fieldInfo = PagedFieldInfo.parseFrom(response.getPageInfo().getBytes());
                    points = response.getPlayerArenaRepute();
                    // The page, total and tab come from the reply rather than from the request.
                    // This keeps `draw` and later requests in step with what the server actually
                    // returned.
                    currentPage = (byte) fieldInfo.getPageNo();
                    rarity = (byte) fieldInfo.getTotalPage();
                    tabIndex = fieldInfo.getParentField();
                    if (response.getItemList() != null) {
                        int i = response.getItemList().size();
                        Item[] items = new Item[i];
                        int prices[] = new int[i];
                        for (int k = 0; k < i; k++) {
                            ByteString byteString = ((ByteString) response.getItemList().elementAt(k));
                            items[k] = Item.parse(byteString.getBytes());
                            // The prestige list is read in step with the item list, so it needs at
                            // least as many entries as there are items.
                            prices[k] = (Integer) response.getPrestige().elementAt(k);
                            items[k].setRarityTier(prices[k]);
                        }
                        // All 24 slots are emptied first, and only the first `items.length` are
                        // refilled, so a short last page leaves the rest blank. Items beyond 24
                        // are not shown.
                        for (int k = 0; k < itemGrid.cellCount; k++) {
                            ItemSlot slot = (ItemSlot) itemGrid.getChild(k);
                            slot.setItem((Item) null);
                            if (k < items.length) {
                                slot.setItem(items[k]);
                                slot.setPriceType(5);
                                slot.setShowPrice(true);
                            }
                        }

                        // After a page change by key, focus returns to the grid at its first cell.
                        if (needsRefresh == 1) {
                            GameUi.getInstance().getOverlayCanvas().setPopup(itemGrid);
                            itemGrid.selectIndex((byte) 0);
                            itemGrid.moveLeft();
                        }
                    }
                }
                GameUi.hideProgress();
                break;

                case 20569:
                    points = ((ArenaPageInfo) message).getPlayerArenaRepute();
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
