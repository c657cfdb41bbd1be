/*
 * Runs a two-tab item screen on the overlay canvas. Mode 0 shows the shared StorageWindow with a
 * 35-cell grid, and mode 1 shows three money amounts from GameData stats together with an
 * InventoryPanel. onEnter registers this object as an event handler and as the StorageWindow
 * listener, builds the tab bar and backdrop, then calls setMode(0). handleInput passes each
 * KeyEvent2 through a fixed priority chain and turns confirmed choices into item requests followed
 * by a progress menu. accept redraws the visible grid from stored item data and hides the progress
 * indicator, while mode, the three selection fields, popupMenu and menuActions carry state between
 * calls.
 */
package unnamed;

import java.util.Vector;

public final class InventoryScreen extends AbstractState implements ShortConsumer, InputHandler2 {

   /**
    * Labels for the item-panel popup menu. menuActions stores indices into this array, and
    * handleInput in mode 1 acts on indices 0 to 4. Picking index 5 only disables the menu.
    */
   public static final String[] bagActionNames = new String[]{"查看", "存入", "装备", "使用", "丢弃", "关闭"};
   /**
    * Labels for the StorageWindow popup menu. showWarehouseMenu maps rows 0 to 3 one to one,
    * handleInput in mode 0 acts on indices 0 to 2, and index 3 only disables the menu.
    */
   public static final String[] warehouseActionNames = new String[]{"查看", "取出", "丢弃", "关闭"};
   /**
    * 0 while the StorageWindow tab is built in panel, 1 while the money labels and InventoryPanel
    * tab are built. setMode writes it, and refreshTitle, handleInput and accept branch on it.
    */
   private byte mode;
   private ScrollPanel4 tabBar;
   private ScrollPanel2 panel;
   private InventoryPanel itemPanel;
   private TextCell titleLabel;
   private NumberInputDialog goldLabel;
   private NumberInputDialog silverLabel;
   private NumberInputDialog copperLabel;
   /**
    * Slot last returned by StorageWindow.handleInput while its focusMode is 0. A second hit on the
    * same slot is what triggers the 'B' item check in handleInput.
    */
   private byte bagSelectedSlot;
   /**
    * Slot last returned by itemPanel.handleInput while the panel's mode is 0. It works like
    * bagSelectedSlot, but the second hit sends message 28756 instead of calling sendClose.
    */
   private byte warehouseSelectedSlot;
   /**
    * Slot recorded for the other focus of either grid. A second hit on the same value enqueues a
    * raw event with value 256 instead of changing it.
    */
   private int selectedIndex;
   /**
    * Maps each popupMenu row to an index into bagActionNames or warehouseActionNames, depending on
    * which show method built the menu. handleInput switches on menuActions[row], not on the row
    * itself.
    */
   private byte[] menuActions;
   private ListMenu2 popupMenu;
   /**
    * Row of popupMenu last pointed at. A pointer hit on the row already stored here enqueues raw
    * event 256, and a hit on any other row only updates this value.
    */
   private byte popupSelection;


   /**
    * Leaves the screen by switching ConnectionManager to state 2, dropping panel, and handing
    * input back from the overlay canvas to the main canvas. This object is then removed from the
    * overlay's handlers so it stops receiving overlay events.
    */
   private void close() {
      ConnectionManager connection = ConnectionManager.getInstance();
      connection.setState((byte) 2);
      this.panel = null;
      GameUi.getInstance().getMainCanvas().setEnabled(true);
      GameUi.getInstance().getOverlayCanvas().setEnabled(false);
      Widget overlay = GameUi.getInstance().getOverlayCanvas();
      if(overlay.eventHandlers != null) {
         overlay.eventHandlers.removeElement(this);
      }

   }

