/*
 * Runs a paged shop screen that shows goods in a grid of 20 cells per page, with five category
 * tabs, page arrows and coin and gem counters. Choosing a tab in selectMode sends a message of
 * type 13058 carrying the tab number. The reply arrives in onValueChanged as type 13057. It is
 * parsed into ItemSlots in goodsList, then setItems recounts the pages and refreshGrid fills the
 * grid. Buying goes from the list menu (onAction) to a quantity slider, and the slider result is
 * sent through RewardSender.sendReward. One shared instance is registered as listener on GameHub's
 * RewardSender and AccountService, and closing with mask 4096 detaches it and clears the instance.
 */
package unnamed;

import java.util.Vector;

public final class ShopScreen4 extends Window implements ItemEventListener, ActionHandler, InputHandler2 {
    public ImageItem leftButton, rightButton;
    public Label pageLabel;
    public ImageItem prevArrow, nextArrow;
    /**
     * Every parsed ItemSlot from the latest 13057 reply, in server order; the page arrows page
     * through this list.
     */
    private Vector goodsList;
    public int pageIndex;
    /**
     * The starting 10 is replaced at once, because the constructor calls setItems(null), which
     * sets it to 0.
     */
    public int pageCount = 10;
    public CellBoard itemGrid;
    public Widget homeButton;
    public Widget closeButton;
    /**
     * Shared screen; the close branch of handleInput sets it back to null so the next getInstance
     * call builds a fresh one.
     */
    private static ShopScreen4 instance;
    /**
     * Labels for the cell list menu; their positions 0, 1 and 2 are the index values that onAction
     * handles as detail, buy and dismiss.
     */
    public static final String[] menuLabels = new String[] {
            "查看", "购买", "返回"
    };
    /**
     * Current tab number, 1 to 5; it is sent as the field type of each request and is overwritten
     * by the field type of each reply.
     */
    private byte mode = 1;
    /**
     * Time of the last request; activate compares it with GameScreen2.lastTick to decide whether
     * to ask again.
     */
    private long lastSwitchTime;
    public Widget selectedTab;
    public ImageItem firstTab, secondTab, thirdTab, fourthTab, fifthTab;

    /**
     * Read-only counters for the player's currency, filled from GameData stats slots 9 and 10.
     */
    NumberInputDialog coinLabel, gemLabel;

    /**
     * Every call, not only the first, switches to tab 1, moves focus to it and sends a new
     * request, so callers always get fresh data for the first tab.
     */
    public static ShopScreen4 getInstance() {
        if (instance == null) {
            instance = new ShopScreen4();
        }
        instance.selectMode((byte) 1, true);
        return instance;
    }

    /**
     * Same as getInstance but opens the given tab; a value outside 1 to 5 keeps the earlier
     * selected tab but is still sent as the request's field type.
     */
    public static ShopScreen4 getInstanceWithMode(byte mode) {
        if (instance == null) {
            instance = new ShopScreen4();
        }
        instance.selectMode(mode, true);
        return instance;
    }

