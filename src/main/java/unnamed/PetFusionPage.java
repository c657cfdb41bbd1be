/*
 * Runs a pet management screen with two top-level pages. Page 0 lists pet slots four at a time
 * across two slot pages. Page 1 shows one chosen pet across four sub-pages, picked through the tab
 * strip actionBtn. onEnter installs this object as screen content, event handler and PetManager
 * listener, then builds page 0. setPage and setSubPage rebuild mainWidget's children on each
 * switch, and draw paints text and shapes over them according to page and pageId. handleInput
 * routes key and pointer events by page and pageId and sends requests through PacketDispatcher4 or
 * PetManager, while accept reacts to notification codes by switching page or refreshing widgets.
 * The fields petC (the pet shown), petA and petB (main and partner pet) are shared by all these
 * paths, and petC must be set before any page-1 sub-page is built.
 */
package unnamed;

import java.util.Vector;

/**
 * Acts as the screen's game state and as the one handler for its widget events, its notification
 * codes (accept) and its custom painting (draw). The widget tree holds frames, heads, labels and
 * slots, while much of the visible text is painted directly in draw.
 */
public final class PetFusionPage extends AbstractState implements ShortConsumer, InputHandler2, Drawable {
    /**
     * Labels for the slot action menu. buildPetActions copies index 0, then one of indexes 1 or 2,
     * then 3 and 4, and stores the same index in actionMapping, so a label's index here is also
     * the action code that handleInput switches on.
     */
    public static final String[] actionLabels = {"查看", "出战", "休息", "丢弃", "关闭"};
    /**
     * Each row holds six ints passed in that order to drawRegion after the image in
     * renderMonsterTab. The sixth is the row's vertical position, which also places the
     * FrameBorder two pixels higher and the value text three pixels higher. Rows 0 to 9 are drawn
     * once each, and row 10 is drawn five times at the positions of rows 5 to 9, from 170 down to
     * 250.
     */
    public static int[][] rowLayout = {
            {0, 56, 30, 14, 10, 40},
            {26, 405, 27, 14, 10, 64},
            {0, 376, 30, 14, 10, 85},
            {0, 28, 54, 14, 10, 109},
            {0, 42, 54, 14, 10, 130},
            {0, 182, 30, 14, 10, 170},
            {0, 210, 30, 14, 10, 190},
            {0, 224, 30, 14, 10, 210},
            {0, 238, 30, 14, 10, 230},
            {0, 252, 30, 14, 10, 250},
            {0, 391, 26, 14, 136, 170}
    };
    /**
     * Drop-down of candidate pets opened over name or SelectedPet on sub-page 3. It is built by
     * loadCandidates or by the confirm branch for name, and while enabled it receives every
     * sub-page 3 event before the rest of that branch.
     */
    private ListMenu2 optionMenu;
    /**
     * Scrolling rules text drawn at the bottom of sub-page 3, created again on each
     * buildFusionPage.
     */
    private ScrollingText nextLabel;
    /**
     * Text to the right of the four itemSlot widgets on sub-page 2, one per slot. accept 16913
     * rewrites only the labels whose slot has a skill.
     */
    private Label[] slotLabels;
    /**
     * Warning drawn beside the main pet on sub-page 3. It stays null when the main pet's locked
     * flag is set, and draw skips it then.
     */
    private ScrollingText nowLabel;
    /**
     * Row 0 to 3 inside the current slot page, not a global index. The petIds index is
     * pageSwitchId * 4 + selectedSlot, so row 2 on slot page 1 is index 6.
     */
    private byte selectedSlot;
    /**
     * Row of pageMenu last chosen. It indexes actionMapping when the menu is confirmed and is
     * reset to 0 whenever a new menu opens.
     */
    private byte actionIndex;
    /**
     * Number of bless items owned, read from the item store when sub-page 3 is built. The count
     * placed in Pointer can rise to at most this value, through the mask 32 branch of handleInput.
     */
    private int proB;
    /**
     * Main pet for the swap and breed requests. buildFusionPage copies petC into it, and picking a
     * menu entry while name has focus replaces it.
     */
    private Pet petA;
    /**
     * Partner pet, null until picked from the menu opened on SelectedPet. sendSwap and sendBreed
     * are only called while both petA and petB are set.
     */
    private Pet petB;
    /**
     * Pet opened from the slot list. Every page-1 builder and renderMonsterTab dereferences it, so
     * it has to be set before page 1 is built. onTick and accept 16907 set it to null.
     */
    private Pet petC;
    /**
     * Candidates backing optionMenu. A menu row index is used directly as an index into this
     * array, so the array and the menu cells are built in the same order.
     */
    private Pet[] petList;
    /**
     * Action code for each pageMenu row, filled by buildPetActions alongside the labels.
     */
    private byte[] actionMapping;
    /**
     * Value 0 shows the slot list and 1 shows one pet; draw and handleInput branch on it first.
     */
    private byte page;
    /**
     * Sub-page of page 1, equal to the tab index of actionBtn. 0 is drawn by renderMonsterTab, 1
     * is the skill list with upgrade markers, 2 is built by buildSkillPage and 3 by
     * buildFusionPage.
     */
    private byte pageId;
    /**
     * Root widget handed to GameUi in onEnter and kept across page changes. setPage and setSubPage
     * each call removeAllChildren before adding, so switching pages never stacks widgets.
     */
    private ScrollPanel2 mainWidget;
    /**
     * Action list opened over a slot row. While enabled it receives all page-0 input, and the slot
     * navigation below it in handleInput is skipped.
     */
    private ListMenu2 pageMenu;
    /**
     * Tab strip with four items whose index equals the sub-page number. It is created only in
     * sub-page 0, and sub-pages 1 to 3 re-add that instance, so sub-page 0 must be built first,
     * which setPage(1) does.
     */
    private ScrollPanel4 actionBtn;
    /**
     * Borders drawn behind the value columns in renderMonsterTab: PetInfoBtn for rows 0 to 2 and
     * the right column, PetSkillBtn for rows 3 and 4, and Other for rows 5 to 9.
     */
    private FrameBorder PetInfoBtn;
    private FrameBorder PetSkillBtn;
    private FrameBorder Other;
    /**
     * Label with the main pet's name. On sub-page 3 it is a focus target that opens the list of
     * pets whose locked flag is set; on sub-page 2 it only shows petC's name.
     */
    private Label name;
    /**
     * Partner label on sub-page 3. Confirming while it has focus and petA is locked calls
     * loadCandidates, and picking an entry writes the entry's text and color here.
     */
    private Label SelectedPet;
    /**
     * Shows petA's hp and exp values, each followed by a unit character. accept 16917 rebuilds the
     * same text after the pet is reloaded.
     */
    private Label PetList;
    /**
     * Item slot whose count is sent with sendSwap and sendBreed on sub-page 3. On sub-page 2 it
     * shows the stored count of the wheel item.
     */
    private ItemSlot Pointer;
    /**
     * Head widgets, replaced by each builder: four on page 0, two on sub-page 3 (main and partner)
     * and one on sub-page 2. accept indexes it by selectedSlot for 16907 and by 0 and 1 for 16917,
     * so those codes rely on the array built for the matching page.
     */
    private PetHeadWidget[] PetHeads;
    /**
     * Instruction text for sub-page 2, laid out at width 212 and drawn at y 250.
     */
    private RichTextLayout Instructions;
    /**
     * Instruction text for sub-page 3, laid out at the screen width minus 30.
     */
    private RichTextLayout Instructions1;
    /**
     * Animation created in sub-page 0 from petC's level value. renderMonsterTab paints one frame
     * per call and advances it.
     */
    private Animation PetPic;
    /**
     * Scrolling name of the selected skill on sub-page 1, or a fixed hint when the pet has no
     * skills. handleInput edits its text and width in place, so it must exist before a row is
     * selected.
     */
    private ScrollingText ItemInfo;
    /**
     * Parsed description of the selected skill, drawn below the upgrade heading.
     */
    private RichTextLayout now;
    /**
     * Container for the four itemSlot widgets on sub-page 2, marked not selectable like its slots.
     */
    private CellBoard itemPanel;
    /**
     * Four slots on sub-page 1 at x 18 and y 37 + 31 * row. RenderSkillPage frames the same rows
     * and the pointer hit test checks the same bands.
     */
    private ItemSlotWidget[] skillSlots = new ItemSlotWidget[4];
    /**
     * Two arrow images. On page 0 they switch slot pages; on sub-page 3 they lower and raise
     * Pointer's count.
     */
    private ImageItem[] btnL = new ImageItem[2];
    /**
     * Four read-only slots on sub-page 2 at y 130 + 30 * row, filled from the pet's skills.
     */
    private ItemSlotWidget[] itemSlot = new ItemSlotWidget[4];
    /**
     * Skill row 0 to 3 on sub-page 1. The value -1 means the tab strip has focus, and
     * RenderSkillPage then draws no highlight.
     */
    private byte selectedSkill = -1;
    /**
     * Slot page, 0 or 1. Each slot page holds four rows, so petIds is read from index 0 to 7.
     */
    private byte pageSwitchId = 0;

    /**
     * Records pid in page and rebuilds mainWidget. For 0 it adds the shared panels, four head
     * widgets and the two page arrows, then fills the heads from PetManager. For 1 it delegates to
     * setSubPage(0), which clears mainWidget again and needs petC. Other values leave mainWidget
     * empty.
     */
    private void setPage(byte pid) {
        page = pid;
        // Clearing first means repeated calls replace the children instead of adding a second set.
        mainWidget.removeAllChildren();

        switch (pid) {
            case 0: {
                mainWidget.addChild(GameUi2.getSidePanel());
                // Each use of ContentScreen.instance in this class is preceded by the same lazy
                // creation, so whichever method runs first creates it.
                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                mainWidget.addChild(ContentScreen.instance);
                mainWidget.addChild(GameUi2.createMainPanel());
                mainWidget.addChild(GameUi2.createAltPanel());

                // A new array is made on each visit, so heads from an earlier visit are dropped
                // along with the cleared children.
                PetHeads = new PetHeadWidget[4];

                int y = 35;
                for (int i = 0; i < 4; i++) {
                    PetHeads[i] = new PetHeadWidget("" + i);

                    // Forces each head to 20 by 20. Width and height are checked separately, so
                    // setBounds is only called for the side that differs.
                    if (PetHeads[i].width != 20) {
                        PetHeads[i].setBounds(PetHeads[i].x, PetHeads[i].y, 20, PetHeads[i].height);
                    }
                    if (PetHeads[i].height != 20) {
                        PetHeads[i].setBounds(PetHeads[i].x, PetHeads[i].y, PetHeads[i].width, 20);
                    }
                    PetHeads[i].addButtonHandlers();
                    mainWidget.addChild(PetHeads[i]);
                    PetHeads[i].setX(23);
                    // Heads start at y 43 and step 64 (43, 107, 171, 235), eight pixels below the
                    // row bars that draw paints from y 35 with the same step.
                    PetHeads[i].setY(y + 8);
                    y += 64;
                }

                // Must follow the loop, since refreshSlots writes into the four heads just
                // created.
                refreshSlots();
                ImageSource img = ImageCache.getImage("uiBack", "zuoyou1");
                // Both arrows come from the same image, the second offset by half its height, and
                // are placed at x 68 and 137 at y 292.
                btnL[0] = new ImageItem(img, 0, 0, img.getHeight() / 2, img.getWidth());
                btnL[1] = new ImageItem(img, img.getHeight() / 2, 0, img.getHeight() / 2, img.getWidth());

                btnL[0].setBounds(68, 292, img.getHeight() / 2, img.getWidth());
                btnL[1].setBounds(137, 292, img.getHeight() / 2, img.getWidth());

                mainWidget.addChild(btnL[0]);
                mainWidget.addChild(btnL[1]);
                break;
            }
            case 1:
                setSubPage((byte) 0);
                break;
            default:
                break;
        }
    }

