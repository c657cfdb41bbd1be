/*
 * Models one guild as a board row. fromPacket copies a GuildInfo message into fields, sub-parses
 * the skill list and the member record, and returns null on any failure. applyPacket stores the
 * result in the static current field and updates the connection state. render draws the list row,
 * and buildPanel lays out a detail screen of labelled values and the announcement text.
 */
package unnamed;

public final class Sect extends BoardCell {
   public static final String[] titleNames = new String[]{"盟主", "副盟主", "长老", "精英", "帮众"};
   private int id;
   private String name2;
   private byte level;
   private short maxMembers;
   private String announcement;
   private short memberCount;
   private String leaderName;
   private boolean open;
   private byte rank;
   private int fund;
   private int score;
   private int flags;
   /**
    * Built from the guild's skill list, one UpgradeLabel per entry; it stays null when the message
    * has no skill list.
    */
   private UpgradeLabel[] members;
   private Headquarters headquarters;
   public static Sect current;

   public static void applyPacket(AbstractMessage message) {
      // fromPacket may return null, so current can become null while the connection state is still
      // updated.
      current = fromPacket((GuildInfo)message);
      ConnectionManager.getInstance().setStateWithSub((byte)3, (byte)5, true);
   }

   private Sect(String text) {
      super(text);
   }

   public static Sect fromPacket(GuildInfo guild) {
      Sect sect;
      try {
         // The guild name is passed to the BoardCell constructor, which render reads back through
         // getText. name2 holds the same string for buildPanel.
         sect = new Sect(guild.getGuildName());
         sect.id = guild.getGuildId();
         sect.name2 = guild.getGuildName();
         sect.level = (byte)guild.getLevel();
         sect.maxMembers = (short)guild.getLvMaxCount();
         sect.memberCount = (short)guild.getCurGuildMemberCount();
         sect.announcement = guild.getNotice();
         sect.leaderName = guild.getMasterName();
         sect.open = guild.isMax();
         sect.rank = (byte)guild.getMoneyType();
         sect.fund = guild.getMoneyValue();
         sect.score = guild.getSpendMoneyValue();
         sect.flags = guild.getHaveXiuwei();
         if (guild.getSkills() != null) {
            int skillCount = guild.getSkills().size();
            sect.members = new UpgradeLabel[skillCount];

            for(int i = 0; i < skillCount; ++i) {
               ByteString entry = (ByteString)guild.getSkills().elementAt(i);
               // Each skill entry is a ByteString re-parsed by UpgradeLabel.parse; a throw here
               // discards the whole Sect.
               sect.members[i] = UpgradeLabel.parse(entry.toByteArray());
            }
         }

         if (guild.getGuildMember() != null) {
            // A single member record becomes the headquarters; Headquarters.fromBytes returns null
            // on a bad record instead of throwing.
            sect.headquarters = Headquarters.fromBytes(guild.getGuildMember().toByteArray());
         }
      } catch (Exception e) {
         e.printStackTrace();
         sect = null;
      }

      return sect;
   }

   public final short getMemberCount() {
      return this.memberCount;
   }

   public final int getScore() {
      return this.score;
   }

   public final int getId() {
      return this.id;
   }

   public final byte getLevel() {
      return this.level;
   }

   public final String getName3() {
      return this.name2;
   }

   public final String getAnnouncement() {
      return this.announcement;
   }

   public final boolean isOpen() {
      return this.open;
   }

   public final String getLeaderName() {
      return this.leaderName;
   }

   public final short getMaxMembers() {
      return this.maxMembers;
   }

   public final Headquarters getHeadquarters() {
      return this.headquarters;
   }

   public final UpgradeLabel[] getMembers() {
      return this.members;
   }

   public final int getFund() {
      return this.fund;
   }

   @Override
   public final void render(Painter painter) {
      if (this.isFlagged()) {
         painter.color = 2838666 & 16777215;
         painter.graphics.setColor(painter.color);
         painter.fillRect(10, 0, this.width - 10, this.height - 1);
      }

      painter.color = '\uffff' & 16777215;
      painter.graphics.setColor(painter.color);
      // Centers one text line in the row: with height 30 and fontHeight 16 this gives (30 - 16) /
      // 2 = 7.
      int textY = (this.height - GameScreen2.fontHeight) / 2;
      painter.drawString(this.getText(), 43, textY, 17);
      painter.color = 16761385 & 16777215;
      painter.graphics.setColor(painter.color);
      painter.drawString(this.leaderName, 140, textY, 17);
      painter.color = this.foregroundColor & 16777215;
      painter.graphics.setColor(painter.color);
      painter.drawString(String.valueOf(this.level), this.width - 12, textY, 24);
   }

