/*
 * Click handler that acts only if its owner's registration validates. It then sets connectState to
 * 1 and returns to GameView. If the connection check also passes, it sends a device login, moves
 * the owner to state 3 and shows progress.
 */
package unnamed;

import android.view.View;

import com.shuShan.GameMidlet;

final class ProvinceClickListener implements View.OnClickListener
{

    final MainGameScreen owner;

    ProvinceClickListener(MainGameScreen mainscreen)
    {
        owner = mainscreen;
    }

    public final void onClick(View view)
    {
        if(owner.validateRegistration())
        {
            MainGameScreen.connectState = 1;
            GameMidlet.display.setDisplay((Screen) GameView.getInstance());
            if(MainGameScreen.checkConnection())
            {
                LoginSession.getInstance().sendDeviceLogin();
                owner.setState((byte)3);
                GameUi.getProgressMenu();
            }
        }
    }
}
