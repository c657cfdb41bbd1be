/*
 * Shows one or two integers as digit cells cut from an image strip and can open a text-input
 * screen to edit the value. The static draw helpers split their input into a digit buffer shared
 * by every call, then blit one cell per digit; paintAt positions the group from the align bits and
 * draws through drawInt. show must run before buildDialog, which saves the current screen and
 * swaps in a form whose confirm and cancel paths restore it.
 */
package unnamed;

import android.widget.Button;
import android.widget.RelativeLayout;

import com.main.ActivityProject.TestShuShan;

/// 数字输入框／显示框
public final class NumberInputDialog extends Widget implements DisplayListener
{

	DisplayManager dialogManager;

	/**
	 * This is the screen that was current when buildDialog ran; both close paths hand it back to
	 * dialogManager.
	 */
	Displayable dialogHandle;

	TextInputItem inputField;

	/**
	 * May be null; after a confirm it receives code 1 and this widget.
	 */
	PacketHandler resultListener;

	private ScrollableContainer dialog;

	private Button2 confirmButton;

	private Button2 cancelButton;

	/// 0: one value, 1 and 2: two values with a separator icon
	private byte style;

	/**
	 * Bit flags read by paintAt. Horizontally, 1 centres, 8 right-aligns and 4 left-aligns with
	 * margin. Vertically, 2 centres, 0x20 bottom-aligns and 0x10 top-aligns with offset.
	 */
	private int align;

	private int margin;

	private int offset;

	/// source y of the digits in the image
	private int spacing;

	private int digitWidth;

	private int digitHeight;

	private ImageSource digitImage;

	int value;

	private int secondValue;

	/**
	 * Character count of value's decimal text, so a minus sign counts; paintAt uses it to size the
	 * group.
	 */
	private byte valueLength2;

	private byte valueLength;

	private boolean active;

	/**
	 * Once notifyDependents clears this, paintAt stops drawing the widget background.
	 */
	private boolean drawBackground = true;

	private int maxLength = 9;

	public final void notifyDependents(boolean flag)
	{
		this.drawBackground = false;
	}

	private NumberInputDialog(byte style, ImageSource digitImage, int align, int margin, int offset, int spacing, int digitWidth,
			int digitHeight)
	{
		this.style = style;
		this.align = align;
		this.margin = margin;
		this.offset = offset;
		this.spacing = spacing;
		this.digitWidth = digitWidth;
		this.digitHeight = digitHeight;
		this.digitImage = digitImage;
	}

	public static NumberInputDialog create(byte style, ImageSource digitImage, int align, int margin, int offset, int spacing, int digitWidth,
			int digitHeight, int x, int y, int width, int height)
	{

		NumberInputDialog numberDialog = new NumberInputDialog(style, digitImage, align, margin, 0, 0, digitWidth, digitHeight);

		numberDialog.setBounds(x, y, width, height);

		FrameBorder border = GameUi2.createIconButtonI();
		border.setSize(numberDialog.width);
		numberDialog.setKeyHandler(border);

		return numberDialog;
	}

	/**
	 * Number of digits found in the last decomposition; it is 0 for the number 0, so centring
	 * applies no shift there.
	 */
	private static int digitCount;

	/// digits of the last drawn number, least significant first, -1 for unused
	private static byte[] digits = new byte[10];

	/**
	 * Fills digits with |number|, least significant first, and draws each digit as the cell at
	 * source x digit×width in row spacing, returning the x just past the group. With align 0, 305
	 * at x 10 and width 5 draws 3 at 10, 0 at 15 and 5 at 20, and returns 25.
	 */
	public static int drawInt(Painter graphics, ImageSource icon, int number, int x, int y, int spacing, int width, int height, int align)
	{

		for (int i = 0; i < 10; i++)
		{
			digits[i] = -1;
		}

		digitCount = 0;

		// The sign is dropped; for Integer.MIN_VALUE the result stays negative, so no digit is
		// stored or drawn.
		int remaining = Math.abs(number);

		int count = 0;
		while (remaining > 0)
		{
			digits[count] = (byte) (remaining % 10);
			remaining /= 10;
			count++;
			digitCount++;
		}
		if (number == 0)
		{
			digits[count] = 0;
		}

		if ((align & 2) != 0)
		{
			y -= (height / 2);
		}
		// Right-aligned: the loop walks from the lowest digit, placing each one a width further
		// left so the group ends at x. For 12 at x 60 with width 5, '2' lands at 55 and '1' at 50,
		// and the extra step below makes the return value 45.
		if ((align & 8) != 0)
		{
			for (int jj = 0; jj < digits.length; jj++)
			{

				if (digits[jj] >= 0)
				{
					graphics.drawRegion(icon, digits[jj] * width, spacing, width, height, x - width, y, 20);
					x -= width;
				}
			}
			x -= width;
		}
		else if ((align & 1) != 0)
		{
			// Shifts x left by half the group width: 12 at x 60 with width 5 starts at 55 and
			// returns 65.
			x -= digitCount * width / 2;

			for (int jj = digits.length - 1; jj >= 0; jj--)
			{

				if (digits[jj] >= 0)
				{
					graphics.drawRegion(icon, digits[jj] * width, spacing, width, height, x, y, 20);
					x += width;
				}
			}
		}
		else
		{

			for (int jj = digits.length - 1; jj >= 0; jj--)
			{

				if (digits[jj] >= 0)
				{
					graphics.drawRegion(icon, digits[jj] * width, spacing, width, height, x, y, 20);
					x += width;
				}
			}

		}

		return x;
	}