   /**
    * Rebuilds panel for the given mode. Each case first removes every child of panel and selects
    * the matching tab, so that content from the other mode does not stay behind. Any other mode
    * value only stores the value.
    */
   private void setMode(byte mode) {
      this.mode = mode;
      switch(this.mode) {
      case 0: {
         this.panel.removeAllChildren();
         this.tabBar.select(0);
         this.selectedIndex = 0;
         if(StorageWindow.instance == null) {
            StorageWindow.instance = new StorageWindow();
         }

         // The window is given fixed 260 by 260 bounds at the origin before its grid is rebuilt.
         StorageWindow.instance.setBounds(0, 0, 260, 260);
         if(StorageWindow.instance == null) {
            StorageWindow.instance = new StorageWindow();
         }

         // Called with null before the window is added to panel further down in this case.
         StorageWindow.instance.detachParent((ScrollPanel2)null);
         if(StorageWindow.instance == null) {
            StorageWindow.instance = new StorageWindow();
         }

         StorageWindow storage = StorageWindow.instance;
         // The grid row sits 33 pixels below gridY.
         storage.rowY = storage.gridY + 33;
         // The grid and its bounds are created only the first time. Later calls reuse the same
         // CellBoard and only replace its cells.
         if(storage.warehouseGrid == null) {
            storage.warehouseGrid = new CellBoard(7, 5, 35, 28, 28);
            storage.warehouseGrid.setBounds(storage.gridX, storage.rowY, 224, 196);
         }

         // Old cells are dropped so that repeated mode switches do not stack 35 new cells onto the
         // previous ones.
         storage.warehouseGrid.removeAllChildren();
         ItemSlot[] slotArr = new ItemSlot[35];

         // slot keys have the form "<page>-<slot>"
         for(int i = 0; i < slotArr.length; ++i) {
            // With cursor 0 the keys run from "1-1" to "1-35". With cursor 2 the last key is
            // "3-35".
            StringBuffer key = (new StringBuffer()).append(storage.cursor + 1).append('-').append(i + 1);
            slotArr[i] = new ItemSlot(key.toString());
         }

         // Each slot is filled with the bagItems entry whose name equals the slot key. Slots
         // without a match stay empty, and with no bagItems every slot stays empty.
         if(storage.bagItems != null) {
            for(int i = 0; i < slotArr.length; ++i) {
               Item item = storage.bagItems.findByName(slotArr[i].getText());
               if(item != null) {
                  slotArr[i].setItem(item);
               }
            }
         }

         for(int i = 0; i < slotArr.length; ++i) {
            storage.warehouseGrid.addChild(slotArr[i]);
         }

         // Cells are laid out only after all 35 have been added, and listeners are set up only
         // after layout.
         storage.warehouseGrid.layoutCells(2, 2);

         for(int i = 0; i < slotArr.length; ++i) {
            slotArr[i].initListeners();
         }

         // Guards against attaching the reused grid to the window a second time.
         if(!storage.containsChild(storage.warehouseGrid)) {
            storage.addChild(storage.warehouseGrid);
         }

         storage.getChildren();
         ScrollPanel2 container = this.panel;
         if(StorageWindow.instance == null) {
            StorageWindow.instance = new StorageWindow();
         }

         container.addChild(StorageWindow.instance);
         this.refreshTitle();
         // Resets the item panel's left grid to slot 0 when the panel already exists from an
         // earlier mode 1 visit.
         if(this.itemPanel != null) {
            InventoryPanel inventory = this.itemPanel;
            inventory.leftGrid.selectIndex((byte)0);
            inventory.selectedIndex = 0;
         }

         // Selection in the StorageWindow bag grid starts at slot 0. The next lines check the item
         // in that slot.
         this.bagSelectedSlot = 0;
         if(StorageWindow.instance == null) {
            StorageWindow.instance = new StorageWindow();
         }

         StorageWindow bagStorage = StorageWindow.instance;
         byte slotIndex = this.bagSelectedSlot;
         ItemSlot itemSlot = (ItemSlot)bagStorage.bagGrid.getChild(slotIndex);
         // When the item in slot 0 has a name starting with 'B', the window's bag grid and cursor
         // are also reset to 0.
         if((itemSlot != null ? itemSlot.getItem() : null).getName().charAt(0) == 'B') {
            this.bagSelectedSlot = 0;
            if(StorageWindow.instance == null) {
               StorageWindow.instance = new StorageWindow();
            }

            StorageWindow resetStorage = StorageWindow.instance;
            resetStorage.bagGrid.selectIndex((byte)0);
            resetStorage.cursor = 0;
         }
         break;
      }
      case 1: {
         this.panel.removeAllChildren();
         this.tabBar.select(1);
         this.selectedIndex = 0;
         // One digit image is shared by all three number dialogs. They have the same 60 by 11 size
         // and differ only in position: (59,200), (59,221) and (174,221).
         ImageSource digits = GameUi.loadImage(null, "moneyNum");
         this.goldLabel = NumberInputDialog.create((byte)0, digits, 20, 0, 0, 0, 7, 11, 59, 200, 60, 11);
         this.silverLabel = NumberInputDialog.create((byte)0, digits, 20, 0, 0, 0, 7, 11, 59, 221, 60, 11);
         this.copperLabel = NumberInputDialog.create((byte)0, digits, 20, 0, 0, 0, 7, 11, 174, 221, 60, 11);
         this.goldLabel.setKeyHandler(GameUi2.createEmptyButton(6832695, 6832695));
         NumberInputDialog label = this.goldLabel;
         if(GameData.instance == null) {
            GameData.instance = new GameData();
         }

         // The three dialogs show GameData stats entries 8, 9 and 10 in that order.
         label.setValue(GameData.instance.stats[8]);
         this.panel.addChild(this.goldLabel);
         this.silverLabel.setKeyHandler(GameUi2.createEmptyButton(6832695, 6832695));
         label = this.silverLabel;
         if(GameData.instance == null) {
            GameData.instance = new GameData();
         }

         label.setValue(GameData.instance.stats[9]);
         this.panel.addChild(this.silverLabel);
         this.copperLabel.setKeyHandler(GameUi2.createEmptyButton(6832695, 6832695));
         label = this.copperLabel;
         if(GameData.instance == null) {
            GameData.instance = new GameData();
         }

         label.setValue(GameData.instance.stats[10]);
         this.panel.addChild(this.copperLabel);
         // Called once for each dialog, after its value has been set.
         this.goldLabel.notifyDependents(false);
         this.silverLabel.notifyDependents(false);
         this.copperLabel.notifyDependents(false);
         // The three captions are cut side by side from one image, at x 0, 34 and 68 with widths
         // 33, 33 and 48. Each is placed just left of its number: for example, 24 plus 33 ends at
         // 57, two pixels before the dialog at 59.
         ImageSource captions = ImageCache.getImage(null, "zi7");
         ImageItem goldCaption = new ImageItem(captions, 0, 0, 33, 19);
         ImageItem silverCaption = new ImageItem(captions, 34, 0, 33, 19);
         ImageItem copperCaption = new ImageItem(captions, 68, 0, 48, 19);
         goldCaption.setBounds(24, 196, 33, 19);
         silverCaption.setBounds(24, 217, 33, 19);
         copperCaption.setBounds(126, 217, 48, 19);
         // The captions are made non-selectable, so that only the dialogs and the item panel can
         // be selected.
         goldCaption.setSelectable(false);
         copperCaption.setSelectable(false);
         silverCaption.setSelectable(false);
         this.panel.addChild(goldCaption);
         this.panel.addChild(silverCaption);
         this.panel.addChild(copperCaption);
         // The item panel is created once at screen size and reused on later visits. The reused
         // panel is detached, then added again to the freshly cleared panel.
         if(this.itemPanel == null) {
            int width = GameScreen2.screenWidth;
            int height = GameScreen2.screenHeight;
            this.itemPanel = new InventoryPanel(20, 38, 0, 0, width, height);
         }

         this.itemPanel.detachParent((ScrollPanel2)null);
         this.itemPanel.getChildren();
         this.panel.addChild(this.itemPanel);
         this.refreshTitle();
         break;
      }
      default:
         break;
      }

   }

