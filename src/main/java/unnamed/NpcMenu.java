/*
 * Builds and drives the overlay shown while the player talks to an NPC, using one shared instance.
 * onEnter takes the NPC from StateRouter's owner and fills the overlay: a portrait, a description,
 * a menu-name image, and a list of category labels followed by attachment, item and reward tags.
 * handleInput turns key and pointer events into list moves and confirmations. A confirmed category
 * either opens a screen through GuildState, opens a simple menu whose choice comes back through
 * onAction, or calls startAction, which sends an NPC activity packet and sets state to 20480. In
 * that state onExit reads the opcode left on the shared GameHub.pxInstance dispatcher and either
 * opens the skill screen or builds a map-choice dialog. onTick drops the NPC, so onEnter must run
 * again before any method that reads npc.
 */
package unnamed;

import java.util.Vector;

public final class NpcMenu extends AbstractState implements ItemEventListener, InputHandler2 {
   /**
    * Created by getInstance. Because the constructor is private, fields such as dialog and
    * background outlive each visit to the menu.
    */
   static NpcMenu instance;
   /**
    * Options of the menu opened for category 7. onAction matches the chosen string against these
    * entries by position, so reordering them changes which branch runs.
    */
   public static final String[] shopOptions = new String[]{"\u901b\u901b\u5546\u5e97", "\u7ba1\u7406\u5546\u5e97", "\u8fd4\u56de\u83dc\u5355"};
   /**
    * Options of the menu opened for category 2. In onAction, entries 0 to 2 send requests 20560,
    * 20562 and 20564, entry 3 opens ShopScreen, and entry 4 only closes the window.
    */
   public static final String[] battleOptions = new String[]{"\u6597\u6cd5\u62a5\u540d", "\u6218\u7ee9\u67e5\u8be2", "\u6597\u6cd5\u89c4\u5219", "\u79ef\u5206\u5546\u5e97", "\u8fd4\u56de\u83dc\u5355"};

   private ImageSource icon;
   /**
    * Set in onEnter from StateRouter's owner and set to null by onTick; startAction and onEnter
    * dereference it.
    */
   private MailInfo npc;
   /**
    * Only read here. When it is null, onEnter shows a text panel with the NPC title instead of an
    * image panel.
    */
   private ImageSource background;
   private SelectableList npcList;
   /**
    * Row of npcList that the confirm key acts on; it is kept in step on up/down presses and on
    * pointer taps.
    */
   private int selectedIndex;
   /**
    * Map-choice window, created on the first 20514 reply and reused afterwards. While it is
    * enabled it takes every event that reaches handleInput below the two panel checks.
    */
   private Window dialog;
   private SelectableList optionList;
   private Label closeButton;
   /**
    * Map ids parallel to the optionList rows: entry i belongs to the row built from map name i.
    */
   private int[] actionIds;
   /**
    * 0 until startAction sets it to 20480; onExit does nothing in any other state.
    */
   private short state;
   /**
    * Activity id last sent by startAction. onExit uses it to decide how to treat a 20485 reply,
    * and onAction copies it into GuildState.mode.
    */
   private int action;

   public static NpcMenu getInstance() {
      if (instance == null) {
         instance = new NpcMenu();
      }

      return instance;
   }

   private NpcMenu() {
   }

   @Override
   public final void onTick() {
      if (this.npc != null) {
         ImageCache.releaseImage("npc" + this.npc.getType());
      }

      this.npc = null;
   }

