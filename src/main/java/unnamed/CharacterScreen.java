/*
 * Builds and drives a full-screen character view with two tabs: an equipment grid with a portrait
 * and stat labels, and a pet-skill page drawn by PetSkillScreen. load turns an EquipMessage into
 * the PlayerSlotData that setState reads, and setCharInfo supplies the PlayerInfo2, so both must
 * be called before open. open assembles the window and enters state 0. The window, panel, grid and
 * labels live in static fields that close and isActive also use, while the single instance from
 * getInstance holds the character data. handleInput routes each event by the current state: it
 * switches tabs, moves grid focus, opens item details or closes the screen.
 */
package unnamed;

import java.util.Vector;

public final class CharacterScreen {
    /**
     * Created on the first open and reused afterwards; close empties and disables it but keeps the
     * object.
     */
    private static Window mapScreen;
    /**
     * Content area below the toolbar; setState clears it before building either tab.
     */
    private static ScrollPanel2 panel;
    /**
     * Created lazily in setState and set back to null by close, so the first open after a close
     * builds a new grid.
     */
    private static CellBoard gridList;
    /**
     * Rebuilt on every open; selection 0 is the equipment tab and selection 1 is the pet-skill
     * tab.
     */
    private static ScrollPanel4 toolbar;
    /**
     * 0 while the equipment tab is shown and 1 while the pet-skill tab is shown; handleInput
     * branches on it.
     */
    private static byte state;
    private static TextPage portrait;
    /**
     * True between open and close; read through isActive.
     */
    private static boolean active;
    private static CharacterScreen instance;
    /**
     * Each buildLabels call creates new images and labels, so these arrays hold only the latest
     * ones.
     */
    private static ImageItem[] buttons = new ImageItem[8];
    private static Label[] labels = new Label[8];
    private PlayerSlotData charData;
    private PlayerInfo2 charInfo;
    private InputHandler2 listener;
    /**
     * Grid index that had focus after the last grid move or tap. A second tap on that same cell
     * becomes a confirm event; the value is stored through a byte cast.
     */
    private int lastIndex;
    /**
     * Category remembered when an item detail is opened, so the detail branch of handleInput can
     * reopen the detail with GameData's item for that category; it is reset to 0 afterwards.
     */
    private int selectedSlot;

    /**
     * Switches the tab and rebuilds the panel from scratch. State 0 reads charData and charInfo,
     * so load and setCharInfo must already have run. Any value other than 0 or 1 leaves the panel
     * empty.
     */
    private void setState(byte newState) {
        state = newState;
        panel.removeAllChildren();
        switch (state) {
            case 0:
                Widget background = GameUi2.createPanelAt(5, 153, GameScreen2.screenWidth - 10, 128, 6832695);
                panel.addChild(background);
                PlayerInfo2 info = this.charInfo;
                PlayerSlotData data = this.charData;
                // The animation state is the value that load derived from grade and quality
                // through GameData.computeState.
                int animationState = data.mp;
                Animation animation = new Animation(animationState);
                portrait = new TextPage(animation);
                // The portrait takes charInfo's colorCodes after the display flag that load stored
                // in hp has been applied.
                info.setColorFromCode(data.hp);
                portrait.data = info.colorCodes;
                portrait.setBounds(82, 60, 56, 68);
                panel.addChild(portrait);
                // The grid survives tab switches and is rebuilt only after close nulls it; its old
                // children are cleared below.
                if (gridList == null) {
                    gridList = new CellBoard(12, 1, 12, 20, 20);
                }

                gridList.removeAllChildren();
                ItemSlot[] slots = new ItemSlot[EquipmentScreen.slotIndices.length];

                for (int i = 0; i < slots.length; ++i) {
                    // Keys use the same "0-<slot>" form that load parses; for example, slot 3 gets
                    // the key 0-3.
                    StringBuffer key = (new StringBuffer()).append(0).append('-').append(i);
                    slots[i] = new ItemSlot(key.toString());
                    slots[i].setX(EquipmentScreen.slotPositions[i][0]);
                    slots[i].setY(EquipmentScreen.slotPositions[i][1]);
                    Widget widthCell = slots[i];
                    // Each cell is forced to 20 by 20, and setBounds is called only for a side
                    // that differs.
                    if (widthCell.width != 20) {
                        widthCell.setBounds(widthCell.x, widthCell.y, 20, widthCell.height);
                    }

                    Widget heightCell = slots[i];
                    if (heightCell.height != 20) {
                        heightCell.setBounds(heightCell.x, heightCell.y, heightCell.width, 20);
                    }

                    slots[i].setTipText(EquipmentScreen.slotNames[i]);
                    slots[i].setTextColor(11184810);
                }

                // Copies the worn items by slot. The fixed bound of 12 needs at least 12 entries
                // in both the slot array and data.slots.
                for (int i = 0; i < 12; ++i) {
                    Item item = data.slots[i];
                    if (item != null) {
                        slots[i].setItem(item);
                    }
                }

                for (int i = 0; i < slots.length; ++i) {
                    gridList.addChild(slots[i]);
                    slots[i].initListeners();
                    // The first cell starts flagged as the visible selection.
                    if (i == 0) {
                        slots[i].setFlagged(true);
                    }
                }

                gridList.setBounds(62, 33, 100, 115);
                panel.addChild(gridList);
                buildLabels(info, this.charData);
                break;
            // The pet-skill tab is drawn by PetSkillScreen into the same panel.
            case 1:
                PetSkillScreen.getInstance().show(mapScreen, panel);
        }

    }

