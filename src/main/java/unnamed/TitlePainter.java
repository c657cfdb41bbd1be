package unnamed;

final class TitlePainter implements ClickCallback {
final NpcMenu owner;
	
	/* local inner-class storage */
	TitlePainter(NpcMenu a1) {
		this.owner = a1;
	}
	
	/* draws the blue title bar with frame and label */
	@Override
	public final void onCallback(Painter paint, Widget wnd) {
		paint.color = 0x2b508a & 0xffffff;
		paint.graphics.setColor(paint.color);
		paint.fillRect(0, 0, wnd.width, wnd.getHeight());
		// Vertical offset is (height - 9) >> 1; height 25 gives 8.
		GameUi2.drawBmenuFrame(paint, 2, wnd.getHeight() - 9 >> 1, 34);
	}
}
