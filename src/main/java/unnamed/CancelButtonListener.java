/*
 * Click handler that returns the display to the shared GameView instance; onClick ignores both the
 * clicked view and the stored owner.
 */
package unnamed;

import android.view.View;

import com.shuShan.GameMidlet;

final class CancelButtonListener implements View.OnClickListener {
    final AllianceScreen owner;

    CancelButtonListener(AllianceScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        GameMidlet.display.setCurrent((Displayable) GameView.getInstance());
    }
}
