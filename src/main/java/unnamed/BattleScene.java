package unnamed;

import java.util.Vector;

/**
 * Singleton scene that mounts the battle panel and round banner on the shared menu canvas; state
 * survives until release().
 */
public final class BattleScene extends Scene {
	public static BattleScene instance;
	public static TextLabel roundBanner;
	public HomePanel battle;
	public int round;

	@Override
	public final void enter() {
		if (battle == null) {
			battle = new HomePanel();
		}
		if (roundBanner == null) {
			roundBanner = GameUi2.createTextPanel("第" + 1 + "回合");
		}
		BattleScreen.getInstance().battleMap = battle;
		battle.gameView = BattleScreen.getInstance();

		GameUi.getInstance().getMenuCanvas().removeAllChildren();
		Widget canvas = GameUi.getInstance().getMenuCanvas();
		// eventHandlers can be null here. It is rebuilt below so that only the BattleScreen
		// receives canvas events.
		if (canvas.eventHandlers != null) {
			canvas.eventHandlers.removeAllElements();
		}
		GameUi.getInstance().getMenuCanvas().addChild(roundBanner);
		GameUi.getInstance().getMenuCanvas().addChild(battle);
		Widget handlerCanvas = GameUi.getInstance().getMenuCanvas();
		BattleScreen screen = BattleScreen.getInstance();
		if (handlerCanvas.eventHandlers == null) {
			handlerCanvas.eventHandlers = new Vector();
		}
		handlerCanvas.eventHandlers.addElement(screen);
		GameUi.getInstance().getMenuCanvas().setEnabled(true);
	}

	@Override
	public final void activate() {
		// Ticks the battle screen only if one exists, so a tick never creates one.
		if (battle != null) {
			HomePanel panel = battle;
			if (BattleScreen.instance != null) {
				BattleScreen.getInstance().update();
			}
			panel.deactivate();
		}
	}

	public static BattleScene getInstance() {
		if (instance == null) {
			instance = new BattleScene();
			instance.states = new AbstractState[2];
		}
		return instance;
	}

	public static void release() {
		if (GameUi.getInstance().getMenuCanvas() != null) {
			GameUi.getInstance().getMenuCanvas().setEnabled(false);
		}
		// The battle screen is released before the scene references are cleared. The static banner
		// is dropped too, so the next enter rebuilds it.
		if (instance != null) {
			BattleScreen.releaseInstance();
			instance.battle = null;
			roundBanner = null;
			instance = null;
		}
	}
}
