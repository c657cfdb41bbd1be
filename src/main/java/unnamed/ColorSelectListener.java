/*
 * Keeps the chat page's channel in step with the checked radio button: ids 106 to 109 select
 * CHANNEL_IDS entries 0 to 3 in order.
 */
package unnamed;

import android.widget.RadioGroup;

final class ColorSelectListener implements RadioGroup.OnCheckedChangeListener{
	final ChatPage screen;

	ColorSelectListener(ChatPage chatPage) {
		this.screen = chatPage;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int paramInt){
		// checkedId is the newly checked button's id, or -1 when the selection is cleared; any
		// other id leaves the channel unchanged.
		switch(paramInt){
       case 108 :
    	   screen.channel = ChatPage.CHANNEL_IDS[2];
    	   break;
       case 109 :
    	   screen.channel = ChatPage.CHANNEL_IDS[3];
    	   break;
       case 106 :
    	   screen.channel = ChatPage.CHANNEL_IDS[0];
    	   break;
       case 107 :
    	   screen.channel = ChatPage.CHANNEL_IDS[1];
    	   break;
       default :
    	   break;
		}
	}
}
