/*
 * Switches between menu states kept in a lazily filled array, one slot per byte constant at the
 * end of the class. A single SceneRouter comes from getInstance(), which also sizes that array.
 * enter() reads the inherited index, builds the state for that slot if it is empty, runs its
 * onEnter(), makes it the ConnectionManager renderer and marks the whole screen dirty. activate()
 * runs onExit() on the state at the current index, so both methods act on whatever slot index
 * names when they are called.
 */
package unnamed;

public final class SceneRouter extends Scene {

    /**
     * Created by getInstance() on first call and kept for the life of the class.
     */
    private static SceneRouter instance;

    @Override
    public final void activate() {
        // A slot that enter() never filled is skipped, so onExit() only runs on a state that
        // exists.
        if (states[index] != null) {
                states[index].onExit();
        }
    }

    public static SceneRouter getInstance() {
        if (instance == null) {
            instance = new SceneRouter();
            // 23 slots cover the constants 0 through 22, so every constant below is a valid index;
            // a new constant at 23 or above needs a larger array here.
            instance.states = new AbstractState[23];

        }
        return instance;
    }

    @Override
    public final void enter() {
        // Each case fills an empty slot only once, so later entries reuse the same state object
        // and whatever fields it kept from earlier visits. For example, entering with index 16
        // twice calls SettingsScreen.getInstance() once, stores it in states[16], and the second
        // time goes straight to onEnter() on that stored object.
        switch (index) {
            case SKILL_SCREEN: // '\0'
                if (states[index] == null) {
                    states[index] = new SkillScreen();
                }
                break;
            case SKILL_PANEL: // '\001'
                if (states[index] == null) {
                    states[index] = new SkillPanel();
                }
                break;
            case BAG_SCREEN: // '\002'
                if (states[index] == null) {
                    states[index] = new BagScreen();
                }
                break;
            case EQUIPMENT_SCREEN: // '\003'
                if (states[index] == null) {
                    states[index] = new EquipmentScreen();
                }
                break;
            case TASK_SCREEN: // '\004'
                if (states[index] == null) {
                    states[index] = new TaskScene();
                }
                break;
            case ALLIANCE_SCREEN: // '\005'
                if (states[index] == null) {
                    AllianceScreen allianceScreen = new AllianceScreen();
                    states[index] = allianceScreen;
                }
                break;
            case FRIEND_SCREEN: // '\006'
                if (states[index] == null) {
                    states[index] = new FriendMenuScreen();
                }
                break;
            case ROOM_SCREEN: // '\007'
                if (states[index] == null) {
                    states[index] = new RoomMenuScreen();
                }
                break;
            case TELEPORT_SCREEN: // '\b'
                if (states[index] == null) {
                    // Some slots hold objects from a static getInstance() rather than a new
                    // object, so that state is the same one other code reaches through that
                    // accessor.
                    states[index] = FadeScene.getInstance();
                }
                break;
            case CAVE_SCREEN: // '\t'
                if (states[index] == null) {
                    states[index] = new CaveScreen();
                }
                break;
            case RECHARGE_SCREEN: // '\n'
                if (states[index] == null) {
                    states[index] = new RechargeScreen();
                }
                break;
            case INVENTORY_SCREEN: // '\013'
                if (states[index] == null) {
                    states[index] = new InventoryScreen();
                }
                break;
            case BATTLE_ARENA_MENU: // '\f'
            // Index 12 and any value outside the listed cases create nothing here, so the lines
            // after the switch act on whatever the slot already holds.
            default:
                break;
            case BATTLE_ARENA_SCREEN: // '\r'
                if (states[index] == null) {
                    states[index] = new TeamMenuScene();
                }
                break;
            case EXPLORE_SCREEN: // '\016'
                if (states[index] == null) {
                    states[index] = new ExploreScene();
                }
                break;
            case SKILL_UPGRADE_SCREEN: // '\017'
                if (states[index] == null) {
                    states[index] = new SkillUpgradeScene();
                }
                break;
            case SETTINGS_SCREEN: // '\020'
                if (states[index] == null) {
                    states[index] = SettingsScreen.getInstance();
                }
                break;
            case MAIl_PAGE: // '\021'
                if (states[index] == null) {
                    states[index] = MailListPage.getInstance();
                }
                break;
            case LEADERBOARD_SCREEN: // '\022'
                if (states[index] == null) {
                    states[index] = LeaderboardScreen.getInstance();
                }
                break;
            case PET_FUSION_PAGE: // '\023'
                if (states[index] == null) {
                    states[index] = new PetFusionPage();
                }
                break;
            case RECHARGE_PAGE: // '\024'
                if (states[index] == null) {
                    // shared recharge page instance, created on first use
                    if (CardRechargePage.instance == null) {
                        CardRechargePage.instance = new CardRechargePage();
                    }
                    // The slot and CardRechargePage.instance then refer to one object, so a state
                    // set up through either path is seen by both.
                    states[index] = CardRechargePage.instance;
                }
                break;
            case DAILY_WELFARE_PAGE: // '\025'
                if (states[index] == null) {
                    states[index] = DailyWelfareScreen.getInstance();
                }
                break;
            case ITEM_LIST_PAGE: // '\026'
                if (states[index] == null) {
                    states[index] = ItemListScreen.getInstance();
                }
                break;
        }
        // onEnter() runs on every entry, even when the state was created earlier, while
        // construction happens only on the first.
        states[index].onEnter();
        // The state is entered before it becomes the renderer, so the first frame it draws follows
        // its onEnter() setup.
        ConnectionManager.getInstance().renderer = states[index];
        
        // Dirtying the full screen rectangle makes the new state draw over everything the previous
        // one left.
        GameScreen2
                .addDirtyRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
    }

    /**
     * Indexes into states, matched by the switch in enter(). Values must stay unique and below
     * the array length.
     */
    static final byte SKILL_SCREEN = 0;
    static final byte SKILL_PANEL = 1;
    static final byte BAG_SCREEN = 2;
    static final byte EQUIPMENT_SCREEN = 3;
    static final byte TASK_SCREEN = 4;
    static final byte ALLIANCE_SCREEN = 5;
    static final byte FRIEND_SCREEN = 6;
    static final byte ROOM_SCREEN = 7;
    static final byte TELEPORT_SCREEN = 8;
    static final byte CAVE_SCREEN = 9;
    static final byte RECHARGE_SCREEN = 10;
    static final byte INVENTORY_SCREEN = 11;
    /**
     * This value has no branch in enter() that creates a state, unlike its neighbours.
     */
    static final byte BATTLE_ARENA_MENU = 12;
    static final byte BATTLE_ARENA_SCREEN = 13;
    static final byte EXPLORE_SCREEN = 14;
    static final byte SKILL_UPGRADE_SCREEN = 15;
    static final byte SETTINGS_SCREEN = 16;
    static final byte MAIl_PAGE = 17;
    static final byte LEADERBOARD_SCREEN = 18;
    static final byte PET_FUSION_PAGE = 19;
    static final byte RECHARGE_PAGE = 20;
    static final byte DAILY_WELFARE_PAGE = 21;
    /**
     * 22 is the highest index, which is why getInstance() allocates 23 slots.
     */
    static final byte ITEM_LIST_PAGE = 22;
}