	/**
	 * Works like drawInt but takes ready-made text, maps each character to char minus '0' and
	 * always uses 5×7 cells from source row 0. At most 10 characters fit the buffer, and
	 * characters below '0' give negative entries that are skipped.
	 */
	public static int drawString(Painter graphics, ImageSource icon, String text, int x, int y, int spacing, int width, int height, int align)
	{
		for (int i = 0; i < 10; i++)
		{
			digits[i] = -1;
		}

		digitCount = 0;

		int count = 0;
		int i;
		for (i = 0; i < text.length(); )
		{
			digits[count] = (byte) (text.charAt(i) - '0');
			digitCount++;
			i++;
			count++;
		}
		if ((align & 2) != 0)
		{
			y -= 3;
		}
		if ((align & 8) != 0)
		{
			for (int jj = 0; jj < digits.length; jj++)
			{

				if (digits[jj] >= 0)
				{
					graphics.drawRegion(icon, digits[jj] * 5, 0, 5, 7, x - 5, y, 20);
					x -= 5;
				}
			}
			x -= 5;
		}
		else if ((align & 1) != 0)
		{
			x -= digitCount * 5 / 2;

			for (int jj = 0; jj < digits.length; jj++)
			{

				if (digits[jj] >= 0)
				{
					graphics.drawRegion(icon, digits[jj] * 5, 0, 5, 7, x, y, 20);
					x += 5;
				}
			}
		}
		else
		{

			for (int jj = 0; jj < digits.length; jj++)
			{

				if (digits[jj] >= 0)
				{
					graphics.drawRegion(icon, digits[jj] * 5, 0, 5, 7, x, y, 20);
					x += 5;
				}
			}

		}
		return x;
	}

	/**
	 * Draws the 5×7 cell at source x 50, just past the ten 5-pixel digit cells, at x, y with
	 * anchor 17, whatever size and align are passed; it returns -1.
	 */
	public static int drawIcon(Painter g, ImageSource icon, int x, int y, int width, int height, int align)
	{

		g.drawRegion(icon, 50, 0, 5, 7, x, y, 17);
		return -1;
	}

	/**
	 * Uses the same decomposition and alignment as drawInt, but on a Canvas2. Each digit clips to
	 * its target cell and draws the whole strip shifted left by digit×width, so only that digit
	 * shows; for example, digit 3 at x 20 with width 5 draws the strip at x 5. The clip is left on
	 * the last cell.
	 */
	public static int drawIntOnPainter(Canvas2 g, ImageSource icon, int number, int x, int y, int width, int height, int align)
	{
		for (int i = 0; i < 10; i++)
		{
			digits[i] = -1;
		}

		digitCount = 0;

		int remaining = Math.abs(number);

		int count = 0;
		while (remaining > 0)
		{
			digits[count] = (byte) (remaining % 10);
			remaining /= 10;
			count++;
			digitCount++;
		}
		if (number == 0)
		{
			digits[count] = 0;
		}
		if ((align & 2) != 0)
		{
			y -= (height / 2);
		}
		if ((align & 8) != 0)
		{
			for (int jj = 0; jj < digits.length; jj++)
			{

				if (digits[jj] >= 0)
				{
					g.setClip(x, y, width, height);
					g.drawImage(icon, x - digits[jj] * width, y, 20);
					x -= width;
				}
			}
			x -= width;
		}
		else if ((align & 1) != 0)
		{
			x -= digitCount * width / 2;

			for (int jj = digits.length - 1; jj >= 0; jj--)
			{

				if (digits[jj] >= 0)
				{
					g.setClip(x, y, width, height);
					g.drawImage(icon, x - digits[jj] * width, y, 20);
					x += width;
				}
			}
		}
		else
		{
			for (int jj = digits.length - 1; jj >= 0; jj--)
			{

				if (digits[jj] >= 0)
				{
					g.setClip(x, y, width, height);
					g.drawImage(icon, x - digits[jj] * width, y, 20);
					x += width;
				}
			}

		}
		return x;
	}

	public final void setValue(int value)
	{
		this.value = value;
		// Caches the text length; for example, -42 gives 3.
		this.valueLength2 = (byte) ("" + this.value).length();
	}

	public final void setValues(int value, int secondValue)
	{
		this.value = value;
		this.valueLength2 = (byte) ("" + value).length();
		this.secondValue = secondValue;
		this.valueLength = (byte) ("" + secondValue).length();
	}