    /**
     * Builds the widgets only; no request is sent here, so the grid stays empty until a
     * getInstance method calls selectMode.
     */
    public ShopScreen4() {
        setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        this.homeButton = GameUi2.createMainPanel();
        this.closeButton = GameUi2.createAltPanel();
        ActionPanel shopTitle = GameUi2.getOrCreatePanel(ImageCache.getImage((String)null, "zi27"), 30, 0, 57, 17);
        addChild(shopTitle);
        addChild(GameUi2.createUiBackPanel());
        Widget panel = GameUi2.createPanelAt(5, 30, GameScreen2.screenWidth - 10, 255, 0x684236);
        addChild(panel);
        addChild(homeButton);
        addChild(closeButton);
        // The screen registers itself as its own input handler; closing with key mask 4096
        // removes it again.
        if (eventHandlers == null) {
            eventHandlers = new Vector();
        }
        eventHandlers.addElement(this);

        // The grid holds the page's 20 slot widgets; cursorY * columns + cursorX gives the index
        // of the cell under the cursor.
        this.itemGrid = new CellBoard(4, 5, 20, 30, 30);
        this.itemGrid.setBounds(100, 44, 125, 155);
        final FrameBorder panelb = GameUi2.createSideButtonB();
        final FrameBorder panela = GameUi2.createSideButtonA();
        ImageSource zi9 = ImageCache.getImage((String)null, "zi9");
        this.firstTab = new ImageItem(zi9, 0, 52, 47, 12);
        this.firstTab.setAlignment(3);
        this.firstTab.setBounds(18, 50, 60, 22);
        this.firstTab.setKeyHandler(panelb);
        this.firstTab.setPointerHandler(panela);
        addChild(this.firstTab);
        this.secondTab = new ImageItem(zi9, 0, 13, 47, 12);
        this.secondTab.setAlignment(3);
        this.secondTab.setBounds(18, 76, 60, 22);
        this.secondTab.setKeyHandler(panelb);
        this.secondTab.setPointerHandler(panela);
        addChild(this.secondTab);
        this.thirdTab = new ImageItem(zi9, 0, 26, 47, 12);
        this.thirdTab.setBounds(18, 102, 60, 22);
        this.thirdTab.setAlignment(3);
        this.thirdTab.setKeyHandler(panelb);
        this.thirdTab.setPointerHandler(panela);
        addChild(this.thirdTab);
        this.fourthTab = new ImageItem(zi9, 0, 39, 47, 12);
        this.fourthTab.setBounds(18, 128, 60, 22);
        this.fourthTab.setAlignment(3);
        this.fourthTab.setKeyHandler(panelb);
        this.fourthTab.setPointerHandler(panela);
        addChild(this.fourthTab);
        this.fifthTab = new ImageItem(zi9, 0, 0, 47, 12);
        this.fifthTab.setAlignment(3);
        this.fifthTab.setBounds(20, 154, 60, 22);
        // One key handler and one pointer handler are shared by all five tabs, and both take the
        // tab width.
        panelb.setSize(fifthTab.width);
        panela.setSize(fifthTab.width);
        this.fifthTab.setKeyHandler(panelb);
        this.fifthTab.setPointerHandler(panela);
        addChild(this.fifthTab);

        ImageSource zi7 = ImageCache.getImage((String)null, "zi7");
        this.leftButton = new ImageItem(zi7, 34, 0, 33, 19);
        this.leftButton.setSelectable(false);
        this.leftButton.setBounds(20, 265, 33, 19);
        this.rightButton = new ImageItem(zi7, 68, 0, 48, 19);
        this.rightButton.setBounds(118, 265, 48, 19);
        this.rightButton.setSelectable(false);

        addChild(this.leftButton);
        addChild(this.rightButton);

        // The text built here is overwritten by refreshGrid when setItems(null) runs below, so the
        // label first shows "0/0".
        this.pageLabel = new Label(pageIndex + "/" + pageCount, 3);
        this.pageLabel.setBounds(132, 200, 58, 26);
        this.pageLabel.textVisible = true;
        this.pageLabel.setForegroundColor(0x60FF00);
        this.pageLabel.setSelectable(false);
        addChild(pageLabel);
        ImageSource zuoyou1 = ImageCache.getImage("uiBack", "zuoyou1");
        this.prevArrow = new ImageItem(zuoyou1, 0, 0, 41, zuoyou1.getWidth());
        this.prevArrow.setBounds(100, 202, 41, zuoyou1.getWidth());
        this.prevArrow.setSelectable(false);
        addChild(this.prevArrow);
        this.nextArrow = new ImageItem(zuoyou1, 41, 0, 41, zuoyou1.getWidth());
        this.nextArrow.setBounds(188, 202, 41, zuoyou1.getWidth());
        this.nextArrow.setSelectable(false);
        addChild(this.nextArrow);
        // Fills the grid with 20 blank slots so that the cursor and cell lookups have children
        // before any goods arrive.
        setItems(null);
        if (GameHub.ksInstance == null) {
            GameHub.ksInstance = new RewardSender();
        }
        // Registers as listener so that replies such as 13057 reach onValueChanged; the close
        // branch sets both hooks back to null.
        GameHub.ksInstance.listener = this;

        if (GameHub.rrInstance == null) {
            GameHub.rrInstance = new AccountService();
        }
        GameHub.rrInstance.setAckHandler(this);

        this.goodsList = new Vector(5, 5);
        ImageSource moneyNum = ImageCache.getImage((String) null, "moneyNum");
        this.coinLabel = NumberInputDialog.create((byte) 0, moneyNum, 20, 0, 0, 0, 7, 11, 57, 269, 100, 11);
        this.gemLabel = NumberInputDialog.create((byte) 0, moneyNum, 20, 0, 0, 0, 7, 11, 167, 269, 100, 11);

        this.coinLabel.notifyDependents(false);
        this.gemLabel.notifyDependents(false);
        this.gemLabel.setSelectable(false);
        this.coinLabel.setSelectable(false);
        if (GameData.instance == null) {
            GameData.instance = new GameData();
        }
        // GameData.instance is created lazily before each read so that these stat reads never run
        // on a null instance.
        this.coinLabel.setValue(GameData.instance.stats[9]);
        if (GameData.instance == null) {
            GameData.instance = new GameData();
        }
        this.gemLabel.setValue(GameData.instance.stats[10]);
        this.addChild(this.coinLabel);
        this.addChild(this.gemLabel);
        this.addChild(this.itemGrid);
    }

