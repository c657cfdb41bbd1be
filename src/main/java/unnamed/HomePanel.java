package unnamed;

/**
 * Battle field panel that BattleScene puts on the menu canvas; gameView draws the battle into it.
 */
public final class HomePanel extends Widget {
	public BattleScreen gameView;

	public HomePanel() {
		setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
	}

	@Override
	public final void render(Painter painter) {
		gameView.paint(painter);
	}

	/**
	 * Runs every battle frame: the field changes each frame, so all of it is marked for redraw.
	 */
	public final void deactivate() {
		invalidate();
	}
}
