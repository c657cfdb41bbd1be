/*
 * List cell for one buff on a character, built from a BuffInfo message and drawn as an icon, a
 * name, and then either an activation prompt or the remaining time. The constructor copies every
 * field once, and render only reads them.
 */
package unnamed;

import java.util.Vector;

/**
 * 角色身上的buff组件
 */

public final class ActivationPanel extends BoardCell {

	/**
	 * buff id
	 */
	private int buffId;
	/**
	 * buff icon key
	 */
	private String key;
	/**
	 * buff icon
	 */
	private ImageSource icon;
	/**
	 * 是否已激活
	 */
	public boolean activated;
	/**
	 * 是否已强制激活
	 */
	public boolean timeExtended;
	/**
	 * buff名称
	 */
	private String title;
	/**
	 * buff描述
	 */
	public String label;
	/**
	 * 剩余时间
	 */
	private String activeLabel;
	/**
	 * percent
	 */
	public Vector dataRows;
	/**
	 * index
	 */
	public Vector extraRows;

	public ActivationPanel(BuffInfo buffInfo) {
		super("");
		buffId = buffInfo.getBuffID();
		key = buffInfo.getBuffIcon();
		// The icon is looked up once, in the "state" image group, by the buff's icon key.
		icon = ImageCache.getImage("state", this.key);
		activated = buffInfo.getIsActived();
		timeExtended = buffInfo.getForceActived();
		title = buffInfo.getBuffName();
		label = buffInfo.getBuffDesc();
		activeLabel = buffInfo.getRemainTime();
		dataRows = new Vector();
		dataRows = buffInfo.getPropPercent();
		extraRows = new Vector();
		extraRows = buffInfo.getPropIndex();
	}

	@Override
	public final void render(Painter p) {
		p.graphics.fillRect(p.originX + 0, p.originY + 0, 240, 320);

		if (this.isFlagged()) {
			p.color = 0x2b508a;
			p.graphics.setColor(p.color);
			p.fillRect(0, 3, this.width, this.height - 2);
		}
		p.color = 0xfdbd58;
		p.graphics.setColor(p.color);
		p.color = 0xfdbd58;
		p.graphics.setColor(p.color);
		p.drawImageAligned(this.icon, 5, 7, 20);
		p.color = 0xffcc33;
		p.graphics.setColor(p.color);
		// The title sits right of the icon and uses the icon height as its horizontal offset, plus
		// a 2-pixel gap; for example, a 16-pixel icon puts the name at x 23.
		p.drawString(this.title, this.icon.getHeight() + 5 + 2, 7, 20);
		int textX = this.icon.getHeight() + 5;
		if (!this.activated) {
			p.color = 0xff5122;
			p.graphics.setColor(p.color);
			p.drawString("\u70b9\u51fb\u6fc0\u6d3b", textX + 43, 7, 20);
		} else {
			p.color = 0x6ca3e;
			p.graphics.setColor(p.color);
			p.drawString(this.activeLabel, textX + 43, 7, 20);
		}
		// A second label is drawn only for a buff that is active but not force-activated; with a
		// 16-pixel icon it lands at x 16+5+45+72 = 138.
		if (this.activated && !this.timeExtended) {
			textX += 45;
			p.color = 0xcc33cb;
			p.graphics.setColor(p.color);
			p.drawString("\u5ef6\u957f\u65f6\u95f4", textX + 72, 7, 20);
		}
	}
}
