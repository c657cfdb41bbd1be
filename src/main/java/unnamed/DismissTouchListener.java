/*
 * Touch listener that closes MainGameScreen's shared dialog as soon as a touch begins.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class DismissTouchListener implements android.view.View.OnTouchListener
{
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Action 0 is ACTION_DOWN; false is returned in every case, so the event stays unconsumed.
        if(motionevent.getAction() == 0)
        {
            MainGameScreen.dialog.dismiss();
            MainGameScreen.dialog.cancel();
            MainGameScreen.setDialog(null);
        }
        return false;
    }

    DismissTouchListener()
    {
    }
}
