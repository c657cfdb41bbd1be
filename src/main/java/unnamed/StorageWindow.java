/*
 * Shows a row of three warehouse tabs (bagGrid) above a 35-cell grid (warehouseGrid) listing the
 * selected warehouse's contents, and exchanges item data with the server. onValueChanged fills
 * warehouseSlots and bagItems from RoleItems responses. Item names starting with "A" become tabs,
 * indexed by the digits after "A-", and all others go to the bag list. getChildren builds the tab
 * row from warehouseSlots, and refreshSlotStates fills the grid for the tab at cursor by matching
 * bag item names of the form "tab-cell", both 1-based. handleInput and setFocus move the cursor
 * and the single flagged cell between the two grids. warehouseGrid and bagItems must be set before
 * either runs, since both are dereferenced without checks.
 */
package unnamed;

import java.util.Vector;

/**
 * Storage / warehouse panel
 */
public final class StorageWindow extends ScrollPanel2 implements ItemEventListener {
   public static StorageWindow instance;

   // Warehouse tab items (indices 0-2)
   public Item[] warehouseSlots = new Item[3];

   // Grid widgets for display
   public CellBoard warehouseGrid;  // 35 cells of the selected warehouse
   /**
    * 3 columns by 1 row of 28-pixel cells, so the 84-pixel width is 3 x 28.
    */
   public CellBoard bagGrid;        // row of 3 warehouse tabs

   // Selected warehouse tab
   public int cursor;

   // Item list for bag
   public ItemList bagItems;

   // Focus: 0 = bagGrid, 1 = warehouseGrid
   public byte focusMode;

   // Currently focused widget
   private Widget focusedWidget;

   /**
    * Receives every modifyCode after onValueChanged has handled it, including codes the switch
    * ignores.
    */
   public ShortConsumer listener;

   public int rowY;
   public int gridX = 20;
   public int gridY = 38;

   public void getChildren() {
      rowY = gridY;

      // Warehouse tab row (3x1)
      if(bagGrid == null) {
         // Created only on the first call; later calls reuse the grid and just rebuild its cells.
         bagGrid = new CellBoard(3, 1, 3, 28, 28);
         bagGrid.setBounds(gridX, rowY, 84, 28);
      }
      bagGrid.removeAllChildren();
      var slotDisplays = new ItemSlot[3];
      {
         var slots = warehouseSlots;
         for(var i = 0; i < 3; ++i) {
            // Assign name based on current warehouse index
            int indexValue = i;
            String namePrefix = "A";
            // String plus char plus int concatenates as text, giving "A-0", "A-1" and "A-2"
            // whatever the tab holds.
            String slotName = namePrefix + '-' + indexValue;
            slotDisplays[i] = new ItemSlot(slotName);
            // Any stored item is shown here, including a locked placeholder named "B-i". The
            // second loop only re-applies items whose name matches the display name.
            if(slots[i] != null) {
               slotDisplays[i].setItem(slots[i]);
            }
            bagGrid.addChild(slotDisplays[i]);
         }
         // Re-assign items whose name matches the slot name
         for(var i = 0; i < slots.length; ++i) {
            var slot = slots[i];
            if(slot != null) {
               if(slot.getName().equals(slotDisplays[i].getName2())) {
                  slotDisplays[i].setItem(slot);
               }
            }
         }
      }
      bagGrid.layoutCells(2, 2);

      for(var i = 0; i < slotDisplays.length; ++i) {
         slotDisplays[i].initListeners();
      }

      // Keeps the tab row from being added twice when getChildren runs again.
      if(!containsChild(bagGrid)) {
         addChild(bagGrid);
      }


   }

