/*
 * Runs a cave screen with several pages, chosen by the byte `state` (0 to 6), and every page
 * shares one ScrollPanel2. setState rebuilds that panel's widgets for a page, and draw and
 * handleInput branch on the same value to paint the page and react to touches and key codes.
 * Confirming a choice either moves to another page or sends a request such as PlayerCultivateInfo
 * or CaveStatus through PacketDispatcher4, and shows a progress indicator while it waits. Confirm
 * dialogs call back into onAction, where pendingAction tells a slot unlock from a cultivation
 * start. Server replies arrive in accept as short command codes, which rebuild a page or fill in
 * the FarmPlotScreen that runs page 5.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * One instance acts as the screen state, the input handler, the dialog listener and the command
 * consumer, so selections kept in its fields survive page changes.
 */
public final class CaveScreen extends AbstractState implements ShortConsumer, InputHandler2, Drawable {

   /**
    * Static, so every instance shares it. It is loaded only while page 0 is built, and the other
    * pages draw regions of it as their title. onEnter builds page 0 before any other page.
    */
   public static ImageSource frameImage;
   /**
    * Index 0 to 3 into SectState.instance.slots. Page 2 moves it with up and down and with row
    * touches, and pages 3, 4 and 6 and onAction read it to address the slot.
    */
   private byte selectedSlot;
   /**
    * Set just before a confirm dialog opens. onAction reads 0 as unlocking the selected slot and 1
    * as starting cultivation with the chosen target and settings.
    */
   private byte pendingAction;
   /**
    * Decoded from the "style" record by loadResources and left null when that record is missing.
    * Page 4 shows its entries in the style selector, and page 3 looks a running slot's style up in
    * it.
    */
   private Attribute[] styles;
   /**
    * Decoded from the "cultivate" record by loadResources. Page 4 fills its cultivate selector and
    * dropdown from these entries.
    */
   private CultivationStage[] cultivates;
   /**
    * Exists only while page 5 is shown. It is created in setState(5) and set back to null when its
    * handleInput returns -1.
    */
   private FarmPlotScreen idleSession;
   /**
    * Four icons, where entry i is drawn in menu row i on page 0. The array is rebuilt each time
    * page 0 opens.
    */
   private ImageSource[] menuImages;
   /**
    * The page currently built. setState writes it, and draw, handleInput and accept all branch on
    * it.
    */
   private byte state;
   /**
    * Created once in onEnter and reused afterwards. setState removes all of its children before it
    * adds the widgets of the new page.
    */
   private ScrollPanel2 panel;
   /**
    * Built on page 1. A touch on it is turned into a queued 2048 code, so it ends in the same
    * confirm path as the key.
    */
   private Label timeSkipButton;
   /**
    * Built on page 3. Its text decides which command a confirm sends, so the text must stay one of
    * the two strings set in setState.
    */
   private Label primaryButton;
   /**
    * Built on page 6. It is the second focus target after rushButton.
    */
   private Label coolDownButton;
   /**
    * Built on both page 3 and page 6, and replaced each time either page is rebuilt.
    */
   private Label rushButton;
   /**
    * Marker beside the first button of page 3 or page 6. draw moves it every frame so it stays
    * with that button.
    */
   private ImageItem firstArrow;
   /**
    * Marker beside the second button of page 3 or page 6. It is moved in the same way as
    * firstArrow.
    */
   private ImageItem secondArrow;
   /**
    * Page 4 selector that shows the chosen target's name. It starts with the first candidate, and
    * its text is copied into the confirm message.
    */
   private Label targetNameLabel;
   /**
    * Page 4 selector for the cultivate entry. Its text is replaced by the picked dropdown cell and
    * is copied into the confirm message.
    */
   private TextCell cultivateSelector;
   /**
    * Page 4 selector for the style entry. Its text is handled like cultivateSelector.
    */
   private TextCell styleSelector;
   /**
    * Dropdown built by createCharacterList. While it is enabled, it receives all page 4 input
    * before the selectors do.
    */
   private ListMenu2 characterList;
   /**
    * Dropdown built by createCultivateList, with one cell for each cultivates entry.
    */
   private ListMenu2 cultivateDropdown;
   /**
    * Dropdown built by createStyleList, with one cell for each styles entry.
    */
   private ListMenu2 styleDropdown;
   /**
    * Parallel to characterKinds and characterIds, so index i in all three describes one candidate.
    * They are filled only when page 4 finds at least one free candidate.
    */
   private String[] characterNames;
   /**
    * Kind 0 marks the player entry and kind 1 marks a pet. The kind is sent as roleType when
    * cultivation starts.
    */
   private byte[] characterKinds;
   /**
    * The player entry holds AccountService.selectedIndex and pet entries hold petId. Page 4
    * compares these ids with the timestamp of occupied slots to drop busy candidates.
    */
   private long[] characterIds;
   /**
    * Kind of the chosen candidate. It defaults to entry 0 when page 4 is built.
    */
   private byte selectedKind;
   /**
    * Id of the chosen candidate. onAction sends it as cultivaterID.
    */
   private long selectedId;
   /**
    * Holds the index picked in the cultivate dropdown. onAction sends it plus one as
    * cultivateSetID, so index 0 becomes set id 1.
    */
   private byte selectedStyle;
   /**
    * Reset to 0 together with selectedStyle each time page 4 is built, so a new page starts on the
    * first entry of both lists.
    */
   private byte selectedCultivate;
   /**
    * Highlighted menu row on page 0, kept between 0 and 3 by the up and down handlers.
    */
   private byte menuIndex;


   /**
    * Does nothing. Values that change over time, such as remaining times, are read from SectState
    * at each draw instead.
    */
   @Override
   public final void onTick() {
   }

   /**
    * Does nothing. Leaving the screen is handled by the 4096 branch of page 0 in handleInput.
    */
   @Override
   public final void onExit() {
   }

   /**
    * Installs the screen as the current GameUi screen, as the ContentScreen content and event
    * handler, and as the SectState listener. It then puts a full-screen panel in the overlay and
    * opens page 0. The panel must exist before setState runs, because setState begins by clearing
    * it.
    */
   @Override
   public final void onEnter() {
      GameUi.setScreen(this);
      if(ContentScreen.instance == null) {
         ContentScreen.instance = new ContentScreen();
      }

      // Old content is cleared before this screen is put in as the new content.
      ContentScreen.instance.clearContent();
      if(ContentScreen.instance == null) {
         ContentScreen.instance = new ContentScreen();
      }

      ContentScreen.instance.content = this;
      if(ContentScreen.instance == null) {
         ContentScreen.instance = new ContentScreen();
      }

      Widget content = ContentScreen.instance;
      // The handler list is created on demand, so adding this screen works on a fresh
      // ContentScreen.
      if(content.eventHandlers == null) {
         content.eventHandlers = new Vector();
      }

      content.eventHandlers.addElement(this);
      // Because of this guard, a second onEnter reuses the existing panel and sets its bounds
      // again.
      if(this.panel == null) {
         this.panel = new ScrollPanel2();
      }

      // The panel covers the whole screen, which is what the full-screen coordinates in draw and
      // handleInput assume.
      this.panel.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
      GameUi.getInstance().addToOverlay(this.panel);
      if(SectState.instance == null) {
         SectState.instance = new SectState();
      }

      SectState.instance.listener = this;
      // Runs last, after the panel and listener are in place, and starts the screen on the main
      // menu.
      this.setState((byte)0);
   }

