/*
 * Builds list cells from a KnightMessage, one for each index, and draws each realm's name on the
 * left and its stage name on the right, colored by stage.
 */
package unnamed;

/**
 * 境界列表格子类，显示境界名称及其达成状态
 */
public final class RealmRow extends BoardCell {

	private byte realmLevel;
	private byte stage;
	private byte nextStage;

	public static final String[] realmNames = { "修士", "天师", "散仙", "地仙", "上仙", "天仙", "金仙", "大罗金仙", "混元大罗金仙", "太乙无极元圣" };

	public static final String[] stageNames = { "已达成", "未达成", "小乘", "中乘", "大乘", "渡劫" };

	public static final int[] stageColors = new int[] { 16773376, 16732450, 53089, 53089, 53089, 53089, 53089 };

	/**
	 * Reads getKnightIds and getPrefixIds as index-aligned lists; the realm list sets the count,
	 * and each value is cut to a byte.
	 */
	public static RealmRow[] fromRealmData(KnightMessage message) {
		RealmRow[] rows = new RealmRow[message.getKnightIds().size()];
		for (int index = 0; index < rows.length; index++) {
			rows[index] = new RealmRow("");
			rows[index].realmLevel = ((Integer) message.getKnightIds().elementAt(index)).byteValue();
			rows[index].stage = ((Integer) message.getPrefixIds().elementAt(index)).byteValue();
			// Stages 0 and 1 keep nextStage at 0; any higher stage gets stage + 1, so stage 3
			// gives 4.
			if (rows[index].stage <= 1)
				continue;
			rows[index].nextStage = (byte) (rows[index].stage + 1);
		}
		return rows;
	}

	private RealmRow(String text) {
		super(text);
	}

	@Override
	public final void render(Painter painter) {
		// Flagged cells get a filled background before the text is drawn.
		if (isFlagged()) {
			painter.color = 2838666 & 16777215;
			painter.graphics.setColor(painter.color);
			painter.fillRect(0, 0, width, height);
		}

		// Text starts three Chinese character widths plus 5 pixels from the left and is centered
		// vertically within the cell height.
		int i = GameScreen2.chineseWidth * 3 + 5;
		int j = (height - GameScreen2.fontHeight) / 2;
		// The stage indexes both stageColors (7 entries) and stageNames (6 entries), and the realm
		// level indexes realmNames (10 entries).
		painter.color = stageColors[stage] & 16777215;
		painter.graphics.setColor(painter.color);
		painter.drawString(realmNames[realmLevel], i, j, 17);
		i = width - 10;
		painter.drawString(stageNames[stage], i, j, 24);
	}

	public final byte getRealmLevel() {
		return realmLevel;
	}

	public final byte getStage() {
		return stage;
	}

	public final byte getNextStage() {
		return nextStage;
	}
}
