/*
 * Keeps one shared client session: account, password, device fields and the server, role and
 * status data that come back from the server. The send methods each build a UserProfile or
 * LoginRequest from the current account and password plus PacketDispatcher4's status and channel,
 * then hand it to PacketDispatcher4 under a fixed message code. Incoming messages reach
 * onValueChanged, which updates the matching fields, may save the account to record store 0, and
 * then passes the code on to the optional listener. getInstance must run first, because it is what
 * sets the session as GlobalConfig's listener.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class LoginSession implements ItemEventListener {
	
	public String account = "";
	
	public String password = "";
	
	public String authToken = "";
	
	private String deviceId = "";
	
	private String deviceModel = "";
	
	private String deviceInfo = "";
	
	public ServerEntry[] serverList;
	
	public String serverAddress = "";
	
	public String message;
	
	public byte status;
	
	public int sessionId;
	
	private int[] roleIds;
	
	private int[] roleCodes;
	
	public Animation channels[];
	
	public byte roleData[][];
	
	public ShortConsumer listener;
	
	public static LoginSession instance;
	
	/**
	 * Creates the session lazily on the first call, makes sure GameHub.pfInstance exists and
	 * stores the session in its listener field; later calls return the same object without
	 * touching GlobalConfig again.
	 */
	public static LoginSession getInstance() {
		if (instance == null) {
			instance = new LoginSession();
			if (GameHub.pfInstance == null)
				GameHub.pfInstance = new GlobalConfig();
			GameHub.pfInstance.listener = instance;
		}
		return instance;
	}
	
	/**
	 * Sends id 0, account, password, cid taken from PacketDispatcher4.status and spid taken from
	 * PacketDispatcher4.channel under code 8194; sendRegister and sendVerify build the same
	 * profile and differ only in code (8260, 8262).
	 */
	public final void sendLogin() {
		UserProfileBuilder upBuilder = UserProfile.newBuilder();
        upBuilder.id = 0;
        upBuilder.hasId = true;
        upBuilder.account = account;
        upBuilder.hasAccount = true;
        upBuilder.passwd = password;
        upBuilder.hasPasswd = true;
        
        upBuilder.cid = PacketDispatcher4.status;
        upBuilder.hasCid = true;
        upBuilder.spid = PacketDispatcher4.channel;
        upBuilder.hasSpid = true;

        UserProfile up = new UserProfile(upBuilder);
        
        // Copies the account and password into GlobalConfig's static fields before the request
        // goes out.
        GlobalConfig.serverAddress=account;
        GlobalConfig.serverName=password;
        
        // Makes sure GlobalConfig exists before sending, in case getInstance has not run yet.
        if(GameHub.pfInstance == null){
             GameHub.pfInstance = new GlobalConfig();
             		
        }
        PacketDispatcher4.getInstance().sendMessage((short) 8194, up);
	}
	 
	public final void sendRegister() {
		UserProfileBuilder upBuilder = UserProfile.newBuilder();
        upBuilder.id = 0;
        upBuilder.hasId = true;
        upBuilder.account = account;
        upBuilder.hasAccount = true;
        upBuilder.passwd = password;
        upBuilder.hasPasswd = true;
        
        upBuilder.cid = PacketDispatcher4.status;
        upBuilder.hasCid = true;
        upBuilder.spid = PacketDispatcher4.channel;
        upBuilder.hasSpid = true;

        UserProfile up = new UserProfile(upBuilder);
        
        GlobalConfig.serverAddress=account;
        GlobalConfig.serverName=password;
        
        if(GameHub.pfInstance == null){
             GameHub.pfInstance = new GlobalConfig();
        }
        PacketDispatcher4.getInstance().sendMessage((short) 8260, up);
	}
	
	public final void sendVerify() {
		UserProfileBuilder upBuilder = UserProfile.newBuilder();
        upBuilder.id = 0;
        upBuilder.hasId = true;
        upBuilder.account = account;
        upBuilder.hasAccount = true;
        upBuilder.passwd = password;
        upBuilder.hasPasswd = true;
        
        upBuilder.cid = PacketDispatcher4.status;
        upBuilder.hasCid = true;
        upBuilder.spid = PacketDispatcher4.channel;
        upBuilder.hasSpid = true;

        UserProfile up = new UserProfile(upBuilder);
        
        GlobalConfig.serverAddress=account;
        GlobalConfig.serverName=password;
        
        if(GameHub.pfInstance == null){
             GameHub.pfInstance = new GlobalConfig();
        }
        PacketDispatcher4.getInstance().sendMessage((short) 8262, up);
	}
	
	/**
	 * Same profile as sendLogin, plus the device info, id and model in the rlName, plId and phone
	 * fields, sent under code 8192.
	 */
	public final void sendDeviceLogin() {
		UserProfileBuilder upBuilder = UserProfile.newBuilder();
        upBuilder.id = 0;
        upBuilder.hasId = true;
        upBuilder.account = account;
        upBuilder.hasAccount = true;
        upBuilder.passwd = password;
        upBuilder.hasPasswd = true;

        GlobalConfig.serverAddress=account;
        GlobalConfig.serverName=password;
        
        upBuilder.rlName = deviceInfo;
        upBuilder.hasRlName = true;
        upBuilder.plId = deviceId;
        upBuilder.hasPlId = true;
        upBuilder.phone = deviceModel;
        upBuilder.hasPhone = true;
        upBuilder.spid = PacketDispatcher4.channel;
        upBuilder.hasSpid = true;
        upBuilder.cid = PacketDispatcher4.status;
        upBuilder.hasCid = true;
       
        UserProfile up = new UserProfile(upBuilder);
        
        if (GameHub.pfInstance == null)
			GameHub.pfInstance = new GlobalConfig();
        PacketDispatcher4.getInstance().sendMessage((short) 8192, up);
	}
	
	/**
	 * Asks with role id 0 and server id 0 under code 8208; the reply arrives as a LoginRequest
	 * under 8209, 8265 or 8273.
	 */
	public final void sendCharacterRequest() {
		LoginRequestBuilder lrBuilder = LoginRequest.newBuilder();
        lrBuilder.account = account;
        lrBuilder.accountSet = true;
        lrBuilder.passwd = password;
        lrBuilder.passwdSet = true;
        lrBuilder.roleId = 0;
        lrBuilder.roleIdSet = true;
        lrBuilder.serverId = 0;
        lrBuilder.serverIdSet = true;

        LoginRequest lr = new LoginRequest(lrBuilder);
        
        if(GameHub.pfInstance == null){
             GameHub.pfInstance = new GlobalConfig();
        }
        PacketDispatcher4.getInstance().sendMessage((short) 8208, lr);
	}
	
	/**
	 * Static, so it needs no session: it puts PacketDispatcher4.protocolVersion in id and the
	 * literal "1.3" in account, and sends code 8276; the reply is 8277 or 8278.
	 */
	public static void sendVersionCheck() {
		UserProfileBuilder upBuilder = UserProfile.newBuilder();
		upBuilder.id = PacketDispatcher4.protocolVersion;
		upBuilder.hasId = true;
        upBuilder.account = "1.3";
        upBuilder.hasAccount = true;
		UserProfile up = new UserProfile(upBuilder);
		if (GameHub.pfInstance == null)
			GameHub.pfInstance = new GlobalConfig();
		PacketDispatcher4.getInstance().sendMessage((short) 8276, up);
	}
	
	@Override
	public final void onValueChanged(AbstractMessage message, short aci) {
		// Unknown codes fall through to default, but the listener below is still told about every
		// code, handled or not.
		switch (aci) {
		default:
			break;
		// This reply carries its text in the account field, so that text becomes the message
		// shown.
		case 8278:
			this.message = ((UserProfile) message).getAccount();
			break;
		case 8277:
			// Fixed notice that the client is already up to date and can log in directly.
			this.message = "您当前的客户端已经是最新版本，可直接登录游戏。";
			break;
		case 8209:
		case 8265:
		case 8273:
			// Copies the reply's password and account into the shared LoginCredentials, creating
			// it and publishing it to PacketDispatcher4 when it does not exist yet.
			LoginRequest loginReply = (LoginRequest) message;
			if (LoginCredentials.instance == null) {
				PacketDispatcher4.loginCredentials = LoginCredentials.instance = new LoginCredentials();
			}
			LoginCredentials.instance.password = loginReply.getPasswd();
			if (LoginCredentials.instance == null) {
				PacketDispatcher4.loginCredentials = LoginCredentials.instance = new LoginCredentials();
			}
			LoginCredentials.instance.account = loginReply.getAccount();
			break;
		case 8201:
			// Keeps only the low 8 bits of the id, so an id of 300 becomes 44.
			status = (byte) ((UserProfile) message).getId();
			break;
		case 8195:
		case 8261:
		case 8263:

			// Saves the current account and password with rememberPassword false as record
			// "account" in store 0, and then replaces serverList from the reply.
			AccountData accountData = new AccountData();
			accountData.account = account;
			accountData.password = password;
			accountData.rememberPassword = false;
			byte[] flatten = accountData.toBytes();
			DataRecord record = new DataRecord("account");
			record.data = flatten;
			RecordStoreManager.saveRecord((byte) 0, record);
			
			serverList = ServerEntry.fromList(((ServerList) message));
			break;
		case 8257:
			// Takes account, password, server name and server id from the reply and puts the
			// account id in PageManager's pageIndex.
			LoginRequest2 loginResponse = (LoginRequest2) message;
			
			account = loginResponse.getAccount();
			password = loginResponse.getPwd();
			serverAddress = loginResponse.getServerName();
			sessionId = loginResponse.getServerId();
			PageManager.getInstance().pageIndex = loginResponse.getAccountId();
			// Four parallel arrays are indexed by player position; when an entry fails to parse,
			// its slots stay 0 or null and the loop goes on.
			roleCodes = new int[loginResponse.getPlayerList().size()];
			roleIds = new int[roleCodes.length];
			channels = new Animation[roleCodes.length];
			roleData = new byte[roleCodes.length][];
			int size = loginResponse.getPlayerList().size();
			for (int i = 0; i < size; i++) {
				ByteString bs = (ByteString) loginResponse.getPlayerList().elementAt(i);
				try {
					RoleInfo2 roleInfo = RoleInfo2.parseFrom(bs.toByteArray());
					roleIds[i] = roleInfo.getProfId();
					roleCodes[i] = GameData.computeState(roleInfo.getProfId(), roleInfo.getSexy());
					channels[i] = new Animation(roleCodes[i]);
					// Splits displayFlag into 4-bit layer values, low bits first; for 0x321,
					// layers 0 to 2 get 1, 2 and 3 and layers 3 to 7 get 0.
					int displayFlag = roleInfo.getDisplayFlag();
					// 每 4 位表示一个显示层
					byte[] layers = new byte[9];
					for (int layer = 0; layer < layers.length; layer++) {
						layers[layer] = (byte) ((displayFlag >> (layer << 2)) & 15);
					}
					
					roleData[i] = layers;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			try {
				// The server list comes nested as bytes; when parsing fails, the earlier
				// serverList is kept.
				serverList = ServerEntry.fromList(ServerList.parseFrom(loginResponse.getServerList().toByteArray()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 12293:
			// Records the chosen role's id in AccountService.selectedIndex, then saves the account
			// as in the 8195 case.
			RoleInfo2 selectedRole = (RoleInfo2) message;
			AccountService.selectedIndex = selectedRole.getId();
			
			accountData = new AccountData();
			accountData.account = account;
			accountData.password = password;
			accountData.rememberPassword = false;
			flatten = accountData.toBytes();
			record = new DataRecord("account");
			record.data = flatten;
			RecordStoreManager.saveRecord((byte) 0, record);
			break;
		}
		if (listener != null)
			listener.accept(aci);
	}
	
	/**
	 * Reads record "preServer" from store 0 as an int followed by a UTF string. Returns true only
	 * when both reads succeed; if the string read fails, sessionId may already have changed.
	 */
	public final boolean loadPreServerInfo() {
		// 加载”preServer“记录
		DataRecord record = RecordStoreManager.loadRecord((byte) 0, "preServer");
		if (record != null) {
			byte[] data = record.data;
			DataInputStream stream = new DataInputStream(
					new ByteArrayInputStream(data));
			try {
				sessionId = stream.readInt();
				serverAddress = stream.readUTF();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
