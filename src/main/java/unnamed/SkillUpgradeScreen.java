/*
 * Runs a two-mode skill upgrade screen in the game's overlay canvas. Mode 0 lists skill slots with
 * a name line and a hint box; mode 1 shows a clone of one slot with that slot's sub-entries below
 * it. setMode rebuilds the overlay for each mode and handleInput routes key and touch events by
 * mode. The 2048 key in mode 1 opens a requirements dialog whose buttons arrive in onAction, and
 * onConfirm sends a SkillTreeInfo request with this screen as the reply consumer. accept then
 * writes the reply data into GameData and rebuilds both lists in place. skillList, selectedIndex,
 * baseSkill and the two labels are shared across all of these paths.
 */
package unnamed;

import java.util.Vector;

public final class SkillUpgradeScreen extends BaseScene implements ShortConsumer, ActionHandler {
    /**
     * Main list whose children are the entries of skills; it is replaced on each buildMainView but
     * reused, after being emptied, by accept.
     */
    private SelectableList skillList;
    /**
     * List of the sub-entries belonging to baseSkill, created anew each time mode 1 is built.
     */
    private SelectableList subSkillList;
    private SkillSlot[] skills;
    private SkillEntry[] subSkills;
    private TextCell infoLabel;
    private TextCell hintLabel;
    /**
     * Row handed to selectIndex when focus first moves from the cloned header into the sub list.
     */
    private byte subIndex;
    /**
     * Row of skillList chosen for detail mode; selectedSkill is a clone of it, so the original row
     * stays a child of skillList.
     */
    private SkillSlot baseSkill;
    private SkillSlot selectedSkill;
    /**
     * Selected row of skillList, kept across rebuilds so buildMainView and accept reselect the
     * same row; as a byte it holds 0 to 127 without wrapping.
     */
    private byte selectedIndex = 0;
    private final byte modeMain = 0;
    private final byte modeDetail = 1;
    /**
     * Current mode, 0 for the main list and 1 for detail; setMode writes it only after the view is
     * built.
     */
    private byte mode = 0;

    /**
     * The screen covers the full screen area; its content is built later by buildLayout.
     */
    public SkillUpgradeScreen() {
        setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
    }

    @Override
    public final void onEnter() {
    }

    /**
     * Builds a SkillTreeInfo from the selected role index and a one-element vector holding the
     * skillLevel of the list's current row. It then sends the message through the shared
     * ProtocolSender with this screen as the reply consumer. The reply is applied in accept (code
     * 29955), which calls GameUi.hideProgress at its end.
     */
    @Override
    public final void onConfirm() {
        GuildState.getInstance().eventCode = 1005;
        GuildState.getInstance();
        GameUi.getProgressMenu();
        SkillTreeInfoBuilder var1 = SkillTreeInfo.newBuilder();

        Vector<Object> var2 = new Vector<>();
        var1.roleID = AccountService.selectedIndex;
        var1.hasRoleID = true;

        // The int from getChildren is used as the index of the current row, the same way
        // handleInput uses it after selectPrevious or selectNext.
        int var3 = this.skillList.getChildren();
        SkillSlot var4 = (SkillSlot) this.skillList.getChild(var3);
        var2.addElement(new Integer(var4.skillLevel));

        // The presence flag is raised before the vector is assigned, so the builder treats the
        // field as present.
        if (!var1.hasSkillTreeId) {
            var1.hasSkillTreeId = true;
        }
        var1.skillTreeId = var2;

        SkillTreeInfo var5 = new SkillTreeInfo(var1);
        // The sender is shared through GameHub.sqInstance and is created on first use; accept
        // reads the reply from the same instance.
        if (GameHub.sqInstance == null) {
            GameHub.sqInstance = new ProtocolSender();
        }
        GameHub.sqInstance.sendMessage(var5, this);
    }

    @Override
    public final void buildLayout() {
        // The screen always opens in the main list mode.
        this.setMode((byte) 0);
    }