    /**
     * Resets to the first page and rounds the page count up, then redraws. For example, 45 goods
     * give 45 / 20 = 2 plus 1 for the remainder of 5, so 3 pages; 40 give 2 pages; null or empty
     * gives 0.
     */
    private void setItems(Vector items) {
        this.pageIndex = 0;
        this.pageCount = 0;
        if (items != null) {
            int size = items.size();
            if (size > 0) {
                // 20 goods per page
                this.pageCount = size / 20 + (size % 20 != 0 ? 1 : 0);
            }
        }

        // Passing null here draws blank slots; passing goodsList draws page pageIndex of it.
        this.refreshGrid(items);
    }

    @Override
    public final void onLoad() {
    }

    /**
     * Checks in a fixed order: an open quantity slider takes the input first, then an open item
     * detail, then pointer hits (type 10), then key presses. Only the first matching case runs.
     */
    @Override
    public final void handleInput(Widget source, KeyEvent2 event) {
        // A result other than -1 is the chosen quantity. It is sent with the current tab, the
        // item's template id and its uid for the cell under the grid cursor.
        if (GameUi.isSliderShowing()) {
            int result = GameUi.handleSliderInput(event);
            if (result != -1) {
                Widget cell = itemGrid.getChild(itemGrid.cursorY * itemGrid.columns + itemGrid.cursorX);
                if (cell != null) {
                    ItemSlot slot = (ItemSlot) cell;
                    byte currentMode = mode;
                    Item item = slot.getItem();
                    if (GameHub.ksInstance == null) {
                        GameHub.ksInstance = new RewardSender();
                    }

                    RewardSender sender = GameHub.ksInstance;
                    RewardSender.sendReward(currentMode, item.getTemplateId(), item.getUid(), result);
                }
            }
        } else if (GameUi2.detailOpen) {
            // A result of 1 from the detail view goes through the buy branch of onAction, as if
            // the menu's second entry had been picked.
            int result = GameUi2.handleInput(event);
            if (result == 1) {
                onAction(this, 1, "");
            }
            // Consumed so that the key does not also reach the grid or tabs behind the detail
            // view.
            event.consume();
        } else if (event.getType() == 10) {
            if (event.hitsType10(this.homeButton)) {
                KeyEvent2.enqueueRaw((byte) 0, 2048);
            } else if (event.hitsType10(this.closeButton)) {
                KeyEvent2.enqueueRaw((byte) 0, 4096);
            } else if (event.hitsType10(this.secondTab)) {
                selectMode((byte) 2, true);
            } else if (event.hitsType10(this.thirdTab)) {
                selectMode((byte) 3, true);
            } else if (event.hitsType10(this.fourthTab)) {
                selectMode((byte) 4, true);
            } else if (event.hitsType10(this.fifthTab)) {
                selectMode((byte) 5, true);
            } else if (event.hitsType10(this.firstTab)) {
                selectMode((byte) 1, true);
            } else if (event.hitsType10(this.itemGrid)) {
                // A first tap on a cell only moves focus to it; a tap on the cell that already has
                // focus opens the list menu, and only if the slot holds an item.
                if (itemGrid.getChild(itemGrid.cursorY * itemGrid.columns + itemGrid.cursorX) == getPopup()) {
                    ItemSlot slot = (ItemSlot) itemGrid.getChild(itemGrid.cursorY * itemGrid.columns + itemGrid.cursorX);
                    itemGrid.animating = true;
                    Item item = slot.getItem();
                    if (item != null) {
                        DialogFactory.createListMenu(menuLabels, this, slot.getAbsoluteX() + 11, slot.getAbsoluteY() + 11, 50, GameScreen2.fontHeight);
                    }
                } else {
                    itemGrid.selectIndex((byte) itemGrid.findFocusedIndex());
                    setPopup(
                            itemGrid.getChild(itemGrid.cursorY * itemGrid.columns + itemGrid.cursorX));
                }
            } else if (event.hitsType10(this.prevArrow)) {
                this.previousPage();
            } else if (event.hitsType10(this.nextArrow)) {
                this.nextPage();
            }
        } else if (event.isPressEvent()) {
            // Key presses act on the focused widget. Up and down cycle through the five tabs with
            // wraparound, for example from the first tab up to the fifth, and otherwise move the
            // grid cursor.
            Widget focused = getPopup();
            if (event.hasKeyMask(4096)) {
                // Tears the screen down: it drops the children, leaves the handler list, disables
                // itself, clears the shared instance and detaches from both GameHub services.
                removeAllChildren();
                if (eventHandlers != null) {
                    eventHandlers.removeElement(this);
                }

                this.setEnabled(false);
                instance = null;
                if (GameHub.ksInstance == null) {
                    GameHub.ksInstance = new RewardSender();
                }

                GameHub.ksInstance.listener = null;
                if (GameHub.rrInstance == null) {
                    GameHub.rrInstance = new AccountService();
                }

                GameHub.rrInstance.setAckHandler((ItemEventListener) null);
            } else if (event.hasKeyMask(2099456)) {
                // Confirm mask: on a slot with an item it opens the list menu, and on a tab it
                // loads that tab.
                if (focused instanceof ItemSlot) {
                    ItemSlot slot = (ItemSlot) focused;

                    if (slot.getItem() != null) {
                        DialogFactory.createListMenu(menuLabels, this, slot.getAbsoluteX() + 11, slot.getAbsoluteY() + 11, 50, GameScreen2.fontHeight);
                    }
                } else if (focused == this.fifthTab) {
                    this.selectMode((byte) 5, true);
                } else if (focused == this.secondTab) {
                    this.selectMode((byte) 2, true);
                } else if (focused == this.thirdTab) {
                    this.selectMode((byte) 3, true);
                } else if (focused == this.fourthTab) {
                    this.selectMode((byte) 4, true);
                } else if (focused == this.firstTab) {
                    this.selectMode((byte) 1, true);
                }
            } else if (event.hasKeyMask(2)) {
                if (focused == this.fifthTab) {
                    this.setPopup(this.fourthTab);
                } else if (focused == this.secondTab) {
                    this.setPopup(this.firstTab);
                } else if (focused == this.thirdTab) {
                    this.setPopup(this.secondTab);
                } else if (focused == this.fourthTab) {
                    this.setPopup(this.thirdTab);
                } else if (focused == this.firstTab) {
                    this.setPopup(this.fifthTab);
                } else {
                    this.itemGrid.moveUp();
                }
            } else if (event.hasKeyMask(64)) {
                if (focused == this.firstTab) {
                    this.setPopup(this.secondTab);
                } else if (focused == this.secondTab) {
                    this.setPopup(this.thirdTab);
                } else if (focused == this.thirdTab) {
                    this.setPopup(this.fourthTab);
                } else if (focused == this.fourthTab) {
                    this.setPopup(this.fifthTab);
                } else if (focused == this.fifthTab) {
                    this.setPopup(this.firstTab);
                } else if (focused instanceof ItemSlot) {
                    this.itemGrid.moveDown();
                } else if (focused == this.itemGrid) {
                    this.setPopup(this.itemGrid.getChild(0));
                }
            } else if (event.hasKeyMask(4)) {
                // Left from grid column 0 returns focus to the tab of the current mode; an
                // out-of-range mode is forced to 5 so that focus lands on the fifth tab.
                if (this.itemGrid.cursorX == 0) {
                    switch (this.mode) {
                        case 1:
                            this.setPopup(this.firstTab);
                            break;
                        case 2:
                            this.setPopup(this.secondTab);
                            break;
                        case 3:
                            this.setPopup(this.thirdTab);
                            break;
                        case 4:
                            this.setPopup(this.fourthTab);
                            break;
                        case 5:
                            this.setPopup(this.fifthTab);
                            break;
                        default:
                            this.mode = 5;
                            this.setPopup(this.fifthTab);
                            break;
                    }
                } else {
                    this.itemGrid.moveLeft();
                }
            } else if (event.hasKeyMask(32)) {
                // Right from anything other than a slot, such as a tab, enters the grid at cell 0.
                if (focused instanceof ItemSlot) {
                    this.itemGrid.moveRight();
                } else {
                    this.itemGrid.selectIndex((byte) 0);
                    this.setPopup(this.itemGrid.getChild(0));
                }
            } else if (event.hasKeyMask(8)) {
                this.nextPage();
            } else if (event.hasKeyMask(1024)) {
                this.previousPage();
            }
        }
    }

