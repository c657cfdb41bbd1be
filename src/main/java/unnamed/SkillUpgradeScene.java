/*
 * Runs a three-phase overlay screen: phase 0 lists realm rows from the server, phase 1 shows a
 * tree of skill slots with their entries, and phase 2 shows one upgrade challenge. onEnter builds
 * the overlay, registers the scene as an event handler and as the account service's room handler,
 * then calls requestRoomEnter. Server replies reach onValueChanged by message type, which fills
 * the grid, parses the deck and enters phase 1, or builds a ProfileInfo and enters phase 2.
 * handleInput dispatches on state, and input either moves selection and focus, re-enqueues raw key
 * codes, or sends requests. setPhase rebuilds root's children for each phase, and draw paints what
 * the widgets do not.
 */
package unnamed;

import java.util.Vector;

public final class SkillUpgradeScene extends AbstractState implements
         ItemEventListener, InputHandler2, Drawable {
    public SkillUpgradeScene() {
    }

    /**
     * Must run before any input or reply reaches the scene, because it creates root and
     * actionButton, which every later method dereferences.
     */
    @Override
    public final void onEnter() {
        // root is created once and reused on later entries; clearing its children below stops
        // widgets from an earlier visit from stacking up.
        if (this.root == null) {
            this.root = new ScrollPanel2();
            this.root.setBounds(0, 0, GameScreen2.screenWidth,
                    GameScreen2.screenHeight);
        }

        this.root.removeAllChildren();

        // Closes whatever overlay was open before this scene adds its own widgets to it.
        GameUi.getInstance().closeOverlay();

        // The tab strip is built only once, with two items cut from the same image at x 0 and x
        // 30. Item 0 is the realm list (phase 0) and item 1 is the skill tree (phase 1); select(0)
        // starts on the list.
        if (this.actionButton == null) {
            ImageSource tabImage = ImageCache.getImage(null, "zi29");

            this.actionButton = new ScrollPanel4(2, 76, 61, 4, 76, 4, 122, 17);

            this.actionButton.setBounds(0, 0, GameScreen2.screenWidth, 24);
            this.actionButton.addItem(tabImage, 0, 0, 29, 17, 0, 18, 29, 17, 29, 17,
                    17);
            this.actionButton.addItem(tabImage, 30, 0, 29, 17, 30, 18, 29, 17, 29, 17,
                    17);
            this.actionButton.setKeyHandler(GameUi2.getDefaultRenderer());
            this.actionButton.select(0);
        }

        // Giving the tabs the popup makes them hold focus, so the first key events are routed to
        // the tab branches in handleInput.
        GameUi.getInstance().addToOverlay(this.actionButton);
        GameUi.getInstance().getOverlayCanvas().setPopup(this.actionButton);
        GameUi.getInstance().addToOverlay(GameUi2.getUiBackPanel());

        // Non-selectable background frame, inset 5 px on each side, from y 29 with height 261, so
        // focus moves never land on it.
        Widget frame = new Widget();

        frame.setBounds(5, 29, GameScreen2.screenWidth - 10, 261);
        frame.setBackgroundColor(6832695);
        frame.setSelectable(false);
        GameUi.getInstance().addToOverlay(frame);
        GameUi.getInstance().addToOverlay(GameUi2.createMainPanel());
        GameUi.getInstance().addToOverlay(GameUi2.createAltPanel());
        GameUi.getInstance().getOverlayCanvas().setEnabled(true);

        Widget overlay = GameUi.getInstance().getOverlayCanvas();

        // The handler vector is created on demand. Registering here is what lets handleInput
        // receive overlay input, and exit removes this registration again.
        if (overlay.eventHandlers == null) {
            overlay.eventHandlers = new Vector<>();
        }

        overlay.eventHandlers.addElement(this);
        GameUi.getInstance().addToOverlay(this.root);

        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }

        // The content screen is emptied and its content set to this scene, which is itself
        // Drawable, and the scene is added to its handler list as well.
        ContentScreen.instance.clearContent();

        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }

        ContentScreen.instance.content = this;

        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }

        Widget content = ContentScreen.instance;

        if (content.eventHandlers == null) {
            content.eventHandlers = new Vector<>();
        }

        content.eventHandlers.addElement(this);
        // Starts in phase 0 with the grid empty until the 12625 reply fills it in onValueChanged.
        this.setPhase(((byte) 0));

        if (GameHub.rrInstance == null) {
            GameHub.rrInstance = new AccountService();
        }

        // The scene is registered as the room handler before the enter request goes out, so it is
        // in place when the reply is handled.
        GameHub.rrInstance.setRoomHandler(this);

        if (GameHub.rrInstance == null) {
            GameHub.rrInstance = new AccountService();
        }

        AccountService.requestRoomEnter();
        // Opens the progress display; each reply case in onValueChanged except 12631 closes it
        // with GameUi.hideProgress.
        GameUi.getProgressMenu();
    }

    @Override
    public final void onAction(Window widget, int ordinal, String name) {
    }

    /**
     * Drops the grid reference, so the next setPhase(0) builds a fresh SelectableList in place of
     * the old one.
     */
    @Override
    public final void onTick() {
        this.itemGrid = null;
    }

    @Override
    public final void onExit() {
    }

    /**
     * Stores the phase and clears root before adding that phase's widgets, so no widget from the
     * previous phase stays attached. Phase 1 reads deck, so it may only be entered after the 12627
     * reply has set it.
     */
    private void setPhase(byte phase) {
        this.state = phase;
        this.root.removeAllChildren();

        switch (this.state) {
        // Phase 0 reuses the existing grid if there is one, so rows loaded earlier stay in it.
        case 0: {
            if (this.itemGrid == null) {
                this.itemGrid = new SelectableList();
            }

            this.root.addChild(this.itemGrid);

            break;
        }
        case 1: {
            ScrollPanel2 parent = this.root;

            if (ContentScreen.instance == null) {
                ContentScreen.instance = new ContentScreen();
            }

            parent.addChild(ContentScreen.instance);

            SkillSlot[] slots = this.deck.getItems();

            this.skillList = new TreeMenu(slots.length,
                    GameScreen2.fontHeight + 4);

            // Fits as many whole rows as 119 px allows. For example, with fontHeight 16 a row is
            // 20 px, so visibleRows is 119/20 = 5, listHeight is 100 and listY is 16 + 30 = 46.
            int visibleRows = 119 / (GameScreen2.fontHeight + 4);
            int listY = GameScreen2.fontHeight + 28 + 2;
            int listHeight = visibleRows * (GameScreen2.fontHeight + 4);

            this.skillList.setBounds(15, listY, GameScreen2.screenWidth - 50, listHeight);

            int slotIndex = 0;

            while (slotIndex < slots.length) {
                // Each slot's label is taken from realmNames at its skillLevel, so a level outside
                // that array throws here.
                slots[slotIndex].setText(RealmRow.realmNames[slots[slotIndex].skillLevel]);

                int rowHeight = GameScreen2.fontHeight + 4;

                // Sets the height to one row and leaves x, y and width as they are; setBounds is
                // only called when the height actually differs.
                if (slots[slotIndex].height != rowHeight) {
                    slots[slotIndex].setBounds(slots[slotIndex].x, slots[slotIndex].y,
                            slots[slotIndex].width, rowHeight);
                }

                slots[slotIndex].setHighlighted(false);
                // Each slot is detached from any earlier parent and has its highlight and flag
                // cleared before being appended at position count. This keeps items in the same
                // order as slots.
                slots[slotIndex].detachParent(((ScrollPanel2) null));
                slots[slotIndex].setFlagged(false);
                this.skillList.items[this.skillList.count] = slots[slotIndex];
                this.skillList.count++;
                ++slotIndex;
            }

            slotIndex = 0;

            while (slotIndex < slots.length) {
                // Second pass: for each slot, its entries are looked up by the slot's skillLevel
                // and added to the child vector with the same index. A null result leaves that
                // group empty.
                SkillEntry[] entries = this.deck.findEventsByType(slots[slotIndex].skillLevel);

                if (entries != null) {
                    int entryIndex = 0;

                    while (entryIndex < entries.length) {
                        int rowHeight = GameScreen2.fontHeight + 4;

                        if (entries[entryIndex].height != rowHeight) {
                            entries[entryIndex].setBounds(entries[entryIndex].x,
                                    entries[entryIndex].y, entries[entryIndex].width,
                                    rowHeight);
                        }

                        entries[entryIndex].detachParent(((ScrollPanel2) null));
                        entries[entryIndex].setFlagged(false);
                        entries[entryIndex].setForegroundColor(4915180);
                        entries[entryIndex].setColor(16777215);
                        this.skillList.children3[slotIndex].addElement(entries[entryIndex]);
                        // Counts one per entry added, so each hasBadge value ends up equal to the
                        // number of children in that group.
                        this.skillList.hasBadge[slotIndex]++;
                        ++entryIndex;
                    }
                }

                ++slotIndex;
            }

            this.skillList
                    .setKeyHandler(GameUi2.createEmptyButton(4663331, 4663331));
            this.skillList
                    .setPointerHandler(GameUi2.createEmptyButton(2838666, 2838666));
            this.root.addChild(this.skillList);
            // root was just cleared, so detailText is dropped; refreshDetail then creates it again
            // and adds it to the new root. Without this, the old cell would be updated but never
            // shown.
            this.detailText = null;

            break;
        }
        // Phase 2 adds only the content screen; all challenge details are painted by draw.
        case 2: {
            ScrollPanel2 parent = this.root;

            if (ContentScreen.instance == null) {
                ContentScreen.instance = new ContentScreen();
            }

            parent.addChild(ContentScreen.instance);

            break;
        }
        }
    }

    @Override
    public final void handleInput(Widget widget, KeyEvent2 event) {
        // While a menu is showing, every event is consumed and nothing else happens.
        if (GameUi.menuShowing) {
            event.consume();
        } else if ((GameUi2.mainPanel != null) &&
                    (event.hitsType10(GameUi2.mainPanel))) {
            KeyEvent2.enqueueRaw(((byte) 0), 2048);
        } else if ((GameUi2.altPanel != null) &&
                    (event.hitsType10(GameUi2.altPanel))) {
            KeyEvent2.enqueueRaw(((byte) 0), 4096);
        } else {
            Widget focused;
            Window panel;
            switch (this.state) {
            case 0: {
                if ((event.hitsType10(this.itemGrid)) ||
                        (event.hitsType12(this.itemGrid)) ||
                        (event.hitsType11(this.itemGrid))) {
                    // handleKey gives the index of the row hit, or a negative value when no row
                    // was hit.
                    int hitIndex = this.itemGrid.handleKey(event);

                    if (hitIndex >= 0) {
                        this.itemGrid.setSelected((BoardCell) this.itemGrid.getChild(hitIndex));
                        // The index is compared before it is updated. So for events other than
                        // type 11, the first tap on a row only selects it, and a second tap on the
                        // same row enqueues 256, another bit of the 2304 confirm mask.
                        if (event.getType() != 11) {
                            if (this.selectedIndex ==
                                    this.itemGrid.getChildren()) {
                                KeyEvent2.enqueueRaw(((byte) 0), 256);
                            }
                        }

                        this.selectedIndex = ((byte) this.itemGrid
                                .getChildren());
                    }
                } else if (event.hitsType10(this.actionButton)) {
                    GameUi.getInstance().getOverlayCanvas()
                            .setPopup(this.actionButton);
                    this.actionButton.onPointer(event);
                    if (this.actionButton.selected == 1) {
                        KeyEvent2.enqueueRaw(((byte) 0), 32);
                    }
                } else {
                    // The key masks are tested in a fixed order (2, 64, 32, 2304, 4096), and only
                    // the first one that matches is handled.
                    if (!event.hasKeyMask(2)) {
                        if (!event.hasKeyMask(64)) {
                            if (!event.hasKeyMask(32)) {
                                if (!event.hasKeyMask(2304)) {
                                    if (event.hasKeyMask(4096)) {
                                        this.exit();
                                    }
                                } else {
                                    // Confirm only acts when the grid or one of its RealmRows has
                                    // focus; otherwise break leaves the switch.
                                    panel = ((Window) widget);
                                    focused = panel.getPopup();
                                    if (!(((this.itemGrid != null) &&
                                            (focused == this.itemGrid)) ||
                                            (focused instanceof RealmRow))) {
                                        break;
                                    }

                                    int gridIndex = this.itemGrid.getChildren();
                                    RealmRow row = ((RealmRow) this.itemGrid
                                            .getChild(gridIndex));

                                    this.selectedSkill = row;
                                    // Only rows at a stage above 1 send a request. The request is
                                    // a KnightMessage whose only knight id is the row's realm
                                    // level, and case 12629 of onValueChanged is what builds the
                                    // challenge and enters phase 2.
                                    if (this.selectedSkill.getStage() > 1) {
                                        byte realmLevel = row.getRealmLevel();

                                        KnightMessageBuilder builder = KnightMessage
                                                .newBuilder();
                                        Vector ids = new Vector<>();

                                        ids.addElement(new Integer(realmLevel));

                                        // The presence flag is set together with the list, so the
                                        // builder reports the id list as present.
                                        if (!builder.hasKnightIds) {
                                            builder.hasKnightIds = true;
                                        }

                                        builder.knightIds = ids;

                                        KnightMessage request = new KnightMessage(
                                                builder);

                                        if (GameHub.rrInstance == null) {
                                            GameHub.rrInstance = new AccountService();
                                        }

                                        AccountService.sendRoomRequest(request);
                                        GameUi.getProgressMenu();
                                    }
                                }
                            } else if ((((Window) widget).getPopup()) ==
                                        this.actionButton) {
                                this.actionButton.select(1);
                                if (GameHub.rrInstance == null) {
                                    GameHub.rrInstance = new AccountService();
                                }

                                AccountService.requestRoomInfo();
                                GameUi.getProgressMenu();
                            }
                        } else {
                            // Mask 64 moves focus from the tabs down to row 0 of the grid. Inside
                            // the grid it moves to the next row and copies the new index into
                            // selectedIndex.
                            panel = ((Window) widget);
                            focused = panel.getPopup();
                            if (focused == this.actionButton) {
                                panel.setPopup(this.itemGrid);
                                this.selectedIndex = 0;
                                this.itemGrid.selectIndex(((byte) 0));
                            } else if (!(((this.itemGrid != null) &&
                                    (focused == this.itemGrid)) ||
                                    (focused instanceof RealmRow))) {
                                break;
                            } else {
                                this.itemGrid.selectNext();
                                this.selectedIndex = ((byte) this.itemGrid
                                        .getChildren());
                            }
                        }
                    } else {
                        // Mask 2 on row 0 moves focus up to tab 0. On any lower row it moves to
                        // the previous row instead.
                        panel = ((Window) widget);
                        focused = panel.getPopup();
                        if (!(((this.itemGrid != null) &&
                                (focused == this.itemGrid)) ||
                                (focused instanceof RealmRow))) {
                            break;
                        }

                        if (this.selectedIndex == 0) {
                            this.actionButton.select(0);
                            panel.setPopup(this.actionButton);
                        } else {
                            this.itemGrid.selectPrevious();
                            this.selectedIndex = ((byte) this.itemGrid
                                    .getChildren());
                        }
                    }
                }

                break;
            }
            case 1: {
                // Drag on the scroll track to the right of the list. The track's x is list.x +
                // list.width, its width is headerPiece.y, and it runs between the two end caps;
                // for example, a 100 px list with 10 px caps has an 80 px track. Events outside
                // the track reset lastTouchY to -1, which ends the drag.
                if (event.hitsType12At(widget, this.skillList.x +
                        this.skillList.width, this.skillList.y +
                        ScrollPanel3.topCap.height,
                        ScrollPanel3.headerPiece.y,
                        this.skillList.getHeight() -
                        (ScrollPanel3.topCap.height << 1))) {
                    ((Window) widget).setPopup(this.skillList);
                    this.skillList.onDrag(event);
                } else if (this.skillList != null) {
                    this.skillList.lastTouchY = -1;
                }

                // A tap on the bottom cap enqueues mask 64 (next row) and a tap on the top cap
                // enqueues mask 2 (previous row). Both are handled later by the key branches
                // below.
                if (event.hitsType10At(widget, this.skillList.x +
                        this.skillList.width, this.skillList.y +
                        this.skillList.getHeight() -
                        ScrollPanel3.topCap.height,
                        ScrollPanel3.headerPiece.y,
                        ScrollPanel3.topCap.height)) {
                    this.skillList.getRoot().setPopup(this.skillList);
                    KeyEvent2.enqueueRaw(((byte) 0), 64);
                } else if (event.hitsType10At(widget, this.skillList.x +
                        this.skillList.width,
                        this.skillList.y, ScrollPanel3.headerPiece.y,
                        ScrollPanel3.topCap.height)) {
                    this.skillList.getRoot().setPopup(this.skillList);
                    KeyEvent2.enqueueRaw(((byte) 0), 2);
                } else if (event.hitsType10(this.skillList)) {
                    ((Window) widget).setPopup(this.skillList);
                    this.skillList.onTouch(event);
                    this.refreshDetail();
                } else if (event.hitsType10(this.actionButton)) {
                    GameUi.getInstance().getOverlayCanvas()
                            .setPopup(this.actionButton);
                    this.actionButton.onPointer(event);
                    if (this.actionButton.selected == 0) {
                        KeyEvent2.enqueueRaw(((byte) 0), 4);
                    }
                } else if (event.hasKeyMask(2)) {
                    if ((((Window) widget).getPopup()) == this.skillList) {
                        // The array is built and only element 0, the group index, is read. On the
                        // first group's header row, moving up gives focus to the tabs; everywhere
                        // else it moves to the previous row and refreshes the detail.
                        if ((new byte[] { this.skillList.selectedIndex,
                                this.skillList.subIndex })[0] == 0) {
                            if (this.skillList.inGroup) {
                                GameUi.getInstance().getOverlayCanvas()
                                        .setPopup(this.actionButton);
                            } else {
                                this.skillList.selectPrev();
                                this.refreshDetail();
                            }
                        } else {
                            this.skillList.selectPrev();
                            this.refreshDetail();
                        }
                    }
                } else if (event.hasKeyMask(64)) {
                    focused = ((Window) widget).getPopup();
                    if (focused == this.skillList) {
                        this.skillList.selectNext();
                        this.refreshDetail();
                    } else if (focused == this.actionButton) {
                        GameUi.getInstance().getOverlayCanvas()
                                .setPopup(this.skillList);
                        // Focus coming down from the tabs lands on group 0 with sub index -1, the
                        // same pair the toggle below passes when it selects a group row.
                        this.skillList
                                .select(((byte) 0), ((byte) -1));
                        this.refreshDetail();
                    }
                } else if (event.hasKeyMask(4)) {
                    focused = ((Window) widget).getPopup();
                    if (focused == this.skillList) {
                        this.skillList.collapse();
                    } else if (focused == this.actionButton) {
                        this.actionButton.select(0);
                        this.setPhase(((byte) 0));
                    }
                } else if (event.hasKeyMask(32)) {
                    if ((((Window) widget).getPopup()) == this.skillList) {
                        this.skillList.tryExpand();
                    }
                } else {
                    if (event.hasKeyMask(2304)) {
                        if ((((Window) widget).getPopup()) == this.skillList) {
                            // Confirm only toggles when the selection is on a group row, then
                            // marks the list's area dirty so it is repainted with the new open or
                            // closed state.
                            if (this.skillList.inGroup) {
                                byte[] selection = { this.skillList.selectedIndex,
                                        this.skillList.subIndex };

                                // toggle the selected group open or closed
                                if (!this.skillList.expanded[selection[0]]) {
                                    this.skillList
                                            .select(selection[0], ((byte) -1));
                                    this.skillList
                                            .setExpanded(selection[0], true);
                                } else {
                                    this.skillList
                                            .select(selection[0], ((byte) -1));
                                    this.skillList
                                            .setExpanded(selection[0], false);
                                }

                                GameScreen2.addDirtyRect(this.skillList.x,
                                        this.skillList.y, this.skillList.width,
                                        this.skillList.height);
                            }
                        }
                    } else if (event.hasKeyMask(4096)) {
                        this.exit();
                    }
                }

                // Every event in phase 1 is consumed, including ones no branch above handled.
                event.consume();

                break;
            }
            // Relies on selectedSkill having been set by a phase 0 confirm. Confirm sends the
            // row's realm level through sendRoomLeave and returns to the grid; mask 4096 returns
            // without sending anything.
            case 2: {
                if (event.hasKeyMask(2304)) {
                    byte realmLevel = this.selectedSkill.getRealmLevel();
                    KnightMessageBuilder builder = KnightMessage.newBuilder();
                    Vector ids = new Vector<>();

                    ids.addElement(new Integer(realmLevel));

                    if (!builder.hasKnightIds) {
                        builder.hasKnightIds = true;
                    }

                    builder.knightIds = ids;

                    KnightMessage request = new KnightMessage(builder);

                    if (GameHub.rrInstance == null) {
                        GameHub.rrInstance = new AccountService();
                    }

                    AccountService.sendRoomLeave(request);
                    GameUi.getProgressMenu();
                    GameUi.getInstance().getOverlayCanvas()
                            .setPopup(this.itemGrid);
                    this.setPhase(((byte) 0));
                } else if (event.hasKeyMask(4096)) {
                    GameUi.getInstance().getOverlayCanvas()
                            .setPopup(this.itemGrid);
                    this.setPhase(((byte) 0));
                }
            }
            }
        }
    }

    @Override
    public final void onValueChanged(AbstractMessage message, short type) {
        switch (type) {
        // The grid is only rebuilt when the reply carries at least one knight id. Either way, the
        // progress display is closed afterwards.
        case 12625: {
            KnightMessage realmMessage = ((KnightMessage) message);

            if ((realmMessage.getKnightIds() != null) && (realmMessage.getKnightIds().size() > 0)) {
                RealmRow[] rows = RealmRow.fromRealmData(realmMessage);

                this.itemGrid.removeAllChildren();

                // firstOpen is the first row at a stage above 1, which is the first row a confirm
                // would act on. For example, with stages 1, 1, 3, 2 it becomes 2; if no row
                // qualifies, the last row is selected.
                int firstOpen = -1;
                int rowIndex = 0;

                while (rowIndex < rows.length) {
                    RealmRow row = rows[rowIndex];

                    // Each row is given a height of exactly one font line before it is added to
                    // the grid.
                    if (row.height != GameScreen2.fontHeight) {
                        row.setBounds(row.x, row.y, row.width, GameScreen2.fontHeight);
                    }

                    this.itemGrid.addChild(rows[rowIndex]);
                    if ((firstOpen == -1) && (rows[rowIndex].getStage() > 1)) {
                        firstOpen = rowIndex;
                    }

                    ++rowIndex;
                }

                this.itemGrid
                        .setBounds(7, 35, GameScreen2.screenWidth - 14, 250);
                // The grid is 250 px tall, so a scrollbar is only added when the rows do not fit.
                // For example, with fontHeight 16, 250/16 = 15 rows fit, so a 16th row brings in
                // the bar, which steps one font line at a time.
                if (250 / GameScreen2.fontHeight < rows.length) {
                    ScrollPanel3 scrollBar = new ScrollPanel3();

                    scrollBar.reset(0, 1, rows.length - 1);
                    scrollBar.setBounds(60, 70, 16, 106);
                    scrollBar.scrollRange = 1;
                    this.itemGrid.setVerticalScrollbar(scrollBar);
                    this.itemGrid.verticalStep = GameScreen2.fontHeight;
                    scrollBar.init(this.itemGrid, this.itemGrid.getHeight(),
                            rows.length, 25);
                }

                // selectedIndex is stored as a byte. The chosen row gets the grid's focus and is
                // flagged.
                this.selectedIndex = ((byte) ((firstOpen != -1) ? firstOpen : rows.length - 1));
                this.itemGrid.focusIndex(this.selectedIndex);
                rows[this.selectedIndex].setFlagged(true);

                // setPopup is called again with whichever of the grid or the tabs already held
                // focus, so focus is set anew after the grid's children were replaced.
                Widget focused = GameUi.getInstance().getOverlayCanvas()
                        .getPopup();

                if (focused == this.itemGrid) {
                    GameUi.getInstance().getOverlayCanvas()
                            .setPopup(this.itemGrid);
                } else if (focused == this.actionButton) {
                    GameUi.getInstance().getOverlayCanvas()
                            .setPopup(this.actionButton);
                }

                GameScreen2.addDirtyRect(0, 0, GameScreen2.screenWidth,
                        GameScreen2.screenHeight);
            }

            GameUi.hideProgress();

            break;
        }
        // The skill tree bytes are parsed into deck before setPhase(1), which reads deck while
        // building the tree menu.
        case 12627: {
            byte[] treeData = ((KnightMessage) message).getSkillTree()
                    .toByteArray();

            this.deck = GameDataSet.parse(treeData);
            this.setPhase(((byte) 1));
            GameUi.hideProgress();

            break;
        }
        // Builds the challenge shown in phase 2. isBattle decides whether draw lists target names
        // or a success percentage, and the percentage is read through a byte cast into kind.
        case 12629: {
            KnightMessage challengeMessage = ((KnightMessage) message);
            ProfileInfo info = new ProfileInfo();

            info.level = challengeMessage.getLuPrestige();
            info.visible = challengeMessage.isBattle();
            if (!info.visible) {
                info.kind = ((byte) challengeMessage.getSucRate());
            } else {
                info.names = new String[challengeMessage.getMonsterNames().size()];

                int nameIndex = 0;

                while (nameIndex < info.names.length) {
                    info.names[nameIndex] = ((String) challengeMessage.getMonsterNames().elementAt(nameIndex));
                    ++nameIndex;
                }
            }

            // Each award is parsed from its bytes and wrapped in a new ItemSlot, which draw
            // renders with its quality color and count.
            if ((challengeMessage.getAwardItems() != null)
                    && (challengeMessage.getAwardItems().size() > 0)) {
                info.entries = new ItemSlot[challengeMessage.getAwardItems().size()];

                int awardIndex = 0;

                while (awardIndex < info.entries.length) {
                    Item award = Item.parse(((ByteString) challengeMessage.getAwardItems().elementAt(
                            awardIndex)).toByteArray());
                    info.entries[awardIndex] = new ItemSlot("");

                    info.entries[awardIndex].setItem(award);
                    ++awardIndex;
                }
            }

            this.challenge = info;
            // Re-entering phase 2 is skipped when it is already the current phase, so root is not
            // rebuilt just for new data.
            if ((this.challenge != null) && (this.state != 2)) {
                this.setPhase(((byte) 2));
            }

            GameUi.hideProgress();

            break;
        }
        // Sends requestRoomEnter again, as onEnter does, so the realm list is reloaded and the
        // progress display is shown again.
        case 12631: {
            if (GameHub.rrInstance == null) {
                GameHub.rrInstance = new AccountService();
            }

            AccountService.requestRoomEnter();
            GameUi.getProgressMenu();
        }
        }
    }

    /**
     * Called after every selection change in phase 1. It sets hint to the selected item's name and
     * puts the item's text into detailText, which is created on first use after each setPhase(1).
     */
    private void refreshDetail() {
        if (this.detailText == null) {
            this.detailText = new TextCell("", 20, true, ((byte) 0));

            this.detailText.setForegroundColor(54940);

            TextCell text = this.detailText;

            // restart scrolling from the middle when the text overflows
            if (text.colorIndex > 0) {
                text.animOffset = 0;
                text.slideX = text.width / 2;
            }

            this.detailText.slideStep = 1;
            this.detailText.setX(24);
            this.detailText.setY(200);
            // The text cell is placed at (24, 200), below the 133 px panel that draw paints at y
            // 39.
            this.root.addChild(this.detailText);
        }

        TreeMenu list = this.skillList;
        Widget current;

        // On a group row the selected slot itself is used. Otherwise the entry at subIndex in that
        // group's child vector is used, and an empty group leaves nothing selected.
        if (list.inGroup) {
            current = list.items[list.selectedIndex];
        } else if ((list.children3[list.selectedIndex] != null)
                && (list.children3[list.selectedIndex].size() > 0)) {
            current = (Widget) list.children3[list.selectedIndex]
                    .elementAt(list.subIndex);
        } else {
            current = null;
        }

        String detail;

        // Slots give their name and tooltip, while entries give their name and name4. With nothing
        // selected, hint is cleared so draw shows no name, and the detail text is empty.
        if (current != null) {
            if (this.skillList.inGroup) {
                SkillSlot slot = (SkillSlot) current;
                this.hint = slot.getName();
                detail = slot.tooltip;
            } else {
                SkillEntry entry = (SkillEntry) current;
                this.hint = entry.getName();
                detail = entry.name4;
            }
        } else {
            this.hint = null;
            detail = "";
        }

        // The text is first set to empty and then to the new detail, so it is measured again even
        // when the string has not changed.
        this.detailText.setTextAndMeasure("");
        this.detailText.setTextAndMeasure(detail);
        // The width is first set to screen width minus 48, and then the bounds are widened to
        // screen width minus 30. For example, on a 240 px screen that is 192 and then 210. The
        // height is fixed at 85.
        this.detailText.setWidth(GameScreen2.screenWidth - 48);

        int boxWidth = GameScreen2.screenWidth - 30;

        if (this.detailText.width != boxWidth) {
            this.detailText.setBounds(this.detailText.x, this.detailText.y,
                    boxWidth, this.detailText.height);
        }

        this.detailText.slideLimit = 0;

        if (this.detailText.height != 85) {
            this.detailText.setBounds(this.detailText.x, this.detailText.y,
                    this.detailText.width, 85);
        }
    }

    /**
     * Leaves the screen by setting the connection manager's state to 2, dropping the grid, and
     * handing input back from the overlay canvas to the main canvas. The scene's handler entry on
     * the overlay is removed so it stops receiving overlay input.
     */
    private void exit() {
        ConnectionManager.getInstance().setState(((byte) 2));
        this.itemGrid = null;
        GameUi.getInstance().getMainCanvas().setEnabled(true);
        GameUi.getInstance().getOverlayCanvas().setEnabled(false);

        Widget overlay = GameUi.getInstance().getOverlayCanvas();

        if (overlay.eventHandlers != null) {
            overlay.eventHandlers.removeElement(this);
        }
    }

    /**
     * Draws only what the widgets do not cover: the list background and hint in phase 1, and the
     * whole challenge sheet in phase 2. Phase 0 draws nothing here. Masking each color with
     * 16777215 keeps only its low 24 bits.
     */
    @Override
    public final void draw(Painter painter) {
        switch (this.state) {
        case 1: {
            painter.color = 4663331 & 16777215;
            painter.graphics.setColor(painter.color);
            painter.graphics.fillRoundRect(15 + painter.originX,
                    39 + painter.originY,
                    GameScreen2.screenWidth - 30, 133, 10, 10);

            // The clip is widened to the whole screen before the hint is drawn at (24, 176), just
            // below the panel.
            if (this.hint != null) {
                painter.graphics.setClip(painter.originX + 0, painter.originY +
                        0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                painter.color = 16565347 & 16777215;
                painter.graphics.setColor(painter.color);
                painter.drawString(this.hint, 24, 176, 20);
            }

            break;
        }
        case 2: {
            painter.graphics.setClip(painter.originX + 0, painter.originY +
                    0, GameScreen2.screenWidth, GameScreen2.screenHeight);
            painter.color = 16773120 & 16777215;
            painter.graphics.setColor(painter.color);
            painter.drawString("阶段:", 16, 30, 20);
            // Shows the current stage, an arrow, and then the next stage while its index is below
            // 6. At stage 6 or above it shows the next realm's name instead, or nothing when the
            // realm is already the last one.
            if (this.selectedSkill != null) {
                painter.color = 15966468 & 16777215;
                painter.graphics.setColor(painter.color);
                painter.drawString(
                        RealmRow.stageNames[this.selectedSkill.getStage()],
                        GameScreen2.chineseWidth * 3 + 16, 30, 20);
                painter.drawString("→",
                        GameScreen2.chineseWidth * 5 + 16, 30, 20);
                if (this.selectedSkill.getNextStage() < 6) {
                    painter.drawString(
                            RealmRow.stageNames[this.selectedSkill
                                    .getNextStage()],
                            GameScreen2.chineseWidth * 6 + 16, 30, 20);
                } else if ((this.selectedSkill.getRealmLevel()) <
                        ((RealmRow.realmNames.length) - 1)) {
                    painter.drawString(RealmRow.realmNames[(this.selectedSkill
                            .getRealmLevel()) + 1],
                            GameScreen2.chineseWidth * 6 + 16, 30, 20);
                }
            }

            // Layout is based on font height. For example, with fontHeight 16, top is 36, the
            // panel starts at y 44 and is 80 px tall, and the first value row is at y 49.
            int top = (GameScreen2.fontHeight - 10) + 30;

            painter.color = 4663331 & 16777215;
            painter.graphics.setColor(painter.color);
            painter.graphics.fillRoundRect(12 + painter.originX, (top +
                    GameScreen2.fontHeight / 2) + painter.originY,
                    GameScreen2.screenWidth - 24,
                    GameScreen2.fontHeight * 5, 10, 10);
            int lineY = top + 13;

            painter.color = 4915180 & 16777215;
            painter.graphics.setColor(painter.color);

            painter.drawString("消耗修为:", 16, lineY, 20);
            painter.color = 16777215 & 16777215;
            painter.graphics.setColor(painter.color);
            painter.drawString("" + this.challenge.level,
                    GameScreen2.chineseWidth * 5 + 16, lineY, 20);
            lineY += GameScreen2.fontHeight;
            painter.color = 4915180 & 16777215;
            painter.graphics.setColor(painter.color);
            painter.drawString("拥有修为:", 16, lineY, 20);
            painter.color = 16777215 & 16777215;
            painter.graphics.setColor(painter.color);

            // The shared GameData is created on demand; its stats[7] is printed beside the second
            // label.
            if (GameData.instance == null) {
                GameData.instance = new GameData();
            }

            painter.drawString("" + GameData.instance.stats[7], GameScreen2.chineseWidth * 5 +
                    16, lineY, 20);
            lineY += GameScreen2.fontHeight;
            if (this.challenge.visible) {
                painter.color = 4915180 & 16777215;

                painter.graphics.setColor(painter.color);
                painter.drawString("挑战目标:", 16, lineY, 20);
                painter.color = 16777215 & 16777215;
                painter.graphics.setColor(painter.color);
                // Each target name goes on its own line, one font height further down.
                if (this.challenge.names != null) {
                    int nameIndex = 0;

                    while (nameIndex < this.challenge.names.length) {
                        painter.drawString(this.challenge.names[nameIndex],
                                GameScreen2.chineseWidth * 5 + 16,
                                (GameScreen2.fontHeight * nameIndex) + lineY, 20);
                        ++nameIndex;
                    }
                }
            } else {
                painter.color = 4915180 & 16777215;

                painter.graphics.setColor(painter.color);
                painter.drawString("顿悟成功率:", 16, lineY, 20);
                painter.color = 16777215 & 16777215;
                painter.graphics.setColor(painter.color);
                painter.drawString(((int) this.challenge.kind) + "%",
                        GameScreen2.chineseWidth * 6 + 16, lineY, 20);
            }

            // The reward heading is always six font lines below top, however many names were
            // printed above it.
            lineY = (GameScreen2.fontHeight * 6) + top;
            painter.color = 16773120 & 16777215;
            painter.graphics.setColor(painter.color);
            painter.drawString("奖励物品:", 16, lineY, 20);
            lineY += GameScreen2.fontHeight;
            ItemSlot[] rewards = this.challenge.entries;

            if (rewards != null) {
                int rewardIndex = 0;

                while (rewardIndex < rewards.length) {
                    // Each reward takes a 28 px row. The text is centered vertically inside it, so
                    // with fontHeight 16 it sits 6 px below the row top, and it is colored by the
                    // item's quality.
                    int rowY = (rewardIndex * 28) + lineY;
                    ItemSlot.drawSlot(painter, rewards[rewardIndex], 16, rowY);

                    painter.color = (Item.qualityColors[rewards[rewardIndex].getItem()
                            .getQuality()]) & 16777215;
                    painter.graphics.setColor(painter.color);

                    String label = rewards[rewardIndex].getItem().getDescription() + "×" +
                            rewards[rewardIndex].getItem().getCount();

                    painter.drawString(label, 48, rowY + (28 - GameScreen2.fontHeight) / 2, 20);

                    ++rewardIndex;
                }
            }

            break;
        }
        default:
            break;
        }
    }

    /**
     * Phase 0 list of RealmRows, filled by the 12625 reply.
     */
    private SelectableList itemGrid;
    /**
     * Byte copy of the grid's selected row index. It is used to spot a second tap on the same row
     * and to decide when moving up should leave the grid for the tabs.
     */
    private byte selectedIndex;
    /**
     * Row confirmed in phase 0; phase 2 reads it for drawing and for the request it sends.
     */
    private RealmRow selectedSkill;
    /**
     * Challenge built from the 12629 reply; draw reads it in phase 2 without a null check.
     */
    private ProfileInfo challenge;
    /**
     * Parsed from the 12627 reply and read only when phase 1 is built.
     */
    private GameDataSet deck;
    /**
     * Tree menu rebuilt on each entry to phase 1: groups are skill slots and children are their
     * entries.
     */
    private TreeMenu skillList;
    /**
     * Name of the item selected in phase 1; null means no name is drawn.
     */
    private String hint;
    /**
     * Scrolling detail text for phase 1, created on demand by refreshDetail.
     */
    private TextCell detailText;
    /**
     * Container whose children setPhase replaces for each phase.
     */
    private ScrollPanel2 root;
    /**
     * Two-item tab strip: item 0 leads to the realm list and item 1 to the skill tree.
     */
    private ScrollPanel4 actionButton;
    /**
     * Current phase: 0 is the realm list, 1 is the skill tree and 2 is the challenge view.
     */
    private byte state;
}
