/*
 * Shows a list of four caves and, after the server answers, a menu of choices with a description
 * for the chosen cave, all inside a full-screen ScrollPanel2 placed on the UI overlay. onEnter
 * loads the cave icons, registers this object with the content screen and the explore box handler,
 * and opens state 0. Confirming a cave in state 0 sends a DialogMessage of type 18176 that carries
 * the cave number 1 to 4, then shows a progress menu. onValueChanged takes the type 18177 reply,
 * stores its button titles and text, and switches to state selectedCave + 1. In states 1 to 4 a
 * confirm passes the cave number and the focused menu index to ExploreBoxHandler.showPrompt, the
 * 4096 mask returns to state 0, and the 4096 mask in state 0 tears the scene down.
 */
package unnamed;

import java.util.Vector;

/**
 * One byte, state, picks the layout built by enterState and the branch taken by draw and
 * handleInput: 0 is the cave list, and 1 to 4 are the menus for caves 0 to 3. Fields set in one
 * state are read in the next, so selectedCave must still hold the confirmed cave when the reply
 * arrives.
 */
public final class ExploreScene extends AbstractState implements ItemEventListener, InputHandler2, Drawable {
   /**
    * Sprite sheet loaded in state 0. draw copies a 57 by 17 region from it, and the left edge of
    * that region depends on the state. onTick and leaving the scene set it to null, and only
    * enterState(0) loads it again.
    */
   public static ImageSource background;
   /**
    * Allocated once, with eight slots, on the first entry into any of states 1 to 4, then kept
    * across later state changes.
    */
   private int[] intBuffer;
   /**
    * Heading drawn at (14, 41) above the option menu in states 1 to 4.
    */
   private final String countTitle;
   /**
    * Rebuilt from options on every entry into states 1 to 4. Its focused index is the choice
    * passed to showPrompt, and -1 means nothing is focused.
    */
   private SelectableList menu;
   /**
    * Focused menu index recorded at the previous touch on the menu. A touch that finds the same
    * index again enqueues 2048. enterState resets it to -1.
    */
   private int lastFocusedIndex;
   /**
    * One label per cave, indexed by the cave number 0 to 3 and drawn by drawCaveEntry. The order
    * must match the four titles and icons drawn in state 0.
    */
   private static final String[] labels = new String[]{"每日可免费探险一次,普通装备放送", "精良装备放送", "高级装备放送", "极品装备放送"};
   /**
    * Shows description. It is never added to root, so draw positions and renders it itself in
    * states 1 to 4.
    */
   TextCell textBox;
   /**
    * 0 for the cave list, and 1 to 4 for the option menu of cave state - 1.
    */
   private byte state;
   /**
    * Number of buttons in the current menu, copied from options.size() when a menu state is built.
    */
   int optionCount = 0;
   /**
    * Button titles from the latest 18177 reply, cleared when the scene is left. A null reply
    * leaves the previous contents in place.
    */
   private Vector options;
   /**
    * Context text from the latest 18177 reply, shown in textBox.
    */
   private String description;
   /**
    * Created once at full screen size in onEnter and reused after that. enterState empties it and
    * adds the children for the new state.
    */
   private ScrollPanel2 root;
   /**
    * Horizontal shift of the selected cave's label. It drops by one on each drawCaveEntry call for
    * that label and goes back to 0 when the selection moves.
    */
   private int scrollOffset;
   /**
    * Kept between 0 and 3: up and down stop at the ends, and the hit test assigns only 0 to 3.
    * Plus one, it is the cave number sent to the server and the state entered when the reply
    * arrives.
    */
   private byte selectedCave;
   /**
    * Four icons loaded in onEnter, one per cave row. draw skips any null entry.
    */
   private ImageSource[] caveIcons;
   /**
    * Milliseconds counted down in onExit while no menu is showing. It starts at 60000 and returns
    * to 60000 once it reaches zero.
    */
   private int countdown;

   /**
    * Starts with cave 0 selected and an empty option list. root stays null until onEnter creates
    * it, so onEnter must run before enterState.
    */
   public ExploreScene() {
      this.countTitle = "选择探险次数";
      this.lastFocusedIndex = 0;
      this.selectedCave = 0;
      this.countdown = 60000;
      this.options = new Vector<>();
      // The same value is set again by onTick and by the back key in state 0.
      currentState = 101;
   }

