/*
 * Board cell that draws its highlight when flagged, then its text at x 20 and half its height, in
 * its foreground color with the top byte masked off.
 */
package unnamed;

public final class CenteredLabel extends BoardCell {
	public CenteredLabel(String name) {
		super(name);
	}

	@Override
	public final void render(Painter g) {
		if (this.isFlagged()) {
			ModalDialog.drawHighlight(g, this);
		}
		g.color = foregroundColor & 0xffffff;
		g.graphics.setColor(g.color);
		g.drawString(text, 20, height >> 1, 6);
	}

	public int labelWidth;
}
