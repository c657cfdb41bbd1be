/*
 * Builds an inventory screen on the overlay canvas: a two-tab strip, a framed content panel with
 * an InventoryPanel grid pair, coin labels and a sliding hint, then routes key and pointer events
 * to whichever widget holds popup focus. Confirming an item in the right cell opens a ListMenu2 of
 * actions chosen from the item's type and flags; each action either opens a tooltip or sends a
 * RoleItems request and shows the progress menu. Server replies arrive through onValueChanged,
 * which refills both grids and the coin labels from GameData. handleInput and onValueChanged use
 * widgets that only onEnter creates.
 */
package unnamed;

import java.util.Vector;

// =====================================================================
//  背包界面 UI
// =====================================================================

public final class BagScreen extends AbstractState implements ItemEventListener, InputHandler2, Drawable {

    /**
     * Action codes are indices into menuLabels; codes 1 and 2 have no constant and are written
     * only by buildActionMenu.
     */
    private static final byte ACTION_VIEW = 0;
    private static final byte ACTION_DROP = 3;
    private static final byte ACTION_CLOSE = 4;

    /** 操作菜单标签: 查看/装备/使用/丢弃/关闭 */
    public static final String[] menuLabels = {"查看", "装备", "使用", "丢弃", "关闭"};

    /**
     * Full-screen container that owns the inventory panel, coin labels, coin icons and hint text;
     * onEnter replaces it on each entry.
     */
    private ScrollPanel2 contentPanel;
    /**
     * Tab strip at the top; when its selected index becomes 1, the screen leaves through scene 3.
     */
    private ScrollPanel4 bagWindow;
    /**
     * Null until buildActionMenu runs; while enabled, handleInput sends every key to it and to
     * nothing else.
     */
    private ListMenu2 listView;
    /**
     * Pointer hits on this hint enqueue raw code 1024, the same mask that the type-0 branch
     * answers by sending command 28752.
     */
    private TextCell titleText;
    /**
     * Created once and kept across entries. Mode 0 works on the left grid and selectedSlot; mode 1
     * works on the right cell and cursorIndex.
     */
    private InventoryPanel mapPanel;

    /**
     * The three coin labels are recreated by buildCoinLabels on each refresh and show
     * GameData.stats[8], [9] and [10].
     */
    private NumberInputDialog goldLabel;
    private NumberInputDialog silverLabel;
    private NumberInputDialog copperLabel;

    /**
     * Parallel to the rows of listView: row i runs action actionCodes[i], and that value also
     * indexes menuLabels.
     */
    private byte[] actionCodes;

    /**
     * Last positive cell index reported by mapPanel in mode 0. A second hit on the same index, or
     * a non-positive result, triggers the 'B' item request instead.
     */
    private int selectedSlot;
    /**
     * Mode-1 counterpart of selectedSlot; a repeated hit on the same index enqueues raw code 256
     * to confirm.
     */
    private int cursorIndex;

    /**
     * Row of listView last highlighted; it fits in a byte because the menu has at most five rows.
     */
    private byte selectedIndex;

