/*
 * A team screen with two tabs: a grid of the player's own team members, and a paged list of teams
 * the player can apply to join. onEnter builds the overlay, registers this scene as an input
 * handler and opens the member tab through setState3. Each tab sends a request after pointing
 * GameHub.tgInstance's listener at this scene, and the replies land in onValueChanged, which fills
 * the member grid or the entries of the current page. handleInput moves focus between the tab bar,
 * the member grid and the list, turns grid results into per-player actions, and pages the list by
 * row offset. closeMenu undoes the registration and gives control back to the main canvas.
 */
package unnamed;

import java.util.Vector;

/**
 * 队伍界面，包含队伍成员菜单与队伍列表两个页签。
 */
public final class TeamMenuScene extends AbstractState implements ItemEventListener, InputHandler2, Drawable, Refreshable {
    /**
     * Each ACTION_ constant equals the index of its label here: for example ACTION_KICK = 5 is
     * 逐出队伍 and ACTION_CLOSE = 9 is 关闭. Reordering this array without renumbering those constants
     * would put the wrong labels on the options.
     */
    private static final String[] menuItems = {
            "发起队聊",
            "添加好友",
            "发起交易",
            "查看信息",
            "移交队长",
            "逐出队伍",
            "退出队伍",
            "解散队伍",
            "发送邮件",
            "关闭"
    };

    // 状态常量
    private static final byte STATE_LIST = 1;
    /**
     * These two state values also match the tab bar indices, because handleInput passes
     * buttonBar.selected straight to setState3. Tab 0 is therefore the member grid and tab 1 the
     * team list.
     */
    private static final byte STATE_MENU = 0;

    // UI组件
    private GridMenu menu;
    /**
     * The one container for the active tab's content. setState3 empties it on every real switch,
     * so each tab rebuilds its children from scratch.
     */
    private ScrollPanel2 panel;

    /**
     * The code array shown by the last options popup, set only when the grid returns 40. A later
     * result of 50 or more is decoded against it, so it must still match the popup the player is
     * looking at.
     */
    private byte[] actionCodes;
    /**
     * The current tab, either STATE_MENU or STATE_LIST. draw, handleInput and onExit all branch on
     * it.
     */
    private byte state;
    /**
     * The row selected within the current page. It is a byte, and -1 means no row has focus: draw
     * then highlights nothing and sendApplication does nothing.
     */
    private byte selectedIndex;

    /**
     * Rows of the page most recently received. It stays null until the first list reply, and many
     * list actions do nothing while it is null.
     */
    private SkillSlot2[] entries;
    private int page;
    /**
     * Rounded-up page count, recomputed from totalCount and rowsPerPage on each list reply.
     */
    private int pageCount;
    private ScrollPanel4 buttonBar;
    private final byte cycleLength = 60;
    /**
     * Options shown when the selected grid entry is the local player and that entry's isAway() is
     * true. The local player's own entry never offers the player-directed actions.
     */
    private byte[] leaderActionCodes = {ACTION_CHAT, ACTION_LEAVE_TEAM, ACTION_DISBAND, ACTION_CLOSE};
    private byte[] memberActionCodes = {ACTION_CHAT, ACTION_LEAVE_TEAM, ACTION_CLOSE};
    /**
     * Options shown for another member when the local player's own entry reports isAway(). Only
     * this set has ACTION_TRANSFER_LEADER and ACTION_KICK.
     */
    private byte[] strangerActionCodes = {ACTION_CHAT, ACTION_ADD_FRIEND, ACTION_TRADE, ACTION_VIEW_INFO, ACTION_TRANSFER_LEADER, ACTION_KICK, ACTION_SEND_MAIL, ACTION_CLOSE};
    private byte[] guestActionCodes = {ACTION_CHAT, ACTION_ADD_FRIEND, ACTION_TRADE, ACTION_VIEW_INFO, ACTION_SEND_MAIL, ACTION_CLOSE};
    /**
     * Row offset of the first entry on the current page, as echoed back in requirePageIndex.
     * Paging adds or subtracts rowsPerPage from it, so despite the field name it counts rows, not
     * pages.
     */
    private int listOffset = 0;
    /**
     * Set at the end of onEnter as 210 / fontHeight; with a fontHeight of 15 that gives 14 rows.
     * The list requests, the page arithmetic in draw and the pageCount calculation all divide or
     * page by it, so onEnter must run before the list tab is used.
     */
    private int rowsPerPage = 0;
    private int totalCount = 0;

    /** 关闭当前的消息界面 */
    @Override
    public final void onTick() {
        // The shared message screen is disposed and its static reference cleared even when it was
        // already null. The next tap in handleInput then builds a fresh one instead of reusing a
        // disposed one.
        if (MessageHandlerScreen.current != null) {
            MessageHandlerScreen.current.dispose();
        }
        MessageHandlerScreen.current = null;
    }

