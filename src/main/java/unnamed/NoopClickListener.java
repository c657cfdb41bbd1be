package unnamed;

import android.content.DialogInterface;

/**
 * Click handler with an empty body for the server error dialog's hint button.
 */
final class NoopClickListener implements DialogInterface.OnClickListener {

    final PacketDispatcher4 owner;

    NoopClickListener(PacketDispatcher4 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
