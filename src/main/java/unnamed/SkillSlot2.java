/*
 * List cell for one team (leader name, team id, member count and member list), decoded from
 * GroupInfo messages. createAll decodes a vector of encoded entries and sizes each cell to 200
 * pixels wide and one font line high. render and drawPlainText draw the same name and count text,
 * the latter at a vertical offset given by the caller.
 */
package unnamed;

import java.util.Vector;

/**
 * 队伍列表条目: 队长名与成员数.<br>
 * 
 */

public final class SkillSlot2 extends BoardCell {

	/** 队伍id */
	public int id;
	/** 成员数量 */
	public byte level;
	/** 最大成员数 */
	private final byte maxLevel = (byte) 4;
	/**
	 * 成员列表
	 */
	public PlayerInfo2[] subItems;

	private SkillSlot2(String text) {
		super(text);
	}

	public static SkillSlot2[] createAll(Vector v) {
		SkillSlot2[] groupInfos;
		// An empty vector yields null, not an empty array.
		if (v.size() > 0) {
			groupInfos = new SkillSlot2[v.size()];
			for (int i = 0, len = groupInfos.length; i < len; i++) {
				groupInfos[i] = SkillSlot2.parse(((ByteString) v.elementAt(i)).toByteArray());
				Widget first = groupInfos[i];
				// Bounds are reset only when the width or height differs, one dimension at a time.
				if (first.width != 200) {
					first.setBounds(first.x, first.y, 200, first.height);
				}
				Widget second = groupInfos[i];
				int fontHeight = GameScreen2.fontHeight;
				if (second.height != fontHeight) {
					second.setBounds(second.x, second.y, second.width, fontHeight);
				}
			}
		} else {
			groupInfos = null;
		}
		return groupInfos;
	}

	private static SkillSlot2 parse(byte[] data) {
		SkillSlot2 groupInfo;
		try {
			GroupInfo skillItemInfo = GroupInfo.parseFrom(data);
			groupInfo = new SkillSlot2(skillItemInfo.getGroupLeaderName());
			groupInfo.id = skillItemInfo.getGroupId();
			groupInfo.level = (byte) skillItemInfo.getMemberCount();
			// Members stay null when the member list is empty.
			if (skillItemInfo.getMemberList().size() > 0) {
				groupInfo.subItems = new PlayerInfo2[skillItemInfo.getMemberList().size()];
				for (int i = 0, len = groupInfo.subItems.length; i < len; i++) {
					ByteString o = (ByteString) skillItemInfo.getMemberList().elementAt(i);
					groupInfo.subItems[i] = PlayerInfo2.fromBytes(o.toByteArray());
				}
			}
		} catch (Exception t) {
			t.printStackTrace();
			groupInfo = null;
		}
		return groupInfo;
	}

	@Override
	public final void render(Painter p) {
		if (this.isFlagged()) {
			p.color = 0x2c508a;
			p.graphics.setColor(p.color & 0xffffff);
			// The highlight band leaves a 40-pixel margin on each side, whereas drawPlainText
			// starts at x 15 and spans the full width.
			p.fillRect(40, 0, width - 80, height);
			p.color = 0xffffff;
			p.graphics.setColor(p.color & 0xffffff);
		} else {
			p.color = 0x3f3f3;
			p.graphics.setColor(p.color & 0xffffff);
		}
		p.drawString(this.getText(), 40, 0, 20);
		p.drawString(level + "/" + maxLevel, 160, 0, 20);
	}

	public final void drawPlainText(Painter p, int ofy) {
		if (this.isFlagged()) {
			p.color = 0x2c508a;
			p.graphics.setColor(p.color & 0xffffff);
			p.fillRect(15, ofy, width, height);
			p.color = 0xffffff;
			p.graphics.setColor(p.color & 0xffffff);
		} else {
			p.color = 0x3f3f3;
			p.graphics.setColor(p.color & 0xffffff);
		}
		p.drawString(this.getText(), 40, ofy, 20);
		p.drawString(level + "/" + maxLevel, 160, ofy, 20);
	}
}
