/*
 * Click handler that copies the two edit texts into MainGameScreen's account and password fields
 * and returns to GameView. It leaves the login session untouched and sends nothing.
 */
package unnamed;

import android.view.View;

import com.shuShan.GameMidlet;

final class SaveOnlyClickListener implements View.OnClickListener {
    final TextInputItem nameField;
    final TextInputItem passField;

    SaveOnlyClickListener(TextInputItem nameItem, TextInputItem passItem) {
        super();
        this.nameField = nameItem;
        this.passField = passItem;
    }

    public final void onClick(View view) {
        MainGameScreen.accountField.getNeighbor(this.nameField.editText.getText().toString());
        MainGameScreen.passwordField.getNeighbor(this.passField.editText.getText().toString());
        GameMidlet.display.setDisplay((Screen) GameView.getInstance());
    }
}
