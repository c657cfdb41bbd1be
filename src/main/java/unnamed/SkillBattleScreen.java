/*
 * Runs the player's command turn in a battle as a small state machine and sends the chosen action
 * to the server. State 0 counts down an intro and sets the round banner. State 10 queues the
 * turn's status motions and waits until every unit has played them. State 1 shows the command menu
 * or an auto-battle panel, state 2 the skill grid, state 3 the item dialog and state 4 target
 * picking. tick drives the timed states, handleInput and onAction move between the others, and
 * advanceState builds the UI for whichever state was just stored in state. Every path ends in
 * finishBattle, which sends one action built from resultType, skillId or the item name, and the
 * collected target codes.
 */
package unnamed;

import java.util.Vector;

/**
 * Used as a singleton. The battle screen and the UI call back into it across many frames, so all
 * turn progress lives in its fields and not in locals.
 */
public final class SkillBattleScreen implements ActionHandler {
   /**
    * Labels for the seven command-menu entries, addressed by menu entry index; index 6 is the
    * entry that starts a resultType 8 targeting pass.
    */
   public static final String[] indexLabels = new String[]{"0", "1", "2", "3", "4", "5", "6"};
   /**
    * Labels for the item popup; their order matches the index cases 0, 1 and 2 in onAction.
    */
   public static final String[] actionLabels = new String[]{"\u4f7f\u7528", "\u8be6\u60c5", "\u5173\u95ed"};
   /**
    * Current step: 0 intro, 10 status playback, 1 command menu, 2 skill grid, 3 item dialog, 4
    * target picking. advanceState builds the UI for the value stored here.
    */
   byte state;
   /**
    * State to return to when target picking is backed out of; the back key in state 4 restores it
    * and calls advanceState to rebuild that screen.
    */
   byte prevState;
   /**
    * Candidate targets as rows of unit codes (each unit's side value), with empty rows already
    * removed by buildTargetList.
    */
   byte[][] targetGrid;
   /**
    * Total codes across all rows of targetGrid; a byte, reset only when buildTargetList runs.
    */
   byte targetCount;
   /**
    * Row and column of the highlighted target inside targetGrid; they always index an existing
    * cell while state 4 is active.
    */
   byte selectCol;
   byte selectRow;
   /**
    * Skill being targeted; setupTargeting reads its maxLevel as the targeting mode and its rank as
    * the number of targets to pick.
    */
   SkillEntry pendingSkill;
   /**
    * Last cell index the skill grid cursor was known to be on; a confirm only uses the skill when
    * the cursor still matches it.
    */
   int scrollIndex;
   /**
    * Countdown for the open menu, lowered by tick; at exactly 0 the turn ends on its own. render
    * shows it in whole seconds.
    */
   private int timer;
   /**
    * Maps each visible menu cell, by position, to its menu entry index, so hidden entries do not
    * shift the meaning of the remaining cells.
    */
   private byte[] slotIndices;
   /**
    * Position of the focused menu cell, computed as cursorY * columns + cursorX, or 6 while the
    * separate cancel item has focus.
    */
   private byte cursorIndex;
   /**
    * Action type sent by finishBattle: 0 timeout, 1 skill or attack, 2 item, 3, 4 and 7 from menu
    * entries, 6 when nothing can be done, 8 from entry 6.
    */
   private byte resultType;
   private int skillId;
   private String selectedName;
   /**
    * Target codes collected for the action; finishBattle attaches them only for some result types
    * and only when the vector is non-empty.
    */
   private Vector selectedIds;
   /**
    * How many targets must be confirmed before finishBattle is called from state 4.
    */
   private int selectCount;
   /**
    * Targeting mode used for highlighting: 1 gives resultMode 1, any value with the 2 bit gives
    * resultMode 2.
    */
   private byte selectMode;
   /**
    * Image whose digit glyphs render draws the countdown with.
    */
   private ImageSource titleImage;
   /**
    * Gates render; set when a menu opens and cleared once the action is sent, so the countdown
    * disappears after sending.
    */
   private boolean drawEnabled;
   private boolean introRunning;
   private int introTimer;
   /**
    * Round number taken from the battle data when the intro starts.
    */
   private byte startMode;
   /**
    * Server data for this turn; it must be set through setBattleData before the first
    * advanceState.
    */
   private MapData2 battleData;
   private Window skillPanel;
   private Window itemPanel;
   private Window autoPanel;
   private CellBoard skillGrid;
   private FrameBorder cursorBox;
   private Widget closeButton;
   private ListMenu2 popup;
   /**
    * Separate cancel cell placed below the grid; it is created only when no menu entry is hidden.
    */
   private DamageNumberWidget cancelItem;
   private ImageItem autoCursor;
   /**
    * True while the auto-battle panel is shown in place of the command menu; handleInput and tick
    * take a separate path for it.
    */
   private boolean autoBattle;
   /**
    * Item dialog opened in state 3; its handleInput result drives the popup and the return to the
    * menu.
    */
   private ItemSelectDialog tooltip;
   private CellBoard itemGrid;
   private int scrollOffset;
   /**
    * Text of the last caption shown to the player.
    */
   private String message;
   /**
    * Created lazily by getInstance and dropped by release.
    */
   private static SkillBattleScreen instance = null;

   /**
    * The message starts empty so the first caption never reads a null field.
    */
   public SkillBattleScreen() {
      this.message = "";
   }

   /**
    * Lazily creates the single instance; after release the next call starts a new instance with
    * all fields at their defaults.
    */
   public static SkillBattleScreen getInstance() {
      if (instance == null) {
         instance = new SkillBattleScreen();
      }

      return instance;
   }

   /**
    * Clears the skill data's event weights and drops the digit image, releasing the cached copy,
    * before the singleton is discarded. GameData is created first if absent, so the renderer
    * lookup always has a holder.
    */
   public static void release() {
      if (instance != null) {
         SkillBattleScreen screen = instance;
         if (GameData.instance == null) {
            GameData.instance = new GameData();
         }

         GameDataSet skills = GameData.instance.renderer;
         if (skills != null) {
            skills.clearEventWeights();
         }

         screen.titleImage = null;
         ImageCache.releaseImage("shu6");
      }

      instance = null;
   }

   /**
    * Called every frame. Only states 0 and 10 advance by themselves here; other states just run
    * the countdown that ends the turn when the player does not act.
    */
   public final void tick() {
      if (this.state == 0) {
         if (this.introTimer > 0) {
            // Counts down by frameDelta; from 1000 with a delta of 50 it reaches 0 after 20 ticks,
            // and state 10 is entered on the tick after that.
            this.introTimer = (int)(this.introTimer - GameView.frameDelta);
         } else {
            this.introTimer = 0;
            this.introRunning = false;
            // The intro step is recorded as prevState before moving on to status playback.
            this.prevState = this.state;
            this.state = 10;
            this.advanceState();
         }
      } else {
         if (this.state == 10) {
            // wait until every unit has played its queued motions
            boolean allIdle = true;

            // Each unit's effects queue is filled by applyStatusChanges; the menu opens only on
            // the first tick where every queue is empty, so captions end before the player acts.
            for(int i = 0; i < BattleScreen.getInstance().units.length; ++i) {
               if (!BattleScreen.getInstance().units[i].effectManager.effects.isEmpty()) {
                  allIdle = false;
                  break;
               }
            }

            if (allIdle) {
               this.state = 1;
               this.advanceState();
            }

            // Returning here keeps the menu countdown below from running during playback.
            return;
         }

         // The countdown is clamped at 0 so the expiry branch fires on an exact 0; with timer 20
         // and a delta of 33 it becomes -13 and then 0.
         if (this.timer > 0) {
            this.timer = (int)(this.timer - GameView.frameDelta);
            if (this.timer < 0) {
               this.timer = 0;
            }
         } else if (this.timer == 0) {
            // Auto-battle ran out: the panel is detached and hidden, the closed flag is cleared,
            // and action 7 is sent.
            if (this.autoBattle) {
               this.battleData.closed = false;
               Widget panel = this.autoPanel;
               if (panel.eventHandlers != null) {
                  panel.eventHandlers.removeAllElements();
               }

               this.autoPanel.setEnabled(false);
               this.autoBattle = false;
               this.resultType = 7;
               this.finishBattle();
            } else {
               // Menu timeout: action 0 is sent after every panel, detail view and item dialog
               // that may be open is closed, so nothing stays on screen.
               this.resultType = 0;
               this.skillPanel.setEnabled(false);
               if (GameUi2.detailOpen) {
                  GameUi2.closeItemDetail();
               }

               if (this.itemPanel != null && this.itemPanel.isEnabled()) {
                  this.itemPanel.setEnabled(false);
               }

               BattleScreen.getInstance();
               ItemSelectDialog.close();
               this.finishBattle();
            }
         }
      }
   }