   /**
    * Stacks label rows from y=40, each one fontHeight lower, with an extra 5 px before the
    * announcement. With fontHeight 16: name 40, level 56, leader 72, members 88, announcement
    * title 109, box 125. Values start at valueX, the width of the first title plus 14.
    */
   public final ScrollPanel2 buildPanel() {
      ScrollPanel2 panel = new ScrollPanel2();
      panel.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
      Label nameTitle = new Label("仙盟名称:");
      nameTitle.setForegroundColor(3009752);
      nameTitle.textVisible = true;
      nameTitle.setBounds(14, 40, GameScreen2.font.stringWidth(nameTitle.getText()), GameScreen2.fontHeight);
      panel.addChild(nameTitle);
      Label nameValue = new Label(this.name2);
      nameValue.setForegroundColor(12123904);
      nameValue.textVisible = true;
      int valueX = GameScreen2.font.stringWidth(nameTitle.getText()) + 14;
      // Only the name value is shifted 3 px past valueX; the other values start exactly at valueX.
      nameValue.setBounds(valueX + 3, 40, GameScreen2.font.stringWidth(this.name2), GameScreen2.fontHeight);
      panel.addChild(nameValue);
      int levelY = GameScreen2.fontHeight + 40;
      Label levelTitle = new Label("仙盟等级:");
      levelTitle.setForegroundColor(3009752);
      levelTitle.textVisible = true;
      levelTitle.setBounds(14, levelY, GameScreen2.font.stringWidth(levelTitle.getText()), GameScreen2.fontHeight);
      panel.addChild(levelTitle);
      Label levelValue = new Label("" + (int)this.level);
      levelValue.setForegroundColor(16777215);
      levelValue.textVisible = true;
      levelValue.setBounds(valueX, levelY, GameScreen2.font.stringWidth(levelValue.getText()), GameScreen2.fontHeight);
      panel.addChild(levelValue);
      int leaderY = levelY + GameScreen2.fontHeight;
      Label leaderTitle = new Label("现任盟主:");
      leaderTitle.setForegroundColor(3009752);
      leaderTitle.textVisible = true;
      leaderTitle.setBounds(14, leaderY, GameScreen2.font.stringWidth(leaderTitle.getText()), GameScreen2.fontHeight);
      panel.addChild(leaderTitle);
      Label leaderValue = new Label(this.leaderName);
      leaderValue.setForegroundColor(12123904);
      leaderValue.textVisible = true;
      leaderValue.setBounds(valueX, leaderY, GameScreen2.font.stringWidth(leaderValue.getText()), GameScreen2.fontHeight);
      panel.addChild(leaderValue);
      int memberY = leaderY + GameScreen2.fontHeight;
      Label memberTitle = new Label("仙盟成员:");
      memberTitle.setForegroundColor(3009752);
      memberTitle.textVisible = true;
      memberTitle.setBounds(14, memberY, GameScreen2.font.stringWidth(memberTitle.getText()), GameScreen2.fontHeight);
      panel.addChild(memberTitle);
      // Shown as "current/max", for example 12/30.
      Label memberValue = new Label((int)this.memberCount + "/" + (int)this.maxMembers);
      memberValue.setForegroundColor(16777215);
      memberValue.textVisible = true;
      memberValue.setBounds(valueX, memberY, GameScreen2.font.stringWidth(memberValue.getText()), GameScreen2.fontHeight);
      panel.addChild(memberValue);
      int noticeY = GameScreen2.fontHeight + 5 + memberY;
      Label noticeTitle = new Label("仙盟公告:");
      noticeTitle.setForegroundColor(16761385);
      noticeTitle.textVisible = true;
      noticeTitle.setBounds(14, noticeY, GameScreen2.font.stringWidth(noticeTitle.getText()), GameScreen2.fontHeight);
      panel.addChild(noticeTitle);
      int boxY = noticeY + GameScreen2.fontHeight;
      Widget noticeBox = new Widget();
      // The 70 px box is added even without an announcement, so the panel layout is the same in
      // both cases.
      noticeBox.setBounds(14, boxY, GameScreen2.screenWidth - 28, 70);
      noticeBox.setBackgroundColor(4663331);
      panel.addChild(noticeBox);
      if (this.announcement != null) {
         TextCell notice = new TextCell(this.announcement, 20, true, (byte)0);
         notice.setBounds(17, boxY + 5, GameScreen2.screenWidth - 34, 62);
         notice.setForegroundColor(16777215);
         notice.setWidth(GameScreen2.screenWidth - 48);
         // After setWidth, the width is compared with screenWidth - 30 and re-applied through
         // setBounds if it differs; the height is likewise forced back to 62 below.
         int textWidth = GameScreen2.screenWidth - 30;
         if (notice.width != textWidth) {
            notice.setBounds(notice.x, notice.y, textWidth, notice.height);
         }

         notice.setX(17);
         // boxY is bumped by 5, so setY receives the same boxY + 5 used in the first setBounds.
         boxY += 5;
         notice.setY(boxY);
         if (notice.height != 62) {
            notice.setBounds(notice.x, notice.y, notice.width, 62);
         }

         notice.slideStep = 2;
         panel.addChild(notice);
      }

      return panel;
   }
}
