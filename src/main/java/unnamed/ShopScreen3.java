/*
 * Runs an NPC shop screen that turns touch and key input into item selection, a popup action menu
 * and a quantity choice, and then sends buy or sell trade requests. buildLayout() clears every
 * child and rebuilds either the item grid with its coin panel, or the sell view built around the
 * bag panel. handleInput() routes each event in a fixed priority: an open quantity slider first,
 * then an open item detail, then touches, then keys. Menu actions store a quantity, either
 * directly or through a slider, and onConfirm() later reads it together with the selected item and
 * mode. So items must be set and buildLayout() must run before input arrives.
 */
package unnamed;

import java.util.Vector;

/**
 * Shop scene with two views picked by mode. Mode 0 is the buy view: a grid of the shop's items.
 * Mode 1 is the sell view: the player's bag panel. Key 8 flips between them, and every flip calls
 * buildLayout().
 */
public final class ShopScreen3 extends BaseScene {
   /**
    * Shop stock for the buy view; items[i] fills grid slot i, and its cost data is looked up by
    * the same index from the grid cursor.
    */
   CurrencyCost[] items;
   InventoryPanel bagPanel;
   /**
    * Left-grid tab that the bag panel selects when the sell view is built.
    */
   byte tab;
   private CellBoard itemGrid;
   /**
    * Amount to trade; set to 1 or to a slider result before handler.update2(), and read by
    * onConfirm().
    */
   private int quantity;
   /**
    * Three-entry action menu; while enabled, it takes all touch and key input ahead of the grid or
    * bag panel.
    */
   private ListMenu2 popupMenu;
   /**
    * Maps a popup menu position to an action code for runMenuAction(): 0 view, 1 buy, 2 sell, 3
    * close.
    */
   private int[] menuActions;
   private Label infoLabel;
   private ImageItem backButton;
   private NumberInputDialog coinDisplay1;
   private NumberInputDialog coinDisplay2;
   private NumberInputDialog coinDisplay3;
   private TextCell hintText;
   /**
    * Last bag cell hit by a touch in the sell view, or -1 for none; a second touch on the same
    * cell opens the menu instead of reselecting.
    */
   private int selectedIndex = -1;
   /**
    * Left edge of the second touch area on the hint strip; set equal to the first area's width, so
    * the two areas sit side by side.
    */
   private int sellMiscHotkey = 0;
   /**
    * Pixel width of the first hint phrase, measured without color tags, used as the width of both
    * hint touch areas.
    */
   private int sellWhiteHotkey = 0;
   String[] menuLabels = new String[3];
   private boolean switchEnabled = true;
   /**
    * 0 for the buy view and 1 for the sell view; it selects the branch in nearly every method
    * here.
    */
   private byte mode;

   public ShopScreen3(boolean flag) {
      // The scene covers the whole screen; no widgets exist until buildLayout() runs.
      this.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
      this.mode = 0;
   }

   /**
    * Releases the button image loaded by buildLayout() and buildSellView().
    */
   @Override
   public final void release() {
      ImageCache.releaseImage("anniu1");
   }