    /**
     * Stops at the last page instead of wrapping; for example, with 3 pages, index 2 stays 2, and
     * with no pages the index is pinned to 0.
     */
    private void nextPage() {
        if (this.pageCount > 0) {
            if (this.pageIndex < this.pageCount - 1) {
                ++this.pageIndex;
            } else {
                this.pageIndex = this.pageCount - 1;
            }
        } else {
            this.pageIndex = 0;
        }

        this.refreshGrid(this.goodsList);
    }

    /**
     * Stops at the first page; index 0 stays 0.
     */
    private void previousPage() {
        if (this.pageCount > 0) {
            if (this.pageIndex > 0) {
                --this.pageIndex;
            } else {
                this.pageIndex = 0;
            }
        } else {
            this.pageIndex = 0;
        }

        this.refreshGrid(this.goodsList);
    }

    /**
     * Keeps the cursor cell index across the rebuild, but only while a slot has focus, and then
     * fills 20 cells from the current page.
     */
    private void refreshGrid(Vector items) {
        int selectedIndex;
        if (this.getPopup() instanceof ItemSlot) {
            int rowOffset = this.itemGrid.cursorY * this.itemGrid.columns;
            selectedIndex = this.itemGrid.cursorX + rowOffset;
        } else {
            selectedIndex = -1;
        }

        this.itemGrid.removeAllChildren();
        if (items == null) {
            // With no list, every cell is a blank slot so the grid layout stays a full page.
            for (int i = 0; i < 20; ++i) {
                ItemSlot slot = new ItemSlot("");
                slot.initListeners();
                this.itemGrid.addChild(slot);
            }
        } else {
            for (int i = 0; i < 20; ++i) {
                ItemSlot slot;
                // Global position of cell i; for example, page index 1 with i = 3 reads element
                // 23, and positions past the end get blank slots.
                int index = this.pageIndex * 20 + i;
                if (index < items.size()) {
                    slot = (ItemSlot) items.elementAt(index);
                    slot.initListeners();
                    slot.setShowPrice(true);
                    // A discount is shown only on tabs 1 and 5.
                    slot.setShowDiscount(this.mode == 5 || this.mode == 1);
                } else {
                    slot = new ItemSlot("");
                }

                slot.initListeners();
                itemGrid.addChild(slot);
            }
        }

        // Children must be added before layout, and the earlier cursor cell is selected again only
        // after layout.
        this.itemGrid.layoutCells(2, 2);
        if (selectedIndex != -1) {
            this.itemGrid.selectCell((byte) selectedIndex);
        }

        // Uses DialogFactory's shared buffer, so it is cleared first to drop text left from
        // earlier use.
        StringBuffer buffer = DialogFactory.sharedBuffer;
        buffer.setLength(0);
        // The page is shown 1-based while there are pages, for example "2/3" for index 1 of 3, and
        // as "0/0" when empty.
        StringBuffer pageText = buffer.append(this.pageCount > 0 ? this.pageIndex + 1 : this.pageIndex).append("/").append(this.pageCount);
        this.pageLabel.setText(pageText.toString());
    }