   /**
    * Refresh display
    */
   public final void refreshSlotStates() {
      // The tab at cursor must hold an item with a non-empty name, or this throws.
      ItemSlot slot3 = (ItemSlot)bagGrid.getChild(cursor);
      // Only tabs whose item name starts with 'A' are open; a placeholder such as "B-1" disables
      // all 35 cells.
      if(slot3.getItem().getName().charAt(0) != 'A') {
         for(int i = 0; i < 35; i++) {
            ((ItemSlot)warehouseGrid.getChild(i)).setEnabled(false);
         }
      } else {
         // Enable and rename all slots in warehouse grid
         for(int i = 0; i < 35; i++) {
            ItemSlot slot = (ItemSlot)warehouseGrid.getChild(i);
            // Set name by cursor
            slot.setEnabled(true);
            // Clearing first keeps a cell with no matching bag item from showing the previous
            // tab's item.
            slot.setItem(null);
            // Names are 1-based, so cursor 0 and cell index 4 give "1-5".
            slot.setName((cursor + 1) + "-" + (i + 1));
         }
         // Set items by matching names from bag
         for(int i = 0; i < 35; i++) {
            ItemSlot slot2 = (ItemSlot)warehouseGrid.getChild(i);
            // Bag items whose names follow the tab-cell pattern land in their cell; other bag
            // items stay only in the list.
            Item bagItem = bagItems.findByName(slot2.getName2());
            if(bagItem != null) {
               slot2.setItem(bagItem);
            }
         }
      }

   }