   private void buildSellView() {
      // The coin panel is added first so that it is drawn beneath the bag panel and the hint
      // strip.
      this.buildCoinPanel();
      int screenWidth = GameScreen2.screenWidth;
      int screenHeight = GameScreen2.screenHeight;
      this.bagPanel = new InventoryPanel(17, 35, 0, 0, screenWidth, screenHeight);
      // The return value is discarded; the call is kept for whatever it prepares inside the panel
      // before the tab is selected.
      this.bagPanel.getChildren();
      InventoryPanel panel = this.bagPanel;
      byte currentTab = this.tab;
      // The grid selection and the panel's own selectedIndex are both set, so the panel's
      // highlight and its state agree on the tab.
      panel.leftGrid.selectIndex((byte)currentTab);
      panel.selectedIndex = currentTab;
      this.bagPanel.setMode((byte)0);
      this.addChild(this.bagPanel);
      ImageSource buttonImage = ImageCache.getImage(null, "anniu1");
      // The sell view cuts its button from the strip at y 24 and places it at x 133; the buy view
      // uses y 0 at x 91.
      this.backButton = new ImageItem(buttonImage, 0, 24, 55, 24);
      this.backButton.setBounds(133, 36, 55, 24);
      this.backButton.setSelectable(false);
      this.addChild(this.backButton);
      this.setupMenu();
      StringBuffer hint = new StringBuffer();
      hint.append(RichTextLayout.colorTag(16776960, "1键")).append("出售白装  ");
      hint.append(RichTextLayout.colorTag(16776960, "3键")).append("出售杂物");
      // The width is measured from the plain phrase, since the color tag adds no visible width.
      this.sellWhiteHotkey = GameScreen2.font.stringWidth("1键出售白装 ");
      this.sellMiscHotkey = this.sellWhiteHotkey;
      this.hintText = new TextCell(hint.toString(), 20, true, (byte)1);
      this.hintText.setForegroundColor(3009752);
      this.hintText.setBackgroundColor(734778);
      // The strip first gets a double-width text area, and is then bounded to one screen width and
      // one font line below.
      this.hintText.setWidth(GameScreen2.screenWidth * 2);
      this.hintText.setY(225);
      this.hintText.setX(15);
      Widget widthTarget = this.hintText;
      int width = GameScreen2.screenWidth;
      if (widthTarget.width != width) {
         widthTarget.setBounds(widthTarget.x, widthTarget.y, width, widthTarget.height);
      }

      Widget heightTarget = this.hintText;
      int height = GameScreen2.fontHeight;
      if (heightTarget.height != height) {
         heightTarget.setBounds(heightTarget.x, heightTarget.y, heightTarget.width, height);
      }

      TextCell scrolling = this.hintText;
      // Scrolling settings apply only when the cell reports a colorIndex above 0; the start offset
      // is half the strip width.
      if (scrolling.colorIndex > 0) {
         scrolling.animOffset = 3000;
         scrolling.slideX = scrolling.width / 2;
      }

      this.hintText.slideStep = 2;
      this.addChild(this.hintText);
   }

   private void buildCoinPanel() {
      // Background panel inset 5 pixels on each side, 256 pixels tall from y 30.
      this.addChild(GameUi2.createPanelAt(5, 30, GameScreen2.screenWidth - 10, 256, 6832695));
      Widget infoBox = new Widget();
      infoBox.setBounds(16, 187, 208, 38);
      infoBox.setSelectable(false);
      infoBox.setBackgroundColor(4663331);
      this.addChild(infoBox);
      this.infoLabel = new Label("");
      this.infoLabel.setForegroundColor(16776960);
      this.infoLabel.textVisible = true;
      this.infoLabel.setSelectable(false);
      this.infoLabel.setX(35);
      // Centers the label vertically in the 38-pixel info box at y 187; with a 12-pixel font, y =
      // (38 - 12) / 2 + 187 = 200.
      this.infoLabel.setY((38 - GameScreen2.fontHeight) / 2 + 187);
      this.addChild(this.infoLabel);
      ImageSource digitsImage = GameUi.loadImage(null, "moneyNum");
      // The three displays show stats[8], stats[9] and stats[10] in this order. onEnter()
      // must keep the same mapping.
      this.coinDisplay1 = NumberInputDialog.create((byte)0, digitsImage, 20, 0, 0, 0, 7, 11, 59, 250, 100, 11);
      this.coinDisplay2 = NumberInputDialog.create((byte)0, digitsImage, 20, 0, 0, 0, 7, 11, 59, 271, 100, 11);
      this.coinDisplay3 = NumberInputDialog.create((byte)0, digitsImage, 20, 0, 0, 0, 7, 11, 174, 271, 100, 11);
      this.coinDisplay1.setSelectable(false);
      NumberInputDialog firstDisplay = this.coinDisplay1;
      // GameData is created on first use, so each stats read below is taken from a live instance.
      if (GameData.instance == null) {
         GameData.instance = new GameData();
      }

      firstDisplay.setValue(GameData.instance.stats[8]);
      this.addChild(this.coinDisplay1);
      this.coinDisplay2.setSelectable(false);
      NumberInputDialog secondDisplay = this.coinDisplay2;
      if (GameData.instance == null) {
         GameData.instance = new GameData();
      }

      secondDisplay.setValue(GameData.instance.stats[9]);
      this.addChild(this.coinDisplay2);
      this.coinDisplay3.setSelectable(false);
      NumberInputDialog thirdDisplay = this.coinDisplay3;
      if (GameData.instance == null) {
         GameData.instance = new GameData();
      }

      thirdDisplay.setValue(GameData.instance.stats[10]);
      this.addChild(this.coinDisplay3);
      this.coinDisplay1.setSelectable(false);
      this.coinDisplay2.setSelectable(false);
      this.coinDisplay3.setSelectable(false);
      // The three caption images are cut side by side from one strip at x 0, 34 and 68, and placed
      // beside the matching coin displays.
      ImageSource labelsImage = ImageCache.getImage(null, "zi7");
      ImageItem firstLabel = new ImageItem(labelsImage, 0, 0, 33, 19);
      ImageItem secondLabel = new ImageItem(labelsImage, 34, 0, 33, 19);
      ImageItem thirdLabel = new ImageItem(labelsImage, 68, 0, 48, 19);
      firstLabel.setSelectable(false);
      secondLabel.setSelectable(false);
      thirdLabel.setSelectable(false);
      firstLabel.setBounds(24, 246, 33, 19);
      secondLabel.setBounds(24, 267, 33, 19);
      thirdLabel.setBounds(126, 267, 48, 19);
      this.addChild(firstLabel);
      this.addChild(secondLabel);
      this.addChild(thirdLabel);
   }

