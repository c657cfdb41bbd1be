/*
 * Lazily created singleton that receives role-list messages from AccountService. getInstance
 * registers the new instance as AccountService's list handler and as
 * PacketDispatcher4.errorHandler; reset detaches it and drops it. onValueChanged rebuilds roles
 * from each message and then forwards the port to listener, so listener must be set before a
 * message arrives.
 */
package unnamed;

public final class RoleSelector implements ItemEventListener, Callback2
{

	/**
	 * Rebuilt by loadRoles, with one entry per name in the message.
	 */
	public SpriteItem[] roles;
	public ShortConsumer listener;
	static RoleSelector instance;
	public String selectedName = "";
	public int accountId = 0;
	public int serverStatus = 0;

	public static RoleSelector getInstance()
	{
		if (instance == null)
		{
			instance = new RoleSelector();
            if (GameHub.rrInstance == null) GameHub.rrInstance = new AccountService();
			AccountService accountService = GameHub.rrInstance;
			accountService.setListHandler(instance);
			PacketDispatcher4.errorHandler = instance;
		}
		return instance;
	}

	public static void reset()
	{
		if (instance != null)
		{
            if (GameHub.rrInstance == null) GameHub.rrInstance = new AccountService();
			AccountService accountService = GameHub.rrInstance;
			accountService.setListHandler(null);
		}
		instance = null;
	}

	@Override
	public final void onValueChanged(AbstractMessage message, short port)
	{
		switch (port)
		{
			case 12289:
				loadRoles((RoleMessage) message);

				for (int i = 0; i < this.roles.length; i++)
				{
					// On this port, the first role whose name equals selectedName becomes
					// AccountService's selected index, by its rank.
					if (!this.selectedName.equals(this.roles[i].getName2())) continue;
					int selectedId = this.roles[i].rank;
		            if (GameHub.rrInstance == null) GameHub.rrInstance = new AccountService();
					AccountService accountService = GameHub.rrInstance;
					accountService.setSelectedIndex(selectedId);
					break;
				}
				
				break;
			case 12291:
				loadRoles((RoleMessage) message);
				break;
		}
		
		// Forwarded for every port, including those the switch ignores.
		this.listener.accept(port);
	}

	private void loadRoles(RoleMessage message)
	{
		// The name vector sets the count. Every other vector is read at the same index, so each
		// must be at least that long. A count of 0 gives an empty array.
		int count = message.getName().size();
		this.roles = new SpriteItem[count];

		if (count > 0)
		{
			for (int i = 0; i < count; i++)
			{
				String name = (String) message.getName().elementAt(i);

				this.roles[i] = new SpriteItem(name);
				this.roles[i].setName(name);
				this.roles[i].rank = ((Integer) message.getRoleId().elementAt(i)).intValue();
				
				this.roles[i].frame = ((Integer) message.getLevel().elementAt(i)).shortValue();

				this.roles[i].direction = ((Integer) message.getProfession().elementAt(i)).byteValue();

				this.roles[i].flag = ((Integer) message.getSexy().elementAt(i)).byteValue();
				
				this.roles[i].spriteName = (String) message.getMapName().elementAt(i);
				this.roles[i].value = ((Integer) message.getMapId().elementAt(i)).intValue();
				this.roles[i].label = (String) message.getTitle().elementAt(i);
				
				// spriteId is derived from the profession and sex bytes just stored.
				this.roles[i].spriteId = GameData.computeState(this.roles[i].direction, this.roles[i].flag);

				// Pixel k takes bits 4k to 4k+3 of this value. Example: 0x321 gives 1, 2, 3 for k
				// 0 to 2, then 0.
				int displayFlag = ((Integer) message.getDisplayFlag().elementAt(i)).intValue();

				// unpack one 4-bit value per entry
				for (int k = -1; ++k < this.roles[i].pixels.length; this.roles[i].pixels[k] = ((byte) (displayFlag >> (k << 2) & 0xF)));
				
				// Every role ends up 60 wide and 86 high; setBounds is called only when a size
				// differs.
				if (this.roles[i].width != 60)
				{
				this.roles[i].setBounds(this.roles[i].x, this.roles[i].y, 60, this.roles[i].height);
				}

				if (this.roles[i].height == 86) continue;

				this.roles[i].setBounds(this.roles[i].x, this.roles[i].y, this.roles[i].width, 86);
			}
		}

	}

	public static void enterRole(int roleId)
	{
		if (GameHub.rrInstance == null) GameHub.rrInstance = new AccountService();
		AccountService accountSerivce = GameHub.rrInstance;
		int currentIndex = PageManager.getInstance().pageIndex;
		// Sends the request with the current PageManager page index and the given id.
		AccountService.sendRequest(currentIndex, roleId);
	}

	@Override
	public final void execute()
	{
		// Called as the dispatcher's error handler; the listener receives port -1.
		this.listener.accept((short) -1);
	}
}
