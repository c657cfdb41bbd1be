/*
 * Board cell built from a serialized QuestProgress payload. It shows the quest name in brackets,
 * followed by one 9x14 region of a shared icon strip chosen by a one-byte flag. parse decodes the
 * payload, and render places the icon just after the measured text.
 */
package unnamed;

public final class NameTag extends BoardCell {
	public int typeId;
	public int amount;
	private String title;
	private boolean isNeutral, isFriendly, isHostile;

	private NameTag(String text) {
		super(text);
	}

	/**
	 * Flags 0, 1 and 2 each set exactly one of the three booleans, and any other value sets none,
	 * so render then draws no icon. Any decode failure returns null, and callers must handle that.
	 */
	public static NameTag parse(byte[] payload, byte flag) {
		NameTag t;
		try {
			QuestProgress q = QuestProgress.parseFrom(payload);
			t = new NameTag(q.getQuestName());
			t.typeId = q.getQuestID();
			t.title = q.getQuestName();
			t.isNeutral = flag == 0;
			t.isFriendly = flag == 1;
			t.isHostile = flag == 2;
			t.amount = q.getNpcId();
		} catch (Exception localException) {
			t = null;
		}
		return t;
	}

	@Override
	public final void render(Painter g) {
		if (this.isFlagged())
			ModalDialog.drawHighlight(g, this);
		g.color = 0x00ffff;
		g.graphics.setColor(g.color);
		StringBuffer sb = DialogFactory.sharedBuffer;
		sb.setLength(0);
		String name = sb.append("【").append(title).append("】").toString();
		g.drawString(name, 20, this.height >> 1, 6);
		// The name starts at x 20, so the icon goes 12 pixels past the end of the bracketed text.
		int flagX = GameScreen2.stringWidth(name) + 20 + 12;
		// The strip is loaded on first use and kept in a static field shared with NpcButton.
		if (NpcButton.flagIcon == null) {
			NpcButton.flagIcon = ImageCache.getImage("npc/icon", "fuhao");
		}
		// Region x offsets 18, 0 and 9 pick the hostile, neutral and friendly columns of the
		// strip.
		if (isHostile){
			g.drawRegion(NpcButton.flagIcon, 18, 0, 9, 14, flagX, this.height >> 1, 10);
		} else if (isNeutral){
			g.drawRegion(NpcButton.flagIcon, 0, 0, 9, 14, flagX, this.height >> 1, 10);
		} else if (isFriendly){
			g.drawRegion(NpcButton.flagIcon, 9, 0, 9, 14, flagX, this.height >> 1, 10);
		}
		
	}
}
