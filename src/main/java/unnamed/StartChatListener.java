/*
 * Click handler that takes the channel from the menu's first item, a SelectableList2, relabels the
 * owner menu with the fixed prefix and channelName of that channel, shows the owner and opens the
 * options menu.
 */
package unnamed;

import android.view.View;

import com.main.ActivityProject.TestShuShan;
import com.shuShan.GameMidlet;

final class StartChatListener implements View.OnClickListener {
	final ChatPage screen;
	final Displayable target;
	StartChatListener(ChatPage chatPage, Displayable current) {
		this.screen = chatPage;
		this.target = current;
	}

	@Override
	public final void onClick(View paramView){
		ItemMenu localPU = (ItemMenu) target;
		 SelectableList2 menuSel = (SelectableList2)localPU.items.get(0);
	     // With no selection (-1) the previous channel is kept, and the label is still rebuilt
	     // from it.
	     if(menuSel.getSelectedIndex()!= -1){
	    	 screen.channel = ChatPage.CHANNEL_IDS[menuSel.getSelectedIndex()]; 
	     }
	     
	      ((ItemMenu)localPU.owner2).label = new StringBuffer("发起聊天:").append(ChatPage.channelName(screen.channel)).toString();
	      GameMidlet.display.setCurrent(localPU.owner2); 
	      TestShuShan.getInstance().openOptionsMenu();
	}
}
