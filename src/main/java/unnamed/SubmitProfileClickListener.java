/*
 * Starts validation and submission of the security profile on the owning screen when its submit
 * button is tapped.
 */
package unnamed;

import android.view.View;

final class SubmitProfileClickListener implements android.view.View.OnClickListener {
	final AccountInfoScreen owner;
	
	SubmitProfileClickListener(AccountInfoScreen owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(View view) {
		owner.submitProfile();
	}
}
