/*
 * Runnable that, unless the battle screen is in phase 3 when it runs, starts chat 1 with argument
 * -1 on the main scene, creating that scene first if needed.
 */
package unnamed;

final class DelayedCommandTask implements Runnable {
	final BattleScreen gameManager;

	DelayedCommandTask(BattleScreen battleScreen) {
		this.gameManager = battleScreen;
	}

	@Override
	public final void run() {
		if (gameManager.phase != 3) {
			if (MainScene.instance == null)
				MainScene.instance = new MainScene();
			MainScene.instance.game.startChat(1, -1);
		}
	}
}
