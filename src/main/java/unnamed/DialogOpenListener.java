package unnamed;

import android.view.View;

import com.shuShan.GameMidlet;

final class DialogOpenListener implements android.view.View.OnClickListener {
	final ChatPage screen;
	final Displayable target;

	DialogOpenListener(ChatPage chatPage, Displayable current) {
		this.screen = chatPage;
		this.target = current;
	}

	@Override
	public final void onClick(View paramView) {
		if (MainScene.instance == null) {
			MainScene.instance = new MainScene();
		}
		// With 3 or more items inserted the click does nothing, not even switch the display.
		if (MainScene.instance.game.sentCount >= 3) {
			return;
		}
		new MessageEditScreen((ItemMenu) target).setEnabled(true);

		GameMidlet.display.setCurrent(((ItemMenu) target).owner2);
	}
}
