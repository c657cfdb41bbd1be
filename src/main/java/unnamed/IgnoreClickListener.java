/*
 * Dialog button listener that stores an AccountInfoScreen reference; its onClick body is empty, so
 * clicks change nothing.
 */
package unnamed;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener {

    final AccountInfoScreen owner;

    IgnoreClickListener(AccountInfoScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
