/*
 * Runs a step-by-step setup sequence that advances through repeated onExit calls. Each step sends
 * a network request and raises the progress menu. While that menu shows, onExit polls the matching
 * sender for its reply status, then hides the menu and picks the next step. While ready is true,
 * the order is room list (0), packet 28674 (4), protocol request (5), message 16896 (6), skill and
 * buff templates (7, 8), then the map request (1). Some replies arrive through the accept and
 * onValueChanged callbacks, which set currentState directly. Once the map event arrives, ready
 * turns false and steps 2 and 3 bring in the game scene.
 */
package unnamed;

public final class GameFlow extends AbstractState implements ItemEventListener, ShortConsumer, Callback2
{
    /**
     * Request code that the menu-showing branch of onExit matches against. The hex literals equal
     * the decimal case labels there: 0x3104 is 12548, 0x7002 is 28674 and 0x7500 is 29952.
     */
    private short subState;
    /**
     * Static, so it outlives any one GameFlow. It stays true until the first 0x4001 map event.
     * After that, the lower switch acts only in steps 2 and 3, and execute picks ConnectionManager
     * state 2.
     */
    public static boolean ready = true;
    
    public final void onEnter()
    {
        PacketDispatcher4.errorHandler = this;
        if(ready)
            currentState = 0;
        else
        {
            // Re-entry after the first load sends no request. It only raises the progress menu and
            // waits for the map handler's 0x4001 event, which onValueChanged turns into step 2.
            currentState = 1;
            subState = 0x4000;
            if(GameHub.mapPacketHandler == null)
                GameHub.mapPacketHandler = new MapPacketHandler();
            
            GameHub.mapPacketHandler.sceneListener = this;
            GameUi.getProgressMenu();
        }
    }
    
    public final void onTick()
    {
    }
    
    public final void update()
    {
    }
    