   private void setupMenu() {
      // A fresh array is built on each call, so the codes always match the current mode;
      // menuLabels is reused and overwritten in place.
      this.menuActions = new int[3];
      switch (this.mode) {
         case 0:
            this.menuActions[0] = 0;
            this.menuActions[1] = 1;
            this.menuActions[2] = 3;
            this.menuLabels[0] = "查看";
            this.menuLabels[1] = "购买";
            this.menuLabels[2] = "关闭";
            break;
         case 1:
            this.menuActions[0] = 0;
            this.menuActions[1] = 2;
            this.menuActions[2] = 3;
            this.menuLabels[0] = "查看";
            this.menuLabels[1] = "卖出";
            this.menuLabels[2] = "关闭";
      }

      // The same labels array is handed to the menu, so it shows the strings just written for this
      // mode.
      this.popupMenu = DialogFactory.createListMenu(this.menuLabels, null, 0, 0, GameScreen2.fontHeight * 2, GameScreen2.fontHeight);
      // The scene's handler is cast to GuildState and registered as the menu's listener; a handler
      // of any other type would throw here.
      GuildState state = (GuildState)handler;
      Widget menu = this.popupMenu;
      if (menu.eventHandlers == null) {
         menu.eventHandlers = new Vector();
      }

      menu.eventHandlers.addElement(state);
      // The menu starts hidden; handleInput enables it under the chosen cell and disables it after
      // an action or key 4096.
      this.popupMenu.setEnabled(false);
   }

   /**
    * Writes a text for the selected item into the info label, using the shared DialogFactory
    * buffer, which is cleared first. In the buy view the text is the item description plus its
    * cost. In the sell view it is the description plus the sale income. A null item, or a buy-view
    * index outside items, gives an empty label.
    */
   private void showItemInfo(Item item, int index) {
      StringBuffer text = DialogFactory.sharedBuffer;
      text.setLength(0);

      showEmpty: {
         if (item != null) {
            if (this.mode == 0) {
               if (index < 0 || index >= this.items.length) {
                  break showEmpty;
               }

               byte kind = this.items[index].getKind();
               text.append(this.items[index].getItem().getDescription());
               int count;
               int n;
               // Kind 0 lists every cost pair, for example counts {5, 2} appended with their two
               // currency names one after another. Kind 1 appends only the first pair, followed by
               // the joiner when more than one id exists.
               switch (kind) {
                  case 0:
                     count = this.items[index].getIds().length;

                     for (n = 0; n < count; n++) {
                        text.append(this.items[index].getCounts()[n]);
                        text.append(CurrencyCost.currencyNames[this.items[index].getIds()[n]]);
                     }
                     break;
                  case 1:
                     count = this.items[index].getIds().length;

                     for (n = 0; n < count; n++) {
                        if (n == 0) {
                           text.append(this.items[index].getCounts()[n]);
                           text.append(CurrencyCost.currencyNames[this.items[index].getIds()[n]]);
                           if (n < count - 1) {
                              text.append("和");
                           }
                        }
                     }
               }

               this.infoLabel.setTextAndMeasure(text.toString());
            } else if (item != null) {
               text.append(item.getDescription());
               // Income is the count times getStackLimit() when more than one is held; for
               // example, a count of 3 with a limit of 20 appends 60.
               if (item.getCount() > 1) {
                  text.append(item.getCount() * item.getStackLimit());
               } else {
                  text.append(item.getStackLimit());
               }

               StringBuffer result = text.append("银子");
               this.infoLabel.setTextAndMeasure(result.toString());
            } else {
               this.infoLabel.setTextAndMeasure("");
            }
            // Returns here so that the label is not overwritten by the empty text below.
            return;
         }
      }

      // Reached only for a null item or an out-of-range buy index.
      this.infoLabel.setTextAndMeasure("");
   }

