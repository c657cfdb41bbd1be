/*
 * Handles key presses and taps on the reward popup that TaskPanel builds in mode 3. Mask 4096
 * disables the popup, and masks 262146 and 16777280 move the list selection. Mask 2097408, or a
 * tap on the list, sends the selected reward for the panel's task and closes both the task panel
 * and the popup.
 */
package unnamed;

final class RewardSelectListener implements InputHandler2{
	final TaskPanel taskPanel;

	RewardSelectListener(final TaskPanel aTaskPanel) {
		taskPanel = aTaskPanel;
	}

	@Override
	public final void handleInput(Widget sender, KeyEvent2 keyEvent) {
		Window menu = (Window)sender;
		// getChild(1) must return the SelectableList. TaskPanel adds the title label to the popup
		// before the list.
		SelectableList list = (SelectableList)menu.getChild(1);
		if (keyEvent.isPressEvent()) {
			if (keyEvent.hasKeyMask(4096)) {
				sender.setEnabled(false);
			}
			else if (keyEvent.hasKeyMask(262146)) {
				list.selectPrevious();
			}
			else if (keyEvent.hasKeyMask(16777280)) {
				list.selectNext();
			}
			else if (keyEvent.hasKeyMask(2097408)) {
				RewardItemLabel iconLabel = (RewardItemLabel)list.getSelectedItem();
				TaskPanel.sendRewardRequest(this.taskPanel.taskState.task.type, StateRouter.getInstance().getOwner().getPlayerId(), iconLabel.value);
				if (TaskPanel.instance == null) {
					TaskPanel.instance = new TaskPanel();
				}
				TaskPanel.instance.close();
				menu.setEnabled(false);
			}
		}
		else if (keyEvent.hitsType10(list)) {
			RewardItemLabel iconLabel = (RewardItemLabel)list.getSelectedItem();
			TaskPanel.sendRewardRequest(this.taskPanel.taskState.task.type, StateRouter.getInstance().getOwner().getPlayerId(), iconLabel.value);
			if (TaskPanel.instance == null) {
				TaskPanel.instance = new TaskPanel();
			}
			TaskPanel.instance.close();
			menu.setEnabled(false);
		}
	}
}
