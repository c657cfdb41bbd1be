/*
 * Draws a string clipped to width and one font line. While scrolling is on and the text is wider
 * than the box, each draw call shifts it 2 px left.
 */
package unnamed;

public final class ScrollingText
{

	public boolean scrolling;

	/// 文字内容
	public String text;

	public int width;

	public int scrollOffset;

	public int textWidth;

	public ScrollingText(String text)
	{
		this.text = text;
		if (this.text != null)
		{
			// Measured only here; assigning text later does not update textWidth.
			this.textWidth = GameScreen2.font.stringWidth(this.text);
		}

		this.scrollOffset = 0;
	}

	public final void drawText(Painter g, int x, int y, int color, boolean outlined, int outlineColor)
	{

		int clipWidth = this.width;
		int clipHeight = GameScreen2.fontHeight;
		g.graphics.setClip(x + g.originX, y + g.originY, clipWidth, clipHeight);
		if (this.scrolling)
		{
			if (this.textWidth > this.width)
			{
				this.scrollOffset -= 2;
				// Once the text is fully out past the left edge it restarts at the right: with
				// width 100 and textWidth 150, the offset resets from -152 to 100.
				if (this.scrollOffset < -(this.textWidth))
				{
					this.scrollOffset = this.width;
				}

				x += this.scrollOffset;
			}
			else
			{
				this.scrollOffset = 0;
			}
		}

		if (outlined)
		{
			g.drawOutlinedText(this.text, x, y, color, outlineColor, 20);
		}
		else
		{
			g.color = 0xffffff & color;
			g.graphics.setColor(g.color);
			g.drawString(this.text, x, y, 20);
		}
		// Restores the full-screen clip so that later drawing is not confined to this box.
		clipHeight = GameScreen2.screenWidth;
		clipWidth = GameScreen2.screenHeight;
		g.graphics.setClip(0 + g.originX, 0 + g.originY, clipHeight, clipWidth);

	}
}
