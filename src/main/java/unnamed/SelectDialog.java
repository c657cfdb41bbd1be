package unnamed;

import java.util.Vector;

/**
 * Singleton list dialog driven by a MenuMessage. load copies each item's id, name and enabled
 * flag; open builds either a full-screen window or a centred popup holding a list, and takes over
 * the parent window's input handlers. handleInput moves the selection and either sends the chosen
 * id through sendSelection or calls close. close restores the saved handlers, tears the window
 * down and clears the singleton. Calls are expected in the order getInstance, load, open, close.
 */
public final class SelectDialog implements InputHandler2, Drawable {

   /**
    * Session id copied from the message and echoed back in sendSelection.
    */
   private long serverId;
   private String title;
   /**
    * Chooses the layout in open and the branch taken in handleInput, draw and close.
    */
   private boolean fullWindow;
   /**
    * Parallel arrays by item index; itemEnabled decides whether confirming an item sends it.
    */
   private int[] itemIds;
   private String[] itemNames;
   private boolean[] itemEnabled;
   /**
    * New ContentScreen for each full-window open, holding this dialog as its content.
    */
   private ContentScreen windowPanel;
   private Window fullWindowPanel;
   private SelectableList list;
   private Window popupWindow;
   private Label okButton;
   private Label cancelButton;
   /**
    * Index into the item arrays that sendSelection sends.
    */
   private int selectedIndex;
   private Window parentWindow;
   /**
    * The parent's input handlers held while the dialog is open, restored by close.
    */
   private Vector savedChildren;
   public boolean open;
   public static SelectDialog instance = null;
   /**
    * Invoked only when a full-window dialog closes.
    */
   public static DialogListener closeListener;
   /**
    * True from instance creation in getInstance until close.
    */
   public static boolean active;


   /**
    * Creates the dialog lazily; active is set only when a new instance is made.
    */
   public static SelectDialog getInstance() {
      if(instance == null) {
         instance = new SelectDialog();
         active = true;
      }

      return instance;
   }

   /**
    * When the index list is null or empty, the item arrays are left as they were, which is null on
    * a new instance, and open would then fail. The line and child flag lists must be at least as
    * long as the index list.
    */
   public final void load(MenuMessage message) {
      this.serverId = message.getSessionID();
      this.title = message.getTitle();
      this.fullWindow = message.isFullScreen();
      if(message.getIndex() != null) {
         int size = message.getIndex().size();
         if(size > 0) {
            this.itemIds = new int[size];
            this.itemNames = new String[size];
            this.itemEnabled = new boolean[size];

            for(int i = 0; i < size; ++i) {
               this.itemIds[i] = ((Integer)message.getIndex().elementAt(i)).intValue();
               this.itemNames[i] = (String)message.getLine().elementAt(i);
               this.itemEnabled[i] = ((Boolean)message.getHasChildNode().elementAt(i)).booleanValue();
            }
         }
      }

   }