   /**
    * Returns -2 when nothing applies and a tab or cell index after a move. Returns -1 when the
    * Down key hands focus to the grid, and passes 262146, 256 or 4096 to the caller unchanged.
    */
   public final int handleInput(Widget action, KeyEvent2 event) {

      int result = -2;

      // Pointer hits choose the focus first, so the branches below already treat the tapped grid
      // as focused.
      if(event.hitsType10(bagGrid)) {
         setFocus((byte)0);
      } else if(event.hitsType10(warehouseGrid)) {
         setFocus((byte)1);
      }

      // Warehouse tab row has focus
      if(((focusedWidget == bagGrid))) {
         if(event.hitsType10(bagGrid)) {
            ((BoardCell)bagGrid.getChild(bagGrid.cursorX + bagGrid.cursorY * bagGrid.columns)).setFlagged(false);
            // The old tab is unflagged before the tapped one is selected and flagged, keeping
            // exactly one tab flagged.
            var slot3 = (ItemSlot)bagGrid.findTarget(event);
            bagGrid.setSelected(slot3);
            slot3.setFlagged(true);
            // cursorX + cursorY * columns is the child index; in this single-row grid it equals
            // cursorX.
            cursor = bagGrid.cursorX + bagGrid.cursorY * bagGrid.columns;
            refreshSlotStates();
            result = cursor;
         } else if(event.hasKeyMask(4)) {
            // Left: move selection in tab row
            if(cursor > 0) {
               bagGrid.moveLeft();
               cursor = bagGrid.cursorX + bagGrid.cursorY * bagGrid.columns;
               refreshSlotStates();
            }
            result = cursor;
         } else if(event.hasKeyMask(32)) {
            // Right: move selection in tab row
            if(cursor < bagGrid.childCount()) {
               bagGrid.moveRight();

               cursor = bagGrid.cursorX + bagGrid.cursorY * bagGrid.columns;
               refreshSlotStates();
            }
            result = cursor;
         } else if(event.hasKeyMask(2)) {
            result = 262146;
         } else if(event.hasKeyMask(64)) {

            var slot3 = (ItemSlot)bagGrid.getChild(bagGrid.cursorX + bagGrid.cursorY * bagGrid.columns);
            var slotItem3 = slot3.getItem();
            // Down from a locked tab does nothing and leaves the result at -2.
            if(slotItem3.getName().charAt(0) == 'A') {
               // Down: move focus to the warehouse grid
               slot3.setFlagged(false);
               setFocus((byte)1);
               // setFocus(1) has just flagged the grid's current cell; that cell is unflagged and
               // selection moves to cell 0.
               ItemSlot whSlot2 = (ItemSlot)warehouseGrid.getChild(warehouseGrid.cursorX + warehouseGrid.cursorY * warehouseGrid.columns);
               whSlot2.setFlagged(false);

               whSlot2 = (ItemSlot)warehouseGrid.getChild(0);
               warehouseGrid.setSelected(whSlot2);

               return -1;
            }
         } else if(event.hasKeyMask(4096)) {
            result = 4096;
         }
      } else if(((focusedWidget == warehouseGrid))) {
         if(event.hitsType10(warehouseGrid)) {
            result = warehouseGrid.hitTest(event);
         } else if(event.hasKeyMask(2)) {
            // Up: move selection in warehouse grid
            if(warehouseGrid.moveUp()) {
               // At the top row moveUp fails and focus goes back to the current tab. focusedWidget
               // is assigned directly, so setFocus's flag updates are not applied.
               result = warehouseGrid.cursorX + warehouseGrid.cursorY * warehouseGrid.columns;
            } else {
               focusedWidget = bagGrid;
               ItemSlot slot2 = (ItemSlot)bagGrid.getChild(cursor);
               bagGrid.setSelected(slot2);
            }
         } else if(event.hasKeyMask(64)) {
            // Down: move selection in warehouse grid
            if(warehouseGrid.cursorX == warehouseGrid.columns - 1 && warehouseGrid.cursorY == warehouseGrid.rows - 1) {
               // At the last cell: jump to the next warehouse tab
               if(cursor + 1 < bagGrid.childCount()) {
                  // Past the bottom-right cell the cursor moves to the next tab, but only if that
                  // tab is open; otherwise the result stays the last cell's index.
                  ItemSlot nextBagSlot = (ItemSlot)bagGrid.getChild(cursor + 1);
                  if(nextBagSlot.getItem().getName().charAt(0) == 'A') {
                     cursor += 1;
                     // refreshSlotStates runs before setFocus(1), so the new tab's cells are
                     // already enabled when setFocus checks the selected cell.
                     refreshSlotStates();

                     bagGrid.selectIndex((byte)cursor);
                     // A forward jump lands on cell 0 of the next tab.
                     warehouseGrid.selectIndex((byte)0);
                     setFocus((byte)1);
                  }
               }
            } else {
               warehouseGrid.moveDown();
            }

            result = warehouseGrid.cursorX + warehouseGrid.cursorY * warehouseGrid.columns;
         } else if(event.hasKeyMask(4)) {
            // Left on the first cell mirrors the forward jump by moving to the previous open tab.
            if(warehouseGrid.cursorX == 0 && warehouseGrid.cursorY == 0) {
               // At the first cell: jump to the previous warehouse tab
               if(cursor - 1 >= 0) {
                  ItemSlot nextBagSlot = (ItemSlot)bagGrid.getChild(cursor - 1);
                  if(nextBagSlot.getItem().getName().charAt(0) == 'A') {

                     cursor -= 1;
                     refreshSlotStates();

                     bagGrid.selectIndex((byte)cursor);
                     // A backward jump lands on the last cell, index 34 with 35 cells.
                     warehouseGrid.selectIndex((byte)(warehouseGrid.childCount() - 1));
                     setFocus((byte)1);
                  }
               }
            } else {
               warehouseGrid.moveLeft();
            }

            result = warehouseGrid.cursorX + warehouseGrid.cursorY * warehouseGrid.columns;
         } else if(event.hasKeyMask(32)) {
            // Right: move selection in warehouse grid
            if(warehouseGrid.cursorX == warehouseGrid.columns - 1 && warehouseGrid.cursorY == warehouseGrid.rows - 1) {
               // At the last cell: jump to the next warehouse tab
               if(cursor + 1 < bagGrid.childCount()) {
                  // Right on the last cell behaves exactly like Down on the last cell.
                  ItemSlot nextBagSlot = (ItemSlot)bagGrid.getChild(cursor + 1);
                  if(nextBagSlot.getItem().getName().charAt(0) == 'A') {

                     cursor += 1;
                     refreshSlotStates();

                     bagGrid.selectIndex((byte)cursor);
                     warehouseGrid.selectIndex((byte)0);
                     setFocus((byte)1);
                  }
               }
            } else {
               warehouseGrid.moveRight();
            }

            result = warehouseGrid.cursorX + warehouseGrid.cursorY * warehouseGrid.columns;
         } else if(event.hasKeyMask(2304)) {
            result = 256;
         } else if(event.hasKeyMask(4096)) {
            result = 4096;
         }
      }
      return result;


   }

   /**
    * Returns the item in the selected grid cell only while the grid has focus, and null while the
    * tab row has focus.
    */
   public final Item getWarehouseItem() {
      if(((focusedWidget == warehouseGrid))) {
         var slot = (ItemSlot)warehouseGrid.getChild(warehouseGrid.cursorX + warehouseGrid.cursorY * warehouseGrid.columns);
         if(slot != null) {
            return slot.getItem();
         }
      }
      return null;
   }

   /**
    * Returns the selected tab's own item (a warehouse or placeholder), not a bag list entry, and
    * only while the tab row has focus.
    */
   public final Item getBagItem() {
      if(((focusedWidget == bagGrid))) {
         var slot = (ItemSlot)bagGrid.getChild(bagGrid.cursorX + bagGrid.cursorY * bagGrid.columns);
         if(slot != null) {
            return slot.getItem();
         }
      }
      return null;
   }