   /**
    * Each state first empties root and sets lastFocusedIndex to -1. The first menu touch after a
    * switch is therefore compared with -1 and not with an index from the old menu. States 1 to 4
    * run the same build; they differ only in the header region draw uses and in the cave number
    * showPrompt receives.
    */
   private void enterState(byte state) {
      this.state = state;
      this.root.removeAllChildren();
      this.lastFocusedIndex = -1;
      switch (this.state) {
         case 0:
            // Loaded again here because onTick and leaving the scene set it to null.
            background = ImageCache.getImage(null, "zi31");
            // The side panel, content screen, main panel and alt panel are added in this order in
            // every state. States 1 to 4 add the menu after them.
            this.root.addChild(GameUi2.getSidePanel());
            if (ContentScreen.instance == null) {
               ContentScreen.instance = new ContentScreen();
            }

            this.root.addChild(ContentScreen.instance);
            this.root.addChild(GameUi2.createMainPanel());
            this.root.addChild(GameUi2.createAltPanel());
            break;
         case 1: {
            this.root.removeAllChildren();
            if (this.intBuffer == null) {
               this.intBuffer = new int[8];
            }

            this.root.addChild(GameUi2.getSidePanel());
            if (ContentScreen.instance == null) {
               ContentScreen.instance = new ContentScreen();
            }

            this.root.addChild(ContentScreen.instance);
            this.root.addChild(GameUi2.createMainPanel());
            this.root.addChild(GameUi2.createAltPanel());
            // The count comes from the latest reply, so onValueChanged has to set options before
            // it calls enterState.
            this.optionCount = this.options.size();
            // The menu starts one font line below the heading at y 41. With fontHeight 16 it
            // starts at 57.
            int menuTop = GameScreen2.fontHeight + 41;
            // A new list is made on every entry, so no buttons from an earlier reply are kept.
            this.menu = null;
            if (this.menu == null) {
               this.menu = new SelectableList();
            }

            MessageButton[] buttons = new MessageButton[this.optionCount];

            for (int index = 0; index < this.optionCount; index++) {
               buttons[index] = new MessageButton((String)this.options.elementAt(index));
               buttons[index].setForegroundColor(16777215);
               buttons[index].selectable = true;
               Widget button = buttons[index];
               // Each row is one font line plus 10 px high. setBounds is called only when the
               // button's height differs from that.
               int buttonHeight = GameScreen2.fontHeight + 10;
               if (button.height != buttonHeight) {
                  button.setBounds(button.x, button.y, button.width, buttonHeight);
               }

               this.menu.addChild(buttons[index]);
            }

            this.menu.setEnabled(true);
            // Height is the number of rows times the row height. With fontHeight 16 and three
            // options that is 3 * 26 = 78, so the menu spans y 57 to 135. That is exactly where
            // draw starts the description panel for that font height.
            this.menu.setBounds(14, menuTop, GameScreen2.screenWidth - 50, this.optionCount * (GameScreen2.fontHeight + 10));
            this.root.addChild(this.menu);
            // Entry 0 is focused from the start, so a confirm pressed straight away still gives
            // showPrompt index 0.
            this.menu.selectIndex(0);
            this.textBox = new TextCell(this.description, 20, true, (byte)0);
            this.textBox.setWidth(GameScreen2.font.stringWidth(this.description) + 20);
            this.textBox.setForegroundColor(16777215);
            Widget box = this.textBox;
            // The final width is the text width plus 10; for example, 200 px of text gives 210.
            // setBounds runs only when the width left by setWidth differs from that.
            int boxWidth = GameScreen2.font.stringWidth(this.description) + 10;
            if (box.width != boxWidth) {
               box.setBounds(box.x, box.y, boxWidth, box.height);
            }

            box = this.textBox;
            // Height follows the wrapped line count: two lines at fontHeight 16 give 2 * 16 + 10 =
            // 42.
            int boxHeight = this.textBox.text3.getLineCount() * GameScreen2.fontHeight + 10;
            if (box.height != boxHeight) {
               box.setBounds(box.x, box.y, box.width, boxHeight);
            }

            this.textBox.setSelectable(false);
            break;
         }
         // Same build as state 1.
         case 2: {
            this.root.removeAllChildren();
            if (this.intBuffer == null) {
               this.intBuffer = new int[8];
            }

            this.root.addChild(GameUi2.getSidePanel());
            if (ContentScreen.instance == null) {
               ContentScreen.instance = new ContentScreen();
            }

            this.root.addChild(ContentScreen.instance);
            this.root.addChild(GameUi2.createMainPanel());
            this.root.addChild(GameUi2.createAltPanel());
            this.optionCount = this.options.size();
            int menuTop = GameScreen2.fontHeight + 41;
            this.menu = null;
            if (this.menu == null) {
               this.menu = new SelectableList();
            }

            MessageButton[] buttons = new MessageButton[this.optionCount];

            for (int index = 0; index < this.optionCount; index++) {
               buttons[index] = new MessageButton((String)this.options.elementAt(index));
               buttons[index].setForegroundColor(16777215);
               buttons[index].selectable = true;
               Widget button = buttons[index];
               int buttonHeight = GameScreen2.fontHeight + 10;
               if (button.height != buttonHeight) {
                  button.setBounds(button.x, button.y, button.width, buttonHeight);
               }

               this.menu.addChild(buttons[index]);
            }

            this.menu.setEnabled(true);
            this.menu.setBounds(14, menuTop, GameScreen2.screenWidth - 50, this.optionCount * (GameScreen2.fontHeight + 10));
            this.root.addChild(this.menu);
            this.menu.selectIndex(0);
            this.textBox = new TextCell(this.description, 20, true, (byte)0);
            this.textBox.setWidth(GameScreen2.font.stringWidth(this.description) + 20);
            this.textBox.setForegroundColor(16777215);
            Widget box = this.textBox;
            int boxWidth = GameScreen2.font.stringWidth(this.description) + 10;
            if (box.width != boxWidth) {
               box.setBounds(box.x, box.y, boxWidth, box.height);
            }

            box = this.textBox;
            int boxHeight = this.textBox.text3.getLineCount() * GameScreen2.fontHeight + 10;
            if (box.height != boxHeight) {
               box.setBounds(box.x, box.y, box.width, boxHeight);
            }

            this.textBox.setSelectable(false);
            break;
         }
         // Same build as state 1.
         case 3: {
            this.root.removeAllChildren();
            if (this.intBuffer == null) {
               this.intBuffer = new int[8];
            }

            this.root.addChild(GameUi2.getSidePanel());
            if (ContentScreen.instance == null) {
               ContentScreen.instance = new ContentScreen();
            }

            this.root.addChild(ContentScreen.instance);
            this.root.addChild(GameUi2.createMainPanel());
            this.root.addChild(GameUi2.createAltPanel());
            this.optionCount = this.options.size();
            int menuTop = GameScreen2.fontHeight + 41;
            this.menu = null;
            if (this.menu == null) {
               this.menu = new SelectableList();
            }

            MessageButton[] buttons = new MessageButton[this.optionCount];

            for (int index = 0; index < this.optionCount; index++) {
               buttons[index] = new MessageButton((String)this.options.elementAt(index));
               buttons[index].setForegroundColor(16777215);
               buttons[index].selectable = true;
               Widget button = buttons[index];
               int buttonHeight = GameScreen2.fontHeight + 10;
               if (button.height != buttonHeight) {
                  button.setBounds(button.x, button.y, button.width, buttonHeight);
               }

               this.menu.addChild(buttons[index]);
            }

            this.menu.setEnabled(true);
            this.menu.setBounds(14, menuTop, GameScreen2.screenWidth - 50, this.optionCount * (GameScreen2.fontHeight + 10));
            this.root.addChild(this.menu);
            this.menu.selectIndex(0);
            this.textBox = new TextCell(this.description, 20, true, (byte)0);
            this.textBox.setWidth(GameScreen2.font.stringWidth(this.description) + 20);
            this.textBox.setForegroundColor(16777215);
            Widget box = this.textBox;
            int boxWidth = GameScreen2.font.stringWidth(this.description) + 10;
            if (box.width != boxWidth) {
               box.setBounds(box.x, box.y, boxWidth, box.height);
            }

            box = this.textBox;
            int boxHeight = this.textBox.text3.getLineCount() * GameScreen2.fontHeight + 10;
            if (box.height != boxHeight) {
               box.setBounds(box.x, box.y, box.width, boxHeight);
            }

            this.textBox.setSelectable(false);
            break;
         }
         // Same build as state 1.
         case 4: {
            this.root.removeAllChildren();
            if (this.intBuffer == null) {
               this.intBuffer = new int[8];
            }

            this.root.addChild(GameUi2.getSidePanel());
            if (ContentScreen.instance == null) {
               ContentScreen.instance = new ContentScreen();
            }

            this.root.addChild(ContentScreen.instance);
            this.root.addChild(GameUi2.createMainPanel());
            this.root.addChild(GameUi2.createAltPanel());
            this.optionCount = this.options.size();
            int menuTop = GameScreen2.fontHeight + 41;
            this.menu = null;
            if (this.menu == null) {
               this.menu = new SelectableList();
            }

            MessageButton[] buttons = new MessageButton[this.optionCount];

            for (int index = 0; index < this.optionCount; index++) {
               buttons[index] = new MessageButton((String)this.options.elementAt(index));
               buttons[index].setForegroundColor(16777215);
               buttons[index].selectable = true;
               Widget button = buttons[index];
               int buttonHeight = GameScreen2.fontHeight + 10;
               if (button.height != buttonHeight) {
                  button.setBounds(button.x, button.y, button.width, buttonHeight);
               }

               this.menu.addChild(buttons[index]);
            }

            this.menu.setEnabled(true);
            this.menu.setBounds(14, menuTop, GameScreen2.screenWidth - 50, this.optionCount * (GameScreen2.fontHeight + 10));
            this.root.addChild(this.menu);
            this.menu.selectIndex(0);
            this.textBox = new TextCell(this.description, 20, true, (byte)0);
            this.textBox.setWidth(GameScreen2.font.stringWidth(this.description) + 20);
            this.textBox.setForegroundColor(16777215);
            Widget box = this.textBox;
            int boxWidth = GameScreen2.font.stringWidth(this.description) + 10;
            if (box.width != boxWidth) {
               box.setBounds(box.x, box.y, boxWidth, box.height);
            }

            box = this.textBox;
            int boxHeight = this.textBox.text3.getLineCount() * GameScreen2.fontHeight + 10;
            if (box.height != boxHeight) {
               box.setBounds(box.x, box.y, box.width, boxHeight);
            }

            this.textBox.setSelectable(false);
         }
      }
   }

