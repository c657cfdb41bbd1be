/*
 * Builds and caches the shared pieces of the menu screens: bordered frames cut from two sprite
 * sheets, the top title band, the bottom soft-key panels and an item-detail window with a
 * scrolling list. initImages must run first, because every builder reads frame3Sheet, frame1Sheet
 * and their images. Lazily built singletons are kept in static fields and handed out again, in
 * several cases detached from their old parent first. openItemDetail, handleInput and
 * closeItemDetail share detailPanel, scrollList and selectedIndex; handleInput turns taps and keys
 * into scrolling or the result codes 0, 1 and 2.
 */
package unnamed;

import java.util.Vector;

import org.briviro.core.DeviceManager;

public final class GameUi2 {
   public static ImageSource uiBackButton;
   public static SpriteFrames frame3Sheet;
   public static ImageSource frame3Image;
   public static SpriteFrames frame1Sheet;
   public static ImageSource frame1Image;
   public static ActionPanel mainPanel;
   public static ActionPanel altPanel;
   public static Window detailPanel;
   /**
    * True between openItemDetail and closeItemDetail.
    */
   public static boolean detailOpen = false;
   /**
    * Handler passed to the latest openItemDetail; cleared to null on close.
    */
   public static InputHandler2 selectedItem;
   /**
    * Tab chosen by setSelectedTab; -1 means none, and handleInput returns 1 only when this is 0 or
    * more.
    */
   public static byte selectedIndex = -1;
   private static FrameBorder cachedButtonA = null;
   private static FrameBorder cachedButtonB = null;
   /**
    * Title-band image rendered once by drawCachedBackground and blitted afterwards.
    */
   private static ImageSource cachedBackground = null;
   private static ClickCallback defaultRenderer = null;
   /**
    * Title-bar panel reused by getOrCreatePanel.
    */
   private static ActionPanel cachedPanel = null;
   private static Widget cachedBackPanel = null;
   private static Widget cachedSidePanel = null;
   private static ScrollPanel2 bottomBar = null;
   /**
    * List of the current item-detail window; handleInput scrolls it.
    */
   private static ScrollPanel scrollList = null;
   private static ImageSource zuoyouImage = null;
   private static ImageSource bmenuImage = null;

   /**
    * Call this once before any builder below. It also fills the ScrollPanel3 tiles from frame 36 and
    * frames 52 to 55 of the biankuang3 sheet.
    */
   public static void initImages() {
      uiBackButton = GameUi.loadImage("uiBack", "button");
      frame3Sheet = new SpriteFrames("uiBack/biankuang3");
      frame3Image = GameUi.loadImage("uiBack", "biankuang3");
      frame1Sheet = new SpriteFrames("uiBack/biankuang1");
      frame1Image = GameUi.loadImage("uiBack", "biankuang1");
      Rect2 tile1 = frame3Sheet.getFrame(36);
      Rect2 tile2 = frame3Sheet.getFrame(52);
      Rect2 tile3 = frame3Sheet.getFrame(53);
      Rect2 tile4 = frame3Sheet.getFrame(54);
      Rect2 tile5 = frame3Sheet.getFrame(55);
      ScrollPanel3.topCap = tile1;
      ScrollPanel3.headerPiece = tile2;
      ScrollPanel3.trackTile = tile3;
      ScrollPanel3.footerCap = tile4;
      ScrollPanel3.footerTile = tile5;
   }

   public static ImageSource getFrameImage() {
      return frame3Image;
   }

   /**
    * Makes a style-2 border from three consecutive frames starting at index (corner, vertical
    * edge, horizontal edge), so index + 2 must exist in the sheet; e.g. 28 reads frames 28, 29 and
    * 30. The sheet and image must be a matching pair.
    */
   private static FrameBorder buildFourPartButton(SpriteFrames sheet, ImageSource image, int index) {
      FrameBorder button = new FrameBorder((byte)2);
      Rect2 corner = sheet.getFrame(index);
      Rect2 vertEdge = sheet.getFrame(index + 1);
      Rect2 horzEdge = sheet.getFrame(index + 2);
      button.image = image;
      button.corner = corner;
      button.vertEdge = vertEdge;
      button.horzEdge = horzEdge;
      return button;
   }