    /** 关闭队伍菜单，清理资源 */
    private void closeMenu() {
        // This scene is removed from the overlay's handler list first, so handleInput is no longer
        // reached from there. The connection state is then set to 2, the overlay is disabled and
        // the main canvas is enabled again.
        Widget overlay = GameUi.getInstance().getOverlayCanvas();
        if (overlay.eventHandlers != null) {
            overlay.eventHandlers.removeElement(this);
        }
        if (MessageHandlerScreen.current != null) {
            MessageHandlerScreen.current.dispose();
        }
        MessageHandlerScreen.current = null;
        ConnectionManager.getInstance().setState((byte) 2);
        GameUi.getInstance().getOverlayCanvas().setEnabled(false);
        GameUi.getInstance().getMainCanvas().setEnabled(true);
    }

    /**
     * 设置当前状态并更新界面。
     * @param newState 新状态
     * @param forceUpdate 是否强制更新
     */
    private void setState3(byte newState, boolean forceUpdate) {
        // A repeated selection of the same tab does nothing unless forceUpdate is set. onEnter
        // forces the first build because the initial byte state already equals STATE_MENU (0).
        if (state != newState || forceUpdate) {
            state = newState;
            panel.removeAllChildren();
            switch (state) {
                case STATE_MENU:

                    if (menu == null) {
                        // The grid is created once with a fixed layout and then reused. Later
                        // entries into this tab only reset it, clear its parent and relabel it.
                        menu = new GridMenu(6, 32, 225, 252, 75, 84);
                        menu.setMode((byte) 4);
                    }
                    menu.reset();
                    menu.detachParent((ScrollPanel2) null);
                    menu.setLabels(menuItems);
                    panel.addChild(menu);
                    // The request carries the local player's typeId and first name from GameData.
                    // The member data comes back through onValueChanged under
                    // MSG_TEAM_CHANGE_NOTIFY or MSG_GET_TEAM_INFO_RESPONSE.
                    PlayerInfoBuilder2 playerBuilder = PlayerInfo4.newBuilder();
                    if (GameData.instance == null) {
                        GameData.instance = new GameData();
                    }
                    playerBuilder.playerID = GameData.instance.typeId;
                    playerBuilder.hasPlayerID = true;
                    if (GameData.instance == null) {
                        GameData.instance = new GameData();
                    }
                    playerBuilder.playerName = GameData.instance.names[0];
                    playerBuilder.hasPlayerName = true;
                    PlayerInfo4 playerInfo = new PlayerInfo4(playerBuilder);
                    if (GameHub.tgInstance == null) {
                        GameHub.tgInstance = new GroupListenerHolder();
                    }
                    // The shared group holder's listener is pointed at this scene before the
                    // request is sent, so this scene is the registered listener when the reply is
                    // handled.
                    GameHub.tgInstance.listener = this;
                    PacketDispatcher4.getInstance();
                    PacketDispatcher4.sendMessage(MSG_GET_TEAM_LIST_REQUEST, playerInfo);
                    menu.clearSelection();
                    break;
                case STATE_LIST:
                    panel.removeAllChildren();
                    // ContentScreen.instance had this scene set as its content in onEnter. Adding
                    // it to the panel is what puts the list on screen.
                    ScrollPanel2 listPanel = panel;
                    if (ContentScreen.instance == null) {
                        ContentScreen.instance = new ContentScreen();
                    }
                    listPanel.addChild(ContentScreen.instance);
                    // The first page is always requested at offset 0. listOffset itself is not
                    // reset here; it changes only when the reply echoes the offset back.
                    // selectedIndex starts at 0 again.
                    int groupCount = rowsPerPage;
                    GroupPageInfoBuilder pageBuilder = GroupPageInfo.newBuilder();
                    pageBuilder.requirePageIndex = 0;
                    pageBuilder.requirePageIndexSet = true;
                    pageBuilder.requireGroupCount = groupCount;
                    pageBuilder.requireGroupCountSet = true;
                    GroupPageInfo pageInfo = new GroupPageInfo(pageBuilder);
                    if (GameHub.tgInstance == null) {
                        GameHub.tgInstance = new GroupListenerHolder();
                    }
                    GameHub.tgInstance.listener = this;
                    PacketDispatcher4.getInstance();
                    PacketDispatcher4.sendMessage(MSG_GET_TEAM_LIST_REQUEST_NEW, pageInfo);
                    selectedIndex = 0;
                    break;
                default:
                    break;
            }
        }
    }

    /** 每帧更新：菜单页签刷新菜单，列表页签每60帧重新请求当前页 */
    @Override
    public final void onExit() {
        // On the list tab the current page is asked for again whenever frameCount is a multiple of
        // 60, such as 0, 60 or 120. This keeps the team counts current without any input. On the
        // member tab the grid is only marked dirty.
        if (state == STATE_MENU) {
            menu.markDirty();
        } else if (GameView.frameCount % 60 == 0) {
            int pageIndex = listOffset;
            int groupCount = rowsPerPage;
            GroupPageInfoBuilder pageBuilder = GroupPageInfo.newBuilder();
            pageBuilder.requirePageIndex = pageIndex;
            pageBuilder.requirePageIndexSet = true;
            pageBuilder.requireGroupCount = groupCount;
            pageBuilder.requireGroupCountSet = true;
            GroupPageInfo pageInfo = new GroupPageInfo(pageBuilder);
            if (GameHub.tgInstance == null) {
                GameHub.tgInstance = new GroupListenerHolder();
            }
            GameHub.tgInstance.listener = this;
            PacketDispatcher4.getInstance();
            PacketDispatcher4.sendMessage(MSG_GET_TEAM_LIST_REQUEST_NEW, pageInfo);
        }
    }