    /**
     * Rebuilds the main view from scratch. It enables the overlay, clears it, and adds the
     * background and headers. It then fills a new skillList from GameData's slots, attaches a
     * scrollbar, and selects selectedIndex. Finally it shows that row's name and tooltip.
     */
    private void buildMainView() {
        GameUi.getInstance().getOverlayCanvas().setEnabled(true);
        Widget var1 = GameUi.getInstance().getOverlayCanvas();
        GuildState var2 = GuildState.getInstance();
        if (var1.eventHandlers == null) {
            var1.eventHandlers = new Vector<>();
        }
        var1.eventHandlers.addElement(var2);

        GameUi.getInstance().getOverlayCanvas().removeAllChildren();
        buildBackground();
        buildHeaderTabs();

        // Row height is the font height but at least 25: a font 18 high gives 25, and a font 30
        // high gives 30.
        int var3;
        if (GameScreen2.font.getHeight() > 25) {
            var3 = GameScreen2.font.getHeight();
        } else {
            var3 = 25;
        }

        if (GameData.instance == null) {
            GameData.instance = new GameData();
        }
        // The array must hold more than selectedIndex entries, because the selection step below
        // indexes it directly.
        this.skills = GameData.instance.renderer.getItems();
        this.skillList = new SelectableList();
        this.skillList.removeAllChildren();

        int var4 = GameScreen2.fontHeight + 26;

        for (int var5 = 0; var5 < this.skills.length; ++var5) {
            Widget var6 = this.skills[var5];
            if (var6.height != var3) {
                var6.setBounds(var6.x, var6.y, var6.width, var3);
            }
            this.skills[var5].setHighlighted(true);
            this.skills[var5].refreshAvailability();
            // The slots come from GameData and are reused across rebuilds, so each one is detached
            // from its old parent before it is added to the new list.
            this.skills[var5].detachParent(null);
            this.skills[var5].setFlagged(false);
            this.skills[var5].barWidth = 80;
            this.skillList.addChild(this.skills[var5]);
        }

        // 设置main面板
        this.skillList.setBounds(6, var4, GameScreen2.screenWidth - 12, var3 * 5);
        this.skillList.setBackgroundColor(6832695);

        // The scrollbar covers rows 0 to length-1, and its height is four rows plus 6 (106 pixels
        // at a row height of 25).
        ScrollPanel3 var7 = new ScrollPanel3();
        var7.reset(0, 1, this.skills.length - 1);
        // 滚动条的位置
        var7.setBounds(60, 70, 16, var3 * 4 + 6);
        var7.scrollRange = 1;
        this.skillList.setVerticalScrollbar(var7);
        // One scroll step moves exactly one row, matching the row height used to size the list to
        // five rows.
        this.skillList.verticalStep = var3;
        var7.init(this.skillList, this.skillList.getHeight(), this.skills.length, var3);
        GameUi.getInstance().addToOverlay(this.skillList);

        // The popup is the widget handleInput compares against to know where focus is; in mode 0
        // it is the skill list.
        GameUi.getInstance().getOverlayCanvas().setPopup(this.skillList);
        this.skills[this.selectedIndex].setFlagged(true);
        this.skillList.setSelected(this.skills[this.selectedIndex]);
        this.skillList.selectIndex(this.selectedIndex);

        // showInfo must run before the first showHint, because a newly created hint box takes its
        // y from infoLabel's height.
        SkillSlot var10 = (SkillSlot) this.skillList.getChild(this.selectedIndex);
        this.showInfo(var10.getName());
        this.showHint(var10.tooltip);

    }

    /**
     * Adds the shared background image panel, the back panel and the two control panels to the
     * overlay. Both setMode branches call it after clearing the overlay.
     */
    private static void buildBackground() {
        ImageSource var1 = ImageCache.getImage(null, "zi17");

        // The panel is given half the image's height, for example 32 for an image 64 pixels high,
        // together with the image's width.
        ActionPanel var2 = GameUi2.getOrCreatePanel(var1, 0, 0, var1.getHeight() >> 1, var1.getWidth());
        GameUi.getInstance().getOverlayCanvas().addChild(var2);
        GameUi.getInstance().addToOverlay(GameUi2.getUiBackPanel());

        // 主要的两个控制UI
        GameUi.getInstance().addToOverlay(GameUi2.createMainPanel());
        GameUi.getInstance().addToOverlay(GameUi2.createAltPanel());
    }

    private void showInfo(String var1) {
        int var2 = this.skillList.y + this.skillList.getHeight() + 3;
        if (this.infoLabel == null) {
            this.infoLabel = new TextCell(var1, 20);
            this.infoLabel.setForegroundColor(16761385);
            this.infoLabel.setWidth(GameScreen2.screenWidth);
            this.infoLabel.setBounds(15, var2, GameScreen2.screenWidth, GameScreen2.fontHeight);
            GameUi.getInstance().addToOverlay(this.infoLabel);
            GameScreen2.addDirtyRect(this.infoLabel.x, this.infoLabel.y, this.infoLabel.width, this.infoLabel.getHeight());
        } else {
            this.infoLabel.setTextAndMeasure(var1);
            this.infoLabel.setWidth(GameScreen2.screenWidth);
            this.infoLabel.setBounds(15, var2, GameScreen2.screenWidth, GameScreen2.fontHeight);
        }
    }