   /**
    * Records the page, removes every child of the shared panel and builds the widgets for that
    * page. Every page except 5 first adds the side panel, the ContentScreen and the main and
    * alternate panels, then its own widgets on top. Page 5 passes the panel to FarmPlotScreen.
    * Page 4 can fall back to page 2 by calling this method again, and a value outside 0 to 6
    * leaves the panel empty.
    */
   private void setState(byte newState) {
      this.state = newState;
      this.panel.removeAllChildren();
      switch(newState) {
      case 0: {
         // main menu with the four cave sections
         frameImage = ImageCache.getImage((String)null, "zi26");
         // The four entries are assigned out of order, but all of them are set before draw reads
         // them by row index.
         this.menuImages = new ImageSource[4];
         this.menuImages[1] = ImageCache.getImage("abode", "cave");
         this.menuImages[0] = ImageCache.getImage("abode", "train");
         this.menuImages[2] = ImageCache.getImage("abode", "garden");
         this.menuImages[3] = ImageCache.getImage("abode", "store");
         this.panel.addChild(GameUi2.getSidePanel());
         ScrollPanel2 target = this.panel;
         if(ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
         }

         target.addChild(ContentScreen.instance);
         this.panel.addChild(GameUi2.createMainPanel());
         this.panel.addChild(GameUi2.createAltPanel());
         // Every return to the menu highlights the first row again.
         this.menuIndex = 0;
         break;
      }
      case 1: {
         // cave information
         this.panel.addChild(GameUi2.getSidePanel());
         ScrollPanel2 target = this.panel;
         if(ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
         }

         target.addChild(ContentScreen.instance);
         if(ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
         }

         // The content screen is selectable on page 0 only. Each of the other built pages turns
         // that off.
         ContentScreen.instance.setSelectable(false);
         this.panel.addChild(GameUi2.createMainPanel());
         this.panel.addChild(GameUi2.createAltPanel());
         // The notice says that each VIP level adds twelve hours to the accumulated online time.
         // Its first position comes from its wrapped line count, and it is moved again once the
         // button position is known.
         TextCell notice = new TextCell("VIP等级每提升一级，累计在线时长增加12小时。", 20, true, (byte)0);
         notice.setForegroundColor(16777215);
         notice.setWidth(GameScreen2.screenWidth - 40);
         // This first y puts the text 30 pixels above the bottom of the screen. setY(noticeY)
         // below replaces it.
         notice.setY(GameScreen2.screenHeight - 30 - notice.text3.getLineCount() * GameScreen2.fontHeight);
         notice.setX(20);
         int noticeWidth = GameScreen2.screenWidth - 20;
         // Width and height are written through setBounds only when they differ from the current
         // value.
         if(notice.width != noticeWidth) {
            notice.setBounds(notice.x, notice.y, noticeWidth, notice.height);
         }

         int noticeHeight = notice.text3.getLineCount() * GameScreen2.fontHeight;
         if(notice.height != noticeHeight) {
            notice.setBounds(notice.x, notice.y, notice.width, noticeHeight);
         }

         // Only a cell with a positive colorIndex gets the animation offset and a slideX starting
         // at half its width. slideStep is set either way.
         if(notice.colorIndex > 0) {
            notice.animOffset = 3000;
            notice.slideX = notice.width / 2;
         }

         notice.slideStep = 2;
         this.panel.addChild(notice);
         this.timeSkipButton = new Label("时光飞逝咒", 6);
         // The y given here, (fontHeight + 1) * 5 + 30, equals 5 * fontHeight + 35, the same value
         // buttonY works out to below.
         this.timeSkipButton.setBounds(10, (GameScreen2.fontHeight + 1) * 5 + 30, GameScreen2.screenWidth - 20, GameScreen2.fontHeight + 4);
         FrameBorder border = new FrameBorder((byte)0);
         border.backgroundColor = 2904202;
         border.borderColor = 2904202;
         this.timeSkipButton.setKeyHandler(border);
         this.timeSkipButton.setForegroundColor(16434276);
         this.timeSkipButton.setOffsetX(27);
         this.timeSkipButton.textVisible = true;
         this.timeSkipButton.setShowBadge(true);
         this.timeSkipButton.setAlwaysHighlight(true);
         this.panel.addChild(this.timeSkipButton);
         // buttonY adds up to 5 * fontHeight + 35. With fontHeight 16 that is 115, three pixels
         // below the description line that draw puts at 4 * fontHeight + 32 (96) on this page.
         int buttonY = GameScreen2.fontHeight + 1 + 30 + (GameScreen2.fontHeight + 1) + GameScreen2.fontHeight + GameScreen2.fontHeight + (GameScreen2.fontHeight + 3);
         this.timeSkipButton.setY(buttonY);
         // Puts the notice 2 * fontHeight - 3 below the button top. With fontHeight 16 that is 115
         // + 29 = 144.
         int noticeY = buttonY + (GameScreen2.fontHeight * 2 + 3 - 6);
         notice.setY(noticeY);
         // Stretches the notice down to the main panel. For example, a 320-pixel screen with a
         // 40-pixel main panel and noticeY 144 gives a height of 136.
         int remainingHeight = GameScreen2.screenHeight - GameUi2.createMainPanel().getHeight() - noticeY;
         if(notice.height != remainingHeight) {
            notice.setBounds(notice.x, notice.y, notice.width, remainingHeight);
         }
         break;
      }
      case 2: {
         // cultivation slot list
         this.panel.addChild(GameUi2.getSidePanel());
         ScrollPanel2 target = this.panel;
         if(ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
         }

         target.addChild(ContentScreen.instance);
         if(ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
         }

         ContentScreen.instance.setSelectable(false);
         this.panel.addChild(GameUi2.createMainPanel());
         this.panel.addChild(GameUi2.createAltPanel());
         // Loads the style and cultivate tables while the slot list is built. Page 4 reads entry 0
         // of both tables, and page 3 looks up styles, and both pages are opened from here.
         this.loadResources();
         break;
      }
      case 3: {
         // details of a running slot
         this.panel.addChild(GameUi2.getSidePanel());
         ScrollPanel2 target = this.panel;
         if(ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
         }

         target.addChild(ContentScreen.instance);
         if(ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
         }

         ContentScreen.instance.setSelectable(false);
         this.panel.addChild(GameUi2.createMainPanel());
         this.panel.addChild(GameUi2.createAltPanel());
         // First y of the primary button. With fontHeight 16 it is 64 + 38 + 4 - 2 = 104. draw
         // moves it each frame below the wrapped slot text.
         int top = GameScreen2.fontHeight * 4 + 38 + GameScreen2.fontHeight / 4 - 2;
         if(SectState.instance == null) {
            SectState.instance = new SectState();
         }

         // Shows 领取经验 (collect experience) when the slot info is enabled and 停止修炼 (stop
         // cultivation) otherwise. handleInput later picks the command from this text.
         if(SectState.instance.slots[this.selectedSlot].info.enabled) {
            this.primaryButton = new Label("领取经验", 6);
         } else {
            this.primaryButton = new Label("停止修炼", 6);
         }

         this.primaryButton.setBounds(10, top, GameScreen2.screenWidth - 40, GameScreen2.fontHeight + 4);
         // One pointer border object is shared by both buttons on this page.
         FrameBorder focusBorder = new FrameBorder((byte)0);
         focusBorder.backgroundColor = 2838666;
         focusBorder.borderColor = 2838666;
         this.primaryButton.setKeyHandler(GameUi2.createEmptyButton(4663331, 4663331));
         this.primaryButton.setPointerHandler(focusBorder);
         this.primaryButton.setForegroundColor(16630627);
         this.primaryButton.setOffsetX(27);
         this.primaryButton.textVisible = true;
         this.panel.addChild(this.primaryButton);
         // The rush button starts one button height plus fontHeight below the primary button. draw
         // also replaces this y every frame.
         int rushY = top + (GameScreen2.fontHeight * 2 + 4);
         this.rushButton = new Label("突飞猛进", 6);
         this.rushButton.setBounds(10, rushY, GameScreen2.screenWidth - 40, GameScreen2.fontHeight + 4);
         this.rushButton.setKeyHandler(GameUi2.createEmptyButton(4663331, 4663331));
         this.rushButton.setPointerHandler(focusBorder);
         this.rushButton.setForegroundColor(16630627);
         this.rushButton.setOffsetX(27);
         this.rushButton.textVisible = true;
         this.panel.addChild(this.rushButton);
         // Gives the primary button the first focus. The key handlers then move focus by comparing
         // getPopup with the buttons.
         GameUi.getInstance().getOverlayCanvas().setPopup(this.primaryButton);
         this.firstArrow = new ImageItem(GameUi2.frame3Image, 27, 136, 15, 12);
         // (fontHeight + 4 - 9) / 2 centres a 9-pixel mark inside a button fontHeight + 4 tall.
         // With fontHeight 16 the offset is 5.
         this.firstArrow.setBounds(15, this.primaryButton.y + (GameScreen2.fontHeight + 4 - 9) / 2, 16, 12);
         this.panel.addChild(this.firstArrow);
         this.secondArrow = new ImageItem(GameUi2.frame3Image, 27, 136, 15, 12);
         this.secondArrow.setBounds(15, this.rushButton.y + (GameScreen2.fontHeight + 4 - 9) / 2, 16, 12);
         this.panel.addChild(this.secondArrow);
         break;
      }
      case 4: {
         // choose target, cultivation and style for a free slot
         this.panel.addChild(GameUi2.getSidePanel());
         ScrollPanel2 target = this.panel;
         if(ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
         }

         target.addChild(ContentScreen.instance);
         if(ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
         }

         ContentScreen.instance.setSelectable(false);
         this.panel.addChild(GameUi2.createMainPanel());
         this.panel.addChild(GameUi2.createAltPanel());
         // Gathers the occupied slots, using the test rank 0 with hasDetail that drawSlots also
         // uses before it shows an occupant.
         Vector busyMembers = new Vector();
         if(SectState.instance == null) {
            SectState.instance = new SectState();
         }

         SectMember[] slots = SectState.instance.slots;

         for(int index = 0; index < slots.length; ++index) {
            // A null slot or a slot of another rank never counts as busy.
            if(slots[index] != null && slots[index].rank == 0 && slots[index].hasDetail) {
               busyMembers.addElement(slots[index]);
            }
         }

         Vector names = new Vector();
         Vector kinds = new Vector();
         Vector ids = new Vector();
         if(GameData.instance == null) {
            GameData.instance = new GameData();
         }

         // Candidate 0 is the player: the first GameData name, kind 0 and id
         // AccountService.selectedIndex.
         names.addElement(GameData.instance.names[0]);
         kinds.addElement(new Integer(0));
         ids.addElement(new Long(AccountService.selectedIndex));
         if(PetManager.instance == null) {
            PetManager.instance = new PetManager();
         }

         // With no pet array only the player is listed. Each pet becomes a kind 1 candidate whose
         // id is its petId.
         Pet[] pets = PetManager.instance.pets;
         if(pets != null) {
            for(int index = 0; index < pets.length; ++index) {
               StringBuffer buffer = new StringBuffer();
               buffer.append(pets[index].getInfo().name);
               buffer.append(' ');
               buffer.append(pets[index].getInfo().exp);
               buffer.append("级");
               buffer.append(' ');
               // The label joins the pet name, its exp field followed by 级, and 出战 when flag is 1
               // or 休息 for any other flag.
               if(pets[index].getInfo().flag == 1) {
                  buffer.append("出战");
               } else {
                  buffer.append("休息");
               }

               names.addElement(buffer.toString());
               kinds.addElement(new Integer(1));
               ids.addElement(new Long(pets[index].getInfo().petId));
            }
         }

         // drop everyone who is already cultivating in a slot
         for(int index = ids.size() - 1; index >= 0; --index) {
            long id = ((Long)ids.elementAt(index)).longValue();
            int busyCount = busyMembers.size();

            for(int busyIndex = 0; busyIndex < busyCount; ++busyIndex) {
               // A candidate is busy when its id equals the timestamp of an occupied slot. The
               // inner break stops after the first match.
               if(id == ((SectMember)busyMembers.elementAt(busyIndex)).timestamp) {
                  ids.removeElementAt(index);
                  kinds.removeElementAt(index);
                  names.removeElementAt(index);
                  break;
               }
            }
         }

         boolean hasCandidates;
         // When every candidate is busy, the character arrays are not rebuilt and the page is not
         // built.
         if(ids.size() == 0) {
            hasCandidates = false;
         } else {
            this.characterNames = new String[ids.size()];
            this.characterKinds = new byte[ids.size()];
            this.characterIds = new long[ids.size()];

            for(int index = 0; index < this.characterNames.length; ++index) {
               this.characterNames[index] = (String)names.elementAt(index);
               this.characterKinds[index] = ((Integer)kinds.elementAt(index)).byteValue();
               this.characterIds[index] = ((Long)ids.elementAt(index)).longValue();
            }

            hasCandidates = true;
         }

         // The call to setState(2) inside this call rebuilds the panel as the slot list and sets
         // state to 2. The break then skips the rest of page 4, and a dialog says that no role or
         // pet is free.
         if(!hasCandidates) {
            this.setState((byte)2);
            ConnectionManager.getInstance().showDialog(true, "您现在没有可以挂机的角色或宠物了");
            break;
         }

         FrameBorder border = new FrameBorder(6832695, 6832695);
         FrameBorder focusBorder = new FrameBorder(2838666, 2838666);
         // By the check above there is at least one candidate, so entry 0 gives the first label
         // text and the default selection.
         String firstName = "";
         if(this.characterNames != null && this.characterNames.length > 0) {
            firstName = this.characterNames[0];
            this.selectedId = this.characterIds[0];
            this.selectedKind = this.characterKinds[0];
         }

         this.targetNameLabel = new Label(firstName, 6);
         this.targetNameLabel.setShowDownArrow(true);
         // nameY is fontHeight + 42, which is 58 with fontHeight 16. The selectors below are
         // placed from it.
         int nameY = GameScreen2.fontHeight + 40 + 2;
         this.targetNameLabel.setBounds(25, nameY, GameScreen2.screenWidth - 50, GameScreen2.fontHeight + 4);
         this.targetNameLabel.setOffsetX(3);
         this.targetNameLabel.setForegroundColor(16777215);
         this.targetNameLabel.setColor(16776960);
         this.targetNameLabel.setKeyHandler(border);
         this.targetNameLabel.setPointerHandler(focusBorder);
         this.targetNameLabel.textVisible = true;
         this.panel.addChild(this.targetNameLabel);
         // cultivateY leaves one text line plus 4 pixels under the name label, and the heading
         // that draw paints goes there.
         int cultivateY = nameY + this.targetNameLabel.getHeight() + GameScreen2.fontHeight + 4;
         GameUi.getInstance().getOverlayCanvas().setPopup(this.targetNameLabel);
         // Reads cultivates[0] here and styles[0] below, so loadResources must have filled both
         // arrays with at least one entry.
         this.cultivateSelector = new TextCell(this.cultivates[0].getDescription(), 20, false, (byte)1);
         this.cultivateSelector.setShowDownArrow(true);
         // setWidth(800) is applied to the text first, then the stored width is forced to 200
         // through setBounds.
         this.cultivateSelector.setWidth(800);
         Widget cultivateCell = this.cultivateSelector;
         if(cultivateCell.width != 200) {
            cultivateCell.setBounds(cultivateCell.x, cultivateCell.y, 200, cultivateCell.height);
         }

         this.cultivateSelector.setOffsetX(3);
         this.cultivateSelector.setX(25);
         this.cultivateSelector.setY(cultivateY);
         Widget cultivateCellSized = this.cultivateSelector;
         int cultivateHeight = GameScreen2.fontHeight + 4;
         if(cultivateCellSized.height != cultivateHeight) {
            cultivateCellSized.setBounds(cultivateCellSized.x, cultivateCellSized.y, cultivateCellSized.width, cultivateHeight);
         }

         this.cultivateSelector.setForegroundColor(38655);
         this.cultivateSelector.setColor(16776960);
         this.cultivateSelector.setKeyHandler(border);
         this.cultivateSelector.setPointerHandler(focusBorder);
         this.panel.addChild(this.cultivateSelector);
         // styleY leaves one text line plus 6 pixels under the cultivate selector for the mode
         // heading.
         int styleY = cultivateY + this.cultivateSelector.getHeight() + GameScreen2.fontHeight + 6;
         this.styleSelector = new TextCell(this.styles[0].getDescription(), 20, false, (byte)1);
         this.styleSelector.setShowDownArrow(true);
         this.styleSelector.setWidth(800);
         Widget styleCell = this.styleSelector;
         if(styleCell.width != 200) {
            styleCell.setBounds(styleCell.x, styleCell.y, 200, styleCell.height);
         }

         this.styleSelector.setOffsetX(3);
         this.styleSelector.setX(25);
         this.styleSelector.setY(styleY);
         Widget styleCellSized = this.styleSelector;
         int styleHeight = GameScreen2.fontHeight + 4;
         if(styleCellSized.height != styleHeight) {
            styleCellSized.setBounds(styleCellSized.x, styleCellSized.y, styleCellSized.width, styleHeight);
         }

         this.styleSelector.setForegroundColor(38655);
         this.styleSelector.setColor(16776960);
         this.styleSelector.setKeyHandler(border);
         this.styleSelector.setPointerHandler(focusBorder);
         this.panel.addChild(this.styleSelector);
         // First position of the notice, which says VIP1 and higher players get offline idling. It
         // is replaced by finalNoticeY below.
         int noticeY = this.styleSelector.getHeight() + styleY + GameScreen2.fontHeight + 2;
         TextCell notice = new TextCell("VIP1以上玩家都可以享受离线挂机待遇", 20, true, (byte)0);
         notice.setForegroundColor(16777215);
         notice.setWidth(GameScreen2.screenWidth - 40);
         notice.setY(noticeY);
         notice.setX(25);
         int noticeWidth = GameScreen2.screenWidth - 20;
         if(notice.width != noticeWidth) {
            notice.setBounds(notice.x, notice.y, noticeWidth, notice.height);
         }

         // The fixed height of 91 is only a first value. It is replaced by remainingHeight further
         // down.
         if(notice.height != 91) {
            notice.setBounds(notice.x, notice.y, notice.width, 91);
         }

         this.panel.addChild(notice);
         // Both indexes go back to 0 to match the selectors, which show entry 0 of each table.
         this.selectedStyle = 0;
         this.selectedCultivate = 0;
         // Adds up to 6 * fontHeight + 62 (158 with fontHeight 16). That is two rows of fontHeight
         // + 3 below the mode heading, which draw paints at 4 * fontHeight + 56.
         int finalNoticeY = (GameScreen2.fontHeight + 5) * 2 + 40 + (GameScreen2.fontHeight + 3) * 2 + (GameScreen2.fontHeight + 3) * 2;
         notice.setY(finalNoticeY);
         // The notice fills the space from finalNoticeY down to the main panel, in the same way as
         // on page 1.
         int remainingHeight = GameScreen2.screenHeight - GameUi2.createMainPanel().getHeight() - finalNoticeY;
         if(notice.height != remainingHeight) {
            notice.setBounds(notice.x, notice.y, notice.width, remainingHeight);
         }
         break;
      }
      case 5:
         // garden
         this.idleSession = new FarmPlotScreen(this.panel, this);
         this.idleSession.load();
         break;
      case 6: {
         // rush and cooldown options
         this.panel.addChild(GameUi2.getSidePanel());
         ScrollPanel2 target = this.panel;
         if(ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
         }

         target.addChild(ContentScreen.instance);
         if(ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
         }

         ContentScreen.instance.setSelectable(false);
         this.panel.addChild(GameUi2.createMainPanel());
         this.panel.addChild(GameUi2.createAltPanel());
         // With fontHeight 16, top is 48 + 38 + 4 - 2 = 88. draw then moves the button under the
         // wrapped description.
         int top = GameScreen2.fontHeight * 3 + 38 + GameScreen2.fontHeight / 4 - 2;
         FrameBorder focusBorder = new FrameBorder((byte)0);
         focusBorder.backgroundColor = 2838666;
         focusBorder.borderColor = 2838666;
         this.rushButton = new Label("突飞猛进", 6);
         this.rushButton.setBounds(10, top, GameScreen2.screenWidth - 40, GameScreen2.fontHeight + 4);
         this.rushButton.setKeyHandler(GameUi2.createEmptyButton(4663331, 4663331));
         this.rushButton.setPointerHandler(focusBorder);
         this.rushButton.setForegroundColor(16630627);
         this.rushButton.setOffsetX(27);
         this.rushButton.textVisible = true;
         this.panel.addChild(this.rushButton);
         // First y of the cooldown button, one button height plus fontHeight below the rush
         // button. draw replaces it each frame.
         int coolDownY = top + (GameScreen2.fontHeight * 2 + 4);
         this.coolDownButton = new Label("立即冷却", 6);
         this.coolDownButton.setBounds(10, coolDownY, GameScreen2.screenWidth - 40, GameScreen2.fontHeight + 4);
         this.coolDownButton.setKeyHandler(GameUi2.createEmptyButton(4663331, 4663331));
         this.coolDownButton.setPointerHandler(focusBorder);
         this.coolDownButton.setForegroundColor(16630627);
         this.coolDownButton.setOffsetX(27);
         this.coolDownButton.textVisible = true;
         this.panel.addChild(this.coolDownButton);
         // The rush button gets the first focus, and the up and down keys move focus between the
         // two buttons.
         GameUi.getInstance().getOverlayCanvas().setPopup(this.rushButton);
         this.firstArrow = new ImageItem(GameUi2.frame3Image, 27, 136, 15, 12);
         this.firstArrow.setBounds(15, this.rushButton.y + (GameScreen2.fontHeight + 4 - 9) / 2, 16, 12);
         this.panel.addChild(this.firstArrow);
         this.secondArrow = new ImageItem(GameUi2.frame3Image, 27, 136, 15, 12);
         this.secondArrow.setBounds(15, this.coolDownButton.y + (GameScreen2.fontHeight + 4 - 9) / 2, 16, 12);
         this.panel.addChild(this.secondArrow);
         break;
      }
      // Any other value leaves the panel empty after the clear at the top.
      default:
         break;
      }

   }

