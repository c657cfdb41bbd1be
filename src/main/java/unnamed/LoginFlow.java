/*
 * Drives an automatic login as a small state machine. tick waits until PacketDispatcher4 reports
 * an open channel, registers this flow as the LoginSession listener and starts processState.
 * Replies reach accept(short), which maps each message id to a state and calls processState again.
 * The states run in order: prepare the connection, send the first request, send login, register or
 * verify, pick a server, pick a role. Failures reset state and subMode and flag the Connection for
 * reset.
 */
package unnamed;

public final class LoginFlow implements ShortConsumer, Callback2
{

	public static LoginFlow instance;
	/**
	 * Takes values 0 to 4, each with its own case in processState; accept sets it before calling
	 * processState.
	 */
	public byte state = 0;
	/**
	 * Chooses the request variant (0, 1 or 2) in states 1 and 2.
	 */
	public byte subMode;
	/**
	 * Captured when the flow is built; state 4 looks for a role whose rank equals it.
	 */
	int roleId = AccountService.selectedIndex;
	/**
	 * Captured when the flow is built; state 3 matches it against server ids and stores it back
	 * into GlobalConfig.serverPort.
	 */
	int accountId = GlobalConfig.serverPort;

	public LoginFlow()
	{
		GameUi.getProgressMenu();
	}

	// returns true once the connection is initialized; otherwise selects the server url first
	private static boolean prepareServer()
	{
		if (Connection.instance == null)
		{
			Connection.instance = new Connection();
		}
		// A connection flagged by an earlier failure is reset once here, and the flag is cleared
		// before the initialization check.
		if (Connection.instance.needsReset)
		{
			if (Connection.instance == null)
			{
				Connection.instance = new Connection();
			}
			Connection.instance.reset();

			if (Connection.instance == null)
			{
				Connection.instance = new Connection();
			}
			Connection.instance.needsReset = false;
		}

		if (Connection.instance == null)
		{
			Connection.instance = new Connection();
		}
		// While the connection is not initialized, this call only wires the dispatcher, picks the
		// URL and sets urlSelected, then returns false. True comes only from a call made after
		// initialized is set.
		if (!Connection.instance.initialized)
		{
			if (Connection.instance == null)
			{
				Connection.instance = new Connection();
			}
			Connection.instance.dispatcher = PacketDispatcher4.getInstance();

			if (Connection.instance == null)
			{
				Connection.instance = new Connection();
			}
			if (Connection.instance.serverIndex == 0)
			{
				if (Connection.instance == null)
				{
					Connection.instance = new Connection();
				}
				// serverIndex 0 picks the first address, any other the second; the server.url property overrides both.
				Connection.instance.serverUrl = System.getProperty("server.url", "socket://203.0.113.1:12700");
			}
			else
			{
				if (Connection.instance == null)
				{
					Connection.instance = new Connection();
				}
				Connection.instance.serverUrl = System.getProperty("server.url", "socket://203.0.113.2:30002");
			}

			if (Connection.instance == null)
			{
				Connection.instance = new Connection();
			}
			Connection.instance.urlSelected = true;
			return false;
		}
		else
		{
			return true;
		}
	}

	// for open checking(initilization)
	public final void tick()
	{
		// Acts only in state 0 and once per open notification: opened and stateText are cleared
		// after processState, so later ticks do not restart the flow.
		if (this.state == 0)
		{
			if (PacketDispatcher4.getInstance().opened && PacketDispatcher4.getInstance().stateText.equals("open"))
			{
				// State 0 makes processState begin with prepareServer.
				this.state = 0;
				// The replies of the auto-login come back through LoginSession.
				LoginSession.getInstance().listener = this;

				processState();

				PacketDispatcher4.getInstance().opened = false;

				PacketDispatcher4.getInstance().stateText = "";
			}
		}
	}

