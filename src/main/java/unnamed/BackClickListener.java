/*
 * Closes the card recharge page on a back-button click, then sets connection state 2 and hands
 * input from the overlay canvas back to the main canvas.
 */
package unnamed;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
	final CardRechargePage page;

	BackClickListener(CardRechargePage page)
	{
		this.page = page;
	}

	@Override
	public final void onClick(View v)
	{
		this.page.onTick();
		ConnectionManager.getInstance().setState((byte) 2);
		GameUi.getInstance().getOverlayCanvas().setEnabled(false);
		GameUi.getInstance().getMainCanvas().setEnabled(true);
	}
}
