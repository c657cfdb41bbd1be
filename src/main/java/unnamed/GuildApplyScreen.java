/*
 * Shows a paged list of guilds the player can apply to, and sends a join request for the guild
 * that is picked. A 9737 reply fills `items` with Sect rows. `rebuildPage` and `refreshRange` then
 * put nine of those rows at a time into `itemList` on the overlay canvas, and `handleInput` pages
 * through them and moves the selection. Confirming a row sets `state` to 1, which replaces the
 * list with that guild's panel and a join button. Confirming again calls `onConfirm`, which sends
 * message 9732 with the stored `guildId` and `guildName`.
 */
package unnamed;

import java.util.Vector;

public final class GuildApplyScreen extends BaseScene implements ItemEventListener, Drawable {
    /**
     * Created anew each time state 1 is entered, and taken off the overlay canvas by `rebuildPage`
     * when the screen returns to the listing.
     */
    private ImageItem joinButton;

    /**
     * Every Sect row received in the last non-empty 9737 reply, across all pages. `itemList` only
     * ever holds the slice for `currentPage`.
     */
    private Vector items;         // listing vector
    private final int itemsPerPage;
    /**
     * 0 shows the paged listing and 1 shows one guild's panel with the join button. Both
     * `handleInput` and `draw` branch on this value.
     */
    private byte state;
    /**
     * Makes `buildLayout` do its work only once. After that the flag stays 1 for the life of this
     * object.
     */
    private byte initialized;
    /**
     * Holds the choice made in state 1 until `onConfirm` sends it.
     */
    private String guildName;
    private int guildId;
    private SelectableList itemList;
    private Label pageLabel;
    private ImageItem prevButton;
    private ImageItem nextButton;
    private int itemCount;
    /**
     * One-based page number. For example, page 2 covers `items` indices 9 to 17.
     */
    int currentPage;
    private int selectedItemIndex;
    private byte myLevel;
    private byte myRank;
    private short myContribution;
    /**
     * Row index within the current page, not within `items`. `rebuildPage` uses it to restore the
     * selection.
     */
    private byte selectedIndex;
    /**
     * The panel for the chosen guild shown in state 1. Back in that state removes it from the
     * overlay canvas.
     */
    ScrollPanel2 pendingTarget;

    public GuildApplyScreen() {
        pendingTarget = null;
        items = new Vector();
        itemsPerPage = 9;
        guildName = "";
        currentPage = 1;
        if (GameHub.taggedPayload == null) {
            GameHub.taggedPayload = new TaggedPayload();
        }
        // Registers this screen as the shared payload, creating the holder first if no other
        // screen has done so.
        GameHub.taggedPayload.payload = this;
        setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        initialized = 0;
    }

    @Override
    public final void onEnter() {
    }

    @Override
    public final void onExit() {
    }

    // Sends a join request for the selected guild.
    @Override
    public final void onConfirm() {
        int fieldId = guildId;
        String fieldName = guildName;
        GuildInfoBuilder guildInfoBuilder = GuildInfo.newBuilder();
        guildInfoBuilder.guildId = fieldId;
        guildInfoBuilder.hasGuildId = true;
        guildInfoBuilder.guildName = fieldName;
        guildInfoBuilder.hasGuildName = true;
        GuildInfo guildInfo = new GuildInfo(guildInfoBuilder);
        if (GameHub.taggedPayload == null) {
            GameHub.taggedPayload = new TaggedPayload();
        }
        TaggedPayload payload = GameHub.taggedPayload;
        PacketDispatcher4.getInstance();
        PacketDispatcher4.sendMessage((short) 9732, guildInfo);
        ConnectionManager.getInstance().showDialog(true, "请求已经发送，请耐心等待仙盟长老们的同意.");
    }

