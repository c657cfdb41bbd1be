/*
 * Routes incoming packets by header type and builds outgoing ones. handlePacket parses map,
 * monster and second map data into fields and records the packet type as state, while one type
 * tears down the current battle screen, closes open panels and dialogs and loads new scene data.
 * Each static send method fills a PacketHeader with the selected account index, the protocol
 * version and a type code, attaches a serialized body where there is one, and creates the shared
 * Connection on first use before sending.
 */
package unnamed;

import java.io.IOException;

public final class PacketDispatcher {
    /**
     * Static and shared; handlePacket sets it true when a scene loads and sendRequest sets it
     * false after sending.
     */
    public static boolean busy = true;
    /**
     * Sent as the battle id by sendPing; this class does not change it.
     */
    public static int requestCount;
    /**
     * Holds the type code of the last data packet parsed; the scene-loading branch leaves it
     * unchanged.
     */
    private int state;
    private MapData mapData;
    private MapData2 mapData2;
    private MonsterInfo monsterInfo;
    
    public final MapData getMapData() {
        return this.mapData;
    }
    
    public final void setMapData(MapData mapData) {
        this.mapData = mapData;
    }
    
    public final MapData2 getMapData2() {
        return this.mapData2;
    }
    
    public final void setMapData2(MapData2 data) {
        this.mapData2 = data;
    }
    
    public final MonsterInfo getMonsterInfo() {
        return this.monsterInfo;
    }
    
    public final void setMonsterInfo(MonsterInfo monsterInfo) {
        this.monsterInfo = monsterInfo;
    }
    
    public final int getState() {
        return this.state;
    }
    
    public final void setState(int state) {
        this.state = state;
    }
    
    /**
     * Packet types without a branch are ignored and leave every field unchanged.
     */
    public final void handlePacket(Packet packet) {
        
        switch (packet.header.type) {
            
        	case 13573: {
                this.mapData = MapData.parse(packet.body);
                this.state = 13573;
                break;
            }
            
            case 13569: { // 初始化场景
            	// The old battle is detached before the scene reference is dropped, and the screen
            	// is released, so getInstance below builds a fresh screen for the new scene data.
            	if (BattleScene.instance != null) {
            		BattleScene.instance.battle = null;
            	}
                BattleScene.instance = null;
                BattleScreen.releaseInstance();
                SceneData sceneData = SceneData.parse(packet.body);
                BattleScreen.getInstance().setBattleData(sceneData);
                // Input on both canvases is disabled while the new scene is set up.
                busy = true;
                GameUi.getInstance().getOverlayCanvas().setEnabled(false);
                GameUi.getInstance().getMainCanvas().setEnabled(false);
                
                if (GameUi2.detailOpen) {
                	GameUi2.closeItemDetail();
                }
                
                if (ItemSelectDialog.open) {
                	ItemSelectDialog.close();
                }
                
                if (CharacterScreen.isActive()) {
                	CharacterScreen.close();
                }
                
                // Creates the panel if it is missing, so the isEnabled call below always has an
                // instance.
                if (TaskPanel.instance == null) {
                	TaskPanel.instance = new TaskPanel();
                }
                
                if (TaskPanel.instance.isEnabled()) {
                	if (TaskPanel.instance == null) {
                		TaskPanel.instance = new TaskPanel();
                	}
                	TaskPanel.instance.close();
                }
                
                // Open dialogs are passed to onAction with 0 and an empty string instead of being
                // dropped.
                if (ConnectionManager.getInstance().dialogShown) {
                	ConnectionManager.getInstance().onAction(ConnectionManager.getInstance().dialog, 0, "");
                }
                
                if (ConnectionManager.getInstance().confirmShown) {
                	ConnectionManager.getInstance().onAction(ConnectionManager.getInstance().confirmDialog, 0, "");
                }
                
                if (GameUi.isCloseDialogShowing()) {
                	GameUi.hideCloseDialog();
                }
                
                if (GameUi.isDialogShowing()) {
                	GameUi.hideDialog();
                }
                
                // Windows are cleared and progress hidden only after each panel and dialog above
                // has been closed.
                Window.clearAll();
                GameUi.hideProgress();
                ConnectionManager.getInstance().setState((byte) 4);
                break;
            }
            
            case 13575: {
                this.monsterInfo = MonsterInfo.parse(packet.body);
                this.state = 13575;
                break;
            }
            
            case 13571: {
                this.mapData2 = MapData2.parse(packet.body);
                this.state = 13571;
                break;
            }
        }
    }
    
    /**
     * Sends a header-only packet with length 0 and no body.
     */
    public static void sendReset() {
    	Packet packet = new Packet();
        PacketHeader header = new PacketHeader();
        header.target = AccountService.selectedIndex;
        header.version = PacketDispatcher4.protocolVersion;
        header.type = 13576;
        header.length = 0;
        packet.header = header;
        if (Connection.instance == null) {
            Connection.instance = new Connection();
        }
        Connection.instance.send(packet);
    }
    
    public static void sendPayload(BattleActionDesc desc) {
    	Packet packet = new Packet();
        PacketHeader header = new PacketHeader();
        header.target = AccountService.selectedIndex;
        header.version = PacketDispatcher4.protocolVersion;
        header.type = 13572;
        // The header length comes from computeSize, which must equal the toByteArray output
        // length. If serialization throws, the trace is printed and the packet is still sent
        // without a body being set.
        header.length = desc.computeSize();
        packet.header = header;
        try {
            packet.body = desc.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Connection.instance == null) {
            Connection.instance = new Connection();
        }
        Connection.instance.send(packet);
    }
    
    public static void sendPing() {
    	Packet packet = new Packet();
        PacketHeader header = new PacketHeader();
        header.target = AccountService.selectedIndex;
        header.version = PacketDispatcher4.protocolVersion;
        header.type = 13570;
        try {
        	// Header and body are attached inside the try, so an exception skips both while the
        	// send below still runs.
        	BattleInfoBuilder req = BattleInfo.newBuilder();
            req.battleId = requestCount;
            req.hasBattleId = true;
            BattleInfo battleReq = new BattleInfo(req);
            header.length = battleReq.computeSize();
            packet.header = header;
            packet.body = battleReq.toByteArray();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        if (Connection.instance == null) {
            Connection.instance = new Connection();
        }

        Connection.instance.send(packet);
    }
    
    public static void sendRequest(int fromId, int towardId) {
    	Packet packet = new Packet();
        PacketHeader header = new PacketHeader();
        header.target = AccountService.selectedIndex;
        header.version = PacketDispatcher4.protocolVersion;
        header.type = 13568;
        try {
        	// fromId goes into the target type field and towardId into the target id field.
        	TargetMessageBuilder req = TargetMessage.newBuilder();
        	req.targetId = towardId;
        	req.hasTargetId = true;
            req.targetType = fromId;
            req.hasTargetType = true;
            TargetMessage battleReq = new TargetMessage(req);
            header.length = battleReq.computeSize();
            packet.header = header;
            packet.body = battleReq.toByteArray();
            
            if (Connection.instance == null) {
                Connection.instance = new Connection();
            }

            // busy is cleared only after the send and progress call complete; any exception
            // returns at once with busy unchanged.
            Connection.instance.send(packet);
            GameUi.getProgressMenu();
            busy = false;
        } catch (Exception e) {
            return;
        }
    }
}
