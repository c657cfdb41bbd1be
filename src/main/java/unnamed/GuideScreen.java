/*
 * Guide screen with two modes over one scroll panel. Mode 0 is a tree of categories and entries;
 * mode 1 is one page of wrapped text. onValueChanged fills the category and entry arrays from a
 * type 20497 message, or the page text from a type 20499 message, and then rebuilds through
 * onEnter or buildPage. handleInput turns taps and key masks into tree navigation or scrolling.
 * Picking an entry sends a 20498 request carrying that entry's id. Leaving the tree runs onTick to
 * drop all state and hands input back to the main canvas.
 */
package unnamed;

import java.util.Vector;

public final class GuideScreen extends AbstractState implements ItemEventListener, InputHandler2, Drawable {

   /**
    * Root container for the current page; buildPage empties and refills it, and onEnter re-adds it
    * to the overlay.
    */
   private ScrollPanel2 panel;
   /**
    * Category tree, built in mode 0 only while null and then reused until onTick clears it, so its
    * expansion and selection survive a trip to mode 1 and back.
    */
   private TreeMenu grid;
   private SelectableList listView;
   private String[] categoryNames;
   /**
    * Parallel jagged arrays indexed [category][entry]; entryIds holds the id sent when that entry
    * is picked.
    */
   private String[][] entryNames;
   private int[][] entryIds;
   /**
    * Page text for mode 1, taken from the 20499 message.
    */
   private String bookName;
   /**
    * 0 for the tree and 1 for the text page; it selects what buildPage builds and how handleInput
    * routes keys.
    */
   private byte mode;
   /**
    * Category and entry index of the last entry the user picked.
    */
   private byte[] selection;
   private ImageSource guideImage;
   public static GuideScreen instance = null;

   @Override
   public final void onTick() {
      this.grid = null;
      this.panel.removeAllChildren();
      this.panel = null;
      this.categoryNames = null;
      this.entryNames = null;
      this.entryIds = null;
      this.guideImage = null;
   }

   @Override
   public final void onExit() {
   }

   @Override
   public final void onEnter() {
      // The main canvas is disabled so that only the overlay reacts while the guide is shown; the
      // exit path in handleInput re-enables it.
      GameUi.getInstance().getMainCanvas().setEnabled(false);
      if(this.panel == null) {
         this.panel = new ScrollPanel2();
      }

      this.panel.removeAllChildren();
      this.panel.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
      // The overlay is emptied and its handler list cleared, so this screen ends up as its only
      // handler.
      GameUi.getInstance().getOverlayCanvas().removeAllChildren();
      GameUi.getInstance().getOverlayCanvas().setEnabled(true);
      Widget widget;
      if((widget = GameUi.getInstance().getOverlayCanvas()).eventHandlers != null) {
         widget.eventHandlers.removeAllElements();
      }

      if((widget = GameUi.getInstance().getOverlayCanvas()).eventHandlers == null) {
         widget.eventHandlers = new Vector();
      }

      widget.eventHandlers.addElement(this);
      if(ContentScreen.instance == null) {
         ContentScreen.instance = new ContentScreen();
      }

      // ContentScreen is cleared, given this screen as its content and also registered with this
      // screen as an input handler.
      ContentScreen.instance.clearContent();
      if(ContentScreen.instance == null) {
         ContentScreen.instance = new ContentScreen();
      }

      ContentScreen.instance.content = this;
      if(ContentScreen.instance == null) {
         ContentScreen.instance = new ContentScreen();
      }

      if((widget = ContentScreen.instance).eventHandlers == null) {
         widget.eventHandlers = new Vector();
      }

      widget.eventHandlers.addElement(this);
      // Overlay order is back panel, then content screen, then the page panel.
      GameUi.getInstance().addToOverlay(GameUi2.getUiBackPanel());
      GameUi ui = GameUi.getInstance();
      if(ContentScreen.instance == null) {
         ContentScreen.instance = new ContentScreen();
      }

      ui.addToOverlay(ContentScreen.instance);
      GameUi.getInstance().addToOverlay(this.panel);
      this.guideImage = ImageCache.getImage((String)null, "guide");
      // Requires mode 0 data or bookName to be set already, since buildPage reads them.
      this.buildPage();
   }