   /**
    * Requires load to have filled the item arrays.
    */
   public final void open(Window parent) {
      Widget widget;
      if(this.fullWindow) {
         if(this.fullWindowPanel == null) {
            this.fullWindowPanel = new Window();
            this.fullWindowPanel.setName("fullWindow");
            this.fullWindowPanel.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
            this.fullWindowPanel.setOnTop(true);
         }

         this.fullWindowPanel.removeAllChildren();
         if((widget = this.fullWindowPanel).eventHandlers == null) {
            widget.eventHandlers = new Vector();
         }

         widget.eventHandlers.addElement(this);
         // The content screen is detached from any parent and its handlers cleared before this
         // dialog is registered as its only handler.
         this.windowPanel = new ContentScreen();
         this.windowPanel.detachParent((ScrollPanel2)null);
         if((widget = this.windowPanel).eventHandlers != null) {
            widget.eventHandlers.removeAllElements();
         }

         this.windowPanel.content = this;
         if((widget = this.windowPanel).eventHandlers == null) {
            widget.eventHandlers = new Vector();
         }

         widget.eventHandlers.addElement(this);
         this.fullWindowPanel.addChild(this.windowPanel);
         this.fullWindowPanel.addChild(GameUi2.createMainPanel());
         this.fullWindowPanel.addChild(GameUi2.createAltPanel());
         this.list = new SelectableList();
         this.list.setBounds(15, 32, GameScreen2.screenWidth - 30, 256);
         // With fontHeight 16 this is 208 / 20 = 10 lines; a scrollbar is added only when the
         // wrapped lines exceed it.
         int visibleLines = 208 / (GameScreen2.fontHeight + 4);
         int totalLines = 0;

         for(int i = 0; i < this.itemIds.length; ++i) {
            TextCell cell = new TextCell(this.itemNames[i], 20);
            // Text is wrapped at screenWidth - 48, but the cell is widened to screenWidth - 30,
            // and its height is set to fontHeight times its wrapped line count (3 lines at 16
            // gives 48).
            cell.setWidth(GameScreen2.screenWidth - 48);
            int size;
            if(cell.width != (size = GameScreen2.screenWidth - 30)) {
               cell.setBounds(cell.x, cell.y, size, cell.height);
            }

            if(cell.height != (size = GameScreen2.fontHeight * cell.text3.getLineCount())) {
               cell.setBounds(cell.x, cell.y, cell.width, size);
            }

            cell.setForegroundColor(16777215);
            cell.setColor(16776960);
            cell.setPointerHandler(GameUi2.createEmptyButton(2904202, 2838666));
            this.list.addChild(cell);
            // totalLines counts wrapped lines, not items.
            totalLines += cell.text3.getLineCount();
         }

         if(totalLines > visibleLines) {
            ScrollPanel3 scrollBar;
            (scrollBar = new ScrollPanel3()).reset(0, 1, totalLines - 1);
            scrollBar.setBounds(60, 70, 16, 200);
            scrollBar.scrollRange = 1;
            this.list.setVerticalScrollbar(scrollBar);
            this.list.y = GameScreen2.fontHeight;
            scrollBar.init(this.list, 198, totalLines, GameScreen2.fontHeight);
         }

         this.list.selectIndex(0);
         this.fullWindowPanel.addChild(this.list);
         this.fullWindowPanel.setEnabled(true);
         // The parent is disabled while the full window is shown; close re-enables it.
         parent.setEnabled(false);
      } else {
         if(this.popupWindow == null) {
            this.popupWindow = new Window();
            // A 200 by 280 popup centred on the screen, framed by a border of the same size.
            this.popupWindow.setBounds(GameScreen2.centerX - 100, GameScreen2.centerY - 140, 200, 280);
            FrameBorder border = GameUi2.createIconButtonA();
            Widget frame = this.popupWindow;
            border.setSizeTiles(frame.width, frame.getHeight());
            border.backgroundColor = 4203552;
            this.popupWindow.setKeyHandler(border);
            this.popupWindow.setOnTop(true);
         }

         if((widget = this.popupWindow).eventHandlers == null) {
            widget.eventHandlers = new Vector();
         }

         widget.eventHandlers.addElement(this);
         this.popupWindow.removeAllChildren();
         this.list = new SelectableList();
         // The list stops fontHeight + 3 above 270, leaving the bottom row for the two buttons.
         this.list.setBounds(5, 5, 190, 270 - GameScreen2.fontHeight - 3);
         int totalLines = 0;

         for(int i = 0; i < this.itemIds.length; ++i) {
            TextCell cell = new TextCell(this.itemNames[i], 20);
            cell.setWidth(172);
            if(cell.width != 190) {
               cell.setBounds(cell.x, cell.y, 190, cell.height);
            }

            int height;
            if(cell.height != (height = GameScreen2.fontHeight * cell.text3.getLineCount())) {
               cell.setBounds(cell.x, cell.y, cell.width, height);
            }

            cell.setForegroundColor(16777215);
            cell.setColor(16776960);
            cell.setPointerHandler(GameUi2.createEmptyButton(2904202, 2838666));
            this.list.addChild(cell);
            totalLines += cell.text3.getLineCount();
         }

         this.list.selectIndex(0);
         // Unlike the full window, the popup always gets a scrollbar.
         ScrollPanel3 scrollBar;
         (scrollBar = new ScrollPanel3()).reset(0, 1, totalLines - 1);
         scrollBar.setBounds(60, 70, 16, 200);
         scrollBar.scrollRange = 1;
         this.list.setVerticalScrollbar(scrollBar);
         this.list.y = GameScreen2.fontHeight;
         scrollBar.init(this.list, 270 - GameScreen2.fontHeight - 3, totalLines, GameScreen2.fontHeight);
         this.popupWindow.addChild(this.list);
         this.okButton = new Label("\u786e\u5b9a");
         this.okButton.textVisible = true;
         // okButton sits at the left and cancelButton is right-aligned to end at x 193; each is
         // two chineseWidth units wide.
         int buttonY = 270 - GameScreen2.fontHeight;
         this.okButton.setBounds(7, buttonY, GameScreen2.chineseWidth * 2, GameScreen2.fontHeight);
         this.okButton.setForegroundColor(16777215);
         this.popupWindow.addChild(this.okButton);
         this.cancelButton = new Label("\u5173\u95ed");
         this.cancelButton.textVisible = true;
         this.cancelButton.setBounds(193 - GameScreen2.chineseWidth * 2, buttonY, GameScreen2.chineseWidth * 2, GameScreen2.fontHeight);
         this.cancelButton.setForegroundColor(16777215);
         this.popupWindow.addChild(this.cancelButton);
         this.popupWindow.setEnabled(true);
      }

      // take over the parent's input handlers while the dialog is open
      this.parentWindow = parent;
      // The parent's handlers are copied and its list emptied, so only the dialog's windows react;
      // close re-adds them in the same order.
      this.savedChildren = new Vector();
      if(parent.eventHandlers != null) {
         for(int i = 0; i < parent.eventHandlers.size(); ++i) {
            this.savedChildren.addElement(parent.eventHandlers.elementAt(i));
         }
      }

      if(parent.eventHandlers != null) {
         parent.eventHandlers.removeAllElements();
      }

      this.open = true;
      GameUi.hideProgress();
   }

