/*
 * TextCell variant that adds public timestamp and flags fields; construction and drawing are left
 * to TextCell.
 */
package unnamed;

public final class LabelItem extends TextCell
{
	public long timestamp;

	public byte flags;

	public LabelItem(String text, int size, boolean flag, byte type)
	{
		super(text, 20, true, (byte) 0);
	}

	@Override
	public final void render(Painter g)
	{
		super.render(g);
	}
}