   /**
    * The createIconButton variants below only differ in which first frame of the biankuang3 sheet
    * they pass.
    */
   public static FrameBorder createIconButtonA() {
      return buildFourPartButton(frame3Sheet, frame3Image, 19);
   }

   public static FrameBorder createIconButtonB() {
      return buildFourPartButton(frame3Sheet, frame3Image, 31);
   }

   public static FrameBorder createIconButtonC() {
      return buildFourPartButton(frame3Sheet, frame3Image, 28);
   }

   public static FrameBorder createIconButtonD() {
      return buildFourPartButton(frame3Sheet, frame3Image, 49);
   }

   public static FrameBorder createIconButtonE() {
      return buildFourPartButton(frame3Sheet, frame3Image, 22);
   }

   /**
    * Style-1 border from frames index and index + 1, the second stored as cornerAlt; e.g. index 12
    * reads frames 12 and 13.
    */
   public static FrameBorder buildTwoPartButton(SpriteFrames sheet, ImageSource image, int index) {
      FrameBorder button = new FrameBorder((byte)1);
      Rect2 corner = sheet.getFrame(index);
      Rect2 cornerAlt = sheet.getFrame(index + 1);
      button.image = image;
      button.corner = corner;
      button.cornerAlt = cornerAlt;
      return button;
   }

   /**
    * Screen-wide border from frames 0 and 1, the same pieces drawCachedBackground and
    * getOrCreatePanel use for the top band.
    */
   public static FrameBorder createSpecialButton() {
      FrameBorder button = buildTwoPartButton(frame3Sheet, frame3Image, 0);
      button.setSize(GameScreen2.screenWidth);
      return button;
   }

   public static FrameBorder createIconButtonF() {
      return buildTwoPartButton(frame3Sheet, frame3Image, 6);
   }

   public static FrameBorder createIconButtonG() {
      return buildTwoPartButton(frame3Sheet, frame3Image, 2);
   }

   public static FrameBorder createIconButtonH() {
      return buildTwoPartButton(frame3Sheet, frame3Image, 4);
   }

   public static FrameBorder createIconButtonI() {
      return buildTwoPartButton(frame3Sheet, frame3Image, 6);
   }

   public static FrameBorder createIconButtonJ() {
      return buildTwoPartButton(frame3Sheet, frame3Image, 12);
   }

   public static FrameBorder createIconButtonK() {
      return buildTwoPartButton(frame3Sheet, frame3Image, 14);
   }

   public static FrameBorder createIconButtonL() {
      return buildTwoPartButton(frame3Sheet, frame3Image, 8);
   }

   public static FrameBorder createIconButtonM() {
      return buildTwoPartButton(frame3Sheet, frame3Image, 10);
   }

   /**
    * Each call builds a new left soft-key panel (row 0 of the button strip) and overwrites
    * mainPanel; a panel stored earlier stays wherever it was added.
    */
   public static Widget createMainPanel() {
      mainPanel = (ActionPanel)createPanel(0, (byte)0);
      mainPanel.setSelectable(false);
      return mainPanel;
   }

   /**
    * Same panel as createMainPanel but not stored, so mainPanel is left untouched.
    */
   public static ActionPanel createMainPanelB() {
      ActionPanel panel = (ActionPanel)createPanel(0, (byte)0);
      panel.setSelectable(false);
      return panel;
   }

   public static ActionPanel createAltPanelB() {
      ActionPanel panel = (ActionPanel)createPanel(1, (byte)1);
      panel.setSelectable(false);
      return panel;
   }

   /**
    * Each call builds a new right soft-key panel (row 1 of the button strip) and overwrites
    * altPanel.
    */
   public static Widget createAltPanel() {
      altPanel = (ActionPanel)createPanel(1, (byte)1);
      altPanel.setSelectable(false);
      return altPanel;
   }