    /**
     * Stores the new state and builds the matching UI. Entering state 1 needs `itemList` to exist
     * and to hold at least one Sect, because its row is read without a check.
     */
    private void setState(byte newState) {
        state = newState;
        switch (state) {
            default:
                break;

            case 0:
                rebuildPage();
                break;

            case 1:
                // With no row focused, the first row on the page is taken.
                selectedItemIndex = itemList.findFocusedIndex();
                if (selectedItemIndex == -1) {
                    selectedItemIndex = 0;
                }
                Sect sect = (Sect) itemList.getChild(selectedItemIndex);
                guildId = sect.getId();
                guildName = sect.getName3();
                GameUi.getInstance().getOverlayCanvas().removeChild(itemList);
                GameUi.getInstance().getOverlayCanvas().removeChild(pageLabel);
                GameUi.getInstance().getOverlayCanvas().removeChild(prevButton);
                GameUi.getInstance().getOverlayCanvas().removeChild(nextButton);
                pendingTarget = sect.buildPanel();
                GameUi.getInstance().getOverlayCanvas().addChild(pendingTarget);
                ImageSource image = ImageCache.getImage(null, "zi11");
                joinButton = new ImageItem(image, 0, 154, 48, 14);
                joinButton.setAlignment(3);
                // The shift applies after the subtraction, so on a 240-pixel-wide screen x = (240
                // - 48) >> 1 = 96.
                joinButton.setBounds(GameScreen2.screenWidth - 48 >> 1, GameScreen2.screenHeight - 55, 61, 22);
                FrameBorder keyBorder = GameUi2.createSideButtonB();
                FrameBorder pointerBorder = GameUi2.createSideButtonA();
                // Both borders are stretched to the button's width so the highlight covers the
                // whole button for key and pointer focus.
                keyBorder.setSize(joinButton.width);
                pointerBorder.setSize(joinButton.width);
                joinButton.setKeyHandler(keyBorder);
                joinButton.setPointerHandler(pointerBorder);
                GameUi.getInstance().getOverlayCanvas().addChild(joinButton);
                break;
        }
    }

    /**
     * Fills `itemList` with the rows from index `i` up to but not including `j`. `j` is clamped to
     * `itemCount`. For example, with 12 items page 2 gives i = 9, j = 18 and k = 12, so three rows
     * are added.
     */
    private void refreshRange(int i, int j) {
        int k = j <= itemCount ? j : itemCount;
        itemList.removeAllChildren();
        // With no items the list stays empty and the focus and dirty-rect steps below are skipped.
        if (itemCount <= 0) {
            return;
        }
        for (; i < k; i++) {
            Sect sect = (Sect) items.elementAt(i);
            // Each Sect is detached from any parent it had before, so the same row object can be
            // re-added when the user pages back and forth.
            sect.detachParent((ScrollPanel2) null);
            sect.setForegroundColor(0xffffff);
            sect.setColor(0xffff00);
            int l = GameScreen2.fontHeight;
            // Rows are forced to one font line high so the list height computed in `rebuildPage`
            // fits a whole number of rows.
            if (sect.height != l) {
                sect.setBounds(sect.x, sect.y, sect.width, l);
            }
            sect.setFlagged(false);
            itemList.addChild(sect);
        }
        GameUi.getInstance().getOverlayCanvas().setPopup(itemList.getChild(0));
        itemList.selectIndex(0);
        GameScreen2.addDirtyRect(0, 0, 240, 320);
    }