   @Override
   public final void onConfirm() {
      switch (this.mode) {
         case 0:
            GuildState.getInstance().eventCode = 1002;
            int buyCount = this.quantity;
            CellBoard grid = this.itemGrid;
            // Cursor position to child index: cursorY * columns + cursorX.
            Item buyItem = ((ItemSlot)grid.getChild(grid.cursorY * grid.columns + grid.cursorX))
               .getItem();
            NpcTradeInfoBuilder buyBuilder = NpcTradeInfo.newBuilder();
            buyBuilder.npcID = StateRouter.getInstance().getOwner().getId();
            buyBuilder.hasNpcID = true;
            buyBuilder.tradeType = 0;
            buyBuilder.hasTradeType = true;
            buyBuilder.playerID = AccountService.selectedIndex;
            buyBuilder.hasPlayerID = true;
            // For shop items this name is the template id string that buildLayout() set.
            buyBuilder.itemKey = buyItem.getName();
            buyBuilder.hasItemKey = true;
            buyBuilder.tradeCount = buyCount;
            buyBuilder.hasTradeCount = true;
            // Each has-flag is set alongside its value, so all five fields go into the request.
            NpcTradeInfo buyInfo = new NpcTradeInfo(buyBuilder);
            if (GameHub.dispatcher == null) {
               GameHub.dispatcher = new PacketDispatcher2();
            }

            PacketDispatcher2 buyDispatcher = GameHub.dispatcher;
            PacketDispatcher2.sendNpcList(buyInfo);
            break;
         case 1:
            GuildState.getInstance().eventCode = 1003;
            int sellCount = this.quantity;
            Item sellItem = this.bagPanel.getRightItem();
            NpcTradeInfoBuilder sellBuilder = NpcTradeInfo.newBuilder();
            sellBuilder.npcID = StateRouter.getInstance().getOwner().getId();
            sellBuilder.hasNpcID = true;
            sellBuilder.tradeType = 1;
            sellBuilder.hasTradeType = true;
            sellBuilder.playerID = AccountService.selectedIndex;
            sellBuilder.hasPlayerID = true;
            sellBuilder.itemKey = sellItem.getName();
            sellBuilder.hasItemKey = true;
            sellBuilder.tradeCount = sellCount;
            sellBuilder.hasTradeCount = true;
            NpcTradeInfo sellInfo = new NpcTradeInfo(sellBuilder);
            if (GameHub.dispatcher == null) {
               GameHub.dispatcher = new PacketDispatcher2();
            }

            PacketDispatcher2 sellDispatcher = GameHub.dispatcher;
            PacketDispatcher2.sendNpcList(sellInfo);
      }

      GuildState.getInstance();
      // Run after either send, whichever mode was active.
      GameUi.getProgressMenu();
   }