    /**
     * Removes the window content and detaches every event handler that open added. gridList is
     * nulled so the next setState builds a fresh grid. active is cleared even if the screen was
     * never opened.
     */
    public static void close() {
        if (mapScreen != null) {
            mapScreen.removeAllChildren();
            Widget screen = mapScreen;
            if (screen.eventHandlers != null) {
                screen.eventHandlers.removeAllElements();
            }

            mapScreen.setEnabled(false);
            gridList.removeAllChildren();
            gridList = null;
        }

        active = false;
    }

    /**
     * Adds eight fixed image captions and eight text labels to the panel. Labels 0 to 2 form a
     * left column at y 164, 186 and 208 and show the name, a gender string chosen by index 0
     * versus any other index, and the sect name. Labels 3 and 4 sit lower, at y 231 and 253.
     * Labels 5 to 7 form a right column at x 146.
     */
    private static void buildLabels(PlayerInfo2 info, PlayerSlotData data) {
        ImageSource labelImages = ImageCache.getImage((String) null, "zi12");
        ImageSource iconImages = ImageCache.getImage((String) null, "zi11");
        buttons[0] = new ImageItem(labelImages, 0, 0, 25, 14);
        buttons[0].setBounds(8, 165, 25, 14);
        buttons[1] = new ImageItem(labelImages, 0, 14, 25, 14);
        buttons[1].setBounds(8, 187, 25, 14);
        buttons[2] = new ImageItem(labelImages, 0, 98, 25, 14);
        buttons[2].setBounds(8, 209, 25, 14);
        buttons[3] = new ImageItem(labelImages, 0, 84, 25, 14);
        buttons[3].setBounds(8, 232, 25, 14);
        buttons[4] = new ImageItem(labelImages, 0, 42, 25, 14);
        buttons[4].setBounds(8, 255, 25, 14);
        buttons[5] = new ImageItem(labelImages, 0, 56, 25, 14);
        buttons[5].setBounds(115, 165, 27, 14);
        buttons[6] = new ImageItem(iconImages, 0, 15, 18, 11);
        buttons[6].setBounds(120, 190, 27, 14);
        buttons[7] = new ImageItem(labelImages, 0, 364, 25, 14);
        buttons[7].setBounds(115, 211, 27, 14);

        int i;
        for (i = 0; i < buttons.length; ++i) {
            panel.addChild(buttons[i]);
        }

        // Only these first three labels are set to always highlight.
        for (i = 0; i < 3; ++i) {
            labels[i] = new Label("");
            labels[i].setBounds(39, i * 22 + 164, 75, 18);
            labels[i].setAlwaysHighlight(true);
            labels[i].setForegroundColor(16777215);
            labels[i].textVisible = true;
            panel.addChild(labels[i]);
        }

        labels[0].setText(info.getName());
        labels[1].setText((info.getGenderIndex() == 0 ? "\u7537" : "\u5973"));
        // getSectIndex must return a valid index into MainGameScreen.sectNames.
        labels[2].setText(MainGameScreen.sectNames[info.getSectIndex()]);

        for (i = 3; i < 5; ++i) {
            labels[i] = new Label("");
            labels[i].setBounds(39, (i - 3) * 22 + 231, 89, 18);
            labels[i].setForegroundColor(16777215);
            labels[i].textVisible = true;
            panel.addChild(labels[i]);
        }

        // data.kind holds the knight index copied by load and is used as an index into
        // RealmRow.realmNames.
        labels[3].setText(RealmRow.realmNames[data.kind]);
        // A null or empty title falls back to a fixed placeholder string.
        if (info.getTitleName() != null && info.getTitleName().length() != 0) {
            labels[4].setText(info.getTitleName());
        } else {
            labels[4].setText("\u65e0");
        }

        for (i = 5; i < 8; ++i) {
            labels[i] = new Label("");
            labels[i].setBounds(146, (i - 5) * 22 + 164, 86, 18);
            labels[i].setForegroundColor(16777215);
            labels[i].textVisible = true;
            panel.addChild(labels[i]);
        }

        // The int cast makes the id print as a decimal number.
        labels[5].setText("" + (int) info.getIconId());
        // data.level and data.exp hold the message's vip and prestige values, as copied by load.
        labels[6].setText(data.level + "\u7ea7");
        labels[7].setText("" + data.exp);
    }

