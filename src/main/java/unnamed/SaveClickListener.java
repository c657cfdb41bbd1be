package unnamed;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
    final RechargeScreen owner;

    SaveClickListener(RechargeScreen screen) {
        owner = screen;
    }

    @Override
    public final void onClick(View view) {
        // Stores the typed values in the owner before closeCardForm, whatever they contain.
        owner.orderId = owner.accountInput.getText().toString();
        owner.amountText = owner.amountInput.getText().toString();
        RechargeScreen.closeCardForm(owner);
    }
}