    /** 进入队伍菜单场景，初始化UI */
    @Override
    public final void onEnter() {
        GameUi.getInstance().getOverlayCanvas().removeAllChildren();
        Widget overlay = GameUi.getInstance().getOverlayCanvas();
        if (overlay.eventHandlers != null) {
            overlay.eventHandlers.removeAllElements();
        }
        Widget overlayCanvas = GameUi.getInstance().getOverlayCanvas();
        if (overlayCanvas.eventHandlers == null) {
            overlayCanvas.eventHandlers = new Vector();
        }
        overlayCanvas.eventHandlers.addElement(this);
        this.panel = new ScrollPanel2();
        this.panel.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        ContentScreen.instance.clearContent();
        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        ContentScreen.instance.content = this;
        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        Widget contentScreen = ContentScreen.instance;
        if (contentScreen.eventHandlers == null) {
            contentScreen.eventHandlers = new Vector();
        }
        contentScreen.eventHandlers.addElement(this);
        if (this.buttonBar == null) {
            ImageSource tabImage = ImageCache.getImage(null, "zi22");
            this.buttonBar = new ScrollPanel4(2, GameScreen2.screenWidth - 150 >> 1, 95, 4, 10, 4, 240, 15);
            this.buttonBar.setBounds(0, 0, GameScreen2.screenWidth, 24);
            this.buttonBar.addItem(tabImage, 116, 0, 57, 17, 116, 18, 57, 17, 57, 17, 17);
            this.buttonBar.addItem(tabImage, 58, 0, 57, 17, 58, 18, 57, 17, 57, 17, 17);
            ClickCallback keyHandler = GameUi2.getDefaultRenderer();
            this.buttonBar.setKeyHandler(keyHandler);
            this.buttonBar.items[0].setFlagged(true);
        }

        GameUi.getInstance().addToOverlay(this.buttonBar);
        GameUi.getInstance().getOverlayCanvas().setPopup(this.buttonBar);
        GameUi.getInstance().addToOverlay(GameUi2.getUiBackPanel());
        GameUi.getInstance().addToOverlay(this.panel);
        GameUi.getInstance().addToOverlay(GameUi2.createMainPanel());
        GameUi.getInstance().addToOverlay(GameUi2.createAltPanel());
        GameUi.getInstance().getOverlayCanvas().setEnabled(true);
        setState3(STATE_MENU, true);
        rowsPerPage = 210 / GameScreen2.fontHeight;
    }

    /** 绘制队伍列表 */
    @Override
    public final void draw(Painter painter) {
        switch (state) {
            case STATE_LIST:
                int width = GameScreen2.screenWidth;
                int height = GameScreen2.screenHeight;
                // The clip spans the full screen from the painter's origin. Rows start at y = 45
                // and step down by fontHeight, the same layout that the tap test in handleInput
                // uses.
                painter.graphics.setClip(painter.originX, painter.originY, width, height);
                if (entries != null) {
                    int count = entries.length;
                    int rowY = 45;

                    for (int i = 0; i < count; i++) {
                        // Every row is unflagged first and only the row at selectedIndex is
                        // flagged, so at most one row is highlighted. When selectedIndex is -1,
                        // none is.
                        entries[i].setFlagged(false);
                        if (i == selectedIndex) {
                            entries[i].setFlagged(true);
                        }

                        entries[i].drawPlainText(painter, rowY);
                        rowY += GameScreen2.fontHeight;
                    }
                }

                // With no teams at all the counter shows the raw position against 0, and the page
                // arithmetic below is skipped.
                if (totalCount == 0) {
                    GameUi2.drawCounter(painter, selectedIndex + listOffset, totalCount);
                    break;
                }
                // The page shown is computed from the absolute row. With listOffset 14,
                // selectedIndex 3 and 14 rows per page, (3 + 14) / 14 + 1 = 2, so the counter
                // reads page 2 of pageCount.
                page = (selectedIndex + listOffset) / rowsPerPage + 1;
                GameUi2.drawCounter(painter, page, pageCount);
                break;
            default:
                break;
        }
    }