   /**
    * Creates a new title cell on each call and adds it to panel. Because both setMode cases clear
    * panel first, each mode ends up with a single title. The text's prefix is colour-tagged and
    * its wording depends on mode.
    */
   private void refreshTitle() {
      StringBuffer text = new StringBuffer();
      if(this.mode == 0) {
         text.append(RichTextLayout.colorTag(16776960, "*键")).append("整理仓库");
      } else {
         text.append(RichTextLayout.colorTag(16776960, "*键")).append("整理背包");
      }

      this.titleLabel = new TextCell(text.toString(), 20, true, (byte)1);
      this.titleLabel.setForegroundColor(3009752);
      this.titleLabel.setBackgroundColor(734778);
      // This width is replaced just below whenever it differs from seven Chinese character widths.
      // For example, with chineseWidth 12 the final width is 84.
      this.titleLabel.setWidth(GameScreen2.screenWidth - 30);
      this.titleLabel.setY(240);
      this.titleLabel.setX(15);
      Widget label = this.titleLabel;
      int width = GameScreen2.chineseWidth * 7;
      if(label.width != width) {
         label.setBounds(label.x, label.y, width, label.height);
      }

      label = this.titleLabel;
      // The height is forced to one font line.
      int height = GameScreen2.fontHeight;
      if(label.height != height) {
         label.setBounds(label.x, label.y, label.width, height);
      }

      TextCell cell = this.titleLabel;
      // With a positive colorIndex, the cell is given animOffset 3000 and slideX of half its
      // width, which is 42 for a width of 84.
      if(cell.colorIndex > 0) {
         cell.animOffset = 3000;
         cell.slideX = cell.width / 2;
      }

      this.titleLabel.slideStep = 2;
      this.panel.addChild(this.titleLabel);
   }

   /**
    * Drops the panel reference, so the next onEnter builds a fresh ScrollPanel2 instead of reusing
    * the old one.
    */
   @Override
   public final void onTick() {
      this.panel = null;
   }

   @Override
   public final void onExit() {}

   /**
    * Prepares the overlay for this screen. It closes any current overlay first, then registers
    * this object with the overlay canvas and with the cleared ContentScreen, and makes it the
    * StorageWindow listener. It then stacks the fixed layers and finally enters mode 0.
    */
   @Override
   public final void onEnter() {
      GameUi.getInstance().closeOverlay();
      Widget overlay = GameUi.getInstance().getOverlayCanvas();
      if(overlay.eventHandlers == null) {
         overlay.eventHandlers = new Vector();
      }

      overlay.eventHandlers.addElement(this);
      if(ContentScreen.instance == null) {
         ContentScreen.instance = new ContentScreen();
      }

      ContentScreen.instance.clearContent();
      if(ContentScreen.instance == null) {
         ContentScreen.instance = new ContentScreen();
      }

      Widget content = ContentScreen.instance;
      if(content.eventHandlers == null) {
         content.eventHandlers = new Vector();
      }

      content.eventHandlers.addElement(this);
      if(StorageWindow.instance == null) {
         StorageWindow.instance = new StorageWindow();
      }

      StorageWindow.instance.listener = this;
      if(this.tabBar == null) {
         ImageSource tabImages = ImageCache.getImage(null, "zi10");
         // The tab bar is built only once. Its x offset is half of screenWidth minus 98: for a
         // screen 240 wide, (240 - 98) >> 1 gives 71.
         this.tabBar = new ScrollPanel4(2, GameScreen2.screenWidth - 98 >> 1, 61, 4, GameScreen2.screenWidth - 98 >> 1, 4, 108, 17);
         this.tabBar.setBounds(0, 0, GameScreen2.screenWidth, 24);
         // The two items become tabs 0 and 1, which handleInput maps to modes 0 and 1.
         this.tabBar.addItem(tabImages, 360, 0, 29, 17, 360, 18, 29, 16, 40, 17, 17);
         this.tabBar.addItem(tabImages, 176, 0, 29, 17, 176, 18, 29, 16, 40, 17, 17);
         this.tabBar.setKeyHandler(GameUi2.getDefaultRenderer());
      }

      GameUi.getInstance().addToOverlay(this.tabBar);
      // The tab bar starts as the overlay's popup. handleInput compares the root popup with
      // tabBar, StorageWindow and itemPanel to decide where keys go.
      GameUi.getInstance().getOverlayCanvas().setPopup(this.tabBar);
      this.tabBar.select(0);

      // Layers are added in this order on every onEnter, and panel is added last.
      GameUi.getInstance().addToOverlay(GameUi2.getUiBackPanel());
      Widget background = new Widget();
      // The backdrop starts at y 66 and is 194 high, so it ends at y 260. It is screenWidth minus
      // 10 wide, which is 230 on a 240-wide screen.
      background.setBounds(5, 66, GameScreen2.screenWidth - 10, 194);
      background.setBackgroundColor(6832695);
      background.setSelectable(false);
      GameUi.getInstance().addToOverlay(background);
      GameUi.getInstance().addToOverlay(GameUi.getFontManager());
      GameUi.getInstance().addToOverlay(GameUi2.createMainPanel());
      GameUi.getInstance().addToOverlay(GameUi2.createAltPanel());
      // panel survives between visits until onTick or close sets it to null.
      if(this.panel == null) {
         this.panel = new ScrollPanel2();
         this.panel.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
      }

      GameUi.getInstance().addToOverlay(this.panel);
      this.setMode((byte)0);
   }

