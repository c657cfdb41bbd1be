package unnamed;

import java.util.Vector;

/**
 * The actions of the map screen: its five-button bar, the two halves of its header and the chat
 * strip. Each opens the screen of one job; the map and system buttons open a menu of the screens
 * that have no button of their own.
 */
public final class UiHelper implements ActionHandler {
    private static UiHelper instance;
    private static ListMenu2 menu;
    private static byte[] menuSlots;

    static final String[] mapLabels = {"世界地图", "周围玩家", "组队", "好友", "邮件", "洞府", "探险", "仙盟", "商城", "帐号安全", "官方网站", "返回"};
    static final String[] systemLabels = {"游戏帮助", "任务", "装备", "境界", "炼器", "物品", "排行", "福利", "设置", "充值", "道具卡", "返回"};

    /**
     * The SceneRouter slot each label opens. -1 marks the entries handled in onAction.
     */
    static final byte[] mapSlots = {-1, SceneRouter.ROOM_SCREEN, SceneRouter.BATTLE_ARENA_SCREEN, SceneRouter.FRIEND_SCREEN, -1, -1, -1, -1, -1, -1, -1, -1};
    static final byte[] systemSlots = {-1, -1, SceneRouter.EQUIPMENT_SCREEN, SceneRouter.SKILL_UPGRADE_SCREEN, -1, SceneRouter.ITEM_LIST_PAGE, -1, -1, -1, SceneRouter.RECHARGE_SCREEN, SceneRouter.RECHARGE_PAGE, -1};
    /**
     * The six modes of the forging scene, each opened with FadeScene.setMode(its index).
     */
    static final String[] forgeLabels = {"追星", "换魂", "点化", "铭刻", "移星", "合成"};
    static final byte[] forgeSlots = {SceneRouter.TELEPORT_SCREEN, SceneRouter.TELEPORT_SCREEN, SceneRouter.TELEPORT_SCREEN, SceneRouter.TELEPORT_SCREEN, SceneRouter.TELEPORT_SCREEN, SceneRouter.TELEPORT_SCREEN};
    /**
     * The account screens a player of a full account may open (setUiState's modes 0 and 1).
     */
    static final String[] accountLabels = {"修改密码", "补填资料", "返回"};
    static final byte[] accountSlots = {-1, -1, -1};

    static void open(byte slot) {
        closeMenu();
        ConnectionManager.getInstance().setStateWithSub((byte)3, slot, true);
    }

    public static void openItems() {
        open(SceneRouter.BAG_SCREEN);
    }

    public static void openSkills() {
        open(SceneRouter.SKILL_PANEL);
    }

    public static void openPets() {
        open(SceneRouter.PET_FUSION_PAGE);
    }

    public static void showPlayerInfo() {
        open(SceneRouter.SKILL_SCREEN);
    }

    /**
     * The right half of the header shows the active pet.
     */
    public static void showStatusInfo() {
        open(SceneRouter.PET_FUSION_PAGE);
    }

    /**
     * The strip shows the latest chat lines; it opens the chat.
     */
    public static void showMenuBar() {
        closeMenu();
        ConnectionManager.getInstance().setState((byte)6);
    }

    public static void openMap() {
        showMenu(mapLabels, mapSlots);
    }

    public static void openHelp() {
        showMenu(systemLabels, systemSlots);
    }

    private static void showMenu(String[] labels, byte[] slots) {
        closeMenu();
        if (instance == null) {
            instance = new UiHelper();
        }
        menuSlots = slots;
        menu = DialogFactory.createSimpleMenu(labels, instance);
    }

    private static void closeMenu() {
        if (menu != null) {
            menu.setEnabled(false);
            menu = null;
        }
    }

