/*
 * Click handler for the owner's text field: blank input shows an empty-input hint in the dialog,
 * while other text returns to the game view and passes the trimmed text to the owner.
 */
package unnamed;

import android.view.View;

import com.shuShan.GameMidlet;

final class SearchButtonListener implements View.OnClickListener {
    final AllianceScreen owner;

    SearchButtonListener(AllianceScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        String sloganText = owner.inputField.editText.getText().toString().trim();
        if (sloganText.length() == 0) {
            // The hint is added only while pendingSelection is 0, so repeated empty clicks do not
            // add it again.
            if (owner.pendingSelection == 0) {
                owner.pendingSelection = owner.inputDialog.addItem(owner.emptyInputHint);
            }
        } else {
            GameMidlet.display.setCurrent((Displayable) GameView.getInstance());
            AllianceScreen.access$2900(owner, sloganText);
        }
    }
}
