/*
 * Runs the item card recharge form. onEnter posts a CardRechargeUiBuilder to the UI handler, which
 * fills panel and the two input fields. The confirm and back listeners read those fields and call
 * onTick, which tears the panel down and restores the game view. ConfirmClickListener passes this
 * page to sendPayload as its callback object, and onValueChanged shows a success dialog and clears
 * both inputs.
 */
package unnamed;

import android.widget.EditText;

import com.shuShan.GameMidlet;

public final class CardRechargePage extends AbstractState implements ItemEventListener, DisplayListener
{
	// ----------------------------------------------------------------
	// State
	static CardRechargePage instance;

	ScrollableContainer panel;
	EditText cardNumberInput;
	EditText passwordInput;

	String cardNumber;
	String cardPassword;

	// ----------------------------------------------------------------
	// Construction
	public CardRechargePage()
	{
		this.cardNumber = "";
		this.cardPassword = "";
	}

	// ----------------------------------------------------------------
	// Event handler
	@Override
	public final void onValueChanged(AbstractMessage p, short param)
	{
		ConnectionManager.getInstance().showDialog(true, "道具卡提交成功，请注意查收。");
		// Relies on the builder having run: the input fields are only set inside
		// CardRechargeUiBuilder.run, and onTick does not clear them.
		this.cardNumberInput.setText("");
		this.passwordInput.setText("");
	}

	// ----------------------------------------------------------------
	// Scene lifecycle
	@Override
	public final void onEnter()
	{
		CardRechargeUiBuilder builder = new CardRechargeUiBuilder(this);
		// Android views must be created on the UI thread, so building is posted rather than done
		// here. panel and both input fields stay null until the posted task runs.
		GameUi.getInstance().handler.post(builder);
	}

	@Override
	public final void onTick()
	{
		ScrollableContainer current = this.panel;
		// A null panel means the form was never built or was already torn down. In that case only
		// the game view is restored, so calling this twice does no extra work.
		if (current != null)
		{
			current.items.clear();
			current.container.removeAllViews();
			this.panel = null;
		}
		// Runs whether or not a panel existed, so the display always ends on the game view.
		GameMidlet.display.setCurrent((Displayable) GameView.getInstance());
	}

	@Override
	public final void onTransition(Button2 source, Displayable dialog)
	{
	}

	@Override
	public final void onAction(Window source, int actionId, String key)
	{
	}

	@Override
	public final void onExit()
	{
	}
}
