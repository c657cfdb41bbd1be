/*
 * Validates and submits the item card form. It reads both inputs into the page, then either shows
 * a dialog for the first empty field or sends a CardInfo message through the shared AccountService
 * and opens the progress menu. In both cases it then closes the form the same way the back button
 * does.
 */
package unnamed;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener
{
	final CardRechargePage page;

	ConfirmClickListener(CardRechargePage page)
	{
		this.page = page;
	}

	@Override
	public final void onClick(View v)
	{
		CardRechargePage page = this.page;
		page.cardNumber = page.cardNumberInput.getText().toString();
		page.cardPassword = page.passwordInput.getText().toString();
		boolean valid = true;
		// Only one message is shown: an empty card number is reported before the password is
		// checked.
		if (page.cardNumber.equals(""))
		{
			ConnectionManager.getInstance().showDialog(true, "请填写道具卡卡号。");
			valid = false;
		}
		else
		{
			if (page.cardPassword.equals(""))
			{
				ConnectionManager.getInstance().showDialog(true, "请填写道具卡密码。");
				valid = false;
			}
		}
		if (valid)
		{
			CardInfoBuilder builder = CardInfo.newBuilder();
			builder.cardNo = page.cardNumber;
			builder.hasCardNo = true;
			builder.cardPwd = page.cardPassword;
			builder.hasCardPwd = true;
			// Currency and type go out as empty strings but are still flagged as present.
			builder.cardCurrency = "";
			builder.hasCardCurrency = true;
			builder.cardType = "";
			builder.hasCardType = true;
			CardInfo m = new CardInfo(builder);
			// The service is created on first use and kept in GameHub for later submits.
			if (GameHub.accountService == null)
			{
				GameHub.accountService = new AccountService();
			}
			GameHub.accountService.sendPayload(page, m);
			GameUi.getProgressMenu();
		}
		// The dialog is closed whether or not the input was accepted
		page.onTick();
		ConnectionManager.getInstance().setState((byte) 2);
		GameUi.getInstance().getOverlayCanvas().setEnabled(false);
		GameUi.getInstance().getMainCanvas().setEnabled(true);
	}
}