   @Override
   public final void buildLayout() {
      // Every rebuild starts from an empty child list, so the widgets of the other view do not
      // stay behind after a mode switch.
      this.removeAllChildren();
      switch (this.mode) {
         case 0:
            this.buildCoinPanel();
            // The grid object is created once and kept across rebuilds; only its slots are
            // replaced.
            if (this.itemGrid == null) {
               this.itemGrid = new CellBoard(7, 4, 28, 28, 28);
               this.itemGrid.setBounds(17, 65, 196, 140);
            }

            this.itemGrid.removeAllChildren();
            // Always 28 slots; those past items.length stay empty, and items beyond 28 are not
            // shown.
            ItemSlot[] slots = new ItemSlot[28];
            switch (this.mode) {
               case 0:
                  for (int i = 0; i < 28; i++) {
                     slots[i] = new ItemSlot("" + i);
                     if (i < this.items.length) {
                        // Each shop item is renamed to its type id, so the item key sent by
                        // onConfirm() for a purchase is that id string, not a display name.
                        this.items[i].getItem().setName("" + this.items[i].getItem().getTemplateId());
                        slots[i].setItem(this.items[i].getItem());
                     }

                     this.itemGrid.addChild(slots[i]);
                  }
                  break;
            }

            // Cells are laid out before listeners are attached to each slot.
            this.itemGrid.layoutCells(2, 2);

            for (int i = 0; i < slots.length; i++) {
               slots[i].initListeners();
            }

            this.addChild(this.itemGrid);
            switch (this.mode) {
               case 0:
                  // The buy view opens with slot 0 selected and its info shown, at index 0.
                  ItemSlot first = (ItemSlot)this.itemGrid.getChild(0);
                  this.itemGrid.setSelected(first);
                  this.showItemInfo(first.getItem(), 0);
                  break;
               case 1:
                  this.showItemInfo(this.bagPanel.getRightItem(), 0);
            }

            this.setupMenu();
            ImageSource buttonImage = ImageCache.getImage(null, "anniu1");
            this.backButton = new ImageItem(buttonImage, 0, 0, 55, 24);
            this.backButton.setBounds(91, 36, 55, 24);
            this.backButton.setSelectable(false);
            this.addChild(this.backButton);
            // Clears any sell-view touch selection left over from before the switch.
            this.selectedIndex = -1;
            break;
         case 1:
            this.buildSellView();
      }
   }

   /**
    * Runs the action that menuActions holds for a menu position. Action 0 opens the item detail on
    * tab 2 (buy) or 3 (sell). Actions 1 and 2 set quantity to 1 and call update2(), or show a
    * slider when more than one unit is possible. Action 3 closes the detail. Actions 1 and 2 read
    * the item without a null check, so callers pass a non-null item.
    */
   private void runMenuAction(Item item, int index) {
      switch (this.menuActions[index]) {
         case 0:
            if (item != null) {
               GameUi2.openItemDetail(item.getTooltip(), GuildState.getInstance());
               if (this.mode == 0) {
                  GameUi2.setSelectedTab((byte)2);
               } else {
                  GameUi2.setSelectedTab((byte)3);
               }
            }
            break;
         case 1:
            // getMinLevel() serves as the buy limit; exactly 1 skips the slider, and a value above
            // 1 becomes the slider maximum.
            if (item.getMinLevel() == 1) {
               this.quantity = 1;
               this.handler.update2();
            } else if (item.getMinLevel() > 1) {
               CellBoard grid = this.itemGrid;
               // The cost shown is taken from items at the grid cursor, with its first count as
               // the unit price.
               int costIndex = grid.cursorY * grid.columns + grid.cursorX;
               GameUi.showSliderMenu(
                  "数量",
                  item.getMinLevel(),
                  1,
                  true,
                  "支付:",
                  CurrencyCost.describeIds(this.items[costIndex].getKind(), this.items[costIndex].getIds()),
                  this.items[costIndex].getCounts()[0],
                  GuildState.getInstance()
               );
            }
            break;
         case 2:
            if (item.getCount() == 1) {
               this.quantity = 1;
               this.handler.update2();
            } else if (item.getCount() > 1) {
               // The slider runs up to the held count, starting at that count, with
               // getStackLimit() as the unit income.
               GameUi.showSliderMenu("卖出", item.getCount(), item.getCount(), true, "收入:", "银子", item.getStackLimit(), GuildState.getInstance());
            }
            break;
         case 3:
            GameUi2.closeItemDetail();
      }
   }

