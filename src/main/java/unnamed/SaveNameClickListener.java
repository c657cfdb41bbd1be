/*
 * Click handler that copies the two edit texts into MainGameScreen's account and password fields
 * and stores them on the login session. It then logs in through one of two paths and returns to
 * GameView.
 */
package unnamed;

import android.view.View;

import com.shuShan.GameMidlet;

final class SaveNameClickListener implements View.OnClickListener
{
    final TextInputItem nameField;
    final TextInputItem passField;

    SaveNameClickListener(TextInputItem txtinputitem, TextInputItem txtinputitem1)
    {
        nameField = txtinputitem;
        passField = txtinputitem1;
    }

    public final void onClick(View view)
    {
        MainGameScreen.accountField.getNeighbor(nameField.editText.getText().toString());
        MainGameScreen.passwordField.getNeighbor(passField.editText.getText().toString());
        // The session credentials are read back from the fields after the copy, so they carry what
        // getNeighbor stored.
        LoginSession.getInstance().account = MainGameScreen.accountField.getText();
        LoginSession.getInstance().password = MainGameScreen.passwordField.getText();
        MainGameScreen.connectState = 3;
        LoginSession.getInstance().listener = MainGameScreen.instance;
        // If the connection check passes and channel is 2, the login step is reset to 0 and a menu
        // built from loginOptions is shown instead of sending the login.
        if(MainGameScreen.checkConnection())
            if(PacketDispatcher4.channel == 2)
            {
                MainGameScreen.setLoginStep((byte)0);
                DialogFactory.createSimpleMenu(MainGameScreen.loginOptions, MainGameScreen.instance);
            } else
            {
                LoginSession.getInstance().sendLogin();
                GameUi.getProgressMenu();
            }
        // The display returns to GameView on every path, even when checkConnection fails.
        GameMidlet.display.setDisplay((Screen) GameView.getInstance());
    }
}