   /**
    * The bottom-left panel, built on the first call; later calls return the same one.
    */
   public static Widget getMainPanel() {
      if (mainPanel == null) {
         createMainPanel();
      }

      return mainPanel;
   }

   public static Widget getAltPanel() {
      if (altPanel == null) {
         createAltPanel();
      }

      return altPanel;
   }

   /**
    * A new four-part frame from frame 28; the caller sizes it.
    */
   public static FrameBorder createFrame() {
      return buildFourPartButton(frame3Sheet, frame3Image, 28);
   }

   /**
    * The band of the bottom soft keys, built once.
    */
   public static Widget getBottomBar() {
      // Created on the first call only; it calls createMainPanel and createAltPanel, so from then
      // on mainPanel and altPanel are the panels inside this band.
      if (bottomBar == null) {
         bottomBar = new ScrollPanel2();
         // A 31-pixel band along the bottom edge, the same 31 pixels createPanel subtracts when
         // placing soft keys.
         bottomBar.setBounds(0, GameScreen2.screenHeight - 31, GameScreen2.screenWidth, 31);
         bottomBar.setSelectable(false);
         // OK and Back, at the band's top
         bottomBar.addChild(createMainPanel());
         bottomBar.addChild(createAltPanel());
         // Overrides the screen-based y that createPanel gave each panel; x is kept, so each stays
         // at its left or right side.
         mainPanel.setY(0);
         altPanel.setY(0);
      }

      return bottomBar;
   }

   /**
    * Nothing to prepare or flush around a frame on this platform.
    */
   public static void beginFrame() {
   }

   public static void endFrame() {
   }

   /**
    * Lazily built body frame from frames 28-30, sized to the screen minus the 25-pixel title band.
    */
   public static FrameBorder getCachedButtonA() {
      if (cachedButtonA == null) {
         cachedButtonA = buildFourPartButton(frame3Sheet, frame3Image, 28);
         cachedButtonA.setSizeTiles(GameScreen2.screenWidth, GameScreen2.screenHeight - 25);
         cachedButtonA.backgroundColor = 4663331;
      }

      return cachedButtonA;
   }

   /**
    * Lazily built style-5 border with only a corner piece (frame 22) and a fill colour;
    * getSidePanel shares it.
    */
   public static FrameBorder getCachedButtonB() {
      if (cachedButtonB == null) {
         cachedButtonB = new FrameBorder((byte)5);
         Rect2 corner = frame3Sheet.getFrame(22);
         cachedButtonB.image = frame3Image;
         cachedButtonB.corner = corner;
         cachedButtonB.backgroundColor = 6832695;
      }

      return cachedButtonB;
   }

   /**
    * Lazily creates the single BackgroundRenderer2 that createTextPanel also stores into
    * defaultRenderer.
    */
   public static ClickCallback getDefaultRenderer() {
      if (defaultRenderer == null) {
         defaultRenderer = new BackgroundRenderer2();
      }

      return defaultRenderer;
   }

   /**
    * One shared body panel below the 25-pixel title band, drawn through a frame-28 border set as
    * its key handler. Later calls first detach it from its current parent so it can be added to
    * another screen.
    */
   public static Widget getUiBackPanel() {
      if (cachedBackPanel == null) {
         cachedBackPanel = new Widget();
         cachedBackPanel.setName("uiback");
         cachedBackPanel.setBounds(0, 25, GameScreen2.screenWidth, GameScreen2.screenHeight - 24);
         FrameBorder border = buildFourPartButton(frame3Sheet, frame3Image, 28);
         border.backgroundColor = 4663331;
         border.setSizeTiles(cachedBackPanel.width, cachedBackPanel.getHeight());
         cachedBackPanel.setKeyHandler(border);
         cachedBackPanel.setSelectable(false);
      } else {
         cachedBackPanel.removeFromParent();
         cachedBackPanel.setSelectable(false);
      }

      return cachedBackPanel;
   }