    /**
     * 回调方法，用于处理各种事件和数据更新。
     *
     * @param message     事件参数
     * @param messageType 事件类型
     */
    @Override
    public final void onValueChanged(AbstractMessage message, short messageType) {
        switch (messageType) {
            case MSG_TEAM_CHANGE_NOTIFY:
            case MSG_GET_TEAM_INFO_RESPONSE:
                // Both messages carry a full GroupInfo. The grid's selections are cleared and its
                // items are replaced outright, not merged. This dereferences menu, so it relies on
                // setState3 having built the grid.
                this.menu.clearSelections();

                GroupInfo groupInfo = (GroupInfo) message;
                int memberCount = groupInfo.getMemberList().size();
                Vector members = new Vector();

                for (int i = 0; i < memberCount; ++i) {
                    // Each member arrives as a ByteString and is decoded into a PlayerInfo2 with
                    // fromBytes, keeping the server's order.
                    members.addElement(PlayerInfo2.fromBytes(((ByteString) groupInfo.getMemberList().elementAt(i)).getBytes()));
                }

                this.menu.setItems(members);
                break;
            case MSG_GET_CREATE_TEAM_LIST_RESPONSE:
                GroupPageInfo pageInfo = (GroupPageInfo) message;
                // The offset and total from the reply become the new page position, which makes
                // the server's echo the source of truth for paging.
                listOffset = pageInfo.getRequirePageIndex();
                totalCount = pageInfo.getTotalGroupCount();
                entries = SkillSlot2.createAll(pageInfo.getGroupInfoList());
                // If the new page is shorter than the old one, the selection is clamped to the
                // last row: 5 entries with selectedIndex 9 gives 4. An empty page gives -1,
                // meaning no row has focus.
                if (entries != null && selectedIndex >= entries.length) {
                    selectedIndex = (byte) (entries.length - 1);
                }
                // pageCount rounds up. For example, 30 teams at 14 rows per page gives 30 / 14 = 2
                // with remainder 2, so 3 pages.
                pageCount = totalCount / rowsPerPage;
                if (totalCount % rowsPerPage > 0) {
                    pageCount += 1;
                }
                break;
            case 14357:
            	// For message type 14357, when the grid exists, GridMenu.getChildren() is called
            	// and the grid is reset. The grid is left untouched if it was never built.
            	if(this.menu!=null){
            		GridMenu.getChildren();
                	 this.menu.reset();
            	}
            	break;
            default:
                break;
        }
    }

