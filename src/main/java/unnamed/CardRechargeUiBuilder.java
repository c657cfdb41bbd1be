/*
 * Builds the item card form on the UI thread. It stacks a labelled card number field and a
 * password field in one column in the panel's relative-layout overlay, adds confirm and back
 * buttons, and then makes the panel the current display. It writes panel, cardNumberInput and
 * passwordInput back into the page, where the click listeners, onValueChanged and onTick read them
 * later.
 */
package unnamed;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.main.ActivityProject.TestShuShan;
import com.shuShan.GameMidlet;

import org.briviro.core.JavaApplicationManager;

final class CardRechargeUiBuilder implements Runnable
{
	// ----------------------------------------------------------------
	// Captured locals
	final CardRechargePage page;

	// ----------------------------------------------------------------
	// Construction
	CardRechargeUiBuilder(CardRechargePage page)
	{
		this.page = page;
	}

	// ----------------------------------------------------------------
	// Runnable
	@Override
	public final void run()
	{
		CardRechargePage page = this.page;
		page.panel = new ScrollableContainer("道具卡");
		// The page is registered as the panel's listener before any view is added.
		page.panel.listener = page;
		Activity activity = JavaApplicationManager.getInstance().getActivityProxy().getActivity();
		TextView cardNumberLabel = new TextView(activity);
		cardNumberLabel.setText("道具卡卡号");
		// The ids 1 to 4 let each later view be placed below an earlier one by id, so they must
		// stay distinct within the overlay.
		cardNumberLabel.setId(1);
		// -2 is WRAP_CONTENT, and rules 9 and 10 are ALIGN_PARENT_LEFT and ALIGN_PARENT_TOP.
		// Together they pin the first label to the overlay's top-left corner.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
		lp.addRule(9);
		lp.addRule(10);
		page.panel.overlay.addView(cardNumberLabel, lp);
		page.cardNumberInput = new EditText(activity);
		page.cardNumberInput.setHint("输入道具卡帐号...");
		page.cardNumberInput.setId(2);
		page.cardNumberInput.setWidth(TestShuShan.inputWidth);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(-2, -2);
		// Rule 3 is BELOW, so each view sits under the view whose id is passed. This gives the
		// order: label, number field, label, password field.
		lp2.addRule(3, cardNumberLabel.getId());
		page.panel.overlay.addView(page.cardNumberInput, lp2);
		TextView passwordLabel = new TextView(activity);
		passwordLabel.setText("道具卡密码");
		passwordLabel.setId(3);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(-2, -2);
		lp3.addRule(3, page.cardNumberInput.getId());
		page.panel.overlay.addView(passwordLabel, lp3);
		page.passwordInput = new EditText(activity);
		page.passwordInput.setHint("输入充值卡密码...");
		page.passwordInput.setWidth(TestShuShan.inputWidth);
		page.passwordInput.setId(4);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(-2, -2);
		lp4.addRule(3, passwordLabel.getId());
		page.panel.overlay.addView(page.passwordInput, lp4);
		Button confirmButton = new Button(TestShuShan.getContext());
		confirmButton.setText("确定");
		Button backButton = new Button(TestShuShan.getContext());
		backButton.setText("返回");
		// The buttons go through addLabeledView with an empty label, not into the relative-layout
		// overlay.
		page.panel.addLabeledView(confirmButton, "");
		page.panel.addLabeledView(backButton, "");
		// Both listeners keep the page so they can read its inputs and close it.
		confirmButton.setOnClickListener(new ConfirmClickListener(page));
		backButton.setOnClickListener(new BackClickListener(page));
		// Shown only after every view and listener is in place.
		GameMidlet.display.setCurrent(page.panel);
	}
}
