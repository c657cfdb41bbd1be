/*
 * Represents one skill as a list cell that also carries the attribute thresholds and use count
 * deciding whether it can be taken. refreshAvailability compares three entries of
 * GameData.instance.stats against those thresholds and sets highlighted. For a positive ownerType
 * it also checks the count of the item with that id. render draws an active or inactive toggle
 * icon, a bordered skill icon, the name (scrolling while flagged and too wide) and the count. When
 * highlighted, it also draws a marker cut from the frame image using the shared rectangle that
 * setHighlighted creates.
 */
package unnamed;

public final class SkillSlot extends BoardCell {
   public int skillLevel;
   int iconId;
   public int ownerType;
   public String description;
   public int count;
   public String tooltip;
   String upGradeDesc;
   public boolean active;
   public int usageCount;
   public int minStrength;
   public int minDexterity;
   public int minWisdom;
   public int minVitality;
   /**
    * Shared by every slot. It is built once by the first setHighlighted(true) and read by render
    * whenever highlighted is set.
    */
   private static Rect2 frame;
   /**
    * Horizontal shift of the scrolling name in pixels. It is reset to 0 whenever render runs on an
    * unflagged slot.
    */
   private int scrollOffset;
   /**
    * Width of the one-line window the name is clipped to, and the restart point of the scroll.
    */
   public int barWidth = 80;
   public boolean highlighted = false;

   public SkillSlot(String name) {
      super(name);
      setName(name);
   }

   public final String getName() {
      return getText();
   }

   /**
    * Copies the name, level, icon, owner type, texts, count and highlight. active, usage count,
    * thresholds, scroll offset and bar width keep their defaults in the copy.
    */
   @Override
   public final SkillSlot clone() {
      var clone = new SkillSlot(getName2());
      clone.skillLevel = skillLevel;
      clone.iconId = iconId;
      clone.ownerType = ownerType;
      clone.description = description;
      clone.count = count;
      clone.tooltip = tooltip;
      clone.upGradeDesc = upGradeDesc;
      clone.highlighted = highlighted;
      return clone;
   }

   @Override
   public final void paintAt(Painter g1, int x2, int y2) {
      // Subtraction binds tighter than the shift, so this is (height - fontHeight) / 2: a 30-pixel
      // row with a 14-pixel font gives y2 + 8.
      int offY = y2 + (height - GameScreen2.fontHeight >> 1);
      int radioWidth = this.width - 20;
      int roundHeight = this.height;
      g1.graphics.setClip(17 + g1.originX, g1.originY + y2, radioWidth, roundHeight);
      g1.color = 0xfdbd58;
      g1.graphics.setColor(g1.color);

      GameUi.drawOutlinedTextDefault(g1, getName2(), 4, 18, offY, 0xFDBD58, 0x083944);

      {
         int x = 0;
         int y = 0;

         g1.graphics.setClip(g1.originX + x, g1.originY + y, GameScreen2.screenWidth, GameScreen2.screenHeight);
      }
   }

