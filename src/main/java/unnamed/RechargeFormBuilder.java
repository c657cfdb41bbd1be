/*
 * Builds the Android form for a recharge card serial and password inside a ScrollableContainer
 * popup, creating each view only while its RechargeScreen field is null and stacking the views
 * with RelativeLayout rules. Views that already exist are reused unchanged, so the message naming
 * the selected item and the saved field text are applied only when each view is first built.
 * Listeners are attached again on every run before the popup is shown.
 */
package unnamed;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.main.ActivityProject.TestShuShan;
import com.shuShan.GameMidlet;

import org.briviro.core.JavaApplicationManager;

final class RechargeFormBuilder implements Runnable {
    final RechargeScreen owner;

    RechargeFormBuilder(RechargeScreen screen) {
        owner = screen;
    }

    @Override
    public final void run() {
        // Example: rulePage 3 with selectedIndex 1 puts pageItems entry (3-1)*5+1 = 11 into the
        // message.
        StringBuffer message = new StringBuffer();
        message.append("你选择的是");
        // The rule page offset plus selectedIndex must be a valid index into pageItems, or
        // elementAt throws.
        message.append((String) owner.pageItems.elementAt((owner.rulePage - 1) * 5 + owner.selectedIndex));
        message.append("请仔细核对，确认无误后输入。");
        RelativeLayout.LayoutParams params;
        if (owner.popupView == null) {
            // The container receives the message only when it is created; later runs keep the
            // first text.
            owner.popupView = new ScrollableContainer(message.toString());
        }

        if (owner.activity == null) {
            owner.activity = JavaApplicationManager.getInstance().getActivityProxy().getActivity();
        }

        if (owner.tipLabel1 == null) {
            owner.tipLabel1 = new TextView(owner.activity);
            owner.tipLabel1.setText(message.toString());
            // IDs 10, 1, 2, 3 and 4 must stay distinct, because each later view is placed below
            // the one before it by ID.
            owner.tipLabel1.setId(10);
            // -2 is WRAP_CONTENT; rules 9 and 10 pin the first label to the parent's left and top
            // edges.
            params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(9);
            params.addRule(10);
            owner.popupView.overlay.addView(owner.tipLabel1, params);
        }

        if (owner.tipLabel2 == null) {
            owner.tipLabel2 = new TextView(owner.activity);
            owner.tipLabel2.setText("充值卡序列号:");
            owner.tipLabel2.setId(1);
            params = new RelativeLayout.LayoutParams(-2, -2);
            // Rule 3 is BELOW, so each view sits under the one created before it, and that view
            // must already exist for getId.
            params.addRule(3, owner.tipLabel1.getId());
            owner.popupView.overlay.addView(owner.tipLabel2, params);
        }

        if (owner.accountInput == null) {
            owner.accountInput = new EditText(owner.activity);
            owner.accountInput.setHint("输入充值卡序列号...");
            owner.accountInput.setId(2);
            // Input type 2 is TYPE_CLASS_NUMBER, which asks for a numeric keyboard.
            owner.accountInput.setInputType(2);
            owner.accountInput.setWidth(TestShuShan.inputWidth);
            // Starts with orderId, which both button listeners save from this field.
            owner.accountInput.setText(owner.orderId);
            params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(3, owner.tipLabel2.getId());
            owner.popupView.overlay.addView(owner.accountInput, params);
        }

        if (owner.tipLabel3 == null) {
            owner.tipLabel3 = new TextView(owner.activity);
            owner.tipLabel3.setText("充值卡密码：");
            owner.tipLabel3.setId(3);
            params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(3, owner.accountInput.getId());
            owner.popupView.overlay.addView(owner.tipLabel3, params);
        }

        if (owner.amountInput == null) {
            owner.amountInput = new EditText(owner.activity);
            owner.amountInput.setHint("输入充值卡密码...");
            owner.amountInput.setWidth(TestShuShan.inputWidth);
            owner.amountInput.setInputType(2);
            owner.amountInput.setId(4);
            // Both listeners likewise save this field into amountText, so amountText carries the
            // card password typed here.
            owner.amountInput.setText(owner.amountText);
            params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(3, owner.tipLabel3.getId());
            owner.popupView.overlay.addView(owner.amountInput, params);
        }

        if (owner.cancelButton == null) {
            owner.cancelButton = new Button(owner.activity);
            // This button carries the submit label and gets ConfirmClickListener2 below; rule 9
            // places it at the left, under the password field.
            owner.cancelButton.setText("提交");
            params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(9);
            params.addRule(3, owner.amountInput.getId());
            owner.popupView.overlay.addView(owner.cancelButton, params);
        }

        if (owner.confirmButton == null) {
            owner.confirmButton = new Button(owner.activity);
            // Carries the back label and gets SaveClickListener; rule 11, ALIGN_PARENT_RIGHT,
            // places it at the right, under the password field.
            owner.confirmButton.setText("返回");
            params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(11);
            params.addRule(3, owner.amountInput.getId());
            owner.popupView.overlay.addView(owner.confirmButton, params);
        }

        // setOnClickListener replaces any listener from a previous run, so each button keeps only
        // one listener.
        owner.cancelButton.setOnClickListener(new ConfirmClickListener2(owner));
        owner.confirmButton.setOnClickListener(new SaveClickListener(owner));
        GameMidlet.display.showPopup(owner.popupView);
    }
}
