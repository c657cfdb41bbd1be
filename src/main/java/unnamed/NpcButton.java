/*
 * Draws one NPC as a fixed 195 by 60 button for NpcMenu2: a 56 by 60 frame with the NPC's icon, a
 * name panel whose colors show whether the menu's popup is this button, and status flags. The flag
 * sheet and frame are static and built once for all buttons; onLoad releases the per-type icon
 * from the cache.
 */
package unnamed;

public final class NpcButton extends Widget {
   public static ImageSource flagIcon;
   public static FrameBorder frame;
   MailInfo npc;
   private ImageSource icon;
   int index;
   private ImageSource nameImage;

   public NpcButton(MailInfo npc, int index) {
      this.npc = npc;
      if(this.icon == null) {
         this.icon = ImageCache.getImage("npc/icon", npc.getType());
      }

      // An NPC type with no icon of its own falls back to the shared default image.
      if(this.icon == null) {
         this.icon = ImageCache.getImage("npc/icon", "define");
      }

      this.index = index;
      if(this.width != 195 || this.height != 60) {
         this.setBounds(this.x, this.y, 195, 60);
      }

      if(flagIcon == null) {
         flagIcon = ImageCache.getImage("npc/icon", "fuhao");
      }

      if(frame == null) {
         frame = GameUi2.createIconButtonE();
         frame.backgroundColor = 4663331;
         frame.setSizeTiles(56, 60);
      }

      this.nameImage = ImageCache.getImage("menuname/npc", npc.getDescription());
   }

   @Override
   public final void onLoad() {
      ImageCache.releaseImage("npc/icon/" + this.npc.getType());
   }

   @Override
   public final void render(Painter painter) {
      frame.drawTiledFrame(painter, 0, 0, 56, 60);
      painter.drawImageAligned(this.icon, 28, 57, 33);
      int nameWidth = this.width - 58;
      if(NpcMenu2.instance == null) {
         NpcMenu2.instance = new NpcMenu2();
      }

      // The highlighted colors mark this button as the one NpcMenu2's keys and touches act on.
      if(NpcMenu2.instance.getPopup() == this) {
         painter.color = 0x2c508a & 0xffffff;
         painter.graphics.setColor(painter.color);
         painter.fillRect(58, 2, nameWidth, 32);
         painter.color = 0x447cd6 & 0xffffff;
         painter.graphics.setColor(painter.color);
         painter.graphics.drawRect(59 + painter.originX, painter.originY + 3, nameWidth - 3, 29);
         painter.drawImageAligned(this.nameImage, 63, 18, 6);
      } else {
         painter.color = 0x684236 & 0xffffff;
         painter.graphics.setColor(painter.color);
         painter.fillRect(58, 2, nameWidth, 32);
         painter.color = 0xffb064 & 0xffffff;
         painter.graphics.setColor(painter.color);
         painter.graphics.drawRect(59 + painter.originX, painter.originY + 3, nameWidth - 3, 29);
         painter.drawImageAligned(this.nameImage, 63, 18, 6);
      }

      // Flags are laid right to left from width − 5 in 10-pixel steps, 190 then 180 for the
      // 195-wide button; the reward flag appears only without attachments, so at most two show.
      int flagX = this.width - 5;
      if(!this.npc.hasAttachments() && this.npc.hasRewards()) {
         painter.drawRegion(flagIcon, 18, 0, 9, 14, flagX, 18, 10);
         flagX -= 10;
      }

      if(this.npc.hasItems()) {
         painter.drawRegion(flagIcon, 0, 0, 9, 14, flagX, 18, 10);
         flagX -= 10;
      }

      if(this.npc.hasAttachments()) {
         painter.drawRegion(flagIcon, 9, 0, 9, 14, flagX, 18, 10);
      }

   }
}
