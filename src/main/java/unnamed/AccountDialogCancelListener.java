/*
 * Closes the validation alert from the guest account submission by cancelling the dialog whose
 * button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

final class AccountDialogCancelListener implements DialogInterface.OnClickListener{
	final AccountInfoScreen owner;
	
	AccountDialogCancelListener(AccountInfoScreen owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
