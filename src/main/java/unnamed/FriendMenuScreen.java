/*
 * Runs a four-tab overlay screen: tab 0 shows a paged grid held by the shared MessageHandlerScreen
 * singleton, and tabs 1 to 3 show only a centred tip label. onEnter builds the tab strip and
 * registers this object as an event handler on the overlay canvas and on the shared ContentScreen.
 * It then calls setState(0), which fills the grid and asks for a page through requestPage, and
 * onValueChanged handles the values 1 and 5 that arrive later. handleInput routes pointer and key
 * events between tab strip, grid and per-entry option menu, turning option picks into packets,
 * chat, info requests or mail. leave removes the overlay registration and, through onTick, drops
 * the grid singleton and clears the sender's packet reference.
 */
package unnamed;

import java.util.Vector;

public final class FriendMenuScreen extends AbstractState implements ItemEventListener, InputHandler2, Drawable, Refreshable {

    /**
     * Current tab, 0 to 3; it is set from menu.selected, so tab index and state value are the same
     * number, and it selects both the draw branch and the key branch.
     */
    private byte state;
    /**
     * Eight labels handed to the grid in state 0 through setLabels; the order is part of the
     * screen layout.
     */
    public static final String[] menuItems = {"\u79c1\u804a", "\u7ec4\u961f\u7533\u8bf7", "\u7533\u8bf7\u5165\u961f", "\u52a0\u5165\u4ed9\u76df", "\u67e5\u770b\u4fe1\u606f", "\u5220\u9664\u597d\u53cb", "\u53d1\u9001\u90ae\u4ef6", "\u5173\u95ed"};
    /**
     * Four-item tab strip, built once in onEnter and reused on later entries.
     */
    private ScrollPanel4 menu;
    /**
     * Full-screen container whose children are swapped on every setState call; created lazily by
     * the first setState.
     */
    private ScrollPanel2 panel;
    /**
     * Page index passed to requestPage whenever tab 0 is rebuilt.
     */
    private byte selection;
    /**
     * Option ids offered for the entry picked with action 40; a later action of 50 or more indexes
     * this array, so it must come from the same entry's option build.
     */
    private byte[] actionIds;

    /**
     * Switches the visible tab: records the state, makes sure the shared panel exists, then
     * refills it for the chosen tab, and finally disables any open GridMenu so it stops taking
     * input.
     */
    private void setState(byte newState) {
        this.state = newState;
        byte targetState = newState;
        // The panel is created and attached to the overlay only on the first call; later calls
        // reuse it, which is why onEnter re-adds it after clearing the overlay.
        if (panel == null) {
            panel = new ScrollPanel2();
            panel.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
            GameUi.getInstance().addToOverlay(panel);
        }
        switch (targetState) {
            case 0:
                panel.removeAllChildren();
                // The grid singleton may have been disposed and nulled by onTick, so it is
                // recreated here before being reset for tab 0.
                if (MessageHandlerScreen.current == null) {
                    MessageHandlerScreen.current = new MessageHandlerScreen();
                }
                MessageHandlerScreen messageScreen = MessageHandlerScreen.current;
                messageScreen.reset();
                messageScreen.setMode((byte) 2);
                messageScreen.detachParent((ScrollPanel2) null);
                // Grid geometry numbers are passed straight through; one page per request is set
                // next, and requestPage sends that page count to the server.
                messageScreen.initGrid(6, 32, 225, 252, 75, 84);
                messageScreen.setPageCount((byte) 1);
                String[] labels = menuItems;
                messageScreen.setLabels(labels);
                panel.addChild(messageScreen);
                ScrollPanel2 target2 = panel;
                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                // ContentScreen is added as a panel child after the grid, so it sits alongside the
                // grid inside the same container.
                target2.addChild(ContentScreen.instance);
                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                Widget contentScreen = ContentScreen.instance;
                // ContentScreen's handler list is emptied and this screen added once, so repeated
                // switches to tab 0 do not pile up duplicate registrations there.
                if (contentScreen.eventHandlers != null) {
                    contentScreen.eventHandlers.removeAllElements();
                }
                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                Widget contentScreen2 = ContentScreen.instance;
                if (contentScreen2.eventHandlers == null) {
                    contentScreen2.eventHandlers = new Vector<>();
                }
                contentScreen2.eventHandlers.addElement(this);
                // Asks for the page at selection; the grid is filled once onValueChanged receives
                // value 1.
                requestPage((int) selection);
                break;
            // Tabs 1 to 3 share the same content: an empty panel plus the tip label.
            case 1:
                panel.removeAllChildren();
                panel.removeAllChildren();
                showComingSoonTip();
                break;
            case 2:
                panel.removeAllChildren();
                showComingSoonTip();
                break;
            case 3:
                panel.removeAllChildren();
                showComingSoonTip();
                break;
        }
        // An option menu left open from tab 0 would otherwise still react after the tab changes.
        if (GridMenu.menu != null) {
            GridMenu.menu.setEnabled(false);
        }
    }

