/*
 * Handles the input dialog's Android confirm button. It filters and trims the dialog's text,
 * stores it as the owner field's text, switches the host back to the saved display and sends event
 * 1 to the field's listeners.
 */
package unnamed;

import android.view.View;

final class OkClickListener2 implements View.OnClickListener {
    final TextInputField owner;

    OkClickListener2(TextInputField owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.sanitizeDialogText();
        String text = ((TextInputItem)this.owner.dialog.items.get(0)).editText.getText().toString();
        this.owner.getNeighbor(text);
        this.owner.host.setCurrent(this.owner.pendingHandle);
        this.owner.notifyListeners((byte) 1);
    }
}