   /**
    * Shows either the auto-battle panel, when the battle data is marked closed, or the command
    * menu. Both register BattleScreen as an event handler and start the countdown that tick
    * watches.
    */
   private void openSkillPanel() {
      if (this.battleData.closed) {
         ImageSource image = ImageCache.getImage("battle", "dAuto");
         // The auto panel is built once and only reactivated on later turns.
         if (this.autoPanel == null) {
            this.autoPanel = new Window();
            this.autoPanel.setBounds((GameScreen2.screenWidth - image.getHeight()) / 2, 180, image.getHeight(), image.getWidth());
         }

         this.autoPanel.activate();
         this.autoCursor = new ImageItem(image, 0, 0, this.autoPanel.width, this.autoPanel.height);
         this.autoCursor.setBounds(0, 0, this.autoPanel.width, this.autoPanel.height);
         this.autoPanel.addChild(this.autoCursor);
         Widget panel = this.autoPanel;
         BattleScreen audio = BattleScreen.getInstance();
         if (panel.eventHandlers == null) {
            panel.eventHandlers = new Vector();
         }

         // BattleScreen is registered as a handler here; tick and handleInput remove all handlers
         // again when auto mode ends.
         panel.eventHandlers.addElement(audio);
         this.autoPanel.setEnabled(true);
         this.autoBattle = true;
         // 999 keeps the auto panel up for one displayed second: render shows 999 / 1000 + 1 = 1.
         this.timer = 999;
         this.drawEnabled = true;
      } else {
         // The panel and its three-column grid are built once; the grid's cells are added again
         // each time the menu opens.
         if (this.skillPanel == null) {
            this.skillPanel = new Window();
            SceneDrawListener listener = new SceneDrawListener(this);
            this.skillPanel.setBounds((GameScreen2.screenWidth - 220) / 2, 108, 220, 184);
            this.skillPanel.setKeyHandler(listener);
            this.skillGrid = new CellBoard(3, 2, 6, 62, 24);
         }

         // The selection is cleared before the cells are filled so no earlier cell stays selected.
         this.skillGrid.setSelected((BoardCell)null);
         this.skillGrid.activate();
         // thirdKey is a bit mask of hidden entries; 0 shows all of them and -1 blocks the menu.
         int mask = this.battleData.thirdKey;
         if (mask == 0) {
            // With nothing hidden, entries 0 to 5 go into the grid and entry 6 becomes the
            // separate cancel item below it; slotIndices gets seven slots and slot 6 is never
            // filled.
            this.slotIndices = new byte[indexLabels.length];

            for(int i = 0; i < indexLabels.length - 1; ++i) {
               DamageNumberWidget item = new DamageNumberWidget(indexLabels[i]);
               // Each cell's alignment holds its 1-based position in the grid.
               item.alignment = (byte)(i + 1);
               this.skillGrid.addChild(item);
               this.slotIndices[i] = (byte)i;
            }

            this.cancelItem = new DamageNumberWidget(indexLabels[6]);
            this.cancelItem.alignment = 7;
            this.cancelItem.setBounds(79, 100, 62, 24);
            this.skillPanel.addChild(this.cancelItem);
         } else {
            // A mask of -1 sends action 6 at once without showing any menu.
            if (mask == -1) {
               this.resultType = 6;
               this.finishBattle();
               return;
            }

            // each set bit hides one menu entry
            boolean[] hidden = new boolean[indexLabels.length];
            // Bits map to entries out of order: 1 to entry 0, 2 to 1, 4 to 2, 8 to 5, 16 to 3 and
            // 32 to 6; entry 4 has no bit and is never hidden.
            if ((mask & 1) != 0) {
               hidden[0] = true;
            }

            if ((mask & 2) != 0) {
               hidden[1] = true;
            }

            if ((mask & 4) != 0) {
               hidden[2] = true;
            }

            if ((mask & 8) != 0) {
               hidden[5] = true;
            }

            if ((mask & 16) != 0) {
               hidden[3] = true;
            }

            if ((mask & 32) != 0) {
               hidden[6] = true;
            }

            // The visible entries are compacted in index order; a mask of 9 hides entries 0 and 5
            // and gives slots {1, 2, 3, 4, 6}.
            int count = 0;

            for(int i = 0; i < hidden.length; ++i) {
               if (!hidden[i]) {
                  ++count;
               }
            }

            byte[] slots = new byte[count];
            int index = 0;

            for(int i = 0; i < hidden.length; ++i) {
               if (!hidden[i]) {
                  slots[index] = (byte)i;
                  ++index;
               }
            }

            this.slotIndices = slots;

            // In this branch entry 6, when visible, becomes an ordinary grid cell, and cancelItem
            // is not rebuilt.
            for(int i = 0; i < slots.length; ++i) {
               DamageNumberWidget item = new DamageNumberWidget(indexLabels[slots[i]]);
               item.alignment = (byte)(i + 1);
               this.skillGrid.addChild(item);
            }
         }

         this.skillGrid.layoutCells(1, 1);
         this.skillGrid.setBounds(16, 18, 188, 60);
         this.skillPanel.addChild(this.skillGrid);
         // The grid is given focus, so key events route to it until the down key moves focus to
         // the cancel item.
         this.skillPanel.setPopup(this.skillGrid);
         Widget panel = this.skillPanel;
         BattleScreen audio = BattleScreen.getInstance();
         if (panel.eventHandlers == null) {
            panel.eventHandlers = new Vector();
         }

         panel.eventHandlers.addElement(audio);
         // The first cell starts selected and cursorIndex is set to match, so a plain confirm
         // picks the first visible entry.
         DamageNumberWidget first = (DamageNumberWidget)this.skillGrid.getChild(0);
         this.skillGrid.setSelected(first);
         this.cursorIndex = 0;
         this.skillPanel.setEnabled(true);
         // Gives the player 20000 of countdown; render shows 21 at the start.
         this.timer = 20000;
         this.drawEnabled = true;
      }
   }

