/*
 * Handles the submit tap of the recharge card form: saves both typed fields on the RechargeScreen,
 * prompts for whichever field is empty, and otherwise opens a confirmation panel showing the card
 * serial and the chosen amount.
 */
package unnamed;

import android.view.View;

final class ConfirmClickListener2 implements View.OnClickListener {
    final RechargeScreen owner;

    ConfirmClickListener2(RechargeScreen screen) {
        owner = screen;
    }

    @Override
    public final void onClick(View view) {
        // Saved before validation, so the typed text is kept on the screen even when a field turns
        // out empty.
        owner.orderId = owner.accountInput.getText().toString();
        owner.amountText = owner.amountInput.getText().toString();
        if ("".equals(owner.accountInput.getText().toString())) {
            DialogFactory.createTextPanel("请输入卡号", null);
        } else if ("".equals(owner.amountInput.getText().toString())) {
            DialogFactory.createTextPanel("请输入密码", null);
        } else {
            RechargeScreen screen = owner;
            // Example: rulePage 2 and selectedRuleIndex 3 pick pageItems entry (2-1)*5+3 = 8.
            String amount = (String) owner.pageItems.elementAt((owner.rulePage - 1) * 5 + owner.selectedRuleIndex);
            String cardNumber = owner.accountInput.getText().toString();
            DialogFactory.createTitledPanel(new StringBuffer().append("<COL=004affec|充值卡序列号：>")
                    .append("<COL=000096ff|").append(cardNumber).append(">").append("/m")
                    .append("<COL=004affec|充值金额：>").append("<COL=00e900e7|").append(amount)
                    .append(">").append("/m").toString(), screen, "确认提交", "取消");
        }

        // Runs after every branch, so the form closes even when a field was empty and only the
        // prompt is shown.
        RechargeScreen.closeCardForm(owner);
    }
}
