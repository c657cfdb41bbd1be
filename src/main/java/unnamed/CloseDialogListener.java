/*
 * Close handler that shows the item menu's owner again, then clears the menu's container, overlay
 * and items, which must be set again before the menu is reused.
 */
package unnamed;

import android.view.View;

import com.shuShan.GameMidlet;

final class CloseDialogListener implements View.OnClickListener {
	final ChatPage screen;
	final Displayable target;

	CloseDialogListener(ChatPage chatPage, Displayable current) {
		this.screen = chatPage;
		this.target = current;
	}

	@Override
	public final void onClick(View paramView) {
		ItemMenu localPU = (ItemMenu) target;
		GameMidlet.display.setCurrent(localPU.owner2);
		localPU.container = null;
		localPU.overlay = null;
		localPU.items = null;
	}
}