	// state transfer
	public final void processState()
	{
		switch (this.state)
		{
			case 0:
				// State 1 runs within the same call only when prepareServer returns true;
				// otherwise nothing more happens here.
				if (prepareServer()) 
				{
					this.state = 1;
		
					processState();
				}
				break;
			case 1:
			{
				// Saved credentials, if a record exists, are decoded and copied into LoginSession
				// before any request is sent.
				DataRecord r = RecordStoreManager.loadRecord((byte)0, "account");

				if (r != null) 
				{
					AccountData accountData = AccountData.fromBytes(r.data);
					LoginSession.getInstance().account = accountData.account;
					LoginSession.getInstance().password = accountData.password;
				}

				// On channel 2 the subMode picks a request. Modes 1 and 2 build the same
				// LoginRequest, with serverId and roleId 0, and differ only in message id. Any
				// other channel always sends the character request.
				if (PacketDispatcher4.channel == 2)
				{
					switch (this.subMode)
					{
						case 0:
							LoginSession.getInstance().sendCharacterRequest();
							break;
						case 1:
						{
							LoginSession session = LoginSession.getInstance();
							LoginRequestBuilder builder = LoginRequest.newBuilder();
							builder.account = session.account;
							builder.accountSet = true;
							builder.passwd = session.password;
							builder.passwdSet = true;
							builder.serverId = 0;
							builder.serverIdSet = true;
							builder.roleId = 0;
							builder.roleIdSet = true;
							LoginRequest request = new LoginRequest(builder);
							if (GameHub.configInstance == null) GameHub.configInstance = new GlobalConfig();
							GlobalConfig config = GameHub.configInstance;
							PacketDispatcher4.getInstance();
							PacketDispatcher4.sendMessage((short) 8264, request);
							break;
						}
						case 2:
						{
							LoginSession session = LoginSession.getInstance();
							LoginRequestBuilder builder = LoginRequest.newBuilder();
							builder.account = session.account;
							builder.accountSet = true;
							builder.passwd = session.password;
							builder.passwdSet = true;
							builder.serverId = 0;
							builder.serverIdSet = true;
							builder.roleId = 0;
							builder.roleIdSet = true;
							LoginRequest request = new LoginRequest(builder);
							if (GameHub.configInstance == null) GameHub.configInstance = new GlobalConfig();
							GlobalConfig config = GameHub.configInstance;
							PacketDispatcher4.getInstance();
							PacketDispatcher4.sendMessage((short) 8272, request);
							break;
						}
						default:
							break;
					}
				}
				else
				{
					LoginSession.getInstance().sendCharacterRequest();
				}
				break;
			}
			case 2:
				// Sends login, register or verify for subMode 0, 1 or 2; other values send
				// nothing.
				switch (this.subMode)
				{
					case 0:
						LoginSession.getInstance().sendLogin();
						break;
					case 1:
						LoginSession.getInstance().sendRegister();
						break;
					case 2:
						LoginSession.getInstance().sendVerify();
						break;
				}
				break;
			case 3:
			{
				// Finds the server whose id equals accountId. status keeps the last matching
				// entry's status. A match is accepted only if its status is below 2, and its
				// version becomes the client version. Example: accountId 5, entry id 5 with status
				// 2 gives found false and status 2. With no matching id, status stays 0.
				ServerEntry[] list = LoginSession.getInstance().serverList;
				
				boolean found = false;
				short status = 0;
				
				for (int i = 0; i < list.length; i++)
				{
					if (list[i].getServerId() != this.accountId)
						continue;
					
					status = list[i].getStatus();

					if (list[i].getStatus() >= 2)
						continue;

					found = true;
					
					GlobalConfig.clientVersion = list[i].getVersion();
					
					break;
				}
				
				if (found)
				{
					// Any previous RoleSelector is detached from AccountService and replaced by a
					// fresh one that reports to this flow. Then the request goes out with the
					// current page index and accountId. The role list arrives through
					// RoleSelector.onValueChanged, which calls accept.
					if (RoleSelector.instance != null)
					{
						if (GameHub.rrInstance == null) GameHub.rrInstance = new AccountService();
						GameHub.rrInstance.setListHandler(null);
					}
					RoleSelector.instance = null;
					RoleSelector.getInstance().listener = this;
					GlobalConfig.serverPort = this.accountId;
					RoleSelector.getInstance();
					int pageId = this.accountId;
					
					if (GameHub.rrInstance == null) GameHub.rrInstance = new AccountService();					
					AccountService accountService = GameHub.rrInstance;
					
					int tempFrom = PageManager.getInstance().pageIndex;
					AccountService.sendRequest(tempFrom, pageId);
					
					return;
				}
				else
				{
				    // Teardown clears the static instance and the error handler, and flags the
				    // connection so the next prepareServer resets it.
				    GameUi.hideProgress();
					this.state = 0;
					this.subMode = 0;
					instance = null;
					PacketDispatcher4.errorHandler = null;
					
					if (Connection.instance == null)
					{
						Connection.instance = new Connection();
					}
					Connection.instance.needsReset = true;
					
					// Status 2 picks the first message; any other status, including 0 when no
					// server matched, picks the second.
					if (status == 2)
					{
						ConnectionManager.getInstance().showDialog(
								true,
								"\u6e38\u620f\u670d\u52a1\u5668\u5df2\u7ecf\u7206\u6ee1,\u8bf7\u7a0d\u540e\u518d\u5c1d\u8bd5\u8fdb\u5165\u6e38\u620f\u6216\u9009\u62e9\u5176\u5b83\u6e38\u620f\u670d\u52a1\u5668\u8fdb\u5165\u3002");
					}
					else
					{
						ConnectionManager.getInstance().showDialog(true,
								"\u6e38\u620f\u670d\u52a1\u5668\u6b63\u5728\u7ef4\u62a4,\u8bf7\u7a0d\u540e\u518d\u5c1d\u8bd5\u8fdb\u5165\u6e38\u620f\u6216\u9009\u62e9\u5176\u5b83\u6e38\u620f\u670d\u52a1\u5668\u8fdb\u5165\u3002");
					}

				}
				break;
			}
			case 4:
			{
				SpriteItem[] roles = RoleSelector.getInstance().roles;
				boolean found = false;
				// A null role list counts as no match.
				if (roles != null)
				{
					for (int j = 0; j < roles.length; j++)
					{
						if (roles[j].rank != this.roleId) continue;
						found = true;
						break;
					}
				}
				if (found)
				{
					RoleSelector.getInstance();
					int selectedIndex = this.roleId;
					if (GameHub.rrInstance == null) GameHub.rrInstance = new AccountService();
					AccountService accountService = GameHub.rrInstance;
					// Selecting the role ends this step; the next reply comes back through accept.
					accountService.setSelectedIndex(selectedIndex);
					return;
				}
				else
				{
				    GameUi.hideProgress();
					this.state = 0;
					this.subMode = 0;
					instance = null;
					PacketDispatcher4.errorHandler = null;

					if (Connection.instance == null)
					{
						Connection.instance = new Connection();
					}
					Connection.instance.needsReset = true;
	
					ConnectionManager.getInstance().showDialog(true, "\u4e0d\u5b58\u5728\u7684\u5e10\u53f7\u6216\u89d2\u8272\u3002");
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	public final void accept(short messageId) {
		switch (messageId) {
		case -1:
			// Failure path, also reached through execute. It hides progress, resets state and
			// subMode and flags the connection, but keeps instance and errorHandler.
			GameUi.hideProgress();
			this.state = 0;
			this.subMode = 0;
			if (Connection.instance == null)
			{
				Connection.instance = new Connection();
			}
			Connection.instance.needsReset = true;
			break;
		case 8195:
		case 8261:
		case 8263:
			// These three replies move the flow to server selection.
			this.state = 3;
			processState();
			break;
		case 8209:
		case 8265:
		case 8273:
			// These three replies move the flow to the login, register or verify step.
			this.state = 2;
			processState();
			break;
		case 8210:
		case 8266:
		case 8274:
			// These three replies end the flow without a dialog, with the same teardown as the
			// state 3 and state 4 failures.
			GameUi.hideProgress();
			this.state = 0;
			this.subMode = 0;
			instance = null;
			PacketDispatcher4.errorHandler = null;
			if (Connection.instance == null)
			{
				Connection.instance = new Connection();
			}
			Connection.instance.needsReset = true;
			break;
		case 12291:
			// RoleSelector handles this id by reloading its roles before forwarding it here, so
			// state 4 sees the new list.
			this.state = 4;
			processState();
			break;
		case 12545:
			// Final reply: marks the game ready, clears the overlay's event handlers, sets the
			// ConnectionManager state to 1 and hides progress. The flow's own state is left
			// unchanged.
			GameFlow.ready = true;
			Widget overlay = GameUi.getInstance().getOverlayCanvas();
			if (overlay.eventHandlers != null) {
				overlay.eventHandlers.removeAllElements();
			}
			ConnectionManager.getInstance().setState((byte) 1);
			GameUi.hideProgress();
			break;
		default:
			break;
		}
	}

	@Override
	public final void execute() {
		// Callback entry point, handled exactly like message -1.
		accept((short) -1);
	}

}
