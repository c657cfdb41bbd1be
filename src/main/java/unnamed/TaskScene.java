/*
 * Shows the player's quest list as two tabs, each a tree of five category rows with quest items
 * under them, and turns touch and key input into actions on that tree. onEnter registers the scene
 * with the overlay canvas and the packet sender, builds the tab bar and panel, then calls
 * setMode(0). setMode rebuilds the current tab's tree from QuestManager on every call, including
 * when onValueChanged receives type 17679. Confirming on a quest opens an action menu whose choice
 * reaches onAction, which sends a QuestProgress request. exit and onTick drop the widget
 * references and the scene's link from the sender.
 */
package unnamed;

import java.util.Vector;

public final class TaskScene extends AbstractState implements ItemEventListener, InputHandler2 {
   /**
    * Current tab, 0 or 1; it picks which tree handleInput and onAction work on and which tree
    * setMode rebuilds on a refresh.
    */
   private byte mode;
   /**
    * Full-screen container that holds only the current tab's tree; setMode empties it before
    * adding the newly built one.
    */
   private ScrollPanel2 panel;
   /**
    * Tree for tab 0, rebuilt on each setMode(0) from countByState(0) and getTaskItems(0, ...).
    */
   private TreeMenu taskList;
   /**
    * Tree for tab 1, built the same way from quest state 1.
    */
   private TreeMenu secondTaskList;
   /**
    * Two-tab selector created on the first onEnter and reused afterwards, because neither exit nor
    * onTick clears it.
    */
   private ScrollPanel4 tabBar;
   /**
    * Cursor {selectedIndex, subIndex} of the tab-0 tree, saved by onAction after an abandon
    * request so the next setMode(0) can restore it; setMode clears it once read.
    */
   private byte[] savedCursor;
   /**
    * Category header labels; their count (five) sets the number of groups in both trees and the
    * length of rows.
    */
   public static final String[] categoryNames = new String[]{"剧情任务", "场景任务", "日常任务", "门派任务", "节日任务"};
   /**
    * Entries of the tab-0 action menu; onAction compares the chosen text with entries 0 and 1, and
    * any other entry only closes the menu.
    */
   public static final String[] actionNames = new String[]{"查看任务", "放弃任务", "返回"};
   /**
    * Tab-1 counterpart of savedCursor; setMode(1) reads and clears it, and selects (0, -1) when it
    * is null.
    */
   private byte[] savedCursorRestore;
   /**
    * Header rows of the most recently built tree; each row's count holds its 1-based category id,
    * which setMode then passes to getTaskItems.
    */
   private CountBadge[] rows;

