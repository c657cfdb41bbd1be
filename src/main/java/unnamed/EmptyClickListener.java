/*
 * Dialog button listener that keeps an AccountInfoScreen reference and takes no action of its own
 * when clicked.
 */
package unnamed;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {

    final AccountInfoScreen owner;

    EmptyClickListener(AccountInfoScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