   /**
    * Opens the item dialog with items of kind 5 and 18, filtered by the level held in stats[4],
    * and marks every filled cell with the cooldown count when one applies.
    */
   private void refreshCooldown() {
      if (GameData.instance == null) {
         GameData.instance = new GameData();
      }

      Item[] items = GameData.instance.itemStore.filterByKind(5, 18);
      if (GameData.instance == null) {
         GameData.instance = new GameData();
      }

      this.tooltip = ItemSelectDialog.open(ItemList.filterByLevel(items, GameData.instance.stats[4], 4), BattleScreen.getInstance());
      // The first second value is the item cooldown; while it is above 0 every non-empty cell
      // shows it, and onAction refuses to use an item.
      if (this.battleData.secondCount > 0) {
         int cooldown = this.battleData.secondValues[0];
         if (cooldown > 0) {
            for(int i = 0; i < ItemSelectDialog.board.childCount(); ++i) {
               ItemSlot cell = (ItemSlot)ItemSelectDialog.board.getChild(i);
               if (cell.getItem() != null) {
                  cell.setExtraInfo("\u51b7\u5374:" + cooldown + "\u56de\u5408");
                  cell.setHighlightColor(16711680);
               }
            }
         }
      }

   }

   /**
    * Fills the skill panel with a 4 by 3 grid of skills the unit knows, marks why unusable ones
    * cannot be used, and adds a close button with its label. advanceState creates itemPanel before
    * this runs.
    */
   private void buildItemGrid() {
      // Four columns by three rows make the twelve slots created below.
      this.itemGrid = new CellBoard(4, 3, 16, 28, 28);
      ItemSlotWidget[] slots = new ItemSlotWidget[12];

      for(int i = 0; i < 12; ++i) {
         slots[i] = new ItemSlotWidget("" + i);
         this.itemGrid.addChild(slots[i]);
      }

      this.itemGrid.layoutCells(2, 2);

      for(int i = 0; i < 12; ++i) {
         ItemSlotWidget slot = slots[i];
         // Each slot gets its own key and pointer handlers bound to that slot.
         slot.setKeyHandler(new SlotBackgroundRenderer(slot));
         slot.setPointerHandler(new SlotHighlightRenderer(slot));
      }

      this.itemGrid.setBounds(14, 14, 140, 140);
      if (GameData.instance == null) {
         GameData.instance = new GameData();
      }

      GameDataSet skills = GameData.instance.renderer;
      // Event weights are cleared before the skill entries are read.
      skills.clearEventWeights();
      SkillEntry[] entries = skills.getEvents();
      if (entries != null) {
         Monster unit = BattleScreen.getInstance().getCurrentUnit();

         // usability: 0 ready, >0 cooling down, -1 passive, -2 not learned, -7 cost not met
         for(int i = 0; i < entries.length; ++i) {
            if (entries[i] != null) {
               // The checks run in order: passive first, then not learned, and only a learned
               // active skill has its costs checked; a skill that meets its costs keeps its
               // current usability.
               if (entries[i].minLevel > 1) {
                  entries[i].usability = -1;
               } else if (entries[i].level == 0) {
                  entries[i].usability = -2;
               } else {
                  applyRequirements(entries[i], unit);
               }
            }
         }

         // Preset pairs from the battle data override usability by skill id; a pair of id 12 and
         // value 3 marks skill 12 as cooling for 3, and only the first matching entry is changed.
         for(int i = 0; i < this.battleData.firstPairCount; ++i) {
            int presetId = this.battleData.firstKeys[i];

            for(int j = 0; j < entries.length; ++j) {
               if (entries[j].skillId == presetId) {
                  entries[j].usability = this.battleData.firstValues[i];
                  break;
               }
            }
         }

         int filled = 0;

         // At most twelve slots are filled, skipping passive and not-learned skills; cooling
         // skills and skills whose costs are not met stay visible so a confirm can tell the player
         // why.
         for(int i = 0; i < 16 && filled < slots.length; ++i) {
            if (this.scrollOffset + i < entries.length && entries[i].usability != -1 && entries[i].usability != -2) {
               slots[filled].item = entries[i];
               ++filled;
            }
         }
      }

      ((ItemSlotWidget)this.itemGrid.getChild(0)).setFlagged(true);
      // The cursor starts on the first cell.
      this.itemGrid.selectIndex(0);
      this.cursorBox = GameUi2.createSideButtonB();
      // The close button sits at the bottom-right corner: on a 140 by 140 panel it is at x 140 -
      // 45 - 8 = 87 and y 140 - 22 - 5 = 113.
      int buttonX = this.itemPanel.width - 45 - 8;
      int buttonY = this.itemPanel.getHeight() - 22 - 5;
      if (this.closeButton == null) {
         this.closeButton = new Widget();
      }

      this.closeButton.setBounds(buttonX, buttonY, 45, 22);
      this.cursorBox.setSize(this.closeButton.width);
      this.closeButton.setKeyHandler(this.cursorBox);
      Label closeLabel = new Label("\u5173\u95ed");
      int textWidth = GameScreen2.font.stringWidth("\u5173\u95ed");
      int textHeight = GameScreen2.fontHeight;
      // The label is centred on the button: with a button width of 45 and a text width of 24, (45
      // - 24) >> 1 = 10, so it starts 10 pixels in.
      int labelX = this.closeButton.x + (this.closeButton.width - textWidth >> 1);
      int top = this.closeButton.y;
      closeLabel.setBounds(labelX, (this.closeButton.getHeight() - textHeight >> 1) + top + 1, textWidth, 22);
      closeLabel.textVisible = true;
      Widget panel = this.itemPanel;
      BattleScreen audio = BattleScreen.getInstance();
      if (panel.eventHandlers == null) {
         panel.eventHandlers = new Vector();
      }

      // BattleScreen is registered again; advanceState removes it before a rebuild so it is not
      // added twice.
      panel.eventHandlers.addElement(audio);
      this.itemPanel.addChild(this.itemGrid);
      this.itemPanel.addChild(this.closeButton);
      this.itemPanel.addChild(closeLabel);
   }

   /**
    * Builds the UI or runs the step for whatever state currently holds; callers set state, and
    * prevState where needed, before calling.
    */
   public final void advanceState() {
      switch(this.state) {
      case 0:
         this.titleImage = ImageCache.getImage(null, "shu6");
         // The battle data's format version is used as the round number, and the round banner text
         // is updated from it.
         this.startMode = (byte)this.battleData.formatVersion;
         this.introTimer = 1000;
         this.introRunning = true;
         byte round = (byte)(BattleScene.getInstance().round = this.startMode);
         if (BattleScene.roundBanner != null) {
            BattleScene.roundBanner.text = "\u7b2c" + (int)round + "\u56de\u5408";
         }
         break;
      case 1:
         this.openSkillPanel();
         break;
      case 2:
         // The item panel is created once, centred on screen at 140 by 140 with a framed
         // background.
         if (this.itemPanel == null) {
            this.itemPanel = new Window();
            this.itemPanel.setBounds((GameScreen2.screenWidth - 140) / 2, (GameScreen2.screenHeight - 140) / 2, 140, 140);
            FrameBorder frame = GameUi2.createIconButtonA();
            Widget panel = this.itemPanel;
            frame.setSizeTiles(panel.width, panel.getHeight());
            frame.backgroundColor = 4203552;
            this.itemPanel.setKeyHandler(frame);
         } else {
            // the grid, the close button and the battle screen's handler are added again below
            this.itemPanel.removeAllChildren();
            this.itemPanel.eventHandlers.removeElement(BattleScreen.getInstance());
         }

         // The panel is shown before buildItemGrid, which reads its width and height to place the
         // close button.
         this.itemPanel.activate();
         this.itemPanel.setEnabled(true);
         this.buildItemGrid();
         break;
      case 3:
         this.refreshCooldown();
         break;
      case 4:
         // A true result means the action needs no target choice and can be sent at once.
         if (this.setupTargeting()) {
            this.finishBattle();
         }
         break;
      case 10:
         // Status changes are queued once on entering state 10; tick then waits for them to play.
         this.applyStatusChanges();
         break;
      default:
         break;
      }

   }