   /**
    * Reads record store 9 under "style" and "cultivate" and decodes each into its array. A missing
    * record leaves its field null.
    */
   private void loadResources() {
      // The guard checks styles only, so once styles is loaded, later calls read neither record
      // again, including the call made for command 22787.
      if(this.styles == null) {
         DataRecord styleRecord = RecordStoreManager.loadRecord((byte)9, "style");
         if(styleRecord != null) {
            this.styles = Attribute.decodeArray(styleRecord);
         }

         DataRecord cultivateRecord = RecordStoreManager.loadRecord((byte)9, "cultivate");
         if(cultivateRecord != null) {
            this.cultivates = CultivationStage.decodeArray(cultivateRecord);
         }
      }

   }

   /**
    * Paints the fixed background and text of the current page, while the panel holds the
    * interactive widgets. Pages 3 and 6 also move their buttons and arrows each frame, because the
    * wrapped text above them can take any number of lines.
    */
   @Override
   public final void draw(Painter painter) {
      switch(this.state) {
      case 0: {
         if(SectState.instance == null) {
            SectState.instance = new SectState();
         }

         SectState info = SectState.instance;
         int clipWidth = GameScreen2.screenWidth;
         int clipHeight = GameScreen2.screenHeight;
         // The clip is reset to the full screen before the tiled frame, which is drawn from y 25
         // to the bottom.
         painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, clipWidth, clipHeight);
         GameUi2.getCachedButtonA().drawTiledFrame(painter, 0, 25, GameScreen2.screenWidth, GameScreen2.screenHeight - 25);
         GameUi2.drawCachedBackground(painter);
         int clipWidth2 = GameScreen2.screenWidth;
         int clipHeight2 = GameScreen2.screenHeight;
         painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, clipWidth2, clipHeight2);
         // Draws the 57 by 17 title region at the origin of frameImage, centred at y 4. The pages
         // that draw the slot list, details, selection or rush options use the region at x 58
         // instead.
         painter.drawRegion(frameImage, 0, 0, 57, 17, GameScreen2.centerX, 4, 17);
         int index = 0;
         int top = 34;
         // Rows start at y 34 and step 64, each 60 high and inset 9 pixels on both sides. The
         // highlighted row gets its own fill and border colour.
         while(index < 4) {
            if(index == this.menuIndex) {
               painter.color = 0x2b508a & 0xffffff;
               painter.graphics.setColor(painter.color);
            } else {
               painter.color = 0x684237 & 0xffffff;
               painter.graphics.setColor(painter.color);
            }

            int fillWidth = GameScreen2.screenWidth - 18;
            painter.graphics.fillRoundRect(9 + painter.originX, painter.originY + top, fillWidth, 60, 10, 10);
            if(index == this.menuIndex) {
               painter.color = 0xfdc363 & 0xffffff;
               painter.graphics.setColor(painter.color);
            } else {
               painter.color = 0x402420 & 0xffffff;
               painter.graphics.setColor(painter.color);
            }

            int frameWidth = GameScreen2.screenWidth - 18;
            painter.graphics.drawRoundRect(9 + painter.originX, painter.originY + top, frameWidth, 60, 10, 10);
            // An icon is drawn only if its image loaded, at x 15 and the row's middle height top +
            // 30.
            if(this.menuImages[index] != null) {
               painter.drawImageAligned(this.menuImages[index], 15, top + 30, 6);
            }

            index++;
            top += 64;
         }

         // The headings at y 38, 102, 165 and 230 sit 4, 4, 3 and 4 pixels below the row tops 34,
         // 98, 162 and 226.
         GameUi.drawOutlinedTextDefault(painter, "洞府信息", 4, 74, 38, 16630627, 871501);
         int caveY = GameScreen2.fontHeight + 38;
         painter.color = 0xffffff & 0xffffff;
         painter.graphics.setColor(painter.color);
         if(info != null) {
            painter.drawString(info.title, 74, caveY, 20);
            // The arrow and next-level text start right after the measured width of the title.
            int arrowX = GameScreen2.font.stringWidth(info.title) + 74;
            // A code of 999 marks the highest cave, and state 1 tests the same value.
            if(info.code < 999) {
               painter.drawString(" → " + info.label, arrowX, caveY, 20);
            } else {
               painter.drawString(" → 最高级别", arrowX, caveY, 20);
            }
         }

         painter.color = 0xffff00 & 0xffffff;
         painter.graphics.setColor(painter.color);
         GameUi.drawOutlinedTextDefault(painter, "元神修炼", 4, 74, 102, 16630627, 871501);
         int trainY = GameScreen2.fontHeight + 102;
         painter.color = 0xffffff & 0xffffff;
         painter.graphics.setColor(painter.color);
         painter.drawString("可获大量经验。", 74, trainY, 20);
         painter.color = 0xffff00 & 0xffffff;
         painter.graphics.setColor(painter.color);
         GameUi.drawOutlinedTextDefault(painter, "我的仙园", 4, 74, 165, 16630627, 871501);
         int gardenY = GameScreen2.fontHeight + 165;
         painter.color = 0xffffff & 0xffffff;
         painter.graphics.setColor(painter.color);
         if(info != null) {
            // The garden row shows info.level, cast to int, as the number of ripe fields.
            painter.drawString("有" + (int)info.level + "块田地成熟", 74, gardenY, 20);
         }

         painter.color = 0x5cac9 & 0xffffff;
         painter.graphics.setColor(painter.color);
         painter.color = 0xffff00 & 0xffffff;
         painter.graphics.setColor(painter.color);
         GameUi.drawOutlinedTextDefault(painter, "洞府仓库", 4, 74, 230, 16630627, 871501);
         break;
      }
      case 1: {
         if(SectState.instance == null) {
            SectState.instance = new SectState();
         }

         SectState info = SectState.instance;
         int clipWidth = GameScreen2.screenWidth;
         int clipHeight = GameScreen2.screenHeight;
         painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, clipWidth, clipHeight);
         GameUi2.getCachedButtonA().drawTiledFrame(painter, 0, 25, GameScreen2.screenWidth, GameScreen2.screenHeight - 25);
         GameUi2.drawCachedBackground(painter);
         int clipWidth2 = GameScreen2.screenWidth;
         int clipHeight2 = GameScreen2.screenHeight;
         painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, clipWidth2, clipHeight2);
         painter.drawRegion(frameImage, 0, 0, 57, 17, GameScreen2.centerX, 4, 17);
         painter.color = 0xffffff & 0xffffff;
         painter.graphics.setColor(painter.color);
         // The first line shows the cave title with its kind as a level. The lines below step by
         // fontHeight + 1 at first.
         painter.drawString(info.title + "(" + (int)info.kind + "级)", 10, 30, 20);
         // With fontHeight 16, hoursY is 47 and the next-level line comes at 64.
         int hoursY = GameScreen2.fontHeight + 1 + 30;
         painter.drawString("已累计在线" + info.size + "小时", 10, hoursY, 20);
         int nextY = hoursY + (GameScreen2.fontHeight + 1);
         painter.color = 0xffff & 0xffffff;
         painter.graphics.setColor(painter.color);
         painter.drawString("下级洞府:", 10, nextY, 20);
         int lineY;
         // For code 999 the value column shows the maximum level and no hours requirement.
         // Otherwise it shows label and code and adds a line with the required hours taken from
         // points.
         if(info.code == 999) {
            painter.drawString("最大等级", GameScreen2.font.stringWidth("当前洞府:") + 10, nextY, 20);
            lineY = nextY + GameScreen2.fontHeight;
         } else {
            painter.drawString(info.label + "(" + (int)info.code + ")", GameScreen2.font.stringWidth("当前洞府:") + 10, nextY, 20);
            lineY = nextY + GameScreen2.fontHeight;
            painter.drawString("需要累计在线" + info.points + "小时", 10, lineY, 20);
         }

         // Both branches set lineY to nextY + fontHeight, so the owner text always comes one line
         // below it, at 4 * fontHeight + 32.
         int descriptionY = lineY + GameScreen2.fontHeight;
         painter.drawString(info.owner, 10, descriptionY, 20);
         break;
      }
      case 2:
         this.drawSlots(painter);
         break;
      case 3: {
         if(SectState.instance == null) {
            SectState.instance = new SectState();
         }

         SectMember[] slots = SectState.instance.slots;
         int clipWidth = GameScreen2.screenWidth;
         int clipHeight = GameScreen2.screenHeight;
         painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, clipWidth, clipHeight);
         GameUi2.getCachedButtonA().drawTiledFrame(painter, 0, 25, GameScreen2.screenWidth, GameScreen2.screenHeight - 25);
         GameUi2.drawCachedBackground(painter);
         int clipWidth2 = GameScreen2.screenWidth;
         int clipHeight2 = GameScreen2.screenHeight;
         painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, clipWidth2, clipHeight2);
         painter.drawRegion(frameImage, 58, 0, 57, 17, GameScreen2.screenWidth / 2, 4, 17);
         painter.color = 0x4affec & 0xffffff;
         painter.graphics.setColor(painter.color);
         painter.drawString("剩余时间:", 16, 30, 20);
         int labelWidth = GameScreen2.font.stringWidth("剩余时间:");
         painter.color = 0xffffff & 0xffffff;
         painter.graphics.setColor(painter.color);
         // The remaining time shows info.id through GameUi.formatTime, right of the measured
         // label.
         painter.drawString(GameUi.formatTime(slots[this.selectedSlot].info.id), labelWidth + 16, 30, 20);
         int modeY = GameScreen2.fontHeight + 30;
         painter.color = 0x4affec & 0xffffff;
         painter.graphics.setColor(painter.color);
         painter.drawString("修炼模式:", 16, modeY, 20);
         painter.color = 0xffffff & 0xffffff;
         painter.graphics.setColor(painter.color);
         // The style id (kind) is 1-based, matching the selectedCultivate + 1 sent when the slot was started,
         // so id 1 reads styles[0]. styles must already be loaded by loadResources.
         painter.drawString(this.styles[slots[this.selectedSlot].info.kind - 1].name, labelWidth + 16, modeY, 20);
         int textY = modeY + GameScreen2.fontHeight;
         SkillInfo skill = slots[this.selectedSlot].info;
         int wrapWidth = GameScreen2.screenWidth - 30;
         // The wrapped layout is cached on the SkillInfo in its owner field, so the wrap to
         // screenWidth - 30 happens once for each info object that has a name.
         if(skill.owner == null && skill.name != null && skill.name.length() > 0) {
            skill.owner = RichTextLayout.parse(skill.name, GameScreen2.font, wrapWidth);
         }

         RichTextLayout layout = skill.owner;
         layout.drawAll(painter, 16, textY, GameScreen2.fontHeight, 16777215);
         int lineHeight = GameScreen2.fontHeight;
         // The primary button goes 2 pixels under the last wrapped line. For example, 2 lines with
         // fontHeight 16 and textY 62 give 32 + 2 + 62 = 96.
         int primaryY = layout.getLineCount() * lineHeight + 2 + textY;
         this.primaryButton.setY(primaryY);
         // Continuing the example, the experience line is at 96 + 22 = 118 and the rush button at
         // 118 + 18 = 136.
         int expY = primaryY + (GameScreen2.fontHeight + 6);
         painter.color = 0x4affec & 0xffffff;
         painter.graphics.setColor(painter.color);
         painter.drawString("修炼经验:", 16, expY, 20);
         painter.color = 0xffffff & 0xffffff;
         painter.graphics.setColor(painter.color);
         // The experience value is the slot info's cost field, drawn after the same label width as
         // the lines above.
         painter.drawString("" + slots[this.selectedSlot].info.cost, labelWidth + 16, expY, 20);
         int rushY = expY + (GameScreen2.fontHeight + 2);
         this.rushButton.setY(rushY);
         // The arrows follow their buttons, because the buttons may have moved this frame.
         this.firstArrow.setY(this.primaryButton.y + (GameScreen2.fontHeight + 4 - 9) / 2);
         this.secondArrow.setY(this.rushButton.y + (GameScreen2.fontHeight + 4 - 9) / 2);
         break;
      }
      case 4: {
         int clipWidth = GameScreen2.screenWidth;
         int clipHeight = GameScreen2.screenHeight;
         painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, clipWidth, clipHeight);
         GameUi2.getCachedButtonA().drawTiledFrame(painter, 0, 25, GameScreen2.screenWidth, GameScreen2.screenHeight - 25);
         GameUi2.drawCachedBackground(painter);
         int clipWidth2 = GameScreen2.screenWidth;
         int clipHeight2 = GameScreen2.screenHeight;
         painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, clipWidth2, clipHeight2);
         painter.drawRegion(frameImage, 58, 0, 57, 17, GameScreen2.screenWidth / 2, 4, 17);
         GameUi.drawOutlinedTextDefault(painter, "选择挂机对象", 4, 25, 40, 16629080, 606546);
         // timeY is 2 * fontHeight + 50, one line above the cultivate selector placed at 3 *
         // fontHeight + 50 in setState.
         int timeY = (GameScreen2.fontHeight + 5) * 2 + 40;
         GameUi.drawOutlinedTextDefault(painter, "选择挂机时间", 4, 25, timeY, 16629080, 606546);
         // The mode heading is two rows of fontHeight + 3 below the time heading, above the style
         // selector.
         GameUi.drawOutlinedTextDefault(painter, "选择挂机模式", 4, 25, timeY + (GameScreen2.fontHeight + 3) * 2, 16629080, 606546);
         break;
      }
      case 5:
         // The garden draws the whole scene itself. idleSession is non-null in this state because
         // setState(5) creates it.
         this.idleSession.drawScene(painter);
         break;
      case 6: {
         int clipWidth = GameScreen2.screenWidth;
         int clipHeight = GameScreen2.screenHeight;
         painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, clipWidth, clipHeight);
         GameUi2.getCachedButtonA().drawTiledFrame(painter, 0, 25, GameScreen2.screenWidth, GameScreen2.screenHeight - 25);
         GameUi2.drawCachedBackground(painter);
         int clipWidth2 = GameScreen2.screenWidth;
         int clipHeight2 = GameScreen2.screenHeight;
         painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, clipWidth2, clipHeight2);
         painter.drawRegion(frameImage, 58, 0, 57, 17, GameScreen2.screenWidth / 2, 4, 17);
         if(SectState.instance == null) {
            SectState.instance = new SectState();
         }

         SectState info = SectState.instance;
         if(info.rushDescriptionLayout == null) {
            // Wrapped once to GameScreen2.screenWidth - 38 and cached on SectState. It is rebuilt only after
            // SectState itself is replaced.
            info.rushDescriptionLayout = RichTextLayout.parse(info.note, GameScreen2.font, GameScreen2.screenWidth - 38);
         }

         RichTextLayout layout = info.rushDescriptionLayout;
         // The description starts at y 30. usesY follows its wrapped line count, for example 3
         // lines at fontHeight 16 give 78.
         layout.drawAll(painter, 19, 30, GameScreen2.fontHeight, 16777215);
         int usesY = layout.getLineCount() * GameScreen2.fontHeight + 30;
         painter.color = 0x4affec & 0xffffff;
         painter.graphics.setColor(painter.color);
         painter.drawString("本日使用次数:", 16, usesY, 20);
         painter.color = 0xffffff & 0xffffff;
         painter.graphics.setColor(painter.color);
         StringBuilder builder = new StringBuilder();
         if(SectState.instance == null) {
            SectState.instance = new SectState();
         }

         // Shows flagA and flagB joined by a slash after the label.
         StringBuilder usesBuilder = builder.append(SectState.instance.flagA).append("/");
         if(SectState.instance == null) {
            SectState.instance = new SectState();
         }

         painter.drawString(usesBuilder.append(SectState.instance.flagB).toString(), GameScreen2.font.stringWidth("本日使用次数:") + 16, usesY, 20);
         int rushY = usesY + (GameScreen2.fontHeight + 2);
         this.rushButton.setY(rushY);
         int coolDownY = rushY + (GameScreen2.fontHeight + 4);
         painter.color = 0x4affec & 0xffffff;
         painter.graphics.setColor(painter.color);
         painter.drawString("冷却时间:", 16, coolDownY, 20);
         painter.color = 0xffffff & 0xffffff;
         painter.graphics.setColor(painter.color);
         if(SectState.instance == null) {
            SectState.instance = new SectState();
         }

         // Shows the same total that decides whether pressing the cooldown button sends a request.
         painter.drawString(GameUi.formatTime(SectState.instance.total), GameScreen2.font.stringWidth("冷却时间:") + 16, coolDownY, 20);
         int coolDownButtonY = coolDownY + (GameScreen2.fontHeight + 2);
         this.coolDownButton.setY(coolDownButtonY);
         int costY = coolDownButtonY + (GameScreen2.fontHeight + 4);
         StringBuilder costBuilder = new StringBuilder().append("每次");
         if(SectState.instance == null) {
            SectState.instance = new SectState();
         }

         painter.drawString(costBuilder.append(SectState.instance.description).toString(), 16, costY, 20);
         // The arrows are placed again after both buttons got their new y this frame.
         this.firstArrow.setY(this.rushButton.y + (GameScreen2.fontHeight + 4 - 9) / 2);
         this.secondArrow.setY(this.coolDownButton.y + (GameScreen2.fontHeight + 4 - 9) / 2);
         break;
      }
      default:
         break;
      }

   }

   /**
    * Draws four slot rows from y 37, stepping 64, each 60 high and screenWidth - 26 wide at x 13.
    * These are the rectangles page 2 tests for touches. The text of each row depends on that
    * slot's rank, hasDetail and mode. The slots array must have at least four entries.
    */
   private void drawSlots(Painter painter) {
      if(SectState.instance == null) {
         SectState.instance = new SectState();
      }

      SectMember[] slots = SectState.instance.slots;
      int clipWidth = GameScreen2.screenWidth;
      int clipHeight = GameScreen2.screenHeight;
      painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, clipWidth, clipHeight);
      GameUi2.getCachedButtonA().drawTiledFrame(painter, 0, 25, GameScreen2.screenWidth, GameScreen2.screenHeight - 25);
      GameUi2.drawCachedBackground(painter);
      int clipWidth2 = GameScreen2.screenWidth;
      int clipHeight2 = GameScreen2.screenHeight;
      painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, clipWidth2, clipHeight2);
      painter.drawRegion(frameImage, 58, 0, 57, 17, GameScreen2.screenWidth / 2, 4, 17);
      // Index 0 starts at y 37, so slot 3 begins at 37 + 192 = 229.
      int index = 0;
      int top = 37;

      while(index < 4) {
         int rowClipWidth = GameScreen2.screenWidth;
         int rowClipHeight = GameScreen2.screenHeight;
         painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, rowClipWidth, rowClipHeight);
         // Only the selected row gets the highlight fill. Every row gets the side frame and its
         // 1-based 栏位 label.
         if(index == this.selectedSlot) {
            painter.color = 0x2c508a & 0xffffff;
            painter.graphics.setColor(painter.color);
         } else {
            painter.color = 0x684237 & 0xffffff;
            painter.graphics.setColor(painter.color);
         }

         int fillWidth = GameScreen2.screenWidth - 26;
         painter.graphics.fillRoundRect(13 + painter.originX, painter.originY + top, fillWidth, 60, 10, 10);
         GameUi2.drawSideFrame(painter, 23, top + 8);
         painter.color = 0xffff00 & 0xffffff;
         painter.graphics.setColor(painter.color);
         painter.drawString("栏位" + (index + 1), 35, top + 35, 17);
         // A null slot shows only the frame and its number.
         if(slots[index] != null) {
            if(slots[index].rank == 0) {
               // An occupied slot shows its occupant and time. An open slot with no detail shows
               // 空闲中, centred with (57 - fontHeight) / 2.
               if(slots[index].hasDetail) {
                  // Mode 0 is the player and draws a 22 by 22 head region chosen by
                  // GameData.getStateFromStats. Any other mode is a pet found by the slot's
                  // timestamp.
                  if(slots[index].mode == 0) {
                     int stateIndex = GameData.getStateFromStats();
                     painter.drawRegion(StatusBar.playerTouImage, stateIndex * 22, 0, 22, 22, 24, top + 9, 0);
                     painter.color = 0x4affec & 0xffffff;
                     painter.graphics.setColor(painter.color);
                     if(GameData.instance == null) {
                        GameData.instance = new GameData();
                     }

                     painter.drawString(GameData.instance.names[0], 63, top + 28, 36);
                  } else {
                     if(PetManager.instance == null) {
                        PetManager.instance = new PetManager();
                     }

                     // If no pet matches the timestamp, neither head nor name is drawn, but the
                     // time line below still is.
                     Pet pet = PetManager.instance.findPet(slots[index].timestamp);
                     if(pet != null) {
                        painter.drawImage(ImageCache.getImage("menuname/head", "chongwu" + pet.getInfo().grade), 24, top + 9);
                        painter.color = 0x4affec & 0xffffff;
                        painter.graphics.setColor(painter.color);
                        painter.drawString(pet.getInfo().name, 63, top + 28, 36);
                     }
                  }

                  // A positive id is the remaining time. Zero or less shows that cultivation is
                  // finished and experience can be taken.
                  if(slots[index].info.id > 0) {
                     painter.color = 0xffffff & 0xffffff;
                     painter.graphics.setColor(painter.color);
                     painter.drawString("剩余" + GameUi.formatTime(slots[index].info.id), 63, top + 33, 20);
                  } else {
                     painter.color = 0xcf39 & 0xffffff;
                     painter.graphics.setColor(painter.color);
                     painter.drawString("修炼完毕,可提取经验", 63, top + 33, 20);
                  }
               } else {
                  painter.color = 0xcf39 & 0xffffff;
                  painter.graphics.setColor(painter.color);
                  painter.drawString("空闲中", 63, (57 - GameScreen2.fontHeight) / 2 + top, 20);
               }
            } else if(slots[index].rank == 1) {
               painter.color = 0xcf39 & 0xffffff;
               painter.graphics.setColor(painter.color);
               painter.drawString("可开启该栏位", 63, top + 28, 36);
               painter.drawString(new StringBuffer().append("需要VIP等级").append(slots[index].stage).append(',').append(CurrencyCost.describeCounts(slots[index].count, slots[index].ids, slots[index].values)).toString(), 63, top + 30, 20);
            } else {
               painter.color = 0xff5122 & 0xffffff;
               painter.graphics.setColor(painter.color);
               // Any rank other than 0 and 1 only states the VIP level needed.
               painter.drawString("VIP" + (int)slots[index].stage + "以上可开启使用", 63, top + 28, 36);
            }
         }

         index++;
         top += 64;
      }

   }

   /**
    * Does nothing while a GameUi menu is showing. Touches on the main and alternate panels become
    * queued 2048 and 4096 codes, so they reach the same branches as the keys. Every other event
    * goes to the branch for the current page and is then consumed. The branches move with mask 2
    * back and 64 forward, confirm on 2304 and go back on 4096.
    */
   @Override
   public final void handleInput(Widget source, KeyEvent2 event) {
      if(!GameUi.menuShowing) {
         // The panel touches are consumed here and end the call. The queued code arrives later as
         // its own event.
         if(GameUi2.mainPanel != null && event.hitsType10(GameUi2.mainPanel)) {
            KeyEvent2.enqueueRaw((byte)0, 2048);
            event.consume();
         } else if(GameUi2.altPanel != null && event.hitsType10(GameUi2.altPanel)) {
            KeyEvent2.enqueueRaw((byte)0, 4096);
            event.consume();
         } else {
            switch(this.state) {
            case 0:
               // Type 10 is the touch type that hitsType10 tests. Other events are matched on key
               // masks.
               if(event.getType() == 10) {
                  for(int index = 0; index < 4; ++index) {
                     // The hit rows sit at 37 + 64*index, 60 high and GameScreen2.screenWidth - 26 wide, so
                     // row 2 starts at y 165. Selecting a row enqueues 2048, and that press then
                     // confirms the row as a separate event.
                     if(event.hitsType10At(source, 13, index * 64 + 37, GameScreen2.screenWidth - 26, 60)) {
                        this.menuIndex = (byte)index;
                        KeyEvent2.enqueueRaw((byte)0, 2048);
                        event.consume();
                        break;
                     }
                  }
               } else if(event.hasKeyMask(2)) {
                  // Selection stops at 0 and 3 and does not wrap.
                  if(this.menuIndex > 0) {
                     --this.menuIndex;
                  }
               } else if(event.hasKeyMask(64)) {
                  if(this.menuIndex < 3) {
                     ++this.menuIndex;
                  }
               } else if(event.hasKeyMask(2304)) {
                  // Confirm acts on the highlighted row. 2304 is the sum of 2048 and 256, the two
                  // codes this class queues.
                  switch(this.menuIndex) {
                  case 0:
                     // Row 0 opens page 1 directly, with no request.
                     this.setState((byte)1);
                     break;
                  case 1:
                     if(SectState.instance == null) {
                        SectState.instance = new SectState();
                     }

                     // Row 1 only asks SectState to sync. The page change, if any, comes later
                     // through accept.
                     SectState.requestSync();
                     break;
                  case 2: {
                     // Command 22827 with versionID 0 is sent only while Realm.realms is null.
                     // Command 22809 with the player id is sent either way.
                     if(Realm.realms == null) {
                        if(SectState.instance == null) {
                           SectState.instance = new SectState();
                        }

                        if(ServiceRegistry.itemHolder == null) {
                           ServiceRegistry.itemHolder = new ItemHolder2();
                        }

                        VersionInfoBuilder versionBuilder = VersionInfo.newBuilder();
                        versionBuilder.versionID = 0;
                        versionBuilder.hasVersionId = true;
                        VersionInfo versionRequest = new VersionInfo(versionBuilder);
                        PacketDispatcher4.getInstance();
                        PacketDispatcher4.sendMessage((short)22827, versionRequest);
                     }

                     if(SectState.instance == null) {
                        SectState.instance = new SectState();
                     }

                     PlayerFieldsBuilder fieldsBuilder = PlayerFields.newBuilder();
                     fieldsBuilder.playerID = AccountService.selectedIndex;
                     fieldsBuilder.hasPlayerId = true;
                     PlayerFields fieldsRequest = new PlayerFields(fieldsBuilder);
                     if(ServiceRegistry.itemHolder == null) {
                        ServiceRegistry.itemHolder = new ItemHolder2();
                     }

                     PacketDispatcher4.getInstance();
                     PacketDispatcher4.sendMessage((short)22809, fieldsRequest);
                     GameUi.showProgress();
                     break;
                  }
                  case 3: {
                     // A new StorageWindow replaces any earlier one. It is set as eighthListener
                     // on the storage sender before 29184 goes out with no body.
                     StorageWindow.instance = null;
                     if(ServiceRegistry.storageSender == null) {
                        ServiceRegistry.storageSender = new PacketSender2();
                     }

                     PacketSender2 sender = ServiceRegistry.storageSender;
                     if(StorageWindow.instance == null) {
                        StorageWindow.instance = new StorageWindow();
                     }

                     sender.eighthListener = StorageWindow.instance;
                     PacketDispatcher4.getInstance();
                     PacketDispatcher4.sendMessage((short)29184, null);
                     GameUi.showProgress();
                     break;
                  }
                  default:
                     break;
                  }
               } else if(event.hasKeyMask(4096)) {
                  Widget overlay = GameUi.getInstance().getOverlayCanvas();
                  if(overlay.eventHandlers != null) {
                     overlay.eventHandlers.removeElement(this);
                  }

                  ConnectionManager.getInstance().setState((byte)2);
                  GameUi.getInstance().getOverlayCanvas().setEnabled(false);
                  GameUi.getInstance().getMainCanvas().setEnabled(true);
                  if(ServiceRegistry.itemHolder == null) {
                     ServiceRegistry.itemHolder = new ItemHolder2();
                  }

                  ServiceRegistry.itemHolder.item = null;
                  // Clearing SectState.instance makes the next lazy access build a fresh state
                  // object.
                  SectState.instance = null;
               }
               break;
            case 1:
               // A touch on the time skip button queues 2048 and consumes the event, so the
               // request goes out when the queued code is handled.
               if(event.hitsType10(this.timeSkipButton)) {
                  KeyEvent2.enqueueRaw((byte)0, 2048);
                  event.consume();
               } else if(event.hasKeyMask(2304)) {
                  if(SectState.instance == null) {
                     SectState.instance = new SectState();
                  }

                  CaveStatusBuilder statusBuilder = CaveStatus.newBuilder();
                  statusBuilder.playerId = AccountService.selectedIndex;
                  statusBuilder.hasPlayerId = true;
                  CaveStatus statusRequest = new CaveStatus(statusBuilder);
                  if(ServiceRegistry.itemHolder == null) {
                     ServiceRegistry.itemHolder = new ItemHolder2();
                  }

                  PacketDispatcher4.getInstance();
                  PacketDispatcher4.sendMessage((short)22790, statusRequest);
                  GameUi.showProgress();
               } else if(event.hasKeyMask(4096)) {
                  this.setState((byte)0);
               }
               break;
            case 2:
               // Touches are first tested against the whole overlay canvas, then against each slot
               // row with the rectangles drawSlots uses.
               if(event.hitsType10(GameUi.getInstance().getOverlayCanvas())) {
                  for(int index = 0; index < 4; ++index) {
                     if(event.hitsType10At(GameUi.getInstance().getOverlayCanvas(), 13, index * 64 + 37, GameScreen2.screenWidth - 26, 60)) {
                        this.selectedSlot = (byte)index;
                        KeyEvent2.enqueueRaw((byte)0, 2048);
                        event.consume();
                        break;
                     }
                  }
               } else if(event.hasKeyMask(2)) {
                  if(this.selectedSlot > 0) {
                     --this.selectedSlot;
                  }
               } else if(event.hasKeyMask(64)) {
                  if(this.selectedSlot < 3) {
                     ++this.selectedSlot;
                  }
               } else if(event.hasKeyMask(2304)) {
                  if(SectState.instance == null) {
                     SectState.instance = new SectState();
                  }

                  // A slot with info opens the details page, whatever its rank.
                  if(SectState.instance.slots[this.selectedSlot].info != null) {
                     this.setState((byte)3);
                  } else {
                     if(SectState.instance == null) {
                        SectState.instance = new SectState();
                     }

                     SectMember member = SectState.instance.slots[this.selectedSlot];
                     // Rank 1 asks for confirmation with the VIP level and cost. Rank 0 opens the
                     // selection page, and any other rank does nothing.
                     if(member.rank == 1) {
                        this.pendingAction = 0;
                        GameUi.showConfirmDialog(new StringBuffer().append("开启该槽位需要vip等级").append(member.stage).append("级,并需支付").append(CurrencyCost.describeCounts(member.count, member.ids, member.values)).append("。确定要开启吗?").toString(), this);
                     } else if(member.rank == 0) {
                        this.setState((byte)4);
                     }
                  }
               } else if(event.hasKeyMask(4096)) {
                  this.setState((byte)0);
               }
               break;
            case 3:
               // Touching a button moves focus to it and queues 256.
               if(event.hitsType10(this.rushButton)) {
                  GameUi.getInstance().getOverlayCanvas().setPopup(this.rushButton);
                  KeyEvent2.enqueueRaw((byte)0, 256);
               } else if(event.hitsType10(this.primaryButton)) {
                  GameUi.getInstance().getOverlayCanvas().setPopup(this.primaryButton);
                  KeyEvent2.enqueueRaw((byte)0, 256);
               } else if(event.hasKeyMask(64)) {
                  if(((Window)source).getPopup() == this.primaryButton) {
                     GameUi.getInstance().getOverlayCanvas().setPopup(this.rushButton);
                  }
               } else if(event.hasKeyMask(2)) {
                  if(((Window)source).getPopup() == this.rushButton) {
                     GameUi.getInstance().getOverlayCanvas().setPopup(this.primaryButton);
                  }
               } else if(event.hasKeyMask(2304)) {
                  // Confirm on the rush button opens page 6. Confirm on the primary button sends
                  // the command chosen by its text, addressed to selectedSlot.
                  Widget focused = ((Window)source).getPopup();
                  if(focused == this.rushButton) {
                     this.setState((byte)6);
                  } else if(focused == this.primaryButton) {
                     // 22805 collects the experience, 22803 stops the cultivation
                     short command;
                     if(this.primaryButton.getText().equals("领取经验")) {
                        command = 22805;
                     } else {
                        command = 22803;
                     }

                     if(SectState.instance == null) {
                        SectState.instance = new SectState();
                     }

                     byte slot = this.selectedSlot;
                     PlayerCultivateInfoBuilder infoBuilder = PlayerCultivateInfo.newBuilder();
                     infoBuilder.playerID = AccountService.selectedIndex;
                     infoBuilder.hasPlayerID = true;
                     infoBuilder.slotID = slot;
                     infoBuilder.hasSlotID = true;
                     PlayerCultivateInfo infoRequest = new PlayerCultivateInfo(infoBuilder);
                     if(ServiceRegistry.itemHolder == null) {
                        ServiceRegistry.itemHolder = new ItemHolder2();
                     }

                     PacketDispatcher4.getInstance();
                     PacketDispatcher4.sendMessage(command, infoRequest);
                     GameUi.showProgress();
                  }
               } else if(event.hasKeyMask(4096)) {
                  this.setState((byte)2);
               }
               break;
            case 4:
               // While a dropdown is enabled, it takes every event. The three checks run in a
               // fixed order: characters, then cultivate, then style.
               if(this.characterList != null && this.characterList.isEnabled()) {
                  if(event.hitsType10(this.characterList)) {
                     int index = this.characterList.selectedIndex();
                     this.selectedId = this.characterIds[index];
                     this.selectedKind = this.characterKinds[index];
                     KeyEvent2.enqueueRaw((byte)0, 256);
                  } else if(event.hasKeyMask(2)) {
                     // When movePrevious returns true the list jumps to its last entry, and when
                     // moveNext returns true it jumps to its first.
                     if(this.characterList.movePrevious()) {
                        this.characterList.setIndex(this.characterNames.length - 1);
                     }
                  } else if(event.hasKeyMask(64)) {
                     if(this.characterList.moveNext()) {
                        this.characterList.setIndex(0);
                     }
                  } else if(event.hasKeyMask(2304)) {
                     int index = this.characterList.selectedIndex();
                     // The list's first child holds the cells. The chosen cell's text is copied
                     // into the name label, and the list is closed.
                     BoardCell cell = (BoardCell)((SelectableList)this.characterList.getChild(0)).getChild(index);
                     this.selectedId = this.characterIds[index];
                     this.selectedKind = this.characterKinds[index];
                     this.targetNameLabel.setText(cell.getText());
                     this.characterList.setEnabled(false);
                  } else if(event.hasKeyMask(4096)) {
                     this.characterList.setEnabled(false);
                  }
               } else if(this.cultivateDropdown != null && this.cultivateDropdown.isEnabled()) {
                  if(event.hitsType10(this.cultivateDropdown)) {
                     this.selectedStyle = (byte)this.cultivateDropdown.selectedIndex();
                     KeyEvent2.enqueueRaw((byte)0, 256);
                  } else if(event.hasKeyMask(2)) {
                     if(this.cultivateDropdown.movePrevious()) {
                        this.cultivateDropdown.setIndex(this.cultivates.length - 1);
                     }
                  } else if(event.hasKeyMask(64)) {
                     if(this.cultivateDropdown.moveNext()) {
                        this.cultivateDropdown.setIndex(0);
                     }
                  } else if(event.hasKeyMask(2304)) {
                     int index = this.cultivateDropdown.selectedIndex();
                     TextCell cell = (TextCell)((SelectableList)this.cultivateDropdown.getChild(0)).getChild(index);
                     this.selectedStyle = (byte)index;
                     this.cultivateSelector.setText(cell.getText(), 800);
                     this.cultivateDropdown.setEnabled(false);
                  } else if(event.hasKeyMask(4096)) {
                     this.cultivateDropdown.setEnabled(false);
                  }
               } else if(this.styleDropdown != null && this.styleDropdown.isEnabled()) {
                  if(event.hitsType10(this.styleDropdown)) {
                     // The style dropdown records its index in selectedCultivate, which onAction
                     // sends as cultivateStyleID. draw state 3 looks that id up again as
                     // styles[kind - 1].
                     this.selectedCultivate = (byte)this.styleDropdown.selectedIndex();
                     KeyEvent2.enqueueRaw((byte)0, 256);
                  } else if(event.hasKeyMask(2)) {
                     if(this.styleDropdown.movePrevious()) {
                        this.styleDropdown.setIndex(this.styles.length - 1);
                     }
                  } else if(event.hasKeyMask(64)) {
                     if(this.styleDropdown.moveNext()) {
                        this.styleDropdown.setIndex(0);
                     }
                  } else if(event.hasKeyMask(2304)) {
                     int index = this.styleDropdown.selectedIndex();
                     TextCell cell = (TextCell)((SelectableList)this.styleDropdown.getChild(0)).getChild(index);
                     this.selectedCultivate = (byte)index;
                     this.styleSelector.setText(cell.getText(), 800);
                     this.styleDropdown.setEnabled(false);
                  } else if(event.hasKeyMask(4096)) {
                     this.styleDropdown.setEnabled(false);
                  }
               } else if(event.hitsType10(this.targetNameLabel)) {
                  GameUi.getInstance().getOverlayCanvas().setPopup(this.targetNameLabel);
                  KeyEvent2.enqueueRaw((byte)0, 256);
               } else if(event.hitsType10(this.cultivateSelector)) {
                  GameUi.getInstance().getOverlayCanvas().setPopup(this.cultivateSelector);
                  KeyEvent2.enqueueRaw((byte)0, 256);
               } else if(event.hitsType10(this.styleSelector)) {
                  GameUi.getInstance().getOverlayCanvas().setPopup(this.styleSelector);
                  KeyEvent2.enqueueRaw((byte)0, 256);
               } else if(event.hasKeyMask(2)) {
                  Widget focused = ((Window)source).getPopup();
                  if(focused == this.cultivateSelector) {
                     GameUi.getInstance().getOverlayCanvas().setPopup(this.targetNameLabel);
                  } else if(focused == this.styleSelector) {
                     GameUi.getInstance().getOverlayCanvas().setPopup(this.cultivateSelector);
                  }
               } else if(event.hasKeyMask(64)) {
                  Widget focused = ((Window)source).getPopup();
                  if(focused == this.cultivateSelector) {
                     GameUi.getInstance().getOverlayCanvas().setPopup(this.styleSelector);
                  } else if(focused == this.targetNameLabel) {
                     GameUi.getInstance().getOverlayCanvas().setPopup(this.cultivateSelector);
                  }
               } else if(event.hasKeyMask(256)) {
                  Widget focused = ((Window)source).getPopup();
                  if(focused == this.targetNameLabel) {
                     this.createCharacterList();
                  } else if(focused == this.cultivateSelector) {
                     this.createCultivateList();
                  } else {
                     this.createStyleList();
                  }
               } else if(event.hasKeyMask(2048)) {
                  if(this.characterNames != null && this.characterNames.length > 0) {
                     this.pendingAction = 1;
                     GameUi.showConfirmDialogSized(new StringBuffer().append("您准备开启").append("/m").append(this.targetNameLabel.getText()).append("进行").append(this.cultivateSelector.getText()).append("挂机模式为").append(this.styleSelector.getText()).append("的挂机。").append("/m").toString(), this, 25);
                  } else {
                     ConnectionManager.getInstance().showDialog(true, "您现在没有可以挂机的角色或宠物了");
                  }
               } else if(event.hasKeyMask(4096)) {
                  this.setState((byte)2);
               }
               break;
            case 5:
               // A result of -1 from the garden means leave. Its images and plot selection are
               // released, the session is dropped, fresh info is requested and the menu opens.
               if(this.idleSession.handleInput(source, event) == -1) {
                  FarmPlotScreen garden = this.idleSession;
                  garden.images = null;
                  ImageCache.releaseImage("vip_land");
                  ImageCache.releaseImage("nullLand");
                  ImageCache.releaseImage("suo");
                  garden.selectedPlot = -1;
                  this.idleSession = null;
                  if(SectState.instance == null) {
                     SectState.instance = new SectState();
                  }

                  SectState.instance.requestInfo();
                  this.setState((byte)0);
               }
               break;
            case 6:
               // Touches and focus moves here mirror page 3, with rushButton on top and
               // coolDownButton under it.
               if(event.hitsType10(this.rushButton)) {
                  GameUi.getInstance().getOverlayCanvas().setPopup(this.rushButton);
                  KeyEvent2.enqueueRaw((byte)0, 256);
               } else if(event.hitsType10(this.coolDownButton)) {
                  GameUi.getInstance().getOverlayCanvas().setPopup(this.coolDownButton);
                  KeyEvent2.enqueueRaw((byte)0, 256);
               } else if(event.hasKeyMask(2)) {
                  if(((Window)source).getPopup() == this.coolDownButton) {
                     GameUi.getInstance().getOverlayCanvas().setPopup(this.rushButton);
                  }
               } else if(event.hasKeyMask(64)) {
                  if(((Window)source).getPopup() == this.rushButton) {
                     GameUi.getInstance().getOverlayCanvas().setPopup(this.coolDownButton);
                  }
               } else if(event.hasKeyMask(2304)) {
                  Widget focused = ((Window)source).getPopup();
                  if(focused == this.rushButton) {
                     if(SectState.instance == null) {
                        SectState.instance = new SectState();
                     }

                     // The rush request takes the slot number from the member's slot field. It
                     // also sends the member's timestamp as cultivaterID and its mode as roleType.
                     byte slot = SectState.instance.slots[this.selectedSlot].slot;
                     if(SectState.instance == null) {
                        SectState.instance = new SectState();
                     }

                     long cultivaterId = SectState.instance.slots[this.selectedSlot].timestamp;
                     if(SectState.instance == null) {
                        SectState.instance = new SectState();
                     }

                     byte roleType = SectState.instance.slots[this.selectedSlot].mode;
                     if(SectState.instance == null) {
                        SectState.instance = new SectState();
                     }

                     PlayerCultivateInfoBuilder infoBuilder = PlayerCultivateInfo.newBuilder();
                     infoBuilder.playerID = AccountService.selectedIndex;
                     infoBuilder.hasPlayerID = true;
                     infoBuilder.slotID = slot;
                     infoBuilder.hasSlotID = true;
                     infoBuilder.cultivaterID = cultivaterId;
                     infoBuilder.hasCultivaterID = true;
                     infoBuilder.roleType = roleType;
                     infoBuilder.hasRoleType = true;
                     PlayerCultivateInfo infoRequest = new PlayerCultivateInfo(infoBuilder);
                     if(ServiceRegistry.itemHolder == null) {
                        ServiceRegistry.itemHolder = new ItemHolder2();
                     }

                     PacketDispatcher4.getInstance();
                     // Sends command 22798 and shows progress. The reply arrives in accept.
                     PacketDispatcher4.sendMessage((short)22798, infoRequest);
                     GameUi.showProgress();
                  } else if(focused == this.coolDownButton) {
                     if(SectState.instance == null) {
                        SectState.instance = new SectState();
                     }

                     // The cooldown request 22801 is only sent while the cooldown time (total) is positive.
                     // Otherwise the press does nothing.
                     if(SectState.instance.total > 0) {
                        if(SectState.instance == null) {
                           SectState.instance = new SectState();
                        }

                        CaveStatusBuilder statusBuilder = CaveStatus.newBuilder();
                        statusBuilder.playerId = AccountService.selectedIndex;
                        statusBuilder.hasPlayerId = true;
                        CaveStatus statusRequest = new CaveStatus(statusBuilder);
                        if(ServiceRegistry.itemHolder == null) {
                           ServiceRegistry.itemHolder = new ItemHolder2();
                        }

                        PacketDispatcher4.getInstance();
                        PacketDispatcher4.sendMessage((short)22801, statusRequest);
                        GameUi.showProgress();
                     }
                  }
               } else if(event.hasKeyMask(4096)) {
                  this.setState((byte)2);
               }
               break;
            default:
               break;
            }

            // The event is consumed after any page branch, whether or not that branch acted on it.
            event.consume();
         }
      }

   }

   /**
    * Builds a dropdown of the candidate names that covers the name label, moved 2 pixels up and
    * left. This screen handles its events, and it opens on entry 0. Each call replaces the
    * previous list, and an empty name array builds nothing.
    */
   private void createCharacterList() {
      FrameBorder border = new FrameBorder(6832695, 6832695);
      FrameBorder focusBorder = new FrameBorder(2838666, 2838666);
      if(this.characterNames.length > 0) {
         BoardCell[] cells = new BoardCell[this.characterNames.length];

         for(int index = 0; index < this.characterNames.length; ++index) {
            cells[index] = new BoardCell(this.characterNames[index], 20);
            cells[index].setForegroundColor(16777215);
            cells[index].setPointerHandler(focusBorder);
            cells[index].setKeyHandler(border);
            cells[index].textVisible = true;
         }

         // The list takes the label's width, with one entry of fontHeight per row.
         this.characterList = new ListMenu2(cells, this.targetNameLabel.width, GameScreen2.fontHeight);
         this.characterList.setX(this.targetNameLabel.x - 2);
         this.characterList.setY(this.targetNameLabel.y - 2);
         this.characterList.setColumns(GameScreen2.fontHeight);
         Widget list = this.characterList;
         if(list.eventHandlers == null) {
            list.eventHandlers = new Vector();
         }

         list.eventHandlers.addElement(this);
         // Starting at index 0 does not follow the current selection. The selection changes only
         // when an entry is confirmed or touched.
         this.characterList.setIndex(0);
         this.characterList.setEnabled(true);
      }

   }

   /**
    * Builds the cultivate dropdown with one 200-wide, fontHeight-high TextCell per cultivates
    * entry, placed over the selector. cultivates must be loaded, because its length is read with
    * no null check.
    */
   private void createCultivateList() {
      FrameBorder border = new FrameBorder(6832695, 6832695);
      FrameBorder focusBorder = new FrameBorder(2838666, 2838666);
      // One cell for each entry. An empty table gives a list with no cells.
      TextCell[] cells = new TextCell[this.cultivates.length];

      for(int index = 0; index < cells.length; ++index) {
         cells[index] = new TextCell(this.cultivates[index].getDescription(), 20, false, (byte)1);
         cells[index].setWidth(800);
         Widget cell = cells[index];
         if(cell.width != 200) {
            cell.setBounds(cell.x, cell.y, 200, cell.height);
         }

         cells[index].setOffsetX(3);
         Widget sizedCell = cells[index];
         int cellHeight = GameScreen2.fontHeight;
         if(sizedCell.height != cellHeight) {
            sizedCell.setBounds(sizedCell.x, sizedCell.y, sizedCell.width, cellHeight);
         }

         cells[index].setKeyHandler(border);
         cells[index].setPointerHandler(focusBorder);
         cells[index].setForegroundColor(16777215);
         TextCell textCell = cells[index];
         if(textCell.colorIndex > 0) {
            textCell.animOffset = 3000;
            textCell.slideX = textCell.width / 2;
         }

         cells[index].slideStep = 2;
      }

      // The dropdown is as wide as the selector and starts 2 pixels above and left of it.
      this.cultivateDropdown = new ListMenu2(cells, this.cultivateSelector.width, GameScreen2.fontHeight);
      this.cultivateDropdown.setX(this.cultivateSelector.x - 2);
      this.cultivateDropdown.setY(this.cultivateSelector.y - 2);
      this.cultivateDropdown.setColumns(GameScreen2.fontHeight);
      Widget list = this.cultivateDropdown;
      if(list.eventHandlers == null) {
         list.eventHandlers = new Vector();
      }

      list.eventHandlers.addElement(this);
      this.cultivateDropdown.setIndex(0);
      this.cultivateDropdown.setEnabled(true);
   }

   /**
    * Builds the style dropdown in the same way as createCultivateList, from the styles table. Its
    * row height is fontHeight + 1 instead of fontHeight.
    */
   private void createStyleList() {
      FrameBorder border = new FrameBorder(6832695, 6832695);
      FrameBorder focusBorder = new FrameBorder(2838666, 2838666);
      TextCell[] cells = new TextCell[this.styles.length];

      for(int index = 0; index < this.styles.length; ++index) {
         cells[index] = new TextCell(this.styles[index].getDescription(), 20, false, (byte)1);
         cells[index].setWidth(800);
         Widget cell = cells[index];
         if(cell.width != 200) {
            cell.setBounds(cell.x, cell.y, 200, cell.height);
         }

         cells[index].setOffsetX(3);
         Widget sizedCell = cells[index];
         int cellHeight = GameScreen2.fontHeight;
         if(sizedCell.height != cellHeight) {
            sizedCell.setBounds(sizedCell.x, sizedCell.y, sizedCell.width, cellHeight);
         }

         cells[index].setKeyHandler(border);
         cells[index].setPointerHandler(focusBorder);
         cells[index].setForegroundColor(16777215);
         TextCell textCell = cells[index];
         if(textCell.colorIndex > 0) {
            textCell.animOffset = 3000;
            textCell.slideX = textCell.width / 2;
         }

         cells[index].slideStep = 2;
      }

      // This list takes fontHeight + 1 where the cultivate list takes fontHeight.
      this.styleDropdown = new ListMenu2(cells, this.styleSelector.width, GameScreen2.fontHeight + 1);
      this.styleDropdown.setX(this.styleSelector.x - 2);
      this.styleDropdown.setY(this.styleSelector.y - 2);
      this.styleDropdown.setColumns(GameScreen2.fontHeight);
      Widget list = this.styleDropdown;
      if(list.eventHandlers == null) {
         list.eventHandlers = new Vector();
      }

      list.eventHandlers.addElement(this);
      this.styleDropdown.setIndex(0);
      this.styleDropdown.setEnabled(true);
   }

   /**
    * Runs only while a dialog is showing. Button 1 carries out the pending action and closes the
    * dialog, button 0 only closes it, and any other button is ignored.
    */
   @Override
   public final void onAction(Window window, int button, String text) {
      if(GameUi.isDialogShowing()) {
         if(button == 1) {
            switch(this.pendingAction) {
            case 0: {
               // open a locked slot
               if(SectState.instance == null) {
                  SectState.instance = new SectState();
               }

               byte slot = this.selectedSlot;
               PlayerCultivateInfoBuilder infoBuilder = PlayerCultivateInfo.newBuilder();
               infoBuilder.playerID = AccountService.selectedIndex;
               infoBuilder.hasPlayerID = true;
               infoBuilder.slotID = slot;
               infoBuilder.hasSlotID = true;
               PlayerCultivateInfo infoRequest = new PlayerCultivateInfo(infoBuilder);
               if(ServiceRegistry.itemHolder == null) {
                  ServiceRegistry.itemHolder = new ItemHolder2();
               }

               PacketDispatcher4.getInstance();
               PacketDispatcher4.sendMessage((short)22807, infoRequest);
               GameUi.showProgress();
               break;
            }
            case 1: {
               // start cultivating with the chosen target and settings
               if(SectState.instance == null) {
                  SectState.instance = new SectState();
               }

               long cultivaterId = this.selectedId;
               byte roleType = this.selectedKind;
               byte slot = this.selectedSlot;
               // Both ids are the 0-based indexes plus one, so the first cultivate and style
               // entries are sent as 1 and 1.
               int setId = this.selectedStyle + 1;
               int styleId = this.selectedCultivate + 1;

               try {
                  PlayerCultivateInfoBuilder infoBuilder = PlayerCultivateInfo.newBuilder();
                  infoBuilder.playerID = AccountService.selectedIndex;
                  infoBuilder.hasPlayerID = true;
                  infoBuilder.slotID = slot;
                  infoBuilder.hasSlotID = true;
                  infoBuilder.roleType = roleType;
                  infoBuilder.hasRoleType = true;
                  infoBuilder.cultivaterID = cultivaterId;
                  infoBuilder.hasCultivaterID = true;
                  CultivateProgressBuilder progressBuilder = CultivateProgress.newBuilder();
                  progressBuilder.id = slot;
                  progressBuilder.hasId = true;
                  progressBuilder.cultivateSetID = setId;
                  progressBuilder.hasCultivateSetID = true;
                  progressBuilder.cultivateStyleID = styleId;
                  progressBuilder.hasCultivateStyleID = true;
                  // The progress message is serialised and embedded as cultivateData bytes inside
                  // the outer request. Its id field repeats the slot.
                  infoBuilder.cultivateData = ByteString.copyFrom(new CultivateProgress(progressBuilder).toByteArray());
                  infoBuilder.hasCultivateData = true;
                  PlayerCultivateInfo infoRequest = new PlayerCultivateInfo(infoBuilder);
                  if(ServiceRegistry.itemHolder == null) {
                     ServiceRegistry.itemHolder = new ItemHolder2();
                  }

                  PacketDispatcher4.getInstance();
                  PacketDispatcher4.sendMessage((short)22796, infoRequest);
                  GameUi.showProgress();
               } catch (IOException e) {
                  e.printStackTrace();
               }
               break;
            }
            default:
               break;
            }

            GameUi.hideDialog();
         } else if(button == 0) {
            GameUi.hideDialog();
         }
      }

   }

   /**
    * Handles server reply codes. On page 5 only garden codes are handled and they change only the
    * FarmPlotScreen. On other pages the codes rebuild or switch pages, ask for updated settings,
    * or reload the tables.
    */
   @Override
   public final void accept(short command) {
      if(this.state == 5) {
         FarmPlotScreen garden = this.idleSession;
         switch(command) {
         // Copies the plot tasks and the two counts into the garden. The byte casts wrap any value
         // above 127.
         case 22810:
            if(SectState.instance == null) {
               SectState.instance = new SectState();
            }

            garden.plots = SectState.instance.tasks;
            if(SectState.instance == null) {
               SectState.instance = new SectState();
            }

            garden.boostCount = (byte)SectState.instance.count;
            if(SectState.instance == null) {
               SectState.instance = new SectState();
            }

            garden.maxBoosts = (byte)SectState.instance.maxCount;
            break;
         // When the garden's nextState is 0, the garden goes to state 2 and progress is hidden.
         // Otherwise the garden is rebuilt only if it is already in state 2.
         case 22812:
            if(garden.nextState == 0) {
               garden.setState((byte)2);
               GameUi.hideProgress();
            } else if(garden.state == 2) {
               garden.setState((byte)2);
            }
            break;
         // These codes only hide the progress indicator.
         case 22814:
         case 22820:
         case 22822:
            GameUi.hideProgress();
            break;
         // Sends the selected plot's id and resets nextState. selectedPlot must index a valid
         // plot, because -1 would fail here.
         case 22816:
            FarmPlotScreen.sendItemList(new int[]{garden.plots[garden.selectedPlot].id});
            garden.nextState = 0;
            break;
         case 22818:
            FarmPlotScreen.sendItemList(new int[]{garden.plots[garden.selectedPlot].id});
            garden.nextState = 0;
            break;
         default:
            break;
         }
      } else {
         switch(command) {
         case 22785: {
            // ask for the settings when the cached version is missing or outdated
            DataRecord record = RecordStoreManager.loadRecord((byte)9, "version");
            int version;
            boolean outdated;
            // A missing record, or one whose int cannot be read, counts as outdated. A version of
            // -1 is then sent.
            if(record == null) {
               version = -1;
               outdated = true;
            } else {
               version = -1;

               try {
                  DataInputStream stream = new DataInputStream(new ByteArrayInputStream(record.data));
                  version = stream.readInt();
                  stream.close();
                  if(SectState.instance == null) {
                     SectState.instance = new SectState();
                  }

                  // For example, a stored version 3 with capacity 4 is outdated, and 3 is sent in
                  // the settings request.
                  outdated = version != SectState.instance.capacity;
               } catch (Exception e) {
                  outdated = true;
               }
            }

            if(outdated) {
               if(SectState.instance == null) {
                  SectState.instance = new SectState();
               }

               CultivateSettingBuilder settingBuilder = CultivateSetting.newBuilder();
               settingBuilder.version = version;
               settingBuilder.hasVersion = true;
               CultivateSetting settingRequest = new CultivateSetting(settingBuilder);
               if(ServiceRegistry.itemHolder == null) {
                  ServiceRegistry.itemHolder = new ItemHolder2();
               }

               PacketDispatcher4.getInstance();
               PacketDispatcher4.sendMessage((short)22786, settingRequest);
            }
            break;
         }
         // Loads the tables after a settings reply. The styles guard in loadResources applies here
         // too.
         case 22787:
            this.loadResources();
            break;
         // Any page except the details page switches to the slot list.
         case 22793:
            if(this.state != 3) {
               this.setState((byte)2);
            }
            break;
         // Both 22797 and 22806 rebuild the slot list from any page.
         case 22797:
            this.setState((byte)2);
            break;
         case 22806:
            this.setState((byte)2);
            break;
         // On the selection page this returns to the slot list. On the details page it rebuilds
         // that page so its button text follows the new slot info.
         case 22808:
            if(this.state == 4) {
               this.setState((byte)2);
            } else if(this.state == 3) {
               this.setState((byte)3);
            }
            break;
         // Outside the garden, this code opens page 5, then fills the new garden with the plots
         // and both counts.
         case 22810:
            if(this.state != 5) {
               this.setState((byte)5);
               FarmPlotScreen garden = this.idleSession;
               if(SectState.instance == null) {
                  SectState.instance = new SectState();
               }

               garden.plots = SectState.instance.tasks;
               FarmPlotScreen gardenBoosts = this.idleSession;
               if(SectState.instance == null) {
                  SectState.instance = new SectState();
               }

               gardenBoosts.boostCount = (byte)SectState.instance.count;
               FarmPlotScreen gardenLimit = this.idleSession;
               if(SectState.instance == null) {
                  SectState.instance = new SectState();
               }

               gardenLimit.maxBoosts = (byte)SectState.instance.maxCount;
            }
            break;
         default:
            break;
         }
      }

   }
}
