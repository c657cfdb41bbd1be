package unnamed;

public final class StateRouter extends Scene {
	/**
	 * Routes to one of three states, indexed by currentIndex (0 to 2).
	 */
	private static StateRouter instance;
	public static int count = 0;
	private MailInfo owner;

	public static StateRouter getInstance() {
		if (instance == null) {
			instance = new StateRouter();
		}
		return instance;
	}

	StateRouter() {
		states = new AbstractState[3];
	}

	public final void setOwner(MailInfo owner) {
		this.owner = owner;
	}

	@Override
	public final void updateCurrent() {
		states[currentIndex].onExit();
	}

	@Override
	public final void selectState() {
		if (currentIndex == 0) {
			states[currentIndex] = NpcMenu.getInstance();
		} else if (currentIndex == 1) {
			states[currentIndex] = GuildState.getInstance();
		} else if (currentIndex == 2) {
			if (TaskScreen.instance == null) {
				TaskScreen.instance = new TaskScreen();
			}
			states[currentIndex] = TaskScreen.instance;
		}
		states[currentIndex].onEnter();
	}

	public final MailInfo getOwner() {
		return owner;
	}
}