   /**
    * Static; acts on the current instance. It re-appends the saved handlers after any handlers the
    * parent holds now, then disables and clears the window in use. With no instance it only resets
    * the statics. open must have run, since savedChildren is read.
    */
   public static void close() {
      if(instance != null) {
         SelectDialog dialog = instance;

         // give the parent back the handlers saved in open()
         for(int i = 0; i < dialog.savedChildren.size(); ++i) {
            Widget parent = dialog.parentWindow;
            // Saved handlers are cast back to InputHandler2, so the parent may only hold that
            // type.
            InputHandler2 handler = (InputHandler2)dialog.savedChildren.elementAt(i);
            if(parent.eventHandlers == null) {
               parent.eventHandlers = new Vector();
            }

            parent.eventHandlers.addElement(handler);
         }

         dialog.savedChildren.removeAllElements();
         if(dialog.fullWindow) {
            dialog.fullWindowPanel.setEnabled(false);
            dialog.fullWindowPanel.removeAllChildren();
            Widget panel;
            if((panel = dialog.fullWindowPanel).eventHandlers != null) {
               panel.eventHandlers.removeAllElements();
            }

            // Windows are dropped so the next open builds them again.
            dialog.fullWindowPanel = null;
            if(closeListener != null) {
               closeListener.onClosed();
            }
         } else {
            dialog.popupWindow.setEnabled(false);
            dialog.popupWindow.removeAllChildren();
            Widget popup;
            if((popup = dialog.popupWindow).eventHandlers != null) {
               popup.eventHandlers.removeAllElements();
            }

            dialog.popupWindow = null;
         }

         dialog.open = false;
         dialog.parentWindow.setEnabled(true);
      }

      // The next getInstance then creates a fresh dialog and sets active again.
      instance = null;
      active = false;
   }

