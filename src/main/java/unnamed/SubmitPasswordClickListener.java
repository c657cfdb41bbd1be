/*
 * Starts password-change validation and submission on the owning screen when the form's submit
 * button is tapped.
 */
package unnamed;

import android.view.View;

final class SubmitPasswordClickListener implements android.view.View.OnClickListener{
	final AccountInfoScreen owner;
	
	SubmitPasswordClickListener(AccountInfoScreen owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(View view) {
		owner.submitChangePassword();
	}

}