   /**
    * Both cases run the same steps on different fields: quest state 0 or 1, taskList or
    * secondTaskList, savedCursor or savedCursorRestore.
    */
   private void setMode(byte newMode) {
      this.mode = newMode;
      this.panel.removeAllChildren();
      int visibleRows;
      switch(newMode) {
      case 0:
         this.taskList = new TreeMenu(categoryNames.length, GameScreen2.fontHeight + 4);
         // Number of whole rows that fit in 247 pixels; for example, fontHeight 12 gives rows of
         // 16, 247 / 16 = 15 rows, so the list is 240 high.
         visibleRows = 247 / (GameScreen2.fontHeight + 4);
         this.taskList.setBounds(7, 34, GameScreen2.screenWidth - 34, visibleRows * (GameScreen2.fontHeight + 4));
         if(QuestManager.instance == null) {
            QuestManager.instance = new QuestManager();
         }

         // Per-category quest counts for state 0, indexed by category position 0 to 4 and shown in
         // brackets in each header label.
         int[] counts = QuestManager.instance.countByState(0);
         this.rows = new CountBadge[categoryNames.length];

         int category;
         for(category = 0; category < categoryNames.length; ++category) {
            this.rows[category] = new CountBadge(categoryNames[category] + "(" + counts[category] + "个)", 20);
            this.rows[category].textVisible = true;
            this.rows[category].setOffsetX(30);
            this.rows[category].setForegroundColor(16630627);
            // Forces each header to fontHeight + 4, the same row height the tree was constructed
            // with.
            if(this.rows[category].height != GameScreen2.fontHeight + 4) {
               this.rows[category].setBounds(this.rows[category].x, this.rows[category].y, this.rows[category].width, GameScreen2.fontHeight + 4);
            }
            this.rows[category].setFlagged(false);
            // Category 0 gets id 1 and category 4 gets id 5; this id, not the loop index, is what
            // the second loop passes to getTaskItems.
            this.rows[category].count = category + 1;
            // Appends the header at the tree's current count, so after the loop count is 5 and
            // headers sit in category order.
            this.taskList.items[this.taskList.count] = this.rows[category];
            this.taskList.count++;
         }

         for(category = 0; category < categoryNames.length; ++category) {
            if(QuestManager.instance == null) {
               QuestManager.instance = new QuestManager();
            }

            // A null result leaves the group empty with hasBadge at 0.
            QuestItem[] items = QuestManager.instance.getTaskItems(0, this.rows[category].count);
            if(items != null) {
               for(int index = 0; index < items.length; ++index) {
                  items[index].textVisible = true;
                  if(items[index].height != GameScreen2.fontHeight + 4) {
                     items[index].setBounds(items[index].x, items[index].y, items[index].width, GameScreen2.fontHeight + 4);
                  }
                  // Each item is detached from its parent before it joins this freshly built
                  // tree's group vector.
                  items[index].detachParent((ScrollPanel2)null);
                  items[index].setFlagged(false);
                  items[index].setForegroundColor(65520);
                  this.taskList.children3[category].addElement(items[index]);
                  // hasBadge[category] goes up by one for each item added, so it ends equal to the
                  // group's item count.
                  ++this.taskList.hasBadge[category];
               }
            }
         }

         this.taskList.setKeyHandler(GameUi2.createEmptyButton(4663331, 4663331));
         this.taskList.setPointerHandler(GameUi2.createEmptyButton(2838666, 2838666));
         // With no saved cursor the first category is selected with sub-index -1, i.e. no child
         // row.
         if(this.savedCursor == null) {
            this.taskList.select(0, -1);
         } else {
            this.taskList.select(this.savedCursor[0], this.savedCursor[1]);
         }

         // Cleared so later rebuilds, such as switching tabs, start at the top again.
         this.savedCursor = null;
         this.panel.addChild(this.taskList);
         // The tree takes focus unless the tab bar holds it, so switching tabs from the tab bar
         // leaves focus on the tab bar.
         if(GameUi.getInstance().getOverlayCanvas().getPopup() != this.tabBar) {
            GameUi.getInstance().getOverlayCanvas().setPopup(this.taskList);
         }
         break;
      case 1:
         this.secondTaskList = new TreeMenu(categoryNames.length, GameScreen2.fontHeight + 4);
         // Same row-fitting arithmetic as tab 0.
         visibleRows = 247 / (GameScreen2.fontHeight + 4);
         this.secondTaskList.setBounds(7, 34, GameScreen2.screenWidth - 34, visibleRows * (GameScreen2.fontHeight + 4));
         if(QuestManager.instance == null) {
            QuestManager.instance = new QuestManager();
         }

         // Counts for quest state 1, used only in the tab-1 header labels.
         int[] secondCounts = QuestManager.instance.countByState(1);
         this.rows = new CountBadge[categoryNames.length];

         int secondCategory;
         for(secondCategory = 0; secondCategory < categoryNames.length; ++secondCategory) {
            this.rows[secondCategory] = new CountBadge(categoryNames[secondCategory] + "(" + secondCounts[secondCategory] + "个)", 20);
            this.rows[secondCategory].textVisible = true;
            this.rows[secondCategory].setOffsetX(30);
            this.rows[secondCategory].setForegroundColor(16630627);
            if(this.rows[secondCategory].height != GameScreen2.fontHeight + 4) {
               this.rows[secondCategory].setBounds(this.rows[secondCategory].x, this.rows[secondCategory].y, this.rows[secondCategory].width, GameScreen2.fontHeight + 4);
            }
            this.rows[secondCategory].setFlagged(false);
            this.rows[secondCategory].count = secondCategory + 1;
            this.secondTaskList.items[this.secondTaskList.count] = this.rows[secondCategory];
            this.secondTaskList.count++;
         }

         for(secondCategory = 0; secondCategory < categoryNames.length; ++secondCategory) {
            if(QuestManager.instance == null) {
               QuestManager.instance = new QuestManager();
            }

            QuestItem[] secondItems = QuestManager.instance.getTaskItems(1, this.rows[secondCategory].count);
            if(secondItems != null) {
               for(int index = 0; index < secondItems.length; ++index) {
                  secondItems[index].textVisible = true;
                  if(secondItems[index].height != GameScreen2.fontHeight + 4) {
                     secondItems[index].setBounds(secondItems[index].x, secondItems[index].y, secondItems[index].width, GameScreen2.fontHeight + 4);
                  }
                  secondItems[index].detachParent((ScrollPanel2)null);
                  secondItems[index].setFlagged(false);
                  secondItems[index].setForegroundColor(65520);
                  this.secondTaskList.children3[secondCategory].addElement(secondItems[index]);
                  ++this.secondTaskList.hasBadge[secondCategory];
               }
            }
         }

         this.secondTaskList.setKeyHandler(GameUi2.createEmptyButton(4663331, 4663331));
         this.secondTaskList.setPointerHandler(GameUi2.createEmptyButton(2838666, 2838666));
         // Restores a saved tab-1 cursor, or starts at the first category.
         if(this.savedCursorRestore == null) {
            this.secondTaskList.select(0, -1);
         } else {
            this.secondTaskList.select(this.savedCursorRestore[0], this.savedCursorRestore[1]);
         }

         this.savedCursorRestore = null;
         this.panel.addChild(this.secondTaskList);
         if(GameUi.getInstance().getOverlayCanvas().getPopup() != this.tabBar) {
            GameUi.getInstance().getOverlayCanvas().setPopup(this.secondTaskList);
         }
      }

   }

