/*
 * A 195 by 60 centred window listing NpcButton children and a back label, added to windowStack
 * when built and reached through the static instance. handleInput acts on the current popup: the
 * back label closes the window, key presses move between buttons or choose the NPC, and touches
 * choose it on the second tap. Every close path clears the children, drops hovered and disables
 * the window.
 */
package unnamed;

import java.util.Vector;

public final class NpcMenu2 extends Window implements InputHandler2 {
   static NpcMenu2 instance;
   MailInfo[] npcs;
   Widget hovered;
   Label backButton;

   NpcMenu2() {
      this.setName("NpcMenu");
      if(this.width != 195 || this.height != 60) {
         this.setBounds(this.x, this.y, 195, 60);
      }

      this.setCenter(GameScreen2.screenWidth >> 1, GameScreen2.screenHeight >> 1);
      this.backButton = new Label("返回", 3);
      this.backButton.textVisible = true;
      this.backButton.setForegroundColor(16777215);
      this.backButton.setBounds(this.width - 45, 33, 45, 22);
      FrameBorder border = GameUi2.createSideButtonB();
      border.setSize(this.backButton.width);
      this.backButton.setKeyHandler(border);
      if(windowStack == null) {
         windowStack = new Vector();
      }

      windowStack.addElement(this);
   }

   @Override
   public final void handleInput(Widget source, KeyEvent2 event) {
      Widget popup = this.getPopup();
      if(popup == this.backButton) {
         this.clearAll();
         this.hovered = null;
         this.setEnabled(false);
      } else {
         // Any popup other than the back label is cast to NpcButton, so only those two kinds may
         // become the popup.
         NpcButton button = (NpcButton)popup;
         int index = button.index;
         int count = this.childCount();
         if(event.isPressEvent()) {
            if(event.hasKeyMask(4096)) {
               this.clearAll();
               this.hovered = null;
               this.setEnabled(false);
            } else if(event.hasKeyMask(262146)) {
               // Moving up stops at 0 and moving down at childCount() − 2, one below the last
               // child index.
               if(index > 0) {
                  --index;
               }

               this.setPopup(this.getChild(index));
               this.hovered = this.getChild(index);
            } else if(event.hasKeyMask(16777280)) {
               if(index < count - 2) {
                  ++index;
               }

               this.setPopup(this.getChild(index));
               this.hovered = this.getChild(index);
            } else if(event.hasKeyMask(2099456)) {
               // Choosing an NPC disables the main canvas, hands the NPC to StateRouter, releases
               // its icon and switches the connection state after closing the menu.
               GameUi.getInstance().getMainCanvas().setEnabled(false);
               StateRouter.getInstance().setOwner(button.npc);
               ImageCache.releaseImage("npc/icon/" + button.npc.getType());
               this.hovered = null;
               this.clearAll();
               this.hovered = null;
               this.setEnabled(false);
               ConnectionManager.getInstance().setStateWithSub((byte)8, (byte)0, true);
            }
         } else if(event.hitsType10(button)) {
            // The first touch only records the button as hovered; a second touch on the same
            // button chooses it.
            if(this.hovered == button) {
               GameUi.getInstance().getMainCanvas().setEnabled(false);
               StateRouter.getInstance().setOwner(button.npc);
               button.onLoad();
               this.hovered = null;
               this.clearAll();
               this.hovered = null;
               this.setEnabled(false);
               ConnectionManager.getInstance().setStateWithSub((byte)8, (byte)0, true);
            } else {
               this.hovered = button;
            }
         }

      }
   }
}
