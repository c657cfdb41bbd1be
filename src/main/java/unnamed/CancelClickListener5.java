/*
 * Handles the input dialog's Android cancel button: it prints the owner field's saved display,
 * then switches the host back to it and leaves the field's text unchanged.
 */
package unnamed;

import android.view.View;

final class CancelClickListener5 implements View.OnClickListener {
    final TextInputField owner;

    CancelClickListener5(TextInputField owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        System.out.println(this.owner.pendingHandle);
        this.owner.host.setCurrent(this.owner.pendingHandle);
    }
}
