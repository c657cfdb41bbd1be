/*
 * Pointer handler for task rows. It fills a band behind the row that starts 5 pixels left of it
 * and is 10 pixels narrower.
 */
package unnamed;

final class TaskRowBackground implements ClickCallback {
	TaskRowBackground(TaskPanelBuilder b) {
		task = b;
	}

	@Override
	public final void onCallback(Painter g, Widget c) {
		g.color = 0x2b508a;
		g.graphics.setColor(g.color);
		g.fillRect(-5, 0, c.width - 10, c.getHeight());
	}

	final TaskPanelBuilder task;
}