    /**
     * Rebuilds the whole listing view for `currentPage`: the rows, the list bounds, the saved
     * selection, the paging arrows and the page label. It is called from state 0 and after each
     * 9737 reply.
     */
    private void rebuildPage() {
        if (itemList == null) {
            itemList = new SelectableList();
        }
        itemList.removeAllChildren();
        itemCount = items.size();
        refreshRange((currentPage - 1) * itemsPerPage, (currentPage - 1) * itemsPerPage + itemsPerPage);
        // Number of whole text lines that fit in 208 pixels. With a font height of 16 this gives
        // 13 lines, so the list is 13 * 16 + 2 = 210 pixels tall.
        int i = 208 / GameScreen2.fontHeight;
        itemList.setBounds(0, 70, GameScreen2.screenWidth - 10, i * GameScreen2.fontHeight + 2);
        // The list is removed before being added again, so that `addChild` below does not stack it
        // twice on the overlay canvas.
        if (itemList.getSelectedItem() != null) {
            GameUi.getInstance().getOverlayCanvas().removeChild(itemList);
        }
        GameUi.getInstance().getOverlayCanvas().addChild(itemList);
        GameUi.getInstance().getOverlayCanvas().setPopup(itemList);
        // selectedIndex is compared with the number of rows on the page. When it is out of range
        // it moves to the last row. An empty page selects nothing.
        if (itemList.childCount() > selectedIndex) {
            BoardCell cell = (BoardCell) itemList.getChild(selectedIndex);
            itemList.setSelected(cell);
            itemList.selectIndex(selectedIndex);
        } else if (itemList.childCount() > 0) {
            selectedIndex = (byte) (itemList.childCount() - 1);
            BoardCell cell = (BoardCell) itemList.getChild(selectedIndex);
            itemList.setSelected(cell);
            itemList.selectIndex(selectedIndex);
        }
        // A join button left over from state 1 is removed so it does not stay visible over the
        // listing.
        if (joinButton != null) {
            GameUi.getInstance().getOverlayCanvas().removeChild(joinButton);
        }
        ImageSource arrows = ImageCache.getImage("uiBack", "zuoyou1");
        // The arrow buttons are made once and reused. Both take their image from `zuoyou1`, the
        // previous arrow at x 0 and the next arrow at x 41.
        if (prevButton == null) {
            prevButton = new ImageItem(arrows, 0, 0, 41, 21);
            prevButton.setBounds(GameScreen2.centerX - 27 - 25, GameScreen2.screenHeight - 27, 41, 21);
        }
        addChild(prevButton);
        if (nextButton == null) {
            nextButton = new ImageItem(arrows, 41, 0, 41, 21);
            nextButton.setBounds(GameScreen2.centerX + 11, GameScreen2.screenHeight - 27, 41, 21);
        }
        addChild(nextButton);
        // The label is created only on the first call, with text built from page 1. Later page
        // changes update it through `updatePageLabel`.
        if (pageLabel == null) {
            // Total pages is `itemCount` divided by nine, rounded up, and at least 1. For example,
            // 20 items gives 2 with a remainder of 2, so the label reads "1/3".
            int j = itemCount / itemsPerPage;
            if (itemCount % itemsPerPage > 0) {
                j++;
            }
            String s = (new StringBuilder()).append("1/").append(j == 0 ? 1 : j).toString();
            pageLabel = new Label(s, 17);
            pageLabel.setForegroundColor(0x8cece);
            pageLabel.setBounds(0, GameScreen2.screenHeight - 25, GameScreen2.screenWidth, 28);
            pageLabel.textVisible = true;
        }
        GameUi.getInstance().getOverlayCanvas().addChild(pageLabel);
        GameScreen2.addDirtyRect(itemList.x, itemList.y, itemList.width, itemList.getHeight());
    }

    /**
     * Sets the label to "page/total" in the shared buffer. The buffer is cleared first so earlier
     * text from other users of the buffer is not kept.
     */
    private void updatePageLabel(int i, int j) {
        StringBuffer stringbuffer = DialogFactory.sharedBuffer;
        stringbuffer.setLength(0);
        stringbuffer.append(i).append("/").append(j);
        pageLabel.setText(stringbuffer.toString());
        pageLabel.textVisible = true;
    }

    @Override
    public final void buildLayout() {
        removeAllChildren();
        if (initialized == 0) {
            removeAllChildren();
            // Each `ContentScreen.instance` use is preceded by a null check that creates the
            // singleton, so every step below works on an existing instance.
            if (ContentScreen.instance == null) {
                ContentScreen.instance = new ContentScreen();
            }
            ContentScreen.instance.detachParent((ScrollPanel2) null);
            if (ContentScreen.instance == null) {
                ContentScreen.instance = new ContentScreen();
            }
            Widget screen = ContentScreen.instance;
            // Old handlers are cleared before GuildState is added, so that GuildState ends up as
            // the only handler in the list.
            if (screen.eventHandlers != null) {
                screen.eventHandlers.removeAllElements();
            }
            if (ContentScreen.instance == null) {
                ContentScreen.instance = new ContentScreen();
            }
            ContentScreen.instance.content = this;
            if (ContentScreen.instance == null) {
                ContentScreen.instance = new ContentScreen();
            }
            Widget contentScreen = ContentScreen.instance;
            GuildState guildstore = GuildState.getInstance();
            if (contentScreen.eventHandlers == null) {
                contentScreen.eventHandlers = new Vector<ItemEventListener>();
            }
            contentScreen.eventHandlers.addElement(guildstore);
            Widget background = GameUi2.createPanelAt(7, 32, GameScreen2.screenWidth - 14, GameScreen2.screenHeight - 60, 0x684237);
            addChild(background);
            if (ContentScreen.instance == null) {
                ContentScreen.instance = new ContentScreen();
            }
            addChild(ContentScreen.instance);
            initialized = 1;
        }
    }

