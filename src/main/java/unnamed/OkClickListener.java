/*
 * Handles the dialog's Android confirm button: empty text becomes 0 and other text is parsed. The
 * value is then stored, the previous screen restored and the form cleared, and the listener, if
 * any, is told with code 1.
 */
package unnamed;

import android.view.View;

final class OkClickListener implements android.view.View.OnClickListener
{
	final NumberInputDialog owner;

	OkClickListener(NumberInputDialog dialog)
	{
		owner = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		String text = owner.inputField.editText.getText().toString();
		owner.value = !text.equals("") ? Integer.parseInt(text) : 0;
		owner.setValue(owner.value);
		owner.dialogManager.setCurrent((Displayable) owner.dialogHandle);
		owner.reset();

		if (owner.resultListener != null)
		{
			owner.resultListener.handle((byte) 1, owner);
		}
	}
}
