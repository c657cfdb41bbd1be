package unnamed;

import android.content.DialogInterface;

/**
 * Click handler that cancels the server error dialog.
 */
final class DismissCancelListener implements DialogInterface.OnClickListener {

    final PacketDispatcher4 owner;

    DismissCancelListener(PacketDispatcher4 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
