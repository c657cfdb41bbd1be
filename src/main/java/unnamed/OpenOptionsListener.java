/*
 * Click handler that shows the item menu's owner again, then has TestShuShan.getInstance() open
 * its options menu.
 */
package unnamed;

import android.view.View;

import com.main.ActivityProject.TestShuShan;
import com.shuShan.GameMidlet;

final class OpenOptionsListener implements View.OnClickListener {
	final ChatPage screen;
	final Displayable target;
	OpenOptionsListener(ChatPage chatPage, Displayable current) {
		this.screen = chatPage;
		this.target = current;
	}

	@Override
	public final void onClick(View paramView) {
		ItemMenu localPU = (ItemMenu) target;
		GameMidlet.display.setCurrent(localPU.owner2);
		TestShuShan.getInstance().openOptionsMenu();
	}
}