   /**
    * Leaves the scene: sets the connection manager state to 2, drops the trees and panel, clears
    * the sender's connection that onEnter set to this, gives input back to the main canvas and
    * unregisters this scene from the overlay.
    */
   private void exit() {
      ConnectionManager.getInstance().setState((byte)2);
      this.panel = null;
      this.taskList = null;
      this.secondTaskList = null;
      // The shared sender is created lazily here, as everywhere in this class that reads
      // rkInstance.
      if(GameHub.rkInstance == null) {
         GameHub.rkInstance = new PacketSender3();
      }

      GameHub.rkInstance.connection = null;
      GameUi.getInstance().getMainCanvas().setEnabled(true);
      GameUi.getInstance().getOverlayCanvas().setEnabled(false);
      Widget overlay = GameUi.getInstance().getOverlayCanvas();
      if(overlay.eventHandlers != null) {
         overlay.eventHandlers.removeElement(this);
      }
   }

   /**
    * Clears the same references as exit, but leaves canvas enabling and handler registration
    * unchanged.
    */
   @Override
   public final void onTick() {
      this.panel = null;
      this.taskList = null;
      this.secondTaskList = null;
      if(GameHub.rkInstance == null) {
         GameHub.rkInstance = new PacketSender3();
      }

      GameHub.rkInstance.connection = null;
   }

   @Override
   public final void onExit() {
   }

