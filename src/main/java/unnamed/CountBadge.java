/*
 * List cell drawn as an icon, its text and a number, with a highlight band when flagged.
 */
package unnamed;

/**
 * 徽章,显示:[图标][文字][数值]
 * 
 */

public final class CountBadge extends BoardCell {

	private byte mode;
	/** 次数 */
	public int count;
	private boolean iconSelected;

	@Override
	public final Object clone() {
		// The copy goes through the private text-only constructor, and then mode and count are
		// carried over; iconSelected is left false.
		CountBadge group = new CountBadge(this.text);
		group.mode = (byte) this.mode;
		group.count = this.count;
		return group;
	}

	/**
	 * @param text 描述
	 */
	private CountBadge(String text) {
		super(text);
	}

	/**
	 * @param text 组合的描述
	 */
	public CountBadge(String text, int count) {
		super(text, 20);
	}

	@Override
	public final void render(Painter p) {
		final int w = width;
		final int h = height;
		p.graphics.fillRect(p.originX + 0, p.originY + 0, w, h);

		if (isFlagged()) {
			p.color = 0x2b508a;
			p.graphics.setColor(p.color & 0xffffff);
			p.fillRect(0, 0, this.width, this.height);
		}
		ImageSource icon = ImageCache.getImage(null, "tubiao2");
		final int iconX2 = 14;
		if (iconSelected) {
			// Picks one of two 13 by 13 frames from the shared icon sheet, starting at x 14 when
			// selected and at x 0 otherwise, vertically centred on the row.
			p.drawRegion(icon, iconX2, 0, 13, 13, 1, this.height >> 1, 6);
		} else
			p.drawRegion(icon, 0, 0, 13, 13, 1, this.height >> 1, 6);
		p.color = 0xfdc363;
		p.graphics.setColor(p.color & 0xffffff);
		p.drawString(this.getText(), 18, this.height >> 1, 6);
		p.drawString(String.valueOf(mode), this.width - 10, this.height >> 1, 10);
	}
}
