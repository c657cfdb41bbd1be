/*
 * Sends the player straight into the game when the password-change form's cancel button is tapped.
 */
package unnamed;

import android.view.View;

final class CancelClickListener2 implements android.view.View.OnClickListener{
	final AccountInfoScreen owner;
	
	CancelClickListener2(AccountInfoScreen owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(View view) {
		owner.enterGame();
	}

}