   @Override
   public final void onTick() {
      // The image names released here are the same ones released when the 4096 mask leaves the
      // scene from state 0.
      currentState = 101;
      ImageCache.releaseImage("cave");
      ImageCache.releaseImage("garden");
      ImageCache.releaseImage("train");
      // background comes back only through enterState(0), and the icons only through onEnter.
      background = null;
      this.caveIcons = null;
   }

   @Override
   public final void onExit() {
      if (!GameUi.menuShowing) {
         // The countdown runs only while GameUi.menuShowing is false. At a frameDelta of 16 it
         // reaches zero after 3750 calls and then restarts at 60000.
         this.countdown = (int)(this.countdown - GameView.frameDelta);
         if (this.countdown <= 0) {
            this.countdown = 60000;
         }
      }
   }

   @Override
   public final void onEnter() {
      // The explore box handler is created on first use and gets this object as its listener. The
      // 4096 branch in state 0 sets that listener back to null.
      GameUi.showMessage(this);
      if (GameHub.exploreBoxHandler == null) {
         GameHub.exploreBoxHandler = new ExploreBoxHandler();
      }

      GameHub.exploreBoxHandler.listener = this;
      // The icons are loaded again on every entry because onTick and leaving the scene drop them.
      this.caveIcons = new ImageSource[4];
      this.caveIcons[0] = ImageCache.getImage("db", "mwxg");
      this.caveIcons[1] = ImageCache.getImage("db", "dxhl");
      this.caveIcons[2] = ImageCache.getImage("db", "hhgj");
      this.caveIcons[3] = ImageCache.getImage("db", "xtsd");
      // root is created only once. Later entries just empty it before it goes onto the overlay
      // again.
      if (this.root == null) {
         this.root = new ScrollPanel2();
         this.root.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
      }

      this.root.removeAllChildren();
      GameUi.getInstance().addToOverlay(this.root);
      if (ContentScreen.instance == null) {
         ContentScreen.instance = new ContentScreen();
      }

      // The shared content screen is cleared before this object is installed as its content and
      // appended to its event handlers.
      ContentScreen.instance.clearContent();
      if (ContentScreen.instance == null) {
         ContentScreen.instance = new ContentScreen();
      }

      ContentScreen.instance.content = this;
      if (ContentScreen.instance == null) {
         ContentScreen.instance = new ContentScreen();
      }

      Widget screen = ContentScreen.instance;
      // The handler list is created the first time it is needed.
      if (screen.eventHandlers == null) {
         screen.eventHandlers = new Vector<>();
      }

      screen.eventHandlers.addElement(this);
      // Every entry starts at the cave list, whatever state the scene was in when it was left.
      this.enterState((byte)0);
   }