    @Override
    public final byte handleInput(Widget widget, KeyEvent2 event2) {
        int j = -1;
        int k;
        int i;
        switch (state) {
            default:
                break;

            case 0:
                if (itemList != null && (event2.hitsType10(itemList) || event2.hitsType12(itemList) || event2.hitsType11(itemList))) {
                    // `handleKey` returns the row that was hit, or a negative value for none.
                    i = itemList.handleKey(event2);
                    if (i >= 0) {
                        // A second tap on the row that is already selected (outside event type 11)
                        // enqueues 256, which is one of the bits in the 2304 confirm mask tested
                        // below.
                        if (i == selectedIndex && event2.getType() != 11) {
                            KeyEvent2.enqueueRaw((byte) 0, 256);
                        } else {
                            selectedIndex = (byte) i;
                        }
                    }
                    break;
                }
                if (prevButton != null && event2.hitsType10(prevButton)) {
                    KeyEvent2.enqueueRaw((byte) 0, 1024);
                    break;
                }
                if (nextButton != null && event2.hitsType10(nextButton)) {
                    KeyEvent2.enqueueRaw((byte) 0, 8);
                    break;
                }
                if (event2.hasKeyMask(1024)) {
                    KeyEvent2.enqueueRaw((byte) 0, 4);
                    break;
                }
                if (event2.hasKeyMask(8)) {
                    KeyEvent2.enqueueRaw((byte) 0, 32);
                    break;
                }
                // previous page
                if (event2.hasKeyMask(4)) {
                    currentPage--;
                    // Going back from page 1 is undone, so `currentPage` never goes below 1.
                    if (currentPage <= 0) {
                        currentPage++;
                        break;
                    }
                    refreshRange((currentPage - 1) * itemsPerPage, (currentPage - 1) * itemsPerPage + itemsPerPage);
                    k = itemCount / itemsPerPage;
                    if (itemCount % itemsPerPage > 0) {
                        k++;
                    }
                    updatePageLabel(currentPage, k == 0 ? 1 : k);
                    break;
                }
                // next page
                if (event2.hasKeyMask(32)) {
                    currentPage++;
                    k = itemCount / itemsPerPage;
                    if (itemCount % itemsPerPage > 0) {
                        k++;
                    }
                    // Going past the last page is undone. With no items the page count is treated
                    // as 1.
                    if (currentPage > (k == 0 ? 1 : k)) {
                        currentPage--;
                    } else {
                        refreshRange((currentPage - 1) * itemsPerPage, (currentPage - 1) * itemsPerPage + itemsPerPage);
                        int l = itemCount / itemsPerPage;
                        if (itemCount % itemsPerPage > 0) {
                            l++;
                        }
                        updatePageLabel(currentPage, l == 0 ? 1 : l);
                    }
                    break;
                }
                if (event2.hasKeyMask(4096)) {
                    // The listing is emptied on leaving. The next 9737 reply refills it only if it
                    // is not empty.
                    items.removeAllElements();
                    event2.consume();
                    j = 99;
                    break;
                }
                // Up. With nothing focused, the focus goes to the last row, so the first press
                // after paging lands at the bottom of the page.
                if (event2.hasKeyMask(2)) {
                    if (itemList != null) {
                        if (itemList.findFocusedIndex() == -1) {
                            int count = itemList.childCount();
                            if (count > 0) {
                                itemList.selectIndex(count - 1);
                                GameUi.getInstance().getOverlayCanvas().setPopup(itemList.getChild(count - 1));
                                selectedIndex = (byte) (count - 1);
                            } else {
                                itemList.selectPrevious();
                                selectedIndex = (byte) itemList.findFocusedIndex();
                            }
                        } else {
                            itemList.selectPrevious();
                            selectedIndex = (byte) itemList.findFocusedIndex();
                        }
                    }
                    event2.consume();
                    break;
                }
                // Down. With nothing focused, the focus goes to the first row. `selectedIndex` is
                // not updated in that branch.
                if (event2.hasKeyMask(64)) {
                    if (itemList != null) {
                        if (itemList.findFocusedIndex() == -1 && itemList.childCount() > 0) {
                            itemList.selectIndex(0);
                            GameUi.getInstance().getOverlayCanvas().setPopup(itemList.getChild(0));
                        } else {
                            itemList.selectNext();
                            selectedIndex = (byte) itemList.findFocusedIndex();
                        }
                    }
                    event2.consume();
                    break;
                }
                // Opens the details only when the overlay's current popup is a Sect row. A confirm
                // while an arrow or the label has focus is consumed and does nothing.
                if (event2.hasKeyMask(2304)) {
                    if (itemList != null && (GameUi.getInstance().getOverlayCanvas().getPopup() instanceof Sect)) {
                        setState((byte) 1);
                    }
                    event2.consume();
                    break;
                }
                break;

            case 1:
                // A tap on the join button enqueues 256, so the join is sent through the same
                // confirm path as the key.
                if (event2.hitsType10(joinButton)) {
                    KeyEvent2.enqueueRaw((byte) 0, 256);
                    event2.consume();
                } else if (event2.hasKeyMask(4096)) {
                    // The guild panel is removed before `setState(0)` rebuilds the listing, so the
                    // two views never overlap.
                    GameUi.getInstance().getOverlayCanvas().removeChild(pendingTarget);
                    event2.consume();
                    setState((byte) 0);
                } else if (event2.hasKeyMask(102)) {
                    GameUi.getInstance().getOverlayCanvas().setPopup(joinButton);
                } else if (event2.hasKeyMask(2304)) {
                    event2.consume();
                    // `onConfirm` sends the join request for the guild stored on entering state 1.
                    onConfirm();
                }
                j = -1;
                break;
        }
        return (byte) j;
    }