    /**
     * Rebuilds every widget and registers this screen with the overlay canvas, ContentScreen and
     * the shared PacketSender2, so that keys and replies reach it.
     */
    @Override
    public final void onEnter() {
        // Any open overlay is closed before this screen adds itself as a handler; the handler
        // vector is created on first use.
        GameUi.getInstance().closeOverlay();
        Widget overlay = GameUi.getInstance().getOverlayCanvas();
        if (overlay.eventHandlers == null) {
            overlay.eventHandlers = new Vector();
        }
        overlay.eventHandlers.addElement(this);
        // The shared ContentScreen is created if needed, and its content from any earlier screen
        // is cleared.
        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        ContentScreen.instance.clearContent();

        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        Widget contentScreen = ContentScreen.instance;
        if (contentScreen.eventHandlers == null) {
            contentScreen.eventHandlers = new Vector();
        }
        contentScreen.eventHandlers.addElement(this);

        // Makes this screen the secondListener of the shared PacketSender2, created here if
        // absent.
        if (GameHub.owInstance == null) {
            GameHub.owInstance = new PacketSender2();
        }
        GameHub.owInstance.secondListener = this;

        // Both tabs are cut from the zi10 image, the first at x 177 and the second at x 207, each
        // with a second source rectangle one row below.
        ImageSource background = ImageCache.getImage(null, "zi10");
        bagWindow = new ScrollPanel4(
                2,
                76,
                61,
                4,
                76,
                4,
                122,
                17
        );
        // The strip spans the full screen width and is 24 pixels high at the top.
        bagWindow.setBounds(
                0,
                0,
                GameScreen2.screenWidth,
                24
        );
        GameUi.getInstance().addToOverlay(bagWindow);
        // Popup focus starts on the tab strip, so the first type-0 keys take the tab branch of
        // handleInput.
        GameUi.getInstance().getOverlayCanvas().setPopup(bagWindow);
        bagWindow.addItem(
                background,
                177,
                0,
                29,
                17,
                177,
                18,
                29,
                16,
                40,
                17,
                17
        );
        bagWindow.addItem(
                background,
                207,
                0,
                29,
                17,
                207,
                18,
                29,
                16,
                40,
                17,
                17
        );
        bagWindow.setKeyHandler(GameUi2.getDefaultRenderer());
        // 当前标签
        bagWindow.select(0);
        // The back panel, frame, font manager and both side panels are added after the strip; the
        // side panels are the ones whose hits handleInput turns into codes 2048 and 4096.
        GameUi.getInstance().addToOverlay(GameUi2.getUiBackPanel());
        // Backing frame with a 5-pixel side margin, from y 66 and 194 high; it is not selectable,
        // so focus never lands on it.
        Widget frame = new Widget();
        frame.setBounds(
                5,
                66,
                GameScreen2.screenWidth - 10,
                194
        );
        frame.setBackgroundColor(6832695);
        frame.setSelectable(false);
        GameUi.getInstance().addToOverlay(frame);
        GameUi.getInstance().addToOverlay(GameUi.getFontManager());
        GameUi.getInstance().addToOverlay(GameUi2.createMainPanel());
        GameUi.getInstance().addToOverlay(GameUi2.createAltPanel());

        // Must exist before buildCoinLabels, which adds and removes children on it.
        this.contentPanel = new ScrollPanel2();
        this.contentPanel.setBounds(
                0,
                0,
                GameScreen2.screenWidth,
                GameScreen2.screenHeight
        );

        GameUi.getInstance().addToOverlay(this.contentPanel);
        this.buildCoinLabels();
        // Created only on the first entry; later entries reuse the same panel and its grid state.
        if (this.mapPanel == null) {
            this.mapPanel =
                    new InventoryPanel(
                            20,
                            38,
                            0,
                            0,
                            GameScreen2.screenWidth,
                            GameScreen2.screenHeight
                    );
        }

        // Called with null before the panel is added to the freshly created contentPanel.
        this.mapPanel.detachParent((ScrollPanel2) null);
        this.mapPanel.getChildren();

        this.contentPanel.addChild(this.mapPanel);
        // Hint text: a colour-tagged "*键" followed by "整理背包", drawn with the given foreground and
        // background colours.
        StringBuffer buffer = new StringBuffer();
        String hint = buffer
                .append(RichTextLayout.colorTag(16776960, "*键"))
                .append("整理背包")
                .toString();
        this.titleText = new TextCell(hint, 20, true, (byte) 1);
        this.titleText.setForegroundColor(3009752);
        this.titleText.setBackgroundColor(734778);
        this.titleText.setWidth(GameScreen2.screenWidth - 30);
        this.titleText.setY(240);
        this.titleText.setX(15);
        Widget bt = this.titleText;
        // These override the earlier setWidth: the width becomes seven Chinese character widths
        // and the height one font line. setBounds is called only when a value actually changes.
        int textWidth = GameScreen2.chineseWidth * 7;
        if (bt.width != textWidth) {
            bt.setBounds(bt.x, bt.y, textWidth, bt.height);
        }
        Widget bh = this.titleText;
        int textHeight = GameScreen2.fontHeight;
        if (bh.height != textHeight) {
            bh.setBounds(bh.x, bh.y, bh.width, textHeight);
        }

        TextCell text = this.titleText;
        // When colorIndex is positive, the slide starts with offset 3000 from half the cell width;
        // slideStep then moves it 2 per step.
        if (text.colorIndex > 0) {
            text.animOffset = 3000;
            text.slideX = text.width / 2;
        }

        this.titleText.slideStep = 2;
        this.contentPanel.addChild(this.titleText);
        this.contentPanel.invalidate();
    }

