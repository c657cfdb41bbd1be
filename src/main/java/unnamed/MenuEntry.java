/*
 * Holds one ListMenu row whose type chooses its colors, badges and action; the shared badge and
 * digit sheets load on first construction, and loadIcon picks the image folder by type, so type
 * must be set before calling it.
 */
package unnamed;

public final class MenuEntry {
   static ImageSource typeIcon;
   static ImageSource levelIcon;
   public byte type;
   ImageSource icon;
   public int targetId;
   int index;
   String label;
   int value;
   MailInfo npc;
   int scrollOffset;
   private String name;

   public MenuEntry() {
      if(typeIcon == null) {
         typeIcon = ImageCache.getImage((String)null, "tubiao1");
      }

      if(levelIcon == null) {
         levelIcon = ImageCache.getImage((String)null, "lvnum");
      }

   }

   public final void loadIcon(String iconName) {
      this.name = iconName;
      switch(this.type) {
      case 0:
         this.icon = GameUi.loadImage("map", this.name);
         break;
      case 1:
         this.icon = GameUi.loadImage("menuname/npc", this.name);
         break;
      case 2:
         this.icon = ImageCache.getImage("menuname/monster", this.name);
      }

   }
}