    @Override
    public final void draw(Painter painter) {
        // The headers are drawn at fixed x positions of 17, 140 and 205, so they line up with the
        // row columns only at the layout's design width.
        int width = GameScreen2.screenWidth;
        int height = GameScreen2.screenHeight;
        // The clip is the whole screen again every frame. The column headers are drawn only in
        // the listing state.
        painter.graphics.setClip(painter.originX + 0, painter.originY + 0, width, height);
        switch (state) {
            default:
                break;

            case 0:
                // The headers read "guild name", "leader" and "level".
                painter.color = 0xb8ff00 & 0xffffff;
                painter.graphics.setColor(painter.color);
                painter.drawString("仙盟名称", 17, 46, 20);
                painter.drawString("盟主", 140, 46, 17);
                painter.drawString("等级", 205, 46, 17);
                break;
        }
    }

    @Override
    public final void onValueChanged(AbstractMessage message, short type) {
        switch (type) {
            default:
                break;

            case 9737: {
                PlayerDetail detail = (PlayerDetail) message;
                // Three counters from the reply are narrowed to byte, byte and short and stored.
                // Values outside those ranges wrap around.
                myLevel = (byte) detail.getCurCount();
                myRank = (byte) detail.getPageCounts();
                myContribution = (short) detail.getFriendCount();
                try {
                    // An empty guild list leaves the previous `items` in place. Otherwise the old
                    // rows are dropped, and each entry is decoded from bytes to GuildInfo and then
                    // to a Sect row.
                    if (detail.getGuildInfos().size() > 0) {
                        items.removeAllElements();
                        int count = detail.getGuildInfos().size();
                        for (int index = 0; index < count; index++) {
                            ByteString byteString = ((ByteString) detail.getGuildInfos().elementAt(index));
                            GuildInfo guildinfo = GuildInfo.parseFrom(byteString.getBytes());
                            Sect sect = Sect.fromPacket(guildinfo);
                            items.addElement(sect);
                        }

                    }
                } catch (Exception exception) {
                    // A decode failure stops the loop, but the rows added before it are kept and
                    // the page is still rebuilt below.
                    exception.printStackTrace();
                }
                rebuildPage();
                break;
            }
        }
        GameUi.hideProgress();
    }
}
