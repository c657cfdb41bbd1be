/*
 * Cancels the validation alert raised by the password-change submission, so the form stays
 * available for correction.
 */
package unnamed;

import android.content.DialogInterface;

final class PasswordDialogCancelListener implements DialogInterface.OnClickListener{
	final AccountInfoScreen owner;
	
	PasswordDialogCancelListener(AccountInfoScreen owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