   /**
    * Window callbacks have no effect in this scene.
    */
   @Override
   public final void onAction(Window panel, int index, String text) {
   }

   /**
    * Draws the cave's label in white, clipped to a 150 px strip at x 74. Only the selected entry's
    * label scrolls, and only when it is wider than 100 px including its 10 px padding.
    */
   private void drawCaveEntry(Painter g1, int index, int x, int y, boolean selected) {
      String label = labels[index];
      // The 10 px padding counts toward the 100 px limit, so a 95 px string already scrolls.
      int labelWidth = GameScreen2.stringWidth(label) + 10;
      int lineHeight = GameScreen2.fontHeight + 2;
      // The clip is set relative to the painter origin, so the label is cut to x 74 to 224 and one
      // line plus 2 px in height.
      g1.graphics.setClip(74 + g1.originX, g1.originY + y, 150, lineHeight);
      g1.color = 16777215 & 16777215;
      g1.graphics.setColor(g1.color);
      // long labels of the selected entry scroll through the 150px area
      if (selected && labelWidth > 100) {
         // Trace for a 180 px label: the offset runs 0, -1, -2 and so on, moving the text one
         // pixel left per frame. Once the offset is below -180 it jumps to 150, and the text comes
         // back in from the strip's right edge at x 224.
         g1.drawString(label, this.scrollOffset + 74, y, 20);
         if (this.scrollOffset < -labelWidth) {
            this.scrollOffset = 150;
         } else {
            this.scrollOffset--;
         }
      } else {
         g1.drawString(label, 74, y, 20);
      }

      // A full-screen clip is restored so the drawing that follows in draw is not cut to the label
      // strip.
      int width = GameScreen2.screenWidth;
      int height = GameScreen2.screenHeight;
      g1.graphics.setClip(0 + g1.originX, 0 + g1.originY, width, height);
   }