    /**
     * 申请加入对话框的按钮回调。
     *
     * @param window       对话框窗口
     * @param param        按钮编号
     * @param windowEvent  窗口事件
     */
    @Override
    public final void onAction(Window window, int param, String windowEvent) {
        // The dialog built in sendApplication calls back here. Button 1 sends a join request for
        // the group id of the row at selectedIndex, then falls through into case 0 so that both
        // buttons close the dialog.
        switch (param) {
            case 1:
                SkillSlot2 entry = entries[selectedIndex];
                GroupInfoBuilder groupBuilder = GroupInfo.newBuilder();
                groupBuilder.groupId = entry.id;
                groupBuilder.groupIdSet = true;
                GroupInfo groupInfo = new GroupInfo(groupBuilder);
                if (GameHub.tgInstance == null) {
                    GameHub.tgInstance = new GroupListenerHolder();
                }

                GroupListenerHolder holder = GameHub.tgInstance;
                PacketDispatcher4.getInstance();
                PacketDispatcher4.sendMessage(MSG_TEAM_ADD_REQUEST, groupInfo);
            case 0:
                window.setEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public final void handleInput(Widget source, KeyEvent2 event) {
        if (CharacterScreen.isActive()) {
            CharacterScreen.getInstance().handleInput(source, event);
            event.consume();
        } else {
            // The tab bar's parent window reports which widget currently has key focus, and that
            // popup decides below whether the tab bar, the grid or the list handles keys.
            Widget popup = ((Window) this.buttonBar.getParent()).getPopup();
            // Taps on the soft-key panels are turned into raw key events rather than handled
            // directly, so they are processed on a later pass by the same KEY_CLOSE branches.
            if (GameUi2.mainPanel != null && event.hitsType10(GameUi2.mainPanel)) {
                KeyEvent2.enqueueRaw((byte) 0, KEY_CLOSE_RELOAD);
            } else if (GameUi2.altPanel != null && event.hitsType10(GameUi2.altPanel)) {
                KeyEvent2.enqueueRaw((byte) 0, KEY_CLOSE);
            } else {
                if (event.hitsType10(this.buttonBar)) {
                    // Tapping a tab switches tabs only while no GridMenu.menu options popup exists
                    // or it is disabled. A tap on the bar is consumed either way.
                    if (GridMenu.menu == null) {
                        this.buttonBar.onPointer(event);
                        this.setState3((byte) this.buttonBar.selected, false);
                    } else if (!GridMenu.menu.isEnabled()) {
                        this.buttonBar.onPointer(event);
                        this.setState3((byte) this.buttonBar.selected, false);
                    }

                    event.consume();
                    return;
                }

                // The shared message screen is created on demand so the hit test below always has
                // a target. Tapping it makes it the overlay's popup unless it already is.
                if (MessageHandlerScreen.current == null) {
                    MessageHandlerScreen.current = new MessageHandlerScreen();
                }

                if (event.hitsType10(MessageHandlerScreen.current)) {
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

                        MessageHandlerScreen shownScreen = MessageHandlerScreen.current;
                    }
                }
                else if (popup == this.buttonBar) {
                    // While the tab bar has focus, masks 4 and 32 switch tabs immediately, 64
                    // moves focus into the active tab, and KEY_CLOSE closes the scene. Returning
                    // early keeps the same keys from also reaching the tab handlers below.
                    if (event.hasKeyMask(4)) {
                        this.buttonBar.selectPrevious();
                        this.setState3((byte) this.buttonBar.selected, false);
                    } else if (event.hasKeyMask(32)) {
                        this.buttonBar.selectNext();
                        this.setState3((byte) this.buttonBar.selected, false);
                    } else if (event.hasKeyMask(64)) {
                        switch (this.buttonBar.selected) {
                            case 0:
                                GameUi.getInstance().getOverlayCanvas().setPopup(this.menu);
                                this.menu.setFlagged(true);
                                this.menu.resetSelection();
                                break;
                            // Focus moves into the list only after a page has arrived, and the top
                            // row is selected.
                            case 1:
                                if (this.entries != null) {
                                    GameUi.getInstance().getOverlayCanvas().setPopup(this.panel);
                                    this.selectedIndex = 0;
                                }
                                break;
                            default:
                                break;
                        }
                    } else if (event.hasKeyMask(KEY_CLOSE)) {
                        this.closeMenu();
                    }

                    event.consume();
                    return;
                }
            }

            switch (this.state) {
                case STATE_MENU:
                    // The grid returns a result code: -99 closes the scene, -1 means not handled,
                    // 40 asks for an options popup, 102 asks to leave the grid, and 50 or more is
                    // a chosen option.
                    int menuResult = this.menu.handleInput(source, event);
                    switch (menuResult) {
                        case -99:
                            this.closeMenu();
                            break;
                        case -1:
                            // A tap the grid did not handle is re-sent as the same raw key that a
                            // soft-key panel tap produces.
                            if (event.hitsType10(source)) {
                                if (source == GameUi2.createMainPanel()) {
                                    KeyEvent2.enqueueRaw((byte) 0, KEY_CLOSE_RELOAD);
                                } else if (source == GameUi2.createAltPanel()) {
                                    KeyEvent2.enqueueRaw((byte) 0, KEY_CLOSE);
                                }
                            }
                            break;
                        case 40:
                            this.menu.getCursorCenter();
                            PlayerInfo2 current = this.menu.getCurrentItem();
                            PlayerInfo2 self = this.menu.findItem(AccountService.selectedIndex);
                            byte[] codes;
                            // AccountService.selectedIndex is compared with member ids as the
                            // local player's id. The isAway() of the local player's own entry
                            // picks between the two code sets for either target.
                            if (current.getId() == AccountService.selectedIndex) {
                                if (current.isAway()) {
                                    codes = this.leaderActionCodes;
                                } else {
                                    codes = this.memberActionCodes;
                                }
                            } else if (self != null) {
                                if (self.isAway()) {
                                    codes = this.strangerActionCodes;
                                } else {
                                    codes = this.guestActionCodes;
                                }
                            } else {
                                // If the local player is not in the grid and the target is someone
                                // else, no options popup is shown and actionCodes keeps its old
                                // value.
                                codes = null;
                            }

                            if (codes != null) {
                                this.actionCodes = codes;
                                GridMenu.showOptions(this.menu, codes, this);
                            }
                            break;
                        case 102:
                            this.menu.clearSelection();
                            GameUi.getInstance().getOverlayCanvas().setPopup(this.buttonBar);
                            break;
                        default:
                            if (menuResult >= 50) {
                                // The option position is the result minus 50. With
                                // strangerActionCodes, a result of 52 picks index 2, which is
                                // ACTION_TRADE. A result of 50 or more before any popup has set
                                // actionCodes would index null.
                                int optionIndex = menuResult - 50;
                                PlayerInfo2 target = this.menu.getCurrentItem();
                                if (target == null) {
                                    break;
                                }

                                switch (this.actionCodes[optionIndex]) {
                                    case ACTION_CHAT:
                                        if (MainScene.instance == null) {
                                            MainScene.instance = new MainScene();
                                        }

                                        MainScene.instance.game.startChat(4, target.getId());
                                        // Every action branch calls GridMenu.getChildren(). Leave
                                        // and disband also reset the grid, because the team it
                                        // showed no longer applies.
                                        GridMenu.getChildren();
                                        break;
                                    case ACTION_ADD_FRIEND:
                                        if (GameHub.oiInstance == null) {
                                            GameHub.oiInstance = new PacketSender();
                                        }

                                        PacketSender sender = GameHub.oiInstance;
                                        PacketSender.sendRoleOperation(target.getId(), target.getName(), 0);
                                        GridMenu.getChildren();
                                        break;
                                    case ACTION_TRADE:
                                        sendRequest(target.getId());
                                        GridMenu.getChildren();
                                        break;
                                    case ACTION_VIEW_INFO:
                                        target.requestInfo(this);
                                        GridMenu.getChildren();
                                        break;
                                    case ACTION_TRANSFER_LEADER:
                                        PlayerInfoBuilder2 leaderBuilder = PlayerInfo4.newBuilder();
                                        leaderBuilder.playerID = target.getId();
                                        leaderBuilder.hasPlayerID = true;
                                        leaderBuilder.playerName = target.getName();
                                        leaderBuilder.hasPlayerName = true;
                                        PlayerInfo4 leaderInfo = new PlayerInfo4(leaderBuilder);
                                        if (GameHub.tgInstance == null) {
                                            GameHub.tgInstance = new GroupListenerHolder();
                                        }

                                        GroupListenerHolder leaderHolder = GameHub.tgInstance;
                                        PacketDispatcher4.getInstance();
                                        PacketDispatcher4.sendMessage(MSG_TRANSFER_LEADER_REQUEST, leaderInfo);
                                        GridMenu.getChildren();
                                        break;
                                    case ACTION_KICK:
                                        PlayerInfoBuilder2 kickBuilder = PlayerInfo4.newBuilder();
                                        kickBuilder.playerID = target.getId();
                                        kickBuilder.hasPlayerID = true;
                                        kickBuilder.playerName = target.getName();
                                        kickBuilder.hasPlayerName = true;
                                        PlayerInfo4 kickInfo = new PlayerInfo4(kickBuilder);
                                        if (GameHub.tgInstance == null) {
                                            GameHub.tgInstance = new GroupListenerHolder();
                                        }

                                        GroupListenerHolder kickHolder = GameHub.tgInstance;
                                        PacketDispatcher4.getInstance();
                                        PacketDispatcher4.sendMessage(MSG_TEAM_KICK_REQUEST, kickInfo);
                                        GridMenu.getChildren();
                                        break;
                                    case ACTION_LEAVE_TEAM:
                                        if (GameHub.tgInstance == null) {
                                            GameHub.tgInstance = new GroupListenerHolder();
                                        }

                                        GroupListenerHolder exitHolder = GameHub.tgInstance;
                                        PacketDispatcher4.getInstance();
                                        // Leave and disband send no payload; the request type
                                        // alone carries the action.
                                        PacketDispatcher4.sendMessage(MSG_TEAM_EXIT_REQUEST, (AbstractMessage) null);
                                        
                                        GridMenu.getChildren();
                                        this.menu.reset();
                                        break;
                                    case ACTION_DISBAND:
                                        if (GameHub.tgInstance == null) {
                                            GameHub.tgInstance = new GroupListenerHolder();
                                        }

                                        GroupListenerHolder disbandHolder = GameHub.tgInstance;
                                        PacketDispatcher4.getInstance();
                                        PacketDispatcher4.sendMessage(MSG_TEAM_DISBAND_REQUEST, (AbstractMessage) null);
                                        GridMenu.getChildren();
                                        this.menu.reset();
                                        break;
                                    case ACTION_SEND_MAIL:
                                    	GridMenu.getChildren();
                                        int receiverId = target.getId();
                                        String receiverName = target.getName();
                                        int senderId = AccountService.selectedIndex;
                                        if (GameData.instance == null) {
                                            GameData.instance = new GameData();
                                        }

                                        // The mail goes from the local player, identified by
                                        // AccountService.selectedIndex and the first GameData
                                        // name, to the target. MailPanel receives the mail,
                                        // listens to it, and is shown with this scene passed to
                                        // show.
                                        Mail mail = Mail.create(receiverId, receiverName, senderId, GameData.instance.names[0]);
                                        MailPanel.getInstance().setMail(mail);
                                        mail.listener = MailPanel.getInstance();
                                        MailPanel.getInstance().show(this, (byte) 1);
                                        break;
                                    case ACTION_CLOSE:
                                    	GridMenu.getChildren();
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                    }
                    break;
                case STATE_LIST:
                    if (event.getType() == 10) {
                        int pointerX = event.getPointerX();
                        int pointerY = event.getPointerY();
                        // The previous and next buttons are 41 × 23 boxes 28 pixels above the
                        // bottom edge, on either side of the centre. With centerX 120, the
                        // previous button spans x 64..105 and the next button spans x 135..176.
                        int prevButtonX = GameScreen2.centerX - 41 - 15;
                        int nextButtonX = GameScreen2.centerX + 15;
                        int buttonY = GameScreen2.screenHeight - 28;
                        if (prevButtonX <= pointerX && buttonY <= pointerY && prevButtonX + 41 >= pointerX && buttonY + 23 >= pointerY) {
                            // The button taps are turned into the 1024 and 8 key masks handled
                            // below, so paging by tap and paging by key share one path.
                            KeyEvent2.enqueueRaw((byte) 0, 1024);
                            event.consume();
                            break;
                        }
                        if (nextButtonX <= pointerX && buttonY <= pointerY && nextButtonX + 41 >= pointerX && 23 + buttonY >= pointerY) {
                            KeyEvent2.enqueueRaw((byte) 0, 8);
                            event.consume();
                            break;
                        }
                        if (this.entries != null) {
                            int count = this.entries.length;
                            int rowY = 45;

                            for (int i = 0; i < count; ++i) {
                                int rowHeight = GameScreen2.fontHeight;
                                // Row hit boxes span x 15..215 and start at y = 45, stepping down
                                // by fontHeight. Both edges are inclusive, so a tap on a shared
                                // edge goes to the upper row. Tapping a row selects it and opens
                                // the join dialog at once.
                                if (15 <= pointerX && rowY <= pointerY && 15 + 200 >= pointerX && rowY + rowHeight >= pointerY) {
                                    this.selectedIndex = (byte) i;
                                    this.sendApplication();
                                    break;
                                }

                                rowY += GameScreen2.fontHeight;
                            }
                        }
                    }

                    // Mask 64 moves down a row. On the last row it asks for the page starting
                    // rowsPerPage later, but only if rows remain beyond the current position.
                    // selectedIndex keeps its value until the reply arrives and clamps it.
                    if (event.hasKeyMask(64)) {
                        if (this.entries != null) {
                            if (this.selectedIndex < this.entries.length - 1) {
                                this.selectedIndex = (byte) (this.selectedIndex + 1);
                            } else if (this.totalCount > this.listOffset + this.selectedIndex + this.rowsPerPage) {
                                int pageIndex = this.listOffset + this.rowsPerPage;
                                int groupCount = this.rowsPerPage;
                                GroupPageInfoBuilder pageBuilder = GroupPageInfo.newBuilder();
                                pageBuilder.requirePageIndex = pageIndex;
                                pageBuilder.requirePageIndexSet = true;
                                pageBuilder.requireGroupCount = groupCount;
                                pageBuilder.requireGroupCountSet = true;
                                GroupPageInfo pageInfo = new GroupPageInfo(pageBuilder);
                                if (GameHub.tgInstance == null) {
                                    GameHub.tgInstance = new GroupListenerHolder();
                                }

                                GameHub.tgInstance.listener = this;
                                PacketDispatcher4.getInstance();
                                PacketDispatcher4.sendMessage(MSG_GET_TEAM_LIST_REQUEST_NEW, pageInfo);
                            }
                        }
                    } else if (event.hasKeyMask(2)) {
                        if (this.entries != null) {
                            if (this.selectedIndex > 0) {
                                this.selectedIndex = (byte) (this.selectedIndex - 1);
                            } else {
                                GameUi.getInstance().getOverlayCanvas().setPopup(this.buttonBar);
                                this.selectedIndex = -1;
                            }
                        }
                    } else if (event.hasKeyMask(1024)) {
                        if (this.entries != null && this.listOffset > 0) {
                            // The previous page offset never goes below 0. With listOffset 5 and
                            // 14 rows per page it becomes 0 rather than -9.
                            int previousOffset = this.listOffset - this.rowsPerPage;
                            int pageIndex = previousOffset < 0 ? 0 : previousOffset;
                            int groupCount = this.rowsPerPage;
                            GroupPageInfoBuilder pageBuilder = GroupPageInfo.newBuilder();
                            pageBuilder.requirePageIndex = pageIndex;
                            pageBuilder.requirePageIndexSet = true;
                            pageBuilder.requireGroupCount = groupCount;
                            pageBuilder.requireGroupCountSet = true;
                            GroupPageInfo pageInfo = new GroupPageInfo(pageBuilder);
                            if (GameHub.tgInstance == null) {
                                GameHub.tgInstance = new GroupListenerHolder();
                            }

                            GameHub.tgInstance.listener = this;
                            PacketDispatcher4.getInstance();
                            PacketDispatcher4.sendMessage(MSG_GET_TEAM_LIST_REQUEST_NEW, pageInfo);
                        }
                    } else if (event.hasKeyMask(8)) {
                        // The next page is requested only while rows exist past the current page:
                        // with offset 14, 14 rows per page and 30 teams, 28 < 30 allows it.
                        if (this.entries != null && this.listOffset + this.rowsPerPage < this.totalCount) {
                            int pageIndex = this.listOffset + this.rowsPerPage;
                            int groupCount = this.rowsPerPage;
                            GroupPageInfoBuilder pageBuilder = GroupPageInfo.newBuilder();
                            pageBuilder.requirePageIndex = pageIndex;
                            pageBuilder.requirePageIndexSet = true;
                            pageBuilder.requireGroupCount = groupCount;
                            pageBuilder.requireGroupCountSet = true;
                            GroupPageInfo pageInfo = new GroupPageInfo(pageBuilder);
                            if (GameHub.tgInstance == null) {
                                GameHub.tgInstance = new GroupListenerHolder();
                            }

                            GameHub.tgInstance.listener = this;
                            PacketDispatcher4.getInstance();
                            PacketDispatcher4.sendMessage(MSG_GET_TEAM_LIST_REQUEST_NEW, pageInfo);
                        }
                    } else if (event.hasKeyMask(2304)) {
                        this.sendApplication();
                    } else if (event.hasKeyMask(KEY_CLOSE)) {
                        this.closeMenu();
                    }
                    break;
                default:
                    break;
            }

            // Whatever the state or result, the event is consumed here, so input is not passed on
            // past this scene.
            event.consume();
        }
    }

    /** 弹出申请加入所选队伍的对话框，列出队伍成员信息 */
    private void sendApplication() {
        // A dialog appears only when a page is loaded, a row is selected, and the selected entry
        // has a member array. Without members, nothing is shown.
        if (this.entries != null && this.selectedIndex >= 0) {
            StringBuffer buffer = new StringBuffer();
            SkillSlot2 entry = this.entries[this.selectedIndex];
            PlayerInfo2[] members = entry.subItems;
            if (members != null) {
                if (members != null) {
                    // entry.level sets how many members are listed, so it must not exceed
                    // subItems.length. Each member becomes "name lv<getIconId()> sect gender",
                    // looked up in MainGameScreen's name tables, with "/m" between members but not
                    // after the last one.
                    for (int i = 0; i < entry.level; ++i) {
                        buffer.append(members[i].getName());
                        buffer.append(" ");
                        buffer.append("lv");
                        buffer.append(members[i].getIconId());
                        buffer.append(" ");
                        buffer.append(MainGameScreen.sectNames[members[i].getSectIndex()]);
                        buffer.append(" ");
                        buffer.append(MainGameScreen.genderNames[members[i].getGenderIndex()]);
                        if (i != entry.level - 1) {
                            buffer.append("/m");
                        }
                    }
                }

                RichTextLayout layout = RichTextLayout.parse(buffer.toString(), GameScreen2.font, 180);
                // Dialog height grows with the wrapped text. For example, 3 lines at fontHeight 15
                // give 3 × 16 + 60 = 108.
                int dialogHeight = layout.getLineCount() * (GameScreen2.fontHeight + 1) + 60;
                ListDialog dialog = new ListDialog(layout, 180, "申请加入", "", "我在想想", 210, dialogHeight);
                dialog.setForegroundColor(0);
                FrameBorder border = GameUi2.createIconButtonA();
                border.backgroundColor = 6832695;
                border.setSizeTiles(dialog.width, dialog.getHeight());
                dialog.setKeyHandler(border);
                // With this scene as the listener, the dialog's buttons reach onAction, which
                // reads selectedIndex again. The selection must therefore not change while the
                // dialog is open.
                dialog.listener = this;
            }
        }
    }

    // 常量
    private static final short MSG_TEAM_DISBAND_REQUEST = 14344;
    private static final short MSG_TEAM_EXIT_REQUEST = 14342;
    private static final short MSG_TEAM_ADD_REQUEST = 14338;
    private static final short MSG_TRANSFER_LEADER_REQUEST = 14354;

    /**
     * These message type codes are either passed to PacketDispatcher4.sendMessage or matched in
     * onValueChanged. The trade request is the only one sent through sendRequest.
     */
    private static final short MSG_TRADE_REQUEST = 22528;
    private static final short MSG_GET_TEAM_LIST_REQUEST = 14346;
    private static final short MSG_GET_CREATE_TEAM_LIST_RESPONSE = 14351;
    private static final short MSG_GET_TEAM_LIST_REQUEST_NEW = 14350;

    /**
     * 发送交易请求
     *
     * @param targetPlayerId 目标玩家的ID
     */
    private static void sendRequest(int targetPlayerId) {
        try {
            // The session id is always 0 and the requesting player is
            // AccountService.selectedIndex, the same id used as the local player elsewhere in this
            // scene.
            TradeRequestBuilder builder = TradeRequest.newBuilder();
            builder.sessionID = 0;
            builder.sessionIDSet = true;
            builder.requestPlayerID = AccountService.selectedIndex;
            builder.requestPlayerIDSet = true;
            builder.responsePlayerID = targetPlayerId;
            builder.responsePlayerIDSet = true;
            TradeRequest request = new TradeRequest(builder);
            if (GameHub.tlInstance == null) {
                GameHub.tlInstance = new ItemListenerHolder();
            }

            ItemListenerHolder holder = GameHub.tlInstance;
            PacketDispatcher4.getInstance();
            PacketDispatcher4.sendMessage(MSG_TRADE_REQUEST, request);
            // Any exception from building or sending is discarded, so a failed trade request does
            // not escape into handleInput.
            GameUi.getProgressMenu();
        } catch (Exception ignored) {
        }
    }

    /** 重新把界面组件加回覆盖层 */
    @Override
    public final void refresh() {
        // The overlay is rebuilt with a fixed child order and relaid out. Unlike onEnter, handlers
        // are not re-registered, no request is sent, and the tab state is kept.
        GameUi.getInstance().getOverlayCanvas().removeAllChildren();
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.getUiBackPanel());
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.createMainPanel());
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.createAltPanel());
        GameUi.getInstance().getOverlayCanvas().addChild(this.buttonBar);
        GameUi.getInstance().getOverlayCanvas().addChild(this.panel);
        GameUi.getInstance().getOverlayCanvas().invalidateLayout();
    }

