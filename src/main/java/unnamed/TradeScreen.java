/*
 * Runs a two-player trade window driven by server packets and local input. The opening packet
 * stores the session id; readResponse and loadItems decode both offers into staging vectors;
 * onEnter builds the widgets and picks the own side; applyItems then fills the slot grids.
 * handleInput moves focus through slots, money fields and buttons, opens the item picker or detail
 * view for the own side, and sends offer, confirm or close packets. The ready flags from the last
 * update decide which side may be edited or focused, and onTick tears everything down.
 */
package unnamed;

import com.shuShan.GameMidlet;

import java.util.Vector;

/**
 * Trade screen between two players.
 * Received: 0x5801 opens the window, 0x5803 updates both offers,
 * 0x5805 and 0x5807 close it.
 * Sent: 0x5802 own offer, 0x5804 when both sides are ready, 0x5806 on close.
 * Left/right halves show each player's items and money.
 */
public final class TradeScreen extends AbstractState implements ItemEventListener, InputHandler2, PacketHandler, Updatable {

    /** Screen state constant for trade mode */
    private static final int TRADE_MODE = 101;

    /** Trade window panel */
    private Window panel;
    /** Left half of the window */
    private ScrollPanel2 leftPanel;
    /** Right half of the window */
    private ScrollPanel2 rightPanel;
    /** Item cells of each side, in a 2x2 grid */
    private ItemSlot[] leftButtons = new ItemSlot[4];
    /**
     * Index i sits at column i % 2 and row i / 2, so 0 and 1 form the top row and 2 and 3 the
     * bottom row; slot positions received from the server index straight into these arrays.
     */
    private ItemSlot[] rightButtons = new ItemSlot[4];

    /** Money field of the left player */
    private NumberInputDialog leftNumeric;
    /** Money field of the right player */
    private NumberInputDialog rightNumeric;

    /** Close button */
    private Label closeButton;
    /** Action button on the own side */
    private ActionPanel actionButton;
    /** Ready status sprite overlays */
    private ImageItem leftStatus;
    /**
     * Created lazily by the first update that marks the other player ready, and reattached to its
     * half whenever its parent is no longer that half.
     */
    private ImageItem rightStatus;

    /** Singleton instance */
    public static TradeScreen instance;

    /** Item picker opened on an empty own slot */
    private ItemSelectDialog cardPicker;
    /** Whether card picker is active */
    private boolean pickerActive;

    /** Currently focused side: 0=left, 1=right */
    private byte reviseType;
    /** Own side, fixed when the window is built */
    private byte currentSide;

    /** Focused button index within current side */
    private byte selectedIndex;

    // -- Protocol fields --

    /** Trade session id */
    private int requestId;
    /** Requesting player id */
    private int itemKind;
    /** Responding player id */
    private int stamp;

    /** Left player name */
    private String leftTitle;
    /** Right player name */
    private String rightTitle;

    /** Left player items */
    private Vector leftItems;
    /** Left player item slot positions */
    private Vector leftSlots;
    /** Right player items */
    private Vector rightItems;
    /** Right player item slot positions */
    private Vector rightSlots;

    /** Left player trade money */
    private int leftValue;
    /** Right player trade money */
    private int rightValue;

    /** Trade status of the left player */
    private byte leftFlag;
    /** Trade status of the right player */
    private byte rightFlag;

    /**
     * Create trade screen and set initial state to trade mode.
     */
    public TradeScreen() {
        // Starting in state 101 lets onEnter build the window; onEnter then switches to 102, the
        // only state in which handleInput acts.
        currentState = TRADE_MODE;
    }

    /**
     * Release the singleton instance.
     */
    public static void releaseInstance() {
        // Teardown runs through onTick before the reference is dropped, so an open picker and item
        // detail are closed as well.
        if (instance != null) {
            instance.onTick();
            instance = null;
        }
    }

    /**
     * Parse and store trade items from an ItemTable.
     * @param itemList parsed item list
     * @param side 0=left (requester), 1=right (responder)
     */
    private void loadItems(ItemTable itemList, int side) {
        // Side 0 fills the left staging vectors and money, and any other value fills the right
        // ones; both branches follow the same steps.
        if (side == 0) {
            if (itemList.getItemValues() != null) {
                int count = itemList.getItemValues().size();
                // Vectors are allocated lazily and only when at least one item arrives; an
                // existing pair is reused and emptied instead, which keeps items and positions
                // index-aligned.
                if (count > 0 && leftItems == null) {
                    leftItems = new Vector(5, 3);
                    leftSlots = new Vector(5, 3);
                }
                if (leftItems != null) {
                    leftItems.removeAllElements();
                    leftSlots.removeAllElements();

                    for (int i = 0; i < count; i++) {
                        // Each entry is a serialized item; the entry at the same index in
                        // getPosition is its slot, later read back as an Integer by applyItems.
                        Item item = Item.parse(((ByteString) itemList.getItemValues().elementAt(i)).toByteArray());
                        leftItems.addElement(item);
                        leftSlots.addElement(itemList.getPosition().elementAt(i));
                    }
                }
            }
            // Money is stored even when the item list is null, so an update that carries no items
            // still refreshes the amount.
            leftValue = itemList.getMoney();
        } else {
            if (itemList.getItemValues() != null) {
                int count = itemList.getItemValues().size();
                if (count > 0 && rightItems == null) {
                    rightItems = new Vector(5, 3);
                    rightSlots = new Vector(5, 3);
                }
                if (rightItems != null) {
                    rightItems.removeAllElements();
                    rightSlots.removeAllElements();

                    for (int i = 0; i < count; i++) {
                        Item item = Item.parse(((ByteString) itemList.getItemValues().elementAt(i)).toByteArray());
                        rightItems.addElement(item);
                        rightSlots.addElement(itemList.getPosition().elementAt(i));
                    }
                }
            }
            // Mirrors the left branch: the amount is kept even when no item list arrived.
            rightValue = itemList.getMoney();
        }
    }

