/*
 * Parses a SkillInfo3 record into a board cell and draws it as one row: the name with its level,
 * and a status word chosen by state2.
 */
package unnamed;

public final class UpgradeLabel extends BoardCell {
	public String description;
	public int index;
	public String name3;
	public int level;
	public int cost;
	public int spend;
	public int requiredLevel;
	public int state2;
	public boolean activated;
	
	private UpgradeLabel(String name) {
		super(name);
	}
	
	/**
	 * Prints the stack trace and returns null when the data cannot be parsed.
	 */
	public static UpgradeLabel parse(byte[] data) {
		try{
			SkillInfo3 info=SkillInfo3.parseFrom(data);
			UpgradeLabel cell=new UpgradeLabel(info.getSkillName());
			cell.index = info.getId();
			cell.name3 = info.getSkillName();
			cell.description = info.getSkillDesc();
			cell.level = info.getLevel();
			cell.cost = info.getUpGradeUse();
			cell.spend = info.getSpend();
			cell.requiredLevel = info.getNeedGuildLevel();
			cell.state2 = info.getSkillState();
			return cell;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public final void render(Painter p){
		// Flagged cells get a filled background and different text colours.
		if(isFlagged()) {
			p.color = 2904202&0xffffff;
			p.graphics.setColor(p.color);
			p.fillRect(0, 0, width, height);
		}

		// Centres one text line vertically, so height 30 and fontHeight 20 give y 5.
		int tmpY = (height-GameScreen2.fontHeight)/2;
		if(isFlagged()) {
			p.color = 3009752&0xffffff;
			p.graphics.setColor(p.color);
		} else {
			p.color = 12451584&0xffffff;
			p.graphics.setColor(p.color);
		}
		
		p.drawString(name3+level+"级", 0, tmpY, 0x14);

		String str="";
		// State 0 shows the not-open label unless activated is set, 1 shows the upgrade label and
		// 2 the max-level label. Any other value leaves the text empty.
		switch(state2)
		{
		case 0:{
			str=activated?"":"未开启";
			break;
		}
		case 1:{
			str="升级";
			
			break;
		}
		case 2:{
			str="已满级";
			break;
		}
		}
		if(isFlagged()) {
			p.color = 16776960&0xffffff;
			p.graphics.setColor(p.color);
		} else {
			p.color = 16750080&0xffffff;
			p.graphics.setColor(p.color);
		}
		// status text is placed by the width of the longest status label
		p.drawString(str, width - GameScreen2.font.stringWidth("未开启"), tmpY, 0x14);
	}
}