    private void setSubPage(byte subPage) {
        // pageId is set before mainWidget is cleared; draw and handleInput read it to pick the
        // sub-page.
        pageId = subPage;
        mainWidget.removeAllChildren();

        switch (subPage) {
            case 0: {
                mainWidget.addChild(GameUi2.getUiBackPanel());

                // The three borders are made only on the first visit and then kept. Sizes 57, 74
                // and 94 fix the lengths that renderMonsterTab draws.
                if (PetInfoBtn == null) {
                    PetInfoBtn = GameUi2.createIconButtonI();
                    Other = GameUi2.createIconButtonI();
                    PetSkillBtn = GameUi2.createIconButtonI();

                    PetInfoBtn.setSize(57);
                    PetSkillBtn.setSize(74);
                    Other.setSize(94);
                }

                // A background panel plus a smaller frame at 146,33 that surrounds the spot
                // (187,100) where renderMonsterTab paints the pet animation.
                Widget panel = new Widget();
                panel.setBounds(5, 30, GameScreen2.screenWidth - 10, 257);
                panel.setBackgroundColor(6832695);
                mainWidget.addChild(panel);

                Widget petWindow = new Widget();
                petWindow.setBounds(146, 33, 80, 90);
                petWindow.setBackgroundColor(4663331);
                mainWidget.addChild(petWindow);

                ImageSource iconImage = ImageCache.getImage(null, "zi10");
                ImageSource image1 = ImageCache.getImage(null, "zi20");

                // A new tab strip replaces the old one on every visit to sub-page 0. Sub-pages 1
                // to 3 re-add this instance rather than making their own.
                actionBtn = new ScrollPanel4(4, 20, 50, 4, 20, 4, 240, 17);
                actionBtn.setBounds(0, 0, GameScreen2.screenWidth, 24);

                mainWidget.addChild(actionBtn);
                // The overlay canvas popup is the widget that the input and draw code compare
                // against as the focused one; focus starts on the tab strip here.
                GameUi.getInstance().getOverlayCanvas().setPopup(actionBtn);

                // Four tabs are added in order 0 to 3. handleInput maps actionBtn.selected to the
                // sub-page with the same number.
                actionBtn.addItem(iconImage, 29, 0, 29, 17, 29, 18, 29, 17, 29, 17, 17);
                actionBtn.addItem(image1, 143, 0, 29, 17, 143, 18, 29, 17, 29, 17, 17);
                actionBtn.addItem(iconImage, 267, 0, 29, 17, 267, 18, 29, 17, 29, 17, 17);
                actionBtn.addItem(iconImage, 329, 0, 29, 17, 329, 18, 29, 17, 29, 17, 17);
                actionBtn.setKeyHandler(GameUi2.getDefaultRenderer());
                // Tab 0 is selected to match this sub-page; each other sub-page selects its own
                // tab index.
                actionBtn.select(0);

                // The animation id is taken from the pet's level value. A new Animation is made on
                // each visit and advanced by renderMonsterTab.
                int animationId = petC.getInfo().level;
                PetPic = new Animation(animationId);

                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                mainWidget.addChild(ContentScreen.instance);
                mainWidget.addChild(GameUi2.createAltPanel());
                break;
            }
            case 1: {
                // Re-adds the tab strip made in sub-page 0 and selects tab 1 further down.
                mainWidget.addChild(GameUi2.getUiBackPanel());
                mainWidget.addChild(actionBtn);
                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                mainWidget.addChild(ContentScreen.instance);
                mainWidget.addChild(GameUi2.createMainPanel());
                mainWidget.addChild(GameUi2.createAltPanel());
                actionBtn.select(1);
                GameUi.getInstance().getOverlayCanvas().setPopup(actionBtn);

                // Creates four new slots on each visit, each with its own key and pointer
                // renderers.
                for (int i = 0; i < skillSlots.length; i++) {
                    skillSlots[i] = new ItemSlotWidget("" + i);
                    if (skillSlots[i].width != 20) {
                        skillSlots[i].setBounds(skillSlots[i].x, skillSlots[i].y, 20, skillSlots[i].height);
                    }
                    if (skillSlots[i].height != 20) {
                        skillSlots[i].setBounds(skillSlots[i].x, skillSlots[i].y, skillSlots[i].width, 20);
                    }
                    ItemSlotWidget slot = skillSlots[i];
                    slot.setKeyHandler(new SlotBackgroundRenderer(slot));
                    slot.setPointerHandler(new SlotHighlightRenderer(slot));
                    mainWidget.addChild(skillSlots[i]);
                    skillSlots[i].setX(18);
                    // Rows sit at y 37, 68, 99 and 130. RenderSkillPage draws the frame for row r
                    // at 37 + 31 * r, and handleInput tests the same band.
                    skillSlots[i].setY(i * 31 + 37);
                }

                // Each visit starts on the first skill, and ItemInfo and now are built for it.
                // accept 16911 repeats the same refresh.
                selectedSkill = 0;
                PetDetail detail = petC.getDetail();
                if (detail != null && detail.skills != null) {
                    // Copies one skill into each slot. skillSlots has four entries, so this
                    // expects at most four skills.
                    for (int i = 0; i < detail.skills.length; i++) {
                        skillSlots[i].item = detail.skills[i];
                    }
                    // With selectedSkill at 0 this holds whenever the array has at least one
                    // skill.
                    if (selectedSkill < detail.skills.length) {
                        SkillEntry skill = detail.skills[selectedSkill];
                        ItemInfo = new ScrollingText(skill.name4);
                        ItemInfo.width = 218;
                        ItemInfo.scrolling = true;
                        ItemInfo.scrollOffset = 2;
                        now = RichTextLayout.parse(detail.skillDescriptions[selectedSkill], GameScreen2.font, 200);
                    }
                } else if (detail.skills == null) {
                    ItemInfo = new ScrollingText("宠物只有通过繁殖才能领悟技能，领悟技能有一定的成功率");
                    ItemInfo.width = 218;
                    ItemInfo.scrolling = true;
                    ItemInfo.scrollOffset = 2;
                }
                break;
            }
            case 2:
                buildSkillPage();
                break;
            case 3:
                buildFusionPage();
                break;
            default:
                break;
        }
    }

    /**
     * Builds sub-page 3. The main pet's head and labels come from petC, the partner's head and
     * label start empty, Pointer holds the bless item at count 0, and the two arrows around it
     * change that count. petB is cleared, so a partner from an earlier visit is not kept.
     */
    private void buildFusionPage() {
        mainWidget.addChild(GameUi2.getUiBackPanel());
        mainWidget.addChild(actionBtn);
        actionBtn.select(3);

        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        mainWidget.addChild(ContentScreen.instance);
        mainWidget.addChild(GameUi2.createMainPanel());
        mainWidget.addChild(GameUi2.createAltPanel());

        // With fontHeight 12 this is 49; the partner row below is placed relative to it.
        int btnY = GameScreen2.fontHeight + 2 + 35;

        PetHeads = new PetHeadWidget[2];
        PetHeads[0] = new PetHeadWidget("0");

        if (PetHeads[0].width != 20) {
            PetHeads[0].setBounds(PetHeads[0].x, PetHeads[0].y, 20, PetHeads[0].height);
        }
        if (PetHeads[0].height != 20) {
            PetHeads[0].setBounds(PetHeads[0].x, PetHeads[0].y, PetHeads[0].width, 20);
        }
        PetHeads[0].addButtonHandlers();

        mainWidget.addChild(PetHeads[0]);
        PetHeads[0].setX(26);
        PetHeads[0].setY(52);

        // petC is the main pet here; it is also copied into petA below.
        Pet selectedPet = petC;
        PetHeads[0].setPet(selectedPet);
        PetHeads[0].setSelectable(false);

        name = new Label(selectedPet.getInfo().name, 6);
        name.setBounds(53, 55, 159, GameScreen2.fontHeight + 4);
        name.textVisible = true;
        name.setForegroundColor(selectedPet.getInfo().getStageBonus());

        // The title field names the image under menuname/monster that becomes the label's icon.
        ImageSource petIcon = ImageCache.getImage("menuname/monster", selectedPet.getInfo().title);
        name.setIcon(petIcon, (byte) 3);
        name.setOffsetX(7);

        // The main labels get a plain renderer and are not selectable, so only taps reach them on
        // this sub-page.
        name.setKeyHandler(GameUi2.createEmptyButton(4663331, 4663331));
        name.setSelectable(false);

        mainWidget.addChild(name);

        StringBuffer sb = new StringBuffer();
        sb.append(selectedPet.getInfo().hp).append("代  ").append(selectedPet.getInfo().exp).append("级");
        PetList = new Label(sb.toString(), 6);
        PetList.setBounds(120, 55, 110, GameScreen2.fontHeight + 4);
        PetList.textVisible = true;
        PetList.setForegroundColor(selectedPet.getInfo().getStageBonus());
        PetList.setKeyHandler(GameUi2.createEmptyButton(4663331, 4663331));
        PetList.setSelectable(false);

        // petA starts as petC, so a swap request can be sent as soon as a partner is picked.
        petA = selectedPet;
        mainWidget.addChild(PetList);

        // With fontHeight 12 and a name height of 16 (fontHeight + 4, as set above), y = 49 + 16 +
        // 3 + 14 = 82.
        int y = btnY + name.getHeight() + 3 + (GameScreen2.fontHeight + 2);
        PetHeads[1] = new PetHeadWidget("1");

        if (PetHeads[1].width != 20) {
            PetHeads[1].setBounds(PetHeads[1].x, PetHeads[1].y, 20, PetHeads[1].height);
        }
        if (PetHeads[1].height != 20) {
            PetHeads[1].setBounds(PetHeads[1].x, PetHeads[1].y, PetHeads[1].width, 20);
        }
        PetHeads[1].addButtonHandlers();
        mainWidget.addChild(PetHeads[1]);
        PetHeads[1].setX(26);
        PetHeads[1].setY(y);

        // Stays empty until a partner is picked. It has separate key and pointer renderers, so it
        // can show focus.
        SelectedPet = new Label("", 6);
        SelectedPet.setBounds(53, y, 159, GameScreen2.fontHeight + 4);
        SelectedPet.setForegroundColor(16777215);
        SelectedPet.textVisible = true;
        SelectedPet.setOffsetX(5);
        SelectedPet.setShowBadge(true);
        SelectedPet.setKeyHandler(GameUi2.createEmptyButton(6832695, 6832695));
        SelectedPet.setPointerHandler(GameUi2.createEmptyButton(2838666, 2838666));

        mainWidget.addChild(SelectedPet);

        // Focus starts on the tab strip.
        GameUi.getInstance().getOverlayCanvas().setPopup(actionBtn);

        // Pointer is created again on each visit, so its item and count are not carried over.
        Pointer = new ItemSlot("");
        if (Pointer.width != 20) {
            Pointer.setBounds(Pointer.x, Pointer.y, 20, Pointer.height);
        }
        if (Pointer.height != 20) {
            Pointer.setBounds(Pointer.x, Pointer.y, Pointer.width, 20);
        }
        Pointer.initListeners();

        mainWidget.addChild(Pointer);
        Pointer.setX(115);

        // With fontHeight 12 this is 216. draw recomputes the same value to frame the arrows and
        // Pointer.
        int arrowY = GameScreen2.fontHeight * 3 + 180;
        Pointer.setY(arrowY);
        petB = null;

        ImageSource arrow = ImageCache.getImage(null, "jiantou");

        // The arrows at x 84 and 147 sit five pixels below Pointer's top, on either side of it at
        // x 115, inside the frame that draw paints from x 78.
        btnL[0] = new ImageItem(arrow, 0, 0, arrow.getHeight() / 2, arrow.getWidth());
        btnL[0].setBounds(84, arrowY + 5, arrow.getHeight() / 2, arrow.getWidth());

        btnL[1] = new ImageItem(arrow, arrow.getHeight() / 2, 0, arrow.getHeight() / 2, arrow.getWidth());
        btnL[1].setBounds(147, arrowY + 5, arrow.getHeight() / 2, arrow.getWidth());

        mainWidget.addChild(btnL[0]);
        mainWidget.addChild(btnL[1]);

        Instructions1 = RichTextLayout.parse(
                "提升繁殖成功率和获得技能概率,最多可使用6个",
                GameScreen2.font,
                GameScreen2.screenWidth - 30
        );

        // The bless item starts at count 0. The count is the number the user chooses to add,
        // changed by the arrows or masks 4 and 32.
        Item blessItem = new Item();
        blessItem.setTemplateId(25012);
        blessItem.setDescription("祝福玄晶");
        blessItem.setIconName("603");
        blessItem.setCount(0);

        if (GameData.instance == null) {
            GameData.instance = new GameData();
        }
        // proB is the count of the copy returned by itemStore.copyWithTotal for this item, read
        // once here; nothing else assigns it while the page stays open.
        proB = GameData.instance.itemStore.copyWithTotal(blessItem).getCount();

        Pointer.setItem(blessItem);
        Pointer.setShowCount(true);

        nextLabel = new ScrollingText(
                "繁殖失败，主宠不变副宠消失;繁殖成功,主宠资质会得到提升且会重新变为1级,并有一定几率领悟技能。"
        );
        nextLabel.scrolling = true;
        nextLabel.scrollOffset = 2;
        nextLabel.width = 224;

        // Reset first, so a warning from an earlier pet is dropped when the new main pet is
        // locked.
        nowLabel = null;
        if (!selectedPet.getInfo().locked) {
            StringBuffer warning = new StringBuffer();
            // When skillCount is above 0 the warning quotes it as the level to reach; at 0 or
            // below the other fixed message is used.
            if (selectedPet.getInfo().skillCount > 0) {
                warning.append("当前主宠物不能繁殖，需要达到");
                warning.append(selectedPet.getInfo().skillCount);
                warning.append("级才可进行繁殖。");
            } else {
                warning.append("该宠物已经达到繁殖代数上限");
            }

            nowLabel = new ScrollingText(warning.toString());
            nowLabel.scrolling = true;
            nowLabel.scrollOffset = 2;
            nowLabel.width = 165;
        }
    }