    /**
     * Apply stored items to button grids.
     * Uses slot positions to place items correctly.
     */
    private void applyItems() {
        // Only sides that received items since the last call are touched; it needs the slot arrays
        // that onEnter creates.
        if (leftItems != null) {
            // Clear all buttons
            for (int i = 0; i < leftButtons.length; i++) {
                // Clearing first removes items the other player took off; slots not named in this
                // update end up empty.
                leftButtons[i].setItem((Item) null);
            }
            int count = leftItems.size();
            for (int i = 0; i < count; i++) {
                Item item = (Item) leftItems.elementAt(i);
                // The position must be 0 to 3; for example, items at positions [1, 3] land in the
                // top-right and bottom-right cells.
                int slot = ((Integer) leftSlots.elementAt(i)).intValue();
                leftButtons[slot].setItem(item);
            }
            // Nulling the staging vector marks the data as consumed, so a later call with no new
            // update leaves this grid alone.
            leftItems = null;
        }
        if (rightItems != null) {
            for (int i = 0; i < rightButtons.length; i++) {
                rightButtons[i].setItem((Item) null);
            }
            int count = rightItems.size();
            for (int i = 0; i < count; i++) {
                Item item = (Item) rightItems.elementAt(i);
                int slot = ((Integer) rightSlots.elementAt(i)).intValue();
                rightButtons[slot].setItem(item);
            }
            rightItems = null;
        }
    }

    /**
     * Show the other side's money when its status is set.
     */
    private void refreshNumbers() {
        // Only the other player's field is overwritten, and only once that player is marked ready
        // with flag 1; the own field keeps whatever the user typed.
        if (currentSide == 0) {
            if (rightFlag == 1) {
                rightNumeric.setValue(rightValue);
            }
        } else {
            if (leftFlag == 1) {
                leftNumeric.setValue(leftValue);
            }
        }
    }