   /**
    * Empties the panel and fills it for the current mode, always adding the main and alt panels
    * and making the content widget the overlay popup. Mode 0 needs categoryNames and entryNames;
    * mode 1 needs bookName. Any other mode leaves the panel empty.
    */
   private void buildPage() {
      this.panel.removeAllChildren();
      switch(this.mode) {
      case 0:
         if(this.grid == null) {
            this.grid = new TreeMenu(this.categoryNames.length, 28);
            this.grid.setBounds(15, 40, 200, GameScreen2.screenHeight - 80);

            for(int category = 0; category < this.categoryNames.length; ++category) {
               Label label = new Label(this.categoryNames[category], 20);
               // Only the first category row is flagged.
               if(category == 0) {
                  label.setFlagged(true);
               }

               label.setForegroundColor(16777215);
               label.setColor(16776960);
               label.textVisible = true;
               TreeMenu menu = this.grid;
               // Top-level rows are appended through items and count, one per category in array
               // order.
               menu.items[menu.count] = label;
               ++menu.count;
            }

            for(int category = 0; category < this.entryNames.length; ++category) {
               for(int entry = 0; entry < this.entryNames[category].length; ++entry) {
                  Label label = new Label(this.entryNames[category][entry], 20);
                  label.setForegroundColor(16777215);
                  label.setColor(16776960);
                  label.textVisible = true;
                  TreeMenu menu = this.grid;
                  // hasBadge[category] is bumped once per entry, so it ends at that category's
                  // entry count.
                  menu.children3[category].addElement(label);
                  ++menu.hasBadge[category];
               }
            }

            this.grid.setKeyHandler(GameUi2.createEmptyButton(4663331, 4663331));
            this.grid.setPointerHandler(GameUi2.createEmptyButton(2838666, 2838666));
         }

         this.panel.addChild(this.grid);
         // handleInput acts on tree keys only while the source window's popup is this grid.
         GameUi.getInstance().getOverlayCanvas().setPopup(this.grid);
         this.panel.addChild(GameUi2.createMainPanel());
         this.panel.addChild(GameUi2.createAltPanel());
         return;
      case 1:
         // Wraps the text to 200 pixels; each resulting line becomes one cell.
         RichTextLayout layout = RichTextLayout.parse(this.bookName, GameScreen2.font, 200);
         int lineCount = layout.getLineCount();
         int textHeight = lineCount * GameScreen2.fontHeight;
         this.listView = new SelectableList();
         int visibleLines;
         // Height is rounded down to whole lines: with screenHeight 320 and fontHeight 16,
         // visibleLines is 240 / 16 = 15 and the height is 240.
         this.listView.setBounds(15, 40, 220, (visibleLines = (GameScreen2.screenHeight - 80) / GameScreen2.fontHeight) * GameScreen2.fontHeight);

         for(int line = 0; line < lineCount; ++line) {
            BoardCell cell = new BoardCell(layout.getSegmentText(line), 20);
            cell.textVisible = true;
            cell.setForegroundColor(16777215);
            // Cells are stacked fontHeight apart with a 1 pixel inset.
            cell.setBounds(1, GameScreen2.fontHeight * line + 1, 210, GameScreen2.fontHeight);
            this.listView.addChild(cell);
         }

         // a scrollbar is only needed when the text is taller than the visible area
         if(textHeight > visibleLines * GameScreen2.fontHeight) {
            ScrollPanel3 scrollBar;
            (scrollBar = new ScrollPanel3()).reset(0, 1, lineCount - 1);
            scrollBar.setBounds(60, 70, 16, 106);
            scrollBar.scrollRange = 1;
            this.listView.setVerticalScrollbar(scrollBar);
            // With a scrollbar the list starts one font height lower.
            this.listView.y = GameScreen2.fontHeight;
            scrollBar.init(this.listView, this.listView.getHeight(), lineCount, GameScreen2.fontHeight);
         }

         this.listView.focusIndex(0);
         this.panel.addChild(this.listView);
         this.panel.addChild(GameUi2.createMainPanel());
         this.panel.addChild(GameUi2.createAltPanel());
         GameUi.getInstance().getOverlayCanvas().setPopup(this.listView);
         return;
      default:
      }
   }