   @Override
   public final byte handleInput(Widget target, KeyEvent2 event) {
      byte result = -1;
      if (GameUi.isSliderShowing()) {
         int amount = GameUi.handleSliderInput(event);
         // A result of 0 or less leaves quantity unchanged and sends nothing.
         if (amount > 0) {
            this.quantity = amount;
            this.handler.update2();
         }
      } else if (GameUi2.detailOpen) {
         // A result of 1 runs menu position 1, which maps to buy in mode 0 and to sell in mode 1,
         // then closes the detail.
         if (GameUi2.handleInput(event) == 1) {
            if (this.mode == 0) {
               CellBoard grid = this.itemGrid;
               this.runMenuAction(
                  ((ItemSlot)grid.getChild(grid.cursorY * grid.columns + grid.cursorX)).getItem(), 1
               );
            } else if (this.mode == 1) {
               this.runMenuAction(this.bagPanel.getRightItem(), 1);
            }

            GameUi2.closeItemDetail();
         }

         event.consume();
      } else if (event.hitsType10(target)) {
         // An open menu swallows the touch: a touch on the menu runs the chosen action, and a
         // touch elsewhere does nothing.
         if (this.popupMenu != null && this.popupMenu.isEnabled()) {
            if (event.hitsType10(this.popupMenu)) {
               int choice = this.popupMenu.selectedIndex();
               this.popupMenu.setIndex(choice);
               if (this.mode == 0) {
                  CellBoard grid = this.itemGrid;
                  this.runMenuAction(
                     ((ItemSlot)grid.getChild(grid.cursorY * grid.columns + grid.cursorX)).getItem(), choice
                  );
               } else {
                  this.runMenuAction(this.bagPanel.getRightItem(), choice);
               }

               this.popupMenu.setEnabled(false);
            }
         } else {
            if (this.backButton != null && event.hitsType10(this.backButton)) {
               // Queues a raw event with code 8 rather than rebuilding during this touch.
               KeyEvent2.enqueueRaw((byte)0, 8);
               event.consume();
               return result;
            }

            if (this.mode == 1) {
               if (event.getType() == 10) {
                  // the hint strip holds two touch areas: sell white gear, sell misc items
                  if (event.hitsType10At(this.hintText, 0, 0, this.sellWhiteHotkey, this.hintText.height)) {
                     if (GameHub.packetSender == null) {
                        GameHub.packetSender = new PacketSender2();
                     }

                     GameHub.packetSender.seventhListener = GuildState.getInstance();
                     PacketDispatcher4.getInstance();
                     PacketDispatcher4.sendMessage((short)28757, null);
                     GameUi.getProgressMenu();
                  } else if (event.hitsType10At(
                     this.hintText, this.sellMiscHotkey, 0, this.sellWhiteHotkey, this.hintText.height
                  )) {
                     if (GameHub.packetSender == null) {
                        GameHub.packetSender = new PacketSender2();
                     }

                     GameHub.packetSender.seventhListener = GuildState.getInstance();
                     PacketDispatcher4.getInstance();
                     PacketDispatcher4.sendMessage((short)28759, null);
                     GameUi.getProgressMenu();
                  } else {
                     int hit = this.bagPanel.handleInput(target, event);
                     // While the bag panel is in mode 0, the touch selection is forgotten.
                     if (this.bagPanel.mode == 0) {
                        this.selectedIndex = -1;
                     } else if (hit >= 0) {
                        if (this.selectedIndex != hit) {
                           this.selectedIndex = hit;
                           this.showItemInfo(this.bagPanel.getRightItem(), 0);
                        } else {
                           // A repeat touch on the selected cell queues raw code 256, the same
                           // value the bag panel reports below to open the menu.
                           KeyEvent2.enqueueRaw((byte)0, 256);
                        }
                     }
                  }
               } else {
                  int hit = this.bagPanel.handleInput(target, event);
                  if (hit == 256) {
                     ItemSlot cell = this.bagPanel.getRightCell();
                     if (cell.getItem() != null) {
                        // Centers the menu horizontally on the cell and sets its top at the cell's
                        // bottom edge; for a parent at x 17 and a cell at x 30 with width 28, x =
                        // 17 + 30 + 14 = 61.
                        this.popupMenu.setX(cell.getParent().x + cell.x + cell.width / 2);
                        ListMenu2 menu = this.popupMenu;
                        int top = cell.getParent().y + cell.y;
                        menu.setY(cell.getHeight() + top);
                        this.popupMenu.setEnabled(true);
                        this.popupMenu.setIndex(0);
                     }
                  } else {
                     if (hit == 4096) {
                        event.consume();
                        return 99;
                     }

                     if (hit >= 0) {
                        this.showItemInfo(this.bagPanel.getRightItem(), 0);
                        KeyEvent2.enqueueRaw((byte)0, 256);
                     }
                  }
               }
            } else if (event.hitsType10(this.itemGrid)) {
               CellBoard grid = this.itemGrid;
               // Slot under the cursor before the touch, compared with the touched slot to tell a
               // new selection from a repeat.
               ItemSlot current = (ItemSlot)grid.getChild(grid.cursorY * grid.columns + grid.cursorX);
               Widget touched = this.itemGrid.findTarget(event);
               if (touched instanceof ItemSlot) {
                  ItemSlot touchedSlot = (ItemSlot)touched;
                  if (current != touchedSlot) {
                     current.setFlagged(false);
                     this.itemGrid.setSelected(touchedSlot);
                     touchedSlot.setFlagged(true);
                     Item touchedItem = touchedSlot.getItem();
                     CellBoard board = this.itemGrid;
                     // The index is read after setSelected, so it refers to the newly touched
                     // slot.
                     int index = board.cursorY * board.columns + board.cursorX;
                     this.showItemInfo(touchedItem, index);
                  } else if (touchedSlot.getItem() != null) {
                     // a second tap on the selected slot opens the popup menu below it
                     this.popupMenu.setX(current.getParent().x + current.x + current.width / 2);
                     ListMenu2 menu = this.popupMenu;
                     int top = current.getParent().y + current.y;
                     menu.setY(current.getHeight() + top);
                     this.popupMenu.setEnabled(true);
                     this.popupMenu.setIndex(0);
                  }
               }
            }
         }

         event.consume();
      } else {
         // Key path. In the sell view, the hotkeys, view switching and the bag panel are handled
         // only while the menu is hidden; while it is shown, keys 2 and 64 move in the menu, 2304
         // runs the entry and 4096 closes it.
         if (this.mode == 1) {
            if (this.popupMenu == null || !this.popupMenu.isEnabled()) {
               if (event.hasKeyMask(8)) {
                  if (this.switchEnabled) {
                     if (this.mode == 0) {
                        this.mode = 1;
                     } else {
                        this.mode = 0;
                     }

                     this.buildLayout();
                  }

                  event.consume();
                  return result;
               }

               // Sends the same message as the first hint touch area.
               if (event.hasKeyMask(131072)) {
                  if (GameHub.packetSender == null) {
                     GameHub.packetSender = new PacketSender2();
                  }

                  GameHub.packetSender.seventhListener = GuildState.getInstance();
                  PacketDispatcher4.getInstance();
                  PacketDispatcher4.sendMessage((short)28757, null);
                  GameUi.getProgressMenu();
                  event.consume();
                  return result;
               }

               // Sends the same message as the second hint touch area.
               if (event.hasKeyMask(524288)) {
                  if (GameHub.packetSender == null) {
                     GameHub.packetSender = new PacketSender2();
                  }

                  GameHub.packetSender.seventhListener = GuildState.getInstance();
                  PacketDispatcher4.getInstance();
                  PacketDispatcher4.sendMessage((short)28759, null);
                  GameUi.getProgressMenu();
                  event.consume();
                  return result;
               }

               int hit = this.bagPanel.handleInput(target, event);
               if (hit == 256) {
                  ItemSlot cell = this.bagPanel.getRightCell();
                  if (cell.getItem() != null) {
                     this.popupMenu.setX(cell.getParent().x + cell.x + cell.width / 2);
                     ListMenu2 menu = this.popupMenu;
                     int top = cell.getParent().y + cell.y;
                     menu.setY(cell.getHeight() + top);
                     // Unlike the touch path, the menu index is not reset here, so the last entry
                     // stays highlighted.
                     this.popupMenu.setEnabled(true);
                  }
               } else {
                  if (hit == 4096) {
                     event.consume();
                     return 99;
                  }

                  if (hit >= 0) {
                     this.showItemInfo(this.bagPanel.getRightItem(), 0);
                  }
               }
            } else if (event.hasKeyMask(2)) {
               this.popupMenu.movePrevious();
            } else if (event.hasKeyMask(64)) {
               this.popupMenu.moveNext();
            } else if (event.hasKeyMask(2304)) {
               int choice = this.popupMenu.selectedIndex();
               this.runMenuAction(this.bagPanel.getRightItem(), choice);
               this.popupMenu.setEnabled(false);
            } else if (event.hasKeyMask(4096)) {
               this.popupMenu.setEnabled(false);
            }
         } else if (this.mode == 0) {
            if (this.popupMenu != null && this.popupMenu.isEnabled()) {
               if (event.hasKeyMask(2)) {
                  this.popupMenu.movePrevious();
               } else if (event.hasKeyMask(64)) {
                  this.popupMenu.moveNext();
               } else if (event.hasKeyMask(2304)) {
                  int choice = this.popupMenu.selectedIndex();
                  CellBoard grid = this.itemGrid;
                  this.runMenuAction(
                     ((ItemSlot)grid.getChild(grid.cursorY * grid.columns + grid.cursorX)).getItem(), choice
                  );
                  this.popupMenu.setEnabled(false);
               } else if (event.hasKeyMask(4096)) {
                  this.popupMenu.setEnabled(false);
               }
            } else {
               if (event.hasKeyMask(4096)) {
                  event.consume();
                  return 99;
               }

               // Keys 4, 32, 2 and 64 move the grid cursor, and each one refreshes the info label
               // for the slot it lands on.
               if (event.hasKeyMask(4)) {
                  this.itemGrid.selectPrevious();
                  CellBoard grid = this.itemGrid;
                  Item selected = ((ItemSlot)grid.getChild(grid.cursorY * grid.columns + grid.cursorX))
                     .getItem();
                  CellBoard board = this.itemGrid;
                  int index = board.cursorY * board.columns + board.cursorX;
                  this.showItemInfo(selected, index);
               } else if (event.hasKeyMask(32)) {
                  this.itemGrid.selectNext();
                  CellBoard grid = this.itemGrid;
                  Item selected = ((ItemSlot)grid.getChild(grid.cursorY * grid.columns + grid.cursorX))
                     .getItem();
                  CellBoard board = this.itemGrid;
                  int index = board.cursorY * board.columns + board.cursorX;
                  this.showItemInfo(selected, index);
               } else if (event.hasKeyMask(2)) {
                  this.itemGrid.moveUp();
                  CellBoard grid = this.itemGrid;
                  Item selected = ((ItemSlot)grid.getChild(grid.cursorY * grid.columns + grid.cursorX))
                     .getItem();
                  CellBoard board = this.itemGrid;
                  int index = board.cursorY * board.columns + board.cursorX;
                  this.showItemInfo(selected, index);
               } else if (event.hasKeyMask(64)) {
                  this.itemGrid.moveDown();
                  CellBoard grid = this.itemGrid;
                  Item selected = ((ItemSlot)grid.getChild(grid.cursorY * grid.columns + grid.cursorX))
                     .getItem();
                  CellBoard board = this.itemGrid;
                  int index = board.cursorY * board.columns + board.cursorX;
                  this.showItemInfo(selected, index);
               } else if (event.hasKeyMask(2304)) {
                  // The menu opens only when the slot under the cursor holds an item.
                  CellBoard grid = this.itemGrid;
                  ItemSlot slot = (ItemSlot)grid.getChild(grid.cursorY * grid.columns + grid.cursorX);
                  if (slot.getItem() != null) {
                     this.popupMenu.setX(slot.getParent().x + slot.x + slot.width / 2);
                     ListMenu2 menu = this.popupMenu;
                     int top = slot.getParent().y + slot.y;
                     menu.setY(slot.getHeight() + top);
                     this.popupMenu.setEnabled(true);
                  }
               } else if (event.hasKeyMask(8) && this.switchEnabled) {
                  if (this.mode == 0) {
                     this.mode = 1;
                  } else {
                     this.mode = 0;
                  }

                  this.buildLayout();
               }
            }
         }

         event.consume();
      }

      return result;
   }