    /**
     * Draws the column headers. A background block goes into this scene itself, while the three
     * labels go into the overlay at y 28.
     */
    private void buildHeaderTabs() {
        Widget var1 = new Widget();
        var1.setBounds(10, 46, 220, 138);
        var1.setBackgroundColor(6832695);
        this.addChild(var1);

        Label var2 = new Label("心法", 20);
        var2.textVisible = true;
        var2.setForegroundColor(16629080);
        var2.setBounds(55, 28, GameScreen2.font.stringWidth("心法") + 15, GameScreen2.fontHeight);
        GameUi.getInstance().addToOverlay(var2);

        Label var3 = new Label("等级", 20);
        var3.textVisible = true;
        var3.setForegroundColor(16629080);
        // The x is shifted left by the width of one character, so a wider font moves the label
        // left from 153; the third label does the same from 195.
        var3.setBounds(153 - GameScreen2.font.stringWidth("级"), 28, GameScreen2.font.stringWidth("等级") + 5, GameScreen2.fontHeight);
        GameUi.getInstance().addToOverlay(var3);

        Label var4 = new Label("升级", 20);
        var4.textVisible = true;
        var4.setForegroundColor(16629080);
        var4.setBounds(195 - GameScreen2.font.stringWidth("级"), 28, GameScreen2.font.stringWidth("等级") + 5, GameScreen2.fontHeight);
        GameUi.getInstance().addToOverlay(var4);
    }

    // 显示或更新说明文字
    private void showHint(String var1) {
        // On first use this creates a multi-line box 3 text lines high, placed at x 21 under the
        // name line. Later calls only replace its text, width and height. Either way, the height
        // is then clamped to the screen.
        if (this.hintLabel == null) {
            this.hintLabel = new TextCell(var1, 20, true, (byte) 0);
            this.hintLabel.setBackgroundColor(611174);
            this.hintLabel.setForegroundColor(54427);
            this.hintLabel.setWidth(GameScreen2.screenWidth - 48);
            Widget var10000 = this.hintLabel;
            int var10001 = GameScreen2.screenWidth - 30;

            if (var10000.width != var10001) {
                var10000.setBounds(var10000.x, var10000.y, var10001, var10000.height);
            }

            this.hintLabel.setX(21);
            int var2 = this.skillList.y + this.skillList.height + 3 + this.infoLabel.height + 3;
            this.hintLabel.setY(var2);
            var10000 = this.hintLabel;
            var10001 = GameScreen2.fontHeight * 3;

            if (var10000.height != var10001) {
                var10000.setBounds(var10000.x, var10000.y, var10000.width, var10001);
            }

            TextCell var10 = this.hintLabel;
            // A positive color index restarts the slide animation from half the box width.
            if (var10.colorIndex > 0) {
                var10.animOffset = 0;
                var10.slideX = var10.width / 2;
            }

            this.hintLabel.slideStep = 1;
            this.hintLabel.slideLimit = 0;
        } else {
            // The text is cleared before the new text is set, so the text is set again even when
            // it is unchanged.
            this.hintLabel.setTextAndMeasure("");
            this.hintLabel.setTextAndMeasure(var1);
            this.hintLabel.setWidth(GameScreen2.screenWidth - 48);
            this.hintLabel.slideLimit = 0;
            Widget var10000 = this.hintLabel;
            int var11 = GameScreen2.fontHeight * 3;
            if (var10000.height != var11) {
                var10000.setBounds(var10000.x, var10000.y, var10000.width, var11);
            }
        }

        // Keeps the box above a 32-pixel bottom margin. With a screen 320 high, y 240 and a font
        // height of 20, the bottom would reach 300, which is past 288, so the height becomes 48;
        // otherwise it is three lines.
        if (this.hintLabel.y + GameScreen2.fontHeight * 3 > GameScreen2.screenHeight - 32) {
            Widget var10000 = this.hintLabel;
            int var10001 = GameScreen2.screenHeight - 32 - this.hintLabel.y;
            if (var10000.height != var10001) {
                var10000.setBounds(var10000.x, var10000.y, var10000.width, var10001);
            }
        } else {
            Widget var10000 = this.hintLabel;
            int var10001 = GameScreen2.fontHeight * 3;
            if (var10000.height != var10001) {
                var10000.setBounds(var10000.x, var10000.y, var10000.width, var10001);
            }
        }

        // The box is added to the overlay again only when it has no parent, which is how setMode's
        // detach forces a re-add after the overlay is rebuilt.
        if (this.hintLabel.getParent() == null) {
            GameUi.getInstance().addToOverlay(this.hintLabel);
        }

    }