    /**
     * Lazily creates the single instance that open, load and handleInput work on.
     */
    public static CharacterScreen getInstance() {
        if (instance == null) {
            instance = new CharacterScreen();
        }

        return instance;
    }

    /**
     * Builds the PlayerSlotData that setState displays. The equipment keys and the equipment list
     * are read as parallel vectors by index. A key starting with '0' places its item at the slot
     * number after the two-character prefix, so "0-11" goes to slot 11, but only when the item's
     * uid is 0 or more. All other entries are parsed and then dropped. No exception from parsing
     * is caught here.
     */
    public final void load(EquipMessage message) {
        PlayerSlotData data = new PlayerSlotData();
        data.grade = (byte) message.getProf();
        data.quality = (byte) message.getSexy();
        data.hp = message.getDisplayFlag();
        // mp does not come from the message: it is derived from grade and quality and later used
        // as the portrait's animation state.
        data.mp = GameData.computeState(data.grade, data.quality);
        data.kind = (byte) message.getKnightIndex();
        data.level = (byte) message.getVip();
        data.exp = message.getPrestige();
        // The size check means a null or empty key vector leaves every slot empty.
        if (message.getEquipKeys() != null && message.getEquipKeys().size() > 0) {
            int count = message.getEquipKeys().size();

            for (int i = 0; i < count; ++i) {
                String key = (String) message.getEquipKeys().elementAt(i);
                Item item = Item.parse(((ByteString) message.getEquipList().elementAt(i)).toByteArray());
                item.setName(key);
                // keys of worn equipment look like "0-<slot>"
                if (key.charAt(0) == '0') {
                    int slot = Integer.parseInt(key.substring(2));
                    if (item.getUid() > -1L) {
                        data.slots[slot] = item;
                    }
                }
            }
        }

        this.charData = data;
    }

    public final void setCharInfo(PlayerInfo2 info) {
        this.charInfo = info;
    }

