/*
 * Send-button handler for the chat page: blank input is ignored, otherwise the text goes out with
 * the page's channel, channel argument and item ids, and the item menu's owner is shown again.
 */
package unnamed;

import android.view.View;

import com.shuShan.GameMidlet;

final class ChatSendListener implements View.OnClickListener {
	final ChatPage screen;
	final Displayable target;
	ChatSendListener(ChatPage chatPage, Displayable current) {
		this.screen = chatPage;
		this.target = current;
	}

	@Override
	public final void onClick(View paramView) {
		if ((screen.inputField.getText().toString() == null)
				|| (screen.inputField.getText().toString().equals(""))) {
			return;
		}
		// The shared handler is created on first use, before the static send call.
		if (GameHub.nwInstance == null) {
			GameHub.nwInstance = new FieldPacketHandler();
		}
		FieldPacketHandler.sendFieldRequest(screen.channel, screen.inputField
				.getText().toString(), screen.channelArg, screen.itemIds);

		GameMidlet.display.setCurrent(((ItemMenu) target).owner2);
	}
}