   /**
    * Handles each event through the first matching branch only. The order is: an open menu, the
    * main and alt panels, item detail, the popup menu, the tab bar, the title, a direct hit on the
    * current grid, and finally key routing based on the overlay popup.
    */
   @Override
   public final void handleInput(Widget source, KeyEvent2 event) {
      // While a game menu is showing, every event is consumed and nothing else runs.
      if(GameUi.menuShowing) {
         event.consume();
      } else if(GameUi2.mainPanel != null && event.hitsType10(GameUi2.mainPanel)) {
         KeyEvent2.enqueueRaw((byte)0, 2048);
         event.consume();
      } else if(GameUi2.altPanel != null && event.hitsType10(GameUi2.altPanel)) {
         KeyEvent2.enqueueRaw((byte)0, 4096);
         event.consume();
      } else if(GameUi2.detailOpen) {
         if(GameUi2.handleInput(event) == 1) {
            // Item detail is opened with tab 4 from mode 1 and tab 5 from mode 0. Here
            // selectedIndex 4 sends a take request for the item panel's right cell, and 5 sends a
            // put request for the StorageWindow's selected slot.
            if(GameUi2.selectedIndex == 4) {
               Item item = this.itemPanel.getRightCell().getItem();
               if(StorageWindow.instance == null) {
                  StorageWindow.instance = new StorageWindow();
               }

               StorageWindow storage = StorageWindow.instance;
               StorageWindow.sendTakeItem(item);
            } else if(GameUi2.selectedIndex == 5) {
               if(StorageWindow.instance == null) {
                  StorageWindow.instance = new StorageWindow();
               }

               Item item = StorageWindow.instance.getSelectedSlot().getItem();
               if(StorageWindow.instance == null) {
                  StorageWindow.instance = new StorageWindow();
               }

               StorageWindow storage = StorageWindow.instance;
               StorageWindow.sendPutItem(item);
            }

            GameUi2.closeItemDetail();
         }

         event.consume();
      } else if(this.popupMenu != null && this.popupMenu.isEnabled()) {
         if(event.hitsType10(this.popupMenu)) {
            int index = this.popupMenu.selectedIndex();
            if(index == this.popupSelection) {
               KeyEvent2.enqueueRaw((byte)0, 256);
            } else {
               this.popupSelection = (byte)index;
            }
         } else if(event.hasKeyMask(2)) {
            if(this.popupMenu.movePrevious()) {
               this.popupMenu.setIndex(0);
            }

            this.popupSelection = (byte)this.popupMenu.selectedIndex();
         } else if(event.hasKeyMask(64)) {
            if(this.popupMenu.moveNext()) {
               this.popupMenu.setIndex(this.menuActions.length - 1);
            }

            this.popupSelection = (byte)this.popupMenu.selectedIndex();
         } else if(event.hasKeyMask(2304)) {
            int index = this.popupMenu.selectedIndex();
            if(this.mode == 0) {
               if(StorageWindow.instance == null) {
                  StorageWindow.instance = new StorageWindow();
               }

               Item item = StorageWindow.instance.getSelectedSlot().getItem();
               switch(this.menuActions[index]) {
               case 0:
                  if(item != null) {
                     GameUi2.openItemDetail(item.getTooltip(), this);
                     GameUi2.setSelectedTab((byte)5);
                  }
                  break;
               case 1:
                  if(item != null) {
                     if(StorageWindow.instance == null) {
                        StorageWindow.instance = new StorageWindow();
                     }

                     StorageWindow storage = StorageWindow.instance;
                     StorageWindow.sendPutItem(item);
                  }
                  break;
               case 2:
                  if(item != null) {
                     if(StorageWindow.instance == null) {
                        StorageWindow.instance = new StorageWindow();
                     }

                     StorageWindow storage = StorageWindow.instance;
                     // Each request carries the current role index and a one-element key list
                     // holding the item's name.
                     RoleItemsBuilder builder = RoleItems.newBuilder();
                     builder.roleId = AccountService.selectedIndex;
                     builder.hasRoleId = true;
                     Vector keys = new Vector();
                     keys.addElement(item.getName());
                     if(!builder.hasItemKeys) {
                        builder.hasItemKeys = true;
                     }

                     builder.itemKeys = keys;
                     RoleItems request = new RoleItems(builder);
                     if(GameHub.packetSender == null) {
                        GameHub.packetSender = new PacketSender2();
                     }

                     PacketSender2 sender = GameHub.packetSender;
                     PacketDispatcher4.getInstance();
                     // After sending, the progress menu is requested. accept later calls
                     // hideProgress.
                     PacketDispatcher4.sendMessage((short)29196, request);
                     GameUi.getProgressMenu();
                  }
                  break;
               default:
                  break;
               }
            } else {
               // In this mode, action 1 sends a take request. Actions 2 to 4 each send the same
               // one-item RoleItems payload: action 2 through sendItemQuery, and actions 3 and 4
               // with messages 28688 and 28686.
               Item item = this.itemPanel.getRightCell().getItem();
               switch(this.menuActions[index]) {
               case 0:
                  if(item != null) {
                     GameUi2.openItemDetail(item.getTooltip(), this);
                     GameUi2.setSelectedTab((byte)4);
                  }
                  break;
               case 1: {
                  if(StorageWindow.instance == null) {
                     StorageWindow.instance = new StorageWindow();
                  }

                  StorageWindow storage = StorageWindow.instance;
                  StorageWindow.sendTakeItem(item);
                  break;
               }
               case 2:
                  if(item != null) {
                     RoleItemsBuilder builder = RoleItems.newBuilder();
                     builder.roleId = AccountService.selectedIndex;
                     builder.hasRoleId = true;
                     Vector keys = new Vector();
                     keys.addElement(item.getName());
                     if(!builder.hasItemKeys) {
                        builder.hasItemKeys = true;
                     }

                     builder.itemKeys = keys;
                     RoleItems request = new RoleItems(builder);
                     if(GameHub.packetSender == null) {
                        GameHub.packetSender = new PacketSender2();
                     }

                     PacketSender2 sender = GameHub.packetSender;
                     PacketSender2.sendItemQuery(AccountService.selectedIndex, request);
                     GameUi.getProgressMenu();
                  }
                  break;
               case 3:
                  if(item != null) {
                     RoleItemsBuilder builder = RoleItems.newBuilder();
                     builder.roleId = AccountService.selectedIndex;
                     builder.hasRoleId = true;
                     Vector keys = new Vector();
                     keys.addElement(item.getName());
                     if(!builder.hasItemKeys) {
                        builder.hasItemKeys = true;
                     }

                     builder.itemKeys = keys;
                     RoleItems request = new RoleItems(builder);
                     if(GameHub.packetSender == null) {
                        GameHub.packetSender = new PacketSender2();
                     }

                     PacketSender2 sender = GameHub.packetSender;
                     PacketDispatcher4.getInstance();
                     PacketDispatcher4.sendMessage((short)28688, request);
                     GameUi.getProgressMenu();
                  }
                  break;
               case 4:
                  if(item != null) {
                     RoleItemsBuilder builder = RoleItems.newBuilder();
                     builder.roleId = AccountService.selectedIndex;
                     builder.hasRoleId = true;
                     Vector keys = new Vector();
                     keys.addElement(item.getName());
                     if(!builder.hasItemKeys) {
                        builder.hasItemKeys = true;
                     }

                     builder.itemKeys = keys;
                     RoleItems request = new RoleItems(builder);
                     if(GameHub.packetSender == null) {
                        GameHub.packetSender = new PacketSender2();
                     }

                     PacketSender2 sender = GameHub.packetSender;
                     PacketDispatcher4.getInstance();
                     PacketDispatcher4.sendMessage((short)28686, request);
                     GameUi.getProgressMenu();
                  }
                  break;
               default:
                  break;
               }
            }

            // The menu is disabled after any confirmed row, including rows with no case. Event
            // 4096 disables it without running an action.
            this.popupMenu.setEnabled(false);
         } else if(event.hasKeyMask(4096)) {
            this.popupMenu.setEnabled(false);
         }

         event.consume();
      } else if(event.hitsType10(this.tabBar)) {
         this.warehouseSelectedSlot = 0;
         this.tabBar.onPointer(event);
         int tab = this.tabBar.selected;
         GameUi.getInstance().getOverlayCanvas().setPopup(this.tabBar);
         if(tab == 1) {
            this.setMode((byte)1);
            this.warehouseSelectedSlot = 0;
         } else if(tab == 0) {
            this.setMode((byte)0);
         }
      } else if(event.hitsType10(this.titleLabel)) {
         KeyEvent2.enqueueRaw((byte)0, 1024);
      } else if(this.mode == 1 && event.hitsType10(this.itemPanel)) {
         GameUi.getInstance().getOverlayCanvas().setPopup(this.itemPanel);
         int slot = this.itemPanel.handleInput(source, event);
         if(this.itemPanel.mode == 0) {
            if(this.warehouseSelectedSlot != slot) {
               this.warehouseSelectedSlot = (byte)slot;
            } else if(this.itemPanel.getLeftItem() != null && this.itemPanel.getLeftItem().getName().charAt(0) == 'B') {
               if(GameHub.packetSender == null) {
                  GameHub.packetSender = new PacketSender2();
               }

               PacketSender2 sender = GameHub.packetSender;
               PacketDispatcher4.getInstance();
               PacketDispatcher4.sendMessage((short)28756, null);
               GameUi.getProgressMenu();
            }
         } else if(this.selectedIndex != slot) {
            this.selectedIndex = slot;
         } else {
            KeyEvent2.enqueueRaw((byte)0, 256);
         }
      } else {
         // A direct hit on the StorageWindow is handled only in mode 0. In focusMode 1 with no
         // warehouse item, it switches to mode 1. In focusMode 0, a repeated hit on a 'B' bag item
         // calls sendClose.
         if(this.mode == 0) {
            if(StorageWindow.instance == null) {
               StorageWindow.instance = new StorageWindow();
            }

            if(event.hitsType10(StorageWindow.instance)) {
               Window overlay = GameUi.getInstance().getOverlayCanvas();
               if(StorageWindow.instance == null) {
                  StorageWindow.instance = new StorageWindow();
               }

               overlay.setPopup(StorageWindow.instance);
               if(StorageWindow.instance == null) {
                  StorageWindow.instance = new StorageWindow();
               }

               int slot = StorageWindow.instance.handleInput(source, event);
               if(StorageWindow.instance == null) {
                  StorageWindow.instance = new StorageWindow();
               }

               if(StorageWindow.instance.focusMode == 1) {
                  if(StorageWindow.instance == null) {
                     StorageWindow.instance = new StorageWindow();
                  }

                  if(StorageWindow.instance.getWarehouseItem() == null) {
                     this.setMode((byte)1);
                     return;
                  }
               }

               if(StorageWindow.instance == null) {
                  StorageWindow.instance = new StorageWindow();
               }

               if(StorageWindow.instance.focusMode == 0) {
                  if(this.bagSelectedSlot != slot) {
                     this.bagSelectedSlot = (byte)slot;
                     return;
                  }

                  if(StorageWindow.instance == null) {
                     StorageWindow.instance = new StorageWindow();
                  }

                  if(StorageWindow.instance.getBagItem() != null && StorageWindow.instance.getBagItem().getName().charAt(0) == 'B') {
                     if(StorageWindow.instance == null) {
                        StorageWindow.instance = new StorageWindow();
                     }

                     StorageWindow storage = StorageWindow.instance;
                     StorageWindow.sendClose();
                  }

                  return;
               }

               if(this.selectedIndex != slot) {
                  this.selectedIndex = slot;
                  return;
               }

               KeyEvent2.enqueueRaw((byte)0, 256);
               return;
            }
         }

         // Only events of type 0 reach the key handling below. Other unmatched events are left
         // unconsumed.
         if(event.getType() == 0) {
            if(event.hasKeyMask(4096)) {
               this.close();
            } else if(event.hasKeyMask(1024)) {
               if(this.mode == 1) {
                  if(GameHub.packetSender == null) {
                     GameHub.packetSender = new PacketSender2();
                  }

                  PacketSender2 sender = GameHub.packetSender;
                  PacketDispatcher4.getInstance();
                  PacketDispatcher4.sendMessage((short)28752, null);
                  GameUi.getProgressMenu();
               } else if(this.mode == 0) {
                  if(StorageWindow.instance == null) {
                     StorageWindow.instance = new StorageWindow();
                  }

                  StorageWindow storage = StorageWindow.instance;
                  if(GameHub.packetSender == null) {
                     GameHub.packetSender = new PacketSender2();
                  }

                  PacketSender2 sender = GameHub.packetSender;
                  PacketDispatcher4.getInstance();
                  PacketDispatcher4.sendMessage((short)29192, null);
                  GameUi.getProgressMenu();
               }
            } else {
               // Key routing depends on which widget is the overlay root's popup: the tab bar, the
               // StorageWindow or one of its ItemSlots in mode 0, or the item panel or one of its
               // ItemSlots in mode 1.
               Window root = this.tabBar.getRoot();
               Widget popup = root.getPopup();
               if(popup == this.tabBar) {
                  // On the tab bar, key 32 moves from tab 0 to tab 1 and key 4 moves back, each
                  // only from the opposite mode. Key 64 moves focus into the current mode's grid
                  // with selection reset to slot 0.
                  if(event.hasKeyMask(32)) {
                     if(this.mode == 0) {
                        this.tabBar.selectNext();
                        this.setMode((byte)1);
                     }
                  } else if(event.hasKeyMask(4)) {
                     if(this.mode == 1) {
                        this.tabBar.selectPrevious();
                        this.setMode((byte)0);
                     }
                  } else if(event.hasKeyMask(64)) {
                     if(this.mode == 0) {
                        if(StorageWindow.instance == null) {
                           StorageWindow.instance = new StorageWindow();
                        }

                        root.setPopup(StorageWindow.instance);
                        this.bagSelectedSlot = 0;
                        if(StorageWindow.instance == null) {
                           StorageWindow.instance = new StorageWindow();
                        }

                        StorageWindow storage = StorageWindow.instance;
                        byte slot = this.bagSelectedSlot;
                        storage.bagGrid.selectIndex((byte)slot);
                        storage.cursor = slot;
                        if(StorageWindow.instance == null) {
                           StorageWindow.instance = new StorageWindow();
                        }

                        StorageWindow.instance.setFocus((byte)0);
                     } else if(this.mode == 1) {
                        root.setPopup(this.itemPanel);
                        this.warehouseSelectedSlot = 0;
                        InventoryPanel inventory = this.itemPanel;
                        byte slot = this.warehouseSelectedSlot;
                        inventory.leftGrid.selectIndex((byte)slot);
                        inventory.selectedIndex = slot;
                        this.itemPanel.setMode((byte)0);
                     }
                  }
               } else if(this.mode == 0) {
                  if(StorageWindow.instance == null) {
                     StorageWindow.instance = new StorageWindow();
                  }

                  if(popup == StorageWindow.instance || popup instanceof ItemSlot) {
                     // Key 2 steps back. In focusMode 1 it hands the key to the window, and a
                     // return of -2 moves focus to 0. In focusMode 0 focus returns to the tab bar
                     // with the bag slot reset to 0.
                     if(event.hasKeyMask(2)) {
                        if(StorageWindow.instance == null) {
                           StorageWindow.instance = new StorageWindow();
                        }

                        if(StorageWindow.instance.focusMode == 1) {
                           if(StorageWindow.instance == null) {
                              StorageWindow.instance = new StorageWindow();
                           }

                           if(StorageWindow.instance.handleInput(source, event) == -2) {
                              if(StorageWindow.instance == null) {
                                 StorageWindow.instance = new StorageWindow();
                              }

                              StorageWindow.instance.setFocus((byte)0);
                           }
                        } else {
                           GameUi.getInstance().getOverlayCanvas().setPopup(this.tabBar);
                           this.bagSelectedSlot = 0;
                        }
                     } else if(event.hasKeyMask(64)) {
                        if(StorageWindow.instance == null) {
                           StorageWindow.instance = new StorageWindow();
                        }

                        StorageWindow.instance.handleInput(source, event);
                     } else if(event.hasKeyMask(4)) {
                        if(StorageWindow.instance == null) {
                           StorageWindow.instance = new StorageWindow();
                        }

                        if(StorageWindow.instance.focusMode == 0) {
                           if(StorageWindow.instance == null) {
                              StorageWindow.instance = new StorageWindow();
                           }

                           // Only positive slot numbers are recorded. A return of 0 or a negative
                           // value leaves the stored selection unchanged.
                           int slot = StorageWindow.instance.handleInput(source, event);
                           if(slot > 0) {
                              this.bagSelectedSlot = (byte)slot;
                           }
                        } else {
                           if(StorageWindow.instance == null) {
                              StorageWindow.instance = new StorageWindow();
                           }

                           int slot = StorageWindow.instance.handleInput(source, event);
                           if(slot > 0) {
                              this.selectedIndex = slot;
                           }
                        }
                     } else if(event.hasKeyMask(32)) {
                        if(StorageWindow.instance == null) {
                           StorageWindow.instance = new StorageWindow();
                        }

                        if(StorageWindow.instance.focusMode == 0) {
                           if(StorageWindow.instance == null) {
                              StorageWindow.instance = new StorageWindow();
                           }

                           int slot = StorageWindow.instance.handleInput(source, event);
                           if(slot > 0) {
                              this.bagSelectedSlot = (byte)slot;
                           }
                        } else {
                           if(StorageWindow.instance == null) {
                              StorageWindow.instance = new StorageWindow();
                           }

                           int slot = StorageWindow.instance.handleInput(source, event);
                           if(slot > 0) {
                              this.selectedIndex = slot;
                           }
                        }
                     } else if(event.hasKeyMask(2304) && popup instanceof ItemSlot) {
                        if(StorageWindow.instance == null) {
                           StorageWindow.instance = new StorageWindow();
                        }

                        if(StorageWindow.instance.focusMode == 1) {
                           if(StorageWindow.instance == null) {
                              StorageWindow.instance = new StorageWindow();
                           }

                           // With nothing to show in the warehouse focus, confirm switches to mode
                           // 1 and places focus on the item panel's left grid instead of opening a
                           // menu.
                           if(StorageWindow.instance.getWarehouseItem() == null) {
                              this.setMode((byte)1);
                              GameUi.getInstance().getOverlayCanvas().setPopup(this.itemPanel);
                              this.itemPanel.setMode((byte)0);
                           } else {
                              if(StorageWindow.instance == null) {
                                 StorageWindow.instance = new StorageWindow();
                              }

                              if(StorageWindow.instance.getSelectedSlot().getItem() != null) {
                                 this.showWarehouseMenu();
                              }
                           }
                        } else {
                           if(StorageWindow.instance == null) {
                              StorageWindow.instance = new StorageWindow();
                           }

                           if(StorageWindow.instance.focusMode == 0) {
                              if(StorageWindow.instance == null) {
                                 StorageWindow.instance = new StorageWindow();
                              }

                              Item item = StorageWindow.instance.getBagItem();
                              if(item != null && item.getName().charAt(0) == 'B') {
                                 if(StorageWindow.instance == null) {
                                    StorageWindow.instance = new StorageWindow();
                                 }

                                 StorageWindow storage = StorageWindow.instance;
                                 StorageWindow.sendClose();
                              }
                           }
                        }
                     }
                  }
               } else if(this.mode == 1 && (popup == this.itemPanel || popup instanceof ItemSlot)) {
                  // Mirrors the mode 0 routing above. The panel's mode 1 plays the part of
                  // focusMode 1, a -2 return drops back to panel mode 0, and in panel mode 0 key 2
                  // returns focus to the tab bar.
                  if(event.hasKeyMask(2)) {
                     if(this.itemPanel.mode == 1) {
                        if(this.itemPanel.handleInput(source, event) == -2) {
                           this.itemPanel.setMode((byte)0);
                        }
                     } else {
                        GameUi.getInstance().getOverlayCanvas().setPopup(this.tabBar);
                        this.warehouseSelectedSlot = 0;
                     }
                  } else if(event.hasKeyMask(64)) {
                     this.itemPanel.handleInput(source, event);
                  } else if(event.hasKeyMask(4)) {
                     if(this.itemPanel.mode == 0) {
                        int slot = this.itemPanel.handleInput(source, event);
                        if(slot > 0) {
                           this.warehouseSelectedSlot = (byte)slot;
                        }
                     } else {
                        int slot = this.itemPanel.handleInput(source, event);
                        if(slot > 0) {
                           this.selectedIndex = slot;
                        }
                     }
                  } else if(event.hasKeyMask(32)) {
                     if(this.itemPanel.mode == 0) {
                        int slot = this.itemPanel.handleInput(source, event);
                        if(slot > 0) {
                           this.warehouseSelectedSlot = (byte)slot;
                        }
                     } else {
                        int slot = this.itemPanel.handleInput(source, event);
                        if(slot > 0) {
                           this.selectedIndex = slot;
                        }
                     }
                  } else if(event.hasKeyMask(2304) && popup instanceof ItemSlot) {
                     if(this.itemPanel.mode == 1) {
                        if(this.itemPanel.getRightCell().getItem() != null) {
                           this.showBagMenu();
                        }
                     } else if(this.itemPanel.mode == 0) {
                        Item item = this.itemPanel.getLeftItem();
                        if(item != null && item.getName().charAt(0) == 'B') {
                           if(GameHub.packetSender == null) {
                              GameHub.packetSender = new PacketSender2();
                           }

                           PacketSender2 sender = GameHub.packetSender;
                           PacketDispatcher4.getInstance();
                           PacketDispatcher4.sendMessage((short)28756, null);
                           GameUi.getProgressMenu();
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Builds the StorageWindow popup with all four warehouse actions in order. The menu is placed
    * 16 pixels below the selected slot, using the parent's offset: a parent at (10,60) and a slot
    * at (40,28) give a menu at (50,104).
    */
   private void showWarehouseMenu() {
      if(StorageWindow.instance == null) {
         StorageWindow.instance = new StorageWindow();
      }

      ItemSlot slot = StorageWindow.instance.getSelectedSlot();
      if(slot != null) {
         this.menuActions = new byte[4];

         for(int i = 0; i < warehouseActionNames.length; ++i) {
            this.menuActions[i] = (byte)i;
         }

         String[] labels = new String[this.menuActions.length];

         for(int i = 0; i < labels.length; ++i) {
            labels[i] = warehouseActionNames[this.menuActions[i]];
         }

         int menuX = slot.getParent().x + slot.x;
         int boundsY = slot.getParent().y;
         this.popupMenu = DialogFactory.createListMenu(labels, null, menuX, slot.y + boundsY + 16, GameScreen2.fontHeight * 2, GameScreen2.fontHeight);
         Widget menu = this.popupMenu;
         if(menu.eventHandlers == null) {
            menu.eventHandlers = new Vector();
         }

         // Registering this object routes the menu's events into handleInput's popup branch.
         // popupSelection restarts at row 0 for each new menu.
         menu.eventHandlers.addElement(this);
         this.popupSelection = 0;
      }
   }

   /**
    * Builds the item-panel popup for the right cell's item. Rows 0 and 1 come first. Action 2 is
    * added when getMainType is below 18 and action 3 when the MIN_VALUE flag is set, and the last
    * two actions follow. For example, type 5 with the flag set gives [0,1,2,3,4,5], and type 20
    * without it gives [0,1,4,5].
    */
   private void showBagMenu() {
      ItemSlot slot = this.itemPanel.getRightCell();
      if(slot != null) {
         Item item = slot.getItem();
         Vector extraActions = new Vector(5, 1);
         if(item.getMainType() < 18) {
            extraActions.addElement(bagActionNames[2]);
         }

         if(item.hasFlag(Integer.MIN_VALUE)) {
            extraActions.addElement(bagActionNames[3]);
         }

         // Four fixed rows plus the optional ones, so the array holds between 4 and 6 entries.
         this.menuActions = new byte[extraActions.size() + 4];
         this.menuActions[0] = 0;
         this.menuActions[1] = 1;
         int count = extraActions.size();
         int next = 2;

         // the extra entries are the same string instances as in bagActionNames
         for(int i = 0; i < count; ++i) {
            String action = (String)extraActions.elementAt(i);

            for(int j = 1; j < bagActionNames.length; ++j) {
               if(action == bagActionNames[j]) {
                  this.menuActions[next] = (byte)j;
                  ++next;
                  break;
               }
            }
         }

         // With six labels these are indices 4 and 5, the two last entries of bagActionNames.
         this.menuActions[next] = (byte)(bagActionNames.length - 2);
         this.menuActions[next + 1] = (byte)(bagActionNames.length - 1);
         String[] labels = new String[this.menuActions.length];

         for(int i = 0; i < labels.length; ++i) {
            labels[i] = bagActionNames[this.menuActions[i]];
         }

         // Placed the same way as the warehouse menu: at the slot's position plus its parent's
         // offset, 16 pixels lower.
         int menuX = slot.getParent().x + slot.x;
         int boundsY = slot.getParent().y;
         this.popupMenu = DialogFactory.createListMenu(labels, null, menuX, slot.y + boundsY + 16, GameScreen2.fontHeight * 2, GameScreen2.fontHeight);
         Widget menu = this.popupMenu;
         if(menu.eventHandlers == null) {
            menu.eventHandlers = new Vector();
         }

         menu.eventHandlers.addElement(this);
         this.popupSelection = 0;
      }
   }

   @Override
   public final void onAction(Window window, int action, String text) {}

   /**
    * Redraws the grid of the current mode from stored item data and marks that area dirty. The
    * code argument is not read. Both modes end by hiding the progress indicator requested when
    * item messages were sent.
    */
   @Override
   public final void accept(short code) {
      if(this.mode == 0) {
         if(StorageWindow.instance == null) {
            StorageWindow.instance = new StorageWindow();
         }

         StorageWindow storage = StorageWindow.instance;
         if(StorageWindow.instance == null) {
            StorageWindow.instance = new StorageWindow();
         }

         // Each bag grid cell i receives warehouseSlots[i], so the bag grid needs at least as many
         // children as warehouseSlots has entries.
         Item[] items = StorageWindow.instance.warehouseSlots;

         for(int i = 0; i < items.length; ++i) {
            ItemSlot slot = (ItemSlot)storage.bagGrid.getChild(i);
            // Each cell is cleared before it is set, so a null entry leaves the cell empty.
            slot.setItem((Item)null);
            slot.setItem(items[i]);
         }

         if(StorageWindow.instance == null) {
            StorageWindow.instance = new StorageWindow();
         }

         StorageWindow.instance.refreshSlotStates();
         if(StorageWindow.instance == null) {
            StorageWindow.instance = new StorageWindow();
         }

         int x = StorageWindow.instance.x;
         if(StorageWindow.instance == null) {
            StorageWindow.instance = new StorageWindow();
         }

         int y = StorageWindow.instance.y;
         if(StorageWindow.instance == null) {
            StorageWindow.instance = new StorageWindow();
         }

         int width = StorageWindow.instance.width;
         if(StorageWindow.instance == null) {
            StorageWindow.instance = new StorageWindow();
         }

         // The dirty rectangle covers the whole StorageWindow: its x, y, width and getHeight().
         GameScreen2.addDirtyRect(x, y, width, StorageWindow.instance.getHeight());
      } else {
         InventoryPanel inventory = this.itemPanel;
         if(GameData.instance == null) {
            GameData.instance = new GameData();
         }

         // In mode 1 the left cells are filled from GameData's bag, and the right cells are
         // refreshed next.
         inventory.fillLeftCells(GameData.instance.bag);
         this.itemPanel.refreshRightCells();
         GameScreen2.addDirtyRect(this.itemPanel.x, this.itemPanel.y, this.itemPanel.width, this.itemPanel.getHeight());
      }

      GameUi.hideProgress();
   }

}