	@Override
	public final void paintAt(Painter g, int x, int y)
	{
		ensureInit();

		if (drawBackground)
		{
			super.paint(g);
		}

		int clipWidth = width;
		int clipHeight = height;
		g.graphics.setClip(x + g.originX, y + g.originY, clipWidth, clipHeight);

		// Total group width: the value's digits for style 0, or, for styles 1 and 2, both values
		// plus one separator cell. For example, 12 and 34 at width 5 give 25, so a 100-wide
		// centred widget shifts x by 37.
		int xx = 0;
		switch (style)
		{
			case 0 :
				xx = digitWidth * valueLength2;
				break;
			case 1 :
			case 2 :
				xx = digitWidth * valueLength2 + digitWidth * valueLength + digitWidth;
				break;
		}

		if ((this.align & 1) != 0)
		{
			x += (width - xx) / 2;

		}
		else if ((this.align & 8) != 0)
		{
			x = x + width - margin - xx;

		}
		else if ((this.align & 4) != 0)
		{
			x += margin;

		}

		if ((this.align & 2) != 0)
		{
			y += (height - digitHeight) / 2;
		}
		else if ((this.align & 0x20) != 0)
		{
			y += height - digitHeight - offset;

		}
		else if ((this.align & 0x10) != 0)
		{
			y += offset;
		}

		x = drawInt(g, digitImage, value, x, y, spacing, digitWidth, digitHeight, 20);
		switch (style)
		{
			case 1 :
				g.drawRegion(digitImage, 50, 0, digitWidth, digitHeight, x, y, 20);
				x += digitWidth;
				break;
			case 2 :
				g.drawRegion(digitImage, 54, 0, digitWidth, digitHeight, x, y, 20);
				x += digitWidth;
		}
		if (style > 0)
			x = drawInt(g, digitImage, secondValue, x, y, spacing, digitWidth, digitHeight, 20);
	}

	@Override
	public final void render(Painter g)
	{
		paintAt(g, 0, 0);
	}

	public final boolean isActive()
	{
		return active;
	}

	/**
	 * Only clears the active flag; the current screen and the form references stay as they are.
	 */
	public final void close(boolean reset)
	{
		this.active = false;
	}

	/**
	 * Must be called before buildDialog, which reads maxLength and uses dialogManager.
	 */
	public final void show(int maxLength, DisplayManager manager, PacketHandler listener)
	{
		this.active = true;
		this.maxLength = maxLength;
		this.dialogManager = manager;
		this.resultListener = listener;
	}

	public final void reset()
	{
		this.confirmButton = null;
		this.cancelButton = null;
		this.inputField = null;
		this.dialog = null;
	}

	public final void buildDialog()
	{
		this.dialog = new ScrollableContainer("输入:数字");
		if (value > 0)
		{
			this.inputField = new TextInputItem(GameUi.uiHandler, null, "" + value, maxLength, 2, TestShuShan.inputWidth);
		}
		else
		{
			this.inputField = new TextInputItem(GameUi.uiHandler, null, "", maxLength, 2, TestShuShan.inputWidth);
		}

		// These Button2 commands reach onTransition through dialog.listener, while the Android
		// buttons below go to OkClickListener and CancelClickListener4; both paths do the same
		// work.
		dialog.addCommand(this.confirmButton = new Button2("确定", 4, 0));
		dialog.addCommand(this.cancelButton = new Button2("返回", 2, 1));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		dialog.addPositionedItem(this.inputField, params);

		Button buttonOk = new Button(TestShuShan.getContext());
		buttonOk.setText("确定");
		Button buttonCancel = new Button(TestShuShan.getContext());
		buttonCancel.setText("返回");
		dialog.addLabeledView(buttonOk, "");
		dialog.addLabeledView(buttonCancel, "");

		buttonOk.setOnClickListener(new OkClickListener(this));
		buttonCancel.setOnClickListener(new CancelClickListener4(this));
		dialog.listener = this;

		// Captured before the swap so that every close path can return to this screen.
		dialogHandle = DisplayManager.getCurrent();
		dialogManager.setCurrent(dialog);
	}

	/**
	 * On confirm, empty text means 0 and other text goes through Integer.parseInt, which throws
	 * NumberFormatException on non-numeric or out-of-range input. The listener is told only after
	 * the old screen is back and the references are cleared. Cancel restores the screen and keeps
	 * value.
	 */
	@Override
	public final void onTransition(Button2 command, Displayable displayable)
	{

		if (command == this.confirmButton)
		{
			if (!this.inputField.editText.getText().toString().equals(""))
			{
				this.value = Integer.parseInt(this.inputField.editText.getText().toString());
			}
			else
			{
				this.value = 0;
			}
			setValue(this.value);
			this.dialogManager.setCurrent(this.dialogHandle);
			this.confirmButton = null;
			this.cancelButton = null;
			this.inputField = null;
			this.dialog = null;

			if (resultListener != null)
			{
				this.resultListener.handle((byte) 1, this);
			}

		}
		else if (command == this.cancelButton)
		{
			this.dialogManager.setCurrent(this.dialogHandle);
			this.confirmButton = null;
			this.cancelButton = null;
			this.inputField = null;
			this.dialog = null;
		}
	}

	public final int getValue()
	{
		return value;
	}

}
