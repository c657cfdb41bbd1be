/*
 * Handles the dialog's Android cancel button: it returns to the screen shown before the dialog,
 * drops the form widgets and leaves the value unchanged.
 */
package unnamed;

import android.view.View;

final class CancelClickListener4 implements android.view.View.OnClickListener
{
	final NumberInputDialog owner;

	CancelClickListener4(NumberInputDialog dialog)
	{
		owner = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		owner.dialogManager.setCurrent((Displayable) owner.dialogHandle);
		owner.reset();
	}
}
