/*
 * Enters the game without submitting when the profile form's cancel button is tapped.
 */
package unnamed;

import android.view.View;

final class ReturnClickListener implements android.view.View.OnClickListener{
	final AccountInfoScreen owner;
	
	ReturnClickListener(AccountInfoScreen owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(View view) {
		owner.enterGame();
	}

}