    /**
     * Adds a label with a fixed text, centred on screen: x = (screenWidth - textWidth) >> 1 and y
     * = (screenHeight - fontHeight) >> 1, so on a 320-wide screen a 120-wide text starts at x =
     * 100.
     */
    private void showComingSoonTip() {
        Label tipLabel = new Label("\u6b64\u529f\u80fd\u5373\u5c06\u5f00\u653e");
        tipLabel.setBounds((GameScreen2.screenWidth - GameScreen2.stringWidth("\u6b64\u529f\u80fd\u5373\u5c06\u5f00\u653e")) >> 1, (GameScreen2.screenHeight - GameScreen2.fontHeight) >> 1, GameScreen2.stringWidth("\u6b64\u529f\u80fd\u5373\u5c06\u5f00\u653e"), GameScreen2.fontHeight);
        tipLabel.textVisible = true;
        panel.addChild(tipLabel);
    }

    /**
     * Teardown used by leave: disposes the grid singleton and nulls it, so the next setState(0)
     * builds a fresh one, and clears the sender's packet field that onEnter pointed at this
     * screen.
     */
    @Override
    public final void onTick() {
        if (MessageHandlerScreen.current != null) {
            MessageHandlerScreen.current.dispose();
        }
        MessageHandlerScreen.current = null;
        if (GameHub.oiInstance == null) {
            GameHub.oiInstance = new PacketSender();
        }
        GameHub.oiInstance.packet = null;
    }

    @Override
    public final void onExit() {
    }