   public final ItemSlot getSelectedSlot() {
      if(((focusedWidget == warehouseGrid))) {
         return (ItemSlot)warehouseGrid.getChild(warehouseGrid.cursorX + warehouseGrid.cursorY * warehouseGrid.columns);
      } else {
         return null;
      }
   }

   // --- Focus switching ---

   public final void setFocus(byte mode) {
      focusMode = mode;
      // Modes other than 0 and 1 only store focusMode and leave focus unchanged.
      switch(mode) {
      case 0:
         focusedWidget = bagGrid;
         // Clear warehouse selection
         ItemSlot prevSlot5 = (ItemSlot)warehouseGrid.getChild(warehouseGrid.cursorX + warehouseGrid.cursorY * warehouseGrid.columns);
         prevSlot5.setFlagged(false);
         // Set tab selection
         ItemSlot nextSlot5 = (ItemSlot)bagGrid.getChild(bagGrid.cursorX + bagGrid.cursorY * bagGrid.columns);
         nextSlot5.setFlagged(true);
         // Returning to the tab row repopulates the grid for the current tab.
         refreshSlotStates();
         break;
      case 1:
         focusedWidget = warehouseGrid;
         // Clear tab selection
         ItemSlot prevSlot4 = (ItemSlot)bagGrid.getChild(bagGrid.cursorX + bagGrid.cursorY * bagGrid.columns);
         prevSlot4.setFlagged(false);
         // Set warehouse selection
         ItemSlot nextSlot4 = (ItemSlot)warehouseGrid.getChild(warehouseGrid.cursorX + warehouseGrid.cursorY * warehouseGrid.columns);
         // A disabled cell means the tab is locked, so focus falls back to mode 0. Mode 0 never
         // calls back into mode 1, so the recursion is one level deep.
         if(nextSlot4.isEnabled()) {
            nextSlot4.setFlagged(true);
         } else {
            setFocus((byte)0);
         }
         break;
      }
   }

   // --- Load data ---

   static final String CONTAINER_WAREHOUSE = "A";
   /**
    * Prefix of the locked placeholders; the parsing code tests only the first character of
    * CONTAINER_WAREHOUSE.
    */
   static final String CONTAINER_PACKAGE = "B";

   /**
    * Merges an incremental update. Warehouse entries replace their tab; bag entries are added,
    * replaced in place or removed by name, depending on whether their uid is above -1.
    */
   private void loadItems(final RoleItems roleItems) {
      try {
         final int count = roleItems.getItemKeys().size();
         for(int i = 0; i < count; ++i) {
            String name = (String)roleItems.getItemKeys().elementAt(i);
            var itemData = ((ByteString)roleItems.getItems().elementAt(i)).toByteArray();
            Item item = Item.parse(itemData);
            item.setName(name);

            // Check if warehouse or backpack
            boolean isWarehouse = name.charAt(0) == CONTAINER_WAREHOUSE.charAt(0);

            if(isWarehouse) {
               // substring(2) skips the "A-" prefix, so "A-2" gives index 2. An index outside 0..2
               // throws, and the catch stops the rest of the update.
               int whIndex = Integer.parseInt(name.substring(2));
               warehouseSlots[whIndex] = item;
               warehouseSlots[whIndex].setDescription("仓库" + (whIndex + 1));
               warehouseSlots[whIndex].setIconName("99999");
            } else {
               Item existing = bagItems.findByName(name);
               if(existing == null) {
                  // A new item with uid -1 or below is ignored rather than added.
                  if(item.getUid() > -1) {
                     ItemList list = bagItems;
                     list.items.addElement(item);
                     // count is advanced by hand to stay in step with items after the direct
                     // append.
                     list.count++;
                  }
               } else {
                  if(item.getUid() > -1) {
                     int idx = bagItems.indexOfName(name);
                     if(idx >= 0) {
                        bagItems.items.setElementAt(item, idx);
                     }
                  } else {
                     // An existing item whose update carries uid -1 or below is removed.
                     bagItems.removeByName(name);
                  }
               }
            }
         }
      } catch(Exception e) {
         // A failure stops the loop; changes already made for earlier keys stay applied.
         e.printStackTrace();
      }
   }