    /**
     * Replaces rather than updates the coin labels: old ones are detached, three new ones are
     * built from the moneyNum image at (59,200), (59,221) and (174,221), then filled from GameData
     * and given zi7 icons beside them.
     */
    private void buildCoinLabels() {
        ImageSource background = GameUi.loadImage(null, "moneyNum");

        // The parent check skips labels that were never built (null on the first call) or are
        // already detached.
        if (this.goldLabel != null && this.goldLabel.getParent() != null) {
            this.contentPanel.removeChild(this.goldLabel);
        }

        if (this.silverLabel != null && this.silverLabel.getParent() != null) {
            this.contentPanel.removeChild(this.silverLabel);
        }

        if (this.copperLabel != null && this.copperLabel.getParent() != null) {
            this.contentPanel.removeChild(this.copperLabel);
        }

        this.goldLabel = NumberInputDialog.create(
                (byte) 0,
                background,
                20,
                0,
                0,
                0,
                7,
                11,
                59,
                200,
                60,
                11
        );
        this.silverLabel = NumberInputDialog.create(
                (byte) 0,
                background,
                20,
                0,
                0,
                0,
                7,
                11,
                59,
                221,
                60,
                11
        );
        this.copperLabel = NumberInputDialog.create(
                (byte) 0,
                background,
                20,
                0,
                0,
                0,
                7,
                11,
                174,
                221,
                60,
                11
        );
        this.goldLabel.setBackgroundColor(0xFFFFFFFF);
        this.goldLabel.setKeyHandler(GameUi.createEmptyPainter());
        NumberInputDialog gold = this.goldLabel;
        // GameData is created on first use, so the stats read below always come from an instance
        // even before any server data.
        if (GameData.instance == null) {
            GameData.instance = new GameData();
        }
        gold.setValue(GameData.instance.stats[8]);
        this.contentPanel.addChild(this.goldLabel);
        this.silverLabel.setKeyHandler(GameUi.createEmptyPainter());
        NumberInputDialog silver = this.silverLabel;
        if (GameData.instance == null) {
            GameData.instance = new GameData();
        }
        silver.setValue(GameData.instance.stats[9]);
        this.contentPanel.addChild(this.silverLabel);
        this.copperLabel.setKeyHandler(GameUi.createEmptyPainter());
        NumberInputDialog copper = this.copperLabel;
        if (GameData.instance == null) {
            GameData.instance = new GameData();
        }
        copper.setValue(GameData.instance.stats[10]);
        this.contentPanel.addChild(this.copperLabel);
        // Labels and icons are made unselectable so focus traversal skips them.
        this.goldLabel.setSelectable(false);
        this.silverLabel.setSelectable(false);
        this.copperLabel.setSelectable(false);
        ImageSource coinIcons = ImageCache.getImage(null, "zi7");
        // Icon cuts from zi7: two 33-wide pieces at x 0 and 34, and one 48-wide piece at x 68, all
        // 19 high.
        ImageItem img1 = new ImageItem(coinIcons, 0, 0, 33, 19);
        ImageItem img2 = new ImageItem(coinIcons, 34, 0, 33, 19);
        ImageItem img3 = new ImageItem(coinIcons, 68, 0, 48, 19);
        img1.setBounds(24, 196, 33, 19);
        img2.setBounds(24, 217, 33, 19);
        img3.setBounds(126, 217, 48, 19);
        img1.setSelectable(false);
        img3.setSelectable(false);
        img2.setSelectable(false);
        this.contentPanel.addChild(img1);
        this.contentPanel.addChild(img2);
        this.contentPanel.addChild(img3);
    }