   @Override
   public final void onValueChanged(AbstractMessage message, short type) {
      switch(type) {
      case 20497:
         DialogMenu menu = (DialogMenu)message;
         // The category count comes from the title list; the child count list must hold at least
         // that many entries.
         this.categoryNames = new String[menu.getTitleList().size()];
         int[] childCounts = new int[this.categoryNames.length];
         this.entryNames = new String[this.categoryNames.length][];
         this.entryIds = new int[this.categoryNames.length][];

         for(int category = 0; category < this.categoryNames.length; ++category) {
            this.categoryNames[category] = (String)menu.getTitleList().elementAt(category);
            // Counts size the arrays; counts 2 and 3 make category 0 read flat indices 0 to 1 and
            // category 1 read 2 to 4.
            childCounts[category] = ((Integer)menu.getChildCountList().elementAt(category)).intValue();
            this.entryNames[category] = new String[childCounts[category]];
            this.entryIds[category] = new int[childCounts[category]];
         }

         // child titles and ids arrive as flat lists in category order
         int flatIndex = 0;

         for(int category = 0; category < this.entryNames.length; ++category) {
            for(int entry = 0; entry < this.entryNames[category].length; ++entry) {
               this.entryNames[category][entry] = (String)menu.getChildTitleList().elementAt(flatIndex);
               this.entryIds[category][entry] = ((Integer)menu.getChildIdList().elementAt(flatIndex)).intValue();
               ++flatIndex;
            }
         }

         this.mode = 0;
         // onEnter rebuilds the whole overlay, but a grid that already exists is reused rather
         // than rebuilt from the new arrays.
         this.onEnter();
         GameUi.hideProgress();
         return;
      case 20499:
         // Switching to mode 1 rebuilds only the panel, not the overlay.
         this.bookName = ((DialogMenu)message).getRequiredChildContext();
         this.mode = 1;
         this.buildPage();
         GameUi.hideProgress();
      default:
      }
   }