    // While a request is pending, wait for its reply; otherwise send the request of the current step.
    public final void onExit()
    {
        if(GameUi.menuShowing)
        {
            switch(subState)
            {
            // Step 4's packet counts as answered when resultCode becomes 28675, the sent type plus
            // one. The code is reset to 0 so the same reply isn't matched again, and step 5
            // follows.
            case 28674: 
                if(GameHub.packetSender == null)
                    GameHub.packetSender = new PacketSender2();
                if(GameHub.packetSender.resultCode == 28675)
                {
                    GameUi.hideProgress();
                    currentState = 5;
                    if(GameHub.packetSender == null)
                        GameHub.packetSender = new PacketSender2();
                    GameHub.packetSender.resultCode = 0;
                }
                break;

            // Reply to step 5's request. The received header is handed to
            // GameData.instance.renderer before status and header are cleared, then step 6
            // follows.
            case 29952: 
                if(GameHub.protocolSender == null)
                    GameHub.protocolSender = new ProtocolSender();
                if(GameHub.protocolSender.status == 29953)
                {
                    if(GameData.instance == null)
                        GameData.instance = new GameData();
                    GameData gameData = GameData.instance;
                    if(GameHub.protocolSender == null)
                        GameHub.protocolSender = new ProtocolSender();
                    gameData.renderer = GameHub.protocolSender.header;
                    GameUi.hideProgress();
                    currentState = 6;
                    if(GameHub.protocolSender == null)
                        GameHub.protocolSender = new ProtocolSender();
                    GameHub.protocolSender.status = 0;
                    if(GameHub.protocolSender == null)
                        GameHub.protocolSender = new ProtocolSender();
                    GameHub.protocolSender.header = null;
                }
                break;

            // Room list reply from step 0: 12548 was sent as 0x3104 and 12549 is awaited. The
            // account state is reset to 0 and step 4 follows.
            case 12548: 
                if(GameHub.accountService == null)
                    GameHub.accountService = new AccountService();
                if(GameHub.accountService.getState() == 12549)
                {
                    GameUi.hideProgress();
                    currentState = 4;
                    if(GameHub.accountService == null)
                        GameHub.accountService = new AccountService();
                    GameHub.accountService.setState((short)0);
                }
                break;

            // Cases 1002 and 1003 match only if the progress menu is showing while subState holds
            // them. Step 7 sets 1002 without raising the menu.
            case 1002: 
                if(GameHub.protocolSender == null)
                    GameHub.protocolSender = new ProtocolSender();
                if(GameHub.protocolSender.status == 29957)
                {
                    GameUi.hideProgress();
                    currentState = 8;
                    if(GameHub.protocolSender == null)
                        GameHub.protocolSender = new ProtocolSender();
                    GameHub.protocolSender.status = 0;
                }
                break;

            case 1003: 
                if(GameHub.protocolSender == null)
                    GameHub.protocolSender = new ProtocolSender();
                // A 29961 status leaves the menu up and moves subState to 1004. Because the menu
                // still shows, subState isn't cleared below, so the next call lands in case 1004;
                // currentState 9 has no case of its own.
                if(GameHub.protocolSender.status == 29961)
                {
                    currentState = 9;
                    if(GameHub.protocolSender == null)
                        GameHub.protocolSender = new ProtocolSender();
                    GameHub.protocolSender.status = 0;
                    subState = 1004;
                }
                break;

            case 1004: 
                // While ready is true, the flow returns to step 1 only once QueueWorker.idle is
                // set. Once ready is false, the menu is hidden at once.
                if(ready)
                {
                    if(QueueWorker.idle)
                    {
                        GameUi.hideProgress();
                        currentState = 1;
                    }
                } else
                {
                    GameUi.hideProgress();
                    currentState = 1;
                }
                break;
            }
            // Whenever a case has hidden the menu, subState is cleared, so the next call takes the
            // sending branch below.
            if(!GameUi.menuShowing)
                subState = 0;
        } else
        {
            switch(currentState)
            {
            // Cases 0, 1 and 4 through 8 act only while ready is true; cases 2 and 3 run
            // regardless.
            case 0: 
                if(ready)
                {
                    subState = 0x3104;
                    if(GameHub.accountService == null)
                        GameHub.accountService = new AccountService();
                    GameHub.accountService.requestRoomList(AccountService.selectedIndex);
                    GameUi.getProgressMenu();
                }
                break;

            // Builds a TargetMap for stats[17] and sends it with the selected index. currentState
            // stays 1, and 0x4000 has no polling case, so the wait ends only through
            // onValueChanged.
            case 1: 
                if(ready)
                {
                    subState = 0x4000;
                    if(GameData.instance == null)
                        GameData.instance = new GameData();
                    int mapId = GameData.instance.stats[17];
                    TargetMapBuilder builder = TargetMap.newBuilder();
                    builder.targetMapId = mapId;
                    builder.hasTargetMapId = true;
                    TargetMap targetMap = new TargetMap(builder);
                    if(GameHub.mapPacketHandler == null)
                        GameHub.mapPacketHandler = new MapPacketHandler();
                    MapPacketHandler.sendRequest(AccountService.selectedIndex, targetMap);
                    if(GameHub.mapPacketHandler == null)
                        GameHub.mapPacketHandler = new MapPacketHandler();
                    
                    GameHub.mapPacketHandler.sceneListener = this;
                    GameUi.getProgressMenu();
                }
                break;

            // Reached after the map event: hides progress, shows the scene switcher and moves on
            // to step 3.
            case 2: 
                GameUi.hideProgress();
                if(SceneSwitcher.instance == null)
                    SceneSwitcher.instance = new SceneSwitcher();
                SceneSwitcher.instance.onShow();
                currentState = 3;
                break;

            // Disables the overlay and menu canvases, releases battle objects and sends message
            // 14592. It then hands the received map info to SceneSwitcher state 0 as a GameState.
            // currentState is left at 3 here.
            case 3: 
                GameUi.getInstance().getOverlayCanvas().setEnabled(false);
                GameUi.getInstance().getMenuCanvas().setEnabled(false);
                BattleScreen.releaseInstance();
                BattleScene.release();
                if(BattleScene.instance != null)
                    BattleScene.instance.battle = null;
                BattleScene.instance = null;
                DialPadMenu.loadMenuImages();
                if(GameHub.itemListHandler == null)
                    GameHub.itemListHandler = new ItemListHandler();
                PacketDispatcher4.getInstance();
                PacketDispatcher4.sendMessage((short)14592, null);
                if(false)
                    GameUi.getProgressMenu();
                if(SceneSwitcher.instance == null)
                    SceneSwitcher.instance = new SceneSwitcher();
                GameState gamestate = (GameState)SceneSwitcher.instance.states[0];
                GameUi.getInstance().getMainCanvas().setEnabled(true);
                if(GameHub.mapPacketHandler == null)
                    GameHub.mapPacketHandler = new MapPacketHandler();
                // curMapInfo must be read here before the next lines clear it.
                gamestate.handleMessage(GameHub.mapPacketHandler.curMapInfo);
                if(GameHub.mapPacketHandler == null)
                    GameHub.mapPacketHandler = new MapPacketHandler();
                GameHub.mapPacketHandler.curMapInfo = null;
                ConnectionManager.getInstance().setState((byte)2);
                ConnectionManager.getInstance().getState((byte)0).refresh();
                // play(50, true) runs only if sound option 2 is on, music exists and the player
                // isn't already in state 400.
                if(SettingsScreen.soundEnabled[2] && SettingsScreen.getMusic() != null)
                {
                    SettingsScreen.getMusic();
                    if(!(MusicPlayer.player != null && MusicPlayer.player.getState() == 400))
                        SettingsScreen.getMusic().play(50, true);
                }
                break;

            // Sends a hand-built packet: header type 28674, result 0, target the selected index,
            // version from PacketDispatcher4; Connection.instance is created on demand.
            case 4: 
                if(ready)
                {
                    subState = 0x7002;
                    if(GameHub.packetSender == null)
                        GameHub.packetSender = new PacketSender2();
                    int index = AccountService.selectedIndex;
                    Packet packet = new Packet();
                    PacketHeader header = new PacketHeader();
                    header.version = PacketDispatcher4.protocolVersion;
                    header.type = 28674;
                    header.result = 0;
                    header.target = index;
                    packet.header = header;
                    if(Connection.instance == null)
                        Connection.instance = new Connection();
                    Connection.instance.send(packet);
                    GameUi.getProgressMenu();
                }
                break;

            case 5: 
                if(ready)
                {
                    subState = 0x7500;
                    if(GameHub.protocolSender == null)
                        GameHub.protocolSender = new ProtocolSender();
                    ProtocolSender.sendRequest();
                    GameUi.getProgressMenu();
                }
                break;

            // Step 6 sets no subState, and its reply comes through accept(16897). PetManager is
            // registered as the dispatcher's NPC list listener, with this flow as PetManager's
            // listener.
            case 6: 
                if(ready)
                {
                    if(GameHub.packetDispatcher3 == null)
                        GameHub.packetDispatcher3 = new PacketDispatcher3();
                    PacketDispatcher3 packetdispatcher3 = GameHub.packetDispatcher3;
                    if(PetManager.instance == null)
                        PetManager.instance = new PetManager();
                    
                    packetdispatcher3.npcListListener = PetManager.instance;
                    if(PetManager.instance == null)
                        PetManager.instance = new PetManager();
                    if(GameHub.packetDispatcher3 == null)
                        GameHub.packetDispatcher3 = new PacketDispatcher3();
                    PacketDispatcher4.getInstance();
                    PacketDispatcher4.sendMessage((short)16896, null);
                    if(PetManager.instance == null)
                        PetManager.instance = new PetManager();
                    
                    PetManager.instance.listener = this;
                    GameUi.getProgressMenu();
                }
                break;

            // Steps 7 and 8 load templates synchronously and advance without the progress menu, so
            // step 1 runs two calls later.
            case 7: 
                if(ready)
                {
                    subState = 1002;
                    if(GameData.instance == null)
                        GameData.instance = new GameData();
                    GameDataSet.loadSkillTemplates();
                    currentState = 8;
                }
                break;

            case 8: 
                if(ready)
                {
                    subState = 1003;
                    GameDataSet.loadBuffTemplates();
                    currentState = 1;
                }
                break;
            }
        }
    }
    
    public final void onAction(Window window, int i, String s)
    {
    }
    
    /**
     * Chooses ConnectionManager state 0 before the first map load and state 2 after it.
     */
    public final void execute()
    {
        if(ready)
            ConnectionManager.getInstance().setState((byte)0);
        else
            ConnectionManager.getInstance().setState((byte)2);
    }
    
    public final void onValueChanged(AbstractMessage message, short event)
    {
        // Only event 0x4001 counts. It ends the first load, detaches this flow from the map
        // handler and lets onExit continue with step 2.
        if(event == 0x4001)
        {
            currentState = 2;
            ready = false;
            if(GameHub.mapPacketHandler == null)
                GameHub.mapPacketHandler = new MapPacketHandler();
            
            GameHub.mapPacketHandler.sceneListener = null;
            GameUi.hideProgress();
        }
    }
    
    public final void accept(short i)
    {
        // 16897 answers message 16896 sent in step 6; any other code is ignored.
        switch(i)
        {
        case 16897: 
            GameUi.hideProgress();
            currentState = 7;
            break;
        }
    }

    public GameFlow()
    {
        pending = 0;
    }

    int pending;
}
