/*
 * Runs the guest account validation and upload on the owning screen when its submit button is
 * tapped.
 */
package unnamed;

import android.view.View;

final class SubmitAccountClickListener implements android.view.View.OnClickListener {
	final AccountInfoScreen owner;
	
	SubmitAccountClickListener(AccountInfoScreen owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(View view) {
		owner.submitAccount();
	}
	
}