   @Override
   public final void onExit() {
      // Handle the server reply to a pending NPC action
      if (!GameUi.menuShowing) {
         return;
      }

      // Only 20480 is handled. The 20485 and 20514 checks run one after the other, so a reply is
      // matched by whichever opcode the dispatcher currently holds.
      switch (this.state) {
         case 20480:
            // The shared dispatcher is created on demand at every read, so each access repeats
            // this null check.
            if (GameHub.pxInstance == null) {
               GameHub.pxInstance = new PacketDispatcher2();
            }

            // Opcode 20485 answers a startAction request. Action 11 opens the skill screen
            // through GuildState with eventCode 1004, and GuildState becomes the only overlay
            // input handler; a repair (3) only ends its progress box.
            if (GameHub.pxInstance.opcode == 20485) {
               switch (this.action) {
                  case 11:
                     BaseScene overlayScreen = new SkillUpgradeScreen();
                     GuildState guildState = GuildState.getInstance();
                     int action = this.action;
                     StateRouter stateRouter = StateRouter.getInstance();
                     guildState.avatar = stateRouter.getOwner();
                     guildState.target = overlayScreen;
                     guildState.mode = action;
                     GuildState.getInstance().eventCode = 1004;
                     overlayScreen.setOwner(GuildState.getInstance());
                     StateRouter.getInstance().setState((byte)1, true);
                     Widget overlay = GameUi.getInstance().getOverlayCanvas();
                     if (overlay.eventHandlers != null) {
                        overlay.eventHandlers.removeAllElements();
                     }
                     overlay = GameUi.getInstance().getOverlayCanvas();
                     GuildState guildHandler = GuildState.getInstance();
                     if (overlay.eventHandlers == null) {
                        overlay.eventHandlers = new Vector<>();
                     }

                     overlay.eventHandlers.addElement(guildHandler);
                     break;
                  case 3:
                     // a repair ends with its reply
                     GameUi.hideProgress();
                     break;
                  default:
                     break;
               }

               if (GameHub.pxInstance == null) {
                  GameHub.pxInstance = new PacketDispatcher2();
               }

               // Resetting the opcode marks the reply as handled, so a later onExit call won't
               // process it again.
               GameHub.pxInstance.opcode = 0;
            } else if (GameHub.pxInstance == null) {
               GameHub.pxInstance = new PacketDispatcher2();
            }

            // 20514 carries a map list in pendingInfo. The id list and name list are read at the
            // same index, so the name list needs at least as many entries as the id list, or
            // elementAt throws.
            if (GameHub.pxInstance.opcode == 20514) {
               if (GameHub.pxInstance == null) {
                  GameHub.pxInstance = new PacketDispatcher2();
               }

               NpcMapInfo mapInfo = GameHub.pxInstance.pendingInfo;
               this.optionList = new SelectableList();
               int mapCount = mapInfo.getMapIdList().size();
               this.actionIds = new int[mapCount];

               for (int index = 0; index < mapCount; index++) {
                  this.actionIds[index] = (Integer)mapInfo.getMapIdList().elementAt(index);
                  String mapName = (String)mapInfo.getMapNameList().elementAt(index);
                  BoardCell cell = new BoardCell(mapName, 20);
                  cell.setForegroundColor(65535);
                  cell.setKeyHandler(GameUi2.createEmptyButton(4663331, 4663331));
                  cell.setPointerHandler(GameUi2.createEmptyButton(2838666, 2838666));
                  cell.textVisible = true;
                  this.optionList.addChild(cell);
               }

               // Two extra font lines leave room for the top margin and the close label; for
               // example, 3 maps with fontHeight 16 give (3 + 2) * 16 - 5 = 75.
               int dialogHeight = (this.optionList.childCount() + 2) * GameScreen2.fontHeight - 5;
               // The window, its border and the registration of this as its handler are done once,
               // so repeated replies don't add this to eventHandlers twice.
               if (this.dialog == null) {
                  this.dialog = new Window();
                  FrameBorder border = GameUi2.createIconButtonA();
                  this.dialog.setBounds(GameScreen2.centerX - 70, (GameScreen2.screenHeight - dialogHeight) / 2, 140, dialogHeight);
                  border.setSizeTiles(this.dialog.width, this.dialog.getHeight());
                  border.backgroundColor = 4663331;
                  this.dialog.setKeyHandler(border);
                  if (this.dialog.eventHandlers == null) {
                     this.dialog.eventHandlers = new Vector<>();
                  }

                  this.dialog.eventHandlers.addElement(this);
               }

               // Bounds are set again on every reply because the height depends on the current
               // number of maps; the window is 140 wide and centred on both axes.
               this.dialog.setBounds(GameScreen2.centerX - 70, (GameScreen2.screenHeight - dialogHeight) / 2, 140, dialogHeight);
               this.dialog.removeAllChildren();
               // Continuing the example, the list starts at y = 8 with height 75 - 16 + 5 = 64,
               // and is focused on its first row.
               this.optionList.setBounds(5, GameScreen2.fontHeight / 2, 130, dialogHeight - GameScreen2.fontHeight + 5);
               this.optionList.focusIndex(0);
               this.dialog.addChild(this.optionList);
               this.dialog.setPopup(this.optionList);
               this.closeButton = new Label("\u5173\u95ed");
               int closeWidth = GameScreen2.font.stringWidth(this.closeButton.getText());
               // The close label ends at x 135, 5 pixels inside the 140-wide window, and sits one
               // font line above the bottom margin; with a 28-pixel label and height 75 it lands
               // at (107, 54).
               this.closeButton.setBounds(135 - closeWidth, dialogHeight - 5 - GameScreen2.fontHeight, closeWidth, GameScreen2.fontHeight);
               this.closeButton.setForegroundColor(16777215);
               this.closeButton.textVisible = true;
               this.closeButton.setSelectable(false);
               this.dialog.addChild(this.closeButton);
               this.dialog.setEnabled(true);
               if (GameHub.pxInstance == null) {
                  GameHub.pxInstance = new PacketDispatcher2();
               }

               // pendingInfo and opcode are both cleared so that this map list is consumed once,
               // and then the progress box opened with the request is hidden.
               GameHub.pxInstance.pendingInfo = null;
               if (GameHub.pxInstance == null) {
                  GameHub.pxInstance = new PacketDispatcher2();
               }

               GameHub.pxInstance.opcode = 0;
               GameUi.hideProgress();
            }
         default:
      }
   }