   /**
    * Uncached version of the getUiBackPanel body, using frames 19-21 instead of 28-30;
    * openItemDetail builds one per opening.
    */
   public static Widget createUiBackPanel() {
      Widget panel = new Widget();
      panel.setName("uiback");
      panel.setBounds(0, 25, GameScreen2.screenWidth, GameScreen2.screenHeight - 24);
      FrameBorder border = buildFourPartButton(frame3Sheet, frame3Image, 19);
      border.backgroundColor = 4663331;
      border.setSizeTiles(panel.width, panel.getHeight());
      panel.setKeyHandler(border);
      panel.setSelectable(false);
      return panel;
   }

   /**
    * Shared inset panel 5 pixels in from each side, 264 pixels tall, drawn with getCachedButtonB;
    * detachParent(null) runs on every call, the first included.
    */
   public static Widget getSidePanel() {
      if (cachedSidePanel == null) {
         cachedSidePanel = new Widget();
         cachedSidePanel.setBounds(5, 29, GameScreen2.screenWidth - 10, 264);
         FrameBorder border = getCachedButtonB();
         cachedSidePanel.setKeyHandler(border);
      }

      cachedSidePanel.detachParent((ScrollPanel2)null);
      return cachedSidePanel;
   }

   /**
    * The band is rendered once at the screen width current on the first call; later calls only
    * blit it, so a later change of screenWidth does not resize it.
    */
   public static void drawCachedBackground(Painter painter) {
      if (cachedBackground == null) {
         int width = GameScreen2.screenWidth;
         int height = 25;
         // Throws while the width is not positive, leaving the cache empty so a later call can
         // build it.
         if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException();
         }

         cachedBackground = DeviceManager.device.createImage(width, height, false, 16777215);
         Canvas2 canvas = cachedBackground.getGraphics();
         FrameBorder border = buildTwoPartButton(frame3Sheet, frame3Image, 0);
         border.setSize(GameScreen2.screenWidth);
         border.drawBorderCanvas(canvas, 0, 0, GameScreen2.screenWidth);
      }