   /**
    * Call order matters: the handler and tab bar must be in place before setMode(0), whose focus
    * check compares against tabBar.
    */
   @Override
   public final void onEnter() {
      if(GameHub.rkInstance == null) {
         GameHub.rkInstance = new PacketSender3();
      }

      // Registers this scene as the sender's connection; exit and onTick set it back to null.
      GameHub.rkInstance.connection = this;
      // Earlier overlay widgets and handlers are cleared, so after the addElement below this scene
      // is the only registered handler.
      GameUi.getInstance().getOverlayCanvas().removeAllChildren();
      Widget overlay = GameUi.getInstance().getOverlayCanvas();
      if(overlay.eventHandlers != null) {
         overlay.eventHandlers.removeAllElements();
      }

      Widget canvas = GameUi.getInstance().getOverlayCanvas();
      if(canvas.eventHandlers == null) {
         canvas.eventHandlers = new Vector<>();
      }

      canvas.eventHandlers.addElement(this);
      if(this.tabBar == null) {
         ImageSource tabImage = ImageCache.getImage((String)null, "zi19");
         this.tabBar = new ScrollPanel4(2, 50, 90, 5, 50, 5, 150, 15);
         this.tabBar.setBounds(0, 0, GameScreen2.screenWidth, 24);
         // Two tabs cut from one image; handleInput maps tab 0 to setMode(0) and tab 1 to
         // setMode(1).
         this.tabBar.addItem(tabImage, 0, 0, 56, 16, 0, 18, 56, 16, 56, 16, 17);
         this.tabBar.addItem(tabImage, 57, 0, 57, 16, 57, 18, 57, 16, 57, 16, 17);
         this.tabBar.setKeyHandler(GameUi2.getDefaultRenderer());
      }

      // Each entry starts on tab 0 with focus on the tab bar, so setMode(0) below does not move
      // focus into the tree.
      this.tabBar.select(0);
      GameUi.getInstance().addToOverlay(this.tabBar);
      GameUi.getInstance().getOverlayCanvas().setPopup(this.tabBar);
      GameUi.getInstance().addToOverlay(GameUi2.getUiBackPanel());
      GameUi.getInstance().addToOverlay(GameUi2.createMainPanel());
      GameUi.getInstance().addToOverlay(GameUi2.createAltPanel());
      // New panel on every entry; setMode fills it with the current tree.
      this.panel = new ScrollPanel2();
      this.panel.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
      GameUi.getInstance().addToOverlay(this.panel);
      GameUi.getInstance().getOverlayCanvas().setEnabled(true);
      this.setMode((byte)0);
   }

   @Override
   public final void onValueChanged(AbstractMessage message, short type) {
      // Only type 17679 is acted on; the message itself is not read, since the tree is rebuilt
      // from QuestManager.
      switch(type) {
      case 17679:
         // task list changed on the server: rebuild the current tab
         this.setMode(this.mode);
         // Paired with GameUi.getProgressMenu in onAction's abandon branch.
         GameUi.hideProgress();
      default:
      }
   }