   @Override
   public final void draw(Painter g1) {
      // State 0 draws the whole cave list here. States 1 to 4 share one layout and differ only in
      // the header region taken from background.
      switch (this.state) {
         case 0: {
            int width = GameScreen2.screenWidth;
            int height = GameScreen2.screenHeight;
            g1.graphics.setClip(0 + g1.originX, 0 + g1.originY, width, height);
            GameUi2.getCachedButtonA().drawTiledFrame(g1, 0, 25, GameScreen2.screenWidth, GameScreen2.screenHeight - 25);
            GameUi2.drawCachedBackground(g1);
            width = GameScreen2.screenWidth;
            height = GameScreen2.screenHeight;
            g1.graphics.setClip(0 + g1.originX, 0 + g1.originY, width, height);
            // The header is the 57 by 17 region at x 0 of the sheet. States 1 to 4 use x 115, 174,
            // 232 and 232.
            g1.drawRegion(background, 0, 0, 57, 17, GameScreen2.centerX, 4, 17);
            int cave = 0;

            int rowY;
            // Rows are 64 px apart starting at y 34, so their tops are 34, 98, 162 and 226. Each
            // row is 60 px tall, which leaves a 4 px gap between rows.
            for (rowY = 34; cave < 4; rowY += 64) {
               // The selected cave's row gets a different fill colour from the other three.
               if (cave == this.selectedCave) {
                  g1.color = 2838666 & 16777215;
                  g1.graphics.setColor(g1.color);
               } else {
                  g1.color = 6832695 & 16777215;
                  g1.graphics.setColor(g1.color);
               }

               width = GameScreen2.screenWidth - 18;
               // Rounded with 12 px corners, 9 px in from each side edge of the screen.
               g1.graphics.fillRoundRect(9 + g1.originX, g1.originY + rowY, width, 60, 12, 12);
               if (this.caveIcons[cave] != null) {
                  // Each icon sits 6 px inside the row's left edge and 4 px below its top.
                  g1.drawImageAligned(this.caveIcons[cave], 15, rowY + 4, 20);
               }

               cave++;
            }

            // Titles are drawn at fixed y values 38, 102, 165 and 230, inside the rows whose tops
            // are 34, 98, 162 and 226. Each label is drawn one font line lower, and the selection
            // flag decides which label may scroll.
            g1.drawOutlinedText("迷雾峡谷", 74, 38, 16630627, 871501, 20);
            this.drawCaveEntry(g1, 0, 74, GameScreen2.fontHeight + 2 + 38, this.selectedCave == 0);
            g1.drawOutlinedText("地下皇陵", 74, 102, 16630627, 871501, 20);
            this.drawCaveEntry(g1, 1, 74, GameScreen2.fontHeight + 2 + 102, this.selectedCave == 1);
            g1.drawOutlinedText("洪荒古迹", 74, 165, 16630627, 871501, 20);
            this.drawCaveEntry(g1, 2, 74, GameScreen2.fontHeight + 2 + 165, this.selectedCave == 2);
            g1.drawOutlinedText("虚天神殿", 74, 230, 16630627, 871501, 20);
            this.drawCaveEntry(g1, 3, 74, GameScreen2.fontHeight + 230, this.selectedCave == 3);
            break;
         }
         case 1: {
            int width = GameScreen2.screenWidth;
            int height = GameScreen2.screenHeight;
            // The full screen is filled with whatever colour the painter last held, before the
            // frame and header are drawn over it.
            g1.graphics.fillRect(0 + g1.originX, 0 + g1.originY, width, height);
            GameUi2.getCachedButtonA().drawTiledFrame(g1, 0, 25, GameScreen2.screenWidth, GameScreen2.screenHeight - 25);
            GameUi2.drawCachedBackground(g1);
            g1.drawRegion(background, 115, 0, 57, 17, GameScreen2.centerX, 4, 17);
            g1.color = 13334837 & 16777215;
            g1.graphics.setColor(g1.color);
            g1.drawString(this.countTitle, 14, 41, 4);
            // Top of the description panel: with fontHeight 16 this is 23 * 5 + 20 = 135.
            int top = (GameScreen2.fontHeight + 7) * 5 + 20;
            g1.color = 6832695 & 16777215;
            g1.graphics.setColor(g1.color);
            // Screens up to 240 px wide get 5 px margins and wider ones get 10 px. fillWidth
            // subtracts both margins, so a 240 px screen gives a panel from x 5 to 235.
            int left = GameScreen2.screenWidth <= 240 ? 5 : 10;
            int fillWidth = GameScreen2.screenWidth - (GameScreen2.screenWidth <= 240 ? 10 : 20);
            if (ItemPanel.instance == null) {
               ItemPanel.instance = new ItemPanel();
            }

            // The panel runs from top down to the top of ItemPanel.
            g1.fillRect(left, top, fillWidth, ItemPanel.instance.y - top);
            // The text box is placed inside the panel at x 14, level with the panel's top.
            this.textBox.setOffsetX(14);
            this.textBox.setOffsetY(top);
            this.textBox.render(g1);
            if (ItemPanel.instance == null) {
               ItemPanel.instance = new ItemPanel();
            }

            // Items are drawn last so they appear over the panel and the text.
            ItemPanel.instance.drawItems(g1);
            break;
         }
         // Same as state 1 except for the header region at x 174.
         case 2: {
            int width = GameScreen2.screenWidth;
            int height = GameScreen2.screenHeight;
            g1.graphics.fillRect(0 + g1.originX, 0 + g1.originY, width, height);
            GameUi2.getCachedButtonA().drawTiledFrame(g1, 0, 25, GameScreen2.screenWidth, GameScreen2.screenHeight - 25);
            GameUi2.drawCachedBackground(g1);
            g1.drawRegion(background, 174, 0, 57, 17, GameScreen2.centerX, 4, 17);
            g1.color = 13334837 & 16777215;
            g1.graphics.setColor(g1.color);
            g1.drawString(this.countTitle, 14, 41, 4);
            int top = (GameScreen2.fontHeight + 7) * 5 + 20;
            g1.color = 6832695 & 16777215;
            g1.graphics.setColor(g1.color);
            int left = GameScreen2.screenWidth <= 240 ? 5 : 10;
            int fillWidth = GameScreen2.screenWidth - (GameScreen2.screenWidth <= 240 ? 10 : 20);
            if (ItemPanel.instance == null) {
               ItemPanel.instance = new ItemPanel();
            }

            g1.fillRect(left, top, fillWidth, ItemPanel.instance.y - top);
            this.textBox.setOffsetX(14);
            this.textBox.setOffsetY(top);
            this.textBox.render(g1);
            if (ItemPanel.instance == null) {
               ItemPanel.instance = new ItemPanel();
            }

            ItemPanel.instance.drawItems(g1);
            break;
         }
         // Same as state 1 except for the header region at x 232.
         case 3: {
            int width = GameScreen2.screenWidth;
            int height = GameScreen2.screenHeight;
            g1.graphics.fillRect(0 + g1.originX, 0 + g1.originY, width, height);
            GameUi2.getCachedButtonA().drawTiledFrame(g1, 0, 25, GameScreen2.screenWidth, GameScreen2.screenHeight - 25);
            GameUi2.drawCachedBackground(g1);
            g1.drawRegion(background, 232, 0, 57, 17, GameScreen2.centerX, 4, 17);
            g1.color = 13334837 & 16777215;
            g1.graphics.setColor(g1.color);
            g1.drawString(this.countTitle, 14, 41, 4);
            int top = (GameScreen2.fontHeight + 7) * 5 + 20;
            g1.color = 6832695 & 16777215;
            g1.graphics.setColor(g1.color);
            int left = GameScreen2.screenWidth <= 240 ? 5 : 10;
            int fillWidth = GameScreen2.screenWidth - (GameScreen2.screenWidth <= 240 ? 10 : 20);
            if (ItemPanel.instance == null) {
               ItemPanel.instance = new ItemPanel();
            }

            g1.fillRect(left, top, fillWidth, ItemPanel.instance.y - top);
            this.textBox.setOffsetX(14);
            this.textBox.setOffsetY(top);
            this.textBox.render(g1);
            if (ItemPanel.instance == null) {
               ItemPanel.instance = new ItemPanel();
            }

            ItemPanel.instance.drawItems(g1);
            break;
         }
         // Uses the same header region as state 3.
         case 4: {
            int width = GameScreen2.screenWidth;
            int height = GameScreen2.screenHeight;
            g1.graphics.fillRect(0 + g1.originX, 0 + g1.originY, width, height);
            GameUi2.getCachedButtonA().drawTiledFrame(g1, 0, 25, GameScreen2.screenWidth, GameScreen2.screenHeight - 25);
            GameUi2.drawCachedBackground(g1);
            g1.drawRegion(background, 232, 0, 57, 17, GameScreen2.centerX, 4, 17);
            g1.color = 13334837 & 16777215;
            g1.graphics.setColor(g1.color);
            g1.drawString(this.countTitle, 14, 41, 4);
            int top = (GameScreen2.fontHeight + 7) * 5 + 20;
            g1.color = 6832695 & 16777215;
            g1.graphics.setColor(g1.color);
            int left = GameScreen2.screenWidth <= 240 ? 5 : 10;
            int fillWidth = GameScreen2.screenWidth - (GameScreen2.screenWidth <= 240 ? 10 : 20);
            if (ItemPanel.instance == null) {
               ItemPanel.instance = new ItemPanel();
            }

            g1.fillRect(left, top, fillWidth, ItemPanel.instance.y - top);
            this.textBox.setOffsetX(14);
            this.textBox.setOffsetY(top);
            this.textBox.render(g1);
            if (ItemPanel.instance == null) {
               ItemPanel.instance = new ItemPanel();
            }

            ItemPanel.instance.drawItems(g1);
         }
      }
   }