   @Override
   public final void draw(Painter painter) {
      GameUi2.drawCachedBackground(painter);
      painter.graphics.setClip(painter.originX + 0, painter.originY + 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
      painter.drawImageAligned(this.guideImage, GameScreen2.centerX, 4, 17);
   }

   @Override
   public final void handleInput(Widget source, KeyEvent2 event) {
      if(GameUi2.mainPanel != null && event.hitsType10(GameUi2.mainPanel)) {
         KeyEvent2.enqueueRaw((byte)0, 2048);
      } else if(GameUi2.altPanel != null && event.hitsType10(GameUi2.altPanel)) {
         KeyEvent2.enqueueRaw((byte)0, 4096);
      } else {
         switch(this.mode) {
         case 0:
            // A press in the scrollbar track right of the grid, between its two end caps, is
            // passed to the grid as a drag.
            if(!event.hitsType12At(source, this.grid.x + this.grid.width, this.grid.y + ScrollPanel3.topCap.height, ScrollPanel3.headerPiece.y, this.grid.getHeight() - ScrollPanel3.topCap.height * 2))
            {
               // The top and bottom caps queue masks 2 and 64, the same masks that move the
               // selection below.
               if(event.hitsType10At(source, this.grid.x + this.grid.width, this.grid.y, ScrollPanel3.headerPiece.y, ScrollPanel3.topCap.height)) {
                  this.grid.getRoot().setPopup(this.grid);
                  KeyEvent2.enqueueRaw((byte)0, 2);
               } else if(event.hitsType10At(source, this.grid.x + this.grid.width, this.grid.y + this.grid.getHeight() - ScrollPanel3.topCap.height, ScrollPanel3.headerPiece.y, ScrollPanel3.topCap.height)) {
                  this.grid.getRoot().setPopup(this.grid);
                  KeyEvent2.enqueueRaw((byte)0, 64);
               } else if(event.hitsType10(this.grid)) {
                  this.grid.getRoot().setPopup(this.grid);
                  this.grid.onTouch(event);
               } else if(event.hasKeyMask(2)) {
                  if(((Window)source).getPopup() == this.grid) {
                     this.grid.selectPrev();
                  }
               } else if(event.hasKeyMask(64)) {
                  if(((Window)source).getPopup() == this.grid) {
                     this.grid.selectNext();
                  }
               } else if(event.hasKeyMask(4)) {
                  if(((Window)source).getPopup() == this.grid) {
                     this.grid.collapse();
                  }
               } else if(event.hasKeyMask(32)) {
                  if(((Window)source).getPopup() == this.grid) {
                     this.grid.tryExpand();
                  }
               } else if(event.hasKeyMask(2304)) {
                  if(((Window)source).getPopup() == this.grid) {
                     if(this.grid.inGroup) {
                        // on a category: toggle it open or closed
                        if(this.grid.expanded[this.grid.selectedIndex]) {
                           this.grid.collapse();
                        } else {
                           this.grid.tryExpand();
                        }
                     } else {
                        // On an entry rather than a category, the chosen row's id is sent and the
                        // progress menu is shown until a reply message arrives.
                        this.selection = new byte[]{this.grid.selectedIndex, this.grid.subIndex};
                        int entryId = this.entryIds[this.selection[0]][this.selection[1]];
                        DialogMenuBuilder builder = DialogMenu.newBuilder();
                        builder.requiredChildId = entryId;
                        builder.hasRequiredChildId = true;
                        DialogMenu request = new DialogMenu(builder);
                        if(GameHub.pxInstance == null) {
                           GameHub.pxInstance = new PacketDispatcher2();
                        }

                        PacketDispatcher4.getInstance();
                        PacketDispatcher4.sendMessage((short)20498, request);
                        GameUi.getProgressMenu();
                     }
                  }
               } else if(event.hasKeyMask(4096)) {
                  // Exit undoes onEnter: it clears the dispatcher listener, unregisters from the
                  // overlay, drops state, sets connection state 2 and swaps the canvases back.
                  if(GameHub.pxInstance == null) {
                     GameHub.pxInstance = new PacketDispatcher2();
                  }

                  GameHub.pxInstance.listener = null;
                  Widget overlay;
                  if((overlay = GameUi.getInstance().getOverlayCanvas()).eventHandlers != null) {
                     overlay.eventHandlers.removeElement(this);
                  }

                  this.onTick();
                  ConnectionManager.getInstance().setState((byte)2);
                  GameUi.getInstance().getOverlayCanvas().setEnabled(false);
                  GameUi.getInstance().getMainCanvas().setEnabled(true);
               }
            } else {
               this.grid.getRoot().setPopup(this.grid);
               this.grid.onDrag(event);
            }
            break;
         case 1:
            // Presses on the list go to the list itself. Masks 2 and 64 move six lines per press,
            // and 4096 returns to the cached tree.
            if(!event.hitsType10(this.listView) && !event.hitsType12(this.listView) && !event.hitsType11(this.listView)) {
               if(event.hasKeyMask(2)) {
                  for(int step = 0; step < 6; ++step) {
                     this.listView.selectPrevious();
                  }
               } else if(event.hasKeyMask(64)) {
                  for(int step = 0; step < 6; ++step) {
                     this.listView.selectNext();
                  }
               } else if(event.hasKeyMask(4096)) {
                  this.mode = 0;
                  this.buildPage();
               }
            } else {
               this.listView.handleKey(event);
            }
         }
      }

      event.consume();
   }

   @Override
   public final void onAction(Window window, int action, String text) {
   }
}