   @Override
   public final void handleInput(Widget source, KeyEvent2 event) {
      if(GameUi.menuShowing) {
         // While a menu is showing, every event is consumed here, so the tree and tabs stay
         // unchanged.
         event.consume();
      } else if(GameUi2.mainPanel != null && event.hitsType10(GameUi2.mainPanel)) {
         // A main-panel tap queues raw mask 2048, which lies inside 2304 (2048 + 256), the mask
         // the confirm branch below checks.
         KeyEvent2.enqueueRaw((byte)0, 2048);
      } else if(GameUi2.altPanel != null && event.hitsType10(GameUi2.altPanel)) {
         // A tap on the alt panel queues 4096, the mask both tab branches answer by calling exit.
         KeyEvent2.enqueueRaw((byte)0, 4096);
      } else {
         Widget focused;
         switch(this.mode) {
         case 0:
            // scroll bar area beside the list
            if(event.hitsType12At(source, this.taskList.x + this.taskList.width, this.taskList.y + ScrollPanel3.topCap.height, ScrollPanel3.headerPiece.width, this.taskList.getHeight() - ScrollPanel3.topCap.height * 2)) {
               ((Window)source).setPopup(this.taskList);
               // A touch on the scroll track between the two caps goes to the tree's handleEvents;
               // otherwise lastTouchY is reset to -1.
               this.taskList.handleEvents(event);
            } else if(this.taskList != null) {
               this.taskList.lastTouchY = -1;
            }

            // The bottom cap queues mask 64, which the branch below answers with selectNext; the
            // top cap queues mask 2, answered with selectPrev.
            if(event.hitsType10At(source, this.taskList.x + this.taskList.width, this.taskList.y + this.taskList.getHeight() - ScrollPanel3.topCap.height, ScrollPanel3.headerPiece.width, ScrollPanel3.topCap.height)) {
               this.taskList.getRoot().setPopup(this.taskList);
               KeyEvent2.enqueueRaw((byte)0, 64);
            } else if(event.hitsType10At(source, this.taskList.x + this.taskList.width, this.taskList.y, ScrollPanel3.headerPiece.width, ScrollPanel3.topCap.height)) {
               this.taskList.getRoot().setPopup(this.taskList);
               KeyEvent2.enqueueRaw((byte)0, 2);
            } else if(event.hitsType10(this.taskList)) {
               ((Window)source).setPopup(this.taskList);
               this.taskList.onTouch(event);
            } else if(event.hitsType10(this.tabBar)) {
               GameUi.getInstance().getOverlayCanvas().setPopup(this.tabBar);
               this.tabBar.onPointer(event);
               // A touch that leaves tab 1 selected queues mask 32; with the tab bar focused, that
               // branch selects tab 1 and calls setMode(1).
               if(this.tabBar.selected == 1) {
                  KeyEvent2.enqueueRaw((byte)0, 32);
               }
            } else if(event.hasKeyMask(2)) {
               if(((Window)source).getPopup() == this.taskList) {
                  TreeMenu list = this.taskList;
                  // Only element 0 of this temporary cursor is read, which is selectedIndex as a
                  // byte; on the first category with inGroup set, mask 2 moves focus up to the tab
                  // bar.
                  if((new byte[]{(byte)list.selectedIndex, list.subIndex})[0] == 0) {
                     if(this.taskList.inGroup) {
                        GameUi.getInstance().getOverlayCanvas().setPopup(this.tabBar);
                     } else {
                        this.taskList.selectPrev();
                     }
                  } else {
                     this.taskList.selectPrev();
                  }
               }
            } else if(event.hasKeyMask(64)) {
               focused = ((Window)source).getPopup();
               if(focused == this.taskList) {
                  this.taskList.selectNext();
               } else if(focused == this.tabBar) {
                  GameUi.getInstance().getOverlayCanvas().setPopup(this.taskList);
                  this.taskList.select(0, -1);
               }
            } else if(event.hasKeyMask(4)) {
               if(((Window)source).getPopup() == this.taskList) {
                  // In tab 0, mask 4 only collapses the tree; with the tab bar focused it does
                  // nothing.
                  this.taskList.collapse();
               }
            } else if(event.hasKeyMask(32)) {
               focused = ((Window)source).getPopup();
               if(focused == this.taskList) {
                  this.taskList.tryExpand();
               } else if(focused == this.tabBar) {
                  this.tabBar.select(1);
                  // Rebuilds for tab 1; focus stays on the tab bar because of setMode's popup
                  // check.
                  this.setMode((byte)1);
               }
            } else if(event.hasKeyMask(2304)) {
               if(((Window)source).getPopup() == this.taskList) {
                  // When inGroup is set the selection is treated as a category, so confirm toggles
                  // its expansion; otherwise the three-entry action menu opens with this scene as
                  // listener and the choice arrives in onAction.
                  if(this.taskList.inGroup) {
                     TreeMenu list = this.taskList;
                     byte[] cursor = new byte[]{(byte)list.selectedIndex, list.subIndex};
                     if(!this.taskList.expanded[cursor[0]]) {
                        this.taskList.select(cursor[0], -1);
                        this.taskList.setExpanded(cursor[0], true);
                     } else {
                        this.taskList.select(cursor[0], -1);
                        this.taskList.setExpanded(cursor[0], false);
                     }

                     // Marks the whole list area for redraw, since expanding or collapsing changes
                     // every row below the category.
                     GameScreen2.addDirtyRect(this.taskList.x, this.taskList.y, this.taskList.width, this.taskList.height);
                  } else {
                     DialogFactory.createSimpleMenu(actionNames, this);
                  }
               }
            } else if(event.hasKeyMask(4096)) {
               this.exit();
            }
            break;
         case 1:
            if(event.hitsType12At(source, this.secondTaskList.x + this.secondTaskList.width, this.secondTaskList.y + ScrollPanel3.topCap.height, ScrollPanel3.headerPiece.width, this.secondTaskList.getHeight() - ScrollPanel3.topCap.height * 2)) {
               ((Window)source).setPopup(this.secondTaskList);
               this.secondTaskList.handleEvents(event);
            } else if(this.secondTaskList != null) {
               this.secondTaskList.lastTouchY = -1;
            }

            if(event.hitsType10At(source, this.secondTaskList.x + this.secondTaskList.width, this.secondTaskList.y + this.secondTaskList.getHeight() - ScrollPanel3.topCap.height, ScrollPanel3.headerPiece.width, ScrollPanel3.topCap.height)) {
               this.secondTaskList.getRoot().setPopup(this.secondTaskList);
               KeyEvent2.enqueueRaw((byte)0, 64);
            } else if(event.hitsType10At(source, this.secondTaskList.x + this.secondTaskList.width, this.secondTaskList.y, ScrollPanel3.headerPiece.width, ScrollPanel3.topCap.height)) {
               this.secondTaskList.getRoot().setPopup(this.secondTaskList);
               KeyEvent2.enqueueRaw((byte)0, 2);
            } else if(event.hitsType10(this.secondTaskList)) {
               ((Window)source).setPopup(this.secondTaskList);
               this.secondTaskList.onTouch(event);
            } else if(event.hitsType10(this.tabBar)) {
               GameUi.getInstance().getOverlayCanvas().setPopup(this.tabBar);
               this.tabBar.onPointer(event);
               if(this.tabBar.selected == 0) {
                  // A touch that leaves tab 0 selected queues mask 4, which from the tab bar
                  // selects tab 0 and calls setMode(0).
                  KeyEvent2.enqueueRaw((byte)0, 4);
               }
            } else if(event.hasKeyMask(2)) {
               if(((Window)source).getPopup() == this.secondTaskList) {
                  TreeMenu list = this.secondTaskList;
                  if((new byte[]{(byte)list.selectedIndex, list.subIndex})[0] == 0) {
                     if(this.secondTaskList.inGroup) {
                        GameUi.getInstance().getOverlayCanvas().setPopup(this.tabBar);
                     } else {
                        this.secondTaskList.selectPrev();
                     }
                  } else {
                     this.secondTaskList.selectPrev();
                  }
               }
            } else if(event.hasKeyMask(64)) {
               focused = ((Window)source).getPopup();
               if(focused == this.secondTaskList) {
                  this.secondTaskList.selectNext();
               } else if(focused == this.tabBar) {
                  GameUi.getInstance().getOverlayCanvas().setPopup(this.secondTaskList);
                  this.secondTaskList.select(0, -1);
               }
            } else if(event.hasKeyMask(4)) {
               focused = ((Window)source).getPopup();
               if(focused == this.secondTaskList) {
                  this.secondTaskList.collapse();
               } else if(focused == this.tabBar) {
                  this.tabBar.select(0);
                  this.setMode((byte)0);
               }
            } else if(event.hasKeyMask(32)) {
               if(((Window)source).getPopup() == this.secondTaskList) {
                  // In tab 1, mask 32 only expands the tree; it never switches tabs.
                  this.secondTaskList.tryExpand();
               }
            } else if(event.hasKeyMask(2304)) {
               if(((Window)source).getPopup() == this.secondTaskList) {
                  if(this.secondTaskList.inGroup) {
                     TreeMenu list = this.secondTaskList;
                     byte[] cursor = new byte[]{(byte)list.selectedIndex, list.subIndex};
                     if(!this.secondTaskList.expanded[cursor[0]]) {
                        this.secondTaskList.select(cursor[0], -1);
                        this.secondTaskList.setExpanded(cursor[0], true);
                     } else {
                        this.secondTaskList.select(cursor[0], -1);
                        this.secondTaskList.setExpanded(cursor[0], false);
                     }

                     GameScreen2.addDirtyRect(this.secondTaskList.x, this.secondTaskList.y, this.secondTaskList.width, this.secondTaskList.height);
                  } else {
                     // This menu has no actionNames[1] entry, so onAction's abandon branch is
                     // never reached from tab 1.
                     DialogFactory.createSimpleMenu(new String[]{"查看任务", "返回"}, this);
                  }
               }
            } else if(event.hasKeyMask(4096)) {
               this.exit();
            }
         }

         // Every event that reaches the mode switch is consumed, including those no branch
         // matched.
         event.consume();
      }
   }