   /**
    * Marks the entry -7 when the unit cannot pay any one of its costs; type 1 is checked against
    * mp, type 2 against hp and type 4 against stats[8]. Other cost types are ignored.
    */
   private static void applyRequirements(SkillEntry entry, Monster unit) {
      byte[] costTypes = entry.effectIds;
      int[] costValues = entry.effectValues;
      if (costTypes != null && costValues != null) {
         for(int i = 0; i < costTypes.length; ++i) {
            switch(costTypes[i]) {
            case 1:
               if (unit.mp < costValues[i]) {
                  entry.usability = -7;
               }
               break;
            case 2:
               if (unit.hp < costValues[i]) {
                  entry.usability = -7;
               }
               break;
            case 4:
               if (GameData.instance == null) {
                  GameData.instance = new GameData();
               }

               if (GameData.instance.stats[8] < costValues[i]) {
                  entry.usability = -7;
               }
               break;
            default:
               break;
            }
         }
      }

   }

   private void handleMenuChoice() {
      // The focused cell is mapped through slotIndices to its menu entry, so the same entry does
      // the same thing whatever is hidden.
      switch(this.slotIndices[this.cursorIndex]) {
      case 0: {
         this.resultType = 1;
         // The plain attack is built as a skill with id 1; maxLevel 1 makes it a mode-1 pick and
         // rank 1 means one target.
         SkillEntry attack = new SkillEntry("\u666e\u901a\u653b\u51fb");
         attack.skillId = 1;
         attack.minLevel = 1;
         attack.maxLevel = 1;
         attack.rank = 1;
         attack.level = 1;
         this.pendingSkill = attack;
         this.skillId = attack.skillId;
         this.prevState = this.state;
         this.state = 4;
         // Handlers are removed from the menu panel before targeting, and the back key in state 4
         // adds BattleScreen to it again.
         Widget panel = this.skillPanel;
         if (panel.eventHandlers != null) {
            panel.eventHandlers.removeAllElements();
         }

         this.skillPanel.setEnabled(false);
         this.advanceState();
         break;
      }
      // Entry 1 opens the skill grid and stores the menu as the state to return to.
      case 1:
         this.skillPanel.setEnabled(false);
         this.prevState = this.state;
         this.state = 2;
         this.advanceState();
         break;
      // Entries 2, 4 and 5 end the turn at once with actions 4, 7 and 3.
      case 2:
         this.resultType = 4;
         this.skillPanel.setEnabled(false);
         this.finishBattle();
         break;
      // Entry 3 opens the item dialog; its back path returns to state 1 directly rather than
      // through prevState.
      case 3:
         this.skillPanel.setEnabled(false);
         this.state = 3;
         this.advanceState();
         break;
      case 4:
         this.resultType = 7;
         this.skillPanel.setEnabled(false);
         this.finishBattle();
         break;
      case 5:
         this.resultType = 3;
         this.skillPanel.setEnabled(false);
         this.finishBattle();
         break;
      // Entry 6 starts a one-target mode-1 pick with action 8.
      case 6: {
         this.resultType = 8;
         this.prevState = this.state;
         this.state = 4;
         Widget panel = this.skillPanel;
         if (panel.eventHandlers != null) {
            panel.eventHandlers.removeAllElements();
         }

         this.skillPanel.setEnabled(false);
         this.advanceState();
         break;
      }
      default:
         break;
      }

   }

   /**
    * Returns true when the action is complete without a player choice. The HUD listener list is
    * reset to hold only the BattleScreen instance.
    */
   private boolean setupTargeting() {
      Widget panel = this.skillPanel;
      if (panel.eventHandlers != null) {
         panel.eventHandlers.removeAllElements();
      }

      Widget hud = GameUi.getInstance().getMenuCanvas();
      if (hud.eventHandlers != null) {
         hud.eventHandlers.removeAllElements();
      }

      Widget hudLayer = GameUi.getInstance().getMenuCanvas();
      BattleScreen audio = BattleScreen.getInstance();
      if (hudLayer.eventHandlers == null) {
         hudLayer.eventHandlers = new Vector();
      }

      hudLayer.eventHandlers.addElement(audio);
      byte mode;
      // Picks the targeting mode and how many targets are needed: items and entry 6 need one
      // target, and a skill takes its mode and count from pendingSkill.
      if (this.resultType == 2) {
         this.selectCount = 1;
         this.selectedIds = new Vector();
         mode = 2;
      } else if (this.resultType == 1) {
         SkillEntry skill = this.pendingSkill;
         mode = this.selectMode = skill.maxLevel;
         // A skill with rank 0 or less takes no target, so the action is sent with no target list.
         if ((this.selectCount = skill.rank) <= 0) {
            this.selectedIds = null;
            return true;
         }

         this.selectedIds = new Vector();
      } else if (this.resultType == 8) {
         this.selectMode = 1;
         this.selectCount = 1;
         this.selectedIds = new Vector();
         mode = 1;
      } else {
         mode = 0;
      }

      // Modes with the 2 bit, other than 7, pick rows 0–1 when leaderCode is below 50 and rows 2–3
      // otherwise. Mode 1 picks the opposite pair. Mode 4 targets the leader alone and needs no
      // selection.
      if ((mode & 2) != 0 && mode != 7) {
         if (BattleScreen.getInstance().leaderCode < 50) {
            this.buildTargetList((byte)1, mode);
         } else {
            this.buildTargetList((byte)0, mode);
         }
      } else if (mode == 1) {
         if (BattleScreen.getInstance().leaderCode < 50) {
            this.buildTargetList((byte)0, mode);
         } else {
            this.buildTargetList((byte)1, mode);
         }
      } else if (mode == 7) {
         this.buildTargetList((byte)1, mode);
      } else if (mode == 4) {
         this.selectedIds = new Vector();
         this.selectedIds.addElement(new Integer(BattleScreen.getInstance().leaderCode));
         return true;
      }

      boolean done;
      // A single candidate is selected at once, without showing a cursor.
      if (this.targetCount == 1) {
         this.selectedIds.addElement(new Integer(this.targetGrid[0][0]));
         this.selectCol = 0;
         this.selectRow = 0;
         done = true;
      } else if (this.targetCount == 0) {
         // An empty list from buildTargetList has already been sent as resultType 4.
         if (this.resultType != 4) {
            // No candidates and no earlier send: action 6 is sent by the caller.
            this.resultType = 6;
            done = true;
         } else {
            done = false;
         }
      } else if (this.targetCount <= this.selectCount) {
         for(int row = 0; row < this.targetGrid.length; ++row) {
            for(int col = 0; col < this.targetGrid[row].length; ++col) {
               this.selectedIds.addElement(new Integer(this.targetGrid[row][col]));
            }
         }

         done = true;
      } else {
         // For modes with the 2 bit or mode 7, the cursor starts on the acting unit when it is
         // among the candidates, and that unit is highlighted.
         if ((mode & 2) != 0 || mode == 7) {
            BattleScreen.getInstance().clearHitFlags();
            Monster current = BattleScreen.getInstance().getCurrentUnit();
            current.resultMode = 2;

            for(int row = 0; row < this.targetGrid.length; ++row) {
               for(int col = 0; col < this.targetGrid[row].length; ++col) {
                  if (this.targetGrid[row][col] == current.side) {
                     this.selectCol = (byte)col;
                     this.selectRow = (byte)row;
                     return false;
                  }
               }
            }
         }

         done = false;
      }

      return done;
   }

