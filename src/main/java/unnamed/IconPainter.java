package unnamed;

final class IconPainter implements ClickCallback {
	final NpcMenu owner;
	
	/* local inner-class storage */
	IconPainter(NpcMenu a1) {
		this.owner = a1;
	}

	/* draws the brown base layer of the icon panel */
	@Override
	public final void onCallback(Painter paint, Widget wnd) {
		paint.color = 0x402420 & 0xffffff;
		paint.graphics.setColor(paint.color);
		int width = wnd.width;
		int height = wnd.getHeight();
		// Fills the whole widget from the origin with 16-pixel corner arcs.
		paint.graphics.fillRoundRect(paint.originX + 0, paint.originY + 0, width, height, 16 | 0, 16 | 0);
	}
}