      painter.drawImage(cachedBackground, 0, 0);
   }

   public static FrameBorder createSideButtonA() {
      return buildTwoPartButton(frame1Sheet, frame1Image, 7);
   }

   public static FrameBorder createSideButtonB() {
      return buildTwoPartButton(frame1Sheet, frame1Image, 13);
   }

   /**
    * Needs detailPanel from openItemDetail. Each call adds another left soft-key panel showing row
    * index of the button strip; earlier ones remain until openItemDetail or closeItemDetail clears
    * the children.
    */
   public static void setSelectedTab(byte index) {
      detailPanel.addChild(createPanel(index, (byte)0));
      selectedIndex = index;
   }

   /**
    * Reuses one Window for every item: clears its children and handlers, then rebuilds title band,
    * body panel, right soft key and a new ScrollPanel for layout. handler becomes the only event
    * handler, at position 0 where getSelectedItem reads it.
    */
   public static Window openItemDetail(RichTextLayout layout, InputHandler2 handler) {
      if (detailPanel == null) {
         detailPanel = new Window();
      }

      detailPanel.removeAllChildren();
      if (detailPanel.eventHandlers != null) {
         detailPanel.eventHandlers.removeAllElements();
      }
      detailPanel.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
      detailPanel.addChild(createTextPanel("物品详情"));
      detailPanel.addChild(createUiBackPanel());
      Window window = detailPanel;
      ActionPanel backButton = (ActionPanel)createPanel(1, (byte)1);
      backButton.setSelectable(false);
      window.addChild(backButton);
      scrollList = new ScrollPanel(layout, handler);
      // The list starts 30 pixels down and ends 30 pixels above the bottom, leaving room for the
      // soft keys.
      scrollList.setBounds(0, 30, GameScreen2.screenWidth, GameScreen2.screenHeight - 60);
      detailPanel.addChild(scrollList);
      selectedItem = handler;
      if (detailPanel.eventHandlers == null) {
         detailPanel.eventHandlers = new Vector<>();
      }
      detailPanel.eventHandlers.addElement(handler);
      detailPanel.setEnabled(true);
      detailOpen = true;
      return detailPanel;
   }

   /**
    * Reads handler 0 of the detail window, so it expects openItemDetail to have run since the last
    * closeItemDetail; it returns null only when no detail window was ever created.
    */
   public static InputHandler2 getSelectedItem() {
      return detailPanel != null ? (InputHandler2)detailPanel.eventHandlers.elementAt(0) : null;
   }

   /**
    * Keeps the Window for reuse but empties and disables it; resetting selectedIndex stops
    * handleInput from returning 1.
    */
   public static void closeItemDetail() {
      detailOpen = false;
      if (detailPanel != null) {
         detailPanel.removeAllChildren();
         if (detailPanel.eventHandlers != null) {
            detailPanel.eventHandlers.removeAllElements();
         }
         detailPanel.setEnabled(false);
      }

      selectedItem = null;
      selectedIndex = -1;
   }

   public static byte getSelectedIndex() {
      return selectedIndex;
   }

   /**
    * Handles one event for the open detail window and returns 0 (handled or ignored), 1 (confirm
    * with a tab selected) or 2 (back; the window is already closed). Only the first matching
    * branch runs, and openItemDetail must have created scrollList and detailPanel.
    */
   public static int handleInput(KeyEvent2 event) {
      if (event.getType() == 12) {
         // pointer drag over the scroll bar moves the list one row per step
         ScrollPanel list = scrollList;
         if (list.scrollable) {
            int pointerY = event.getPointerY() - list.y;
            if (pointerY > list.thumbY && pointerY < list.thumbY + list.thumbSize) {
               // list.selectedIndex holds the y where the current drag step began; while it is -1
               // the first event only records it.
               if (list.selectedIndex == -1) {
                  list.selectedIndex = pointerY;
               } else if (list.selectedIndex > pointerY) {
                  // Moves one row once the pointer has gone a full thumbStep from the anchor, then
                  // re-anchors. E.g. thumbStep 8, anchor 50, pointer 40: (50 - 40) / 8 = 1, so
                  // scrollOffset drops by one and the anchor becomes 40; pointer 45 gives 0 and
                  // nothing moves.
                  if ((list.selectedIndex - pointerY) / list.thumbStep > 0 && list.scrollOffset > 0) {
                     --list.scrollOffset;
                     list.selectedIndex = pointerY;
                  }
               } else if (list.selectedIndex < pointerY && (pointerY - list.selectedIndex) / list.thumbStep > 0 && list.scrollOffset < list.totalRows - list.visibleRows) {
                  ++list.scrollOffset;
                  list.selectedIndex = pointerY;
               }

               GameScreen2.addDirtyRect(0, 0, list.width, list.height);
            }
         }
      } else if (event.hitsType10At(detailPanel, GameScreen2.screenWidth - 68, GameScreen2.screenHeight - 25, 57, 20)) {
         KeyEvent2.enqueueRaw((byte)0, 4096);
      } else if (event.hitsType10At(detailPanel, 11, GameScreen2.screenHeight - 25, 57, 20)) {
         KeyEvent2.enqueueRaw((byte)0, 2048);
      } else if (event.hasKeyMask(2)) {
         ScrollPanel list = scrollList;
         if (list.scrollable && list.scrollOffset > 0) {
            --list.scrollOffset;
         }
      } else if (event.hasKeyMask(64)) {
         ScrollPanel list = scrollList;
         if (list.scrollable && list.scrollOffset + list.visibleRows < list.totalRows) {
            ++list.scrollOffset;
         }
      } else if (event.hasKeyMask(2304)) {
         if (selectedIndex >= 0) {
            return 1;
         }
      } else if (event.hasKeyMask(4096)) {
         closeItemDetail();
         return 2;
      }

      return 0;
   }

   /**
    * Draws current/total between the two 41x23 halves of zuoyou1 near the bottom, centred on the
    * screen; e.g. centerX 120 puts the left half at x 64, the right at 135 and the text at 120.
    * The clip is first reset to the whole screen from the painter origin.
    */
   public static void drawCounter(Painter painter, int current, int total) {
      int width = GameScreen2.screenWidth;
      int height = GameScreen2.screenHeight;
      painter.graphics.setClipRect(0 + painter.originX, 0 + painter.originY, width, height);
      if (zuoyouImage == null) {
         zuoyouImage = ImageCache.getImage("uiBack", "zuoyou1");
      }

      int centerX = GameScreen2.centerX;
      int top = GameScreen2.screenHeight - 28;
      int leftX = centerX - 41 - 15;
      int rightX = centerX + 15;
      painter.drawRegion(zuoyouImage, 0, 0, 41, 23, leftX, top, 20);
      painter.drawRegion(zuoyouImage, 41, 0, 41, 23, rightX, top, 20);
      painter.color = 0x8cece & 0xffffff;
      painter.graphics.setColor(painter.color);
      // Centres the font in the 23-pixel arrow height; fontHeight 15 gives 4.
      int textOffset = (23 - GameScreen2.fontHeight) / 2;
      int textY = top + textOffset;
      // The shared buffer is emptied first, so text another caller left in it is discarded.
      StringBuffer buffer = DialogFactory.sharedBuffer;
      buffer.setLength(0);
      buffer.append(current);
      buffer.append("/");
      buffer.append(total);
      painter.drawString(buffer.toString(), centerX, textY, 17);
   }

   /**
    * Same drawing as drawCounter at fixed spots: halves at x 97 and 178, y 230, text centred at x
    * 158.
    */
   public static void drawScoreCounter(Painter painter, int x, int y, int current, int total) {
      int width = GameScreen2.screenWidth;
      int height = GameScreen2.screenHeight;
      painter.graphics.setClipRect(0 + painter.originX, 0 + painter.originY, width, height);
      if (zuoyouImage == null) {
         zuoyouImage = ImageCache.getImage("uiBack", "zuoyou1");
      }

      int leftX = 97;
      int leftY = 230;
      int rightX = 178;
      int rightY = 230;
      painter.drawRegion(zuoyouImage, 0, 0, 41, 23, leftX, leftY, 20);
      painter.drawRegion(zuoyouImage, 41, 0, 41, 23, rightX, rightY, 20);
      painter.color = 0x8cece & 0xffffff;
      painter.graphics.setColor(painter.color);
      int textOffset = (23 - GameScreen2.fontHeight) / 2;
      int textY = rightY + textOffset;
      StringBuffer buffer = DialogFactory.sharedBuffer;
      buffer.setLength(0);
      buffer.append(current);
      buffer.append("/");
      buffer.append(total);
      painter.drawString(buffer.toString(), 158, textY, 17);
   }

   /**
    * Returns 1 inside the left 41x23 box, 2 inside the right one, else -1; edges count as inside
    * and the left box wins where both overlap. leftX -1 selects drawCounter's layout and ignores
    * rightX and top.
    */
   public static int hitTestTwoButtons(KeyEvent2 event, int leftX, int rightX, int top) {
      int pointerX = event.getPointerX();
      int pointerY = event.getPointerY();
      if (leftX == -1) {
         leftX = GameScreen2.centerX - 41 - 15;
         rightX = GameScreen2.centerX + 15;
         top = GameScreen2.screenHeight - 28;
      }

      boolean hit = false;
      if (leftX <= pointerX && top <= pointerY && leftX + 41 >= pointerX && top + 23 >= pointerY) {
         hit = true;
      }

      if (hit) {
         return 1;
      } else {
         hit = false;
         if (rightX <= pointerX && top <= pointerY && rightX + 41 >= pointerX && top + 23 >= pointerY) {
            hit = true;
         }

         return hit ? 2 : -1;
      }
   }

   public static void drawDigitsSimple(ImageSource digits, Painter painter, int x, int y, int digitWidth, int digitHeight, int value) {
      drawDigits(digits, painter, x, y, 6, 5, value, 20);
   }

   /**
    * Digit d is cut from x = d * digitWidth of a horizontal strip, so value must be non-negative.
    * The switch shifts x by the text width (length * digitWidth, halved for centring) and y by the
    * height or half of it; other anchors leave x and y as given. Digits are spaced digitWidth + 1
    * apart, so the shift ignores the 1-pixel gaps.
    */
   public static void drawDigits(ImageSource digits, Painter painter, int x, int y, int digitWidth, int digitHeight, int value, int anchor) {
      String text = String.valueOf(value);
      switch(anchor) {
      case 3:
         // E.g. value 125, digitWidth 6: 3 * 6 >> 1 = 9, so drawing starts 9 pixels left of x and
         // digits land at +0, +7 and +14.
         x -= text.length() * digitWidth >> 1;
         y -= digitHeight >> 1;
         break;
      case 6:
         y -= digitHeight >> 1;
         break;
      case 10:
         x -= text.length() * digitWidth;
         y -= digitHeight >> 1;
         break;
      case 17:
         x -= text.length() * digitWidth >> 1;
         break;
      case 33:
         x -= text.length() * digitWidth >> 1;
         y -= digitHeight;
      }

      for(int index = 0; index < text.length(); ++index) {
         painter.drawRegion(digits, (text.charAt(index) - 48) * digitWidth, 0, digitWidth, digitHeight, x + (digitWidth + 1) * index, y, 20);
      }

   }

   public static byte findGridIndex(int pointX, int pointY, int x, int y, int width, int height, int count) {
      return findGridIndexExt(pointX, pointY, x, y, width, height, count, 0, 0);
   }

   /**
    * Returns the first of count equal cells that contains the point, or -1; cells run downward
    * when horizontal is 0, rightward otherwise, gap pixels apart. Edges are inclusive, so with gap
    * 0 a shared edge goes to the lower index. Example: vertical, y 10, height 20, gap 5, point y
    * 40: cell 0 spans 10-30, cell 1 spans 35-55, result 1.
    */
   public static byte findGridIndexExt(int pointX, int pointY, int x, int y, int width, int height, int count, int gap, int horizontal) {
      int index;
      if (horizontal == 0) {
         for(index = 0; index < count; ++index) {
            int cellY = (height + gap) * index + y;
            if (x <= pointX && cellY <= pointY && x + width >= pointX && cellY + height >= pointY) {
               return (byte)index;
            }
         }
      } else {
         for(index = 0; index < count; ++index) {
            int cellX = (width + gap) * index + x;
            if (cellX <= pointX && y <= pointY && cellX + width >= pointX && y + height >= pointY) {
               return (byte)index;
            }
         }
      }

      return -1;
   }

   /**
    * Title label across the top, as tall as frame 7 of biankuang3, with the shared title-band
    * renderer as background.
    */
   public static TextLabel createTextPanel(String text) {
      TextLabel label = new TextLabel(text);
      label.alignFlags = 3;
      label.setBounds(0, 0, GameScreen2.screenWidth, frame3Sheet.frameSizes[7]);
      if (defaultRenderer == null) {
         defaultRenderer = new BackgroundRenderer2();
      }

      ClickCallback renderer = defaultRenderer;
      label.textColor = 542042;
      label.background = renderer;
      label.setSelectable(false);
      return label;
   }

   /**
    * One shared title-bar panel, 25 pixels tall over a frames 0-1 band. The first call creates it
    * with the given region; later calls swap in the new region and detach it from its parent.
    */
   public static ActionPanel getOrCreatePanel(ImageSource image, int regionX, int regionY, int width, int height) {
      if (cachedPanel == null) {
         cachedPanel = new ActionPanel(image, regionX, 0, width, height);
         cachedPanel.setAlignment(3);
         cachedPanel.setBounds(0, 0, GameScreen2.screenWidth, 25);
         ActionPanel panel = cachedPanel;
         FrameBorder border = buildTwoPartButton(frame3Sheet, frame3Image, 0);
         border.setSize(GameScreen2.screenWidth);
         panel.listener = border;
         cachedPanel.setSelectable(false);
      } else {
         cachedPanel.setImageRegion(image, regionX, 0, width, height);
         cachedPanel.removeFromParent();
         cachedPanel.setSelectable(false);
      }

      return cachedPanel;
   }

   public static void drawFrame(Painter painter, int x, int y, int anchor) {
      frame1Sheet.drawFrame(painter, frame1Image, 0, 0, 17);
   }

   public static void drawFrameImage(Canvas2 canvas, int frame, int x, int y) {
      frame1Sheet.drawFrameTo(canvas, frame1Image, frame, x, y, 0);
   }

   public static void drawFrameImageAlt(Canvas2 canvas, int frame, int x, int y, int anchor) {
      frame1Sheet.drawFrameTo(canvas, frame1Image, frame, 0, 0, 2);
   }

   public static final void drawBMenu(Painter painter, int x, int y) {
      if (bmenuImage == null) {
         bmenuImage = ImageCache.getImage("uiBack", "BMenu");
      }

      painter.drawImage(bmenuImage, 0, 0);
   }

   public static void drawBmenuFrame(Painter painter, int x, int y, int anchor) {
      frame3Sheet.drawFrame(painter, frame3Image, x, y, 34);
   }

   /**
    * Style-0 border with colours only; no image or frames are set.
    */
   public static FrameBorder createEmptyButton(int backgroundColor, int borderColor) {
      FrameBorder button = new FrameBorder((byte)0);
      button.backgroundColor = backgroundColor;
      button.borderColor = borderColor;
      return button;
   }

   /**
    * Draws frame 15 of biankuang1 without its first pixel row and column.
    */
   public static void drawSideFrame(Painter painter, int x, int y) {
      Rect2 rect = frame1Sheet.getFrame(15);
      painter.drawRegionTransformed(frame1Image, rect.x + 1, rect.y + 1, rect.width - 1, rect.height - 1, 0, 23, y, 20);
   }

   /**
    * Builds a 64x27 soft key showing one 17-pixel row of the uiBack strip, bottom-right for side 1
    * and bottom-left for any other side. The row offset is index * 17 in every case, e.g. index 3
    * shows rows 51-67; FrameRenderer draws its background.
    */
   public static Widget createPanel(int index, byte side) {
      ImageSource image = uiBackButton;
      int imageHeight = image.getHeight();
      int offsetY;
      switch(index) {
      case 0:
         offsetY = 0;
         break;
      case 1:
         offsetY = 17;
         break;
      default:
         offsetY = index * 17;
      }

      int x;
      int y;
      switch(side) {
      case 1:
         x = GameScreen2.screenWidth - 68;
         y = GameScreen2.screenHeight - 31;
         break;
      default:
         x = 3;
         y = GameScreen2.screenHeight - 31;
      }

      ActionPanel panel = new ActionPanel(image, 0, offsetY, imageHeight, 17);
      panel.alignment = 2;
      panel.setBounds(x, y, 64, 27);
      panel.setAlignment(3);
      panel.listener = new FrameRenderer();
      return panel;
   }

   public static Widget createPanelAt(int x, int y, int width, int height, int color) {
      Widget panel = new Widget();
      panel.setBounds(x, y, width, height);
      panel.setBackgroundColor(color);
      panel.setSelectable(false);
      return panel;
   }

   /**
    * Formats seconds as hh:mm:ss, padding parts below 10 with a zero. Example: 3725 gives hours 1,
    * minutes (3725 - 3600) / 60 = 2, seconds 5, so "01:02:05". Hours do not wrap, so 360000 gives
    * "100:00:00".
    */
   public static String formatTime(int seconds) {
      int hours = seconds / 3600;
      int minutes = (seconds - hours * 3600) / 60;
      int secs = seconds % 60;
      StringBuffer buffer = new StringBuffer();
      if (hours > 9) {
         buffer.append(hours);
      } else {
         buffer.append('0');
         buffer.append(hours);
      }

      buffer.append(':');
      if (minutes > 9) {
         buffer.append(minutes);
      } else {
         buffer.append('0');
         buffer.append(minutes);
      }

      buffer.append(':');
      if (secs > 9) {
         buffer.append(secs);
      } else {
         buffer.append('0');
         buffer.append(secs);
      }

      return buffer.toString();
   }
}
