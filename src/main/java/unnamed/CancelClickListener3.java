/*
 * Dialog button listener that cancels the dialog passed to onClick; it also keeps an
 * AccountInfoScreen reference.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelClickListener3 implements DialogInterface.OnClickListener {

    final AccountInfoScreen owner;

    CancelClickListener3(AccountInfoScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