   @Override
   public final void onEnter() {
      // npc is assigned inside this call. If no icon exists for the NPC's type, the "define" key
      // is used instead.
      this.icon = ImageCache.getImage("npc/icon", (this.npc = StateRouter.getInstance().getOwner()).getType());
      if (this.icon == null) {
         this.icon = ImageCache.getImage("npc/icon", "define");
      }

      // Removing the old children and handlers stops a previous screen's widgets and listeners
      // from staying active; this menu is added back as the only handler further down.
      GameUi.getInstance().getOverlayCanvas().removeAllChildren();
      Widget overlay = GameUi.getInstance().getOverlayCanvas();
      if (overlay.eventHandlers != null) {
         overlay.eventHandlers.removeAllElements();
      }

      if (this.background == null) {
         GameUi.getInstance().addToOverlay(GameUi2.createTextPanel(this.npc.getTitle()));
      } else {
         ActionPanel backgroundPanel = GameUi2.getOrCreatePanel(this.background, 0, 0, this.background.getHeight(), this.background.getWidth());
         GameUi.getInstance().addToOverlay(backgroundPanel);
      }

      GameUi.getInstance().addToOverlay(GameUi2.getUiBackPanel());
      // One painter serves both the header frame and the list frame, and each frame paints its own
      // bounds.
      BackgroundPainter backgroundPainter = new BackgroundPainter(this);
      Widget headerFrame = new Widget();
      headerFrame.setKeyHandler(backgroundPainter);
      headerFrame.setSelectable(false);
      // Both frames are inset 8 pixels on each side. The header spans y 33 to 121 and the list
      // frame spans y 147 to 284.
      headerFrame.setBounds(8, 33, GameScreen2.screenWidth - 16, 88);
      IconPainter iconPainter = new IconPainter(this);
      Widget iconFrame = new Widget();
      iconFrame.setKeyHandler(iconPainter);
      iconFrame.setSelectable(false);
      // The icon frame at (64, 36), 164 by 79, sits inside the header and behind the description
      // cell placed at (66, 40).
      iconFrame.setBounds(64, 36, 164, 79);
      Widget listFrame = new Widget();
      listFrame.setSelectable(false);
      listFrame.setKeyHandler(backgroundPainter);
      listFrame.setBounds(8, 147, GameScreen2.screenWidth - 16, 137);
      GameUi.getInstance().addToOverlay(headerFrame);
      GameUi.getInstance().addToOverlay(iconFrame);
      GameUi.getInstance().addToOverlay(listFrame);
      GameUi.getInstance().addToOverlay(GameUi2.createMainPanel());
      GameUi.getInstance().addToOverlay(GameUi2.createAltPanel());
      overlay = GameUi.getInstance().getOverlayCanvas();
      if (overlay.eventHandlers == null) {
         overlay.eventHandlers = new Vector<>();
      }

      // After the handlers were cleared above, this is the only handler on the overlay until
      // another screen replaces it.
      overlay.eventHandlers.addElement(this);
      GameUi.getInstance().getOverlayCanvas().setEnabled(true);
      ImageItem iconItem = new ImageItem(this.icon, 0, 0, this.icon.getHeight(), this.icon.getWidth());
      iconItem.setBounds(10, 48, this.icon.getHeight(), this.icon.getWidth());
      iconItem.setSelectable(false);
      GameUi.getInstance().addToOverlay(iconItem);
      TextCell descriptionCell = new TextCell(this.npc.getDescription(), 20, true, (byte)0);
      descriptionCell.setWidth(160);
      // Each size check calls setBounds only when the size differs, which leaves the cell at 161
      // by 73, placed at (66, 40) within the icon frame.
      if (descriptionCell.height != 73) {
         descriptionCell.setBounds(descriptionCell.x, descriptionCell.y, descriptionCell.width, 73);
      }

      if (descriptionCell.colorIndex > 0) {
         descriptionCell.animOffset = 0;
         descriptionCell.slideX = descriptionCell.width / 2;
      }

      descriptionCell.slideStep = 1;
      descriptionCell.slideLimit = 0;
      descriptionCell.setX(66);
      descriptionCell.setY(40);
      if (descriptionCell.width != 161) {
         descriptionCell.setBounds(descriptionCell.x, descriptionCell.y, 161, descriptionCell.height);
      }

      if (descriptionCell.height != 73) {
         descriptionCell.setBounds(descriptionCell.x, descriptionCell.y, descriptionCell.width, 73);
      }

      descriptionCell.setSelectable(false);
      GameUi.getInstance().addToOverlay(descriptionCell);
      ImageSource menuName = ImageCache.getImage("menuname/npc", this.npc.getMenuName());
      ActionPanel menuNamePanel = new ActionPanel(menuName, 0, 0, menuName.getHeight(), menuName.getWidth());
      // Subtraction binds before the shift, so x is (screenWidth - getHeight()) >> 1 and the image
      // is centred across the screen. y = 133 - (getWidth() >> 1) centres it on the gap between
      // the header (ending at 121) and the list frame (starting at 147). For example, screenWidth
      // 240 with values 60 and 20 gives (90, 123).
      menuNamePanel.setBounds(GameScreen2.screenWidth - menuName.getHeight() >> 1, 133 - (menuName.getWidth() >> 1), menuName.getHeight(), menuName.getWidth());
      menuNamePanel.setSelectable(false);
      GameUi.getInstance().addToOverlay(menuNamePanel);
      this.npcList = new SelectableList();
      // These values index MailInfo.CATEGORY_NAMES. Each label also stores its value in
      // labelWidth, which the confirm branch of handleInput reads back as the action id.
      int[] categories = this.npc.getSelectedIndices();
      TitlePainter titlePainter = new TitlePainter(this);
      int rowHeight = GameScreen2.fontHeight + 1;
      int rowCount = 0;
      if (categories != null) {
         for (int index = 0; index < categories.length; index++) {
            CenteredLabel categoryLabel = new CenteredLabel(MailInfo.CATEGORY_NAMES[categories[index]]);
            categoryLabel.setForegroundColor(16630627);
            // Every row in the list, label or tag, is forced to 190 wide and one rowHeight tall,
            // so the scroll arithmetic below can assume equal rows.
            if (categoryLabel.width != 190 || categoryLabel.height != rowHeight) {
               categoryLabel.setBounds(categoryLabel.x, categoryLabel.y, 190, rowHeight);
            }

            categoryLabel.setPointerHandler(titlePainter);
            categoryLabel.labelWidth = categories[index];
            this.npcList.addChild(categoryLabel);
            rowCount++;
         }
      }

      int length;
      // Attachments, items and rewards are appended in that order after the category labels, and
      // each one counts toward rowCount.
      if (this.npc.getAttachments() != null) {
         NameTag[] attachments = this.npc.getAttachments();
         length = attachments.length;

         for (int index = 0; index < length; index++) {
            attachments[index].detachParent((ScrollPanel2)null);
            Widget row = attachments[index];
            if (row.width != 190 || row.height != rowHeight) {
               row.setBounds(row.x, row.y, 190, rowHeight);
            }

            attachments[index].setPointerHandler(titlePainter);
            this.npcList.addChild(attachments[index]);
            rowCount++;
         }
      }

      if (this.npc.getItems() != null) {
         NameTag[] items = this.npc.getItems();
         length = items.length;

         for (int index = 0; index < length; index++) {
            items[index].detachParent((ScrollPanel2)null);
            Widget row = items[index];
            if (row.width != 190 || row.height != rowHeight) {
               row.setBounds(row.x, row.y, 190, rowHeight);
            }

            items[index].setPointerHandler(titlePainter);
            this.npcList.addChild(items[index]);
            rowCount++;
         }
      }

      if (this.npc.getRewards() != null) {
         NameTag[] rewards = this.npc.getRewards();
         length = rewards.length;

         for (int index = 0; index < length; index++) {
            rewards[index].detachParent((ScrollPanel2)null);
            Widget row = rewards[index];
            if (row.width != 190 || row.height != rowHeight) {
               row.setBounds(row.x, row.y, 190, rowHeight);
            }

            rewards[index].setPointerHandler(titlePainter);
            this.npcList.addChild(rewards[index]);
            rowCount++;
         }
      }

      // Nothing is added to the overlay and no list is selected when the NPC has no rows; the list
      // is created but left out.
      if (rowCount > 0) {
         // With rowHeight 16, 130 / 16 = 8 visible rows. Twelve rows then give a list 128 high and
         // a scrollbar spanning 0 to 11, stepping one row at a time.
         int visibleRows = 130 / rowHeight;
         this.npcList.setBounds(11, 152, 220, (rowCount > visibleRows ? visibleRows : rowCount) * rowHeight);
         if (rowCount > visibleRows) {
            ScrollPanel3 scrollbar = new ScrollPanel3();
            scrollbar.reset(0, 1, rowCount - 1);
            scrollbar.setBounds(60, 70, 16, visibleRows * rowHeight);
            scrollbar.scrollRange = 1;
            this.npcList.setVerticalScrollbar(scrollbar);
            this.npcList.notifyDependents(true);
            this.npcList.verticalStep = rowHeight;
            scrollbar.init(this.npcList, this.npcList.getHeight(), rowCount, rowHeight);
         }

         // The cast requires the first row, normally a category label, to be a BoardCell.
         BoardCell firstCell = (BoardCell)this.npcList.getChild(0);
         this.npcList.setSelected(firstCell);
         this.npcList.selectIndex(0);
         GameUi.getInstance().addToOverlay(this.npcList);
         GameUi.getInstance().getOverlayCanvas().setPopup(this.npcList);
         this.selectedIndex = 0;
      }
   }

