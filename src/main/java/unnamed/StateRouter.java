/*
 * Scene with three state slots: NPC menu, guild state and task screen, chosen by index. enter
 * fills the slot for the current index with its shared instance and calls onEnter. activate calls
 * onExit on that same slot, so enter must have run for the index first.
 */
package unnamed;

public final class StateRouter extends Scene {
	/**
	 * Routes to one of three states, indexed by index (0 to 2).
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
	public final void activate() {
		states[index].onExit();
	}

	@Override
	public final void enter() {
		if (index == 0) {
			states[index] = NpcMenu.getInstance();
		} else if (index == 1) {
			states[index] = GuildState.getInstance();
		} else if (index == 2) {
			if (TaskScreen.instance == null) {
				TaskScreen.instance = new TaskScreen();
			}
			states[index] = TaskScreen.instance;
		}
		states[index].onEnter();
	}

	public final MailInfo getOwner() {
		return owner;
	}
}