   // --- Ui callback ---

   @Override
   public final void onValueChanged(AbstractMessage resp, short modifyCode) {
      switch(modifyCode) {
      case 29185: {
         RoleItems data = (RoleItems)resp;
         try {
            int count = data.getItemKeys().size();
            // All three tabs are reset to locked placeholders "B-0" to "B-2" before parsing, so
            // any warehouse missing from the response shows as locked.
            for(int i = 0; i < 3; ++i) {
               warehouseSlots[i] = new Item();
               warehouseSlots[i].setName(CONTAINER_PACKAGE + "-" + i);
               warehouseSlots[i].setDescription("未开启");
            }
            Vector bagTemp = new Vector();
            for(int i = 0; i < count; ++i) {
               String name = (String)data.getItemKeys().elementAt(i);
               var item1 = ((ByteString)data.getItems().elementAt(i)).toByteArray();
               Item item = Item.parse(item1);
               item.setName(name);

               boolean isWarehouse = name.charAt(0) == CONTAINER_WAREHOUSE.charAt(0);

               if(isWarehouse) {
                  int whIndex = Integer.parseInt(name.substring(2));
                  warehouseSlots[whIndex] = item;
                  warehouseSlots[whIndex].setDescription("仓库" + (whIndex + 1));
                  warehouseSlots[whIndex].setIconName("99999");
               } else {
                  bagTemp.addElement(item);
               }
            }
            // Initialize bag list
            Item[] bagArr = new Item[bagTemp.size()];
            for(int i = 0, s = bagTemp.size(); i < s; ++i) {
               bagArr[i] = (Item)bagTemp.elementAt(i);
            }
            // bagItems is replaced wholesale in response order; unlike loadItems, items are kept
            // regardless of uid.
            bagItems = new ItemList(bagArr);
         } catch(Exception e) {
            e.printStackTrace();
         }

         // This runs even when parsing failed, since the catch above does not return.
         ConnectionManager.getInstance().setStateWithSub((byte)3, (byte)11, true);

         GameUi.hideProgress();
         break;
      }
      case 29187:
         loadItems((RoleItems)resp);
         GameUi.hideProgress();
         break;
      // These codes only call hideProgress before the listener is notified.
      case 29189:
      case 29191:
      case 29193:
         GameUi.hideProgress();
         break;
      }
      if(listener != null) {
         listener.accept(modifyCode);
      }
   }

   // --- Network ---

   public static void sendPutItem(Item item) {
      // The request carries the selected role id and a single item key, the item's name.
      // sendTakeItem builds the same message and differs only in the code passed to sendMessage.
      RoleItemsBuilder builder = RoleItems.newBuilder();
      builder.roleId = AccountService.selectedIndex;
      builder.hasRoleId = true;
      if(!builder.hasItemKeys) {
         builder.hasItemKeys = true;
      }
      Vector keys = new Vector();
      keys.addElement(item.getName());
      builder.itemKeys = keys;
      RoleItems message = new RoleItems(builder);
      if(GameHub.owInstance == null) {
         GameHub.owInstance = new PacketSender2();
      }
      PacketSender2 sender = GameHub.owInstance;
      PacketDispatcher4.getInstance();
      PacketDispatcher4.sendMessage((short)29190, message);
      GameUi.getProgressMenu();
   }

   public static void sendTakeItem(Item item) {
      RoleItemsBuilder builder = RoleItems.newBuilder();
      builder.roleId = AccountService.selectedIndex;
      builder.hasRoleId = true;
      if(!builder.hasItemKeys) {
         builder.hasItemKeys = true;
      }
      Vector keys = new Vector();
      keys.addElement(item.getName());
      builder.itemKeys = keys;
      RoleItems message = new RoleItems(builder);
      if(GameHub.owInstance == null) {
         GameHub.owInstance = new PacketSender2();
      }
      PacketSender2 sender = GameHub.owInstance;
      PacketDispatcher4.getInstance();
      PacketDispatcher4.sendMessage((short)29188, message);
      GameUi.getProgressMenu();
   }

   public static void sendClose() {
      if(GameHub.owInstance == null) {
         GameHub.owInstance = new PacketSender2();
      }
      PacketSender2 sender = GameHub.owInstance;
      PacketDispatcher4.getInstance();
      PacketDispatcher4.sendMessage((short)29194, null);
      GameUi.getProgressMenu();
   }

}
