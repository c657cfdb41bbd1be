/*
 * Base class for states that keep the previous and current state code: setState records each
 * change and optionally runs onEnter, and update gives subclasses a shared default that resets
 * connection dialog UI and input.
 */
package unnamed;

/**
 * 状态基类.<br>
 * 
 */
public abstract class AbstractState implements ActionHandler, Updatable {

	protected byte previousState;
	protected byte currentState;

	/**
	 * 设置状态.<br>
	 * 
	 * @param state 状态
	 * @param enter 是否设置并进入
	 * @see #onEnter()
	 */
	public final void setState(byte state, boolean enter) {
		previousState = currentState;
		currentState = state;
		if (enter) {
			this.onEnter();
		}
	}

	/**
	 * 进入状态的操作.<br>
	 */
	public abstract void onEnter();

	/**
	 * 退出状态的操作.<br>
	 */
	public abstract void onExit();

	public abstract void onTick();

	/**
	 * 默认的一般的公用更新方法.<br>
	 */
	@Override
	public void update() {

		GameUi.hideProgress();

		ConnectionManager manager = ConnectionManager.getInstance();
		ConnectionManager mgr = ConnectionManager.getInstance();
		mgr.dialogShown = false;
		mgr.dialog.setEnabled(false);

		// The reconnect dialog is shown once per loss, because the flag is cleared before the
		// dialog is shown.
		if (manager.connected && manager.lostInGame) {
			manager.lostInGame = false;
			manager.showReconnectDialog();
		}

		GameUi.hideProgress();

		KeyEvent2.clearQueue();
	}
}