    @Override
    public final void onValueChanged(AbstractMessage message, short type) {
        switch (type) {
            case 12565: {
                NumberInputDialog coin = this.coinLabel;
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                coin.setValue(GameData.instance.stats[9]);
                NumberInputDialog gem = this.gemLabel;
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                gem.setValue(GameData.instance.stats[10]);
                break;
            }
            case 13057: {
                int i = 0;
                FieldListMessage list = (FieldListMessage) message;
                // The screen takes its tab from the reply, so a reply for another tab changes mode
                // without moving the tab focus.
                this.mode = (byte) list.getFieldType();
                Vector itemValues = list.getItemValues();
                Vector normalMoney = list.getNormalMoneyList();
                Vector realMoney = list.getRealMoneyList();
                // The old goods are cleared before parsing, so a failed parse leaves only the
                // goods read before the failure.
                this.goodsList.removeAllElements();

                // itemValues, normalMoney and realMoney are read as parallel lists by the same
                // index. Any exception stops the loop, but the goods already read are still shown
                // below.
                try {
                    for (; i < itemValues.size(); i++) {
                        Item item = Item.parse(((ByteString) itemValues.elementAt(i)).toByteArray());
                        ItemSlot slot = new ItemSlot(String.valueOf(i));
                        slot.setItem(item);
                        this.goodsList.addElement(slot);
                        CurrencyCost cost = CurrencyCost.parse(item, ((ByteString) normalMoney.elementAt(i)).toByteArray());
                        // Only the first id and count of each cost are used. The normal price
                        // count is kept through setRarityTier and the other price count through
                        // setSelectedIndex, which the buy branch reads back.
                        slot.setPriceType(cost.getIds()[0]);
                        item.setRarityTier(cost.getCounts()[0]);
                        item.setSelectedIndex(CurrencyCost.parse(item, ((ByteString) realMoney.elementAt(i)).toByteArray()).getCounts()[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each new list starts again at page one.
                this.setItems(this.goodsList);
                break;
            }
            case 13063:
                // Zero makes GameScreen2.lastTick - lastSwitchTime exceed 5000 in activate once
                // the tick passes 5000, which triggers a new request.
                this.lastSwitchTime = 0L;
                break;
            default:
                break;
        }
    }

    /**
     * Stores the mode and sends a 13058 request for it; the focus flag is false only when activate
     * refreshes, so that refresh does not move the player's focus.
     */
    private void selectMode(byte newMode, boolean focus) {
        switch (newMode) {
            case 1:
                this.selectedTab = this.firstTab;
                break;
            case 2:
                this.selectedTab = this.secondTab;
                break;
            case 3:
                this.selectedTab = this.thirdTab;
                break;
            case 4:
                this.selectedTab = this.fourthTab;
                break;
            case 5:
                this.selectedTab = this.fifthTab;
                break;
            default:
                break;
        }

        if (focus) {
            this.setPopup(this.selectedTab);
        }

        // Set before the request is sent, so the grid's discount rule follows the new tab even
        // before the reply arrives.
        this.mode = newMode;
        if (GameHub.ksInstance == null) {
            GameHub.ksInstance = new RewardSender();
        }

        RewardSender sender = GameHub.ksInstance;
        FieldListMessageBuilder builder = FieldListMessage.newBuilder();
        builder.fieldType = newMode;
        builder.hasFieldType = true;
        FieldListMessage request = new FieldListMessage(builder);
        PacketDispatcher4.getInstance();
        PacketDispatcher4.sendMessage((short) 13058, request);
        // Records the send time that activate uses to limit repeat requests.
        this.lastSwitchTime = GameScreen2.lastTick;
    }

    @Override
    public final void onAction(Window window, int index, String text) {
        switch (index) {
            // An empty cell shows the sold-out panel instead of the detail.
            case 0: {
                Widget cell = this.itemGrid.getChild(itemGrid.cursorY * itemGrid.columns + this.itemGrid.cursorX);
                if (cell != null) {
                    ItemSlot slot = (ItemSlot) cell;
                    if (slot.getItem() != null) {
                        GameUi2.openItemDetail(slot.getItem().getTooltip(), this);
                        GameUi2.setSelectedTab((byte) 2);
                    } else {
                        DialogFactory.createTitledPanel("对不起，商品已售完！", (ActionHandler) null, (String) null, "返回");
                    }
                }

                window.setEnabled(false);
                break;
            }
            case 1: {
                window.setEnabled(false);
                Widget cell = this.itemGrid.getChild(this.itemGrid.cursorY * this.itemGrid.columns + this.itemGrid.cursorX);
                if (cell != null) {
                    ItemSlot slot = (ItemSlot) cell;
                    Item item = slot.getItem();
                    // The slider opens only when the item's count is above zero; an empty slot or
                    // zero count falls through to the sold-out panel.
                    if (item != null && item.getCount() > 0) {
                        int price = item.getSelectedIndex();
                        // The price from setSelectedIndex wins unless it is 0, in which case the
                        // normal price is used; for example, 0 and 150 give 150, and 30 and 150
                        // give 30.
                        int cost = price == 0 ? item.getRarityTier() : price;
                        // The second argument is 1 for counts below 10000 and 99 otherwise. The
                        // slider's result comes back through the slider branch of handleInput.
                        GameUi.showSliderMenu("数量", item.getCount() < 10000 ? 1 : 99, 1, true, "支付:", slot.getPriceName(), cost, this);
                        break;
                    }

                    DialogFactory.createTitledPanel("对不起，商品已售完！", (ActionHandler) null, (String) null, "返回");
                }
                break;
            }
            case 2:
                window.setEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public final void activate() {
        if (GameScreen2.lastTick - this.lastSwitchTime > 5000L) {
            this.selectMode(this.mode, false);
        }
    }
}
