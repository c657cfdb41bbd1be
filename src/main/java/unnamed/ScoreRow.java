/*
 * One leaderboard line showing rank, player name, guild and score in four fixed columns, built
 * either from a PlayerRank or as a shared column header.
 */
package unnamed;

public final class ScoreRow extends BoardCell {

	/**
	 * The row height is the font height plus 4 pixels, and each row is resized to it at
	 * construction.
	 */
	public static final byte rowHeight = (byte) (GameScreen2.fontHeight + 4);
	public static ScoreRow header = null;

	/**
	 * 排行
	 */
	private int rankColor = 12423705;

	/**
	 * 名字
	 */
	private int nameColor = 14472144;
	/**
	 * 工会
	 */
	private int guildColor = 14472144;
	/**
	 * 积分
	 */
	private int scoreColor = 14472144;

	private String rank;
	private String score;
	private String playerName;
	private String guild;

	private ScoreRow(String rank, String name, String guild, String score) {
		super("");
		this.rank = rank;
		this.score = score;
		this.playerName = name;
		this.guild = guild;
		final byte rh = rowHeight;
		if (this.height != rh) {
			this.setBounds(this.x, this.y, this.width, rh);
		}
		this.selectable = true;
	}

	public static ScoreRow fromRecord(PlayerRank record) {
		// Numbers are turned into text once here, so render only draws strings.
		String rank = String.valueOf(record.getRank());

		String name = record.getPlayerName();
		String guild = record.getGuildName();
		String score = String.valueOf(record.getScore());
		return new ScoreRow(rank, name, guild, score);
	}

	public static ScoreRow createHeader() {
		// The header is built once and cached, and all four of its columns use the rank column's
		// colour.
		if (header == null) {
			ScoreRow row = new ScoreRow(" ", "名字", "所属仙盟", "得分");
			header = row;
			header.rankColor = 12423705;

			header.nameColor = 12423705;
			header.guildColor = 12423705;
			header.scoreColor = 12423705;
		}
		return header;
	}

	@Override
	public final void render(Painter p) {
		p.color = rankColor;
		p.graphics.setColor(p.color & 0xffffff);
		// Columns start at fixed x offsets of 5, 20, 85 and 160, each drawn in its own colour.
		p.drawString(this.rank, 5, 0, 0);
		p.color = nameColor;
		p.graphics.setColor(p.color & 0xffffff);
		p.drawString(this.playerName, 20, 0, 0);
		p.color = guildColor;
		p.graphics.setColor(p.color & 0xffffff);
		p.drawString(this.guild, 85, 0, 0);
		p.color = scoreColor;
		p.graphics.setColor(p.color & 0xffffff);
		p.drawString(this.score, 160, 0, 0);
	}
}