    /**
     * Builds the view for the given mode, then records the mode. Mode 1 requires that baseSkill
     * has been set and that hintLabel and infoLabel have already been created by the main view.
     */
    private void setMode(byte var1) {
        switch (var1) {
            // Case 0 has no break of its own; it falls into default, so it only builds the main
            // view.
            case 0:
                this.buildMainView();
            default:
                break;
            case 1:
                GameUi.getInstance().getOverlayCanvas().removeAllChildren();
                buildBackground();
                buildHeaderTabs();
                Widget var2 = new Widget();
                var2.setBounds(6, 46, 229, 126);
                var2.setBackgroundColor(6832695);
                GameUi.getInstance().addToOverlay(var2);
                // A clone of the chosen slot is shown as a fixed header at (10, 51). The original
                // slot stays inside skillList, which is used again when the view returns to mode
                // 0.
                this.selectedSkill = this.baseSkill.clone();
                this.selectedSkill.active = true;
                this.selectedSkill.setBounds(10, 51, 195, 25);
                this.selectedSkill.setFlagged(true);
                this.selectedSkill.detachParent(null);
                GameUi.getInstance().addToOverlay(this.selectedSkill);
                // Detaching the hint box makes its parent null, so the showHint call below adds it
                // back to the rebuilt overlay.
                this.hintLabel.detachParent(null);
                this.showHint(this.selectedSkill.tooltip);
                SkillSlot var3 = this.baseSkill;

                int var4;
                if (GameScreen2.font.getHeight() > 25) {
                    var4 = GameScreen2.font.getHeight();
                } else {
                    var4 = 25;
                }

                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }

                // Sub-entries are looked up by the skillLevel of the chosen slot. When none are
                // found, the sub list stays empty and is not added to the overlay.
                this.subSkills = GameData.instance.renderer.findEventsByType(var3.skillLevel);
                this.subSkillList = new SelectableList();
                if (this.subSkills != null) {

                    for (int var5 = 0; var5 < this.subSkills.length; ++var5) {
                        Widget var6 = this.subSkills[var5];
                        if (var6.height != var4) {
                            var6.setBounds(var6.x, var6.y, var6.width, var4);
                        }

                        this.subSkills[var5].detachParent(null);
                        this.subSkills[var5].setFlagged(false);
                        this.subSkillList.addChild(this.subSkills[var5]);
                    }

                    this.subSkillList.setBounds(20, 76, GameScreen2.screenWidth - 12, var4 * 4);
                    GameUi.getInstance().addToOverlay(this.subSkillList);
                }

                // Focus starts on the cloned header; the direction keys compare the popup with
                // selectedSkill to decide whether they move within the sub list.
                GameUi.getInstance().getOverlayCanvas().setPopup(this.selectedSkill);
                this.showInfo(this.selectedSkill.getName());
                // showInfo only adds the label when it creates it, so the existing label is
                // detached and added again to the rebuilt overlay.
                this.infoLabel.detachParent(null);
                GameUi.getInstance().addToOverlay(this.infoLabel);
                break;
        }