   @Override
   public final void handleInput(Widget source, KeyEvent2 event) {
      if(this.fullWindow) {
         if(GameUi2.mainPanel != null && event.hitsType10(GameUi2.mainPanel)) {
            KeyEvent2.enqueueRaw((byte)0, 2048);
            event.consume();
         } else if(GameUi2.altPanel != null && event.hitsType10(GameUi2.altPanel)) {
            KeyEvent2.enqueueRaw((byte)0, 4096);
            event.consume();
         } else if(!event.hitsType10(this.list) && !event.hitsType12(this.list) && !event.hitsType11(this.list)) {
            if(event.hasKeyMask(2304)) {
               if(this.itemEnabled[this.selectedIndex]) {
                  this.sendSelection();
               }
            } else if(event.hasKeyMask(64)) {
               this.list.selectNext();
               this.selectedIndex = this.list.getChildren();
            } else if(event.hasKeyMask(2)) {
               this.list.selectPrevious();
               this.selectedIndex = this.list.getChildren();
            } else if(event.hasKeyMask(4096)) {
               close();
            }
         } else {
            int index;
            // handleKey returns the picked index, or a negative value for none. Events other than
            // type 11 also queue mask 256, which falls inside 2304 and so confirms the pick on a
            // later pass.
            if((index = this.list.handleKey(event)) >= 0) {
               BoardCell cell = (BoardCell)this.list.getChild(index);
               this.list.setSelected(cell);
               this.selectedIndex = index;
               if(event.getType() != 11) {
                  KeyEvent2.enqueueRaw((byte)0, 256);
               }
            }
         }
      } else if(event.hitsType10(this.okButton)) {
         KeyEvent2.enqueueRaw((byte)0, 2048);
         event.consume();
      } else if(event.hitsType10(this.cancelButton)) {
         KeyEvent2.enqueueRaw((byte)0, 4096);
         event.consume();
      } else if(!event.hitsType10(this.list) && !event.hitsType12(this.list) && !event.hitsType11(this.list)) {
         if(event.hasKeyMask(2304)) {
            if(this.itemEnabled[this.selectedIndex]) {
               this.sendSelection();
            }
         } else if(event.hasKeyMask(64)) {
            this.list.selectNext();
            this.selectedIndex = this.list.getChildren();
         } else if(event.hasKeyMask(2)) {
            this.list.selectPrevious();
            this.selectedIndex = this.list.getChildren();
         } else if(event.hasKeyMask(4096)) {
            close();
         }
      } else {
         int index;
         if((index = this.list.handleKey(event)) >= 0) {
            BoardCell cell = (BoardCell)this.list.getChild(index);
            this.list.setSelected(cell);
            this.selectedIndex = index;
            if(event.getType() != 11) {
               KeyEvent2.enqueueRaw((byte)0, 256);
            }
         }
      }

   }

   @Override
   public final void draw(Painter painter) {
      if(this.fullWindow) {
         painter.graphics.fillRect(painter.originX + 0, painter.originY + 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
         GameUi2.getCachedButtonA().drawTiledFrame(painter, 0, 25, GameScreen2.screenWidth, GameScreen2.screenHeight - 25);
         GameUi2.drawCachedBackground(painter);
         painter.color = 16777215 & 0xffffff;
         painter.graphics.setColor(painter.color);
         painter.drawString(this.title, GameScreen2.centerX, 4, 17);
      }

   }

   /**
    * Sends the session id and a one-element index list holding the chosen item's id: with itemIds
    * {5, 9} and selectedIndex 1 the list is [9]. Message type 260 is used, then the progress menu
    * is shown.
    */
   private void sendSelection() {
      MenuMessageBuilder builder = MenuMessage.newBuilder();
      builder.sessionID = this.serverId;
      builder.hasSessionID = true;
      Vector ids = new Vector();
      ids.addElement(new Integer(this.itemIds[this.selectedIndex]));
      if(!builder.hasIndex) {
         builder.hasIndex = true;
      }

      builder.index = ids;
      MenuMessage request = new MenuMessage(builder);
      PacketDispatcher4.getInstance();
      PacketDispatcher4.sendMessage((short)260, request);
      GameUi.getProgressMenu();
   }

}