   @Override
   public final void onEnter() {
      NumberInputDialog display = this.coinDisplay1;
      if (GameData.instance == null) {
         GameData.instance = new GameData();
      }

      display.setValue(GameData.instance.stats[8]);
      display = this.coinDisplay2;
      if (GameData.instance == null) {
         GameData.instance = new GameData();
      }

      display.setValue(GameData.instance.stats[9]);
      display = this.coinDisplay3;
      if (GameData.instance == null) {
         GameData.instance = new GameData();
      }

      display.setValue(GameData.instance.stats[10]);
   }

   @Override
   public final void onExit() {
      // Only the sell view has cleanup: the bag's right grid is rebuilt and its screen area is
      // marked for repaint.
      if (this.mode == 1) {
         this.bagPanel.buildRightGrid();
         // When the overlay popup is the bag panel itself, the cell under its right-grid cursor is
         // cleared as well.
         if (GameUi.getInstance().getOverlayCanvas().getPopup() == this.bagPanel) {
            CellBoard grid = this.bagPanel.rightGrid;
            int index = grid.cursorY * grid.columns + grid.cursorX;
            this.bagPanel.clearRightCell(index);
         }

         GameScreen2.addDirtyRect(this.bagPanel.x, this.bagPanel.y, this.bagPanel.width, this.bagPanel.getHeight());
      }
   }
}