   @Override
   public final void handleInput(Widget source, KeyEvent2 event) {
      // Touches on the main or alt panel are turned into raw key values 2048 and 4096, and the
      // event still goes on to the state switch. Any other event is dropped while a menu is
      // showing.
      if (GameUi2.mainPanel != null && event.hitsType10(GameUi2.mainPanel)) {
         KeyEvent2.enqueueRaw((byte)0, 2048);
      } else if (GameUi2.altPanel != null && event.hitsType10(GameUi2.altPanel)) {
         KeyEvent2.enqueueRaw((byte)0, 4096);
      } else if (GameUi.menuShowing) {
         return;
      }

      switch (this.state) {
         case 0:
            // In state 0 a touch is settled here and never reaches the key checks below.
            if (event.hitsType10(source)) {
               for (int cave = 0; cave < 4; cave++) {
                  // Hit rows start at cave * 64 + 37, are 60 px high and sit 13 px in from each
                  // side of the overlay canvas. A touch at y 110 falls in row 1, which spans 101
                  // to 161.
                  if (event.hitsType10At(
                     GameUi.getInstance().getOverlayCanvas(), 13, cave * 64 + 37, GameScreen2.screenWidth - 26, 60
                  )) {
                     this.selectedCave = (byte)cave;
                     // The raw value 2048 is one of the bits of the 2304 mask tested below. So a
                     // touch both selects a cave and queues the value the confirm branch checks
                     // for.
                     KeyEvent2.enqueueRaw((byte)0, 2048);
                     event.consume();
                     return;
                  }
               }

               return;
            }

            // Mask 2 moves up and mask 64 moves down. Both stop at the ends and restart label
            // scrolling from offset 0.
            if (event.hasKeyMask(2)) {
               if (this.selectedCave > 0) {
                  this.selectedCave--;
                  this.scrollOffset = 0;
               }

               return;
            }

            if (event.hasKeyMask(64)) {
               if (this.selectedCave < 3) {
                  this.selectedCave++;
                  this.scrollOffset = 0;
               }

               return;
            }

            // All four cases send the same request, and only selectedCave + 1, from 1 to 4,
            // differs. The menu state is not entered here but later, when onValueChanged receives
            // the 18177 reply.
            if (event.hasKeyMask(2304)) {
               switch (this.selectedCave) {
                  case 0: {
                     if (GameHub.exploreBoxHandler == null) {
                        GameHub.exploreBoxHandler = new ExploreBoxHandler();
                     }

                     ExploreBoxHandler handler = GameHub.exploreBoxHandler;
                     int caveId = this.selectedCave + 1;
                     DialogMessageBuilder builder = DialogMessage.newBuilder();
                     builder.id = caveId;
                     builder.hasId = true;
                     DialogMessage message = new DialogMessage(builder);
                     PacketDispatcher4.getInstance();
                     PacketDispatcher4.sendMessage((short)18176, message);
                     // The progress display stays up until onValueChanged hides it.
                     GameUi.getProgressMenu();
                     return;
                  }
                  case 1: {
                     if (GameHub.exploreBoxHandler == null) {
                        GameHub.exploreBoxHandler = new ExploreBoxHandler();
                     }

                     ExploreBoxHandler handler = GameHub.exploreBoxHandler;
                     int caveId = this.selectedCave + 1;
                     DialogMessageBuilder builder = DialogMessage.newBuilder();
                     builder.id = caveId;
                     builder.hasId = true;
                     DialogMessage message = new DialogMessage(builder);
                     PacketDispatcher4.getInstance();
                     PacketDispatcher4.sendMessage((short)18176, message);
                     GameUi.getProgressMenu();
                     return;
                  }
                  case 2: {
                     if (GameHub.exploreBoxHandler == null) {
                        GameHub.exploreBoxHandler = new ExploreBoxHandler();
                     }

                     ExploreBoxHandler handler = GameHub.exploreBoxHandler;
                     int caveId = this.selectedCave + 1;
                     DialogMessageBuilder builder = DialogMessage.newBuilder();
                     builder.id = caveId;
                     builder.hasId = true;
                     DialogMessage message = new DialogMessage(builder);
                     PacketDispatcher4.getInstance();
                     PacketDispatcher4.sendMessage((short)18176, message);
                     GameUi.getProgressMenu();
                     return;
                  }
                  case 3: {
                     if (GameHub.exploreBoxHandler == null) {
                        GameHub.exploreBoxHandler = new ExploreBoxHandler();
                     }

                     ExploreBoxHandler handler = GameHub.exploreBoxHandler;
                     int caveId = this.selectedCave + 1;
                     DialogMessageBuilder builder = DialogMessage.newBuilder();
                     builder.id = caveId;
                     builder.hasId = true;
                     DialogMessage message = new DialogMessage(builder);
                     PacketDispatcher4.getInstance();
                     PacketDispatcher4.sendMessage((short)18176, message);
                     GameUi.getProgressMenu();
                     return;
                  }
                  default:
                     return;
               }
            }

            // Back leaves the scene. It unregisters from the overlay and releases the same images
            // as onTick plus the four icons. It then hands input back to the main canvas and
            // clears the handler's listener set in init.
            if (event.hasKeyMask(4096)) {
               Widget overlay = GameUi.getInstance().getOverlayCanvas();
               if (overlay.eventHandlers != null) {
                  overlay.eventHandlers.removeElement(this);
               }

               currentState = 101;
               ImageCache.releaseImage("cave");
               ImageCache.releaseImage("garden");
               ImageCache.releaseImage("train");
               background = null;
               this.caveIcons = null;
               // The connection manager goes to state 2, and input moves from the overlay canvas
               // back to the main canvas.
               ConnectionManager.getInstance().setState((byte)2);
               GameUi.getInstance().getOverlayCanvas().setEnabled(false);
               GameUi.getInstance().getMainCanvas().setEnabled(true);
               // Button titles from the last reply are dropped.
               this.options.removeAllElements();
               if (GameHub.exploreBoxHandler == null) {
                  GameHub.exploreBoxHandler = new ExploreBoxHandler();
               }

               GameHub.exploreBoxHandler.listener = null;
               ImageCache.releaseImage("mwxg");
               ImageCache.releaseImage("dxhl");
               ImageCache.releaseImage("hhgj");
               ImageCache.releaseImage("xtsd");
            }

            return;
         case 1:
            // Key presses come first. A confirm needs a focused entry, and showPrompt then gets
            // the cave number 1 to 4 and the 0-based option index.
            if (event.isPressEvent()) {
               if (event.hasKeyMask(2304)) {
                  if (this.menu.findFocusedIndex() != -1) {
                     if (GameHub.exploreBoxHandler == null) {
                        GameHub.exploreBoxHandler = new ExploreBoxHandler();
                     }

                     ExploreBoxHandler handler = GameHub.exploreBoxHandler;
                     ExploreBoxHandler.showPrompt(this.selectedCave + 1, this.menu.findFocusedIndex());
                  }

                  return;
               } else if (event.hasKeyMask(4096)) {
                  // The cave list is rebuilt. selectedCave keeps its value, so the same row is
                  // still selected.
                  this.enterState((byte)0);
                  return;
               }

               // 262146 contains bit 2 and 16777280 contains bit 64, the same bits that move up
               // and down in state 0. If nothing is focused, entry 0 is selected before the move.
               if (event.hasKeyMask(262146)) {
                  if (this.menu.findFocusedIndex() == -1) {
                     this.menu.selectIndex(0);
                  }

                  this.menu.selectPrevious();
                  return;
               } else {
                  if (event.hasKeyMask(16777280)) {
                     if (this.menu.findFocusedIndex() == -1) {
                        this.menu.selectIndex(0);
                     }

                     this.menu.selectNext();
                  }

                  return;
               }
            } else {
               // Non-press events that hit the menu come next. If the focused index after this
               // event equals the one recorded at the previous touch, 2048 is enqueued. That value
               // is one of the confirm bits, so touching the same entry twice confirms it.
               if (event.hitsType11(this.menu)) {
                  if (this.menu.findFocusedIndex() == this.lastFocusedIndex) {
                     KeyEvent2.enqueueRaw((byte)0, 2048);
                  }

                  this.lastFocusedIndex = this.menu.findFocusedIndex();
               }

               return;
            }
         // Same handling as state 1.
         case 2:
            if (event.isPressEvent()) {
               if (event.hasKeyMask(2304)) {
                  if (this.menu.findFocusedIndex() != -1) {
                     if (GameHub.exploreBoxHandler == null) {
                        GameHub.exploreBoxHandler = new ExploreBoxHandler();
                     }

                     ExploreBoxHandler handler = GameHub.exploreBoxHandler;
                     ExploreBoxHandler.showPrompt(this.selectedCave + 1, this.menu.findFocusedIndex());
                  }

                  return;
               } else if (event.hasKeyMask(4096)) {
                  this.enterState((byte)0);
                  return;
               }

               if (event.hasKeyMask(262146)) {
                  if (this.menu.findFocusedIndex() == -1) {
                     this.menu.selectIndex(0);
                  }

                  this.menu.selectPrevious();
                  return;
               } else {
                  if (event.hasKeyMask(16777280)) {
                     if (this.menu.findFocusedIndex() == -1) {
                        this.menu.selectIndex(0);
                     }

                     this.menu.selectNext();
                  }

                  return;
               }
            } else {
               if (event.hitsType11(this.menu)) {
                  if (this.menu.findFocusedIndex() == this.lastFocusedIndex) {
                     KeyEvent2.enqueueRaw((byte)0, 2048);
                  }

                  this.lastFocusedIndex = this.menu.findFocusedIndex();
               }

               return;
            }
         // Same handling as state 1.
         case 3:
            if (event.isPressEvent()) {
               if (event.hasKeyMask(2304)) {
                  if (this.menu.findFocusedIndex() != -1) {
                     if (GameHub.exploreBoxHandler == null) {
                        GameHub.exploreBoxHandler = new ExploreBoxHandler();
                     }

                     ExploreBoxHandler handler = GameHub.exploreBoxHandler;
                     ExploreBoxHandler.showPrompt(this.selectedCave + 1, this.menu.findFocusedIndex());
                  }

                  return;
               } else if (event.hasKeyMask(4096)) {
                  this.enterState((byte)0);
                  return;
               }

               if (event.hasKeyMask(262146)) {
                  if (this.menu.findFocusedIndex() == -1) {
                     this.menu.selectIndex(0);
                  }

                  this.menu.selectPrevious();
                  return;
               } else {
                  if (event.hasKeyMask(16777280)) {
                     if (this.menu.findFocusedIndex() == -1) {
                        this.menu.selectIndex(0);
                     }

                     this.menu.selectNext();
                  }

                  return;
               }
            } else {
               if (event.hitsType11(this.menu)) {
                  if (this.menu.findFocusedIndex() == this.lastFocusedIndex) {
                     KeyEvent2.enqueueRaw((byte)0, 2048);
                  }

                  this.lastFocusedIndex = this.menu.findFocusedIndex();
               }

               return;
            }
         // Same handling as state 1.
         case 4:
            if (event.isPressEvent()) {
               if (event.hasKeyMask(2304)) {
                  if (this.menu.findFocusedIndex() != -1) {
                     if (GameHub.exploreBoxHandler == null) {
                        GameHub.exploreBoxHandler = new ExploreBoxHandler();
                     }

                     ExploreBoxHandler handler = GameHub.exploreBoxHandler;
                     ExploreBoxHandler.showPrompt(this.selectedCave + 1, this.menu.findFocusedIndex());
                  }

                  return;
               } else if (event.hasKeyMask(4096)) {
                  this.enterState((byte)0);
                  return;
               }

               if (event.hasKeyMask(262146)) {
                  if (this.menu.findFocusedIndex() == -1) {
                     this.menu.selectIndex(0);
                  }

                  this.menu.selectPrevious();
                  return;
               } else {
                  if (event.hasKeyMask(16777280)) {
                     if (this.menu.findFocusedIndex() == -1) {
                        this.menu.selectIndex(0);
                     }

                     this.menu.selectNext();
                  }

                  return;
               }
            } else {
               if (event.hitsType11(this.menu)) {
                  if (this.menu.findFocusedIndex() == this.lastFocusedIndex) {
                     KeyEvent2.enqueueRaw((byte)0, 2048);
                  }

                  this.lastFocusedIndex = this.menu.findFocusedIndex();
               }
            }
      }
   }

   @Override
   public final void onValueChanged(AbstractMessage message, short type) {
      // Only type 18177 is handled. The reply's button titles and context replace options and
      // description, and then the state for the selected cave is built; for example, selectedCave
      // 2 opens state 3. A null reply keeps the old options and text but still switches state.
      switch (type) {
         case 18177:
            DialogMessage reply = (DialogMessage)message;
            if (reply != null) {
               this.options = reply.getButtonTitle();
               this.description = reply.getContext();
            }

            this.enterState((byte)(this.selectedCave + 1));
            // Hides the progress shown when the request was sent.
            GameUi.hideProgress();
      }
   }
}
