/*
 * Board cell for one reward item. fromItem fills it from an Item with the item itself, its uid,
 * its icon, a display string of description, "x" and count, and a color chosen by quality. render
 * draws the icon at (1,1) and the string at x 20. A selectable, flagged cell first fills a
 * highlight background and switches the text color; otherwise the quality color is used.
 */
package unnamed;

public final class RewardItemLabel extends BoardCell {
	public Item source;
	private String text2; // 名字后面加上数量
	private ImageSource icon; // 图标
	private int color; // 品质对应色值
	public long value;

	@Override
	public final ImageSource getIcon() {
		return icon;
	}

	@Override
	public final String getName2() {
		return text2;
	}

	/**
	 * Replaces only the displayed string; the name given to the base constructor stays as it was.
	 */
	@Override
	public final void setName(String n) {
		text2 = n;
	}

	private RewardItemLabel(String name) {
		super(name);
	}

	@Override
	public final void render(Painter g) {
		if (selectable) {
			if (isFlagged()) {
				g.color = 0x2b508a;
				g.graphics.setColor(g.color);
				g.fillRect(0, 0, width-1, getHeight());
				g.color = 0xfff000;
				g.graphics.setColor(g.color);
			} else {
				g.color = color & 0xffffff;
				g.graphics.setColor(g.color);
			}
		} else {
			g.color = color & 0xffffff;
			g.graphics.setColor(g.color);
		}
		// 绘制图标
		if (icon != null) {
			g.drawImage(icon, 1, 1);
		}
		// 绘制物品名称与数量
		g.drawString(text2, 20, 0, 20);
	}

	public static RewardItemLabel fromItem(Item item) {
		// The buffer is shared, so it is emptied before use; for example, description Potion with
		// count 5 becomes Potionx5.
		StringBuffer sb = DialogFactory.sharedBuffer;
		sb.setLength(0);
		RewardItemLabel itemButton = new RewardItemLabel(item.getDescription());
		itemButton.value = item.getUid();
		itemButton.text2 = sb.append(item.getDescription()).append("x")
				.append(item.getCount()).toString();
		itemButton.icon = item.getIcon();
		// getQuality must be a valid index into Item.qualityColors.
		itemButton.color = Item.qualityColors[item.getQuality()];
		itemButton.source = item;

		return itemButton;
	}
}
