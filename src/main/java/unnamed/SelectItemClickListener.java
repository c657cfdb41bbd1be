/*
 * Click handler that copies a picked list entry into a text field and then returns to the previous
 * menu. holder must be an ItemMenu whose first item is a SelectableList2, and its owner2 must be
 * an ItemMenu whose first item is a TextInputItem; otherwise the casts fail.
 */
package unnamed;

import android.view.View;

import com.main.ActivityProject.TestShuShan;
import com.shuShan.GameMidlet;

final class SelectItemClickListener implements View.OnClickListener {
    final ChatPage screen;
    final Displayable holder;

    SelectItemClickListener(final ChatPage screen, final Displayable holder) {
        super();
        this.screen = screen;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View v) {
        final ItemMenu itemMenu = (ItemMenu) this.holder;
        final SelectableList2 selectableList2 = (SelectableList2) itemMenu.items.get(0);
        final TextInputItem textInputItem =
                (TextInputItem) ((ItemMenu) itemMenu.owner2).items.get(0);
        // append the picked entry to the owner's text field
        if (selectableList2.getSelectedIndex() != -1) {
            textInputItem.editText.setText(String.valueOf(textInputItem.editText.getText().toString())+(String)selectableList2.adapter.getItem(selectableList2.getSelectedIndex()));
        }
        // The display returns to owner2 and the options menu reopens whether or not an entry was
        // selected.
        GameMidlet.display.setCurrent((Displayable) itemMenu.owner2);
        TestShuShan.getInstance().openOptionsMenu();
    }
    
}
