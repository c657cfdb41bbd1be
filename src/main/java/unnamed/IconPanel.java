/*
 * Renders a BoardCell, then, if an icon is set, draws it at y 1 and x equal to half of (width
 * minus three chineseWidth) minus 20.
 */
package unnamed;

public final class IconPanel extends BoardCell
{
	ImageSource icon;

	public IconPanel(String frameText, ImageSource image)
	{
		super(frameText);

		this.icon = image;
	}

	@Override
	public final void render(Painter g)
	{
		super.render(g);

		if (this.icon != null)
		{
			g.drawImage(this.icon, ((this.width - GameScreen2.chineseWidth * 3) >> 1) - 20, 1);
		}
	}

}