   @Override
   public final void render(Painter g1) {
      int iconX = x + 5;
      // A 30-pixel row places the 13-pixel toggle icon at (30 - 13) / 2 + 3 = 11.
      int iconY2 = (height - 13) / 2 + 3;
      int rectW = 20;
      int rectH = 20;
      ImageSource tubiaoImg = ImageCache.getImage(null, "tubiao2");
      // Both states come from the same image: the active state uses the 13 by 13 cell at source x
      // 14, and the inactive state the one at x 0.
      if(active) {
         g1.drawRegion(tubiaoImg, 14, 0, 13, 13, iconX, iconY2, 4 | 16);
      } else {
         g1.drawRegion(tubiaoImg, 0, 0, 13, 13, iconX, iconY2, 4 | 16);
      }
      iconX += 17;
      iconY2 = (height - 13) / 2;
      g1.graphics.setClip(g1.originX + iconX, g1.originY + iconY2, rectW, rectH);
      g1.color = 0x7aaf;
      g1.graphics.setColor(g1.color);
      g1.graphics.drawRect(g1.originX + iconX, g1.originY + iconY2, rectW, rectH);
      g1.color = 0x05cac9;
      g1.graphics.setColor(g1.color);
      g1.graphics.drawRect(1 + iconX + g1.originX, iconY2 + 1 + g1.originY, rectW - 2, rectH - 2);
      g1.graphics.setClip(2 + iconX + g1.originX, iconY2 + 2 + g1.originY, rectW - 4, rectH - 4);
      ImageSource skillimg = ImageCache.getImage("skill/icon", iconId);
      if(skillimg == null) {
         skillimg = ImageCache.getImage("item/icon", "itemnone");
      }
      g1.drawImage(skillimg, iconX + 2, iconY2 + 2);


      // The name starts 5 pixels past the right edge of the 20-pixel icon box.
      iconX += 5 + rectW;
      int radioWidth = this.width - 20;
      int roundHeight = this.height;
      g1.graphics.setClip(g1.originX + iconX, g1.originY + 0, radioWidth, roundHeight);
      if(isFlagged()) {
         g1.color = 0x2b508a;
         g1.graphics.setColor(g1.color);
         g1.fillRect(iconX, 0 + 3, width - 50, roundHeight - 3);
      }
      g1.color = 0xfdbd58;
      g1.graphics.setColor(g1.color);

      int offY = (height - GameScreen2.font.getHeight()) / 2;
      {
         // The clip narrows to a one-line window barWidth wide, so the shifted name shows only
         // inside the bar.
         g1.graphics.setClip(iconX + 1 + g1.originX, g1.originY + offY, barWidth, GameScreen2.fontHeight);

         // Scroll the name when it is wider than the bar
         if(isFlagged()) {
            int len = GameScreen2.font.stringWidth(getName2());
            // The prefix drawn for owner type 0 counts toward the width that decides whether to
            // scroll.
            if(ownerType == 0) {
               len += GameScreen2.font.stringWidth("(主)");
            }
            // Each render of a flagged slot moves the name 2 pixels left; once it is wholly past
            // the left edge it restarts at the bar's right edge. With len 100 and barWidth 80, the
            // offset runs 0, -2, ..., -100, -102, then jumps to 80.
            if(len > barWidth) {
               scrollOffset -= 2;
               if(scrollOffset < -len) {
                  scrollOffset = barWidth;
               }
               iconX += scrollOffset;
            }
         } else {
            scrollOffset = 0;
         }

         if(ownerType == 0) {
            // Owner type 0 shows a prefix before the name, and the name is shifted right by the
            // prefix's width.
            g1.drawString("(主)", iconX + 1, offY, 20);
            iconX += GameScreen2.font.stringWidth("(主)");
         }

         GameUi.drawOutlinedTextDefault(g1, getName2(), 4, iconX + 1, offY, 0xFDBD58, 0x083944);
         {
            int x = 0;
            int y = 0;

            g1.graphics.setClip(g1.originX + x, g1.originY + y, GameScreen2.screenWidth, GameScreen2.screenHeight);
         }
      }

      int iconY = offY;
      int b2;
      if(highlighted) {
         // A highlighted slot leaves 45 more pixels on the right for the marker: with width 200
         // the count goes at 135 instead of 180.
         b2 = width - 65;
      } else {
         b2 = width - 20;
      }

      if(active) {
         // An active slot shifts the count 15 pixels right, so 180 becomes 195.
         ++b2;
         b2 += 14;
         GameUi.drawOutlinedText(g1, "" + count, 4, b2, iconY, 0xFDBD58, 0x083944, 17);
      } else {
         GameUi.drawOutlinedText(g1, "" + count, 4, b2, iconY, 0xFDBD58, 0x083944, 17);
      }

      if(highlighted) {
         int x2 = width - 20;
         int y2 = (height) / 2;

         // The marker sits at x width - 20, the column an unhighlighted count would use, at half
         // the row height.
         g1.drawRegion(GameUi2.getFrameImage(), frame.x, frame.y, frame.width, frame.height, x2, y2, 3);
      }

      GameScreen2.addDirtyRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
   }

   public final void setHighlighted(boolean v) {
      this.highlighted = v;
      // Only the first switch to true creates the shared rectangle. Later calls reuse it, and
      // setting false leaves it in place.
      if(this.highlighted && frame == null) {
         frame = new Rect2(99, 125, 9, 12);
      }
   }

   /**
    * Sets highlighted when the hero's attributes meet this slot's requirements.
    */
   public final void refreshAvailability() {
      if(GameData.instance == null) {
         GameData.instance = new GameData();
      }
      // Stats entries 5, 8 and 4 are compared with minStrength, minDexterity and minWisdom
      // respectively.
      int currentStrength = GameData.instance.stats[5];
      if(GameData.instance == null) {
         GameData.instance = new GameData();
      }
      int currentDexterity = GameData.instance.stats[8];
      if(GameData.instance == null) {
         GameData.instance = new GameData();
      }
      int currentWisdom = GameData.instance.stats[4];

      if(ownerType > 0) {
         if(GameData.instance == null) {
            GameData.instance = new GameData();
         }
         // A positive ownerType doubles as an item id: the count of that item held by GameData's
         // renderer must reach minVitality.
         int vitality = GameData.instance.renderer.findItemById(ownerType).count;
         // All thresholds are inclusive, so wisdom 10 meets minWisdom 10. usageCount must also
         // stay below 999.
         if(currentWisdom >= minWisdom && currentStrength >= minStrength && currentDexterity >= minDexterity && vitality >= minVitality && usageCount < 999) {
            highlighted = true;
         } else {
            highlighted = false;
         }
      } else {
         if(currentWisdom >= minWisdom && currentStrength >= minStrength && currentDexterity >= minDexterity && usageCount < 999) {
            highlighted = true;
         } else {
            highlighted = false;
         }
      }
   }
}