    // 常量
    private static final byte ACTION_CHAT = 0;
    private static final byte ACTION_SEND_MAIL = 8;
    private static final byte ACTION_VIEW_INFO = 3;
    private static final short MSG_GET_TEAM_INFO_RESPONSE = 14353;

    /**
     * Key masks are both tested with hasKeyMask and injected with KeyEvent2.enqueueRaw. A soft-key
     * panel tap and the matching real key therefore end up in the same close branches.
     */
    private static final int KEY_CLOSE = 4096;

    private static final byte ACTION_ADD_FRIEND = 1;
    private static final byte ACTION_TRADE = 2;
    private static final byte ACTION_TRANSFER_LEADER = 4;
    private static final byte ACTION_KICK = 5;
    private static final byte ACTION_LEAVE_TEAM = 6;
    private static final byte ACTION_DISBAND = 7;
    private static final byte ACTION_CLOSE = 9;
    private static final short MSG_TEAM_CHANGE_NOTIFY = 14347;
    /**
     * The main soft-key panel enqueues this mask, while the alternate panel enqueues KEY_CLOSE.
     * Only KEY_CLOSE is checked directly in this scene's handlers.
     */
    private static final int KEY_CLOSE_RELOAD = 2048;

    private static final short MSG_TEAM_KICK_REQUEST = 14340;

}
