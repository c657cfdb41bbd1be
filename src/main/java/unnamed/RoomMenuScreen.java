/*
 * Runs an overlay screen with three toolbar tabs: a paged list held by the shared
 * MessageHandlerScreen (state 0), a paged group list fetched with packet 14350 (state 1) and a
 * GridMenu panel (state 2). onEnter rebuilds the overlay, registers this object as its input
 * handler and forces state 0. handleInput routes each event to the character screen, toolbar and
 * side panels first, and only then to the handler of the current state. Page replies land either
 * in the shared dialog (through requestPage) or in onValueChanged, which rewrites the page fields
 * that draw and handleInput read. leaveChat undoes the registration and hands input back to the
 * main canvas.
 */
package unnamed;

import java.util.Vector;

public final class RoomMenuScreen extends AbstractState implements ItemEventListener, InputHandler2, Refreshable, Drawable {
    /**
     * Eight labels given to the shared dialog in state 0; their positions line up with the eight
     * entries of actionCodes, so option index n runs action actionCodes[n].
     */
    private static final String[] menuLabels = {"私聊", "PK较量", "添加好友", "邀请入队", "发起交易", "查看信息", "发送邮件", "关闭菜单"};
    private GridMenu infoPanel;
    private ScrollPanel2 screen;
    /**
     * Current tab: 0 shows the shared dialog list, 1 the group list, 2 the info panel; any other
     * value builds nothing. Starts at 0, which is why onEnter has to force the first switch.
     */
    private byte state;
    /**
     * Row highlighted in the group list, counted within the current page; -1 means no row, and
     * then the toolbar keeps focus.
     */
    private byte selectedIndex;
    private SkillSlot2[] entries;
    /**
     * Number of group pages, rounded up in onValueChanged; currentPage is recomputed on every draw
     * from the selection and offset.
     */
    private int pageCount;
    private int currentPage;
    private ScrollPanel4 toolbar;
    /**
     * Maps an options-menu position to an action; as initialised each position maps to itself.
     */
    private byte[] actionCodes = new byte[]{0, 1, 2, 3, 4, 5, 6, 7};
    /**
     * Countdown, reset to 5000, that triggers a periodic reload of the first dialog page while
     * that page is shown.
     */
    private int idleTimer = 5000;
    /**
     * Item offset of the first entry on the current group page, taken from the reply's
     * requirePageIndex; the requests send item offsets such as listOffset + pageSize, not page
     * numbers.
     */
    private int listOffset = 0;
    /**
     * Rows that fit in the group list; stays 0 until the end of onEnter, and the divisions in draw
     * and onValueChanged use it.
     */
    private int pageSize = 0;
    /**
     * Total group count reported by the last 14351 reply; 0 makes draw show the offset and total
     * instead of a page number.
     */
    private int totalItems = 0;
    /**
     * Offset of the previous dialog page asked for by the last pointer tap; negative means there
     * was no earlier page and nothing was requested.
     */
    private int pendingOffset = 0;

    /**
     * Unregisters this screen from the overlay, disposes and drops the shared dialog, sets the
     * connection state to 2, then disables the overlay and enables the main canvas so input
     * returns there.
     */
    private void leaveChat() {
        Widget overlay = GameUi.getInstance().getOverlayCanvas();
        if (overlay.eventHandlers != null) {
            overlay.eventHandlers.removeElement(this);
        }

        if (MessageHandlerScreen.current != null) {
            MessageHandlerScreen.current.dispose();
        }

        // release the current popup instance
        MessageHandlerScreen.current = null;

        ConnectionManager.getInstance().setState((byte) 2);
        GameUi.getInstance().getOverlayCanvas().setEnabled(false);
        GameUi.getInstance().getMainCanvas().setEnabled(true);
    }