   /**
    * Fills targetGrid with the codes of the rows a mode may target. Side 0 reads rows 2 and 3,
    * side 1 rows 0 and 1, and mode 7 all four rows. If nothing is found, action 4 is sent at once.
    */
   private void buildTargetList(byte side, byte mode) {
      this.targetCount = 0;
      byte[][] slots = BattleScreen.getInstance().unitSlots;
      byte[][] groups;
      // This branch covers mode 7 and any mode other than 1 without the 2 bit; any mode other than
      // 7 gets no groups.
      if (mode != 1 && ((mode & 2) == 0 || mode == 7)) {
         if (mode == 7) {
            int count = 0;
            if (slots[0] != null) {
               ++count;
            }

            if (slots[1] != null) {
               ++count;
            }

            if (slots[2] != null) {
               ++count;
            }

            if (slots[3] != null) {
               ++count;
            }

            groups = new byte[count][];
            int index = 0;
            if (slots[0] != null) {
               // Bit 16 in the mode selects phase-1 units instead of phase-0 units.
               if ((mode & 16) != 0) {
                  groups[index] = collectTargets(0, slots, false);
               } else {
                  groups[index] = collectTargets(0, slots, true);
               }

               ++index;
            }

            if (slots[1] != null) {
               if ((mode & 16) != 0) {
                  groups[index] = collectTargets(1, slots, false);
               } else {
                  groups[index] = collectTargets(1, slots, true);
               }

               ++index;
            }

            if (slots[2] != null) {
               if ((mode & 16) != 0) {
                  groups[index] = collectTargets(2, slots, false);
               } else {
                  groups[index] = collectTargets(2, slots, true);
               }

               ++index;
            }

            if (slots[3] != null) {
               if ((mode & 16) != 0) {
                  groups[index] = collectTargets(3, slots, false);
               } else {
                  groups[index] = collectTargets(3, slots, true);
               }
            }
         } else {
            groups = null;
         }
      } else if (side == 0) {
         int count = 0;
         if (slots[2] != null) {
            ++count;
         }

         if (slots[3] != null) {
            ++count;
         }

         groups = new byte[count][];
         int index = 0;
         if (slots[2] != null) {
            if ((mode & 16) != 0) {
               groups[index] = collectTargets(2, slots, false);
            } else {
               groups[index] = collectTargets(2, slots, true);
            }

            ++index;
         }

         if (slots[3] != null) {
            if ((mode & 16) != 0) {
               groups[index] = collectTargets(3, slots, false);
            } else {
               groups[index] = collectTargets(3, slots, true);
            }
         }
      } else {
         int count = 0;
         if (slots[0] != null) {
            ++count;
         }

         if (slots[1] != null) {
            ++count;
         }

         groups = new byte[count][];
         int index = 0;
         if (slots[0] != null) {
            if ((mode & 16) != 0) {
               groups[index] = collectTargets(0, slots, false);
            } else {
               groups[index] = collectTargets(0, slots, true);
            }

            ++index;
         }

         if (slots[1] != null) {
            if ((mode & 16) != 0) {
               groups[index] = collectTargets(1, slots, false);
            } else {
               groups[index] = collectTargets(1, slots, true);
            }
         }
      }

      // Rows with no candidates come back as null; they are dropped so every row in targetGrid has
      // at least one code.
      int count = 0;

      for(int i = 0; i < groups.length; ++i) {
         if (groups[i] != null) {
            ++count;
         }
      }

      byte[][] compact = new byte[count][];
      int index = 0;

      for(int i = 0; i < groups.length; ++i) {
         if (groups[i] != null) {
            compact[index] = new byte[groups[i].length];

            for(int j = 0; j < groups[i].length; ++j) {
               compact[index][j] = groups[i][j];
            }

            ++index;
         }
      }

      // The total is summed from the compacted rows; with rows of 2 and 3 codes it is 5.
      for(int i = 0; i < compact.length; ++i) {
         this.targetCount += compact[i].length;
      }

      if (this.targetCount != 0) {
         this.targetGrid = compact;
         Monster first = null;

         // The first candidate is highlighted to match the cursor at row 0, column 0.
         for(int i = 0; i < this.targetGrid.length; ++i) {
            if (this.targetGrid[i] != null) {
               first = BattleScreen.getInstance().findUnitByCode(this.targetGrid[i][0]);
               break;
            }
         }

         if (mode == 1) {
            first.resultMode = 1;
         } else if ((mode & 2) != 0) {
            first.resultMode = 2;
         }

         this.selectRow = 0;
         this.selectCol = 0;
         return;
      }

      // No candidate in any row: action 4 is sent at once, and setupTargeting sees the 4 and does
      // not send again.
      this.resultType = 4;
      this.finishBattle();
   }

   /**
    * Returns the codes of units in one row that may be targeted, or null when the row is absent or
    * has none. With living set, phase-0 units qualify, but a unit with the special flag only when
    * the acting unit has the mark; otherwise phase-1 units qualify.
    */
   private static byte[] collectTargets(int row, byte[][] slots, boolean living) {
      if (slots[row] != null) {
         Vector found = new Vector();

         for(int i = 0; i < slots[row].length; ++i) {
            Monster unit = BattleScreen.getInstance().findUnitByCode(slots[row][i]);
            if (living) {
               if (unit.phase == 0) {
                  if (unit.effectManager.hasSpecial) {
                     if (BattleScreen.getInstance().getCurrentUnit().effectManager.hasMark) {
                        found.addElement(unit);
                     }
                  } else {
                     found.addElement(unit);
                  }
               }
            } else if (unit.phase == 1) {
               found.addElement(unit);
            }
         }

         if (found.size() > 0) {
            byte[] codes = new byte[found.size()];

            for(int i = 0; i < found.size(); ++i) {
               // Each unit's side value is stored as its code; findUnitByCode later turns it back
               // into the unit.
               codes[i] = ((Monster)found.elementAt(i)).side;
            }

            return codes;
         }
      }

      return null;
   }

   /**
    * Queues the turn's motions and status changes on each unit's effects list, which tick waits to
    * drain. Units are found by the entry's version and the record's type.
    */
   private void applyStatusChanges() {
      if (this.battleData != null && this.battleData.entries != null) {
         for(int i = 0; i < this.battleData.entries.length; ++i) {
            Monster unit = BattleScreen.getInstance().findUnitByCode(this.battleData.entries[i].version);

            for(int j = 0; j < this.battleData.entries[i].entries.length; ++j) {
               ActorMotion motion = this.battleData.entries[i].entries[j];
               motion.enabled = true;
               unit.effectManager.effects.addElement(motion);
            }
         }
      }

      if (this.battleData != null && this.battleData.records != null) {
         for(int i = 0; i < this.battleData.records.length; ++i) {
            Monster unit = BattleScreen.getInstance().findUnitByCode(this.battleData.records[i].type);

            for(int j = 0; j < this.battleData.records[i].values.length; ++j) {
               // Flagged values are added statuses, the others removed ones; both queue a type-7
               // caption motion whose tag joins an added or removed prefix with the status name.
               if (this.battleData.records[i].flags[j]) {
                  int statusId = this.battleData.records[i].values[j];
                  unit.addStatus(statusId);
                  int shownId = this.battleData.records[i].values[j];
                  String name;
                  // Status -99 has a fixed name, others take their buff template's label; with no
                  // template no caption is queued, but the status change still happens.
                  if (shownId == -99) {
                     name = "\u9690\u8eab";
                  } else {
                     PlayerRecord template = GameDataSet.findBuffTemplate(shownId);
                     if (template != null) {
                        name = template.label;
                     } else {
                        name = null;
                     }
                  }

                  if (name != null) {
                     ActorMotion motion = new ActorMotion();
                     motion.type = 7;
                     motion.tag = "\u6dfb\u52a0" + name;
                     motion.enabled = true;
                     unit.effectManager.effects.addElement(motion);
                  }
               } else {
                  int shownId = this.battleData.records[i].values[j];
                  String name;
                  if (shownId == -99) {
                     name = "\u9690\u8eab";
                  } else {
                     PlayerRecord template = GameDataSet.findBuffTemplate(shownId);
                     if (template != null) {
                        name = template.label;
                     } else {
                        name = null;
                     }
                  }

                  if (name != null) {
                     ActorMotion motion = new ActorMotion();
                     motion.type = 7;
                     motion.tag = "\u79fb\u9664" + name;
                     motion.enabled = true;
                     unit.effectManager.effects.addElement(motion);
                  }

                  // The status is removed after its caption is queued, while adding happens
                  // before.
                  unit.removeStatus(this.battleData.records[i].values[j]);
               }
            }
         }
      }

   }

