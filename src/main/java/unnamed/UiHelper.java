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

    static final String[] mapLabels = {"世界地图", "周围玩家", "组队", "好友", "邮件", "洞府", "探险", "返回"};
    static final String[] systemLabels = {"游戏帮助", "任务", "装备", "境界", "炼器", "物品", "排行", "福利", "设置", "充值", "道具卡", "返回"};

    /**
     * The SceneRouter slot each label opens. -1 marks the entries handled in onAction.
     */
    static final byte[] mapSlots = {-1, SceneRouter.ROOM_SCREEN, SceneRouter.BATTLE_ARENA_SCREEN, SceneRouter.FRIEND_SCREEN, SceneRouter.MAIl_PAGE, -1, SceneRouter.EXPLORE_SCREEN, -1};
    static final byte[] systemSlots = {-1, SceneRouter.TASK_SCREEN, SceneRouter.EQUIPMENT_SCREEN, SceneRouter.SKILL_UPGRADE_SCREEN, SceneRouter.TELEPORT_SCREEN, SceneRouter.ITEM_LIST_PAGE, -1, -1, SceneRouter.SETTINGS_SCREEN, SceneRouter.RECHARGE_SCREEN, SceneRouter.RECHARGE_PAGE, -1};

    /**
     * Slot 12 is the one SceneRouter leaves to be filled from outside; the guide is kept there.
     */
    static final byte GUIDE_SLOT = SceneRouter.BATTLE_ARENA_MENU;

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
            return;
        }
        closeMenu();
        if ("世界地图".equals(label)) {
            openWorldMap();
        } else if ("游戏帮助".equals(label)) {
            openGameHelp();
        } else if ("洞府".equals(label)) {
            if (SectState.instance == null) {
                SectState.instance = new SectState();
            }
            // the reply 22785 opens the cave screen
            SectState.instance.requestInfo();
        } else if ("排行".equals(label)) {
            // the reply 26119 opens the leaderboard
            RankingDataManager.requestRanking();
        } else if ("福利".equals(label)) {
            // the reply 17921 opens the daily welfare page
            ActivitySlots.requestInit();
        }
    }

    public static void openGameHelp() {
        SceneRouter router = SceneRouter.getInstance();
        if (router.states[GUIDE_SLOT] == null) {
            router.states[GUIDE_SLOT] = new GuideScreen();
        }
        open(GUIDE_SLOT);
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

    public static void setUiState(int state) {
        ConnectionManager.getInstance().setState((byte)state);
    }
}