    /**
     * Loads the four heads for the current slot page: petIds 0 to 3 for page 0 and 4 to 7 for page
     * 1, written to heads 0 to 3 by subtracting pageSwitchId * 4. PetHeads must be the four-entry
     * array from setPage(0).
     */
    private void refreshSlots() {
        for (int col = this.pageSwitchId * 4; col < this.pageSwitchId * 4 + 4; ++col) {
            if (PetManager.instance == null) {
                PetManager.instance = new PetManager();
            }
            Pet pet = PetManager.instance.findPet(PetManager.instance.petIds[col]);

            this.PetHeads[col - this.pageSwitchId * 4].setPet(pet);
        }
    }

    /**
     * Builds the partner candidates for petA and opens them as a menu over SelectedPet, or shows a
     * dialog when none match. handleInput calls it only when petA is set and locked.
     */
    private void loadCandidates() {
        if (PetManager.instance == null) {
            PetManager.instance = new PetManager();
        }
        PetManager manager = PetManager.instance;
        Pet mainPet = this.petA;
        // The main pet's bindState is the minimum exp a partner needs, and the dialog below quotes
        // the same value.
        int requiredLevel = this.petA.getInfo().bindState;
        Pet[] candidates1;
        if (manager.pets != null) {
            // Partners must be another pet of the same type with enough level
            Vector matches = new Vector();
            // Keeps pets with a different petId, the same rebirth value and an exp of at least
            // requiredLevel. With requiredLevel 30, a same-rebirth pet with exp 35 is kept, one
            // with exp 29 is not, and petA itself is always skipped.
            for (int i = 0; i < manager.pets.length; i++) {
                if (manager.pets[i].getInfo().petId != mainPet.getInfo().petId
                        && manager.pets[i].getInfo().rebirth == mainPet.getInfo().rebirth
                        && manager.pets[i].getInfo().exp >= requiredLevel) {
                    matches.addElement(manager.pets[i]);
                }
            }
            // Copies the Vector to an array in the same order. An empty result becomes null, so
            // the dialog branch runs.
            int size = matches.size();
            if (size > 0) {
                candidates1 = new Pet[size];
                for (int i = 0; i < size; i++) {
                    candidates1[i] = (Pet) matches.elementAt(i);
                }
            } else {
                candidates1 = null;
            }
        } else {
            candidates1 = null;
        }

        this.petList = candidates1;
        if (this.petList != null) {
            // One cell per candidate, showing name, exp and hp with unit characters. Each cell is
            // resized to fontHeight and colored by getStageBonus.
            BoardCell[] labels = new BoardCell[this.petList.length];

            for (int index = 0; index < labels.length; ++index) {
                StringBuffer label = new StringBuffer();
                label.append(this.petList[index].getInfo().name)
                        .append("  ")
                        .append(this.petList[index].getInfo().exp)
                        .append('级')
                        .append("  ")
                        .append(this.petList[index].getInfo().hp)
                        .append('代');
                labels[index] = new BoardCell(label.toString(), 6);
                labels[index].textVisible = true;
                labels[index].setOffsetX(4);
                if (labels[index].height != GameScreen2.fontHeight) {
                    labels[index].setBounds(labels[index].x, labels[index].y, labels[index].width, GameScreen2.fontHeight);
                }

                labels[index].setKeyHandler(GameUi2.createEmptyButton(6832695, 6832695));
                labels[index].setPointerHandler(GameUi2.createEmptyButton(2838666, 2838666));
                labels[index].setForegroundColor(this.petList[index].getInfo().getStageBonus());
            }

            // The menu is placed two pixels up and left of SelectedPet and kept at its width.
            this.optionMenu = new ListMenu2(labels, this.SelectedPet.width, GameScreen2.fontHeight);
            this.optionMenu.setX(this.SelectedPet.x - 2);
            this.optionMenu.setY(this.SelectedPet.y - 2);
            if (this.optionMenu.width != this.SelectedPet.width) {
                this.optionMenu.setBounds(this.optionMenu.x, this.optionMenu.y, this.SelectedPet.width, this.optionMenu.height);
            }

            this.optionMenu.setColumns(GameScreen2.fontHeight);
            this.optionMenu.setKeyHandler(GameUi2.createEmptyButton(4663331, 4663331));
            if (this.optionMenu.eventHandlers == null) {
                this.optionMenu.eventHandlers = new Vector();
            }

            // Registering this sends the menu's events to handleInput. There, while the menu is
            // enabled, sub-page 3 handles them before anything else.
            this.optionMenu.eventHandlers.addElement(this);
            // The menu starts on the first candidate.
            this.optionMenu.setIndex(0);
            this.optionMenu.setEnabled(true);
        } else {
            ConnectionManager.getInstance().showDialog(true,
                    "没有可供充当副宠物的宠物。副宠物需要达到" + this.petA.getInfo().bindState + "级才可进行繁殖");
        }
    }

    /**
     * Builds sub-page 2: one head for petC, the name label, Pointer showing the stored count of
     * the wheel item, and four read-only skill rows with labels. On confirm, handleInput sends
     * message 16912 for this pet, and accept 16913 refreshes the rows and the count.
     */
    private void buildSkillPage() {
        mainWidget.addChild(GameUi2.getUiBackPanel());
        mainWidget.addChild(actionBtn);

        PetHeads = new PetHeadWidget[1];
        PetHeads[0] = new PetHeadWidget("");

        if (PetHeads[0].width != 20) {
            PetHeads[0].setBounds(PetHeads[0].x, PetHeads[0].y, 20, PetHeads[0].height);
        }
        if (PetHeads[0].height != 20) {
            PetHeads[0].setBounds(PetHeads[0].x, PetHeads[0].y, PetHeads[0].width, 20);
        }
        PetHeads[0].addButtonHandlers();
        mainWidget.addChild(PetHeads[0]);
        PetHeads[0].setX(26);
        PetHeads[0].setY(62);
        PetHeads[0].setPet(petC);

        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        mainWidget.addChild(ContentScreen.instance);
        mainWidget.addChild(GameUi2.createMainPanel());
        mainWidget.addChild(GameUi2.createAltPanel());

        // Tab 2 is selected after the panels are added.
        actionBtn.select(2);
        name = new Label(petC.getInfo().name, 6);
        name.setBounds(53, 65, 159, GameScreen2.fontHeight + 4);
        name.textVisible = true;
        name.setForegroundColor(16777215);

        ImageSource petIcon = ImageCache.getImage("menuname/monster", petC.getInfo().title);
        name.setIcon(petIcon, (byte) 3);
        name.setOffsetX(7);

        name.setKeyHandler(GameUi2.createEmptyButton(4663331, 4663331));
        mainWidget.addChild(name);

        Pointer = new ItemSlot("");
        if (Pointer.width != 20) {
            Pointer.setBounds(Pointer.x, Pointer.y, 20, Pointer.height);
        }
        if (Pointer.height != 20) {
            Pointer.setBounds(Pointer.x, Pointer.y, Pointer.width, 20);
        }
        Pointer.initListeners();
        // Pointer shows the item's count, which comes from the store copy set below.
        Pointer.setShowCount(true);

        mainWidget.addChild(Pointer);
        Pointer.setX(26);
        Pointer.setY(95);
        Pointer.setSelectable(false);

        Instructions = RichTextLayout.parse(
                "随机替换宠物技能栏位上的一个技能,每次消耗一个六道转盘。",
                GameScreen2.font,
                212
        );

        Item wheelItem = new Item();
        wheelItem.setTemplateId(25011);
        wheelItem.setDescription("六道转盘");
        wheelItem.setIconName("541");

        if (GameData.instance == null) {
            GameData.instance = new GameData();
        }

        // The slot gets the copy from itemStore.copyWithTotal rather than wheelItem itself, so it
        // shows the stored total; accept 16913 replaces it the same way.
        Item storedItem = GameData.instance.itemStore.copyWithTotal(wheelItem);
        Pointer.setItem(storedItem);

        // detail is dereferenced below without a null check, so petC's detail must be loaded
        // before this sub-page is built.
        PetDetail detail = petC.getDetail();

        // Four cells of 28 pixels in one column; the slots sit at x 26, y 130 + 30 * i.
        itemPanel = new CellBoard(1, 4, 4, 28, 28);
        slotLabels = new Label[4];

        for (int i = 0; i < 4; i++) {
            itemSlot[i] = new ItemSlotWidget("");
            slotLabels[i] = new Label("", 6);

            if (itemSlot[i].width != 20) {
                itemSlot[i].setBounds(itemSlot[i].x, itemSlot[i].y, 20, itemSlot[i].height);
            }
            if (itemSlot[i].height != 20) {
                itemSlot[i].setBounds(itemSlot[i].x, itemSlot[i].y, itemSlot[i].width, 20);
            }

            ItemSlotWidget slot = itemSlot[i];
            slot.setKeyHandler(new SlotBackgroundRenderer(slot));
            slot.setPointerHandler(new SlotHighlightRenderer(slot));

            itemPanel.addChild(itemSlot[i]);
            itemSlot[i].setX(26);
            itemSlot[i].setY(i * 30 + 130);
            itemSlot[i].setSelectable(false);

            // Rows past the pet's skill count, or every row when skills is null, get the fixed
            // text in the other color.
            if (detail.skills != null && i < detail.skills.length) {
                itemSlot[i].item = detail.skills[i];
                slotLabels[i].setTextAndMeasure(detail.skills[i].getText() + "  " + (int) detail.skills[i].level + "级");
                slotLabels[i].textVisible = true;
                slotLabels[i].setForegroundColor(16777215);
                // Labels sit at x 56 on their slot's row, twelve Chinese character widths wide and
                // 28 high.
                slotLabels[i].setBounds(56, itemSlot[i].y, GameScreen2.chineseWidth * 12, 28);
                slotLabels[i].setSelectable(false);
            } else {
                slotLabels[i].setTextAndMeasure("尚未领悟技能");
                slotLabels[i].textVisible = true;
                slotLabels[i].setForegroundColor(16732450);
                slotLabels[i].setBounds(56, itemSlot[i].y, GameScreen2.chineseWidth * 12, 28);
                slotLabels[i].setSelectable(false);
            }

            mainWidget.addChild(slotLabels[i]);
        }

        itemPanel.setSelectable(false);
        mainWidget.addChild(itemPanel);
        GameUi.getInstance().getOverlayCanvas().setPopup(actionBtn);
    }