   /**
    * Routes one input event by mode: the item detail view first, then the auto panel, then the
    * current state.
    */
   public final void handleInput(Widget source, KeyEvent2 event) {
      if (GameUi2.detailOpen) {
         GameUi2.handleInput(event);
         event.consume();
      } else if (this.autoBattle) {
         // Tapping the auto panel queues a raw event with the 256 bit.
         if (event.hitsType10(this.autoCursor)) {
            KeyEvent2.enqueueRaw((byte)0, 256);
         } else if (event.hasKeyMask(6400)) {
            this.battleData.closed = false;
            Widget panel = this.autoPanel;
            if (panel.eventHandlers != null) {
               panel.eventHandlers.removeAllElements();
            }

            this.autoPanel.setEnabled(false);
            this.autoBattle = false;
            this.openSkillPanel();
         }

         event.consume();
      } else {
         input:
         switch(this.state) {
         case 1:
            // A pointer event on the menu panel either picks the cancel item or moves the cursor
            // to the tapped cell.
            if (event.hitsType10(source)) {
               if (this.skillPanel != null && this.cancelItem != null && event.hitsType10(this.cancelItem)) {
                  this.resultType = 8;
                  this.prevState = this.state;
                  this.state = 4;
                  Widget panel = this.skillPanel;
                  if (panel.eventHandlers != null) {
                     panel.eventHandlers.removeAllElements();
                  }

                  this.skillPanel.setEnabled(false);
                  this.advanceState();
                  break;
               }

               if (this.skillPanel != null && source == this.skillPanel && this.skillGrid.hitTest(event) >= 0) {
                  // The cell index is row times columns plus column; with three columns, row 1 and
                  // column 2 give 5.
                  this.cursorIndex = (byte)(this.skillGrid.cursorY * this.skillGrid.columns + this.skillGrid.cursorX);
                  // 2304 holds the 256 and 2048 bits, so this queued event comes back through the
                  // confirm branch below and runs the chosen entry.
                  KeyEvent2.enqueueRaw((byte)0, 256);
               }
               break;
            }

            if (event.hasKeyMask(4)) {
               if (source == this.skillPanel) {
                  this.skillGrid.moveLeft();
                  this.cursorIndex = (byte)(this.skillGrid.cursorY * this.skillGrid.columns + this.skillGrid.cursorX);
               }
               break;
            }

            if (event.hasKeyMask(32)) {
               if (source == this.skillPanel) {
                  this.skillGrid.moveRight();
                  this.cursorIndex = (byte)(this.skillGrid.cursorY * this.skillGrid.columns + this.skillGrid.cursorX);
               }
               break;
            }

            if (event.hasKeyMask(2)) {
               if (source == this.skillPanel) {
                  // With the cancel item focused, up returns focus to the grid and selects cell 4.
                  if (this.cursorIndex == 6) {
                     this.skillPanel.setPopup(this.skillGrid);
                     this.skillGrid.selectCell((byte)4);
                     this.cursorIndex = 4;
                     break;
                  }

                  this.skillGrid.moveUp();
                  this.cursorIndex = (byte)(this.skillGrid.cursorY * this.skillGrid.columns + this.skillGrid.cursorX);
               }
               break;
            }

            if (event.hasKeyMask(64)) {
               if (source == this.skillPanel) {
                  // Indices below 3 are the top row; down from the bottom row moves focus to the
                  // cancel item, when there is one.
                  if (this.cursorIndex < 3) {
                     this.skillGrid.moveDown();
                     this.cursorIndex = (byte)(this.skillGrid.cursorY * this.skillGrid.columns + this.skillGrid.cursorX);
                     break;
                  }

                  if (this.cancelItem != null) {
                     this.skillPanel.setPopup(this.cancelItem);
                     this.cursorIndex = 6;
                  }
               }
               break;
            }

            if (event.hasKeyMask(2304)) {
               // Confirming on the cancel item starts the entry-6 pick; otherwise the focused cell
               // runs only when it maps to a visible entry.
               if (this.skillPanel.getPopup() == this.cancelItem) {
                  this.resultType = 8;
                  this.prevState = this.state;
                  this.state = 4;
                  Widget panel = this.skillPanel;
                  if (panel.eventHandlers != null) {
                     panel.eventHandlers.removeAllElements();
                  }

                  this.skillPanel.setEnabled(false);
                  this.advanceState();
                  break;
               }

               if (this.cursorIndex < this.slotIndices.length) {
                  this.handleMenuChoice();
               }
               break;
            }

            if (event.hasKeyMask(67043328)) {
               // number keys pick a menu entry directly
               int index = event.getKeyCode() - 48 - 1;
               // Key codes count up from 48, so key 49 gives index 0, and key 55 gives index 6,
               // the cancel entry; 48 gives -1 and is ignored.
               if (index == 6) {
                  this.resultType = 8;
                  this.prevState = this.state;
                  this.state = 4;
                  Widget panel = this.skillPanel;
                  if (panel.eventHandlers != null) {
                     panel.eventHandlers.removeAllElements();
                  }

                  this.skillPanel.setEnabled(false);
                  this.advanceState();
                  break;
               }

               if (index >= 0 && index < this.slotIndices.length) {
                  this.skillGrid.selectCell((byte)index);
                  this.cursorIndex = (byte)(this.skillGrid.cursorY * this.skillGrid.columns + this.skillGrid.cursorX);
                  this.handleMenuChoice();
               }
            }
            break;
         case 2:
            // In the skill grid, a tap on the close button queues the 4096 back event, and a tap
            // on a cell queues a confirm.
            if (event.hitsType10(this.closeButton)) {
               KeyEvent2.enqueueRaw((byte)0, 4096);
            } else if (event.hitsType10(this.itemGrid)) {
               if (this.itemGrid.hitTest(event) >= 0) {
                  KeyEvent2.enqueueRaw((byte)0, 256);
               }
            } else if (event.hasKeyMask(4)) {
               // Directional keys keep scrollIndex equal to the cursor, so a later confirm uses
               // the skill on the first press.
               this.itemGrid.moveLeft();
               this.scrollIndex = this.itemGrid.cursorY * this.itemGrid.columns + this.itemGrid.cursorX;
            } else if (event.hasKeyMask(32)) {
               this.itemGrid.moveRight();
               this.scrollIndex = this.itemGrid.cursorY * this.itemGrid.columns + this.itemGrid.cursorX;
            } else if (event.hasKeyMask(2)) {
               this.itemGrid.moveUp();
               this.scrollIndex = this.itemGrid.cursorY * this.itemGrid.columns + this.itemGrid.cursorX;
            } else if (event.hasKeyMask(64)) {
               this.itemGrid.moveDown();
               this.scrollIndex = this.itemGrid.cursorY * this.itemGrid.columns + this.itemGrid.cursorX;
            } else if (event.hasKeyMask(2304)) {
               // A cursor index of -1 means no cell is selected, and the confirm is ignored.
               if (this.itemGrid.cursorY * this.itemGrid.columns + this.itemGrid.cursorX == -1) {
                  break;
               }

               // the first confirm only moves the cursor, the second one uses the skill
               if (this.scrollIndex != this.itemGrid.cursorY * this.itemGrid.columns + this.itemGrid.cursorX) {
                  this.scrollIndex = this.itemGrid.cursorY * this.itemGrid.columns + this.itemGrid.cursorX;
                  break;
               }

               ItemSlotWidget slot = (ItemSlotWidget)this.itemGrid.getChild(this.itemGrid.cursorY * this.itemGrid.columns + this.itemGrid.cursorX);
               if (slot == null || slot.item == null) {
                  break;
               }

               SkillEntry skill = slot.item;
               int usability = skill.usability;
               // Usability 0 starts targeting for the skill; above 0 shows a not-ready caption;
               // -7, -2 and -1 each show their own caption.
               if (usability == 0) {
                  this.resultType = 1;
                  this.skillId = skill.skillId;
                  this.prevState = this.state;
                  this.state = 4;
                  this.pendingSkill = skill;
                  this.advanceState();
                  // The panel is hidden after advanceState; if targeting sends the action at once,
                  // finishBattle has already hidden it.
                  this.itemPanel.setEnabled(false);
                  break;
               }

               if (usability > 0) {
                  this.message = "\u6280\u80fd\u8fd8\u672a\u51c6\u5907\u597d";
                  BattleScreen.getInstance().showCaption(this.message);
                  break;
               }

               switch(usability) {
               case -7:
                  this.message = "MP\u4e0d\u8db3";
                  BattleScreen.getInstance().showCaption(this.message);
                  break;
               case -2:
                  this.message = "\u8fd8\u672a\u4e60\u7684";
                  BattleScreen.getInstance().showCaption(this.message);
                  break;
               case -1:
                  this.message = "\u88ab\u52a8\u6280\u80fd";
                  BattleScreen.getInstance().showCaption(this.message);
                  break;
               default:
                  break;
               }
            } else if (event.hasKeyMask(4096)) {
               // Back shows the command menu again without rebuilding it.
               this.prevState = this.state;
               this.state = 1;
               this.itemPanel.setEnabled(false);
               this.skillPanel.setEnabled(true);
            }
            break;
         case 3: {
            // The item dialog turns the event into a 256 result for a pick or 4096 for back.
            int result = this.tooltip.handleInput(source, event);
            if (result == 256) {
               ItemSlot cell = ItemSelectDialog.getSelectedSlot();
               if (cell.getItem() != null) {
                  int originX = ItemSelectDialog.getDialog().x + ItemSelectDialog.board.x;
                  int menuX = cell.x + originX;
                  int originY = ItemSelectDialog.getDialog().y + ItemSelectDialog.board.y;
                  // The action popup opens 16 pixels below the picked cell, in screen coordinates
                  // from the dialog, board and cell offsets, and is two wide characters plus 15
                  // pixels wide.
                  int menuY = cell.y + originY + 16;
                  int menuWidth = GameScreen2.chineseWidth * 2 + 15;
                  int menuHeight = GameScreen2.fontHeight;
                  this.popup = DialogFactory.createListMenu(actionLabels, this, menuX, menuY, menuWidth, menuHeight);
               }
               break;
            }

            // Back closes the item dialog and shows the menu again.
            if (result == 4096) {
               BattleScreen.getInstance();
               ItemSelectDialog.close();
               this.prevState = this.state;
               this.state = 1;
               this.skillPanel.setEnabled(true);
            }
            break;
         }
         case 4:
            // A pointer event picks the target whose box holds the point. The box starts 25 pixels
            // left of the unit's x and spans its width, and runs from y minus height to y, with
            // the pointer y moved up by 25.
            if (event.getType() == 10) {
               int pointerX = event.getPointerX();
               int pointerY = event.getPointerY() - 25;

               for(int row = 0; row < this.targetGrid.length; ++row) {
                  for(int col = 0; col < this.targetGrid[row].length; ++col) {
                     Monster unit = BattleScreen.getInstance().findUnitByCode(this.targetGrid[row][col]);
                     int left = unit.x - 25;
                     int top = unit.y - unit.height;
                     int width = unit.width;
                     int height = unit.height;
                     // A unit at x 100, y 200 with width 50 and height 60 covers x 75 to 125 and y
                     // 140 to 200; a tap at (90, 190) tests y 165 and hits it.
                     if (left <= pointerX && top <= pointerY && left + width >= pointerX && height + top >= pointerY) {
                        BattleScreen.getInstance().findUnitByCode(this.targetGrid[this.selectRow][this.selectCol]).resultMode = 0;
                        this.selectRow = (byte)row;
                        this.selectCol = (byte)col;
                        Monster picked = BattleScreen.getInstance().findUnitByCode(this.targetGrid[this.selectRow][this.selectCol]);
                        if (this.selectMode == 1) {
                           picked.resultMode = 1;
                        } else if ((this.selectMode & 2) != 0) {
                           picked.resultMode = 2;
                        }

                        // The old highlight is cleared, the new one set, and a confirm is queued
                        // so the hit target is added through the confirm branch.
                        KeyEvent2.enqueueRaw((byte)0, 256);
                        event.consume();
                        break input;
                     }
                  }
               }
               break;
            }

            if (event.getType() == 0) {
               // This key moves to the next candidate in row order, wrapping from the last cell of
               // the last row to row 0, column 0.
               if (event.hasKeyMask(64)) {
                  BattleScreen.getInstance().findUnitByCode(this.targetGrid[this.selectRow][this.selectCol]).resultMode = 0;
                  int rowLength = this.targetGrid[this.selectRow].length;
                  if (this.selectCol < rowLength - 1) {
                     ++this.selectCol;
                  } else {
                     int rows = this.targetGrid.length;
                     if (this.selectRow < rows - 1) {
                        ++this.selectRow;
                     } else {
                        this.selectRow = 0;
                     }

                     this.selectCol = 0;
                  }

                  Monster next = BattleScreen.getInstance().findUnitByCode(this.targetGrid[this.selectRow][this.selectCol]);
                  if (this.selectMode == 1) {
                     next.resultMode = 1;
                     break;
                  }

                  if ((this.selectMode & 2) != 0) {
                     next.resultMode = 2;
                  }
                  break;
               }

               // This key moves to the previous candidate, wrapping from row 0, column 0 to the
               // last cell of the last row.
               if (event.hasKeyMask(2)) {
                  BattleScreen.getInstance().findUnitByCode(this.targetGrid[this.selectRow][this.selectCol]).resultMode = 0;
                  if (this.selectCol > 0) {
                     --this.selectCol;
                  } else {
                     int rows = this.targetGrid.length;
                     if (this.selectRow > 0) {
                        --this.selectRow;
                     } else {
                        this.selectRow = (byte)(rows - 1);
                     }

                     this.selectCol = (byte)(this.targetGrid[this.selectRow].length - 1);
                  }

                  Monster previous = BattleScreen.getInstance().findUnitByCode(this.targetGrid[this.selectRow][this.selectCol]);
                  if (this.selectMode == 1) {
                     previous.resultMode = 1;
                     break;
                  }

                  if ((this.selectMode & 2) != 0) {
                     previous.resultMode = 2;
                  }
                  break;
               }

               // For a unit coded 50 to 53 this key steps from row 0 to row 1; for others it steps
               // up a row, stopping at row 0. The cursor always lands on column 0.
               if (event.hasKeyMask(4)) {
                  Monster current = BattleScreen.getInstance().findUnitByCode(this.targetGrid[this.selectRow][this.selectCol]);
                  current.resultMode = 0;
                  if (current.side >= 50 && current.side < 54) {
                     if (this.targetGrid.length > 1 && this.selectRow == 0) {
                        ++this.selectRow;
                        this.selectCol = 0;
                     }
                  } else {
                     if (this.selectRow > 0) {
                        --this.selectRow;
                     } else {
                        this.selectRow = 0;
                     }

                     this.selectCol = 0;
                  }

                  Monster next = BattleScreen.getInstance().findUnitByCode(this.targetGrid[this.selectRow][this.selectCol]);
                  if (this.selectMode == 1) {
                     next.resultMode = 1;
                     break;
                  }

                  if ((this.selectMode & 2) != 0) {
                     next.resultMode = 2;
                  }
                  break;
               }

               // For a unit coded above 53 this key steps up a row; otherwise it steps down, and
               // on the last row it jumps to that row's last cell.
               if (event.hasKeyMask(32)) {
                  Monster current = BattleScreen.getInstance().findUnitByCode(this.targetGrid[this.selectRow][this.selectCol]);
                  current.resultMode = 0;
                  int rows = this.targetGrid.length;
                  if (current.side > 53) {
                     if (this.selectRow > 0) {
                        --this.selectRow;
                     }
                     this.selectCol = 0;
                  } else if (this.selectRow < rows - 1) {
                     ++this.selectRow;
                     this.selectCol = 0;
                  } else {
                     this.selectRow = (byte)(rows - 1);
                     this.selectCol = (byte)(this.targetGrid[this.selectRow].length - 1);
                  }

                  Monster next = BattleScreen.getInstance().findUnitByCode(this.targetGrid[this.selectRow][this.selectCol]);
                  if (this.selectMode == 1) {
                     next.resultMode = 1;
                     break;
                  }

                  if ((this.selectMode & 2) != 0) {
                     next.resultMode = 2;
                  }
                  break;
               }

               // Each confirm appends the highlighted code; once as many codes as required are
               // collected, the action is sent.
               if (event.hasKeyMask(2304)) {
                  byte code = this.targetGrid[this.selectRow][this.selectCol];
                  this.selectedIds.addElement(new Integer(code));
                  if (this.selectCount == this.selectedIds.size()) {
                     this.finishBattle();
                  }
                  break;
               }

               // Back restores the menu handler, clears the HUD handlers and highlights, rebuilds
               // the previous screen and discards any picks made so far.
               if (event.hasKeyMask(4096)) {
                  Widget panel = this.skillPanel;
                  BattleScreen audio = BattleScreen.getInstance();
                  if (panel.eventHandlers == null) {
                     panel.eventHandlers = new Vector();
                  }

                  panel.eventHandlers.addElement(audio);
                  Widget hud = GameUi.getInstance().getMenuCanvas();
                  if (hud.eventHandlers != null) {
                     hud.eventHandlers.removeAllElements();
                  }

                  BattleScreen.getInstance().clearHitFlags();
                  this.state = this.prevState;
                  this.advanceState();
                  this.selectedIds = null;
                  this.selectCount = 0;
               }
            }
            break;
         default:
            break;
         }
      }

   }