    /**
     * Drops the bagWindow reference; handleInput also calls this when mask 4096 closes the screen.
     */
    @Override
    public final void onTick() {
        this.bagWindow = null;
    }

    @Override
    public final void onExit() {
    }

    @Override
    public final void draw(Painter g) {
    }

    /**
     * Events are tested in priority order: an open menu swallows them; side-panel hits are
     * re-enqueued as codes 2048 or 4096; an open item detail gets them next; then the action menu,
     * and finally tab and grid navigation. Every path consumes the event.
     */
    @Override
    public final void handleInput(Widget canvas, KeyEvent2 keys) {
        if (GameUi.menuShowing) {
            keys.consume();
        } else if (GameUi2.mainPanel != null && keys.hitsType10(GameUi2.mainPanel)) {
            // Side-panel hits become raw type-0 codes, so they follow the same path as masks 2048
            // and 4096, where 4096 closes the screen.
            KeyEvent2.enqueueRaw((byte) 0, 2048);
            keys.consume();
        } else if (GameUi2.altPanel != null && keys.hitsType10(GameUi2.altPanel)) {
            KeyEvent2.enqueueRaw((byte) 0, 4096);
            keys.consume();
        } else if (GameUi2.detailOpen) {
            if (GameUi2.handleInput(keys) == 1) {
                GameUi2.closeItemDetail();
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                GameData gameData = GameData.instance;
                int slot = this.pendingSlot;
                GameUi2.openItemDetail(gameData.slotItems[slot].getTooltip(), this);
                this.pendingSlot = 0;
            }
            keys.consume();
        } else {
            // While the action menu is enabled it owns all keys; it is disabled after any confirm
            // or after mask 4096, which hands control back to the grid branch.
            if (this.listView != null && this.listView.isEnabled()) {
                // The first hit on a row only highlights it. A second hit on the same row enqueues
                // 256, which together with 2048 makes up the confirm mask 2304.
                if (keys.hitsType10(this.listView)) {
                    int index = this.listView.selectedIndex();
                    if (index == this.selectedIndex) {
                        KeyEvent2
                                .enqueueRaw((byte) 0, 256);
                    } else {
                        this.selectedIndex = (byte) index;
                    }
                } else if (keys.hasKeyMask(2)) {
                    // If movePrevious returns true, the index is pinned to row 0; likewise a true
                    // moveNext pins it to the last row, actionCodes.length - 1.
                    if (this.listView.movePrevious()) {
                        this.listView.setIndex(0);
                    }
                    this.selectedIndex = (byte) this.listView.selectedIndex();
                } else if (keys.hasKeyMask(64)) {
                    if (this.listView.moveNext()) {
                        this.listView.setIndex(this.actionCodes.length - 1);
                    }
                    this.selectedIndex = (byte) this.listView.selectedIndex();
                } else {
                    // Runs the action of the highlighted row on the item in the right cell. For
                    // example, with actionCodes {0,1,3,4}, row 1 gives code 1, which sends an item
                    // query for that item's name.
                    if (keys.hasKeyMask(2304)) {
                        int index = this.listView.selectedIndex();
                        Item item = this.mapPanel.getRightCell().getItem();
                        switch (this.actionCodes[index]) {
                            case 0:
                                // View: opens the tooltip. For an item of main type below 18 whose
                                // category slot is already filled, it remembers that slot in
                                // pendingSlot and selects detail tab 7.
                                if (item != null) {
                                    GameUi2.openItemDetail(item.getTooltip(), this);
                                    if (item.getMainType() < 18) {
                                        if (GameData.instance == null) {
                                            GameData.instance = new GameData();
                                        }
                                        GameData gameData = GameData.instance;
                                        int category = item.getCategory();
                                        if (gameData.slotItems[category] != null) {
                                            this.pendingSlot = item.getCategory();
                                            GameUi2.setSelectedTab((byte) 7);
                                        }
                                    }
                                }
                                break;
                            case 1:
                                // Codes 1 to 3 each send a RoleItems message with the selected
                                // role id and a one-element key list holding the item name. Code 1
                                // uses sendItemQuery, code 2 command 28688 and code 3 command
                                // 28686. Each then shows the progress menu until the reply.
                                if (item != null) {
                                    RoleItemsBuilder builder = RoleItems.newBuilder();
                                    builder.roleId = AccountService.selectedIndex;
                                    builder.hasRoleId = true;
                                    Vector itemKeys = new Vector();
                                    itemKeys.addElement(item.getName());
                                    if (!builder.hasItemKeys) {
                                        builder.hasItemKeys = true;
                                    }
                                    builder.itemKeys = itemKeys;
                                    RoleItems roleItems = new RoleItems(builder);
                                    if (GameHub.owInstance == null) {
                                        GameHub.owInstance = new PacketSender2();
                                    }
                                    PacketSender2 sender = GameHub.owInstance;
                                    PacketSender2.sendItemQuery(AccountService.selectedIndex, roleItems);
                                    GameUi.getProgressMenu();
                                }
                                break;
                            case 2:
                                if (item != null) {
                                    RoleItemsBuilder builder = RoleItems.newBuilder();
                                    builder.roleId = AccountService.selectedIndex;
                                    builder.hasRoleId = true;
                                    Vector itemKeys = new Vector();
                                    itemKeys.addElement(item.getName());
                                    if (!builder.hasItemKeys) {
                                        builder.hasItemKeys = true;
                                    }
                                    builder.itemKeys = itemKeys;
                                    RoleItems roleItems = new RoleItems(builder);
                                    if (GameHub.owInstance == null) {
                                        GameHub.owInstance = new PacketSender2();
                                    }
                                    PacketSender2 sender = GameHub.owInstance;
                                    PacketDispatcher4.getInstance().sendMessage((short) 28688, roleItems);
                                    GameUi.getProgressMenu();
                                }
                                break;
                            case 3:
                                if (item != null) {
                                    RoleItemsBuilder builder = RoleItems.newBuilder();
                                    builder.roleId = AccountService.selectedIndex;
                                    builder.hasRoleId = true;
                                    Vector itemKeys = new Vector();
                                    itemKeys.addElement(item.getName());
                                    if (!builder.hasItemKeys) {
                                        builder.hasItemKeys = true;
                                    }
                                    builder.itemKeys = itemKeys;
                                    RoleItems roleItems = new RoleItems(builder);
                                    if (GameHub.owInstance == null) {
                                        GameHub.owInstance = new PacketSender2();
                                    }
                                    PacketSender2 sender = GameHub.owInstance;
                                    PacketDispatcher4.getInstance().sendMessage((short) 28686, roleItems);
                                    GameUi.getProgressMenu();
                                }
                                break;
                            // Code 4 (close) needs no work because the menu is disabled right
                            // after the switch.
                            default:
                                break;
                        }
                        this.listView.setEnabled(false);
                    } else if (keys.hasKeyMask(4096)) {
                        this.listView.setEnabled(false);
                    }
                }
            } else {
                // Type-10 events are tested by hit regions. Mask 131072 unregisters this screen
                // and leaves through scene 3, returning early after consuming.
                if (keys.getType() == 10) {
                    if (keys.hasKeyMask(131072)) {
                        Widget overlay = GameUi.getInstance().getOverlayCanvas();
                        if (overlay.eventHandlers != null) {
                            overlay.eventHandlers.removeElement(this);
                        }
                        SceneRouter.getInstance().navigate((byte) 3, true);
                        keys.consume();
                        return;
                    }
                    // A tab-strip hit resets selectedSlot, gives the strip focus and lets it
                    // process the pointer; landing on tab 1 leaves through scene 3.
                    if (keys.hitsType10(this.bagWindow)) {
                        this.selectedSlot = 0;
                        GameUi.getInstance().getOverlayCanvas().setPopup(this.bagWindow);
                        this.bagWindow.onPointer(keys);
                        if (this.bagWindow.selected == 1) {
                            Widget overlay = GameUi.getInstance().getOverlayCanvas();
                            if (overlay.eventHandlers != null) {
                                overlay.eventHandlers.removeElement(this);
                            }
                            SceneRouter.getInstance().navigate((byte) 3, true);
                        }
                    } else if (keys.hitsType10(this.titleText)) {
                        KeyEvent2.enqueueRaw((byte) 0, 1024);
                    } else if (keys.hitsType10(this.mapPanel)) {
                        GameUi.getInstance().getOverlayCanvas().setPopup(this.mapPanel);
                        int pointerPos = this.mapPanel.handleInput(canvas, keys);
                        if (this.mapPanel.mode == 0) {
                            if (this.selectedSlot != pointerPos && pointerPos > 0) {
                                this.selectedSlot = pointerPos;
                            } else {
                                Item item = this.mapPanel.getLeftItem();
                                if (item != null && item.getName().charAt(0) == 'B') {
                                    if (GameHub.owInstance == null) {
                                        GameHub.owInstance = new PacketSender2();
                                    }

                                    PacketSender2 sender = GameHub.owInstance;
                                    PacketDispatcher4.getInstance().sendMessage((short) 28756, null);
                                    GameUi.getProgressMenu();
                                }
                            }
                        } else if (this.cursorIndex != pointerPos) {
                            this.cursorIndex = pointerPos;
                        } else {
                            KeyEvent2
                                    .enqueueRaw((byte) 0, 256);
                        }
                    }
                } else if (keys.getType() == 0) {
                    // Mask 4096 closes the screen: it sets the connection state to 2, drops
                    // bagWindow, hands input back to the main canvas and unregisters from the
                    // overlay.
                    if (keys.hasKeyMask(4096)) {
                        ConnectionManager connection = ConnectionManager.getInstance();
                        connection
                                .setState((byte) 2);
                        this.onTick();
                        GameUi.getInstance().getMainCanvas().setEnabled(true);
                        GameUi.getInstance().getOverlayCanvas().setEnabled(false);
                        Widget overlay = GameUi.getInstance().getOverlayCanvas();
                        if (overlay.eventHandlers != null) {
                            overlay.eventHandlers.removeElement(this);
                        }
                    } else if (keys.hasKeyMask(1024)) {
                        if (GameHub.owInstance == null) {
                            GameHub.owInstance = new PacketSender2();
                        }
                        PacketSender2 sender = GameHub.owInstance;

                        PacketDispatcher4.getInstance().sendMessage((short) 28752, null);
                        GameUi.getProgressMenu();
                    } else {
                        Window root = this.bagWindow.getRoot();
                        Widget popup = root.getPopup();

                        // With focus on the tabs, mask 32 advances the tab and leaves through
                        // scene 3, and mask 64 moves focus into the grid at left cell 0 in mode 0.
                        if (popup == this.bagWindow) {
                            if (keys.hasKeyMask(32)) {
                                this.bagWindow.selectNext();
                                Widget overlay = GameUi.getInstance().getOverlayCanvas();
                                if (overlay.eventHandlers != null) {
                                    overlay.eventHandlers.removeElement(this);
                                }
                                SceneRouter.getInstance().navigate((byte) 3, true);
                            } else if (keys.hasKeyMask(64)) {
                                root.setPopup(this.mapPanel);
                                this.selectedSlot = 0;
                                InventoryPanel panel = this.mapPanel;
                                int slot = this.selectedSlot;
                                panel.leftGrid.selectCell((byte) slot);
                                panel.selectedIndex = slot;
                                this.mapPanel.setMode((byte) 0);
                            }
                        } else if (popup == this.mapPanel || popup instanceof ItemSlot) {
                            if (keys.hasKeyMask(2)) {
                                if (this.mapPanel.mode == 1) {
                                    if (this.mapPanel.handleInput(canvas, keys) == -2) {
                                        this.mapPanel.setMode((byte) 0);
                                    }
                                } else {
                                    GameUi.getInstance().getOverlayCanvas().setPopup(this.bagWindow);
                                    this.selectedSlot = 0;
                                }
                            } else if (keys.hasKeyMask(64)) {
                                this.mapPanel.handleInput(canvas, keys);
                            } else if (keys.hasKeyMask(4)) {
                                if (this.mapPanel.mode == 0) {
                                    int item = this.mapPanel.handleInput(canvas, keys);
                                    if (item > 0) {
                                        this.selectedSlot = item;
                                    }
                                } else {
                                    int item = this.mapPanel.handleInput(canvas, keys);
                                    if (item > 0) {
                                        this.cursorIndex = item;
                                    }
                                }
                            } else if (keys.hasKeyMask(32)) {
                                if (this.mapPanel.mode == 0) {
                                    int item = this.mapPanel.handleInput(canvas, keys);
                                    if (item > 0) {
                                        this.selectedSlot = item;
                                    }
                                } else {
                                    int item = this.mapPanel.handleInput(canvas, keys);
                                    if (item > 0) {
                                        this.cursorIndex = item;
                                    }
                                }
                            } else if (keys.hasKeyMask(2304) && popup instanceof ItemSlot) {
                                if (this.mapPanel.mode == 1) {
                                    if (this.mapPanel.getRightCell().getItem() != null) {
                                        this.buildActionMenu();
                                    }
                                } else if (this.mapPanel.mode == 0) {
                                    Item item = this.mapPanel.getLeftItem();
                                    if (item != null && item.getName().charAt(0) == 'B') {
                                        if (GameHub.owInstance == null) {
                                            GameHub.owInstance = new PacketSender2();
                                        }
                                        PacketSender2 sender = GameHub.owInstance;

                                        PacketDispatcher4.getInstance().sendMessage((short) 28756, null);
                                        GameUi.getProgressMenu();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Reached by every branch of the else block, so navigation keys never propagate
            // further.
            keys.consume();
        }
    }

    /**
     * Category index into GameData.slotItems; it is kept between the view action and the detail
     * view returning 1.
     */
    private int pendingSlot;

    /**
     * Builds the action menu for the right-cell item. View comes first, then equip if the main
     * type is below 18, then use if flag Integer.MIN_VALUE is set, then drop and close. For
     * example, an item of type 20 with the flag gets codes {0,2,3,4} and the labels 查看, 使用, 丢弃,
     * 关闭.
     */
    private void buildActionMenu() {
        ItemSlot itemSlot = this.mapPanel.getRightCell();
        if (itemSlot != null) {
            Item item = itemSlot.getItem();
            Vector options = new Vector(5, 1);
            if (item.getMainType() < 18) {
                options.addElement(menuLabels[1]);
            }
            if (item.hasFlag(Integer.MIN_VALUE)) {
                options.addElement(menuLabels[2]);
            }
            // Three fixed entries (view, drop, close) plus the optional ones, so the length is 3
            // to 5.
            this.actionCodes = new byte[options.size() + 3];
            this.actionCodes[0] = ACTION_VIEW;
            int size = options.size();
            int idx = 1;
            for (int optionIndex = 0; optionIndex < size; optionIndex++) {
                String label = (String) options.elementAt(optionIndex);
                // 按引用比较, 找出标签对应的操作码
                for (int code = 1; code < menuLabels.length; code++) {
                    if (label == menuLabels[code]) {
                        this.actionCodes[idx] = (byte) code;
                        idx++;
                        break;
                    }
                }
            }
            // idx now points just past the last optional code, so drop and close always fill the
            // final two slots.
            this.actionCodes[idx] = ACTION_DROP;
            this.actionCodes[idx + 1] = ACTION_CLOSE;
            // Labels are read back through the codes, so the row text always matches the action
            // the row runs.
            String[] labels = new String[this.actionCodes.length];
            for (int labelIndex = 0; labelIndex < labels.length; labelIndex++) {
                labels[labelIndex] = menuLabels[this.actionCodes[labelIndex]];
            }

            // The menu opens just below the cell: x is the parent's x plus the cell's x, and y is
            // both y values plus 16.
            int x = itemSlot.getParent().x + itemSlot.x;
            int parentY = itemSlot.getParent().y;
            int h = itemSlot.y + parentY + 16;
            // The last two arguments both come from the font height, one at twice its value and
            // one at its value.
            int rowHeight = GameScreen2.fontHeight * 2;
            int visibleRows = GameScreen2.fontHeight;
            this.listView = DialogFactory.createListMenu(labels, null, x, h, rowHeight, visibleRows);
            Widget menu = this.listView;
            // The menu's handler list gets this screen, and the highlight starts on row 0 (view).
            if (menu.eventHandlers == null) {
                menu.eventHandlers = new Vector();
            }
            menu.eventHandlers.addElement(this);
            this.selectedIndex = 0;
        }
    }

    /**
     * Commands 28679, 28681 and 28753 refill the left grid from GameData.bag, refresh the right
     * cells and coin labels, and hide the progress menu; any other command is ignored.
     */
    @Override
    public final void onValueChanged(AbstractMessage message, short command) {
        switch (command) {
            case 28679:
            case 28681:
            case 28753: {
                InventoryPanel panel = this.mapPanel;
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }

                panel.fillLeftCells(GameData.instance.bag);
                this.mapPanel.refreshRightCells();
                this.buildCoinLabels();
                GameUi.hideProgress();
                // 28753 also moves the grid to mode 1 with the restored selection, clears right
                // cell 0, marks the right cell and gives it focus, and resets cursorIndex.
                if (command == 28753) {
                    this.mapPanel.selectedIndex = this.selectedSlot;
                    GameUi.getInstance().getOverlayCanvas().setPopup(this.mapPanel);
                    this.mapPanel.setMode((byte) 1);
                    this.mapPanel.clearRightCell(0);
                    ItemSlot rightCell = this.mapPanel.getRightCell();
                    rightCell.setFlagged(true);
                    GameUi.getInstance().getOverlayCanvas().setPopup(rightCell);
                    this.cursorIndex = 0;
                }

                // Only the panel's area is marked for repaint.
                GameScreen2.addDirtyRect(this.mapPanel.x, this.mapPanel.y, this.mapPanel.width, this.mapPanel.getHeight());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reacts only while a dialog is showing: action 1 or 2 sends the request and closes the
     * dialog, action 0 just closes it, and other values do nothing.
     */
    @Override
    public final void onAction(Window source, int action, String s) {
        if (GameUi.isDialogShowing()) {
            if (action == 1 || action == 2) {
                // 发送请求
                sendRequest();
                GameUi.hideDialog();
                return;
            }

            if (action == 0) {
                GameUi.hideDialog();
            }
        }
    }

    /**
     * Sends command 28756 with no body, the same request the 'B' item path makes, then shows the
     * progress menu until the reply.
     */
    private static void sendRequest() {
        if (GameHub.owInstance == null) {
            GameHub.owInstance = new PacketSender2();
        }

        PacketSender2 sender = GameHub.owInstance;

        PacketDispatcher4.getInstance().sendMessage((short) 28756, null);
        GameUi.getProgressMenu();
    }
}