    /**
     * Clears the three pet references and returns to slot page 0. handleInput calls it when page 0
     * is closed with mask 4096, so a later visit starts without a chosen pet.
     */
    @Override
    public final void onTick() {
        this.petC = null;
        this.petA = null;
        this.petB = null;
        pageSwitchId = 0;
    }

    @Override
    public final void onExit() {
    }

    /**
     * Hooks this state into the UI before anything is built. It becomes the message target,
     * ContentScreen's content and one of its event handlers, and PetManager's listener, so accept
     * and handleInput start receiving calls. mainWidget is created on first entry, sized to the
     * screen, emptied, set as the screen and then filled by setPage(0).
     */
    @Override
    public final void onEnter() {
        GameUi.showMessage(this);

        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        // Old content is cleared before this state is installed as the new content.
        ContentScreen.instance.clearContent();

        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        ContentScreen.instance.content = this;

        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        Widget root = ContentScreen.instance;
        if (root.eventHandlers == null) {
            root.eventHandlers = new Vector();
        }
        root.eventHandlers.addElement(this);

        if (PetManager.instance == null) {
            PetManager.instance = new PetManager();
        }
        PetManager.instance.listener = this;

        if (mainWidget == null) {
            mainWidget = new ScrollPanel2();
        }
        // The bounds are reapplied on every entry.
        mainWidget.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        mainWidget.removeAllChildren();
        GameUi.getInstance().setScreen(mainWidget);

        if (PetManager.instance == null) {
            PetManager.instance = new PetManager();
        }
        PetManager.instance.listener = this;

        setPage((byte) 0);
    }

    /**
     * Handles the answer from a dialog opened with this as callback, such as the confirm dialog
     * from the slot action menu. Slot 1 sends message 16906 with petC's petId, shows the progress
     * menu and closes the dialog; slot 0 only closes it; other slots do nothing.
     */
    @Override
    public final void onAction(Window panel, int slot, String message) {
        if (slot == 1) {
            PetData data = petC.getInfo();
            // The builder's petId and hasPetId are copied into a PetInfo2. The same steps build
            // the requests for 16908 and 16912.
            PetInfoBuilder2 builder = PetInfo2.newBuilder();
            builder.petId = data.petId;
            builder.hasPetId = true;
            PetInfo2 request = new PetInfo2(builder);
            // Services.dispatcher is created if absent before PacketDispatcher4 sends; the same
            // sequence comes before each send in this class.
            if (Services.dispatcher == null) {
                Services.dispatcher = new PacketDispatcher3();
            }
            PacketDispatcher4.getInstance();
            PacketDispatcher4.sendMessage((short) 16906, request);

            GameUi.getProgressMenu();
            GameUi.hideDialog();
        } else if (slot == 0) {
            GameUi.hideDialog();
        }
    }