   /**
    * Stores this turn's data; it must be set before the intro or any menu reads it.
    */
   public final void setBattleData(MapData2 data) {
      this.battleData = data;
   }

   /**
    * Starts the turn at state 0: the intro countdown and the round banner. setBattleData must
    * come first.
    */
   public final void resetCooldownState() {
      this.state = 0;
      this.advanceState();
   }

   /**
    * Ends the turn: switches BattleScreen to its next phase, sends one action description and
    * hides every panel. Exceptions are printed and not rethrown, so the caller always continues.
    */
   private void finishBattle() {
      BattleScreen.getInstance().subPhase = 2;
      BattleScreen.getInstance().showPromptQuiet(BattleScreen.MODE_ESCAPE, false);
      BattleScreen.getInstance().setPhase((byte)2);

      try {
         BattleActionDescBuilder builder = BattleActionDesc.newBuilder();
         // The request count is sent as the battle id and the leader's code as the acting
         // position.
         builder.battleId = PacketDispatcher.requestCount;
         builder.battleIdSet = true;
         builder.descPosition = BattleScreen.getInstance().leaderCode;
         builder.descPositionSet = true;
         builder.descActionType = this.resultType;
         builder.descActionTypeSet = true;
         if (this.resultType == 1) {
            builder.skillId = this.skillId;
            builder.skillIdSet = true;
         } else if (this.resultType == 2) {
            builder.itemKey = this.selectedName;
            builder.itemKeySet = true;
         }

         // Of the action types set in this class, only 1, 2 and 8 can carry targets, and only when
         // some were collected.
         if (this.resultType != 4 && this.resultType != 6 && this.resultType != 3 && this.resultType != 0 && this.resultType != 7 && this.selectedIds != null && this.selectedIds.size() > 0) {
            Vector targets = this.selectedIds;
            if (!builder.targetPositionSet) {
               builder.targetPositionSet = true;
            }

            builder.targetPosition = targets;
         }

         // Drawing stops here, so the countdown disappears once the action is sent.
         this.drawEnabled = false;
         BattleActionDesc desc = new BattleActionDesc(builder);
         // The dispatcher is created if absent before the payload is sent.
         if (Services.packetDispatcher == null) {
            Services.packetDispatcher = new PacketDispatcher();
         }

         PacketDispatcher.sendPayload(desc);
         if (this.skillPanel != null) {
            this.skillPanel.setEnabled(false);
         }

         if (this.itemPanel != null) {
            this.itemPanel.setEnabled(false);
         }

         if (this.autoPanel != null) {
            this.autoPanel.setEnabled(false);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Draws the remaining countdown in whole seconds, centred at the top, while drawEnabled is set.
    */
   public final void render(Painter painter) {
      if (this.drawEnabled) {
         int width = GameScreen2.screenWidth;
         int height = GameScreen2.screenHeight;
         painter.graphics.setClip(painter.originX + 0, painter.originY + 0, width, height);
         // Seconds round up by one: timer 20000 shows 21, 14500 shows 15, and 0 shows 1.
         int seconds = this.timer / 1000 + 1;
         // Each digit is 29 pixels wide, so two digits take 58 pixels and are centred from
         // (screenWidth - 58) / 2.
         int digitsWidth = GameUi.digitCount(seconds) * 29;
         int left = (GameScreen2.screenWidth - digitsWidth) / 2;
         NumberInputDialog.drawInt(painter, this.titleImage, seconds, left, 27, 0, 29, 29, 20);
      }

   }

   /**
    * Handles the item popup: index 0 uses the selected item on the acting unit, 1 opens its
    * details, and 2 only closes the popup.
    */
   @Override
   public final void onAction(Window window, int index, String label) {
      Item item = ItemSelectDialog.getSelectedSlot().getItem();
      switch(index) {
      case 0:
         window.setEnabled(false);
         // While the item cooldown is above 0, a text panel is shown and nothing is sent.
         if (this.battleData.secondCount > 0 && this.battleData.secondValues[0] > 0) {
            DialogFactory.createTextPanel("\u9053\u5177\u8fd8\u672a\u51b7\u5374\u5b8c\u6bd5", null);
            break;
         }

         this.selectedName = item.getName();
         this.resultType = 2;
         this.selectedIds = new Vector();
         // Items always target the acting unit, so its code is the only target.
         this.selectedIds.addElement(new Integer(BattleScreen.getInstance().getCurrentUnit().side));
         this.finishBattle();
         BattleScreen.getInstance();
         ItemSelectDialog.close();
         break;
      case 1:
         // After the details open, control falls through to case 2 so the popup is also closed.
         GameUi2.openItemDetail(item.getTooltip(), BattleScreen.getInstance());
      case 2:
         window.setEnabled(false);
         break;
      default:
         break;
      }
   }
}