   @Override
   public final void onAction(Window window, int index, String option) {
      if (shopOptions[0].equals(option)) {
         Widget overlay = GameUi.getInstance().getOverlayCanvas();
         if (overlay.eventHandlers != null) {
            // Handlers are cleared before GuildState takes over in state 101, so this menu stops
            // getting overlay input.
            overlay.eventHandlers.removeAllElements();
         }

         // The two shop entries differ only in the mode byte passed to ShopManageScreen: 2 for the
         // first entry, 1 for the second.
         BaseScene shopScreen = new ShopManageScreen((byte)2);
         GuildState guildState = GuildState.getInstance();
         int action = this.action;
         StateRouter stateRouter = StateRouter.getInstance();
         guildState.avatar = stateRouter.getOwner();
         guildState.target = shopScreen;
         guildState.mode = action;
         GuildState.getInstance().setState((byte)101, true);
         window.setEnabled(false);
      } else if (shopOptions[1].equals(option)) {
         Widget overlay = GameUi.getInstance().getOverlayCanvas();
         if (overlay.eventHandlers != null) {
            overlay.eventHandlers.removeAllElements();
         }

         BaseScene shopScreen = new ShopManageScreen((byte)1);
         GuildState guildState = GuildState.getInstance();
         int action = this.action;
         StateRouter stateRouter = StateRouter.getInstance();
         guildState.avatar = stateRouter.getOwner();
         guildState.target = shopScreen;
         guildState.mode = action;
         GuildState.getInstance().setState((byte)101, true);
         window.setEnabled(false);
      } else if (shopOptions[2].equals(option)) {
         window.setEnabled(false);
      } else if (battleOptions[0].equals(option)) {
         if (GameHub.pxInstance == null) {
            GameHub.pxInstance = new PacketDispatcher2();
         }

         PacketDispatcher2 dispatcher = GameHub.pxInstance;
         // Registering this as the secondary listener routes the reply to onValueChanged. There,
         // the reply opcode, which is the request opcode plus one, hides the progress menu shown
         // here.
         dispatcher.secondaryListener = this;
         PacketDispatcher4.getInstance();
         PacketDispatcher4.sendMessage((short)20560, null);
         GameUi.getProgressMenu();
         window.setEnabled(false);
      } else if (battleOptions[1].equals(option)) {
         if (GameHub.pxInstance == null) {
            GameHub.pxInstance = new PacketDispatcher2();
         }

         PacketDispatcher2 dispatcher = GameHub.pxInstance;
         dispatcher.secondaryListener = this;
         PacketDispatcher4.getInstance();
         PacketDispatcher4.sendMessage((short)20562, null);
         GameUi.getProgressMenu();
         window.setEnabled(false);
      } else if (battleOptions[2].equals(option)) {
         if (GameHub.pxInstance == null) {
            GameHub.pxInstance = new PacketDispatcher2();
         }

         PacketDispatcher2 dispatcher = GameHub.pxInstance;
         dispatcher.secondaryListener = this;
         PacketDispatcher4.getInstance();
         PacketDispatcher4.sendMessage((short)20564, null);
         GameUi.getProgressMenu();
         window.setEnabled(false);
      } else if (battleOptions[3].equals(option)) {
         Widget overlay = GameUi.getInstance().getOverlayCanvas();
         if (overlay.eventHandlers != null) {
            overlay.eventHandlers.removeAllElements();
         }

         GuildState guildState = GuildState.getInstance();
         BaseScene shopScreen = new ShopScreen();
         int action = this.action;
         StateRouter stateRouter = StateRouter.getInstance();
         guildState.avatar = stateRouter.getOwner();
         guildState.target = shopScreen;
         guildState.mode = action;
         GuildState.getInstance().setState((byte)101, true);
         window.setEnabled(false);
      } else if (battleOptions[4].equals(option)) {
         window.setEnabled(false);
      }
   }

