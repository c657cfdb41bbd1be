/*
 * Paint callback that draws GameUi2's BMenu graphic at (0, 0) on the painter it is handed.
 */
package unnamed;

final class SceneDrawListener implements ClickCallback {
	final SkillBattleScreen scene;

	SceneDrawListener(SkillBattleScreen skillBattle) {
		this.scene = skillBattle;
	}

	@Override
	public final void onCallback(Painter paramPainter, Widget paramWidget) {
		GameUi2.drawBMenu(paramPainter, 0, 0);
	}
}