    /**
     * Switches tabs and rebuilds the scroll panel's children; with force false a repeated
     * selection of the same tab is ignored, so toolbar taps on the active tab do not reload its
     * data.
     */
    private void setState2(byte newState, boolean force) {
        if (this.state == newState && !force) {
            return;
        }

        this.state = newState;
        // Every case starts from an empty panel, so the children of the previous tab never stay
        // visible under the new one.
        this.screen.removeAllChildren();

        switch (this.state) {
            case 0:
                // Each access to the shared dialog is guarded, so an instance disposed and cleared
                // by onTick or leaveChat is rebuilt on demand before use.
                if (MessageHandlerScreen.current == null) {
                    MessageHandlerScreen.current = new MessageHandlerScreen();
                }
                MessageHandlerScreen.current.detachParent((ScrollPanel2) null);

                if (MessageHandlerScreen.current == null) {
                    MessageHandlerScreen.current = new MessageHandlerScreen();
                }
                MessageHandlerScreen.current.reset();

                if (MessageHandlerScreen.current == null) {
                    MessageHandlerScreen.current = new MessageHandlerScreen();
                }
                // Uses the same grid geometry as the info panel built in case 2, so both tabs
                // occupy the same area.
                MessageHandlerScreen.current.initGrid(6, 32, 225, 252, 75, 84);

                if (MessageHandlerScreen.current == null) {
                    MessageHandlerScreen.current = new MessageHandlerScreen();
                }
                MessageHandlerScreen.current.setMode((byte) 1);

                if (MessageHandlerScreen.current == null) {
                    MessageHandlerScreen.current = new MessageHandlerScreen();
                }
                MessageHandlerScreen.current.setPageCount((byte) 1);

                if (MessageHandlerScreen.current == null) {
                    MessageHandlerScreen.current = new MessageHandlerScreen();
                }
                MessageHandlerScreen.current.setLabels(menuLabels);

                ScrollPanel2 p1 = this.screen;
                if (MessageHandlerScreen.current == null) {
                    MessageHandlerScreen.current = new MessageHandlerScreen();
                }
                p1.addChild(MessageHandlerScreen.current);

                p1 = this.screen;
                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                p1.addChild(ContentScreen.instance);

                if (MessageHandlerScreen.current == null) {
                    MessageHandlerScreen.current = new MessageHandlerScreen();
                }
                // Reloads the dialog at the page it currently reports as its minimum, so switching
                // back to this tab refreshes the page already shown instead of jumping to the
                // start.
                requestPage(MessageHandlerScreen.current.getMinPage());
                break;
            case 1: {
                this.screen.removeAllChildren();

                p1 = this.screen;
                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                p1.addChild(ContentScreen.instance);

                // Asks for the first group page: offset 0 and pageSize items. The reply, packet
                // 14351, is read in onValueChanged.
                int pc = this.pageSize;

                GroupPageInfoBuilder pb = GroupPageInfo.newBuilder();
                pb.requirePageIndex = 0;
                pb.requirePageIndexSet = true;
                pb.requireGroupCount = pc;
                pb.requireGroupCountSet = true;
                GroupPageInfo p5 = new GroupPageInfo(pb);

                if (GameHub.groupListener == null) {
                    GameHub.groupListener = new GroupListenerHolder();
                }
                // The listener is pointed at this screen before the request goes out, so the reply
                // reaches onValueChanged rather than a previous screen.
                GameHub.groupListener.listener = this;
                PacketDispatcher4.getInstance();
                PacketDispatcher4.sendMessage((short) 14350, p5);
                // No row is highlighted until the user moves into the list, so focus stays on the
                // toolbar.
                this.selectedIndex = -1;
                break;
            }
            case 2:
                this.screen.removeAllChildren();

                // The info panel is created once and reused; later visits only clear its selection
                // and move it into the new panel.
                if (this.infoPanel == null) {
                    this.infoPanel = new GridMenu(6, 32, 225, 252, 75, 84);
                }
                this.infoPanel.clearSelection();
                this.infoPanel.detachParent((ScrollPanel2) null);
                this.screen.addChild(this.infoPanel);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTick() {
        // Disposes the shared dialog and clears the static reference; the next guarded access
        // anywhere in this class builds a fresh instance.
        if (MessageHandlerScreen.current != null) {
            MessageHandlerScreen.current.dispose();
        }
        MessageHandlerScreen.current = null;
    }

    @Override
    public final void onExit() {
        // Per-frame work for state 0: keeps the dialog marked dirty and, while it shows its first
        // page (minimum page 0), counts idleTimer down by GameView.frameDelta.
        if (this.state == 0) {
            if (MessageHandlerScreen.current == null) {
                MessageHandlerScreen.current = new MessageHandlerScreen();
            }

            MessageHandlerScreen dialog = MessageHandlerScreen.current;
            if (dialog != null) {
                dialog.markDirty();
                if (dialog.getMinPage() == 0 && this.idleTimer >= 0) {
                    // With a frame delta of 50, for example, the timer goes from 5000 to 0 after
                    // 100 calls, at which point page 0 is requested again.
                    this.idleTimer = (int) (this.idleTimer - GameView.frameDelta);
                    if (this.idleTimer <= 0) {
                        if (!GameUi.menuShowing) {
                            // The reload is skipped while GameUi.menuShowing is set, but the timer
                            // is still reset, so the next attempt waits a full 5000 again.
                            requestPage(dialog.getMinPage());
                        }

                        this.idleTimer = 5000;
                        dialog.skipNext = true;
                    }
                }
            }
        }
    }

    @Override
    public final void onEnter() {
        // Clears both the overlay's children and its handlers, then registers this object as the
        // only handler, so events from a previous overlay screen no longer arrive.
        GameUi.getInstance().getOverlayCanvas().removeAllChildren();

        Widget temp = GameUi.getInstance().getOverlayCanvas();
        if (temp.eventHandlers != null) {
            temp.eventHandlers.removeAllElements();
        }

        Widget temp2 = GameUi.getInstance().getOverlayCanvas();
        if (temp2.eventHandlers == null) {
            temp2.eventHandlers = new Vector<>();
        }
        temp2.eventHandlers.addElement(this);
        // A new full-screen scroll panel is made on every enter; setState2 fills it with the
        // children of the active tab.
        this.screen = new ScrollPanel2();
        this.screen.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);

        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        ContentScreen.instance.clearContent();

        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        // ContentScreen is cleared and then bound to this screen, and this object is added to its
        // handler list, so input on it also reaches handleInput.
        ContentScreen.instance.content = this;

        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        Widget sc = ContentScreen.instance;
        if (sc.eventHandlers == null) {
            sc.eventHandlers = new Vector<>();
        }
        sc.eventHandlers.addElement(this);

        // The toolbar is built only once and keeps its selected tab across later enters.
        if (this.toolbar == null) {
            ImageSource image = ImageCache.getImage(null, "zi22");

            // Subtraction binds tighter than the shift, so the x argument is (screenWidth - 180) /
            // 2; for a 240-pixel screen that is 30.
            this.toolbar = new ScrollPanel4(3, GameScreen2.screenWidth - 180 >> 1, 75, 4, 10, 4, 240, 15);
            this.toolbar.setBounds(0, 0, GameScreen2.screenWidth, 24);
            // Each tab is cut from the same image, with one source rectangle in row 0 and another
            // in row 18; the first two tabs are 57 pixels wide at x 0 and 58, the third 29 wide at
            // x 174.
            this.toolbar.addItem(image, 0, 0, 57, 17, 0, 18, 57, 17, 57, 17, 17);
            this.toolbar.addItem(image, 58, 0, 57, 17, 58, 18, 57, 17, 57, 17, 17);
            this.toolbar.addItem(image, 174, 0, 29, 17, 174, 18, 29, 17, 29, 17, 17);

            ClickCallback p1 = GameUi2.getDefaultRenderer();
            this.toolbar.setKeyHandler(p1);

            // The first tab is flagged because onEnter always opens state 0.
            this.toolbar.items[0].setFlagged(true);
        }

        // The toolbar is added first, then the back panel, the tab panel and the two side panels;
        // the toolbar also becomes the popup, so key input starts on it.
        GameUi.getInstance().addToOverlay(this.toolbar);
        GameUi.getInstance().getOverlayCanvas().setPopup(this.toolbar);
        GameUi.getInstance().addToOverlay(GameUi2.getUiBackPanel());
        GameUi.getInstance().addToOverlay(this.screen);
        GameUi.getInstance().addToOverlay(GameUi2.createMainPanel());
        GameUi.getInstance().addToOverlay(GameUi2.createAltPanel());
        GameUi.getInstance().getOverlayCanvas().setEnabled(true);
        // Forced because state already holds 0 on a first enter, and an unforced call would return
        // without building the dialog.
        setState2((byte) 0, true);
        // For a font height of 21 this gives 10 rows (210 / 21).
        this.pageSize = 210 / GameScreen2.fontHeight;
    }

    @Override
    public final void draw(Painter painter) {
        // Only states 0 and 1 paint here; state 2 relies on its GridMenu child.
        switch (this.state) {
            case 0: {
                if (MessageHandlerScreen.current == null) {
                    MessageHandlerScreen.current = new MessageHandlerScreen();
                }

                MessageHandlerScreen renderer = MessageHandlerScreen.current;
                int screenWidth = GameScreen2.screenWidth;
                int screenHeight = GameScreen2.screenHeight;
                painter.graphics.setClip(painter.originX + 0, painter.originY + 0, screenWidth, screenHeight);

                // An empty dialog shows its minimum page as is, while otherwise the minimum is
                // shown one-based: minimum 0 of maximum 5 shows 1 / 5, but an empty list shows 0 /
                // 0.
                if (renderer.getMaxPage() == 0) {
                    GameUi2.drawCounter(painter, renderer.getMinPage(), renderer.getMaxPage());
                    break;
                }
                GameUi2.drawCounter(painter, renderer.getMinPage() + 1, renderer.getMaxPage());
                break;
            }
            case 1: {
                painter.color = 0x684237 & 0xffffff;
                painter.graphics.setColor(painter.color);
                // Background for the group list; rows start at y 60 and each takes one font
                // height.
                painter.fillRect(7, 32, GameScreen2.screenWidth - 14, 253);
                int screenWidth = GameScreen2.screenWidth;
                int screenHeight = GameScreen2.screenHeight;
                painter.graphics.setClip(painter.originX + 0, painter.originY + 0, screenWidth, screenHeight);

                if (this.entries != null) {
                    int len = this.entries.length;
                    int y = 60;

                    // Every row is unflagged before the selected one is flagged, so a highlight
                    // never lingers on a row that lost the selection.
                    for (int i = 0; i < len; i++) {
                        this.entries[i].setFlagged(false);
                        if (i == this.selectedIndex) {
                            this.entries[i].setFlagged(true);
                        }

                        this.entries[i].drawPlainText(painter, y);
                        y += GameScreen2.fontHeight;
                    }
                }

                if (this.totalItems == 0) {
                    GameUi2.drawCounter(painter, this.listOffset, this.totalItems);
                    break;
                }
                // Integer division: with pageSize 10, listOffset 20 and row 3 selected, (3 + 20) /
                // 10 + 1 = 3. With no selection (-1) and offset 0, -1 / 10 truncates to 0, so page
                // 1 is shown.
                this.currentPage = (this.selectedIndex + this.listOffset) / this.pageSize + 1;
                GameUi2.drawCounter(painter, this.currentPage, this.pageCount);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onValueChanged(AbstractMessage m, short packetId) {
        switch (packetId) {
            case 14351:
                GroupPageInfo msg = (GroupPageInfo) m;

                this.listOffset = msg.getRequirePageIndex();
                this.totalItems = msg.getTotalGroupCount();
                this.entries = SkillSlot2.createAll(msg.getGroupInfoList());
                // Keeps the highlight on an existing row when the new page is shorter; for an
                // empty page the index becomes -1.
                if (this.entries != null && this.selectedIndex >= this.entries.length) {
                    this.selectedIndex = (byte) (this.entries.length - 1);
                }
                // Rounds up: 23 groups with pageSize 10 give 2 full pages plus 1, so 3 pages.
                this.pageCount = this.totalItems / this.pageSize;
                if (this.totalItems % this.pageSize > 0) {
                    this.pageCount++;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onAction(Window sender, int action, String payload) {
        switch (action) {
            case 1:
                // Action 1 reads the highlighted group, so it relies on selectedIndex still
                // pointing into entries when the dialog answers.
                SkillSlot2 entry = this.entries[this.selectedIndex];

                GroupInfoBuilder gb = GroupInfo.newBuilder();
                gb.groupId = entry.id;
                gb.groupIdSet = true;
                GroupInfo info = new GroupInfo(gb);

                if (GameHub.groupListener == null) {
                    GameHub.groupListener = new GroupListenerHolder();
                }

                PacketDispatcher4.getInstance();
                PacketDispatcher4.sendMessage((short) 14338, info);
                // falls through to close the dialog
            case 0:
                sender.setEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public final void handleInput(Widget target, KeyEvent2 event) {
        // While the character screen is active it gets every event, and nothing below runs.
        if (CharacterScreen.isActive()) {
            CharacterScreen.getInstance().handleInput(target, event);
            event.consume();
            return;
        }

        // The popup is read before any handling, so the checks further down compare against the
        // popup as it was when the event arrived.
        Widget popup = ((Window) this.toolbar.getParent()).getPopup();
        if (event.hitsType10(this.toolbar)) {
            // Toolbar taps are ignored while the options menu is open and enabled, so the tab
            // cannot change under an open menu.
            boolean flag = !(GridMenu.menu != null && GridMenu.menu.isEnabled());

            if (flag) {
                this.toolbar.onPointer(event);
                // The selected tab position becomes the state directly: tab 0, 1 and 2 map to
                // states 0, 1 and 2.
                this.setState2((byte) this.toolbar.selected, false);
                GameUi.getInstance().getOverlayCanvas().setPopup(this.toolbar);

                if (GridMenu.menu != null && GridMenu.menu.isEnabled()) {
                    GridMenu.getChildren();
                }
            }

            event.consume();
            return;
        }

        if (GameUi2.mainPanel != null && event.hitsType10(GameUi2.mainPanel)) {
            // Taps on the side panels are turned into raw key events with masks 2048 and 4096;
            // 4096 is the same mask that makes the key handlers below call leaveChat.
            KeyEvent2.enqueueRaw((byte) 0, 2048);
            event.consume();
            return;
        }

        if (GameUi2.altPanel != null && event.hitsType10(GameUi2.altPanel)) {
            KeyEvent2.enqueueRaw((byte) 0, 4096);
            event.consume();
            return;
        }

        if (MessageHandlerScreen.current == null) {
            MessageHandlerScreen.current = new MessageHandlerScreen();
        }

        if (event.hitsType10(MessageHandlerScreen.current)) {
            if (MessageHandlerScreen.current == null) {
                MessageHandlerScreen.current = new MessageHandlerScreen();
            }

            // A tap on the dialog moves the popup to it unless it already is the popup or the
            // popup is a PlayerSlot, in which case focus stays where it is.
            if (popup != MessageHandlerScreen.current && !(popup instanceof PlayerSlot)) {
                if (MessageHandlerScreen.current == null) {
                    MessageHandlerScreen.current = new MessageHandlerScreen();
                }

                MessageHandlerScreen popup1 = MessageHandlerScreen.current;
                GameUi.getInstance().getOverlayCanvas().setPopup(popup1);

                if (MessageHandlerScreen.current == null) {
                    MessageHandlerScreen.current = new MessageHandlerScreen();
                }
            }
        } else if (popup == this.toolbar) {
            // Key handling while the toolbar has focus: mask 4 and 32 step to the previous or next
            // tab and switch state at once, 64 moves focus into the active tab, and 4096 leaves.
            if (event.hasKeyMask(4)) {
                this.toolbar.selectPrevious();
                this.setState2((byte) this.toolbar.selected, false);
            } else if (event.hasKeyMask(32)) {
                this.toolbar.selectNext();
                this.setState2((byte) this.toolbar.selected, false);
            } else if (event.hasKeyMask(64)) {
                switch (this.toolbar.selected) {
                    case 0:
                        if (MessageHandlerScreen.current == null) {
                            MessageHandlerScreen.current = new MessageHandlerScreen();
                        }

                        MessageHandlerScreen f1 = MessageHandlerScreen.current;
                        GameUi.getInstance().getOverlayCanvas().setPopup(f1);
                        f1.setFlagged(true);
                        f1.resetSelection();
                        break;
                    case 1:
                        // The group tab only takes focus once a page has arrived; with entries
                        // still null the toolbar keeps focus.
                        if (this.entries != null) {
                            GameUi.getInstance().getOverlayCanvas().setPopup(this.screen);
                            this.selectedIndex = 0;
                        }
                        break;
                    case 2:
                        GameUi.getInstance().getOverlayCanvas().setPopup(this.infoPanel);
                        this.infoPanel.setFlagged(true);
                        this.infoPanel.resetSelection();
                        break;
                    default:
                        break;
                }
            } else if (event.hasKeyMask(4096)) {
                this.leaveChat();
            }

            event.consume();
            return;
        }

        // Events not claimed above go to the handler of the current tab; the label lets action 6
        // and unknown action codes leave it directly.
        stateSwitch:
        switch (this.state) {
            case 0: {
                if (MessageHandlerScreen.current == null) {
                    MessageHandlerScreen.current = new MessageHandlerScreen();
                }
                MessageHandlerScreen dlg = MessageHandlerScreen.current;

                if (event.getType() == 10) {
                    // In state 0 button 1 turns to the previous dialog page and button 2 to the
                    // next.
                    int button = GameUi2.hitTestTwoButtons(event, -1, -1, -1);
                    if (button == 1) {
                        dlg.setPhase((byte) 1);
                        // With minimum page 12 and page count 6 this requests 6; with minimum page
                        // 3 the result is -3 and no request is sent, though the phase has already
                        // changed.
                        this.pendingOffset = dlg.getMinPage() - dlg.getPageCount();
                        if (this.pendingOffset >= 0) {
                            requestPage(this.pendingOffset);
                        }
                        event.consume();
                        break;
                    }
                    if (button == 2) {
                        dlg.setPhase((byte) 0);
                        // The next page is requested only while it stays below the maximum:
                        // minimum 6, count 6 and maximum 12 give 12, which is not below 12, so
                        // nothing is sent.
                        int targetOffset = dlg.getMinPage() + dlg.getPageCount();
                        if (targetOffset < dlg.getMaxPage()) {
                            requestPage(targetOffset);
                        }
                        event.consume();
                        break;
                    }
                }

                // The dialog's return code chooses the reaction: -99 leaves, -1 means unhandled,
                // 40 opens the options menu, 100 to 103 page or return to the toolbar, and 50 or
                // more picks an option.
                int code = dlg.handleInput(target, event);
                switch (code) {
                    case -99:
                        this.leaveChat();
                        break;
                    case -1:
                        // An unhandled tap on a side panel is forwarded as the same raw key event
                        // a direct tap on that panel produces.
                        if (event.hitsType10(target)) {
                            if (target == GameUi2.getMainPanel()) {
                                KeyEvent2.enqueueRaw((byte) 0, 2048);
                            } else if (target == GameUi2.getAltPanel()) {
                                KeyEvent2.enqueueRaw((byte) 0, 4096);
                            }
                        }
                        break;
                    case 40:
                        dlg.getCursorCenter();
                        // The options menu gets actionCodes and this screen as listener, and its
                        // choice comes back through the dialog as a code of 50 or more.
                        GridMenu.showOptions(dlg, this.actionCodes, this);
                        break;
                    case 100: {
                        dlg.setPhase((byte) 1);
                        int prevOffset = dlg.getMinPage() - dlg.getPageCount();
                        if (prevOffset >= 0) {
                            requestPage(prevOffset);
                        }
                        break;
                    }
                    case 101:
                    case 103: {
                        dlg.setPhase((byte) 0);
                        int nextOffset = dlg.getMinPage() + dlg.getPageCount();
                        if (nextOffset < dlg.getMaxPage()) {
                            requestPage(nextOffset);
                        }
                        break;
                    }
                    // Clearing the selection before returning focus to the toolbar leaves no
                    // highlighted item behind.
                    case 102:
                        dlg.clearSelection();
                        GameUi.getInstance().getOverlayCanvas().setPopup(this.toolbar);
                        break;
                    default:
                        // codes from 50 upwards select an entry of the options menu
                        if (code >= 50) {
                            // For example code 53 gives index 3, which runs action 3 and sends
                            // packet 14336 with the item's id and name.
                            int optionIndex = code - 50;

                            if (MessageHandlerScreen.current == null) {
                                MessageHandlerScreen.current = new MessageHandlerScreen();
                            }

                            PlayerInfo2 entry = MessageHandlerScreen.current.getCurrentItem();
                            // With no current item the choice is dropped and
                            // GridMenu.getChildren() is not called.
                            if (entry != null) {
                                switch (this.actionCodes[optionIndex]) {
                                    case 0:
                                        if (MainScene.instance == null) {
                                            MainScene.instance = new MainScene();
                                        }
                                        // Actions 0 to 5 each take the player id, and some also
                                        // the name, from the item under the dialog's cursor.
                                        MainScene.instance.game.startChat(3, entry.getId());
                                        break;
                                    case 1:
                                        if (GameHub.requestDispatcher == null) {
                                            GameHub.requestDispatcher = new PacketDispatcher();
                                        }
                                        PacketDispatcher.sendRequest(0, entry.getId());
                                        break;
                                    case 2:
                                        if (GameHub.roleSender == null) {
                                            GameHub.roleSender = new PacketSender();
                                        }
                                        PacketSender.sendRoleOperation(entry.getId(), entry.getName(), 0);
                                        break;
                                    case 3: {
                                        PlayerInfoBuilder2 b = PlayerInfo4.newBuilder();
                                        b.playerID = entry.getId();
                                        b.hasPlayerID = true;
                                        b.playerName = entry.getName();
                                        b.hasPlayerName = true;
                                        PlayerInfo4 info = new PlayerInfo4(b);

                                        if (GameHub.groupListener == null) {
                                            GameHub.groupListener = new GroupListenerHolder();
                                        }

                                        PacketDispatcher4.getInstance();
                                        PacketDispatcher4.sendMessage((short) 14336, info);
                                        break;
                                    }
                                    case 4:
                                        sendJoinRequest(entry.getId());
                                        break;
                                    case 5:
                                        entry.requestInfo(this);
                                        break;
                                    case 6: {
                                        GridMenu.getChildren();

                                        int toId = entry.getId();
                                        String toName = entry.getName();
                                        int channel = AccountService.selectedIndex;
                                        if (GameData.instance == null) {
                                            GameData.instance = new GameData();
                                        }

                                        // The mail is addressed to the chosen item's id and name,
                                        // with AccountService.selectedIndex and the first entry of
                                        // GameData.instance.names, and MailPanel becomes its
                                        // listener before the panel is shown.
                                        Mail mail = Mail.create(toId, toName, channel, GameData.instance.names[0]);
                                        MailPanel.getInstance().setMail(mail);
                                        mail.listener = MailPanel.getInstance();
                                        MailPanel.getInstance().show(this, (byte) 1);
                                        // Action 6 leaves the state switch directly, so unlike the
                                        // other handled actions it skips the
                                        // GridMenu.getChildren() call below.
                                        break stateSwitch;
                                    }
                                    case 7:
                                        // Action 7 does nothing itself but still reaches the
                                        // GridMenu.getChildren() call after the switch.
                                        break;
                                    default:
                                        break stateSwitch;
                                }
                                GridMenu.getChildren();
                            }
                        }
                        break;
                }
                break;
            }
            case 1:
                if (event.getType() == 10) {
                    int pointerX = event.getPointerX();
                    int pointerY = event.getPointerY();

                    // Two 41 by 23 buttons sit 28 pixels above the bottom; with centerX 120 the
                    // left one spans x 64 to 105 and the right one x 135 to 176.
                    int leftButtonX1 = GameScreen2.centerX - 41 - 15;
                    int rightButtonX1 = GameScreen2.centerX + 15;
                    int buttonY = GameScreen2.screenHeight - 28;

                    boolean leftHit = leftButtonX1 <= pointerX && buttonY <= pointerY
                            && leftButtonX1 + 41 >= pointerX && buttonY + 23 >= pointerY;
                    if (leftHit) {
                        // The buttons are turned into raw key masks 1024 and 8, which the key
                        // handler further down treats as previous and next page.
                        KeyEvent2.enqueueRaw((byte) 0, 1024);
                        event.consume();
                        break;
                    }

                    boolean rightHit = rightButtonX1 <= pointerX && buttonY <= pointerY
                            && 41 + rightButtonX1 >= pointerX && buttonY + 23 >= pointerY;
                    if (rightHit) {
                        KeyEvent2.enqueueRaw((byte) 0, 8);
                        event.consume();
                        break;
                    }

                    if (this.entries != null) {
                        // Rows are 200 pixels wide from x 15; bounds are inclusive, so a point on
                        // the border between two rows matches the upper row first.
                        for (int row = 0; row < this.pageSize && row < this.entries.length; row++) {
                            int itemY = GameScreen2.fontHeight * row + 60;
                            int itemHeight = GameScreen2.fontHeight;
                            boolean hit = 15 <= pointerX && itemY <= pointerY && 15 + 200 >= pointerX && itemY + itemHeight >= pointerY;
                            if (hit) {
                                // The first tap on a row selects it; a second tap on the selected
                                // row enqueues mask 256.
                                if (this.selectedIndex != row) {
                                    this.selectedIndex = (byte) row;
                                } else {
                                    KeyEvent2.enqueueRaw((byte) 0, 256);
                                }

                                event.consume();
                                break;
                            }
                        }
                    }
                    break;
                }

                if (event.getType() == 0) {
                    // In this tab mask 64 moves the highlight down; at the last row it asks for
                    // the next page instead, if one exists.
                    if (event.hasKeyMask(64)) {
                        if (this.entries != null) {
                            if (this.selectedIndex < this.entries.length - 1) {
                                this.selectedIndex++;
                                break;
                            }
                            // More groups exist when offset plus page size is still below the
                            // total: offset 20, size 10 and total 30 give 30, so no request.
                            if (this.listOffset + this.pageSize < this.totalItems) {
                                int pNext = this.listOffset + this.pageSize;
                                int handler = this.pageSize;

                                GroupPageInfoBuilder pb = GroupPageInfo.newBuilder();
                                pb.requirePageIndex = pNext;
                                pb.requirePageIndexSet = true;
                                pb.requireGroupCount = handler;
                                pb.requireGroupCountSet = true;
                                GroupPageInfo p5 = new GroupPageInfo(pb);

                                if (GameHub.groupListener == null) {
                                    GameHub.groupListener = new GroupListenerHolder();
                                }
                                GameHub.groupListener.listener = this;

                                PacketDispatcher4.getInstance();
                                PacketDispatcher4.sendMessage((short) 14350, p5);
                            }
                        }
                        break;
                    }

                    // Mask 2 moves the highlight up; at row 0 focus goes back to the toolbar and
                    // the highlight is cleared.
                    if (event.hasKeyMask(2)) {
                        if (this.entries != null) {
                            if (this.selectedIndex > 0) {
                                this.selectedIndex--;
                                break;
                            }
                            GameUi.getInstance().getOverlayCanvas().setPopup(this.toolbar);
                            this.selectedIndex = -1;
                        }
                        break;
                    }

                    // Previous page, clamped to offset 0: with offset 5 and page size 10 the
                    // request asks for offset 0, not -5; nothing is sent when already at offset 0.
                    if (event.hasKeyMask(1024)) {
                        if (this.entries != null && this.listOffset > 0) {
                            int prevOffset = this.listOffset - this.pageSize;
                            if (prevOffset < 0) {
                                prevOffset = 0;
                            }

                            int l1 = this.pageSize;

                            GroupPageInfoBuilder pb = GroupPageInfo.newBuilder();
                            pb.requirePageIndex = prevOffset;
                            pb.requirePageIndexSet = true;
                            pb.requireGroupCount = l1;
                            pb.requireGroupCountSet = true;
                            GroupPageInfo p5 = new GroupPageInfo(pb);

                            if (GameHub.groupListener == null) {
                                GameHub.groupListener = new GroupListenerHolder();
                            }
                            GameHub.groupListener.listener = this;

                            PacketDispatcher4.getInstance();
                            PacketDispatcher4.sendMessage((short) 14350, p5);
                        }
                        break;
                    }

                    if (event.hasKeyMask(8)) {
                        // Same next-page rule as for mask 64, without moving the highlight first.
                        if (this.entries != null && this.listOffset + this.pageSize < this.totalItems) {
                            int pNext = this.listOffset + this.pageSize;
                            int handler = this.pageSize;

                            GroupPageInfoBuilder pb = GroupPageInfo.newBuilder();
                            pb.requirePageIndex = pNext;
                            pb.requirePageIndexSet = true;
                            pb.requireGroupCount = handler;
                            pb.requireGroupCountSet = true;
                            GroupPageInfo p5 = new GroupPageInfo(pb);

                            if (GameHub.groupListener == null) {
                                GameHub.groupListener = new GroupListenerHolder();
                            }
                            GameHub.groupListener.listener = this;

                            PacketDispatcher4.getInstance();
                            PacketDispatcher4.sendMessage((short) 14350, p5);
                        }
                        break;
                    }

                    // 2304 is 256 + 2048, and 256 is the mask a repeated tap on a row enqueues.
                    // Opens a confirmation dialog listing the members of the highlighted group.
                    if (event.hasKeyMask(2304)) {
                        if (this.entries != null && this.selectedIndex >= 0) {
                            StringBuffer builder = new StringBuffer();

                            SkillSlot2 entry = this.entries[this.selectedIndex];
                            PlayerInfo2[] infoList = entry.subItems;

                            if (infoList != null) {
                                // The loop reads entry.level members, so subItems must hold at
                                // least that many; each member's sect and gender indexes look up
                                // names in MainGameScreen's arrays.
                                for (int z = 0; z < entry.level; z++) {
                                    builder.append(infoList[z].getName());
                                    builder.append(" ");
                                    builder.append("lv");
                                    builder.append(infoList[z].getIconId());
                                    builder.append(" ");
                                    builder.append(MainGameScreen.sectNames[infoList[z].getSectIndex()]);
                                    builder.append(" ");
                                    builder.append(MainGameScreen.genderNames[infoList[z].getGenderIndex()]);
                                    // Members are separated by "/m" only between entries, so no
                                    // separator follows the last one.
                                    if (z != entry.level - 1) {
                                        builder.append("/m");
                                    }
                                }

                                RichTextLayout layout = RichTextLayout.parse(builder.toString(), GameScreen2.font, 180);
                                // One line per layout line plus 60 for the rest of the dialog: 3
                                // lines at font height 20 give 3 * 21 + 60 = 123.
                                int dialogHeight = layout.getLineCount() * (GameScreen2.fontHeight + 1) + 60;
                                ListDialog dialog =
                                        new ListDialog(layout, 180, "申请加入", "", "我在想想", 210, dialogHeight);
                                FrameBorder border = GameUi2.createIconButtonA();
                                border.backgroundColor = 4203552;
                                border.setSizeTiles(dialog.width, dialog.getHeight());
                                dialog.setKeyHandler(border);
                                // The dialog reports back to onAction, where action 1 sends packet
                                // 14338 for the highlighted group.
                                dialog.listener = this;
                            }
                        }
                        break;
                    }

                    if (event.hasKeyMask(4096)) {
                        this.leaveChat();
                    }
                }
                break;
            case 2: {
                GridMenu dlga = this.infoPanel;

                if (event.getType() == 10) {
                    int button = GameUi2.hitTestTwoButtons(event, -1, -1, -1);
                    // In this tab button 0 turns back and button 1 forward, with offsets computed
                    // from the info panel's pages but sent through requestPage.
                    if (button == 0) {
                        dlga.setPhase((byte) 1);
                        this.pendingOffset = dlga.getMinPage() - dlga.getPageCount();
                        if (this.pendingOffset >= 0) {
                            requestPage(this.pendingOffset);
                        }
                        event.consume();
                        break;
                    }
                    if (button == 1) {
                        dlga.setPhase((byte) 0);
                        int targetOffset = dlga.getMinPage() + dlga.getPageCount();
                        if (targetOffset < dlga.getMaxPage()) {
                            requestPage(targetOffset);
                        }
                        event.consume();
                        break;
                    }
                }

                // Return codes mirror those of state 0, except that codes of 50 or more run no
                // action here.
                switch (dlga.handleInput(target, event)) {
                    case -99:
                        this.leaveChat();
                        break;
                    case -1:
                        if (event.hitsType10(target)) {
                            if (target == GameUi2.getMainPanel()) {
                                KeyEvent2.enqueueRaw((byte) 0, 2048);
                            } else if (target == GameUi2.getAltPanel()) {
                                KeyEvent2.enqueueRaw((byte) 0, 4096);
                            }
                        }
                        break;
                    case 40:
                        dlga.getCursorCenter();
                        GridMenu.showOptions(dlga, this.actionCodes, this);
                        break;
                    case 100:
                        dlga.setPhase((byte) 1);
                        // no page request is sent for the info panel
                        if (dlga.getMinPage() - dlga.getPageCount() >= 0) {
                        }
                        break;
                    case 101:
                    case 103:
                        dlga.setPhase((byte) 0);
                        // no page request is sent for the info panel
                        if (dlga.getMinPage() + dlga.getPageCount() < dlga.getMaxPage()) {
                        }
                        break;
                    case 102:
                        dlga.clearSelection();
                        GameUi.getInstance().getOverlayCanvas().setPopup(this.toolbar);
                        break;
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }

        // Every event that reaches this point is consumed, whatever the tab did with it.
        event.consume();
    }

    /**
     * Always targets the shared renderer, which receives the reply through mapHandler.mapDataListener.
     * The page size and count come from the renderer, and only the index varies.
     */
    private static void requestPage(int page) {
        if (MessageHandlerScreen.current == null) {
            MessageHandlerScreen.current = new MessageHandlerScreen();
        }
        MessageHandlerScreen d2 = MessageHandlerScreen.current;

        MapEventBuilder b = MapEvent.newBuilder();
        // Page size and page count come from the dialog's current settings; only the index comes
        // from the caller.
        b.roleCountPage = d2.getPageSize();
        b.hasRoleCountPage = true;
        b.requirePageCount = d2.getPageCount();
        b.hasRequirePageCount = true;
        b.requirePageIndex = page;
        b.hasRequirePageIndex = true;
        MapEvent p2 = new MapEvent(b);

        if (GameHub.mapHandler == null) {
            GameHub.mapHandler = new MapPacketHandler();
        }
        // The listener is set before the packet is sent, so the reply with id 16388's answer is
        // delivered to the dialog rather than to a previous listener.
        GameHub.mapHandler.mapDataListener = d2;

        PacketDispatcher4.getInstance();
        PacketDispatcher4.sendMessage((short) 16388, p2);
    }

    /**
     * Sends packet 22528 asking the given player to respond, with session 0 and
     * AccountService.selectedIndex as the requester, then calls GameUi.getProgressMenu().
     */
    private static void sendJoinRequest(int memberId) {
        try {
            TradeRequestBuilder builder = TradeRequest.newBuilder();
            builder.sessionID = 0;
            builder.sessionIDSet = true;
            builder.requestPlayerID = AccountService.selectedIndex;
            builder.requestPlayerIDSet = true;
            builder.responsePlayerID = memberId;
            builder.responsePlayerIDSet = true;
            TradeRequest request = new TradeRequest(builder);

            if (GameHub.itemListener == null) {
                GameHub.itemListener = new ItemListenerHolder();
            }

            PacketDispatcher4.getInstance();
            PacketDispatcher4.sendMessage((short) 22528, request);
            // Any exception is swallowed, so a failure while building or sending skips
            // getProgressMenu and the method returns quietly.
            GameUi.getProgressMenu();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void refresh() {
        // Rebuilds the overlay with the back panel and new side panels first, then the toolbar and
        // screen, so both stay available for the next enter.
        GameUi.getInstance().getOverlayCanvas().removeAllChildren();
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.getUiBackPanel());
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.createMainPanel());
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.createAltPanel());
        GameUi.getInstance().getOverlayCanvas().addChild(this.toolbar);
        GameUi.getInstance().getOverlayCanvas().addChild(this.screen);
        // The overlay is invalidated after the children are re-added, so the new order is redrawn.
        GameUi.getInstance().getOverlayCanvas().invalidate();
    }
}