    /**
     * Entry sequence: reset shared content, clear and enable the overlay, build the tab strip
     * once, add overlay children, register this as handler on overlay and ContentScreen, open tab
     * 0, and set this as the sender's packet target.
     */
    @Override
    public final void onEnter() {
        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        ContentScreen.instance.clearContent();
        // Every overlay child is dropped here, so every widget this screen needs is added again
        // below, including the panel kept from an earlier visit.
        GameUi.getInstance().getOverlayCanvas().removeAllChildren();
        if (!GameUi.getInstance().getOverlayCanvas().isEnabled()) {
            GameUi.getInstance().getOverlayCanvas().setEnabled(true);
        }
        // The tab strip is built only once; its four items cut regions from the same image, each
        // with a normal and a second frame 18 pixels lower.
        if (this.menu == null) {
            ImageSource imageSource = ImageCache.getImage(null, "zi15");
            this.menu = new ScrollPanel4(4, (GameScreen2.screenWidth - 210) >> 1, 63, 4, 14, 4, 220, 17);
            this.menu.setBounds(0, 0, GameScreen2.screenWidth, 24);
            this.menu.addItem(imageSource, 0, 0, 57, 17, 0, 18, 57, 17, 57, 17, 3);
            this.menu.addItem(imageSource, 58, 0, 57, 17, 58, 18, 57, 17, 57, 17, 3);
            this.menu.addItem(imageSource, 116, 0, 43, 17, 116, 18, 43, 17, 43, 17, 3);
            this.menu.addItem(imageSource, 160, 0, 29, 17, 160, 18, 29, 17, 29, 17, 3);
            ScrollPanel4 scrollPanel = this.menu;
            // Moves the fourth item: with itemSpacing 60 and originX 10, offsetX becomes 60 * 3 +
            // 10 - 12 = 178; the capacity check keeps items[3] in range.
            if (3 < scrollPanel.capacity) {
                ImageItem tempItem = scrollPanel.items[3];
                int originX = scrollPanel.originX;
                int moveBy = (scrollPanel.itemSpacing * 3) + originX - 12;
                tempItem.offsetX = moveBy;
            }
            this.menu.setKeyHandler(GameUi2.getDefaultRenderer());
            this.menu.select(0);
        }
        // Makes the tab strip the overlay popup, so handleInput starts with key focus on the tabs.
        GameUi.getInstance().addToOverlay(this.menu);
        GameUi.getInstance().getOverlayCanvas().setPopup(this.menu);
        Widget overlayCanvas = GameUi.getInstance().getOverlayCanvas();
        // Each entry appends this screen again; leave uses Vector.removeElement, which drops only
        // the first matching entry.
        if (overlayCanvas.eventHandlers == null) {
            overlayCanvas.eventHandlers = new Vector<>();
        }
        overlayCanvas.eventHandlers.addElement(this);
        GameUi.getInstance().addToOverlay(GameUi2.getUiBackPanel());
        GameUi.getInstance().addToOverlay(GameUi2.createMainPanel());
        GameUi.getInstance().addToOverlay(GameUi2.createAltPanel());
        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        ContentScreen.instance.clearContent();
        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        // ContentScreen.content and its handler list both point at this screen until another state
        // clears them.
        ContentScreen.instance.content = this;
        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        Widget contentScreen = ContentScreen.instance;
        if (contentScreen.eventHandlers == null) {
            contentScreen.eventHandlers = new Vector<>();
        }
        contentScreen.eventHandlers.addElement(this);
        // On a repeat visit the panel still exists but was removed from the overlay above, so it
        // is attached again before setState reuses it.
        if (panel != null) {
            GameUi.getInstance().addToOverlay(panel);
        }
        setState((byte) 0);
        if (GameHub.oiInstance == null) {
            GameHub.oiInstance = new PacketSender();
        }
        // Set last, after the first page request is already out; onTick resets it to null.
        GameHub.oiInstance.packet = this;
    }

    @Override
    public final void onAction(Window window, int actionId, String extraData) {
    }

