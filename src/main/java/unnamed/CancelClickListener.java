/*
 * Click handler that switches the display back to the shared GameView and puts its owning
 * MainGameScreen into state 3.
 */
package unnamed;

import android.view.View;

import com.shuShan.GameMidlet;

final class CancelClickListener implements View.OnClickListener
{

    final MainGameScreen owner;

    CancelClickListener(MainGameScreen mainscreen)
    {
        owner = mainscreen;
    }

    public final void onClick(View view)
    {
        GameMidlet.display.setDisplay((Screen) GameView.getInstance());
        owner.setState((byte)3);
    }
}