   @Override
   public final void handleInput(Widget listener, KeyEvent2 event) {
      if (GameUi2.mainPanel != null && event.hitsType10(GameUi2.mainPanel)) {
         // Panel hits are turned into raw key codes and queued, so they return to this method as
         // presses: 4096 acts as back, and 2048 is included in the 2304 confirm mask (2048 + 256).
         KeyEvent2.enqueueRaw((byte)0, 2048);
         event.consume();
      } else if (GameUi2.altPanel != null && event.hitsType10(GameUi2.altPanel)) {
         KeyEvent2.enqueueRaw((byte)0, 4096);
         event.consume();
      } else if (this.dialog != null && this.dialog.isEnabled()) {
         // A tap on the close label queues back (4096), and a tap on the list queues confirm
         // (256), so both go through the key branches below on the next event.
         if (event.hitsType10(this.closeButton)) {
            KeyEvent2.enqueueRaw((byte)0, 4096);
         } else if (event.hitsType10(this.optionList)) {
            KeyEvent2.enqueueRaw((byte)0, 256);
         } else if (event.hasKeyMask(2)) {
            this.optionList.selectPrevious();
         } else if (event.hasKeyMask(64)) {
            this.optionList.selectNext();
         } else if (event.hasKeyMask(2304)) {
            // Confirming in the dialog closes the whole NPC overlay, gives input back to the main
            // canvas, and sends a TargetMap request for the chosen map.
            this.onTick();
            ConnectionManager.getInstance().setState((byte)1);
            GameUi.getInstance().getMainCanvas().setEnabled(true);
            GameUi.getInstance().getOverlayCanvas().setEnabled(false);
            Widget overlay = GameUi.getInstance().getOverlayCanvas();
            if (overlay.eventHandlers != null) {
               overlay.eventHandlers.removeElement(this);
            }

            this.dialog.setEnabled(false);
            // getChildren() is used here as the focused row index; it indexes actionIds correctly
            // because rows were added in map-list order.
            int optionIndex = this.optionList.getChildren();
            int mapId = this.actionIds[optionIndex];
            TargetMapBuilder mapBuilder = TargetMap.newBuilder();
            mapBuilder.targetMapId = mapId;
            mapBuilder.hasTargetMapId = true;
            TargetMap targetMap = new TargetMap(mapBuilder);
            if (GameHub.sfInstance == null) {
               GameHub.sfInstance = new MapPacketHandler();
            }

            MapPacketHandler mapHandler = GameHub.sfInstance;
            MapPacketHandler.sendRequest(AccountService.selectedIndex, targetMap);
         } else if (event.hasKeyMask(4096)) {
            this.dialog.setEnabled(false);
         }

         // Every event is consumed while the dialog is enabled, so nothing reaches the list behind
         // it.
         event.consume();
      } else if (event.isPressEvent()) {
         if (event.hasKeyMask(4096)) {
            // Back leaves through ConnectionManager state 2, while choosing a map uses state 1.
            ConnectionManager.getInstance().setState((byte)2);
            this.onTick();
            GameUi.getInstance().getMainCanvas().setEnabled(true);
            GameUi.getInstance().getOverlayCanvas().setEnabled(false);
            Widget overlay = GameUi.getInstance().getOverlayCanvas();
            if (overlay.eventHandlers != null) {
               overlay.eventHandlers.removeElement(this);
            }
         } else if (event.hasKeyMask(2)) {
            // The bounds checks keep selection from moving above the first row or below the last;
            // selectedIndex is updated even when the selection does not move.
            if (this.npcList.getChildren() > 0) {
               this.npcList.selectPrevious();
            }

            this.selectedIndex = this.npcList.getChildren();
         } else if (event.hasKeyMask(64)) {
            if (this.npcList.getChildren() < this.npcList.childCount() - 1) {
               this.npcList.selectNext();
            }

            this.selectedIndex = this.npcList.getChildren();
         } else if (event.hasKeyMask(2304)) {
            // The listener must be a Window, and confirm only acts when that window has a popup.
            // The popup is unflagged and replaced by npcList before the selected row is read.
            Window window = (Window)listener;
            Widget popup = window.getPopup();
            if (popup != null) {
               popup.setFlagged(false);
               window.setPopup(this.npcList);
               Widget selectedItem = this.npcList.getChild(this.selectedIndex);
               this.npcList.selectIndex(this.selectedIndex);
               // A row that is itself a list is replaced by its own selected item before the type
               // checks.
               if (selectedItem instanceof SelectableList) {
                  selectedItem = ((SelectableList)selectedItem).getSelectedItem();
               }

               if (selectedItem instanceof NameTag) {
                  NameTag tag = (NameTag)selectedItem;
                  if (tag != null) {
                     // A tag sends a QuestProgress with the tag's typeId as quest id and its
                     // amount as npc id, as keyed command 2.
                     QuestProgressBuilder questBuilder = QuestProgress.newBuilder();
                     questBuilder.questID = tag.typeId;
                     questBuilder.hasQuestID = true;
                     questBuilder.npcId = tag.amount;
                     questBuilder.hasNpcId = true;
                     QuestProgress questProgress = new QuestProgress(questBuilder);
                     if (GameHub.rkInstance == null) {
                        GameHub.rkInstance = new PacketSender3();
                     }

                     PacketSender3 sender = GameHub.rkInstance;
                     PacketSender3.sendKeyedCommand(questProgress, (short)2);
                  }
               } else if (selectedItem instanceof CenteredLabel) {
                  int actionId = ((CenteredLabel)selectedItem).labelWidth;
                  // releaseInstance runs before any branch calls getInstance, so the branches that
                  // fill avatar, target and mode do so on the instance returned afterwards.
                  GuildState.releaseInstance();
                  BaseScene screen = null;
                  switch (actionId) {
                     // Cases 0 and 1 both prepare a screen and start the activity; case 0 sets
                     // eventCode 1001 instead of switching GuildState to state 101.
                     case 0: {
                        screen = new ShopScreen3(true);
                        GuildState guildState = GuildState.getInstance();
                        StateRouter stateRouter = StateRouter.getInstance();
                        guildState.avatar = stateRouter.getOwner();
                        guildState.target = screen;
                        guildState.mode = actionId;
                        GuildState.getInstance().eventCode = 1001;
                        this.startAction(actionId);
                        break;
                     }
                     case 1: {
                        screen = new GuildApplyScreen();
                        GuildState guildState = GuildState.getInstance();
                        StateRouter stateRouter = StateRouter.getInstance();
                        guildState.avatar = stateRouter.getOwner();
                        guildState.target = screen;
                        guildState.mode = actionId;
                        GuildState.getInstance().setState((byte)101, true);
                        this.startAction(actionId);
                        break;
                     }
                     // Cases 2 and 7 open option menus; the player's choice arrives later in
                     // onAction.
                     case 2:
                        DialogFactory.createSimpleMenu(battleOptions, this);
                        break;
                     case 3:
                        this.startAction(actionId);
                        GameUi.getProgressMenu();
                        break;
                     case 4:
                        DialogFactory.createTextPanel("\u6682\u672a\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85\uff01", null);
                        break;
                     case 5:
                        DialogFactory.createTextPanel("\u6682\u672a\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85\uff01", null);
                        break;
                     case 6:
                        DialogFactory.createTextPanel("\u6682\u672a\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85\uff01", null);
                        break;
                     case 7:
                        DialogFactory.createSimpleMenu(shopOptions, this);
                        break;
                     case 8:
                        DialogFactory.createTextPanel("\u6682\u672a\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85\uff01", null);
                        break;
                     case 9:
                        DialogFactory.createTextPanel("\u6682\u672a\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85\uff01", null);
                        break;
                     // Cases 10 and 11 show the progress menu before sending the request; it stays
                     // up until onExit handles the reply.
                     case 10:
                        GameUi.getProgressMenu();
                        this.startAction(actionId);
                        break;
                     case 11:
                        GameUi.getProgressMenu();
                        this.startAction(actionId);
                        break;
                     case 12: {
                        Widget overlay = GameUi.getInstance().getOverlayCanvas();
                        if (overlay.eventHandlers != null) {
                           overlay.eventHandlers.removeAllElements();
                        }

                        screen = new ShopScreen2();
                        GuildState guildState = GuildState.getInstance();
                        StateRouter stateRouter = StateRouter.getInstance();
                        guildState.avatar = stateRouter.getOwner();
                        guildState.target = screen;
                        guildState.mode = actionId;
                        GuildState.getInstance().setState((byte)101, true);
                        break;
                     }
                     case 13:
                        DialogFactory.createTextPanel("\u6682\u672a\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85\uff01", null);
                        break;
                     case 14: {
                        // Guild creation needs level 15 and 5000 silver
                        boolean allowed = true;
                        String message = null;
                        if (GameData.instance == null) {
                           GameData.instance = new GameData();
                        }

                        // The money check runs only after the level check passes, so message holds
                        // the first condition that failed.
                        if (GameData.instance.stats[4] < 15) {
                           // The shared buffer is cleared first so that text left by an earlier
                           // use isn't kept in the message.
                           StringBuffer buffer = DialogFactory.sharedBuffer;
                           buffer.setLength(0);
                           message = buffer.append("\u60a8\u5f53\u524d\u8fd8\u672a\u5230").append(RichTextLayout.colorTag(16776960, "15")).append("\u7ea7,\u5f53\u60a8\u8fbe\u5230").append(RichTextLayout.colorTag(16776960, "15")).append("\u7ea7\u540e\u5e76\u4e14\u7f34\u7eb3").append(RichTextLayout.colorTag(16776960, "5000")).append("\u94f6\u5b50\u540e\u5c31\u53ef\u521b\u5efa\u5e2e\u4f1a\u3002").toString();
                           allowed = false;
                        }

                        if (allowed) {
                           if (GameData.instance == null) {
                              GameData.instance = new GameData();
                           }

                           if (GameData.instance.stats[8] < 5000) {
                              message = new StringBuffer().append("\u60a8\u8eab\u4e0a\u4e0d\u8db3").append(RichTextLayout.colorTag(16776960, "5000")).append("\u94f6\u5b50").toString();
                              allowed = false;
                           }
                        }

                        if (allowed) {
                           screen = new NameInputScreen();
                           GuildState guildState = GuildState.getInstance();
                           StateRouter stateRouter = StateRouter.getInstance();
                           guildState.avatar = stateRouter.getOwner();
                           guildState.target = screen;
                           guildState.mode = actionId;
                           GuildState.getInstance().setState((byte)101, true);
                        } else {
                           ConnectionManager.getInstance().showDialog(true, message);
                        }
                        break;
                     }
                     default:
                        DialogFactory.createTextPanel("\u6682\u672a\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85\uff01", null);
                  }

                  // screen is set only by cases 0, 1 and 12, and by case 14 when both checks pass.
                  // Those screens get GuildState as owner, the router moves to state 1, and
                  // GuildState becomes the only overlay handler.
                  if (screen != null) {
                     screen.setOwner(GuildState.getInstance());
                     StateRouter.getInstance().setState((byte)1, true);
                     Widget overlay = GameUi.getInstance().getOverlayCanvas();
                     if (overlay.eventHandlers != null) {
                        overlay.eventHandlers.removeAllElements();
                     }

                     overlay = GameUi.getInstance().getOverlayCanvas();
                     GuildState guildHandler = GuildState.getInstance();
                     if (overlay.eventHandlers == null) {
                        overlay.eventHandlers = new Vector<>();
                     }

                     overlay.eventHandlers.addElement(guildHandler);
                  }
               }
            }
         }
      } else if (this.npcList != null) {
         // Pointer events: a drag on the scrollbar takes priority, and selectedIndex on the
         // scrollbar is reset to -1 before the press tests so no earlier press stays active.
         ActorUnit scrollbar = this.npcList.getVerticalScrollbar();
         if (scrollbar != null) {
            if (event.hitsType12(scrollbar)) {
               ((ScrollPanel3)scrollbar).onDrag(event);
               event.consume();
               return;
            }

            if ((ScrollPanel3)scrollbar != null) {
               ((ScrollPanel3)scrollbar).selectedIndex = -1;
            }

            if (event.hitsType10(scrollbar)) {
               ((ScrollPanel3)scrollbar).onPress(event);
               event.consume();
               return;
            }

            if (event.hitsType11(scrollbar)) {
               ((ScrollPanel3)scrollbar).reset();
               event.consume();
               return;
            }
         }

         // A tap on a row focuses it and queues confirm (256), so the press branch then opens that
         // row as if the key had been used; -1 means no row was hit.
         if (event.hitsType10(this.npcList)) {
            this.npcList.focusIndex(this.npcList.getChildren());
            this.selectedIndex = this.npcList.getChildren();
            if (this.selectedIndex != -1) {
               KeyEvent2.enqueueRaw((byte)0, 256);
            }
         }
      }
   }