    /**
     * Paints what the widgets do not. On page 0 that is the four slot bars with their status text
     * and the page counter; on page 1 it is the text of the sub-page in pageId. Sub-pages 2 and 3
     * use layouts made by buildSkillPage and buildFusionPage, so they must be built before they
     * are drawn.
     */
    @Override
    public final void draw(Painter ctx) {
        switch (page) {
            case 0: {
                ctx.graphics.setClip(ctx.originX + 0, ctx.originY + 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                GameUi2.getCachedButtonA()
                        .drawTiledFrame(ctx, 0, 25, GameScreen2.screenWidth, GameScreen2.screenHeight - 25);
                GameUi2.drawCachedBackground(ctx);
                ctx.graphics.setClip(ctx.originX + 0, ctx.originY + 0, GameScreen2.screenWidth, GameScreen2.screenHeight);

                if (PetManager.instance == null) {
                    PetManager.instance = new PetManager();
                }
                long[] petIds = PetManager.instance.petIds;

                // slotIndex is the global petIds index. slotY starts at 35 and steps 64 per row,
                // matching the heads placed by setPage.
                int slotIndex = this.pageSwitchId * 4;
                int slotY = 35;

                while (slotIndex < this.pageSwitchId * 4 + 4) {
                    ctx.graphics.setClip(ctx.originX + 0, ctx.originY + 0, GameScreen2.screenWidth, GameScreen2.screenHeight);

                    // The row whose local index equals selectedSlot gets the highlight fill; the
                    // other rows get the plain fill.
                    if (slotIndex - this.pageSwitchId * 4 == this.selectedSlot) {
                        ctx.color = 0x2C508A & 0xFFFFFF;
                        ctx.graphics.setColor(ctx.color);
                    } else {
                        ctx.color = 0x684237 & 0xFFFFFF;
                        ctx.graphics.setColor(ctx.color);
                    }

                    // Bars are inset 13 pixels on each side and are 60 high, which leaves a
                    // 4-pixel gap before the next row.
                    int barWidth = GameScreen2.screenWidth - 26;
                    ctx.graphics
                            .fillRoundRect(13 + ctx.originX, ctx.originY + slotY, barWidth, 60, 10, 10);
                    ctx.color = 0xFFFF00 & 0xFFFFFF;
                    ctx.graphics.setColor(ctx.color);
                    ctx.drawString("栏位" + (slotIndex + 1), 35, slotY + 35, 17);

                    // The sign of the id picks the row content. A positive id draws the pet's
                    // title image, its exp with a unit and a state word chosen by flag; zero and
                    // negative ids each draw a different fixed status text in their own color.
                    if (petIds[slotIndex] > 0L) {
                        ctx.color = 0xFFFF & 0xFFFFFF;
                        ctx.graphics.setColor(ctx.color);
                        if (PetManager.instance == null) {
                            PetManager.instance = new PetManager();
                        }
                        Pet pet = PetManager.instance.findPet(petIds[slotIndex]);

                        ctx.drawImageAligned(ImageCache.getImage("menuname/monster", pet.getInfo().title), 95, slotY + 9, 17);
                        ctx.drawString(pet.getInfo().exp + "级", 155, slotY + 25, 17);
                        // flag 1 picks the first state word. buildPetActions tests the same flag
                        // to choose between action labels 1 and 2.
                        if (pet.getInfo().flag == 1) {
                            ctx.color = 0x8CE40 & 0xFFFFFF;
                            ctx.graphics.setColor(ctx.color);
                            ctx.drawString("出战", 95, slotY + 35, 17);
                        } else {
                            ctx.color = 0xF39C1F & 0xFFFFFF;
                            ctx.graphics.setColor(ctx.color);
                            ctx.drawString("休息", 95, slotY + 35, 17);
                        }
                    } else if (petIds[slotIndex] == 0L) {
                        ctx.color = 0x8CE40 & 0xFFFFFF;
                        ctx.graphics.setColor(ctx.color);
                        ctx.drawString("空闲栏位", 120, slotY + 25, 17);
                    } else if (petIds[slotIndex] < 0L) {
                        ctx.color = 0xFF5122 & 0xFFFFFF;
                        ctx.graphics.setColor(ctx.color);
                        ctx.drawString("栏位未开启", 120, slotY + 25, 17);
                    }

                    ++slotIndex;
                    slotY += 64;
                }

                ctx.color = 0xFFFF & 0xFFFFFF;
                ctx.graphics.setColor(ctx.color);
                // Counter text: slot page 1 shows 2/2, since pageSwitchId only takes 0 or 1.
                String pageText2 = (this.pageSwitchId + 1) + "/2";
                ctx.drawString(pageText2, GameScreen2.centerX, 310, 33);
                break;
            }
            case 1:
                // Sub-pages 0 and 1 are painted by helpers; 2 and 3 are painted inline.
                switch (this.pageId) {
                    case 0:
                        this.renderMonsterTab(ctx);
                        break;

                    case 1:
                        RenderSkillPage(ctx);
                        break;

                    case 2:
                        ctx.color = 0xFDBD58 & 0xFFFFFF;
                        ctx.graphics.setColor(ctx.color);
                        ctx.drawString("仙宠", 27, 38, 20);

                        ctx.color = 0xFFFFFF & 0xFFFFFF;
                        ctx.graphics.setColor(ctx.color);
                        // Centers the text vertically in a 26-pixel row starting at 100. With
                        // fontHeight 12 it is drawn at 107, beside Pointer at y 95.
                        ctx.drawString("六道转盘", 58, (26 - GameScreen2.fontHeight) / 2 + 100, 20);
                        Instructions.drawAll(ctx, 15, 250, GameScreen2.fontHeight, 16777215);
                        break;

                    case 3: {
                        ctx.color = 0xE6F57F & 0xFFFFFF;
                        ctx.graphics.setColor(ctx.color);
                        ctx.drawString("主宠物", 15, 32, 20);

                        ctx.graphics.setClip(ctx.originX + 0, ctx.originY + 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                        // nowLabel is only set when the main pet is not locked.
                        if (this.nowLabel != null) {
                            this.nowLabel.drawText(ctx, 61, 32, 16711680, false, -1);
                        }

                        // The text column is built by adding heights. With fontHeight 12 and label
                        // heights of 16, the partner heading is at 67, the success line at 67 + 14
                        // + 16 + 5 = 102, the skill chance line at 116, the item heading at 128
                        // and Instructions1 at 140.
                        int lineY = GameScreen2.fontHeight + 5 + 32 + name.getHeight() + 2;
                        ctx.color = 0xE6F57F & 0xFFFFFF;
                        ctx.graphics.setColor(ctx.color);
                        ctx.drawString("请选择副宠物", 15, lineY, 20);
                        lineY += GameScreen2.fontHeight + 2;
                        lineY += SelectedPet.getHeight();
                        ctx.color = 0xFFFFFF & 0xFFFFFF;
                        ctx.graphics.setColor(ctx.color);
                        lineY += 5;
                        ctx.drawString("繁殖成功率:", 15, lineY, 20);
                        if (PetManager.instance == null) {
                            PetManager.instance = new PetManager();
                        }
                        // summonIds stays null until filled, and accept 16917 sets it to null
                        // again; while it is null the two percentages are not drawn. Indexes 6 and
                        // 7 feed the two lines, placed after six and seven character widths.
                        if (PetManager.instance.summonIds != null) {
                            ctx.drawString(PetManager.instance.summonIds[6] + "%", GameScreen2.chineseWidth * 6 + 15, lineY, 20);
                        }

                        lineY += GameScreen2.fontHeight + 2;
                        ctx.drawString("获得技能概率:", 15, lineY, 20);
                        if (PetManager.instance == null) {
                            PetManager.instance = new PetManager();
                        }
                        if (PetManager.instance.summonIds != null) {
                            ctx.drawString(PetManager.instance.summonIds[7] + "%", GameScreen2.chineseWidth * 7 + 15, lineY, 20);
                        }

                        lineY += GameScreen2.fontHeight;
                        ctx.color = 0xFFFF & 0xFFFFFF;
                        ctx.graphics.setColor(ctx.color);
                        ctx.drawString("放入辅助道具", 15, lineY, 20);
                        lineY += GameScreen2.fontHeight;
                        Instructions1.drawAll(ctx, 15, lineY, GameScreen2.fontHeight, 16777215);
                        // Same formula as in buildFusionPage, so the frame encloses both arrows
                        // and Pointer when one of them has focus.
                        int arrowY = GameScreen2.fontHeight * 3 + 180;
                        Widget focused = GameUi.getInstance().getOverlayCanvas().getPopup();
                        if (focused == btnL[0] || focused == btnL[1] || focused == Pointer) {
                            ctx.color = 0xFDEE02 & 0xFFFFFF;
                            ctx.graphics.setColor(ctx.color);
                            ctx.graphics
                                    .drawRect(78 + ctx.originX, arrowY - 2 + ctx.originY, 101, 30);
                        }

                        ctx.color = 0xFFFFFF & 0xFFFFFF;
                        ctx.graphics.setColor(ctx.color);
                        ctx.drawString(
                                "增运桃灵", 15, arrowY + (32 - GameScreen2.fontHeight) / 2, 20
                        );
                        nextLabel.drawText(ctx, 12, GameScreen2.fontHeight * 3 + 214, 16777215, false, -1);
                        break;
                    }
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Paints sub-page 0 for petC: stat labels cut from two images using rowLayout, their borders,
     * a row of stars, values from getInfo and getDetail, and the pet's animation and title image.
     * getDetail and elementValues are used without checks, so the detail has to be loaded first.
     */
    private void renderMonsterTab(Painter canvas) {
        int i;

        canvas.graphics.setClip(0 + canvas.originX, 0 + canvas.originY, GameScreen2.screenWidth, GameScreen2.screenHeight);

        ImageSource img = ImageCache.getImage(null, "zi12");

        // Rows 0 to 2 use image zi12 with PetInfoBtn at x 43, rows 3 and 4 use zi13 with
        // PetSkillBtn at x 69, and rows 5 to 9 use zi12 with Other at x 39.
        canvas.drawRegion(img, rowLayout[0][0], rowLayout[0][1], rowLayout[0][2], rowLayout[0][3], rowLayout[0][4], rowLayout[0][5], 20);
        PetInfoBtn.drawBorder(canvas, 43, rowLayout[0][5] - 2, PetInfoBtn.length);

        canvas.drawRegion(img, rowLayout[1][0], rowLayout[1][1], rowLayout[1][2], rowLayout[1][3], rowLayout[1][4], rowLayout[1][5], 20);
        PetInfoBtn.drawBorder(canvas, 43, rowLayout[1][5] - 2, PetInfoBtn.length);

        canvas.drawRegion(img, rowLayout[2][0], rowLayout[2][1], rowLayout[2][2], rowLayout[2][3], rowLayout[2][4], rowLayout[2][5], 20);
        PetInfoBtn.drawBorder(canvas, 43, rowLayout[2][5] - 2, PetInfoBtn.length);

        ImageSource img2 = ImageCache.getImage(null, "zi13");
        canvas.drawRegion(img2, rowLayout[3][0], rowLayout[3][1], rowLayout[3][2], rowLayout[3][3], rowLayout[3][4], rowLayout[3][5], 20);
        PetSkillBtn.drawBorder(canvas, 69, rowLayout[3][5] - 2, PetSkillBtn.length);

        canvas.drawRegion(img2, rowLayout[4][0], rowLayout[4][1], rowLayout[4][2], rowLayout[4][3], rowLayout[4][4], rowLayout[4][5], 20);
        PetSkillBtn.drawBorder(canvas, 69, rowLayout[4][5] - 2, PetSkillBtn.length);

        canvas.drawRegion(img, rowLayout[5][0], rowLayout[5][1], rowLayout[5][2], rowLayout[5][3], rowLayout[5][4], rowLayout[5][5], 20);
        Other.drawBorder(canvas, 39, rowLayout[5][5] - 2, Other.length);

        canvas.drawRegion(img, rowLayout[6][0], rowLayout[6][1], rowLayout[6][2], rowLayout[6][3], rowLayout[6][4], rowLayout[6][5], 20);
        Other.drawBorder(canvas, 39, rowLayout[6][5] - 2, Other.length);

        canvas.drawRegion(img, rowLayout[7][0], rowLayout[7][1], rowLayout[7][2], rowLayout[7][3], rowLayout[7][4], rowLayout[7][5], 20);
        Other.drawBorder(canvas, 39, rowLayout[7][5] - 2, Other.length);

        canvas.drawRegion(img, rowLayout[8][0], rowLayout[8][1], rowLayout[8][2], rowLayout[8][3], rowLayout[8][4], rowLayout[8][5], 20);
        Other.drawBorder(canvas, 39, rowLayout[8][5] - 2, Other.length);

        canvas.drawRegion(img, rowLayout[9][0], rowLayout[9][1], rowLayout[9][2], rowLayout[9][3], rowLayout[9][4], rowLayout[9][5], 20);
        Other.drawBorder(canvas, 39, rowLayout[9][5] - 2, Other.length);

        // The right-hand column reuses row 10's values and draws it five times, at the y of rows 5
        // to 9, with PetInfoBtn borders at x 168.
        for (i = 0; i < 5; ++i) {
            canvas.drawRegion(img, rowLayout[10][0], rowLayout[10][1], rowLayout[10][2], rowLayout[10][3], rowLayout[10][4], rowLayout[i + 5][5], 20);
            PetInfoBtn.drawBorder(canvas, 168, rowLayout[i + 5][5] - 2, PetInfoBtn.length);
        }

        // 三星
        Pet pet = petC;
        ImageSource star = ImageCache.getImage("uiBack", "sanxing");

        // stage + 1 stars are drawn 15 pixels apart from x 150. The sprite column is 0 for stages
        // below 2, 15 for stages 2 and 3, and 30 from 4 up, so stage 3 gives four stars from
        // column 15 at x 150, 165, 180 and 195.
        if (pet.getInfo().stage < 2) {
            for (i = 0; i < pet.getInfo().stage + 1; ++i) {
                canvas.drawRegion(star, 0, 0, 15, 15, i * 15 + 150, 33, 20);
            }
        } else if (pet.getInfo().stage < 4) {
            for (i = 0; i < pet.getInfo().stage + 1; ++i) {
                canvas.drawRegion(star, 15, 0, 15, 15, i * 15 + 150, 33, 20);
            }
        } else {
            for (i = 0; i < pet.getInfo().stage + 1; ++i) {
                canvas.drawRegion(star, 30, 0, 15, 15, i * 15 + 150, 33, 20);
            }
        }

        // 文字 + 基本属性
        canvas.graphics.setClip(0 + canvas.originX, 0 + canvas.originY, GameScreen2.screenWidth, GameScreen2.screenHeight);
        canvas.color = 0xFFFFFF & 0xFFFFFF;
        canvas.graphics.setColor(canvas.color);

        // Values are drawn three pixels above each row's y. Row 2 uses a different anchor value
        // (17) and the text from Pet.petTypeNames indexed by stage, so stage must be a valid index
        // there.
        canvas.drawString("" + pet.getInfo().exp, 54, rowLayout[0][5] - 3, 20);
        canvas.drawString("" + pet.getInfo().hp, 54, rowLayout[1][5] - 3, 20);
        canvas.drawString(Pet.petTypeNames[pet.getInfo().stage], 73, rowLayout[2][5] - 3, 17);

        canvas.drawString("" + pet.getInfo().speed, 77, rowLayout[3][5] - 3, 20);
        canvas.drawString("" + pet.getInfo().luck, 77, rowLayout[4][5] - 3, 20);

        // Rows 5 to 9 show attack/defense and four detail fields. The right column at x 178 shows
        // elementValues 0 to 4, so that array needs at least five entries.
        canvas.drawString(pet.getInfo().attack + "/" + pet.getInfo().defense, 49, rowLayout[5][5] - 3, 20);
        canvas.drawString("" + pet.getDetail().stage, 49, rowLayout[6][5] - 3, 20);
        canvas.drawString("" + pet.getDetail().loyalty, 49, rowLayout[7][5] - 3, 20);
        canvas.drawString("" + pet.getDetail().rank, 49, rowLayout[8][5] - 3, 20);
        canvas.drawString("" + pet.getDetail().power, 49, rowLayout[9][5] - 3, 20);

        canvas.drawString("" + pet.getDetail().elementValues[0], 178, rowLayout[5][5] - 3, 20);
        canvas.drawString("" + pet.getDetail().elementValues[1], 178, rowLayout[6][5] - 3, 20);
        canvas.drawString("" + pet.getDetail().elementValues[2], 178, rowLayout[7][5] - 3, 20);
        canvas.drawString("" + pet.getDetail().elementValues[3], 178, rowLayout[8][5] - 3, 20);
        canvas.drawString("" + pet.getDetail().elementValues[4], 178, rowLayout[9][5] - 3, 20);

        // 贴画
        Animation dv = PetPic;
        // Paints PetPic's current frame at 187,100 and then calls advance(0), so each draw call
        // moves the animation on.
        dv.source.paint(canvas, dv.chunkId, dv.frameIndex, 187, 100,
                dv.flags & 3, 0, 0, null);
        PetPic.advance(0);

        // The pet's title image is drawn under the animation.
        canvas.drawImageAligned(ImageCache.getImage("menuname/monster", pet.getInfo().title), 184, 125, 17);
    }

    /**
     * Paints sub-page 1: two frames, the highlight of selectedSkill, one text line per skill row
     * with an upgrade marker where canUpgrade is set, the heading above the description, ItemInfo
     * and now. Rows past the skill count, or all four rows when skills is null, show the fixed
     * not-open text.
     */
    private void RenderSkillPage(Painter canvas) {
        canvas.color = 0x684237 & 0xFFFFFF;
        canvas.graphics.setColor(canvas.color);

        // 两个信息框
        canvas.graphics.drawRect(11 + canvas.originX, 32 + canvas.originY, 218, 133);
        canvas.graphics.drawRect(11 + canvas.originX, 197 + canvas.originY, 218, 91);

        // 选中项高亮
        if (selectedSkill >= 0) {
            // The highlight frame is at 37 + 31 * selectedSkill, the same band as the slot widget
            // and the pointer test.
            canvas.color = 0x2B508A & 0xFFFFFF;
            canvas.graphics.setColor(canvas.color);
            canvas.graphics.drawRect(11 + canvas.originX, selectedSkill * 31 + 37 + canvas.originY, 218, 28);
        }

        // 技能列表
        PetDetail detail = petC.getDetail();

        if (detail != null && detail.skills != null) {
            for (int i = 0; i < 4; ++i) {
                // The text y centers fontHeight in a 28-pixel row, so with fontHeight 12, row 1 is
                // drawn at 31 + 37 + 8 = 76.
                int y = i * 31 + 37 + (28 - GameScreen2.fontHeight) / 2;

                if (i < detail.skills.length) {
                    canvas.color = 0xFFFFFF & 0xFFFFFF;
                    canvas.graphics.setColor(canvas.color);
                    canvas.drawString(detail.skills[i].getText(), 52, y, 20);

                    // canUpgrade is read at the same index as skills, so it needs an entry for
                    // each skill.
                    if (detail.canUpgrade[i]) {
                        canvas.color = 0xFA05E0 & 0xFFFFFF;
                        canvas.graphics.setColor(canvas.color);
                        canvas.drawString("升级", 162, y, 20);
                    }
                } else {
                    canvas.color = 0xFF5122 & 0xFFFFFF;
                    canvas.graphics.setColor(canvas.color);
                    canvas.drawString("该技能栏位还未开启", 52, y, 20);
                }
            }
        } else if (detail != null && detail.skills == null) {
            for (int i = 0; i < 4; ++i) {
                int y = i * 31 + 37 + (28 - GameScreen2.fontHeight) / 2;
                canvas.color = 0xFF5122 & 0xFFFFFF;
                canvas.graphics.setColor(canvas.color);
                canvas.drawString("该技能栏位还未开启", 52, y, 20);
            }
        }

        // 升级文本 + 详情
        canvas.color = 0xFFFF & 0xFFFFFF;
        canvas.graphics.setColor(canvas.color);

        String line = "升级要求";
        // The heading ends just above y 218, and the description below starts at 220.
        canvas.drawString(line, 12, 218 - GameScreen2.fontHeight, 20);

        if (ItemInfo != null) {
            ItemInfo.drawText(canvas, 12, 170, 16777215, false, -1);
        }

        if (now != null) {
            now.drawAll(canvas, 12, 220, GameScreen2.fontHeight, 16777215);
        }
    }

    /**
     * Reacts to notification codes. 16899 opens page 1 while page 0 is shown; 16907 clears the
     * removed pet; 16911 refreshes the skill rows of sub-page 1; 16913 refreshes sub-page 2; 16917
     * reloads petC and resets the partner choice on sub-page 3. Each case uses the widgets of its
     * own page, so it relies on that page being the one built.
     */
    @Override
    public final void accept(short packetType) {
        switch (packetType) {
            case 16899:
                // Switches only while the slot list is shown, so a repeat of this code on page 1
                // does not rebuild the page.
                if (page == 0) {
                    setPage((byte) 1);
                }
                break;
            case 16907:
                // Empties the head at selectedSlot, using the four-entry array from page 0.
                // PetManager.selectedId is cleared only when it held petC's id, and then petC is
                // dropped.
                PetHeads[selectedSlot].setPet((Pet) null);
                if (PetManager.instance == null) {
                    PetManager.instance = new PetManager();
                }
                if (PetManager.instance.selectedId == petC.getInfo().petId) {
                    if (PetManager.instance == null) {
                        PetManager.instance = new PetManager();
                    }
                    PetManager.instance.selectedId = 0L;
                }
                petC = null;
                break;
            case 16911: {
                // Same refresh as building sub-page 1, but it keeps the current selectedSkill
                // instead of resetting it to 0.
                PetDetail detail = petC.getDetail();
                if (detail != null && detail.skills != null) {
                    for (int i = 0; i < detail.skills.length; ++i) {
                        skillSlots[i].item = detail.skills[i];
                    }

                    if (selectedSkill < detail.skills.length) {
                        SkillEntry skill = detail.skills[selectedSkill];
                        ItemInfo = new ScrollingText(skill.name4);
                        ItemInfo.width = 218;
                        ItemInfo.scrolling = true;
                        ItemInfo.scrollOffset = 2;
                        now = RichTextLayout.parse(detail.skillDescriptions[selectedSkill], GameScreen2.font, 200);
                    }
                } else if (detail.skills == null) {
                    ItemInfo = new ScrollingText("宠物只有通过繁殖才能领悟技能，领悟技能有一定的成功率");
                    ItemInfo.width = 218;
                    ItemInfo.scrolling = true;
                    ItemInfo.scrollOffset = 2;
                }
                break;
            }
            case 16913: {
                if (PetManager.instance == null) {
                    PetManager.instance = new PetManager();
                }
                // The pet is looked up from the slot-list position rather than from petC.
                Pet pet = PetManager.instance.findPet(PetManager.instance.petIds[selectedSlot + pageSwitchId * 4]);

                for (int i = 0; i < itemSlot.length; ++i) {
                    // Each slot's item is cleared first and set again only for indexes within the
                    // skill list. Labels of slots without a skill keep their earlier text.
                    itemSlot[i].item = null;
                    if (pet.getDetail().skills != null && i < pet.getDetail().skills.length) {
                        itemSlot[i].item = pet.getDetail().skills[i];
                        slotLabels[i].setText(pet.getDetail().skills[i].getText() + "  " + (int) pet.getDetail().skills[i].level + "级");
                    }
                }

                Item wheelItem = new Item();
                wheelItem.setTemplateId(25011);
                wheelItem.setDescription("六道转盘");
                wheelItem.setIconName("541");
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }

                // Pointer gets a new store copy, so the displayed count follows the store after
                // the request.
                Item storedItem = GameData.instance.itemStore.copyWithTotal(wheelItem);
                Pointer.setItem(storedItem);
                mainWidget.invalidate();
                break;
            }
            case 16917: {
                // Looks the pet up again by its id, so petC and petA refer to the current
                // PetManager entry. It then resets the partner: label text, petB, the second head,
                // the bless item back to count 0, and summonIds to null so draw hides the
                // percentages.
                long petId = petC.getInfo().petId;
                if (PetManager.instance == null) {
                    PetManager.instance = new PetManager();
                }
                petC = PetManager.instance.findPet(petId);

                petA = petC;
                PetHeads[0].setPet(petC);
                StringBuffer sb = new StringBuffer();
                sb.append(petC.getInfo().hp).append("代  ").append(petC.getInfo().exp).append("级");
                PetList.setText(sb.toString());
                // requestPet is called for the reloaded pet, as the page-0 action with code 0
                // does.
                petC.requestPet();
                SelectedPet.setText("");
                Item blessItem = new Item();
                blessItem.setTemplateId(25012);
                blessItem.setDescription("祝福玄晶");
                blessItem.setIconName("603");
                blessItem.setCount(0);
                Pointer.setItem(blessItem);
                if (PetManager.instance == null) {
                    PetManager.instance = new PetManager();
                }
                PetManager.instance.summonIds = null;
                petB = null;
                PetHeads[1].setPet((Pet) null);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Single entry point for events from every widget that registered this handler; it routes
     * first by page and then by pageId. Pointer hits are turned into key masks with
     * KeyEvent2.enqueueKey, so the key branches do the work for both kinds of input. Every path
     * that reaches the end consumes the event there.
     */
    @Override
    public final void handleInput(Widget widget, KeyEvent2 event) {
        // While a GameUi menu is showing, nothing is handled or consumed here.
        if (GameUi.menuShowing) {
            return;
        }

        // Soft keys
        if (GameUi2.mainPanel != null && event.hitsType10(GameUi2.mainPanel)) {
            // A hit on the main panel is replayed as mask 2048 and a hit on the alt panel as 4096,
            // so those taps go through the same key branches below.
            KeyEvent2.enqueueKey((byte) 0, 2048);
            event.consume();
            return;
        }
        if (GameUi2.altPanel != null && event.hitsType10(GameUi2.altPanel)) {
            KeyEvent2.enqueueKey((byte) 0, 4096);
            event.consume();
            return;
        }
        switch (this.page) {
            case 0:
                // While the action menu is enabled it takes every page-0 event, and the slot
                // navigation further down is skipped.
                if (this.pageMenu != null && this.pageMenu.isEnabled()) {
                    if (event.hitsType10(this.pageMenu)) {
                        int index = this.pageMenu.selectedIndex();
                        // The first tap on a row selects it. A tap on the row already selected
                        // replays mask 256, one of the two bits in 2304 (256 + 2048) that the
                        // confirm branch tests.
                        if (index == this.actionIndex) {
                            KeyEvent2.enqueueKey((byte) 0, 256);
                        } else {
                            this.actionIndex = (byte) index;
                        }
                    } else if (event.hasKeyMask(2)) {
                        // When movePrevious returns true the index is set to 0. Either way,
                        // actionIndex then follows the menu's current index.
                        if (this.pageMenu.movePrevious()) {
                            this.pageMenu.setIndex(0);
                        }

                        this.actionIndex = (byte) this.pageMenu.selectedIndex();
                    } else if (event.hasKeyMask(64)) {
                        // When moveNext returns true the index is set to the last row,
                        // actionMapping.length - 1, which is 3.
                        if (this.pageMenu.moveNext()) {
                            this.pageMenu.setIndex(this.actionMapping.length - 1);
                        }

                        this.actionIndex = (byte) this.pageMenu.selectedIndex();
                    } else if (event.hasKeyMask(2304)) {
                        // The menu is disabled before the action runs, so the next event goes back
                        // to the slot list.
                        this.pageMenu.setEnabled(false);
                        Pet pet = this.petC;
                        // Action codes come from buildPetActions. 0 calls requestPet, 1 and 2 send
                        // message 16908 with the pet id, 3 opens the confirm dialog answered in
                        // onAction, and 4 only closes the menu.
                        switch (this.actionMapping[this.actionIndex]) {
                            case 0:
                                pet.requestPet();
                                break;
                            case 1:
                            case 2: {
                                PetData data = pet.getInfo();
                                PetInfoBuilder2 builder = PetInfo2.newBuilder();
                                builder.petId = data.petId;
                                builder.hasPetId = true;
                                PetInfo2 request = new PetInfo2(builder);
                                if (Services.dispatcher == null) {
                                    Services.dispatcher = new PacketDispatcher3();
                                }
                                PacketDispatcher4.getInstance();
                                PacketDispatcher4.sendMessage((short) 16908, request);
                                GameUi.getProgressMenu();
                                break;
                            }
                            case 3:
                                GameUi.showConfirmDialog("确认要丢弃该宠物吗?", this);
                                break;
                            default:
                                break;
                        }

                        this.pageMenu.setEnabled(false);
                    } else if (event.hasKeyMask(4096)) {
                        this.pageMenu.setEnabled(false);
                    }

                    event.consume();
                    break;
                }

                // The page arrows are replayed as masks 1024 and 8, which the slot page branches
                // at the end handle.
                if (event.hitsType10(this.btnL[0])) {
                    KeyEvent2.enqueueKey((byte) 0, 1024);
                    break;
                }

                if (event.hitsType10(this.btnL[1])) {
                    KeyEvent2.enqueueKey((byte) 0, 8);
                    break;
                }

                // Taps on the overlay canvas are mapped to rows: row r covers y 37 + 64 * r to 97
                // + 64 * r, so y 120 is row 1. The hit row becomes selectedSlot, and mask 2048 is
                // replayed so the confirm branch acts on that row.
                if (event.hitsType10(GameUi.getInstance().getOverlayCanvas())) {
                    for (int row = 0; row < 4; ++row) {
                        if (event.hitsType10At(GameUi.getInstance().getOverlayCanvas(), 13, row * 64 + 37, GameScreen2.screenWidth - 26, 60)) {
                            this.selectedSlot = (byte) row;
                            KeyEvent2.enqueueKey((byte) 0, 2048);
                            event.consume();
                            break;
                        }
                    }
                    break;
                }

                // Row moves stay within 0 to 3 and do not change the slot page.
                if (event.hasKeyMask(2)) {
                    if (this.selectedSlot > 0) {
                        --this.selectedSlot;
                    }
                    break;
                }

                if (event.hasKeyMask(64)) {
                    if (this.selectedSlot < 3) {
                        ++this.selectedSlot;
                    }
                    break;
                }

                if (event.hasKeyMask(2304)) {
                    if (PetManager.instance == null) {
                        PetManager.instance = new PetManager();
                    }
                    // On confirm, a pet found for the row's id opens the action menu beside it.
                    // Otherwise an id of -1 with hasEmptySlot set sends message 16918 with no
                    // body.
                    this.petC = PetManager.instance.findPet(PetManager.instance.petIds[this.pageSwitchId * 4 + this.selectedSlot]);
                    if (this.petC != null) {
                        byte slotIdx = this.selectedSlot;
                        // Gets the labels from buildPetActions, which also fills actionMapping,
                        // and passes 117 and slotIdx * 64 + 55 (the row top plus 20) for
                        // placement.
                        this.pageMenu = DialogFactory.createListMenu(
                                this.buildPetActions(this.petC),
                                null,
                                117,
                                slotIdx * 64 + 35 + 20,
                                GameScreen2.fontHeight * 2,
                                GameScreen2.fontHeight);
                        if (this.pageMenu.eventHandlers == null) {
                            this.pageMenu.eventHandlers = new Vector();
                        }
                        this.pageMenu.eventHandlers.addElement(this);
                        this.actionIndex = 0;
                        break;
                    }

                    if (PetManager.instance == null) {
                        PetManager.instance = new PetManager();
                    }
                    // A slot id of -1 marks a locked slot that may be unlocked
                    if (PetManager.instance.petIds[this.pageSwitchId * 4 + this.selectedSlot] == -1L) {
                        if (PetManager.instance == null) {
                            PetManager.instance = new PetManager();
                        }
                        if (PetManager.instance.hasEmptySlot) {
                            if (PetManager.instance == null) {
                                PetManager.instance = new PetManager();
                            }
                            if (Services.dispatcher == null) {
                                Services.dispatcher = new PacketDispatcher3();
                            }
                            PacketDispatcher4.getInstance();
                            PacketDispatcher4.sendMessage((short) 16918, null);
                            GameUi.getProgressMenu();
                        }
                    }
                    break;
                }

                if (event.hasKeyMask(4096)) {
                    // Leaving the screen removes this handler from the overlay canvas, clears the
                    // pets through onTick, moves ConnectionManager to state 2 and hands input back
                    // to the main canvas.
                    Widget overlayPanel = GameUi.getInstance().getOverlayCanvas();
                    if (overlayPanel.eventHandlers != null) {
                        overlayPanel.eventHandlers.removeElement(this);
                    }
                    this.onTick();
                    ConnectionManager.getInstance().setState((byte) 2);
                    GameUi.getInstance().getOverlayCanvas().setEnabled(false);
                    GameUi.getInstance().getMainCanvas().setEnabled(true);
                    break;
                }

                if (event.hasKeyMask(1024)) {
                    // The slot page goes back only from above 0 and forward only from 0. Each
                    // change resets selectedSlot to 0 and refills the heads.
                    if (this.pageSwitchId > 0) {
                        --this.pageSwitchId;
                        this.selectedSlot = 0;
                        this.refreshSlots();
                    }
                    break;
                }

                if (event.hasKeyMask(8) && this.pageSwitchId == 0) {
                    ++this.pageSwitchId;
                    this.selectedSlot = 0;
                    this.refreshSlots();
                }
                break;
            case 1:
                switch (this.pageId) {
                    case 0:
                        // A tab hit lets actionBtn update selected and switches to the matching
                        // sub-page; tab 0 keeps this sub-page. Mask 32 moves to sub-page 1 and
                        // 4096 back to page 0.
                        if (event.hitsType10(this.actionBtn)) {
                            this.actionBtn.handleInput(event);
                            int tab = this.actionBtn.selected;
                            if (tab == 1) {
                                this.setSubPage((byte) 1);
                            } else if (tab == 2) {
                                this.setSubPage((byte) 2);
                            } else if (tab == 3) {
                                this.setSubPage((byte) 3);
                            }
                        } else if (event.hasKeyMask(32)) {
                            this.setSubPage((byte) 1);
                        } else if (event.hasKeyMask(4096)) {
                            this.setPage((byte) 0);
                        }
                        break;
                    case 1:
                        if (event.hitsType10(this.actionBtn)) {
                            this.actionBtn.handleInput(event);
                            int tab = this.actionBtn.selected;
                            if (tab == 0) {
                                this.setSubPage((byte) 0);
                            } else if (tab == 2) {
                                this.setSubPage((byte) 2);
                            } else if (tab == 3) {
                                this.setSubPage((byte) 3);
                            }
                            break;
                        }

                        // Pointer hits inside a row band (x 11 to 229, y 37 + 31 * r to 65 + 31 *
                        // r) select that skill; a pointer at (100, 75) lies in row 1 (68 to 96). A
                        // second hit on the selected row replays mask 256.
                        if (event.hitsType10(widget)) {
                            int pointerX = event.getPointerX();
                            int pointerY = event.getPointerY();

                            for (int row = 0; row < 4; ++row) {
                                int cellY = row * 31 + 37;
                                if (11 <= pointerX && cellY <= pointerY && 11 + 218 >= pointerX && cellY + 28 >= pointerY) {
                                    if (this.selectedSkill == row) {
                                        KeyEvent2.enqueueKey((byte) 0, 256);
                                    } else {
                                        // The info text is updated in place: text and textWidth
                                        // are set and scrollOffset is reset to 0, so ItemInfo must
                                        // already exist. The description is parsed again at width
                                        // 200, and pets without skills get a fixed hint with a
                                        // one-character description.
                                        this.selectedSkill = (byte) row;
                                        Pet pet = this.petC;
                                        if (pet != null) {
                                            PetDetail detail = pet.getDetail();
                                            SkillEntry[] skills = detail.skills;
                                            if (skills != null) {
                                                if (this.selectedSkill < skills.length) {
                                                    ScrollingText info = this.ItemInfo;
                                                    String text = skills[this.selectedSkill].name4;
                                                    info.text = text;
                                                    if (text != null) {
                                                        info.textWidth = GameScreen2.font.stringWidth(text);
                                                    }
                                                    info.scrollOffset = 0;
                                                    this.now = RichTextLayout.parse(detail.skillDescriptions[this.selectedSkill], GameScreen2.font, 200);
                                                }
                                            } else {
                                                ScrollingText info = this.ItemInfo;
                                                info.text = "宠物只有通过繁殖才能领悟技能，领悟技能是有一定概率的。";
                                                info.textWidth = GameScreen2.font.stringWidth("宠物只有通过繁殖才能领悟技能，领悟技能是有一定概率的。");
                                                info.scrollOffset = 0;
                                                this.now = RichTextLayout.parse("无", GameScreen2.font, 200);
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }

                        // From the tab strip, mask 64 moves to skill 0 without refreshing the
                        // info. Otherwise it moves down to at most 3 and refreshes the info for
                        // the pet at the slot position. Focus moves to mainWidget in both cases.
                        if (event.hasKeyMask(64)) {
                            if (GameUi.getInstance().getOverlayCanvas().getPopup() == this.actionBtn) {
                                this.selectedSkill = 0;
                            } else if (this.selectedSkill < 3) {
                                ++this.selectedSkill;
                                if (PetManager.instance == null) {
                                    PetManager.instance = new PetManager();
                                }
                                Pet pet = PetManager.instance.findPet(PetManager.instance.petIds[this.selectedSlot + this.pageSwitchId * 4]);

                                if (pet != null) {
                                    PetDetail detail = pet.getDetail();
                                    if (detail.skills != null && this.selectedSkill < detail.skills.length) {
                                        ScrollingText info = this.ItemInfo;
                                        String text = detail.skills[this.selectedSkill].name4;
                                        info.text = text;
                                        if (text != null) {
                                            info.textWidth = GameScreen2.font.stringWidth(text);
                                        }
                                        info.scrollOffset = 0;
                                        this.now = RichTextLayout.parse(detail.skillDescriptions[this.selectedSkill], GameScreen2.font, 200);
                                    } else {
                                        ScrollingText info = this.ItemInfo;
                                        info.text = "宠物只有通过繁殖才能领悟技能，领悟技能是有一定概率的。";
                                        info.textWidth = GameScreen2.font.stringWidth("宠物只有通过繁殖才能领悟技能，领悟技能是有一定概率的。");
                                        info.scrollOffset = 0;
                                        this.now = RichTextLayout.parse("无", GameScreen2.font, 200);
                                    }
                                }
                            }

                            GameUi.getInstance().getOverlayCanvas().setPopup(mainWidget);
                            break;
                        }

                        // Mask 2 is ignored while the tabs have focus. From skill 0 it sets -1 and
                        // gives focus back to the tab strip.
                        if (event.hasKeyMask(2)) {
                            if (GameUi.getInstance().getOverlayCanvas().getPopup() != this.actionBtn) {
                                if (this.selectedSkill > 0) {
                                    --this.selectedSkill;
                                    GameUi.getInstance().getOverlayCanvas().setPopup(mainWidget);
                                    if (PetManager.instance == null) {
                                        PetManager.instance = new PetManager();
                                    }
                                    Pet pet = PetManager.instance.findPet(PetManager.instance.petIds[this.selectedSlot + this.pageSwitchId * 4]);

                                    if (pet != null) {
                                        PetDetail detail = pet.getDetail();
                                        if (detail.skills != null && this.selectedSkill < detail.skills.length) {
                                            ScrollingText info = this.ItemInfo;
                                            String text = detail.skills[this.selectedSkill].name4;
                                            info.text = text;
                                            if (text != null) {
                                                info.textWidth = GameScreen2.font.stringWidth(text);
                                            }
                                            info.scrollOffset = 0;
                                            this.now = RichTextLayout.parse(detail.skillDescriptions[this.selectedSkill], GameScreen2.font, 200);
                                        } else {
                                            ScrollingText info = this.ItemInfo;
                                            info.text = "宠物只有通过繁殖才能领悟技能，领悟技能是有一定概率的。";
                                            info.textWidth = GameScreen2.font.stringWidth("宠物只有通过繁殖才能领悟技能，领悟技能是有一定概率的。");
                                            info.scrollOffset = 0;
                                            this.now = RichTextLayout.parse("无", GameScreen2.font, 200);
                                        }
                                    }
                                } else {
                                    this.selectedSkill = -1;
                                    GameUi.getInstance().getOverlayCanvas().setPopup(this.actionBtn);
                                }
                            }
                            break;
                        }

                        // Masks 4 and 32 switch to sub-pages 0 and 2 from any focus, and 4096
                        // returns to page 0.
                        if (event.hasKeyMask(4)) {
                            this.setSubPage((byte) 0);
                            break;
                        }

                        if (event.hasKeyMask(32)) {
                            this.setSubPage((byte) 2);
                            break;
                        }

                        if (event.hasKeyMask(4096)) {
                            this.setPage((byte) 0);
                            break;
                        }

                        // Confirm outside the tabs asks for an upgrade only when the selected row
                        // has a skill with canUpgrade set; requestDetail receives that skill's
                        // skillId.
                        if (event.hasKeyMask(2304)
                                && GameUi.getInstance().getOverlayCanvas().getPopup() != this.actionBtn) {
                            if (PetManager.instance == null) {
                                PetManager.instance = new PetManager();
                            }
                            Pet pet = PetManager.instance.findPet(PetManager.instance.petIds[this.selectedSlot + this.pageSwitchId * 4]);

                            if (pet != null) {
                                PetDetail detail = pet.getDetail();
                                if (detail.skills != null && this.selectedSkill < detail.skills.length && detail.canUpgrade[this.selectedSkill]) {
                                    detail.requestDetail(detail.skills[this.selectedSkill].skillId);
                                    GameUi.getProgressMenu();
                                }
                            }
                        }
                        break;
                    case 2:
                        // Events of type 10 are handled only as tab hits; the key checks below
                        // apply to the other event types.
                        if (event.getType() == 10) {
                            if (event.hitsType10(this.actionBtn)) {
                                this.actionBtn.handleInput(event);
                                int tab = this.actionBtn.selected;
                                if (tab == 0) {
                                    this.setSubPage((byte) 0);
                                } else if (tab == 1) {
                                    this.setSubPage((byte) 1);
                                } else if (tab == 3) {
                                    this.setSubPage((byte) 3);
                                }
                                break;
                            }
                            if (this.itemPanel.isEnabled() && this.itemPanel.hitTest(event) >= 0) {
                            }
                            break;
                        }

                        // Masks 4 and 32 move to sub-pages 1 and 3, but only while the tab strip
                        // has focus.
                        if (event.hasKeyMask(4)) {
                            if (GameUi.getInstance().getOverlayCanvas().getPopup() == this.actionBtn) {
                                this.setSubPage((byte) 1);
                            }
                            break;
                        }

                        if (event.hasKeyMask(32)) {
                            if (GameUi.getInstance().getOverlayCanvas().getPopup() == this.actionBtn) {
                                this.setSubPage((byte) 3);
                            }
                            break;
                        }

                        // Masks 2 and 64 are ignored here. Confirm sends message 16912 with the
                        // petId from the detail of the pet at the slot position.
                        if (!event.hasKeyMask(2) && !event.hasKeyMask(64)) {
                            if (event.hasKeyMask(2304)) {
                                if (PetManager.instance == null) {
                                    PetManager.instance = new PetManager();
                                }
                                PetDetail detail = PetManager.instance.findPet(PetManager.instance.petIds[this.selectedSlot + this.pageSwitchId * 4]).getDetail();

                                PetInfoBuilder2 builder = PetInfo2.newBuilder();
                                builder.petId = detail.petId;
                                builder.hasPetId = true;
                                PetInfo2 request = new PetInfo2(builder);
                                if (Services.dispatcher == null) {
                                    Services.dispatcher = new PacketDispatcher3();
                                }
                                PacketDispatcher4.getInstance();
                                PacketDispatcher4.sendMessage((short) 16912, request);
                                GameUi.getProgressMenu();
                            } else if (event.hasKeyMask(4096)) {
                                this.setPage((byte) 0);
                            }
                        }
                        break;
                    case 3:
                        // While the candidate menu is enabled it takes every sub-page 3 event:
                        // taps replay 256, masks 2 and 64 move the selection, confirm applies the
                        // entry and 4096 closes the menu.
                        if (this.optionMenu != null && this.optionMenu.isEnabled()) {
                            if (event.hitsType10(this.optionMenu)) {
                                KeyEvent2.enqueueKey((byte) 0, 256);
                                break;
                            }

                            if (event.hasKeyMask(2)) {
                                if (this.optionMenu.movePrevious()) {
                                }
                                break;
                            }

                            if (event.hasKeyMask(64)) {
                                if (this.optionMenu.moveNext()) {
                                }
                                break;
                            }

                            if (event.hasKeyMask(2304)) {
                                // The confirmed cell is found through the menu's first child.
                                // Focus decides which pet changes: name sets petA, while
                                // SelectedPet takes the cell's color and text, sets petB and fills
                                // the partner head.
                                int index = this.optionMenu.selectedIndex();
                                BoardCell cell = (BoardCell) ((SelectableList) this.optionMenu.getChild(0)).getChild(index);
                                Widget focused = GameUi.getInstance().getOverlayCanvas().getPopup();
                                if (focused == this.name) {
                                    this.name.setText(cell.getText());
                                    this.petA = this.petList[index];
                                } else if (focused == this.SelectedPet) {
                                    this.SelectedPet.setForegroundColor(cell.getForegroundColor());
                                    this.SelectedPet.setText(cell.getText());
                                    this.petB = this.petList[index];
                                    this.PetHeads[1].setPet(this.petB);
                                }

                                // Once both pets are set, sendSwap is sent with the current item
                                // count; the menu is closed either way.
                                if (this.petA != null && this.petB != null) {
                                    if (PetManager.instance == null) {
                                        PetManager.instance = new PetManager();
                                    }
                                    PetManager.instance.sendSwap(this.petA.getInfo().petId, this.petB.getInfo().petId, this.Pointer.getItem().getCount());
                                }

                                this.optionMenu.setEnabled(false);
                                break;
                            }

                            if (event.hasKeyMask(4096)) {
                                this.optionMenu.setEnabled(false);
                            }
                            break;
                        }

                        if (event.hitsType10(this.actionBtn)) {
                            this.actionBtn.handleInput(event);
                            int tab = this.actionBtn.selected;
                            if (tab == 0) {
                                this.setSubPage((byte) 0);
                            } else if (tab == 2) {
                                this.setSubPage((byte) 2);
                            } else if (tab == 1) {
                                this.setSubPage((byte) 1);
                            }
                            break;
                        }

                        // Taps on name or SelectedPet move focus there and replay 256 so the list
                        // for that label opens; a tap on Pointer only focuses it.
                        if (event.hitsType10(this.name)) {
                            GameUi.getInstance().getOverlayCanvas().setPopup(this.name);
                            KeyEvent2.enqueueKey((byte) 0, 256);
                            break;
                        }

                        if (event.hitsType10(this.SelectedPet)) {
                            GameUi.getInstance().getOverlayCanvas().setPopup(this.SelectedPet);
                            KeyEvent2.enqueueKey((byte) 0, 256);
                            break;
                        }

                        if (event.hitsType10(this.Pointer)) {
                            GameUi.getInstance().getOverlayCanvas().setPopup(this.Pointer);
                            break;
                        }

                        // Arrow taps focus Pointer and replay masks 4 and 32, which reach the
                        // count-down and count-up branches below.
                        if (event.hitsType10(this.btnL[0])) {
                            GameUi.getInstance().getOverlayCanvas().setPopup(this.Pointer);
                            KeyEvent2.enqueueKey((byte) 0, 4);
                            break;
                        }

                        if (event.hitsType10(this.btnL[1])) {
                            GameUi.getInstance().getOverlayCanvas().setPopup(this.Pointer);
                            KeyEvent2.enqueueKey((byte) 0, 32);
                            break;
                        }

                        // Mask 64 moves focus down the chain tabs, SelectedPet, Pointer, and mask
                        // 2 moves back up; name is reached only by tapping.
                        if (event.hasKeyMask(64)) {
                            Widget focused = GameUi.getInstance().getOverlayCanvas().getPopup();
                            if (focused == this.actionBtn) {
                                GameUi.getInstance().getOverlayCanvas().setPopup(this.SelectedPet);
                                break;
                            }
                            if (focused == this.SelectedPet) {
                                GameUi.getInstance().getOverlayCanvas().setPopup(this.Pointer);
                            }
                            break;
                        }

                        if (event.hasKeyMask(2)) {
                            Widget focused = GameUi.getInstance().getOverlayCanvas().getPopup();
                            if (focused == this.SelectedPet) {
                                GameUi.getInstance().getOverlayCanvas().setPopup(this.actionBtn);
                                break;
                            }
                            if (focused == this.Pointer) {
                                GameUi.getInstance().getOverlayCanvas().setPopup(this.SelectedPet);
                            }
                            break;
                        }

                        // From the tab strip, mask 4 switches to sub-page 2.
                        if (event.hasKeyMask(4)) {
                            Widget focused = GameUi.getInstance().getOverlayCanvas().getPopup();
                            if (focused == this.actionBtn) {
                                this.setSubPage((byte) 2);
                                break;
                            }
                            // This acts only while Pointer has focus and both pets are set. The
                            // count drops by one, never below zero, and sendSwap receives the new
                            // count.
                            if (focused == this.Pointer && this.petA != null && this.petB != null) {
                                int count = this.Pointer.getItem().getCount();
                                if (count > 0) {
                                    --count;
                                    this.Pointer.getItem().setCount(count);
                                    if (PetManager.instance == null) {
                                        PetManager.instance = new PetManager();
                                    }
                                    PetManager.instance.sendSwap(this.petA.getInfo().petId, this.petB.getInfo().petId, this.Pointer.getItem().getCount());
                                }
                            }
                            break;
                        }

                        if (event.hasKeyMask(32)) {
                            if (GameUi.getInstance().getOverlayCanvas().getPopup() == this.Pointer
                                    && this.petA != null
                                    && this.petB != null) {
                                int count = this.Pointer.getItem().getCount();
                                long countValue = count;
                                if (PetManager.instance == null) {
                                    PetManager.instance = new PetManager();
                                }
                                // The count only rises while it is below both
                                // PetManager.summonIds[3] and proB, the number of items owned when
                                // the page was built. With summonIds[3] = 6 and proB = 4 the count
                                // stops at 4. While summonIds is still null the count does not
                                // rise.
                                if (PetManager.instance.summonIds != null && countValue < PetManager.instance.summonIds[3] && count < this.proB) {
                                    ++count;
                                    this.Pointer.getItem().setCount(count);
                                    if (PetManager.instance == null) {
                                        PetManager.instance = new PetManager();
                                    }
                                    PetManager.instance.sendSwap(this.petA.getInfo().petId, this.petB.getInfo().petId, this.Pointer.getItem().getCount());
                                }
                            }
                            break;
                        }

                        if (event.hasKeyMask(256)) {
                            Widget focused = GameUi.getInstance().getOverlayCanvas().getPopup();
                            // With focus on name, confirm lists every pet whose locked flag is
                            // set, colored by stage: stages 0 to 2 use Item.qualityColors[2], 3
                            // and 4 use [3], 5 uses [4], and other stages keep the default color.
                            // No list opens when no pet matches.
                            if (focused == this.name) {
                                if (PetManager.instance == null) {
                                    PetManager.instance = new PetManager();
                                }
                                PetManager manager = PetManager.instance;
                                Pet[] candidates;
                                if (manager.pets != null) {
                                    Vector vec = new Vector();
                                    for (int i = 0; i < manager.pets.length; ++i) {
                                        if (manager.pets[i].getInfo().locked) {
                                            vec.addElement(manager.pets[i]);
                                        }
                                    }

                                    int size = vec.size();
                                    if (size > 0) {
                                        candidates = new Pet[size];
                                        for (int i = 0; i < size; ++i) {
                                            candidates[i] = (Pet) vec.elementAt(i);
                                        }
                                    } else {
                                        candidates = null;
                                    }
                                } else {
                                    candidates = null;
                                }
                                this.petList = candidates;

                                if (this.petList != null) {
                                    BoardCell[] cells = new BoardCell[this.petList.length];

                                    for (int i = 0; i < cells.length; ++i) {
                                        StringBuffer text = new StringBuffer();
                                        text.append(this.petList[i].getInfo().name)
                                                .append("  ")
                                                .append(this.petList[i].getInfo().exp)
                                                .append('级')
                                                .append("  ")
                                                .append(this.petList[i].getInfo().hp)
                                                .append('代');
                                        cells[i] = new BoardCell(text.toString(), 6);
                                        cells[i].textVisible = true;
                                        cells[i].setOffsetX(4);
                                        // These cells are fontHeight + 4 high. The menu gets
                                        // cells.length * fontHeight through setColumns and is
                                        // placed two pixels up and left of name.
                                        if (cells[i].height != GameScreen2.fontHeight + 4) {
                                            cells[i].setBounds(cells[i].x, cells[i].y, cells[i].width, GameScreen2.fontHeight + 4);
                                        }

                                        cells[i].setKeyHandler(GameUi2.createEmptyButton(6832695, 6832695));
                                        cells[i].setPointerHandler(GameUi2.createEmptyButton(2838666, 2838666));
                                        switch (this.petList[i].getInfo().stage) {
                                            case 0:
                                            case 1:
                                            case 2:
                                                cells[i].setForegroundColor(Item.qualityColors[2]);
                                                break;
                                            case 3:
                                            case 4:
                                                cells[i].setForegroundColor(Item.qualityColors[3]);
                                                break;
                                            case 5:
                                                cells[i].setForegroundColor(Item.qualityColors[4]);
                                                break;
                                            default:
                                                break;
                                        }
                                    }

                                    this.optionMenu = new ListMenu2(cells, this.name.width, GameScreen2.fontHeight);
                                    this.optionMenu.setX(this.name.x - 2);
                                    this.optionMenu.setY(this.name.y - 2);
                                    this.optionMenu.setColumns(cells.length * GameScreen2.fontHeight);
                                    if (this.optionMenu.eventHandlers == null) {
                                        this.optionMenu.eventHandlers = new Vector();
                                    }

                                    this.optionMenu.eventHandlers.addElement(this);
                                    this.optionMenu.setIndex(0);
                                    this.optionMenu.setEnabled(true);
                                }
                                break;
                            }
                            // The partner list opens only when petA is set and locked, the same
                            // condition under which buildFusionPage shows no warning.
                            if (focused == this.SelectedPet && this.petA != null && this.petA.getInfo().locked) {
                                this.loadCandidates();
                            }
                            break;
                        }

                        if (event.hasKeyMask(2048)) {
                            // Mask 2048 calls sendBreed with both pet ids and the item count, but
                            // only when both pets are chosen.
                            if (this.petA != null && this.petB != null) {
                                if (PetManager.instance == null) {
                                    PetManager.instance = new PetManager();
                                }
                                PetManager.sendBreed(this.petA.getInfo().petId, this.petB.getInfo().petId, this.Pointer.getItem().getCount());
                            }
                            break;
                        }

                        if (event.hasKeyMask(4096)) {
                            this.setPage((byte) 0);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // Events that leave the switch through a break are consumed here.
        event.consume();
    }

    /**
     * Returns four labels for the slot action menu and fills actionMapping in step. Row 0 gets
     * label and code 0; row 1 gets label and code 1 when flag is 0, else label and code 2; rows 2
     * and 3 get 3 and 4. Codes 1 and 2 share one branch in handleInput, so both send message
     * 16908.
     */
    private String[] buildPetActions(Pet pet) {
        String[] var = new String[4];

        // Maps each menu row to the action handled on confirm
        this.actionMapping = new byte[4];

        var[0] = actionLabels[0]; // “查看”
        this.actionMapping[0] = 0;

        if (pet.getInfo().flag == 0) {
            // 宠物未出战时显示“出战”
            var[1] = actionLabels[1];
            this.actionMapping[1] = 1;
        } else {
            // 否则显示“休息”
            var[1] = actionLabels[2];
            this.actionMapping[1] = 2;
        }

        // 丢弃 / 关闭
        var[2] = actionLabels[3];
        this.actionMapping[2] = 3;

        var[3] = actionLabels[4];
        this.actionMapping[3] = 4;

        return var;
    }
}