    /**
     * Parse a TradeRequest into trade display data.
     * Stores ids, names, items, money and status of both players.
     * @param msg the shop request message
     */
    private void readResponse(TradeRequest msg) {
        // The requester always maps to the left half and the responder to the right, whichever of
        // them is the local player.
        try {
            itemKind = msg.getRequestPlayerID();
            leftTitle = msg.getRequestPlayerName();
            if (msg.getRequestPlayerTradeItem() != null) {
                // The item table arrives as bytes and is decoded here; a parse failure jumps to
                // the catch, so fields read before it are updated and the rest keep their old
                // values.
                loadItems(ItemTable.parseFrom(msg.getRequestPlayerTradeItem().getBytes()), 0);
            }
            // Elsewhere in this class a status of 1 counts as ready, and values of 0 or below
            // leave the own side editable.
            leftFlag = (byte) msg.getRequestPlayerTradeStatus();
            stamp = msg.getResponsePlayerID();
            rightTitle = msg.getResponsePlayerName();
            if (msg.getResponsePlayerTradeItem() != null) {
                loadItems(ItemTable.parseFrom(msg.getResponsePlayerTradeItem().getBytes()), 1);
            }
            rightFlag = (byte) msg.getResponsePlayerTradeStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clean up all trade widgets and free memory.
     */
    @Override
    public final void onTick() {
        if (panel != null) {
            panel.setEnabled(false);
        }

        // Release the button label image
        ImageCache.releaseImage("zi4");
        
        // Clear parsed item data
        leftItems = null;
        // Staged offers are dropped, so a later applyItems call has nothing to place.
        rightItems = null;

        if (leftPanel != null) {
            leftPanel.removeAllChildren();
        }

        leftPanel = null;
        if (rightPanel != null) {
            rightPanel.removeAllChildren();
        }

        rightPanel = null;
        if (panel != null) {
            panel.removeAllChildren();
        }

        panel = null;
        
        // The slot arrays themselves are released, so handleInput, applyItems and sendUpdate must
        // not run after this teardown.
        leftButtons = null;
        rightButtons = null;

        // An open picker is closed through the static ItemSelectDialog.close before its reference
        // is cleared.
        if (pickerActive) {
            ItemSelectDialog.close();
            pickerActive = false;
        }

        cardPicker = null;
        
        // Also closes an item detail view that is still open from this screen.
        if (GameUi2.detailOpen) {
            GameUi2.closeItemDetail();
        }
    }

    /**
     * No-op exit handler.
     */
    @Override
    public final void onExit() {
    }

    /**
     * Build trade window UI: left/right panels with item buttons,
     * money fields, close/action buttons.
     */
    @Override
    public final void onEnter() {
        // Only state 101 builds the window; once it finishes the state is 102, so a second call
        // does nothing.
        switch (currentState) {
            case TRADE_MODE:
                GameUi2.closeItemDetail();
                // The window and its event registration are created once; later builds reuse the
                // window and only replace its children.
                if (panel == null) {
                    panel = new Window();
                    // The window is 216 wide and 146 plus one text line tall; with a 16-pixel font
                    // it is 216 by 162 at (12, 76).
                    panel.setBounds(12, 76, 216, 146 + GameScreen2.fontHeight);

                    FrameBorder borderStyle = GameUi2.createIconButtonA();
                    borderStyle.setSizeTiles(panel.width, panel.getHeight());
                    borderStyle.backgroundColor = 4203552;
                    panel.setKeyHandler(borderStyle);

                    // Receive the panel's input events
                    if (panel.eventHandlers == null) {
                        panel.eventHandlers = new Vector();
                    }
                    // Registering this screen routes the window's events to handleInput; doing it
                    // inside the null check keeps it from being added twice.
                    panel.eventHandlers.addElement(this);
                }

                panel.removeAllChildren();
                panel.setEnabled(true);

                // Left and right halves of the window
                if (leftPanel == null) {
                    leftPanel = new ScrollPanel2();
                    // The halves split the 216-pixel width at x 108; the font-height strip below y
                    // 146 belongs to neither half.
                    leftPanel.setBounds(0, 0, 108, 146);
                    panel.addChild(leftPanel);
                }
                if (rightPanel == null) {
                    rightPanel = new ScrollPanel2();
                    rightPanel.setBounds(108, 0, 108, 146);
                    panel.addChild(rightPanel);
                }

                leftPanel.removeAllChildren();
                rightPanel.removeAllChildren();

                // Create 4 trade item buttons per side in 2x2 grid
                for (int i = 0; i < 4; i++) {
                    // With a 32-pixel pitch and 28-pixel cells, i = 3 lands at (63, 59) on the
                    // left and (174, 59) on the right; i = 0 lands at (31, 27) and (142, 27).
                    leftButtons[i] = new ItemSlot("req_" + i);
                    leftButtons[i].setBounds(
                        (i % 2) * 32 + 31, (i / 2) * 32 + 27, 28, 28);
                    leftButtons[i].initListeners();
                    panel.addChild(leftButtons[i]);

                    rightButtons[i] = new ItemSlot("res_" + i);
                    rightButtons[i].setBounds(
                        (i % 2) * 32 + 142, (i / 2) * 32 + 27, 28, 28);
                    rightButtons[i].initListeners();
                    panel.addChild(rightButtons[i]);
                }

                // Money fields (left and right)
                ImageSource numImage = ImageCache.getImage(null, "numImage");
                // Both money fields share the numImage sprite and differ only in the argument 23
                // versus 133, matching the left and right halves.
                leftNumeric = NumberInputDialog.create(
                    (byte) 0, numImage, 6,
                    5, 0, 0, 5,
                    7, 23, 96, 65, 18);
                // Amounts decoded before the build, such as those in the opening packet, are shown
                // right away.
                leftNumeric.setValue(leftValue);
                leftNumeric.setKeyHandler(
                    GameUi2.createEmptyButton(6832695, 6832695));
                leftNumeric.setPointerHandler(
                    GameUi2.createEmptyButton(2838666, 2838666));
                panel.addChild(leftNumeric);

                rightNumeric = NumberInputDialog.create(
                    (byte) 0, numImage, 6,
                    5, 0, 0, 5,
                    7, 133, 96, 65, 18);
                rightNumeric.setValue(rightValue);
                rightNumeric.setKeyHandler(
                    GameUi2.createEmptyButton(6832695, 6832695));
                rightNumeric.setPointerHandler(
                    GameUi2.createEmptyButton(2838666, 2838666));
                panel.addChild(rightNumeric);

                // Centres one text line on y 15; a 16-pixel font gives labelY 7.
                int labelY = 15 - GameScreen2.fontHeight / 2;

                // Left player name label (centered at x 53)
                Label leftLabel = new Label(leftTitle);
                // The width is measured from the label text so the name centres on x 53; a
                // 40-pixel name starts at x 33.
                int leftNameW = GameScreen2.font.stringWidth(
                    leftLabel.getText());
                leftLabel.setBounds(
                    53 - leftNameW / 2, labelY,
                    leftNameW, GameScreen2.fontHeight);
                leftLabel.setForegroundColor(12254976);
                leftLabel.textVisible = true;

                panel.addChild(leftLabel);

                // Right player name label (centered at x 163)
                Label rightLabel = new Label(rightTitle);
                int rightNameW = GameScreen2.font.stringWidth(
                    rightLabel.getText());
                rightLabel.setBounds(
                    163 - rightNameW / 2, labelY,
                    rightNameW, GameScreen2.fontHeight);
                rightLabel.setForegroundColor(12254976);
                rightLabel.textVisible = true;

                panel.addChild(rightLabel);

                // Close button (horizontally centered, 3 Chinese chars wide)
                closeButton = new Label("\u5173\u95ed", 3);
                // Centred horizontally with its bottom 5 pixels above the window's bottom edge;
                // with a 12-pixel glyph width it spans x 90 to 126, and its top is at height minus
                // 26.
                closeButton.setBounds(
                    (panel.width - GameScreen2.chineseWidth * 3) >> 1,
                    panel.getHeight() - 5 - 21,
                    GameScreen2.chineseWidth * 3, 21);

                // The B style goes in as key handler and the A style as pointer handler, the same
                // pairing used for the action button below.
                FrameBorder closeBtnStyle = GameUi2.createSideButtonB();
                closeBtnStyle.setSize(closeButton.width);
                closeButton.setKeyHandler(closeBtnStyle);
                closeButton.setForegroundColor(16777215);
                closeButton.textVisible = true;

                FrameBorder closePressedStyle = GameUi2.createSideButtonA();
                closePressedStyle.setSize(closeButton.width);
                closeButton.setPointerHandler(closePressedStyle);

                panel.addChild(closeButton);

                // Action button (positioned by own side)
                ImageSource actionImg = ImageCache.getImage(null, "zi4");
                // The action button first shows a 49 by 14 region at the top of the zi4 image; an
                // update that marks the own side ready swaps it for the region at y 84.
                actionButton = new ActionPanel(actionImg, 0, 0, 49, 14);
                actionButton.setAlignment(17);

                // Own side is the left one when the requesting player id matches
                if (itemKind == AccountService.selectedIndex) {
                    reviseType = 0;
                } else {
                    reviseType = 1;
                }

                // currentSide stays fixed for the session while reviseType follows focus between
                // the halves; both start on the own side, which is left when the requester id
                // equals AccountService.selectedIndex.
                currentSide = reviseType;

                // Position action button on own side
                if (reviseType == 0) {
                    // Focus starts on the own top-left slot, and only the own money field has show
                    // called with this screen passed in; the other field just displays values.
                    leftButtons[0].setFlagged(true);
                    leftNumeric.show(9, GameMidlet.display, this);
                    panel.setPopup(leftButtons[0]);
                    // The action button sits under the own grid at y = fontHeight + 101, at x 20
                    // on the left or 142 on the right.
                    actionButton.setBounds(
                        20, GameScreen2.fontHeight + 96 + 5, 59, 22);
                } else {
                    rightButtons[0].setFlagged(true);
                    rightNumeric.show(9, GameMidlet.display, this);
                    panel.setPopup(rightButtons[0]);
                    actionButton.setBounds(
                        142, GameScreen2.fontHeight + 96 + 5, 59, 22);
                }

                actionButton.setAlignment(3);

                FrameBorder actionStyle = GameUi2.createSideButtonB();
                actionStyle.setSize(actionButton.width);
                // The normal style is assigned to the listener field directly, unlike the close
                // button, which gets it through setKeyHandler.
                actionButton.listener = actionStyle;

                FrameBorder actionPressedStyle = GameUi2.createSideButtonA();
                actionPressedStyle.setSize(actionButton.width);
                actionButton.setPointerHandler(actionPressedStyle);

                panel.addChild(actionButton);
                // handleInput only acts in state 102, so input is ignored until this line has run.
                setState((byte) 102, true);
                break;
            default:
                break;
        }
    }

    /**
     * No-op panel action handler.
     */
    @Override
    public final void onAction(Window panel, int actionId, String label) {
    }

    /**
     * Handle input while the trade window is shown (state 102).
     * Taps on the close, action, money and item widgets are turned into
     * key events; key masks move the focus between the widgets, select
     * opens the item detail or the item picker, 4096 cancels the trade.
     *
     * @param parent widget that fired the event
     * @param event the input event (consumed here)
     */
    @Override
    public final void handleInput(Widget parent, KeyEvent2 event) {
        // An open game menu swallows all input for this screen.
        if (GameUi.menuShowing) {
            event.consume();
            return;
        }

        // While the item detail is open it gets the event first; only results 1 and 2 close it,
        // and any other result leaves it open.
        if (GameUi2.detailOpen) {
            int tabResult = GameUi2.handleInput(event);
            // Result 1 writes into the own grid at selectedIndex: the picker's chosen item when
            // the picker is open, otherwise null, which empties a slot whose detail was opened
            // from the grid.
            if (tabResult == 1) {
                GameUi2.closeItemDetail();
                Item selected = null;
                if (pickerActive) {
                    selected = ItemSelectDialog.getSelectedSlot().getItem();
                }
                if (currentSide == 0) {
                    leftButtons[selectedIndex].setItem(selected);
                } else {
                    rightButtons[selectedIndex].setItem(selected);
                }
                ItemSelectDialog.close();
                pickerActive = false;
            } else if (tabResult == 2) {
                ItemSelectDialog.close();
                pickerActive = false;
            }
            event.consume();
            return;
        }

        if (currentState == 102) {
            // Card picker open: forward the event to it
            if (pickerActive) {
                // Going by the branches below, 256 means an item was chosen and 4096 that the
                // picker was dismissed; any other result keeps the picker open.
                int pickerResult = cardPicker.handleInput(parent, event);
                if (pickerResult == 256) {
                    // Picked an item -> check if item is already listed
                    Item clicked = ItemSelectDialog.getSelectedSlot().getItem();
                    // Duplicates are found by reference, so an Item object already in one of the
                    // own four slots is refused with a message instead of opening its detail.
                    boolean available = true;

                    if (currentSide == 0) {
                        for (int i = 0; i < 4; i++) {
                            if (leftButtons[i].getItem() == clicked) {
                                available = false;
                                break;
                            }
                        }
                    } else {
                        for (int i = 0; i < 4; i++) {
                            if (rightButtons[i].getItem() == clicked) {
                                available = false;
                                break;
                            }
                        }
                    }

                    if (available) {
                        if (clicked != null) {
                            GameUi2.openItemDetail(clicked.getTooltip(), this);
                            // This path sets tab 4, while a filled own slot opens the detail with
                            // tab 5; the later result 1 stores the picked item.
                            GameUi2.setSelectedTab((byte) 4);
                        }
                    } else {
                        ConnectionManager.getInstance().showDialog(
                            true, "该物品已在架上。");
                    }
                } else if (pickerResult == 4096) {
                    // Close picker, return to trade panel
                    pickerActive = false;
                    ItemSelectDialog.close();
                }
                event.consume();
                return;
            }

            // -- Close button --
            if (event.hitsType10(closeButton)) {
                // Taps are turned into raw key codes so they pass through the key branches below:
                // 4096 leads to closing, 256 to selecting the focused widget.
                KeyEvent2.enqueueRaw((byte) 0, 4096);

            // -- Action button --
            } else if (event.hitsType10(actionButton)) {
                // Focus moves to the action button before the select code is queued, so the queued
                // select acts on it.
                panel.setPopup(actionButton);
                KeyEvent2.enqueueRaw((byte) 0, 256);

            // -- Money field press -> open number input --
            } else if (event.hitsType10(leftNumeric)
                    || event.hitsType10(rightNumeric)) {
                KeyEvent2.enqueueRaw((byte) 0, 256);
                event.consume();
                return;

            // -- Screen tap check all item buttons --
            } else if (event.hitsType10(parent)) {
                // A tap on a slot points reviseType and selectedIndex at that side and cell, then
                // queues a select; a tap that misses every slot does nothing more.
                for (int i = 0; i < 4; i++) {
                    if (event.hitsType10(leftButtons[i])) {
                        reviseType = 0;
                        selectedIndex = (byte) i;
                        KeyEvent2.enqueueRaw((byte) 0, 256);
                        event.consume();
                        return;
                    }
                    if (event.hitsType10(rightButtons[i])) {
                        reviseType = 1;
                        selectedIndex = (byte) i;
                        KeyEvent2.enqueueRaw((byte) 0, 256);
                        event.consume();
                        return;
                    }
                }

            // -- Move focus down --
            } else if (event.hasKeyMask(64)) {
                // Going down runs top row, bottom row, own money field, action button, close
                // button; on the other player's grid focus stops at the bottom row.
                Widget popup = ((Window) parent).getPopup();

                if (reviseType == 0) {
                    if (popup instanceof ItemSlot) {
                        // Indices 0 and 1 are the top row, so adding 2 moves straight down, for
                        // example from 1 to 3.
                        if (selectedIndex < 2) {
                            // Top row -> bottom row (same side)
                            leftButtons[selectedIndex].setFlagged(false);
                            selectedIndex += 2;
                            leftButtons[selectedIndex].setFlagged(true);
                        } else if (currentSide == reviseType) {
                            // Bottom row -> money field
                            leftButtons[selectedIndex].setFlagged(false);
                            // The own money field is reached only from the own grid, because
                            // currentSide must equal the focused side.
                            panel.setPopup(leftNumeric);
                        }
                    } else if (popup == leftNumeric) {
                        if (currentSide == reviseType) {
                            panel.setPopup(actionButton);
                        }
                    } else if (popup == actionButton) {
                        closeButton.setFlagged(true);
                        panel.setPopup(closeButton);
                    }
                } else {
                    if (popup instanceof ItemSlot) {
                        if (selectedIndex < 2) {
                            rightButtons[selectedIndex].setFlagged(false);
                            selectedIndex += 2;
                            rightButtons[selectedIndex].setFlagged(true);
                        } else if (currentSide == reviseType) {
                            rightButtons[selectedIndex].setFlagged(false);
                            panel.setPopup(rightNumeric);
                        }
                    } else if (popup == rightNumeric) {
                        if (currentSide == reviseType) {
                            panel.setPopup(actionButton);
                        }
                    } else if (popup == actionButton) {
                        closeButton.setFlagged(true);
                        panel.setPopup(closeButton);
                    }
                }

            // -- Move focus up --
            } else if (event.hasKeyMask(2)) {
                // Going up reverses the chain: close to action, action to the own money field,
                // money field to slot 0 of its side; slots move only from the bottom row to the
                // top.
                Widget popup = ((Window) parent).getPopup();

                if (popup instanceof ItemSlot) {
                    if (selectedIndex > 1) {
                        if (reviseType == 0) {
                            leftButtons[selectedIndex].setFlagged(false);
                            // Subtracting 2 moves up one row, for example from 2 to 0.
                            selectedIndex -= 2;
                            leftButtons[selectedIndex].setFlagged(true);
                        } else {
                            rightButtons[selectedIndex].setFlagged(false);
                            selectedIndex -= 2;
                            rightButtons[selectedIndex].setFlagged(true);
                        }
                    }
                } else if (popup == actionButton) {
                    if (currentSide == 0) {
                        panel.setPopup(leftNumeric);
                    } else if (currentSide == 1) {
                        panel.setPopup(rightNumeric);
                    }
                } else if (popup == closeButton) {
                    actionButton.setFlagged(true);
                    panel.setPopup(actionButton);
                } else if (popup == leftNumeric) {
                    panel.setPopup(leftButtons[0]);
                    selectedIndex = 0;
                    leftButtons[selectedIndex].setFlagged(true);
                } else if (popup == rightNumeric) {
                    panel.setPopup(rightButtons[0]);
                    selectedIndex = 0;
                    rightButtons[selectedIndex].setFlagged(true);
                }

            // -- LEFT: move focus left --
            } else if (event.hasKeyMask(4)) {
                // Left steps through indices in order, so from 2 it goes to 1 on the row above; at
                // index 0 of the right grid it crosses to left slot 0.
                Widget popup = ((Window) parent).getPopup();

                if (popup instanceof ItemSlot) {
                    if (reviseType == 0) {
                        if (selectedIndex > 0) {
                            leftButtons[selectedIndex].setFlagged(false);
                            selectedIndex--;
                            leftButtons[selectedIndex].setFlagged(true);
                        }
                    } else if (selectedIndex > 0) {
                        rightButtons[selectedIndex].setFlagged(false);
                        selectedIndex--;
                        rightButtons[selectedIndex].setFlagged(true);
                    } else if (currentSide == 0) {
                        rightButtons[selectedIndex].setFlagged(false);
                        selectedIndex = 0;
                        reviseType = 0;
                        leftButtons[selectedIndex].setFlagged(true);
                        panel.setPopup(leftButtons[selectedIndex]);
                    } else if (leftFlag == 1) {
                        rightButtons[selectedIndex].setFlagged(false);
                        selectedIndex = 0;
                        reviseType = 0;
                        leftButtons[selectedIndex].setFlagged(true);
                        panel.setPopup(leftButtons[selectedIndex]);
                    }
                } else if (popup == leftNumeric) {
                    // From the left money field, focus goes to left slot 0 under the same
                    // own-or-ready rule.
                    if (currentSide == 0) {
                        if (reviseType == 1) {
                            rightButtons[selectedIndex].setFlagged(false);
                            selectedIndex = 0;
                            reviseType = 0;
                            leftButtons[selectedIndex].setFlagged(true);
                            panel.setPopup(leftButtons[selectedIndex]);
                        }
                    } else if (leftFlag == 1) {
                        rightButtons[selectedIndex].setFlagged(false);
                        selectedIndex = 0;
                        reviseType = 0;
                        leftButtons[selectedIndex].setFlagged(true);
                        panel.setPopup(leftButtons[selectedIndex]);
                    }
                }

            // -- RIGHT: move focus right --
            } else if (event.hasKeyMask(32)) {
                // Right mirrors left: indices climb to 3, and from left slot 3 focus crosses to
                // right slot 0 only if the right grid is the own one or that player is ready.
                Widget popup = ((Window) parent).getPopup();

                if (popup instanceof ItemSlot) {
                    if (reviseType == 0) {
                        if (selectedIndex < 3) {
                            leftButtons[selectedIndex].setFlagged(false);
                            selectedIndex++;
                            leftButtons[selectedIndex].setFlagged(true);
                        } else if (currentSide == 1) {
                            leftButtons[selectedIndex].setFlagged(false);
                            selectedIndex = 0;
                            reviseType = 1;
                            rightButtons[selectedIndex].setFlagged(true);
                            panel.setPopup(rightButtons[selectedIndex]);
                        } else if (rightFlag == 1) {
                            leftButtons[selectedIndex].setFlagged(false);
                            selectedIndex = 0;
                            reviseType = 1;
                            rightButtons[selectedIndex].setFlagged(true);
                            panel.setPopup(rightButtons[selectedIndex]);
                        }
                    } else if (selectedIndex < 3) {
                        rightButtons[selectedIndex].setFlagged(false);
                        selectedIndex++;
                        rightButtons[selectedIndex].setFlagged(true);
                    }
                } else if (popup == leftNumeric) {
                    // From the left money field, focus jumps to right slot 0 under the same
                    // own-or-ready rule.
                    if (currentSide == 1) {
                        leftButtons[selectedIndex].setFlagged(false);
                        selectedIndex = 0;
                        reviseType = 1;
                        rightButtons[selectedIndex].setFlagged(true);
                        panel.setPopup(rightButtons[selectedIndex]);
                    } else if (rightFlag == 1) {
                        leftButtons[selectedIndex].setFlagged(false);
                        selectedIndex = 0;
                        reviseType = 1;
                        rightButtons[selectedIndex].setFlagged(true);
                        panel.setPopup(rightButtons[selectedIndex]);
                    }
                }

            // -- Select: open detail or pick up trade item --
            } else if (event.hasKeyMask(2304)) {
                Widget popup;

                // When the event comes from something other than a Window, that widget itself is
                // treated as the focused one.
                if (parent instanceof Window) {
                    popup = ((Window) parent).getPopup();
                } else {
                    popup = parent;
                }
                if (popup instanceof ItemSlot) {
                    Item slotItem;
                    boolean isEmpty = false;

                    // Check if current side owns this slot
                    if (reviseType == 0) {
                        // isEmpty becomes true only on the own grid while the own flag is 0 or
                        // below, meaning the offer has not been marked ready; the other grid is
                        // view-only.
                        slotItem = leftButtons[selectedIndex].getItem();
                        if (currentSide == reviseType) {
                            isEmpty = leftFlag <= 0;
                        }
                    } else {
                        slotItem = rightButtons[selectedIndex].getItem();
                        if (currentSide == reviseType) {
                            isEmpty = rightFlag <= 0;
                        }
                    }
                    if (slotItem != null) {
                        // Filled slot -> open detail popup
                        GameUi2.openItemDetail(slotItem.getTooltip(), this);
                        // The details of any filled slot can be viewed; tab 5 is set only on the
                        // own grid while still editable, and a result of 1 there clears the slot
                        // in the detail branch above.
                        if (currentSide == reviseType) {
                            boolean canOpenPicker = false;
                            if (currentSide == 0) {
                                canOpenPicker = leftFlag <= 0;
                            } else {
                                canOpenPicker = rightFlag <= 0;
                            }
                            if (canOpenPicker) {
                                GameUi2.setSelectedTab((byte) 5);
                            }
                        }

                    } else if (isEmpty && currentSide == reviseType) {
                        // Own side + empty slot + status not set -> open card picker

                        Vector usedItems = new Vector();
                        // Items already in the own slots are gathered so the picker does not offer
                        // them again.
                        Item[] excludeArray = null;

                        // Collect all items currently listed on this side
                        if (currentSide == 0) {
                            for (int i = 0; i < leftButtons.length; i++) {
                                if (leftButtons[i].getItem() != null) {
                                    usedItems.addElement(
                                        leftButtons[i].getItem());
                                }
                            }
                        } else {
                            for (int i = 0; i < rightButtons.length; i++) {
                                if (rightButtons[i].getItem() != null) {
                                    usedItems.addElement(
                                        rightButtons[i].getItem());
                                }
                            }
                        }

                        // Convert exclusion list to array
                        if (usedItems.size() > 0) {
                            // With no listed items excludeArray stays null and is passed to
                            // exclude as it is.
                            excludeArray = new Item[usedItems.size()];
                            for (int i = 0; i < excludeArray.length; i++) {
                                excludeArray[i] =
                                    (Item) usedItems.elementAt(i);
                            }
                        }

                        // Open card picker on the stored items minus the listed ones
                        if (GameData.instance == null) {
                            // GameData is created on demand so its item store and stats are
                            // reachable here.
                            GameData.instance = new GameData();
                        }
                        // Candidates are the stored items matched by filterByType(0x10000000),
                        // then passed through withoutFlag4 and the exclusion list, in that order.
                        Item[] bagItems =
                            GameData.instance.itemStore.filterByType(0x10000000);
                        bagItems = ItemList.withoutFlag4(bagItems);
                        bagItems = ItemList.exclude(bagItems, excludeArray);
                        cardPicker = ItemSelectDialog.open(bagItems, this);
                        // From here on the picker receives input first, until it returns 4096 or
                        // the detail result closes it.
                        pickerActive = true;

                    }

                } else {
                    if (popup == leftNumeric) {
                        // A focused money field opens its input dialog only while isActive reports
                        // true.
                        if (leftNumeric.isActive()) {
                            leftNumeric.buildDialog();
                        }

                    } else if (popup == rightNumeric) {
                        if (rightNumeric.isActive()) {
                            rightNumeric.buildDialog();
                        }

                    } else if (popup == closeButton) {
                        // Selecting the close button queues 4096, so the close branch below sends
                        // the packet.
                        KeyEvent2.enqueueRaw((byte) 0, 4096);

                    } else if (popup == actionButton) {
                        // Confirm trade
                        if (leftFlag == 1 && rightFlag == 1) {
                            // Both sides ready -> show "交易" label
                            Label tradeLabel = new Label("交易", 17);
                            tradeLabel.setForegroundColor(7929848);
                            tradeLabel.textVisible = true;
                            // Centred on x 54 and y 126 inside the half panel; a 24-pixel-wide
                            // text starts at x 42.
                            tradeLabel.setBounds(
                                54 - GameScreen2.font.stringWidth(tradeLabel.getText()) / 2,
                                128 - 2 - GameScreen2.fontHeight / 2,
                                GameScreen2.font.stringWidth(tradeLabel.getText()),
                                GameScreen2.fontHeight);

                            // Place label within the own side panel
                            if (currentSide == 0) {
                                // The action button is taken out of the window and focus moves to
                                // the own half, which now holds the label.
                                panel.removeChild(actionButton);
                                panel.setPopup(leftPanel);
                                leftPanel.addChild(tradeLabel);
                            } else {
                                panel.removeChild(actionButton);
                                panel.setPopup(rightPanel);
                                rightPanel.addChild(tradeLabel);
                            }

                            try {
                                // The confirm packet carries only the session id and both player
                                // ids, with no items or money.
                                TradeRequestBuilder b = TradeRequest.newBuilder();
                                b.sessionID = requestId;
                                b.sessionIDSet = true;
                                b.requestPlayerID = itemKind;
                                b.requestPlayerIDSet = true;
                                b.responsePlayerID = stamp;
                                b.responsePlayerIDSet = true;
                                TradeRequest packet = new TradeRequest(b);
                                if (Services.requestQueue == null) {
                                    Services.requestQueue = new ItemListenerHolder();
                                }
                                ItemListenerHolder queue = Services.requestQueue;
                                PacketDispatcher4.getInstance();
                                PacketDispatcher4.sendMessage(
                                    (short) 0x5804, packet);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The progress call after sending pairs with the GameUi.hideProgress
                            // call at the end of onValueChanged.
                            GameUi.getProgressMenu();

                        } else if (currentSide == 0 && leftFlag <= 0) {
                            // Until both sides are ready, a press sends the own offer with status
                            // 1 and then closes the own money field; once the server reports the
                            // own flag as 1, this branch no longer runs.
                            sendUpdate();
                            leftNumeric.close(false);

                        } else if (currentSide == 1 && rightFlag <= 0) {
                            sendUpdate();
                            rightNumeric.close(false);
                        }
                    }
                }

            // -- Close trade window --
            } else if (event.hasKeyMask(4096)) {
                // Closing sends 0x5806 with the same ids as the confirm; the widgets are torn down
                // only when a 0x5805 or 0x5807 arrives.
                try {
                    TradeRequestBuilder b = TradeRequest.newBuilder();
                    b.sessionID = requestId;
                    b.sessionIDSet = true;
                    b.requestPlayerID = itemKind;
                    b.requestPlayerIDSet = true;
                    b.responsePlayerID = stamp;
                    b.responsePlayerIDSet = true;
                    TradeRequest packet = new TradeRequest(b);
                    if (Services.requestQueue == null) {
                        Services.requestQueue = new ItemListenerHolder();
                    }
                    ItemListenerHolder queue = Services.requestQueue;
                    PacketDispatcher4.getInstance();
                    PacketDispatcher4.sendMessage((short) 0x5806, packet);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GameUi.getProgressMenu();
            }
        }

        // The event is consumed in every state, including states other than 102.
        event.consume();
    }

    /**
     * Handle incoming network messages.
     *
     * 0x5801 -- store session, parse names/items/money, build the window.
     * 0x5803 -- parse offer update, show status overlays for ready sides.
     * 0x5805, 0x5807 -- close the trade.
     *
     * @param msg received message
     * @param id message id
     */
    @Override
    public final void onValueChanged(AbstractMessage msg, short id) {
        switch (id) {
        case 0x5801:
            // The session id is taken only from the opening packet and reused in every outgoing
            // packet.
            TradeRequest resp = (TradeRequest) msg;
            requestId = resp.getSessionID();
            // Order matters: ids, names and amounts must be decoded before onEnter uses them to
            // pick the own side and fill the labels, and applyItems needs the slots that onEnter
            // creates.
            readResponse(resp);
            onEnter();
            applyItems();
            refreshNumbers();
            GameUi.hideProgress();
            break;
        case 0x5803:
            // Updates reuse the built window; staged items replace the grid contents of each side
            // that sent any.
            readResponse((TradeRequest) msg);
            applyItems();
            refreshNumbers();

            ImageSource statusImg = ImageCache.getImage(null, "zi4");

            // A ready own side swaps the action button to the image region at y 84, while a ready
            // other side shows a separate sprite from y 98 in that half.
            if (leftFlag == 1) {
                if (currentSide == 0) {
                    actionButton.setRegion(statusImg, 0, 84, 49, 14);
                } else {
                    // The overlay is created once and reattached whenever its parent is no longer
                    // that half.
                    if (leftStatus == null) {
                        leftStatus = new ImageItem(statusImg, 0, 98, 49, 14);
                        leftStatus.setBounds(30, GameScreen2.fontHeight + 98 + 5, 59, 20);
                        leftPanel.addChild(leftStatus);
                    } else if (leftStatus.getParent() != leftPanel) {
                        leftStatus.detachParent((ScrollPanel2) null);
                        leftPanel.addChild(leftStatus);
                    }
                }
            }
            if (rightFlag == 1) {
                if (currentSide == 1) {
                    actionButton.setRegion(statusImg, 0, 84, 49, 14);
                } else {
                    if (rightStatus == null) {
                        rightStatus = new ImageItem(statusImg, 0, 98, 49, 14);
                        rightStatus.setBounds(30, GameScreen2.fontHeight + 98 + 5, 59, 20);
                        rightPanel.addChild(rightStatus);
                    } else if (rightStatus.getParent() != rightPanel) {
                        rightStatus.detachParent((ScrollPanel2) null);
                        rightPanel.addChild(rightStatus);
                    }
                }
            }

            // The whole screen is marked dirty, since slots, fields and overlays may all have
            // changed.
            GameScreen2.addDirtyRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
            break;
        case 0x5805:
        case 0x5807:
            // Either closing packet tears the window down through onTick.
            onTick();
            break;
        default:
            break;
        }

        // This runs for every id, including ones not handled above.
        GameUi.hideProgress();
    }

    /**
     * Send own trade offer 0x5802.
     * Packs own side's items + money into TradeRequest.
     * Uses ItemTableBuilder with key-position pairs.
     */
    private void sendUpdate() {
        try {
            int i;
            TradeRequestBuilder b = TradeRequest.newBuilder();
            b.sessionID = requestId;
            b.sessionIDSet = true;

            // Only the own side's name, status and item table are set, along with both player ids.
            if (currentSide == 0) {
                // Left side: requester
                b.requestPlayerID = itemKind;
                b.requestPlayerIDSet = true;
                b.requestPlayerName = leftTitle;
                b.requestPlayerNameSet = true;
                // Status 1 marks the own offer ready; the ready checks in handleInput and
                // onValueChanged compare against this value.
                b.requestPlayerTradeStatus = 1;
                b.requestPlayerTradeStatusSet = true;
                b.responsePlayerID = stamp;
                b.responsePlayerIDSet = true;

                ItemTableBuilder lb = ItemTable.newBuilder();
                Vector keys = new Vector();
                Vector positions = new Vector();

                // Collect items with keys and positions
                for (i = 0; i < 4; i++) {
                    // Items are sent by name with their slot index; with slots 0 and 2 filled the
                    // keys are [name0, name2] and the positions [0, 2].
                    if (leftButtons[i].getItem() != null) {
                        keys.addElement(leftButtons[i].getItem().getName());
                        positions.addElement(new Integer(i));
                    }
                }

                if (!lb.itemKeysSet) {
                    lb.itemKeysSet = true;
                }

                lb.itemKeys = keys;
                if (!lb.positionSet) {
                    lb.positionSet = true;
                }

                lb.position = positions;
                // Money is read from the own field when sending and also stored back into
                // leftValue.
                leftValue = leftNumeric.getValue();
                lb.money = leftValue;
                lb.moneySet = true;

                // The item table is serialized to bytes and embedded in the trade request, the
                // same form readResponse decodes.
                b.requestPlayerTradeItem = ByteString.copyFrom(new ItemTable(lb).toByteArray());
                b.requestPlayerTradeItemSet = true;
            } else {
                // Right side: responder
                b.requestPlayerID = itemKind;
                b.requestPlayerIDSet = true;
                b.responsePlayerID = stamp;
                b.responsePlayerIDSet = true;
                b.responsePlayerName = rightTitle;
                b.responsePlayerNameSet = true;
                b.responsePlayerTradeStatus = 1;
                b.responsePlayerTradeStatusSet = true;

                ItemTableBuilder lb = ItemTable.newBuilder();
                Vector keys = new Vector();
                Vector positions = new Vector();

                for (i = 0; i < 4; i++) {
                    if (rightButtons[i].getItem() != null) {
                        keys.addElement(rightButtons[i].getItem().getName());
                        positions.addElement(new Integer(i));
                    }
                }

                if (!lb.itemKeysSet) {
                    lb.itemKeysSet = true;
                }

                lb.itemKeys = keys;
                if (!lb.positionSet) {
                    lb.positionSet = true;
                }

                lb.position = positions;
                // As on the left, the amount comes from the own field when sending and is kept in
                // rightValue.
                rightValue = rightNumeric.getValue();
                lb.money = rightValue;
                lb.moneySet = true;

                b.responsePlayerTradeItem = ByteString.copyFrom(new ItemTable(lb).toByteArray());
                b.responsePlayerTradeItemSet = true;
            }

            TradeRequest packet = new TradeRequest(b);
            if (Services.requestQueue == null) {
                Services.requestQueue = new ItemListenerHolder();
            }
            ItemListenerHolder queue = Services.requestQueue;
            PacketDispatcher4.getInstance();
            // Every branch ends in a single 0x5802 send; an exception while building skips the
            // send, but the progress call below still runs.
            PacketDispatcher4.sendMessage((short) 0x5802, packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GameUi.getProgressMenu();
    }

    /**
     * Handle money input changes from the number fields.
     * Type 1 = new amount entered.
     * Clamps against player's stored money (stats[8]).
     * @param type event type
     * @param widget the number field that changed
     */
    @Override
    public final void handle(byte type, Widget widget) {
        // Only type 1 is acted on; other types leave the amounts untouched.
        switch (type) {
        case 1:
            // New money value from number input dialog
            if (GameData.instance == null) {
                GameData.instance = new GameData();
            }
            // The cap is the local player's stat at index 8, applied to whichever field fired.
            int maxGold = GameData.instance.stats[8];

            if (widget == leftNumeric) {
                leftValue = leftNumeric.getValue();
                // Entries are clamped into 0..maxGold and written back; with 500 available, 800
                // becomes 500 and -5 becomes 0.
                if (leftValue > maxGold) {
                    leftValue = maxGold;
                } else if (leftValue < 0) {
                    leftValue = 0;
                }
                leftNumeric.setValue(leftValue);
            } else if (widget == rightNumeric) {
                // The right field gets the same clamp and write-back.
                rightValue = rightNumeric.getValue();
                if (rightValue > maxGold) {
                    rightValue = maxGold;
                } else if (rightValue < 0) {
                    rightValue = 0;
                }
                rightNumeric.setValue(rightValue);
            }
            break;
        default:
            break;
        }
    }
}