        // The mode is written after the build so that input handling never sees a mode whose
        // widgets do not exist yet.
        this.mode = var1;
    }

    /**
     * Returns -1 normally and 99 when mode 0 is left through the 4096 key. Touches on the two
     * control panels are turned into queued key events. All other input is dispatched by mode, and
     * the event is consumed at the end.
     */
    @Override
    public final byte handleInput(Widget var1, KeyEvent2 var2) {
        byte var3 = -1;
        // While a menu is showing, the event is swallowed and nothing else runs.
        if (GameUi.menuShowing) {
            var2.consume();
            var3 = -1;
        } else {
            // A touch on the main panel queues key 2048 and one on the alt panel queues 4096; the
            // branches below handle those keys when the queued events arrive.
            if (GameUi2.mainPanel != null && var2.hitsType10(GameUi2.mainPanel)) {
                KeyEvent2.enqueueRaw((byte) 0, 2048);
            } else if (GameUi2.altPanel != null && var2.hitsType10(GameUi2.altPanel)) {
                KeyEvent2.enqueueRaw((byte) 0, 4096);
            } else {
                // Leaving mode 0 drops the list, its slots and both labels, then returns 99 before
                // the consume at the end of this method.
                if (this.mode == 0 && var2.hasKeyMask(4096)) {
                    this.skillList = null;

                    for (int var5 = 0; var5 < this.skills.length; ++var5) {
                        this.skills[var5] = null;
                    }

                    this.skills = null;
                    this.infoLabel = null;
                    this.hintLabel = null;
                    var3 = 99;
                    return var3;
                }

                switch (this.mode) {
                    case 0:
                        // 进入主面板
                        if (var2.hitsType10(this.skillList) || var2.hitsType12(this.skillList) || var2.hitsType11(this.skillList)) {
                            // handleKey returns the touched row, or a negative value when no row
                            // was hit.
                            int var8 = this.skillList.handleKey(var2);
                            if (var8 >= 0) {
                                // For example, with selectedIndex 2, a type-10 touch on row 2
                                // queues key 256, while a touch on row 4 makes 4 the selection and
                                // updates both labels. A type-11 event always takes the second
                                // path.
                                if (var8 == this.selectedIndex && var2.getType() != 11) {
                                    KeyEvent2.enqueueRaw((byte) 0, 256);
                                } else {
                                    this.selectedIndex = (byte) var8;
                                    SkillSlot var10 = (SkillSlot) this.skillList.getChild(var8);
                                    this.showHint(var10.tooltip);
                                    this.showInfo(var10.getName());
                                }
                            }
                        // 取消和退出
                        } else if (var2.hasKeyMask(4096)) {
                            this.handler.exitGuild();
                            GameUi.getInstance().getMainCanvas().setEnabled(true);
                            GameUi.getInstance().getOverlayCanvas().setEnabled(false);

                            this.skillList = null;
                            if (this.skills != null) {
                                for (int var8 = 0; var8 < this.skills.length; ++var8) {
                                    this.skills[var8] = null;
                                }
                            }
                            this.skills = null;
                            this.infoLabel = null;
                            this.hintLabel = null;
                        // 上一个方向
                        } else if (var2.hasKeyMask(2)) {
                            // After the list moves, its current row index is read back through
                            // getChildren and stored as selectedIndex.
                            this.skillList.selectPrevious();
                            int var7 = this.skillList.getChildren();
                            this.selectedIndex = (byte) var7;
                            SkillSlot var9 = (SkillSlot) this.skillList.getChild(var7);
                            this.showHint(var9.tooltip);
                            this.showInfo(var9.getName());
                        // 下一个方向
                        } else if (var2.hasKeyMask(64)) {
                            this.skillList.selectNext();
                            int var6 = this.skillList.getChildren();
                            this.selectedIndex = (byte) var6;
                            SkillSlot var11 = (SkillSlot) this.skillList.getChild(var6);
                            this.showHint(var11.tooltip);
                            this.showInfo(var11.getName());
                        // 确认
                        } else if (var2.hasKeyMask(2304)) {
                            // The chosen row is captured as baseSkill before setMode(1), which
                            // clones it.
                            this.baseSkill = (SkillSlot) this.skillList.getChild(this.selectedIndex);
                            this.setMode((byte) 1);
                        }
                        break;
                    case 1:
                        // 子技能
                        if (var2.hitsType10(this.subSkillList)) {
                            int var17 = this.subSkillList.getChildren();
                            // An index of -1 means no entry is focused, and then nothing is shown.
                            if (var17 != -1) {
                                SkillEntry var18 = (SkillEntry) this.subSkillList.getChild(var17);
                                this.showHint(var18.name4);
                                StringBuffer var19 = new StringBuffer();
                                var19.append(var18.getName());
                                // Entries with level 0 get a colored note showing their rangeType
                                // as the required level.
                                if (var18.level == 0) {
                                    var19.append(RichTextLayout.colorTag(16711680, "(所需心法等级" + (int) var18.rangeType + ")"));
                                }

                                this.showInfo(var19.toString());
                                var2.consume();
                            }
                            break;
                        } else if (var2.hitsType10(this.skillList)) {
                            KeyEvent2.enqueueRaw((byte) 0, 2048);
                        }
                        
                        // Key 64 moves focus down. From the header it enters the sub list at
                        // subIndex. Inside the sub list it selects row 0 when nothing is focused,
                        // and the next row otherwise.
                        if (var2.hasKeyMask(64)) {
                            if (((Window) var1).getPopup() == this.selectedSkill) {
                                // Focus enters the sub list only when it exists and has entries;
                                // otherwise focus stays on the header.
                                if (this.subSkillList != null && this.subSkillList.childCount() > 0) {
                                    this.selectedSkill.setFlagged(false);
                                    GameUi.getInstance().getOverlayCanvas().setPopup(this.subSkillList);
                                    this.subSkillList.selectIndex(this.subIndex);
                                    int var12 = this.subSkillList.findFocusedIndex();
                                    SkillEntry var13 = (SkillEntry) this.subSkillList.getChild(var12);
                                    this.showHint(var13.name4);
                                    StringBuffer var14 = new StringBuffer();
                                    var14.append(var13.getName());
                                    if (var13.level == 0) {
                                        var14.append(RichTextLayout.colorTag(16711680, "(所需心法等级" + (int) var13.rangeType + ")"));
                                    }

                                    this.showInfo(var14.toString());
                                }
                            } else {
                                this.selectedSkill.setFlagged(false);
                                // An index of -1 means nothing is focused yet, so the first entry
                                // is chosen instead of stepping forward.
                                if (this.subSkillList.findFocusedIndex() == -1) {
                                    this.subSkillList.selectIndex(0);
                                } else {
                                    this.subSkillList.selectNext();
                                }

                                int var15 = this.subSkillList.findFocusedIndex();
                                SkillEntry var16 = (SkillEntry) this.subSkillList.getChild(var15);
                                this.showHint(var16.name4);
                                StringBuffer var21 = new StringBuffer();
                                var21.append(var16.getName());
                                if (var16.level == 0) {
                                    var21.append(RichTextLayout.colorTag(16711680, "(所需心法等级" + (int) var16.rangeType + ")"));
                                }

                                this.showInfo(var21.toString());
                            }
                        } else if (var2.hasKeyMask(2)) {
                            // Key 2 acts only while focus is in the sub list. Above row 0 it steps
                            // back one row; at row 0 it returns focus to the header, re-flags it
                            // and shows its texts. With nothing focused (-1) it does nothing.
                            if (((Window) var1).getPopup() != this.selectedSkill) {
                                int var22 = this.subSkillList.findFocusedIndex();
                                if (var22 > 0) {
                                    this.subSkillList.selectPrevious();
                                    int var29 = this.subSkillList.findFocusedIndex();
                                    SkillEntry var30 = (SkillEntry) this.subSkillList.getChild(var29);
                                    this.showHint(var30.name4);
                                    StringBuffer var31 = new StringBuffer();
                                    var31.append(var30.getName());
                                    if (var30.level == 0) {
                                        var31.append(RichTextLayout.colorTag(16711680, "(所需心法等级" + (int) var30.rangeType + ")"));
                                    }

                                    this.showInfo(var31.toString());
                                } else if (var22 == 0) {
                                    this.selectedSkill.setFlagged(true);
                                    this.showInfo(this.selectedSkill.getName());
                                    this.showHint(this.selectedSkill.tooltip);
                                    ((SkillEntry) this.subSkillList.getChild(var22)).setFlagged(false);
                                    GameUi.getInstance().getOverlayCanvas().setPopup(this.selectedSkill);
                                }
                            }
                        } else if (var2.hasKeyMask(2048)) {
                            // Builds a colored requirements text for the current skillList row and
                            // shows it in a dialog. In detail mode the popup is the header or the
                            // sub list, so this branch runs.
                            if (((Window) var1).getPopup() != this.skillList) {
                                int var20 = this.skillList.getChildren();
                                SkillSlot var23 = (SkillSlot) this.skillList.getChild(var20);

                                if (GameData.instance == null) {
                                    GameData.instance = new GameData();
                                }
                                // GameData stats entries 5, 8 and 4 are compared against the
                                // slot's minStrength, minDexterity and minWisdom. A met value is
                                // drawn in one color and an unmet one in another, and entries 5
                                // and 8 are also printed as owned amounts.
                                int var24 = GameData.instance.stats[5];
                                if (GameData.instance == null) {
                                    GameData.instance = new GameData();
                                }
                                int var25 = GameData.instance.stats[8];
                                if (GameData.instance == null) {
                                    GameData.instance = new GameData();
                                }
                                int var26 = GameData.instance.stats[4];
                                StringBuffer var27 = new StringBuffer();
                                var27.append("等级:").append(var23.count);
                                // Below 999 the current and next levels are shown with an arrow,
                                // for example "3→4" for a count of 3 and a usageCount of 4; at 999
                                // or above a maximum marker is shown instead.
                                if (var23.usageCount < 999) {
                                    var27.append("→");
                                    if (var23.highlighted) {
                                        var27.append(RichTextLayout.colorTag(16766976, "" + var23.usageCount));
                                    } else {
                                        var27.append(RichTextLayout.colorTag(16711680, "" + var23.usageCount));
                                    }
                                } else {
                                    var27.append(RichTextLayout.colorTag(16766976, "(最大等级)"));
                                }

                                var27.append("/m");
                                var27.append("所需经验:");
                                if (var24 >= var23.minStrength) {
                                    var27.append(RichTextLayout.colorTag(16766976, "" + var23.minStrength));
                                } else {
                                    var27.append(RichTextLayout.colorTag(16711680, "" + var23.minStrength));
                                }

                                var27.append("/m");
                                var27.append("拥有经验:");
                                var27.append("" + var24);
                                var27.append("/m");
                                var27.append("所需银子:");
                                if (var25 >= var23.minDexterity) {
                                    var27.append(RichTextLayout.colorTag(16766976, "" + var23.minDexterity));
                                } else {
                                    var27.append(RichTextLayout.colorTag(16711680, "" + var23.minDexterity));
                                }

                                var27.append("/m");
                                var27.append("拥有银子:");
                                var27.append("" + var25);
                                var27.append("/m");
                                var27.append("人物等级:");
                                if (var26 >= var23.minWisdom) {
                                    var27.append(RichTextLayout.colorTag(16766976, "" + var23.minWisdom));
                                } else {
                                    var27.append(RichTextLayout.colorTag(16711680, "" + var23.minWisdom));
                                }

                                var27.append("/m");
                                // A slot whose ownerType is positive and differs from its own
                                // skillLevel also needs the item with that id to reach
                                // minVitality; that item's count is compared against it.
                                if (var23.ownerType > 0 && var23.skillLevel != var23.ownerType) {
                                    if (GameData.instance == null) {
                                        GameData.instance = new GameData();
                                    }

                                    int var28 = GameData.instance.renderer.findItemById(var23.ownerType).count;
                                    var27.append("需要");
                                    var27.append(RichTextLayout.colorTag(16766976, var23.description));
                                    var27.append("达到");
                                    if (var28 >= var23.minVitality) {
                                        var27.append(RichTextLayout.colorTag(16766976, var23.minVitality + "级"));
                                    } else {
                                        var27.append(RichTextLayout.colorTag(16711680, var23.minVitality + "级"));
                                    }

                                    var27.append("/m");
                                }

                                RichTextLayout var32 = RichTextLayout.parse(var27.toString(), GameScreen2.font, GameScreen2.screenWidth);
                                // A highlighted slot gets a two-button dialog whose presses reach
                                // onAction; any other slot gets a dialog with only a close button.
                                if (var23.highlighted) {
                                    GameUi.showListDialog(var32, GameScreen2.screenWidth - 50, this, "升级", "关闭");
                                } else {
                                    GameUi.showCloseDialog(var32, GameScreen2.screenWidth - 50, this);
                                }
                            }
                        } else if (var2.hasKeyMask(4096)) {
                            // setMode(0) builds the main view. Clearing infoLabel afterwards makes
                            // the second buildMainView create and add a new name line.
                            this.setMode((byte) 0);
                            this.infoLabel = null;
                            this.buildMainView();
                        }
                        break;
                    default:
                        break;
                }
            }
            // Every event that reaches this point is consumed; only the early return above skips
            // this.
            var2.consume();
        }

        return var3;
    }

    @Override
    public final void onExit() {
    }

    /**
     * While the list dialog is showing, action 1 calls the handler's update2 and then hides the
     * dialog, and action 0 only hides it. For the close-only dialog, action 0 hides it. Any other
     * action is ignored.
     */
    @Override
    public final void onAction(Window var1, int var2, String var3) {
        if (GameUi.isDialogShowing()) {
            if (var2 == 1) {
                this.handler.update2();
                GameUi.hideDialog();
            } else if (var2 == 0) {
                GameUi.hideDialog();
            }
        } else if (GameUi.isCloseDialogShowing()) {
            if (var2 == 0) {
                GameUi.hideCloseDialog();
            }
        }
    }

    /**
     * Handles the reply to onConfirm; code 29955 is the only one acted on. It copies the received
     * slots and entries into GameData, clears the sender's header, and rebuilds the main list in
     * place. It then replaces the cloned header and rebuilds the sub list, marks the screen dirty
     * and hides the progress.
     */
    @Override
    public final void accept(short var1) {
        switch (var1) {
            case 29955:
                if (GameHub.sqInstance == null) {
                    GameHub.sqInstance = new ProtocolSender();
                }
                // The reply data waits in the shared sender's header until it is copied here.
                GameDataSet var2 = GameHub.sqInstance.header;
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                GameData var3 = GameData.instance;
                int var4 = var2.getItemCount();
                int var5;
                for (var5 = 0; var5 < var4; ++var5) {
                    SkillSlot var6 = var2.getItem(var5);
                    var3.renderer.putItem(var6);
                }

                var5 = var2.getEventCount();
                for (int var8 = 0; var8 < var5; ++var8) {
                    SkillEntry var7 = var2.getEvent(var8);
                    var3.renderer.putEvent(var7);
                }
                if (GameHub.sqInstance == null) {
                    GameHub.sqInstance = new ProtocolSender();
                }
                // The header is cleared once its items and events are stored in GameData.
                GameHub.sqInstance.header = null;
                int var9;
                if (GameScreen2.font.getHeight() > 25) {
                    var9 = GameScreen2.font.getHeight();
                } else {
                    var9 = 25;
                }
                // The existing list is emptied and refilled, so its bounds, scrollbar and place in
                // the overlay are kept.
                this.skillList.removeAllChildren();
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }

                this.skills = GameData.instance.renderer.getItems();

                for (int var10 = 0; var10 < this.skills.length; ++var10) {
                    Widget var11 = this.skills[var10];
                    if (var11.height != var9) {
                        var11.setBounds(var11.x, var11.y, var11.width, var9);
                    }
                    this.skills[var10].refreshAvailability();
                    this.skills[var10].detachParent(null);
                    this.skills[var10].setFlagged(false);
                    this.skillList.addChild(this.skills[var10]);
                }

                // The same row as before is selected again, so skills must hold more than
                // selectedIndex entries.
                this.skills[this.selectedIndex].setFlagged(true);
                this.skillList.setSelected(this.skills[this.selectedIndex]);
                this.skillList.selectIndex(this.selectedIndex);
                this.skillList.invalidate();
                // The old header clone is removed before a new one is made from the refreshed
                // slot, so only one header is shown.
                GameUi.getInstance().getOverlayCanvas().removeChild(this.selectedSkill);
                this.baseSkill = (SkillSlot) this.skillList.getChild(this.selectedIndex);
                this.selectedSkill = this.baseSkill.clone();
                this.selectedSkill.active = true;
                this.selectedSkill.setBounds(10, 51, 195, 25);
                this.selectedSkill.setFlagged(true);
                this.selectedSkill.detachParent(null);
                GameUi.getInstance().addToOverlay(this.selectedSkill);
                GameUi.getInstance().getOverlayCanvas().setPopup(this.selectedSkill);
                GameScreen2.addDirtyRect(this.getAbsoluteX() + 0, this.getAbsoluteY() + 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                if (GameScreen2.font.getHeight() > 25) {
                    var9 = GameScreen2.font.getHeight();
                } else {
                    var9 = 25;
                }
                // subSkillList must already exist, which holds once setMode(1) has run.
                this.subSkillList.removeAllChildren();
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }

                this.subSkills = GameData.instance.renderer.findEventsByType(this.baseSkill.skillLevel);
                // The sub list is replaced only when entries are found; otherwise the emptied old
                // list remains.
                if (this.subSkills != null) {
                    this.subSkillList = new SelectableList();

                    for (int var12 = 0; var12 < this.subSkills.length; ++var12) {
                        Widget var13 = this.subSkills[var12];
                        if (var13.height != var9) {
                            var13.setBounds(var13.x, var13.y, var13.width, var9);
                        }
                        this.subSkills[var12].detachParent(null);
                        this.subSkills[var12].setFlagged(false);
                        this.subSkillList.addChild(this.subSkills[var12]);
                    }
                    this.subSkillList.setBounds(20, 76, GameScreen2.screenWidth - 12, var9 * 4);
                    GameUi.getInstance().addToOverlay(this.subSkillList);
                }

                Widget var14 = this.subSkillList;
                GameScreen2.addDirtyRect(var14.getAbsoluteX() + 0, var14.getAbsoluteY() + 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                // The progress shown by onConfirm is hidden only after both lists are
                // rebuilt.
                GameUi.hideProgress();
                break;
            default:
                break;
        }

    }
}