   /**
    * Builds a QuestProgress request from the item's questId and progress, setting both has-flags
    * so both fields are sent, and sends it through sendKeyedCommand with key 1.
    */
   private static void openTask(QuestItem item) {
      QuestProgressBuilder builder = QuestProgress.newBuilder();
      builder.questID = item.questId;
      builder.hasQuestID = true;
      builder.npcId = item.progress;
      builder.hasNpcId = true;
      QuestProgress request = new QuestProgress(builder);
      if(GameHub.rkInstance == null) {
         GameHub.rkInstance = new PacketSender3();
      }

      PacketSender3 sender = GameHub.rkInstance;
      PacketSender3.sendKeyedCommand(request, (short)1);
   }

   @Override
   public final void onAction(Window menu, int index, String action) {
      if(actionNames[0].equals(action)) {
         QuestItem selected;
         if(this.mode == 1) {
            TreeMenu list = this.secondTaskList;
            selected = (QuestItem)list.getSelectedItem();
            openTask(selected);
         } else {
            TreeMenu list = this.taskList;
            selected = (QuestItem)list.getSelectedItem();
            openTask(selected);
         }
      } else if(actionNames[1].equals(action)) {
         // Reads taskList regardless of mode; only the tab-0 menu offers this entry.
         QuestItem item = (QuestItem)this.taskList.getSelectedItem();
         QuestProgressBuilder builder = QuestProgress.newBuilder();
         builder.questID = item.questId;
         builder.hasQuestID = true;
         builder.npcId = item.progress;
         builder.hasNpcId = true;
         QuestProgress request = new QuestProgress(builder);
         if(GameHub.rkInstance == null) {
            GameHub.rkInstance = new PacketSender3();
         }

         PacketSender3 sender = GameHub.rkInstance;
         PacketSender3.sendCommand(request);
         GameUi.getProgressMenu();
         if(this.mode == 0) {
            TreeMenu list = this.taskList;
            // Saved after the request is sent; setMode(0) restores and clears it on the next
            // rebuild.
            this.savedCursor = new byte[]{(byte)list.selectedIndex, list.subIndex};
         }
      }

      // Every choice, including the last entry, closes the menu.
      menu.setEnabled(false);
   }
}