    @Override
    public final void onAction(Window window, int index, String label) {
        if (index < 0 || index >= menuSlots.length) {
            return;
        }
        if (menuSlots[index] >= 0) {
            open(menuSlots[index]);
            // FadeScene builds its panel on entry, so its mode is set after open
            if (menuSlots == forgeSlots) {
                FadeScene.getInstance().setMode(index);
            }
            return;
        }
        closeMenu();
        if ("世界地图".equals(label)) {
            openWorldMap();
        } else if ("炼器".equals(label)) {
            showMenu(forgeLabels, forgeSlots);
        } else if ("游戏帮助".equals(label)) {
            openGameHelp();
        } else if ("邮件".equals(label)) {
            // the reply 21505 fills the mail box and opens the mail list
            MailBox.getInstance();
            PacketDispatcher4.sendMessage((short) 21504, null);
            GameUi.getProgressMenu();
        } else if ("洞府".equals(label)) {
            if (SectState.instance == null) {
                SectState.instance = new SectState();
            }
            // the reply 22785 opens the cave screen
            SectState.instance.requestInfo();
        } else if ("探险".equals(label)) {
            // the reply 18181, the box check, opens the explore scene when the box is empty
            PacketDispatcher4.sendMessage((short) 18180, null);
            GameUi.getProgressMenu();
        } else if ("任务".equals(label)) {
            // the reply 17673 fills the quest lists and opens the task screen
            PacketSender3.sendInitialRequest();
        } else if ("排行".equals(label)) {
            // the instance takes the reply 26119, which opens the leaderboard
            RankingDataManager.getInstance();
            RankingDataManager.requestRanking();
        } else if ("福利".equals(label)) {
            // the instance takes the reply 17921, which opens the daily welfare page
            ActivitySlots.getInstance();
            ActivitySlots.requestInit();
        } else if ("设置".equals(label)) {
            // the reply 12657 brings the saved settings and opens the settings screen
            AccountService.requestSettings();
            GameUi.getProgressMenu();
        } else if ("仙盟".equals(label)) {
            // the reply 9739 opens the player's own alliance
            PacketDispatcher4.sendMessage((short) 9738, (AbstractMessage) null);
        } else if ("商城".equals(label)) {
            // the mall at its first tab; its reply 13057 fills the goods
            ShopScreen4.getInstance().setEnabled(true);
        } else if ("帐号安全".equals(label)) {
            showMenu(accountLabels, accountSlots);
        } else if ("修改密码".equals(label) || "补填资料".equals(label)) {
            setUiState(index);
        } else if ("官方网站".equals(label)) {
            ConnectionManager.getInstance().showWebNotice();
        }
    }

    /**
     * The guide takes the replies; 20497 brings its categories and opens it.
     */
    public static void openGameHelp() {
        closeMenu();
        if (GuideScreen.instance == null) {
            GuideScreen.instance = new GuideScreen();
        }
        GameHub.pxInstance.listener = GuideScreen.instance;
        PacketDispatcher4.sendMessage((short) 20496, null);
        GameUi.getProgressMenu();
    }

    /**
     * Shows the world map; picking a region travels there, and the close button or the arrival
     * on the new map closes it.
     */
    public static void openWorldMap() {
        closeMenu();
        SectInfoScreen screen = SectInfoScreen.getInstance();
        if (screen.sectPanel == null) {
            screen.sectPanel = new SectInfoPanel();
            screen.addChild(screen.sectPanel);
            if (screen.eventHandlers == null) {
                screen.eventHandlers = new Vector();
            }
            screen.eventHandlers.addElement(screen.sectPanel);
        }
        MapView map = screen.sectPanel.sectList;
        map.applyMapData(MapView.readMapFile("world"));
        map.selectCell(false);
        map.loaded = true;
        GameUi.getInstance().getMainCanvas().setEnabled(false);
        screen.setEnabled(true);
    }

    /**
     * Keys go to the open menu first, so the map under it does not move too.
     */
    public static boolean handleInput(KeyEvent2 e) {
        return menu != null && menu.isEnabled();
    }

    /**
     * The item actions stay as they were; the map menu has no item entries.
     */
    public static int[] getActionIds(GameScreen screen, int selected) {
        return screen.dialogIds;
    }

    /**
     * Repaints the whole screen once a dialog over the map is gone.
     */
    public static void resetUi() {
        GameScreen2.addDirtyRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
    }

    /**
     * The account screen in a mode: 0 change password, 1 security information, 2 the guest
     * fill-in that the level cap's confirm asks for. The server's answer with result 0 (12685,
     * 12683, 12677) builds its form.
     */
    public static void setUiState(int mode) {
        closeMenu();
        AccountInfoScreen.mode = (byte) mode;
        AccountInfoScreen.instance = new AccountInfoScreen();
        GameHub.rrInstance.setSessionHandler(AccountInfoScreen.instance);
        if (mode == 0) {
            AccountService.requestRoomStatus();
        } else if (mode == 1) {
            AccountService.requestMemberList();
        } else {
            AccountService.requestLeave();
        }
        GameUi.getProgressMenu();
    }
}