    /**
     * Only tab 0 draws anything extra: a page counter under a full-screen clip set from the
     * painter origin.
     */
    @Override
    public final void draw(Painter painter) {
        switch (this.state) {
            case 0:
                int clipW = GameScreen2.screenWidth;
                int clipH = GameScreen2.screenHeight;
                painter.graphics.setClip(painter.originX + 0, painter.originY + 0, clipW, clipH);
                if (MessageHandlerScreen.current == null) {
                    MessageHandlerScreen.current = new MessageHandlerScreen();
                }
                MessageHandlerScreen messageScreen = MessageHandlerScreen.current;
                if (messageScreen != null) {
                    // With no pages the counter shows minPage as is; otherwise minPage is shown
                    // one-based, so minPage 2 with maxPage 5 draws 3 and 5.
                    if (messageScreen.getMaxPage() == 0) {
                        GameUi2.drawCounter(painter, messageScreen.getMinPage(), messageScreen.getMaxPage());
                        break;
                    } else {
                        GameUi2.drawCounter(painter, messageScreen.getMinPage() + 1, messageScreen.getMaxPage());
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Exit path: stop receiving overlay events, run onTick teardown, put the connection manager
     * into state 2, then hand input from the overlay back to the main canvas.
     */
    private void leave() {
        Widget overlayCanvas = GameUi.getInstance().getOverlayCanvas();
        if (overlayCanvas.eventHandlers != null) {
            overlayCanvas.eventHandlers.removeElement(this);
        }
        onTick();
        ConnectionManager.getInstance().setState((byte) 2);
        GameUi.getInstance().getOverlayCanvas().setEnabled(false);
        GameUi.getInstance().getMainCanvas().setEnabled(true);
    }

    /**
     * Routes one event, checking in order: character screen, main and alt panels, tab strip, grid,
     * other hits and popup keys, then the per-tab key handling in stateSwitch; the event is
     * consumed in every path except the second-order panel hits that only enqueue a key.
     */
    @Override
    public final void handleInput(Widget widget, KeyEvent2 keyEvent) {
        // While the character screen is active it receives every event, and nothing here reacts.
        if (CharacterScreen.isActive()) {
            CharacterScreen.getInstance().handleInput(widget, keyEvent);
            keyEvent.consume();
        } else {
            // The tab strip's parent must be a Window; its popup tells whether key focus is on the
            // tabs or on the grid.
            Widget popup = ((Window) this.menu.getParent()).getPopup();
            // Taps on the main and alt panels are turned into raw keys 2048 and 4096; 4096 is also
            // the mask that leads to leave below.
            if (GameUi2.mainPanel != null && keyEvent.hitsType10(GameUi2.mainPanel)) {
                KeyEvent2.enqueueRaw((byte) 0, 2048);
            } else if (GameUi2.altPanel != null && keyEvent.hitsType10(GameUi2.altPanel)) {
                KeyEvent2.enqueueRaw((byte) 0, 4096);
            } else {
                // A tab tap is ignored while an enabled GridMenu is open, but the event is still
                // consumed so nothing else reacts to it.
                if (keyEvent.hitsType10(this.menu)) {
                    if (GridMenu.menu == null) {
                        this.menu.onPointer(keyEvent);
                        // The selected tab index becomes the state value directly.
                        setState((byte) this.menu.selected);
                        GameUi.getInstance().getOverlayCanvas().setPopup(this.menu);
                    } else if (!GridMenu.menu.isEnabled()) {
                        this.menu.onPointer(keyEvent);
                        setState((byte) this.menu.selected);
                        GameUi.getInstance().getOverlayCanvas().setPopup(this.menu);
                    }
                    keyEvent.consume();
                    return;
                } else {
                    if (MessageHandlerScreen.current == null) {
                        MessageHandlerScreen.current = new MessageHandlerScreen();
                    }
                    // Tapping the grid moves popup focus to it unless it already has focus.
                    if (keyEvent.hitsType10(MessageHandlerScreen.current)) {
                        if (MessageHandlerScreen.current == null) {
                            MessageHandlerScreen.current = new MessageHandlerScreen();
                        }
                        if (popup != MessageHandlerScreen.current) {
                            if (MessageHandlerScreen.current == null) {
                                MessageHandlerScreen.current = new MessageHandlerScreen();
                            }
                            MessageHandlerScreen messageScreen = MessageHandlerScreen.current;
                            GameUi.getInstance().getOverlayCanvas().setPopup(messageScreen);
                            if (MessageHandlerScreen.current == null) {
                                MessageHandlerScreen.current = new MessageHandlerScreen();
                            }
                            MessageHandlerScreen messageScreen2 = MessageHandlerScreen.current;
                        }
                    } else {
                        // Hits on these panels here send the alt panel to leave and the main panel
                        // to raw key 256.
                        if (keyEvent.hitsType10(GameUi2.altPanel)) {
                            leave();
                        } else if (keyEvent.hitsType10(GameUi2.mainPanel)) {
                            KeyEvent2.enqueueRaw((byte) 0, 256);
                        } else if (popup == this.menu) {
                            if (keyEvent.hasKeyMask(4)) {
                                this.menu.selectPrevious();
                                setState((byte) this.menu.selected);
                            } else if (keyEvent.hasKeyMask(32)) {
                                this.menu.selectNext();
                                setState((byte) this.menu.selected);
                            } else if (keyEvent.hasKeyMask(64)) {
                                // Confirming tab 0 moves focus into the grid and activates it; the
                                // other tabs do nothing on confirm.
                                switch (this.menu.selected) {
                                    case 0:
                                        if (MessageHandlerScreen.current == null) {
                                            MessageHandlerScreen.current = new MessageHandlerScreen();
                                        }
                                        MessageHandlerScreen messageScreen = MessageHandlerScreen.current;
                                        GameUi.getInstance().getOverlayCanvas().setPopup(messageScreen);
                                        messageScreen.setFlagged(true);
                                        messageScreen.activate();
                                        break;
                                    default:
                                        break;
                                }
                            } else if (keyEvent.hasKeyMask(4096)) {
                                leave();
                            }
                            keyEvent.consume();
                            return;
                        }
                    }
                }
            }
            // Per-tab handling; it is reached only when no branch above returned, for example
            // after a panel hit enqueued a raw key.
            stateSwitch:
            switch (this.state) {
                case 0: {
                    if (MessageHandlerScreen.current == null) {
                        MessageHandlerScreen.current = new MessageHandlerScreen();
                    }
                    MessageHandlerScreen messageScreen = MessageHandlerScreen.current;
                    // Pointer events first go to the two page buttons; button 1 pages back and
                    // button 2 pages forward, and either consumes the event.
                    if (keyEvent.getType() == 10) {
                        int buttonHit = GameUi2.hitTestTwoButtons(keyEvent, -1, -1, -1);
                        if (buttonHit == 1) {
                            messageScreen.setPhase((byte) 1);
                            // Previous page start is minPage - pageCount, requested only if not
                            // negative: minPage 3 with pageCount 1 asks for page 2, and minPage 0
                            // asks for nothing.
                            int index = messageScreen.getMinPage() - messageScreen.getPageCount();
                            if (index >= 0) {
                                requestPage(index);
                            }
                            keyEvent.consume();
                            break;
                        }
                        if (buttonHit == 2) {
                            messageScreen.setPhase((byte) 0);
                            // Next page start is minPage + pageCount, requested only below
                            // maxPage: minPage 2, pageCount 1, maxPage 3 gives 3, which is not
                            // below 3, so nothing is sent.
                            int index = messageScreen.getMinPage() + messageScreen.getPageCount();
                            if (index < messageScreen.getMaxPage()) {
                                requestPage(index);
                            }
                            keyEvent.consume();
                            break;
                        }
                    }
                    // The grid's own input result picks the action; values of 50 or more are picks
                    // from the option menu opened by action 40.
                    int actionType = messageScreen.handleInput(widget, keyEvent);
                    switch (actionType) {
                        case -99:
                            leave();
                            break;
                        // A tap on the main or alt panel that the grid did not use is re-queued as
                        // raw key 2048 or 4096.
                        case -1:
                            if (keyEvent.hitsType10(widget)) {
                                if (widget == GameUi2.createMainPanel()) {
                                    KeyEvent2.enqueueRaw((byte) 0, 2048);
                                    break;
                                } else if (widget == GameUi2.createAltPanel()) {
                                    KeyEvent2.enqueueRaw((byte) 0, 4096);
                                    break;
                                }
                            }
                            break;
                        // Action 40 builds the option list for the current entry and shows it
                        // through GridMenu; with no current entry actionIds becomes null and no
                        // menu opens.
                        case 40: {
                            messageScreen.getCursorCenter();
                            PlayerInfo2 selected = messageScreen.getCurrentItem();
                            // Option ids offered for the selected entry
                            byte[] buffer = null;
                            if (selected != null) {
                                // Ids 0, 4, 5, 6 and 7 are always offered, so the length starts at
                                // 5 and grows by one for each optional id: 1 when not tradeable
                                // but online, 2 when away, 3 when master rank is positive.
                                int bufferLength = 5;
                                if (!selected.canTradeWith() && selected.isOnline()) {
                                    bufferLength = 5 + 1;
                                }
                                if (selected.isAway()) {
                                    bufferLength++;
                                }
                                if (selected.getMasterRank() > 0) {
                                    bufferLength++;
                                }
                                buffer = new byte[bufferLength];
                                // Ids are written in rising order after slot 0; for an online,
                                // non-tradeable entry that is not away and has rank 0 the array is
                                // {0, 1, 4, 5, 6, 7}.
                                int i = 0 + 1;
                                buffer[0] = 0;
                                if (!selected.canTradeWith() && selected.isOnline()) {
                                    i++;
                                    buffer[1] = 1;
                                }
                                if (selected.isAway()) {
                                    int i2 = i;
                                    i++;
                                    buffer[i2] = 2;
                                }
                                if (selected.getMasterRank() > 0) {
                                    int i3 = i;
                                    i++;
                                    buffer[i3] = 3;
                                }
                                int i4 = i;
                                int i5 = i + 1;
                                buffer[i4] = 4;
                                int i6 = i5 + 1;
                                buffer[i5] = 5;
                                int i7 = i6 + 1;
                                buffer[i6] = 6;
                                buffer[i7] = 7;
                            }
                            this.actionIds = buffer;
                            if (this.actionIds != null) {
                                GridMenu.showOptions(messageScreen, this.actionIds, this);
                                break;
                            }
                            break;
                        }
                        // Same previous-page step as page button 1.
                        case 100: {
                            messageScreen.setPhase((byte) 1);
                            int index = messageScreen.getMinPage() - messageScreen.getPageCount();
                            if (index >= 0) {
                                requestPage(index);
                            }
                            break;
                        }
                        // Results 101 and 103 both take the next-page step of page button 2.
                        case 101:
                        case 103: {
                            messageScreen.setPhase((byte) 0);
                            int index = messageScreen.getMinPage() + messageScreen.getPageCount();
                            if (index < messageScreen.getMaxPage()) {
                                requestPage(index);
                            }
                            break;
                        }
                        // Leaving the grid: clear its selection and give focus back to the tab
                        // strip.
                        case 102:
                            messageScreen.clearSelection();
                            GameUi.getInstance().getOverlayCanvas().setPopup(this.menu);
                            break;
                        default:
                            if (actionType < 50) {
                                break;
                            } else {
                                // Maps the pick to an option id: result 52 picks actionIds[2],
                                // which in the example array above is id 4.
                                int actionIndex = actionType - 50;
                                if (MessageHandlerScreen.current == null) {
                                    MessageHandlerScreen.current = new MessageHandlerScreen();
                                }
                                PlayerInfo2 selected2 = MessageHandlerScreen.current.getCurrentItem();
                                switch (this.actionIds[actionIndex]) {
                                    // Ids 0, 1, 3, 4, 5 and 7 end the inner switch and reach
                                    // GridMenu.getChildren() below; ids 2, 6 and unknown ids leave
                                    // stateSwitch directly.
                                    case 0:
                                        if (MainScene.instance == null) {
                                            MainScene.instance = new MainScene();
                                        }
                                        // Id 0 starts chat kind 3 with the entry's id.
                                        MainScene.instance.game.startChat(3, selected2.getId());
                                        break;
                                    case 1:
                                        // The has flags mark the id and name as set in the built
                                        // message, which is then sent with type 14336.
                                        PlayerInfoBuilder2 playerInfoBuilder = PlayerInfo4.newBuilder();
                                        playerInfoBuilder.playerID = selected2.getId();
                                        playerInfoBuilder.hasPlayerID = true;
                                        playerInfoBuilder.playerName = selected2.getName();
                                        playerInfoBuilder.hasPlayerName = true;
                                        PlayerInfo4 playerInfo = new PlayerInfo4(playerInfoBuilder);
                                        if (GameHub.tgInstance == null) {
                                            GameHub.tgInstance = new GroupListenerHolder();
                                        }
                                        GroupListenerHolder groupManager = GameHub.tgInstance;
                                        PacketDispatcher4 dispatcher = PacketDispatcher4.getInstance();
                                        PacketDispatcher4.sendMessage((short) 14336, playerInfo);
                                        break;
                                    // Id 2 and any unknown id do nothing.
                                    case 2:
                                    default:
                                        break stateSwitch;
                                    case 3:
                                        // Id 3 sends type 9732 with the entry's master rank as
                                        // guild id and its title name as guild name; it is offered
                                        // only when that rank is positive.
                                        int guildId = selected2.getMasterRank();
                                        String guildName = selected2.getTitleName();
                                        GuildInfoBuilder guildInfoBuilder = GuildInfo.newBuilder();
                                        guildInfoBuilder.guildId = guildId;
                                        guildInfoBuilder.hasGuildId = true;
                                        guildInfoBuilder.guildName = guildName;
                                        guildInfoBuilder.hasGuildName = true;
                                        GuildInfo guildInfo = new GuildInfo(guildInfoBuilder);
                                        if (GameHub.ojInstance == null) {
                                            GameHub.ojInstance = new TaggedPayload();
                                        }
                                        TaggedPayload taggedPayload = GameHub.ojInstance;
                                        PacketDispatcher4 dispatcher2 = PacketDispatcher4.getInstance();
                                        PacketDispatcher4.sendMessage((short) 9732, guildInfo);
                                        break;
                                    case 4:
                                        // Id 4 asks the entry for its info, with this screen
                                        // passed as the requester.
                                        selected2.requestInfo(this);
                                        break;
                                    case 5:
                                        if (GameHub.oiInstance == null) {
                                            GameHub.oiInstance = new PacketSender();
                                        }
                                        PacketSender packetSender = GameHub.oiInstance;
                                        // Id 5 sends a role operation of kind 1 with an empty text
                                        // for the entry's id, then calls GameUi.getProgressMenu();
                                        // onValueChanged later calls GameUi.hideProgress().
                                        PacketSender.sendRoleOperation(selected2.getId(), "", 1);
                                        GameUi.getProgressMenu();
                                        break;
                                    case 6:
                                        // Id 6 calls GridMenu.getChildren() itself, then opens the
                                        // mail panel in mode 1 with a new mail for the entry; the
                                        // mail's listener is the panel.
                                        GridMenu.getChildren();
                                        int playerId = selected2.getId();
                                        String playerName = selected2.getName();
                                        int accountIndex = AccountService.selectedIndex;
                                        if (GameData.instance == null) {
                                            GameData.instance = new GameData();
                                        }
                                        // The mail takes the first entry of
                                        // GameData.instance.names and the account index selected
                                        // in AccountService.
                                        String role = GameData.instance.names[0];
                                        Mail newMail = Mail.create(playerId, playerName, accountIndex, role);
                                        MailPanel.getInstance().setMail(newMail);
                                        newMail.listener = MailPanel.getInstance();
                                        MailPanel.getInstance().show(this, (byte) 1);
                                        break stateSwitch;
                                    case 7:
                                        break;
                                }
                                // Runs after every option id that ends the inner switch normally.
                                GridMenu.getChildren();
                            }
                            break;
                    }
                    break;
                }
                case 1:
                    // For tabs 1 to 3 only key events of type 0 count; masks 4 and 32 step to the
                    // neighbouring tab, but only while the widget's popup is the tab strip, and
                    // 4096 leaves.
                    if (keyEvent.getType() == 0 && keyEvent.getType() != 10) {
                        if (keyEvent.hasKeyMask(4)) {
                            if (((Window) widget).getPopup() == this.menu) {
                                this.menu.selectPrevious();
                                // Stepping back from tab 1 goes to tab 0, which rebuilds the grid
                                // and requests a page.
                                setState((byte) 0);
                            }
                            break;
                        }
                        if (keyEvent.hasKeyMask(32)) {
                            if (((Window) widget).getPopup() == this.menu) {
                                this.menu.selectNext();
                                setState((byte) 2);
                            }
                            break;
                        }
                        if (keyEvent.hasKeyMask(4096)) {
                            leave();
                        }
                    }
                    break;
                case 2:
                    if (keyEvent.getType() == 0) {
                        if (keyEvent.hasKeyMask(4)) {
                            if (((Window) widget).getPopup() == this.menu) {
                                this.menu.selectPrevious();
                                setState((byte) 1);
                            }
                            break;
                        }
                        if (keyEvent.hasKeyMask(32)) {
                            if (((Window) widget).getPopup() == this.menu) {
                                this.menu.selectNext();
                                setState((byte) 3);
                            }
                            break;
                        }
                        if (keyEvent.hasKeyMask(4096)) {
                            leave();
                        }
                    }
                    break;
                // Tab 3 is the last one, so only stepping back and leaving are handled.
                case 3:
                    if (keyEvent.getType() == 0) {
                        if (keyEvent.hasKeyMask(4)) {
                            if (((Window) widget).getPopup() == this.menu) {
                                this.menu.selectPrevious();
                                setState((byte) 2);
                            }
                            break;
                        }
                        if (keyEvent.hasKeyMask(4096)) {
                            leave();
                        }
                    }
                    break;
                default:
                    break;
            }
            // Everything that reaches the end of stateSwitch is consumed.
            keyEvent.consume();
        }
    }

    /**
     * Sends a page request with the grid's page size, its page count and the wanted page index,
     * each marked present by its has flag, as message type 25856, then calls
     * GameUi.getProgressMenu().
     */
    private static void requestPage(int page) {
        if (MessageHandlerScreen.current == null) {
            MessageHandlerScreen.current = new MessageHandlerScreen();
        }
        MessageHandlerScreen messageScreen = MessageHandlerScreen.current;
        MapEventBuilder mapEventBuilder = MapEvent.newBuilder();
        mapEventBuilder.roleCountPage = messageScreen.getPageSize();
        mapEventBuilder.hasRoleCountPage = true;
        mapEventBuilder.requirePageCount = messageScreen.getPageCount();
        mapEventBuilder.hasRequirePageCount = true;
        mapEventBuilder.requirePageIndex = page;
        mapEventBuilder.hasRequirePageIndex = true;
        MapEvent mapEvent = new MapEvent(mapEventBuilder);
        if (GameHub.oiInstance == null) {
            GameHub.oiInstance = new PacketSender();
        }
        PacketSender packetSender = GameHub.oiInstance;
        PacketDispatcher4 dispatcher = PacketDispatcher4.getInstance();
        PacketDispatcher4.sendMessage((short) 25856, mapEvent);
        GameUi.getProgressMenu();
    }

    /**
     * Handles values from incoming messages: 1 passes the message to the grid, 5 requests the
     * grid's current page again, and any other value only hides progress.
     */
    @Override
    public final void onValueChanged(AbstractMessage message, short value) {
        switch (value) {
            case 1:
                if (MessageHandlerScreen.current == null) {
                    MessageHandlerScreen.current = new MessageHandlerScreen();
                }
                MessageHandlerScreen messageScreen = MessageHandlerScreen.current;
                messageScreen.onValueChanged(message, value);
                break;
            case 5:
                if (MessageHandlerScreen.current == null) {
                    MessageHandlerScreen.current = new MessageHandlerScreen();
                }
                // Re-requesting minPage reloads the page currently on screen instead of moving to
                // another one.
                int currentPage = MessageHandlerScreen.current.getMinPage();
                requestPage(currentPage);
                break;
        }
        // Runs for every value, including ones the switch ignores.
        GameUi.hideProgress();
    }

    /**
     * Rebuilds the overlay from scratch: back, main and alt panels, tab strip, then the content
     * panel, and invalidates the canvas so it is redrawn.
     */
    @Override
    public final void refresh() {
        GameUi.getInstance().getOverlayCanvas().removeAllChildren();
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.getUiBackPanel());
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.createMainPanel());
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.createAltPanel());
        GameUi.getInstance().getOverlayCanvas().addChild(this.menu);
        GameUi.getInstance().getOverlayCanvas().addChild(this.panel);
        GameUi.getInstance().getOverlayCanvas().invalidate();
    }
}