   /**
    * Setting state to 20480 is what makes onExit handle the reply, and action records which
    * activity it answers. The packet's npcID is filled from npc.getLevel(), so npc must still be
    * set, meaning onEnter has run and onTick has not run since.
    */
   private void startAction(int actionId) {
      this.state = 20480;
      this.action = actionId;
      NpcActivityPacketBuilder packetBuilder = NpcActivityPacket.newBuilder();
      packetBuilder.playerID = AccountService.selectedIndex;
      packetBuilder.hasPlayerID = true;
      packetBuilder.npcID = this.npc.getLevel();
      packetBuilder.hasNpcID = true;
      packetBuilder.activityID = actionId;
      packetBuilder.hasActivityID = true;
      NpcActivityPacket packet = new NpcActivityPacket(packetBuilder);
      if (GameHub.pxInstance == null) {
         GameHub.pxInstance = new PacketDispatcher2();
      }

      PacketDispatcher2 dispatcher = GameHub.pxInstance;
      PacketDispatcher2.sendNpcActivity(packet);
   }

   @Override
   public final void onValueChanged(AbstractMessage message, short opcode) {
      switch (opcode) {
         case 20561:
            GameUi.hideProgress();
            break;
         case 20563:
            GameUi.hideProgress();
            break;
         case 20565:
            GameUi.hideProgress();
      }
   }
}
