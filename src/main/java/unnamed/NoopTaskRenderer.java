/*
 * Key handler for task rows whose callback draws nothing.
 */
package unnamed;

final class NoopTaskRenderer implements ClickCallback {
	NoopTaskRenderer(TaskPanelBuilder b) {
		task = b;
	}

	@Override
	public final void onCallback(Painter g, Widget c) {
	}

	final TaskPanelBuilder task;
}