    /**
     * Shows the screen with handler as the window's event handler and starts on the equipment tab.
     * It disables the overlay canvas; the exit paths in handleInput re-enable it.
     */
    public final void open(InputHandler2 handler) {
        GameUi.getInstance().getOverlayCanvas().setEnabled(false);
        this.listener = handler;
        if (mapScreen == null) {
            mapScreen = new Window();
            mapScreen.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        }

        mapScreen.removeAllChildren();
        Widget screen = mapScreen;
        if (screen.eventHandlers == null) {
            screen.eventHandlers = new Vector();
        }

        // Handlers are appended, so each open adds one; close removes all of them.
        screen.eventHandlers.addElement(handler);
        mapScreen.setEnabled(true);
        active = true;
        if (panel == null) {
            panel = new ScrollPanel2();
            panel.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        }

        // The second argument centres a 180-pixel span. On a 240-pixel screen it is (240 - 180) >>
        // 1 = 30, because subtraction binds tighter than the shift.
        toolbar = new ScrollPanel4(2, GameScreen2.screenWidth - 180 >> 1, 75, 4, 10, 4, 240, 15);
        toolbar.setBounds(0, 0, GameScreen2.screenWidth, 24);
        ImageSource tabImages = ImageCache.getImage((String) null, "zi10");
        toolbar.addItem(tabImages, 0, 0, 58, 17, 0, 18, 58, 17, 58, 17, 17);
        toolbar.addItem(tabImages, 298, 0, 29, 17, 298, 18, 29, 16, 40, 17, 17);
        toolbar.setKeyHandler(GameUi2.getDefaultRenderer());
        // Selecting tab 0 and making the toolbar the popup puts the initial focus on the tab bar.
        // Several branches of handleInput test this through getPopup.
        toolbar.select(0);
        mapScreen.addChild(toolbar);
        mapScreen.setPopup(toolbar);
        mapScreen.addChild(GameUi2.createUiBackPanel());
        mapScreen.addChild(GameUi2.createMainPanelB());
        mapScreen.addChild(GameUi2.createAltPanelB());
        // The panel is reused across opens, so its old content is cleared before setState rebuilds
        // it.
        panel.removeAllChildren();
        mapScreen.addChild(panel);
        this.setState((byte) 0);
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Routes one event and consumes it where it is handled. Toolbar hits are checked first in
     * either state. In state 0 an open item detail takes every event; after that come hits on the
     * two side panels, then the grid, and finally the key masks. In state 1, events that do not
     * hit the side panels go to PetSkillScreen.
     */
    public final void handleInput(Widget source, KeyEvent2 event) {
        if (event.hitsType10(toolbar)) {
            toolbar.onPointer(event);
            int selected = toolbar.selected;
            // Moving to tab 1 from state 0 has PetSkillScreen send its command for this character
            // before the page is shown. Moving back to tab 0 only rebuilds state 0.
            if (selected == 1) {
                if (state == 0) {
                    toolbar.select(1);
                    PetSkillScreen.getInstance().sendPetCommand(this.charInfo.getId(), this.charInfo.getName());
                    this.setState((byte) 1);
                }
            } else if (selected == 0 && state == 1) {
                toolbar.select(0);
                this.setState((byte) 0);
            }

            event.consume();
        } else if (state == 0) {
            if (GameUi2.detailOpen) {
                // A result of 1 swaps the current detail for the tooltip of GameData's slot item
                // at the category that the 2304 branch remembered.
                int result = GameUi2.handleInput(event);
                if (result == 1) {
                    GameUi2.closeItemDetail();
                    if (GameData.instance == null) {
                        GameData.instance = new GameData();
                    }

                    GameData gameData = GameData.instance;
                    int slot = this.selectedSlot;
                    GameUi2.openItemDetail(gameData.slotItems[slot].getTooltip(), this.listener);
                    this.selectedSlot = 0;
                }

                event.consume();
            } else if (GameUi2.mainPanel != null && event.hitsType10(GameUi2.mainPanel)) {
                // Side-panel hits are turned into queued raw key codes 2048 and 4096; 4096 is the
                // same mask that the exit branch below tests.
                KeyEvent2.enqueueRaw((byte) 0, 2048);
                event.consume();
            } else if (GameUi2.altPanel != null && event.hitsType10(GameUi2.altPanel)) {
                KeyEvent2.enqueueRaw((byte) 0, 4096);
                event.consume();
            } else if (event.hitsType10(gridList)) {
                // A grid hit gives the grid the popup. For an ItemSlot target, the flag moves from
                // the cursor cell to the tapped slot.
                mapScreen.setPopup(gridList);
                if (gridList.findTarget(event) instanceof ItemSlot) {
                    CellBoard board = gridList;
                    ((BoardCell) board.getChild(board.cursorY * board.columns + board.cursorX)).setFlagged(false);
                    ItemSlot slot = (ItemSlot) gridList.findTarget(event);
                    gridList.setSelected(slot);
                    slot.setFlagged(true);
                    // For example, a first tap on cell 5 stores 5, and a second tap on cell 5 then
                    // enqueues 256.
                    int focused = gridList.findFocusedIndex();
                    // a second tap on the same cell acts as a confirm key
                    if (this.lastIndex == focused) {
                        KeyEvent2.enqueueRaw((byte) 0, 256);
                    } else {
                        this.lastIndex = (byte) focused;
                    }
                }

                event.consume();
            } else if (event.hasKeyMask(4096)) {
                if (PetSkillScreen.hasInstance()) {
                    PetSkillScreen.destroyInstance();
                }

                close();
                this.charInfo.clearCallback();
                GameUi.getInstance().getOverlayCanvas().setEnabled(true);
            } else if (event.hasKeyMask(4)) {
                gridList.moveLeft();
                this.lastIndex = (byte) gridList.findFocusedIndex();
            } else if (event.hasKeyMask(32)) {
                // While the toolbar has focus, this mask opens the pet-skill tab, sending the pet
                // command only when no PetSkillScreen instance exists yet. Otherwise it moves the
                // grid cursor right.
                if (((Window) source).getPopup() == toolbar) {
                    if (PetSkillScreen.hasInstance()) {
                        this.setState((byte) 1);
                    } else {
                        toolbar.select(1);
                        PetSkillScreen.getInstance().sendPetCommand(this.charInfo.getId(), this.charInfo.getName());
                        this.setState((byte) 1);
                    }
                } else {
                    gridList.moveRight();
                    this.lastIndex = (byte) gridList.findFocusedIndex();
                }
            } else if (event.hasKeyMask(2)) {
                // Moves focus away from the cursor cell by a fixed index step for each group of
                // cells: 4 and 11 go back 4, 5 to 8 go back 2, and 9 and 10 go back 8, so 11 lands
                // on 7. Any other cell is unflagged and focus passes to the toolbar. Nothing
                // happens while the toolbar already has focus.
                if (((Window) source).getPopup() != toolbar) {
                    CellBoard board = gridList;
                    int index = board.cursorY * board.columns + board.cursorX;
                    if (index != 4 && index != 11) {
                        if (index != 6 && index != 7 && index != 8 && index != 5) {
                            if (index != 9 && index != 10) {
                                ((BoardCell) gridList.getChild(index)).setFlagged(false);
                                mapScreen.setPopup(toolbar);
                            } else {
                                ((BoardCell) gridList.getChild(index)).setFlagged(false);
                                BoardCell above = (BoardCell) gridList.getChild(index - 8);
                                gridList.setSelected(above);
                            }
                        } else {
                            ((BoardCell) gridList.getChild(index)).setFlagged(false);
                            BoardCell above = (BoardCell) gridList.getChild(index - 2);
                            gridList.setSelected(above);
                        }
                    } else {
                        ((BoardCell) gridList.getChild(index)).setFlagged(false);
                        BoardCell above = (BoardCell) gridList.getChild(index - 4);
                        gridList.setSelected(above);
                    }
                    this.lastIndex = (byte) gridList.findFocusedIndex();
                }
            } else if (event.hasKeyMask(64)) {
                // While the toolbar has focus, this mask returns focus to grid cell 0. Otherwise
                // it steps forward: 0 and 7 go ahead 4, 3 to 6 go ahead 2, and 1 and 2 go ahead 8,
                // so 2 lands on 10. Cells 8 to 11 stay where they are.
                if (((Window) source).getPopup() == toolbar) {
                    BoardCell first = (BoardCell) gridList.getChild(0);
                    gridList.setSelected(first);
                } else {
                    CellBoard board = gridList;
                    int index = board.cursorY * board.columns + board.cursorX;
                    if (index != 0 && index != 7) {
                        if (index != 3 && index != 4 && index != 5 && index != 6) {
                            if (index == 1 || index == 2) {
                                ((BoardCell) gridList.getChild(index)).setFlagged(false);
                                CellBoard grid = gridList;
                                BoardCell below = (BoardCell) grid.getChild(index + 8);
                                gridList.setSelected(below);
                            }
                        } else {
                            ((BoardCell) gridList.getChild(index)).setFlagged(false);
                            CellBoard grid = gridList;
                            BoardCell below = (BoardCell) grid.getChild(index + 2);
                            gridList.setSelected(below);
                        }
                    } else {
                        ((BoardCell) gridList.getChild(index)).setFlagged(false);
                        CellBoard grid = gridList;
                        BoardCell below = (BoardCell) grid.getChild(index + 4);
                        gridList.setSelected(below);
                    }
                }
                this.lastIndex = (byte) gridList.findFocusedIndex();
            } else if (event.hasKeyMask(2304)) {
                // Opens the tooltip of the item under the grid cursor, but only while the grid or
                // a slot holds the popup and that slot is not empty.
                Widget popup = ((Window) source).getPopup();
                if (popup == gridList || popup instanceof ItemSlot) {
                    CellBoard board = gridList;
                    Item item = ((ItemSlot) (BoardCell) board.getChild(board.cursorY * board.columns + board.cursorX)).getItem();
                    if (item != null) {
                        GameUi2.openItemDetail(item.getTooltip(), this.listener);
                        // For main types below 18, if GameData holds an item for the same
                        // category, that category is kept in selectedSlot and tab 7 is selected.
                        // The detail branch above then uses it to reopen the detail with that
                        // item.
                        if (item.getMainType() < 18) {
                            if (GameData.instance == null) {
                                GameData.instance = new GameData();
                            }

                            GameData gameData = GameData.instance;
                            int category = item.getCategory();
                            if (gameData.slotItems[category] != null) {
                                this.selectedSlot = item.getCategory();
                                GameUi2.setSelectedTab((byte) 7);
                            }
                        }
                    }
                }
            }
        } else if (state == 1) {
            // State 1 handles the side panels the same way as state 0; everything else goes to
            // PetSkillScreen.handleKey. A result of 4 returns to state 0 only while the toolbar
            // has focus, and 4096 exits the same way as in state 0.
            if (GameUi2.mainPanel != null && event.hitsType10(GameUi2.mainPanel)) {
                KeyEvent2.enqueueRaw((byte) 0, 2048);
                event.consume();
            } else if (GameUi2.altPanel != null && event.hitsType10(GameUi2.altPanel)) {
                KeyEvent2.enqueueRaw((byte) 0, 4096);
                event.consume();
            } else {
                int result = PetSkillScreen.getInstance().handleKey(event);
                if (result == 4) {
                    if (((Window) source).getPopup() == toolbar) {
                        this.setState((byte) 0);
                    }
                } else if (result == 4096) {
                    if (PetSkillScreen.hasInstance()) {
                        PetSkillScreen.destroyInstance();
                    }

                    close();
                    this.charInfo.clearCallback();
                    GameUi.getInstance().getOverlayCanvas().setEnabled(true);
                }
            }
        }

    }
}
