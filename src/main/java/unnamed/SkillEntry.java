/*
 * Represents one skill as a list cell. parseAll builds it from a SkillInfo4 message, copying the
 * scalar fields and the paired use-type and use-value vectors into effectIds and effectValues.
 * Both painting methods draw the icon from getIcon2, which falls back to a placeholder when the
 * skill icon is missing. paintAt draws a bordered icon and the name at a given vertical offset,
 * then restores a full-screen clip. render draws a double border, a background when the cell is
 * flagged, the name and the level.
 */
package unnamed;

public final class SkillEntry extends BoardCell {
   public int skillId;
   int iconId;
   public byte minLevel;
   public byte maxLevel;
   public byte rank;
   int cooldown;
   public byte level;
   public byte rangeType;
   public String name4;
   public byte[] effectIds;
   public int[] effectValues;
   public int usability;
   private byte element;
   private String tooltipText;

   public SkillEntry(String name) {
      super(name);
      setName(name);
   }

   public final String getName() {
      return getText();
   }

   /**
    * Returns a single entry, or null after printing the stack trace if decoding or any cast fails.
    */
   public static SkillEntry parseAll(byte[] data) {
      try {
         SkillInfo4 skillInfo4 = SkillInfo4.parseFrom(data);
         var entry = new SkillEntry(skillInfo4.getSkillName());
         entry.skillId = skillInfo4.getSkillID();
         entry.iconId = skillInfo4.getIconID();

         // The byte casts keep only the low 8 bits, so 300 is stored as 44.
         entry.level = (byte)skillInfo4.getLevel();
         entry.rangeType = (byte)skillInfo4.getNeedSkillTreeLevel();
         entry.minLevel = (byte)skillInfo4.getSkillType();
         entry.maxLevel = (byte)skillInfo4.getSkillDest();
         entry.rank = (byte)skillInfo4.getAssignCount();
         entry.element = (byte)skillInfo4.getRandomCount();
         entry.cooldown = skillInfo4.getSkillTreeID();
         entry.name4 = skillInfo4.getSkillDesc();
         entry.tooltipText = skillInfo4.getNextLevelDesc();
         // effectIds and effectValues stay null when there are no use types. getUseValue must be
         // at least as long as getUseType; otherwise the loop throws and the whole entry becomes
         // null.
         if((skillInfo4.getUseType() != null) && skillInfo4.getUseType().size() > 0) {
            int size = skillInfo4.getUseType().size();
            if(size > 0) {
               entry.effectIds = new byte[size];
               entry.effectValues = new int[size];
               for(int j = 0; j < size; j++) {
                  entry.effectIds[j] = (byte)((Integer)skillInfo4.getUseType().elementAt(j)).intValue();
                  entry.effectValues[j] = ((Integer)skillInfo4.getUseValue().elementAt(j)).intValue();
               }
            }
         }
         return entry;
      } catch(Exception e) {
         e.printStackTrace();
      }
      return null;
   }

   public final ImageSource getIcon2() {
      // The key is "skill/icon/" plus the id, for example "skill/icon/15". A null result falls
      // back to the generic "itemnone" item icon.
      ImageSource img = ImageCache.getImage(null, "skill/icon/" + iconId);
      if(img == null) {
         img = ImageCache.getImage("item/icon", "itemnone");
      }
      return img;
   }

   @Override
   public final void paintAt(Painter g1, int x2, int y2) {
      int iconX = 39;
      int iconY = 0;
      // Centres the 20-pixel icon box vertically: a 30-pixel row gives (30 - 20) >> 1 = 5.
      int offY = (height - 20) >> 1;
      iconY = y2 + offY;
      g1.graphics.setClip(g1.originX + iconX, g1.originY + iconY, 20, 20);
      g1.drawImage(getIcon2(), iconX + 1, iconY + 1);
      g1.color = 0x7aaf;
      g1.graphics.setColor(g1.color);
      // A width and height of 19 make the outline cover exactly the 20-pixel box that the clip
      // allows.
      g1.graphics.drawRect(iconX + g1.originX, iconY + g1.originY, 20 - 1, 20 - 1);

      iconX = 64;
      int radioWidth = 120;
      int roundHeight = this.height;
      // The name column is clipped to 120 pixels starting at x 64, so longer names are cut off.
      g1.graphics.setClip(g1.originX + iconX, g1.originY + y2, radioWidth, roundHeight);
      g1.color = 0xffff;
      g1.graphics.setColor(g1.color);

      // Centres the text line: a 30-pixel row with a 14-pixel font gives 8.
      offY = (height - GameScreen2.fontHeight) / 2;
      g1.drawString(getName2(), iconX + 4, y2 + offY, 20);

      {
         int x = 0;
         int y = 0;

         // Restores a full-screen clip so drawing after this cell is not confined to the name
         // column.
         g1.graphics.setClip(g1.originX + x, g1.originY + y, GameScreen2.screenWidth, GameScreen2.screenHeight);
      }
   }

   @Override
   public final void render(Painter g1) {
      int iconX = 35;
      // Vertical placement uses 16 rather than the 20-pixel box size, so a 30-pixel row gives 7.
      int iconY = (this.height - 16) / 2;
      int rectW = 20;
      int rectH = 20;

      g1.graphics.setClip(g1.originX + iconX, g1.originY + iconY, rectW, rectH);
      g1.color = 0x7aaf;
      g1.graphics.setColor(g1.color);
      g1.graphics.drawRect(iconX + g1.originX, iconY + g1.originY, rectW, rectH);
      g1.color = 0x05cac9;
      g1.graphics.setColor(g1.color);
      g1.graphics.drawRect(1 + iconX + g1.originX, iconY + 1 + g1.originY, rectW - 2, rectH - 2);
      // Narrows the clip to the 16 by 16 interior so the icon cannot overdraw either outline.
      g1.graphics.setClip(2 + iconX + g1.originX, iconY + 2 + g1.originY, rectW - 4, rectH - 4);

      iconX += 2;
      g1.drawImage(getIcon2(), iconX, iconY + 2);


      // iconX is 37 after the earlier shift, so the name column starts at 55.
      iconX += 18;
      int radioWidth = 140;
      int roundHeight = this.height;
      g1.graphics.setClip(g1.originX + iconX, g1.originY + 0, radioWidth, roundHeight);
      // Flagged cells get a filled background starting 3 pixels below the top of the row.
      if(isFlagged()) {
         g1.color = 0x2b508a;
         g1.graphics.setColor(g1.color);
         g1.fillRect(iconX, 0 + 3, radioWidth, roundHeight - 3);
      }
      g1.color = 0xffff;
      g1.graphics.setColor(g1.color);

      int offY = (height - GameScreen2.font.getHeight()) / 2;
      {
         g1.drawString(getName2(), iconX + 4, offY, 20);
      }

      int ix2 = 170;
      g1.color = 0xffff;
      g1.graphics.setColor(g1.color);

      // The name-column clip from x 55 to 195 still applies, so the level drawn at x 170 lands
      // inside it.
      g1.drawString("" + level, ix2, offY, 17);
   }

}
