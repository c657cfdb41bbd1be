/*
 * Click handler that returns the display to the menu's saved owner and reopens the options menu.
 * holder must be an ItemMenu, or the cast in onClick fails.
 */
package unnamed;

import android.view.View;

import com.main.ActivityProject.TestShuShan;
import com.shuShan.GameMidlet;

final class CloseMenuClickListener implements View.OnClickListener {
    final ChatPage screen;
    final Displayable holder;

    CloseMenuClickListener(final ChatPage screen, final Displayable holder) {
        super();
        this.screen = screen;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View v) {
        GameMidlet.display.setCurrent((Displayable) ((ItemMenu) this.holder).owner2);
        TestShuShan.getInstance().openOptionsMenu();
    }

}
