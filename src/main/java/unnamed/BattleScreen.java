/*
 * Runs one battle view as a lazily built singleton. setBattleData supplies the units, setPhase
 * lays them out in four slot groups and asks the server to begin, and update, called each frame,
 * polls PacketDispatcher state codes to move through phase 2 (waiting), phase 3 (skill choice in
 * SkillBattleScreen), phase 4 (replaying BattleTurnController actions) and phase 6 (result prompt
 * and dialog), ending in phase 10, which clears everything. frontUnits, backUnits, order and
 * unitSlots all hold indices or side codes that point back into the shared units array. paint
 * draws from that same state, so it expects layout to have run.
 */
package unnamed;

import org.briviro.core.DeviceManager;

/**
 * Acts as the result dialog's action listener through onAction and as an input handler through
 * handleInput. Both entry points behave differently depending on the current phase.
 */
public final class BattleScreen implements unnamed.ActionHandler, InputHandler2 {

    public static BattleScreen instance;

    /**
     * Builds the screen on the first call and returns that same object afterwards, until
     * releaseInstance drops it. The constructor needs GameScreen2.screenWidth above zero, so the
     * screen size must be known before the first call.
     */
    public static BattleScreen getInstance() {
        if (instance == null) {
            instance = new BattleScreen();
        }
        return instance;
    }

    /**
     * Clears the battle first, which evicts each unit's animation, and only then drops the
     * reference. The next getInstance call therefore starts from default field values and builds a
     * new background strip.
     */
    public static void releaseInstance() {
        if (instance != null) {
            instance.clearBattle();
            instance = null;
        }
    }

    /**
     * Holds the x columns for the four slot groups: index 0 is the front low codes, 1 the front
     * high codes, 2 the back low codes and 3 the back high codes. For example, the front low
     * column is 30 + 10 = 40 and the back low column is 220 - 7 = 213.
     */
    public static final short[] slotOffsets = new short[]{
        30 + 10, 100 - 7, 220 - 7, 170 - 10
    };

    /**
     * Holds y positions. The row is picked by the low-code count of a side minus one, and row r
     * has 2(r+1) entries. Low codes index the first half by side % 50, and high codes index the
     * second half by (side % 50) - 4 + length / 2. For example, with two front low units the row
     * is {108, 212, 121, 225}, so side 1 gets 212 and side 5 gets 5 - 4 + 2 = 3, which is 225.
     */
    public static final short[][] slotTable = new short[][]{
        {160, 173}, {108, 212, 121, 225}, {108, 160, 212, 121, 173, 225},
        {127, 179, 231, 75, 140, 192, 244, 88}
    };
    /**
     * Each row maps a counter 0..3 to the same position. This means slotInfo[1] follows the order
     * in which units of a group appear in the units array, with the one special case handled
     * during layout.
     */
    public static final byte[][] slotIndex = new byte[][]{
        new byte[]{0, 1, 2, 3}, new byte[]{0, 1, 2, 3}, new byte[]{0, 1, 2, 3},
        new byte[]{0, 1, 2, 3}
    };

    // Rows of the "prompt" image
    public static byte MODE_NORMAL = 0;
    /**
     * Inside this class, update only picks MODE_NORMAL or MODE_WIN, chosen by rewardData.kind. Any
     * other row reaches paint only through a mode passed to showPrompt or showPromptQuiet. These
     * fields are not final, so their values can change at run time.
     */
    public static byte MODE_WIN = 1;
    public static byte MODE_LOSE = 2;
    public static byte MODE_DRAW = 3;
    public static byte MODE_ESCAPE = 4;

    /**
     * Loaded on the first paint that shows a prompt. clearBattle drops it, so the next battle
     * loads it again.
     */
    private ImageSource promptImage;
    /**
     * Counts milliseconds from GameView.frameDelta while a non-empty caption is shown. Once it
     * passes 2000, update empties the caption and restarts the count.
     */
    private int captionTimer;
    private boolean captionVisible;
    private boolean leaveVisible;
    /**
     * Created once by showResultDialog and reused while the screen lives. Only finishBattle
     * disables it and sets it back to null.
     */
    private ListDialog resultDialog;
    /**
     * Only its height is read here. The background strip is drawn 48 px above its bottom, and the
     * item panel sits 6 px above that bottom.
     */
    HomePanel battleMap;
    /**
     * Refers to the same array as battleData.parts after layout, so changes to flags, slots and
     * positions land on the battle data's own Monster objects.
     */
    Monster[] units;
    /**
     * Holds draw order as indices into units. It starts as 0..n-1 and is re-sorted by y on every
     * paint.
     */
    byte[] order;
    /**
     * Stays -1 until layout finds the first kind-0 unit whose obstacle id equals
     * AccountService.selectedIndex. Once it is set, later layout passes on this instance skip the
     * search.
     */
    byte leaderCode = -1;
    byte leaderIndex;
    /**
     * Holds the indices of units with side codes below 50. backUnits holds the rest.
     * findUnitByCode searches only the list that matches the code range.
     */
    byte[] frontUnits;
    byte[] backUnits;
    /**
     * Picks which PacketDispatcher state code phase 2 waits for: 1 waits for 13571, 2 for 13573
     * and 3 for 13575.
     */
    byte subPhase;
    byte phase;
    private SceneData battleData;
    private MonsterInfo rewardData;
    /**
     * Counts down from 1000 in update, but only while both promptPending and promptShown are true.
     * At zero, the banner is hidden and promptMode becomes -1.
     */
    private int promptTimer;
    private int promptMode;
    private boolean promptShown;
    /**
     * When false, the banner's countdown never runs, so a banner from showPromptQuiet stays until
     * showCaption or another prompt call replaces it.
     */
    private boolean promptPending;
    /**
     * Holds one array per slot group, each storing side codes at the unit's slotInfo[1] position.
     * Groups 1 and 3 are only allocated when that side has high-code units.
     */
    byte[][] unitSlots = new byte[4][];
    private String caption = "";
    /**
     * drawRenderer paints this animation and setSubState swaps its loaded index.
     */
    private Animation renderer = new Animation(79);
    /**
     * A screen-wide strip 48 px high, built once per instance. paint draws it at the bottom of the
     * battle map.
     */
    private ImageSource background;

    /**
     * Paints a frame from GameUi2's icon button style over a fresh screenWidth by 48 image, using
     * fill color 4663331. A screen width of zero or less throws IllegalArgumentException before
     * any image is made.
     */
    private BattleScreen() {
        if (this.background == null) {
            int width = GameScreen2.screenWidth;
            int height = 48;
            if (width <= 0 || height <= 0) {
                throw new IllegalArgumentException();
            }
            this.background = DeviceManager.device.createImage(width, height, false, 16777215);
            FrameBorder btn = GameUi2.createIconButtonB();
            btn.setSizeTiles(GameScreen2.screenWidth, 48);
            btn.backgroundColor = 4663331;
            btn.drawFrameCanvas(this.background.getGraphics(), 0, 0,
                    GameScreen2.screenWidth, 48);
        }
    }

    /**
     * Builds rich text from rewardData and returns true while a result dialog is showing.
     * Returning false tells update's phase 6 to finish the battle at once. width is reported as
     * gained or lost experience and height as gained or lost money: positive values use color
     * 16245504, and negative values use color 16711728 with their absolute value. When both are
     * zero it returns false before items are looked at, so items alone never open the dialog.
     */
    private boolean showResultDialog() {
        if (this.rewardData != null
                && (this.rewardData.width != 0 || this.rewardData.height != 0)) {
            StringBuffer sb = new StringBuffer();
            int v;
            if (this.rewardData.width > 0) {
                sb.append("获得经验:")
                        .append(RichTextLayout.colorTag(16245504,
                                this.rewardData.width + ""))
                        .append("/m");
            } else if (this.rewardData.width < 0) {
                // Only the absolute value is shown because the label already says it is a loss.
                // For example, width -30 gives the loss label followed by 30.
                v = Math.abs(this.rewardData.width);
                sb.append("损失经验:")
                        .append(RichTextLayout.colorTag(16711728, v + ""))
                        .append("/m");
            }
            if (this.rewardData.height > 0) {
                sb.append("获得金钱:")
                        .append(RichTextLayout.colorTag(16245504,
                                this.rewardData.height + ""))
                        .append("/m");
            } else if (this.rewardData.height < 0) {
                v = Math.abs(this.rewardData.height);
                sb.append("损失金钱:")
                        .append(RichTextLayout.colorTag(16711728, v + ""))
                        .append("/m");
            }
            // Each item adds its name colored by values[j], adds ×count only when count is above
            // 1, and ends with the /m token. names, values and counts are read at the same index,
            // so they must have the same length.
            if (this.rewardData.names != null) {
                for (int j = 0; j < this.rewardData.names.length; j++) {
                    sb.append(RichTextLayout.colorTag(this.rewardData.values[j],
                            this.rewardData.names[j]));
                    if (this.rewardData.counts[j] > 1) {
                        sb.append("×").append(this.rewardData.counts[j]);
                    }
                    sb.append("/m");
                }
            }
            if (this.resultDialog == null) {
                String text = sb.toString();

                if (text.length() == 0) {
                    return false;
                }
                // The first result creates the dialog with a single confirm button and registers
                // this screen as its listener, so pressing the button reaches onAction.
                this.resultDialog = new ListDialog(text, null, "确定", null);
                this.resultDialog.listener = this;
                this.resultDialog.setX(35);
                this.resultDialog.setY(80);
                Widget widthTarget = this.resultDialog;
                // The width is the screen width minus 70, which with x at 35 leaves 35 px on both
                // sides. For example, a 240 px screen gives width 170, spanning 35 to 205. The
                // height is the screen height minus 140, starting at y 80.
                int width = GameScreen2.screenWidth - 70;
                if (widthTarget.width != width) {
                    widthTarget.setBounds(widthTarget.x, widthTarget.y, width, widthTarget.height);
                }
                Widget heightTarget = this.resultDialog;
                int height = GameScreen2.screenHeight - 140;
                if (heightTarget.height != height) {
                    heightTarget.setBounds(heightTarget.x, heightTarget.y, heightTarget.width, height);
                }
                FrameBorder border = GameUi2.getCachedButtonB();
                this.resultDialog.setKeyHandler(border);
                this.resultDialog.setForegroundColor(0xffffff);
                this.resultDialog.setEnabled(true);
            } else {
                // A dialog that is still enabled is left alone and the method returns true, so
                // phase 6 keeps waiting until onAction closes it. A disabled dialog is refilled
                // with new text and shown again at x 24.
                if (!this.resultDialog.isEnabled()) {
                    if (sb.toString().length() == 0) {
                        return false;
                    }
                    this.resultDialog.setMessage(sb.toString());
                    this.resultDialog.setX(24);
                    this.resultDialog.setY(80);
                    this.resultDialog.setForegroundColor(0xffffff);
                    this.resultDialog.setEnabled(true);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Shows the banner row for mode and lets update hide it after about 1000 ms of frame time.
     */
    public final void showPrompt(int mode) {
        this.promptMode = mode;
        this.promptTimer = 1000;
        this.promptShown = true;
        this.promptPending = true;
    }

    /**
     * Shows the same banner as showPrompt but leaves promptPending false, so update never counts
     * it down.
     */
    public final void showPromptQuiet(int mode, boolean immediate) {
        this.promptMode = mode;
        this.promptTimer = 1000;
        this.promptShown = true;
        this.promptPending = false;
    }

    /**
     * A caption replaces any visible banner. promptPending is set to true so that a later prompt
     * stays eligible for countdown, and the caption timer restarts so the text stays up for 2000
     * ms.
     */
    public final void showCaption(String text) {
        if (this.promptShown) {
            this.promptShown = false;
            this.promptPending = true;
            this.promptMode = -1;
            this.promptTimer = 0;
        }
        this.caption = text;
        this.captionTimer = 0;
        this.captionVisible = true;
    }

    /**
     * Paints the current frame, passing the low two flag bits as the transform, and only then
     * advances. The first call therefore shows the frame that was loaded.
     */
    public final void drawRenderer(Painter g, int x, int y) {
        Animation anim = this.renderer;
        anim.source.paint(g, anim.chunkId, anim.frameIndex, x, y,
                anim.flags & 3, 0, 0, null);
        this.renderer.advance(0);
    }

    /**
     * Reloads only when the index actually changes, so repeated calls with the same state keep the
     * running frame.
     */
    public final void setSubState(int state) {
        if (this.renderer.index != state) {
            this.renderer.load(state, 0, null);
        }
    }

    /**
     * Sets the phase field directly, without going through setPhase. The next update then sees
     * phase 0 and calls setPhase(1), which runs layout again.
     */
    public final void resetPhase() {
        this.phase = 0;
    }

    /**
     * Evicts each unit's cached animation by its index before dropping the unit, then resets the
     * layout arrays, caption and phase. rewardData and resultDialog are left in place, because
     * finishBattle still reads them after calling setPhase(10).
     */
    private void clearBattle() {
        if (this.units != null) {
            for (int i = 0; i < this.units.length; i++) {
                Animation.evictUnused(this.units[i].index);
                this.units[i] = null;
            }
        }
        this.units = null;
        this.battleMap = null;
        this.order = null;
        this.frontUnits = null;
        this.backUnits = null;
        this.battleData = null;
        this.promptImage = null;
        this.caption = "";
        this.phase = 0;
    }

    /**
     * Draws from back to front: map image, bottom strip and item panel, units sorted by y, skill
     * sprites and floating numbers, the skill UI in phase 3, and finally the banner, caption,
     * leave label and chat hint.
     */
    public final void paint(Painter g) {
        if (MapLoader.instance == null) {
            MapLoader.instance = new MapLoader();
        }
        MapLoader mapLoader = MapLoader.instance;
        if (mapLoader.loaded && mapLoader.mapImage != null) {
            g.drawImage(mapLoader.mapImage, 0, 0);
        }
        int cw = GameScreen2.screenWidth;
        int ch = GameScreen2.screenHeight;
        // The clip is set at the painter origin covering the whole screen. This is repeated before
        // each later block, so every block starts from the full screen whatever clip the previous
        // step left.
        g.graphics.setClip(0 + g.originX, 0 + g.originY, cw, ch);
        this.battleMap.getHeight();
        cw = GameScreen2.screenWidth;
        ch = GameScreen2.screenHeight;
        g.graphics.setClip(0 + g.originX, 0 + g.originY, cw, ch);

        g.drawImage(this.background, 0, this.battleMap.getHeight() - 48);
        if (ItemPanel.instance == null) {
            ItemPanel.instance = new ItemPanel();
        }
        ItemPanel panel = ItemPanel.instance;
        if (ItemPanel.instance == null) {
            ItemPanel.instance = new ItemPanel();
        }
        int x = ItemPanel.instance.x;
        int mapHeight = this.battleMap.getHeight();
        if (ItemPanel.instance == null) {
            ItemPanel.instance = new ItemPanel();
        }
        // Places the item panel so its bottom sits 6 px above the map's bottom edge. For example,
        // a map height of 320 and a panel height of 40 give y 274.
        int y = mapHeight - ItemPanel.instance.height - 6;
        if (ItemPanel.instance == null) {
            ItemPanel.instance = new ItemPanel();
        }
        panel.drawPanelAt(g, x, y, ItemPanel.instance.height, 468265);
        if (this.phase > 0 && this.units != null) {
            // Sort draw order by y so lower units are painted on top
            for (int i = 0; i < this.order.length; i++) {
                // Each outer pass bubbles the smallest remaining y toward the front, and only a
                // strictly smaller y swaps, so units with equal y keep their order. For example, y
                // values 200, 150, 180 end up drawn in the order 150, 180, 200.
                for (int j = this.order.length - 1; j > i; j--) {
                    Monster mi = this.units[this.order[j]];
                    Monster mj = this.units[this.order[j - 1]];
                    if (mi.y < mj.y) {
                        byte t = this.order[j];
                        this.order[j] = this.order[j - 1];
                        this.order[j - 1] = t;
                    }
                }
            }
            for (int i = 0; i < this.order.length; i++) {
                this.units[this.order[i]].draw(g, 0, 0);
            }
        }
        // Unlike the unit drawing above, this pass has no phase check, so order and units must
        // already be set whenever paint runs.
        for (int i = 0; i < this.order.length; i++) {
            Monster unit = this.units[this.order[i]];
            // Skill sprites come from a different field for each slot type: LevelData.meta for
            // type 0 and CreatureDefinition.extra for type 4, both filled by update when the
            // action starts. stateA 0 and 1 draw once at the origin. stateA 2 draws once per
            // layout entry at the negated offset, so an entry {10, 5} draws at (-10, -5).
            if (unit.action != null && unit.action.slotType == 0) {
                TileSprite em = ((LevelData) unit.action.content).meta;
                if (em != null && em.visible2) {
                    if (em.stateA == 0) {
                        em.drawName(g, 0, 0);
                    } else if (em.stateA == 1) {
                        em.drawName(g, 0, 0);
                    } else if (em.stateA == 2) {
                        int c = em.layout.length;
                        for (int j = 0; j < c; j++) {
                            em.drawName(g, -em.layout[j][0], -em.layout[j][1]);
                        }
                    }
                }
            } else if (unit.action != null && unit.action.slotType == 4) {
                TileSprite em = ((CreatureDefinition) unit.action.content).extra;
                if (em != null && em.visible2) {
                    if (em.stateA == 0) {
                        em.drawName(g, 0, 0);
                    } else if (em.stateA == 1) {
                        em.drawName(g, 0, 0);
                    } else if (em.stateA == 2) {
                        int c2 = em.layout.length;
                        for (int k = 0; k < c2; k++) {
                            em.drawName(g, -em.layout[k][0], -em.layout[k][1]);
                        }
                    }
                }
            }
            // Floating text is drawn only for motions that are both applied and enabled. The text
            // sits at the target's x. Its y is target.y + position - height + 20, so y 200, height
            // 60 and position -10 give 150.
            EffectManager statusList = unit.effectManager;
            if (statusList.effects.size() > 0) {
                int c5 = statusList.effects.size();
                for (int j = 0; j < c5; j++) {
                    ActorMotion m = (ActorMotion) statusList.effects.elementAt(j);
                    if (!m.applied) {
                        continue;
                    }
                    int i3 = statusList.target.x;
                    int i4 = statusList.target.y + m.position - statusList.target.height + 15 + 5;
                    if (!m.enabled) {
                        continue;
                    }
                    // Types 0 to 3 draw a number. A positive amount with flagA uses the 16 px wide
                    // digit sheet, a positive amount without it uses the 11 px sheet, and zero or
                    // negative amounts always use the 11 px sheet.
                    if (m.type < 4) {
                        ImageSource img = null;
                        if (m.amount > 0) {
                            if (m.type == 0) {
                                if (m.flagA) {
                                    img = ImageCache.getImage(null, "zi34");
                                } else {
                                    img = ImageCache.getImage(null, "shu8");
                                }
                            } else if (m.type == 1) {
                                img = ImageCache.getImage(null, "shu7");
                            }
                            if (m.flagA) {
                                // Centers the digits on the unit, then draws one extra glyph a
                                // single 16 px cell to their left. For example, amount 123 has 3
                                // digits, which gives 48 >> 1 = 24, so the digits start at x - 24
                                // and the glyph at x - 40.
                                int x2 = i3 - (GameUi.digitCount(m.amount) * 16 >> 1);
                                int i4cw = GameScreen2.screenWidth;
                                int i4ch = GameScreen2.screenHeight;
                                g.graphics.setClip(0 + g.originX, 0 + g.originY, i4cw, i4ch);
                                NumberInputDialog.drawInt(g, img, m.amount, x2, i4, 0, 16, 20, 20);
                                g.drawRegion(img, 160, 0, 16, 20, x2 - 16, i4, 20);
                            } else {
                                int x2 = i3 - (GameUi.digitCount(m.amount) * 11 >> 1);
                                int i4cw = GameScreen2.screenWidth;
                                int i4ch = GameScreen2.screenHeight;
                                g.graphics.setClip(0 + g.originX, 0 + g.originY, i4cw, i4ch);
                                NumberInputDialog.drawInt(g, img, m.amount, x2, i4, 0, 11, 10, 20);
                                // The positive small glyph is taken from source x 110. The zero
                                // and negative branch below uses x 120 instead.
                                g.drawRegion(img, 110, 0, 10, 10, x2 - 11, i4, 20);
                            }
                        } else {
                            if (m.type == 0) {
                                img = ImageCache.getImage(null, "shu8");
                            } else if (m.type == 1) {
                                img = ImageCache.getImage(null, "shu7");
                            }
                            int x3 = i3 - (GameUi.digitCount(m.amount) * 11 >> 1);
                            int i4cw = GameScreen2.screenWidth;
                            int i4ch = GameScreen2.screenHeight;
                            g.graphics.setClip(0 + g.originX, 0 + g.originY, i4cw, i4ch);
                            NumberInputDialog.drawInt(g, img, m.amount, x3, i4, 0, 11, 10, 20);
                            g.drawRegion(img, 120, 0, 10, 10, x3 - 11, i4, 20);
                        }
                    } else if (m.type == 7) {
                        int i4cw = GameScreen2.screenWidth;
                        int i4ch = GameScreen2.screenHeight;
                        g.graphics.setClip(0 + g.originX, 0 + g.originY, i4cw, i4ch);
                        GameUi.drawOutlinedText(g, m.tag, 4, i3, i4, 9499135, 4802815, 17);
                    } else if (m.type == 5) {
                        int i4cw = GameScreen2.screenWidth;
                        int i4ch = GameScreen2.screenHeight;
                        g.graphics.setClip(0 + g.originX, 0 + g.originY, i4cw, i4ch);
                        GameUi.drawOutlinedText(g, "防御", 4, i3, i4, 16764650, 6815744, 17);
                    } else if (m.type == 4) {
                        int i4cw = GameScreen2.screenWidth;
                        int i4ch = GameScreen2.screenHeight;
                        g.graphics.setClip(0 + g.originX, 0 + g.originY, i4cw, i4ch);
                        GameUi.drawOutlinedText(g, "躲避", 4, i3, i4, 16764650, 6815744, 17);
                    }
                }
            }
        }
        if (this.phase == 3) {
            SkillBattleScreen.getInstance().render(g);
        }
        int i5cw = GameScreen2.screenWidth;
        int i5ch = GameScreen2.screenHeight;
        g.graphics.setClip(0 + g.originX, 0 + g.originY, i5cw, i5ch);
        if (this.promptShown) {
            if (this.promptImage == null) {
                this.promptImage = ImageCache.getImage(null, "prompt");
            }
            int fw = this.promptImage.getWidth();
            // The prompt image is divided into five equal rows, and promptMode picks the row. For
            // example, an image 150 px high gives 30 px rows, so mode 2 reads from source y 60.
            // Mode -1, or any mode outside 0 to 4, draws nothing.
            int fh = this.promptImage.getHeight() / 5;
            if (this.promptShown) {
                switch (this.promptMode) {
                    case 0:
                        g.drawRegion(this.promptImage, 0, this.promptMode * fh,
                                fw, fh, GameScreen2.screenWidth / 2, 60, 17);
                        break;
                    case 1:
                        g.drawRegion(this.promptImage, 0, this.promptMode * fh,
                                fw, fh, GameScreen2.screenWidth / 2, 60, 17);
                        break;
                    case 2:
                        g.drawRegion(this.promptImage, 0, this.promptMode * fh,
                                fw, fh, GameScreen2.screenWidth / 2, 60, 17);
                        break;
                    case 3:
                        g.drawRegion(this.promptImage, 0, this.promptMode * fh,
                                fw, fh, GameScreen2.screenWidth / 2, 60, 17);
                        break;
                    case 4:
                        g.drawRegion(this.promptImage, 0, this.promptMode * fh,
                                fw, fh, GameScreen2.screenWidth / 2, 60, 17);
                        break;
                    default:
                        break;
                }
            }
        }
        // Drawn only while the caption is non-empty. update empties it after 2000 ms but leaves
        // captionVisible set.
        if (this.captionVisible
                && (this.caption != null && this.caption.length() > 0)) {
            g.color = 0xf8ff & 0xffffff;
            g.graphics.setColor(g.color);
            g.drawString(this.caption, GameScreen2.screenWidth / 2, 35, 17);
        }
        if (this.leaveVisible) {
            GameUi.drawOutlinedText(g, "离开回合战斗", 4,
                    GameScreen2.screenWidth - 15, 270, 13039871, 0, 24);
        }
        // Resets the painter color to black before drawing the chat hint. This hint only appears
        // during the first round of BattleScene.
        g.color = 0 & 0xffffff;
        g.graphics.setColor(g.color);
        if (BattleScene.getInstance().round <= 1) {
            g.drawString("点击聊天框进入聊天", GameScreen2.centerX, 555, 33);
        }
    }

    /**
     * Acts only when the phase changes, so calling it with the current phase does nothing. Phase 0
     * chains on to 1. Phase 1 performs the whole layout and ends by entering phase 2. Phase 3
     * resets result flags and skill cooldowns, phase 4 starts the turn controller at its phase 0,
     * and phase 10 clears the battle. Any other value, such as 2 or 6, only stores the phase.
     * setBattleData must have been called before phase 1.
     */
    public final void setPhase(byte newPhase) {
        if (this.phase != newPhase) {
            this.phase = newPhase;
            switch (this.phase) {
                case 0:
                    this.setPhase((byte) 1);
                    break;
                case 1: {
                    MapLoader mapLoader;
                    if (MapLoader.instance == null) {
                        MapLoader.instance = new MapLoader();
                    }
                    mapLoader = MapLoader.instance;
                    // Loads the battle map named by the scene data and marks the loader as loaded,
                    // so paint starts drawing its image.
                    mapLoader.loadMap(this.battleData.name);
                    if (MapLoader.instance == null) {
                        MapLoader.instance = new MapLoader();
                    }
                    mapLoader = MapLoader.instance;
                    mapLoader.loaded = true;
                    Monster[] param = this.battleData.parts;
                    this.units = param;
                    this.order = new byte[param.length];
                    for (int i = 0; i < param.length; i = (byte) (i + 1)) {
                        this.order[i] = (byte) i;
                    }
                    int frontLow = 0;
                    int frontHigh = 0;
                    int backLow = 0;
                    int backHigh = 0;
                    // Codes below 50 are the front side, 50 and above the back side
                    for (int i = 0; i < param.length; i++) {
                        if (param[i].side < 50) {
                            param[i].flags = 0;
                            param[i].setOffset(0, 32);
                            if (param[i].side < 4) {
                                frontLow++;
                            } else {
                                frontHigh++;
                            }
                        } else {
                            param[i].flags = 1;
                            param[i].setOffset(0, 32);
                            if (param[i].side < 54) {
                                backLow++;
                            } else {
                                backHigh++;
                            }
                        }
                    }
                    this.frontUnits = new byte[frontLow + frontHigh];
                    this.backUnits = new byte[backLow + backHigh];
                    int bi = 0;
                    int fi = 0;
                    // Fills the two index lists in units order, so findUnitByCode returns the
                    // first unit in that order when several share a code.
                    for (int i = 0; i < param.length; i++) {
                        if (param[i].side < 50) {
                            this.frontUnits[fi] = (byte) i;
                            fi++;
                        } else {
                            this.backUnits[bi] = (byte) i;
                            bi++;
                        }
                        // The leader is the first kind-0 unit whose obstacleData.id equals the
                        // selected index. Kind-0 units are assumed to be ObstacleObject.
                        if (this.leaderCode < 0 && param[i].kind == 0) {
                            ObstacleObject mi = (ObstacleObject) this.units[i];
                            if (mi.obstacleData.id == AccountService.selectedIndex) {
                                this.leaderCode = mi.side;
                                this.leaderIndex = (byte) i;
                            }
                        }
                    }
                    int backLowSlot = 0;
                    int frontLowSlot = 0;
                    int backHighSlot = 0;
                    int frontHighSlot = 0;
                    // With fewer than four units in a group, each unit takes the next position in
                    // the order it appears. With four, the highest code in the group takes
                    // position 0 and the others take counter + 1. For example, front low codes in
                    // the order 0, 3, 1, 2 get positions 1, 0, 2 and 3, which always stays within
                    // the four entries of slotIndex.
                    for (int i = 0; i < this.units.length; i++) {
                        Monster monster5 = this.units[i];
                        if (monster5.side < 50) {
                            if (monster5.side < 4) {
                                if (frontLow < 4) {
                                    monster5.slotInfo[0] = (byte) 0;
                                    monster5.slotInfo[1] = slotIndex[0][frontLowSlot];
                                    frontLowSlot = (byte) (frontLowSlot + 1);
                                } else if (monster5.side < 3) {
                                    monster5.slotInfo[0] = (byte) 0;
                                    monster5.slotInfo[1] = slotIndex[0][frontLowSlot + 1];
                                    frontLowSlot = (byte) (frontLowSlot + 1);
                                } else {
                                    monster5.slotInfo[0] = (byte) 0;
                                    monster5.slotInfo[1] = slotIndex[0][0];
                                }
                            } else if (frontHigh < 4) {
                                monster5.slotInfo[0] = (byte) 1;
                                monster5.slotInfo[1] = slotIndex[1][frontHighSlot];
                                frontHighSlot = (byte) (frontHighSlot + 1);
                            } else if (monster5.side < 7) {
                                monster5.slotInfo[0] = (byte) 1;
                                monster5.slotInfo[1] = slotIndex[1][frontHighSlot + 1];
                                frontHighSlot = (byte) (frontHighSlot + 1);
                            } else {
                                monster5.slotInfo[0] = (byte) 1;
                                monster5.slotInfo[1] = slotIndex[1][0];
                            }
                        } else if (monster5.side < 54) {
                            if (backLow < 4) {
                                monster5.slotInfo[0] = (byte) 2;
                                monster5.slotInfo[1] = slotIndex[2][backLowSlot];
                                backLowSlot = (byte) (backLowSlot + 1);
                            } else if (monster5.side < 53) {
                                monster5.slotInfo[0] = (byte) 2;
                                monster5.slotInfo[1] = slotIndex[2][backLowSlot + 1];
                                backLowSlot = (byte) (backLowSlot + 1);
                            } else {
                                monster5.slotInfo[0] = (byte) 2;
                                monster5.slotInfo[1] = slotIndex[2][0];
                            }
                        } else if (backHigh < 4) {
                            monster5.slotInfo[0] = (byte) 3;
                            monster5.slotInfo[1] = slotIndex[3][backHighSlot];
                            backHighSlot = (byte) (backHighSlot + 1);
                        } else if (monster5.side < 57) {
                            monster5.slotInfo[0] = (byte) 3;
                            monster5.slotInfo[1] = slotIndex[3][backHighSlot + 1];
                            backHighSlot = (byte) (backHighSlot + 1);
                        } else {
                            monster5.slotInfo[0] = (byte) 3;
                            monster5.slotInfo[1] = slotIndex[3][0];
                        }
                    }
                    // Each group's array is sized by its count, so every position assigned above
                    // has a cell. Groups with no high units keep whatever array they held before.
                    this.unitSlots[0] = new byte[frontLow];
                    if (frontHigh > 0) {
                        this.unitSlots[1] = new byte[frontHigh];
                    }
                    this.unitSlots[2] = new byte[backLow];
                    if (backHigh > 0) {
                        this.unitSlots[3] = new byte[backHigh];
                    }
                    for (int i = 0; i < this.units.length; i++) {
                        Monster monster = this.units[i];
                        this.unitSlots[monster.slotInfo[0]][monster.slotInfo[1]] = monster.side;
                    }
                    // The y row is chosen by the number of front low units, so whenever any front
                    // unit exists, at least one front unit with a code below 4 is needed, or the
                    // row index becomes -1.
                    int frontRow = frontLow - 1;
                    for (int i2 = 0; i2 < fi; i2++) {
                        Monster monster = this.units[this.frontUnits[i2]];
                        monster.flags = 0;
                        // On the front, kind decides the column and the table half. Kind 0 and 1
                        // use column 0 and side % 50. Other kinds use column 1 and the high half,
                        // which assumes their code is 4 or more. For example, row 0 with kind 2
                        // and side 4 gives index 4 - 4 + 1 = 1, which is y 173.
                        if (monster.kind < 2) {
                            monster.targetX = slotOffsets[0];
                            monster.targetY = slotTable[frontRow][monster.side % 50];
                        } else {
                            monster.targetX = slotOffsets[1];
                            monster.targetY = slotTable[frontRow][(monster.side % 50) - 4
                                    + slotTable[frontRow].length / 2];
                        }
                        // Position, spawn point and target are all set to the slot, so units
                        // appear in place without moving there.
                        monster.x = monster.spawnX = monster.targetX;
                        monster.y = monster.spawnY = monster.targetY;
                    }
                    int backRow = backLow - 1;
                    for (int i2 = 0; i2 < bi; i2++) {
                        Monster monster = this.units[this.backUnits[i2]];
                        monster.flags = 1;
                        // On the back, kind 1 chooses its column and half by code (below 54 means
                        // low). Kind 0 always uses the low column, and kinds 2 and above use the
                        // high column.
                        if (monster.kind == 1) {
                            if (monster.side < 54) {
                                monster.targetX = slotOffsets[2];
                                monster.targetY = slotTable[backRow][monster.side % 50];
                            } else {
                                monster.targetX = slotOffsets[3];
                                monster.targetY = slotTable[backRow][(monster.side % 50) - 4
                                        + slotTable[backRow].length / 2];
                            }
                        } else if (monster.kind < 2) {
                            monster.targetX = slotOffsets[2];
                            monster.targetY = slotTable[backRow][monster.side % 50];
                        } else {
                            monster.targetX = slotOffsets[3];
                            monster.targetY = slotTable[backRow][(monster.side % 50) - 4
                                    + slotTable[backRow].length / 2];
                        }
                        monster.x = monster.spawnX = monster.targetX;
                        monster.y = monster.spawnY = monster.targetY;
                    }
                    // Units that enter the battle with 0 hp are put into state 7 straight away.
                    for (int i2 = 0; i2 < param.length; i2++) {
                        if (param[i2].hp == 0) {
                            param[i2].setState(7);
                        }
                    }
                    // subPhase is set before entering phase 2, so the next update waits for state
                    // 13571. The order of the following steps matches onEnterBattle.
                    this.subPhase = (byte) 1;
                    if (GameHub.luInstance == null) {
                        GameHub.luInstance = new PacketDispatcher();
                    }
                    PacketDispatcher instance = GameHub.luInstance;
                    instance.sendPing();
                    this.setPhase((byte) 2);
                    if (BattleTurnController.instance != null) {
                        BattleTurnController.instance = null;
                    }
                    SkillBattleScreen.release();
                    break;
                }
                case 3:
                    for (int i = 0; i < this.units.length; i++) {
                        this.units[i].resultMode = 0;
                    }
                    SkillBattleScreen.getInstance().resetCooldownState();
                    break;
                case 4: {
                    if (BattleTurnController.instance == null) {
                        BattleTurnController.instance = new BattleTurnController();
                    }
                    BattleTurnController turn = BattleTurnController.instance;
                    turn.phase = 0;
                    turn.runPhase();
                    break;
                }
                case 10:
                    this.clearBattle();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs the prompt and caption timers, then the work for the current phase. All timing uses
     * GameView.frameDelta, so at 50 ms per frame a 1000 ms prompt lasts about 20 frames and is
     * hidden on the frame after that.
     */
    public final void update() {
        if (this.promptPending && this.promptShown) {
            if (this.promptTimer > 0) {
                this.promptTimer = (int) (this.promptTimer - GameView.frameDelta);
            } else {
                this.promptTimer = 0;
                this.promptMode = -1;
                this.promptShown = false;
            }
        }
        if (this.captionVisible
                && (this.caption != null && this.caption.length() > 0)) {
            this.captionTimer = (int) (this.captionTimer + GameView.frameDelta);
            if (this.captionTimer > 2000) {
                this.captionTimer = 0;
                this.caption = "";
            }
        }
        switch (this.phase) {
            case 0:
                this.setPhase((byte) 1);
                break;
            case 2:
                switch (this.subPhase) {
                    case 1:
                        if (GameHub.luInstance == null) {
                            GameHub.luInstance = new PacketDispatcher();
                        }
                        // State 13571 carries the skill-phase data. It is handed to a freshly
                        // released SkillBattleScreen, cleared from the dispatcher, and the state
                        // is reset to 0 so the same reply is not used twice.
                        if (GameHub.luInstance.getState() == 13571) {
                            GameUi.hideProgress();
                            SkillBattleScreen.release();
                            if (GameHub.luInstance == null) {
                                GameHub.luInstance = new PacketDispatcher();
                            }
                            MapData2 s2cReadySkillUse = GameHub.luInstance.getMapData2();
                            SkillBattleScreen.getInstance().setBattleData(s2cReadySkillUse);
                            if (GameHub.luInstance == null) {
                                GameHub.luInstance = new PacketDispatcher();
                            }
                            GameHub.luInstance.setMapData2(null);
                            if (GameHub.luInstance == null) {
                                GameHub.luInstance = new PacketDispatcher();
                            }
                            GameHub.luInstance.setState(0);
                            this.setPhase((byte) 3);
                        }
                        break;
                    case 2:
                        if (GameHub.luInstance == null) {
                            GameHub.luInstance = new PacketDispatcher();
                        }
                        // State 13573 carries the turn script. The caption and banner are cleared
                        // first, then the script moves into the turn controller and phase 4 starts
                        // replaying it.
                        if (GameHub.luInstance.getState() == 13573) {
                            this.captionVisible = false;
                            this.caption = "";
                            this.promptShown = false;
                            this.promptPending = true;
                            SkillBattleScreen.release();
                            if (BattleTurnController.instance == null) {
                                BattleTurnController.instance = new BattleTurnController();
                            }
                            BattleTurnController turn = BattleTurnController.instance;
                            if (GameHub.luInstance == null) {
                                GameHub.luInstance = new PacketDispatcher();
                            }
                            turn.script = GameHub.luInstance.getMapData();
                            if (GameHub.luInstance == null) {
                                GameHub.luInstance = new PacketDispatcher();
                            }
                            GameHub.luInstance.setMapData(null);
                            if (GameHub.luInstance == null) {
                                GameHub.luInstance = new PacketDispatcher();
                            }
                            GameHub.luInstance.setState(0);
                            this.setPhase((byte) 4);
                        }
                        break;
                    case 3:
                        if (GameHub.luInstance == null) {
                            GameHub.luInstance = new PacketDispatcher();
                        }
                        // State 13575 carries the rewards. rewardData.kind 0 shows the normal
                        // banner and any other value shows the win banner. Phase 6 then waits for
                        // the banner to go before showing results.
                        if (GameHub.luInstance.getState() == 13575) {
                            if (BattleTurnController.instance != null) {
                                BattleTurnController.instance = null;
                            }
                            if (GameHub.luInstance == null) {
                                GameHub.luInstance = new PacketDispatcher();
                            }
                            this.rewardData = GameHub.luInstance.getMonsterInfo();
                            if (this.rewardData.kind == 0) {
                                this.promptMode = MODE_NORMAL;
                                this.promptTimer = 1000;
                                this.promptShown = true;
                                this.promptPending = true;
                            } else {
                                this.promptMode = MODE_WIN;
                                this.promptTimer = 1000;
                                this.promptShown = true;
                                this.promptPending = true;
                            }
                            this.promptTimer = 1000;
                            if (GameHub.luInstance == null) {
                                GameHub.luInstance = new PacketDispatcher();
                            }
                            GameHub.luInstance.setState(0);
                            if (GameHub.luInstance == null) {
                                GameHub.luInstance = new PacketDispatcher();
                            }
                            GameHub.luInstance.setMonsterInfo(null);
                            this.setPhase((byte) 6);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                SkillBattleScreen.getInstance().tick();
                break;
            case 4: {
                if (BattleTurnController.instance == null) {
                    BattleTurnController.instance = new BattleTurnController();
                }
                BattleTurnController turn = BattleTurnController.instance;
                // Turn phase 1 waits until no unit has any queued effect, then moves the
                // controller to phase 2. It checks the same condition as isIdle.
                switch (turn.phase) {
                    case 1: {
                        if (BattleScreen.instance == null) {
                            BattleScreen.instance = new BattleScreen();
                        }
                        Monster[] units = BattleScreen.instance.units;
                        boolean allIdle = true;
                        for (int i = 0; i < units.length; i++) {
                            if (units[i].effectManager.effects.size() != 0) {
                                allIdle = false;
                                break;
                            }
                        }
                        if (allIdle) {
                            turn.phase = 2;
                            turn.runPhase();
                        }
                        break;
                    }
                    case 2:
                        // Slot states are -1 for waiting to start, 1 for finished on the last
                        // step, and 2 for done. The scan stops at the first slot that is 0 or
                        // less, and slots before it that are at 1 are promoted. When every slot is
                        // at 2 or was just promoted, the controller moves on.
                        if (turn.script.slots != null) {
                            int size = turn.pendingActions.size();
                            boolean allDone = true;
                            // Slots marked 1 are promoted to 2; any slot still <= 0 is pending
                            for (int i = 0; i < size; i++) {
                                DataSlot slot = (DataSlot) turn.pendingActions.elementAt(i);
                                if (slot.slotIndex == 2) {
                                    continue;
                                }
                                if (slot.slotIndex > 0) {
                                    if (slot.slotIndex == 1) {
                                        slot.slotIndex = 2;
                                    }
                                    continue;
                                }
                                allDone = false;
                                break;
                            }
                            if (allDone) {
                                turn.runPhase();
                                break;
                            }
                            // Starts at most one pending slot every third frame. waitFlag counts
                            // frames and resets after each dequeue, even when the slot taken was
                            // not waiting at -1.
                            if (turn.actionStart < turn.pendingActions.size()) {
                                turn.waitFlag++;
                                if (turn.waitFlag == 3) {
                                    DataSlot slot = (DataSlot) turn.pendingActions.elementAt(turn.actionStart);
                                    turn.actionStart++;
                                    if (slot.slotIndex == -1) {
                                        Monster t;
                                        // Each content type keeps the acting unit's code in a
                                        // different field: LevelData.cols, SkillDefinition.kind,
                                        // FlagDefinition.kind or CreatureDefinition.value.
                                        // findUnitByCode turns that code into a unit.
                                        switch (slot.slotType) {
                                            case 0: {
                                                LevelData le = (LevelData) slot.content;
                                                if (BattleScreen.instance == null) {
                                                    BattleScreen.instance = new BattleScreen();
                                                }
                                                t = BattleScreen.instance.findUnitByCode(le.cols);
                                                break;
                                            }
                                            case 1: {
                                                SkillDefinition sr = (SkillDefinition) slot.content;
                                                if (BattleScreen.instance == null) {
                                                    BattleScreen.instance = new BattleScreen();
                                                }
                                                t = BattleScreen.instance.findUnitByCode(sr.kind);
                                                break;
                                            }
                                            case 2: {
                                                FlagDefinition se = (FlagDefinition) slot.content;
                                                if (BattleScreen.instance == null) {
                                                    BattleScreen.instance = new BattleScreen();
                                                }
                                                t = BattleScreen.instance.findUnitByCode(se.kind);
                                                break;
                                            }
                                            case 4: {
                                                CreatureDefinition ce = (CreatureDefinition) slot.content;
                                                if (BattleScreen.instance == null) {
                                                    BattleScreen.instance = new BattleScreen();
                                                }
                                                t = BattleScreen.instance.findUnitByCode(ce.value);
                                                break;
                                            }
                                            default:
                                                t = null;
                                                break;
                                        }
                                        t.action = slot;
                                        if (t.action != null) {
                                            switch (t.action.slotType) {
                                                case 0: {
                                                    LevelData le = (LevelData) t.action.content;
                                                    int skillId = le.rows;
                                                    t.comboIndex = -1;
                                                    // The target code comes from the first entry of
                                                    // tiles for mode 0, altTiles for mode 2, or
                                                    // animTiles for mode 1. Mode 0 without tiles targets
                                                    // the acting unit itself. For modes 0 and 2, loop
                                                    // stores the target code in comboIndex.
                                                    if (le.mode == 0) {
                                                        if (le.tiles != null) {
                                                            byte lb = le.tiles[0].version;
                                                            if (BattleScreen.instance == null) {
                                                                BattleScreen.instance = new BattleScreen();
                                                            }
                                                            t.setTarget(BattleScreen.instance.findUnitByCode(lb), lb);
                                                            if (le.loop) {
                                                                t.comboIndex = (byte) lb;
                                                            }
                                                        } else {
                                                            t.setTarget(t, t.side);
                                                        }
                                                    } else if (le.mode == 2) {
                                                        byte lb = le.altTiles[0].version;
                                                        if (BattleScreen.instance == null) {
                                                            BattleScreen.instance = new BattleScreen();
                                                        }
                                                        t.setTarget(BattleScreen.instance.findUnitByCode(lb), lb);
                                                        if (le.loop) {
                                                            t.comboIndex = (byte) lb;
                                                        }
                                                    } else if (le.mode == 1) {
                                                        byte lb = le.animTiles[0].version;
                                                        if (BattleScreen.instance == null) {
                                                            BattleScreen.instance = new BattleScreen();
                                                        }
                                                        t.setTarget(BattleScreen.instance.findUnitByCode(lb), lb);
                                                    }
                                                    t.facing = 1;
                                                    t.hitIndex = 0;
                                                    t.targetIndex = 0;
                                                    // The skill template is looked up by le.rows. It
                                                    // supplies the sprite tile, the target mode, three
                                                    // cells, skillType and effectId. When effectId is 0
                                                    // or more, that buff's animation is loaded before
                                                    // the sprite is stored in le.meta, which paint then
                                                    // draws.
                                                    ItemRecord entry = GameDataSet.findSkillTemplate(skillId);
                                                    if (entry != null) {
                                                        int tileId = entry.amount;
                                                        TileSprite el = new TileSprite((byte) tileId);
                                                        el.kind = 4;
                                                        byte targetMode = entry.strength;
                                                        byte[] cells = {entry.dexterity, entry.wisdom, entry.vitality};
                                                        el.prepareSkillTargets(targetMode);
                                                        el.setCells(cells);
                                                        t.skillType = entry.spirit;
                                                        t.effectId = entry.speed;
                                                        if (t.effectId >= 0) {
                                                            PlayerRecord buff = GameDataSet.findBuffTemplate(t.effectId);
                                                            if (SpriteBank.instance == null) {
                                                                SpriteBank.instance = new SpriteBank();
                                                            }
                                                            SpriteBank.instance.loadSprite(buff.animationIndex);
                                                        }
                                                        le.meta = el;
                                                        // Kind 0 takes its facing from the template's
                                                        // minLevel, while kinds 1 and 2 face 1. Both set
                                                        // flags2 bit 4, and bit 1 is set only when maxLevel
                                                        // is 1.
                                                        if (t.kind == 0) {
                                                            t.facing = entry.minLevel;
                                                            if (entry.maxLevel == 1) {
                                                                t.flags2 |= 1;
                                                            }
                                                            t.flags2 |= 4;
                                                        } else if (t.kind == 1 || t.kind == 2) {
                                                            t.facing = 1;
                                                            if (entry.maxLevel == 1) {
                                                                t.flags2 |= 1;
                                                            }
                                                            t.flags2 |= 4;
                                                        }
                                                    }
                                                    break;
                                                }
                                                case 1: {
                                                    SkillDefinition sr = (SkillDefinition) t.action.content;
                                                    // Effect results clear flags2, then queue each
                                                    // part's motions as enabled on the unit whose code
                                                    // is given by the part's version, so they become
                                                    // floating numbers in paint.
                                                    t.flags2 = 0;
                                                    EntryTable[] rcs = sr.parts;
                                                    if (rcs != null) {
                                                        for (int i2 = 0; i2 < rcs.length; i2++) {
                                                            if (BattleScreen.instance == null) {
                                                                BattleScreen.instance = new BattleScreen();
                                                            }
                                                            Monster j1 = BattleScreen.instance.findUnitByCode(rcs[i2].version);
                                                            ActorMotion[] rss = rcs[i2].entries;
                                                            for (int k = 0; k < rss.length; k++) {
                                                                ActorMotion a2 = rss[k];
                                                                a2.enabled = true;
                                                                j1.effectManager.effects.addElement(a2);
                                                            }
                                                        }
                                                    }
                                                    ParsedData[] snrn = sr.nodes;
                                                    if (snrn != null) {
                                                        for (int i2 = 0; i2 < snrn.length; i2++) {
                                                            if (BattleScreen.instance == null) {
                                                                BattleScreen.instance = new BattleScreen();
                                                            }
                                                            Monster j = BattleScreen.instance.findUnitByCode(snrn[i2].type);
                                                            int[] snca = snrn[i2].values;
                                                            for (int k = 0; k < snca.length; k++) {
                                                                // flags[k] picks between adding and removing buff k.
                                                                // Each case queues a type-7 text motion only when a
                                                                // name is found; an unknown buff id adds no text.
                                                                if (snrn[i2].flags[k]) {
                                                                    int q = snca[k];
                                                                    j.addStatus(q);
                                                                    int buffId = snca[k];
                                                                    String sxa;
                                                                    // -99 marks invisibility
                                                                    if (buffId == -99) {
                                                                        sxa = "\u9690\u8eab";
                                                                    } else {
                                                                        PlayerRecord buff = GameDataSet.findBuffTemplate(buffId);
                                                                        if (buff != null) {
                                                                            sxa = buff.label;
                                                                        } else {
                                                                            sxa = null;
                                                                        }
                                                                    }
                                                                    if (sxa != null) {
                                                                        ActorMotion motion = new ActorMotion();
                                                                        motion.type = (byte) 7;
                                                                        motion.tag = "\u6dfb\u52a0" + sxa;
                                                                        motion.enabled = true;
                                                                        j.effectManager.effects.addElement(motion);
                                                                    }
                                                                } else {
                                                                    int buffId = snca[k];
                                                                    String sxa;
                                                                    if (buffId == -99) {
                                                                        sxa = "\u9690\u8eab";
                                                                    } else {
                                                                        PlayerRecord buff = GameDataSet.findBuffTemplate(buffId);
                                                                        if (buff != null) {
                                                                            sxa = buff.label;
                                                                        } else {
                                                                            sxa = null;
                                                                        }
                                                                    }
                                                                    if (sxa != null) {
                                                                        ActorMotion motion = new ActorMotion();
                                                                        motion.type = (byte) 7;
                                                                        motion.tag = sxa + "\u6d88\u5931";
                                                                        motion.enabled = true;
                                                                        j.effectManager.effects.addElement(motion);
                                                                    }
                                                                    // The removal text is queued before removeStatus
                                                                    // runs, while the add branch calls addStatus before
                                                                    // building its text.
                                                                    j.removeStatus(snca[k]);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // This action completes as soon as its effects are
                                                    // queued: marking it 1 lets the next scan promote it
                                                    // to 2, and clearing action stops paint from
                                                    // treating it as a skill sprite.
                                                    t.action.slotIndex = 1;
                                                    t.action = null;
                                                    break;
                                                }
                                                case 2:
                                                    // Type 2 only sets flags2 bit 0x80 on the unit and
                                                    // leaves the slot's state unchanged.
                                                    t.flags2 |= 0x80;
                                                    break;
                                                case 4: {
                                                    CreatureDefinition ce = (CreatureDefinition) t.action.content;
                                                    // Type 4 always uses skill template 72, whatever the
                                                    // content holds. The sprite goes to ce.extra,
                                                    // which paint reads for slotType 4.
                                                    ItemRecord entry = GameDataSet.findSkillTemplate(72);
                                                    if (entry != null) {
                                                        int tid = entry.amount;
                                                        TileSprite cs = new TileSprite(tid);
                                                        cs.kind = 4;
                                                        byte targetMode = entry.strength;
                                                        byte[] cells = {entry.dexterity, entry.wisdom, entry.vitality};
                                                        cs.prepareSkillTargets(targetMode);
                                                        cs.setCells(cells);
                                                        t.skillType = entry.spirit;
                                                        t.effectId = entry.speed;
                                                        if (t.effectId >= 0) {
                                                            PlayerRecord buff = GameDataSet.findBuffTemplate(t.effectId);
                                                            if (SpriteBank.instance == null) {
                                                                SpriteBank.instance = new SpriteBank();
                                                            }
                                                            SpriteBank.instance.loadSprite(buff.animationIndex);
                                                        }
                                                        ce.extra = cs;
                                                    }
                                                    // As in type 0, kind 0 takes its facing from
                                                    // minLevel and sets bit 4, plus bit 1 when maxLevel
                                                    // is 1. Other kinds keep their current facing and
                                                    // flags here.
                                                    if (t.kind == 0) {
                                                        t.facing = entry.minLevel;
                                                        if (entry.maxLevel == 1) {
                                                            t.flags2 |= 1;
                                                        }
                                                        t.flags2 |= 4;
                                                    }
                                                    break;
                                                }
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                    turn.waitFlag = 0;
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            case 6:
                // Waits until the reward banner is gone. If showResultDialog has nothing to show,
                // the battle finishes at once, about one second after the rewards arrive.
                // Otherwise onAction finishes it when the dialog is confirmed.
                if (!this.promptShown && !this.showResultDialog()) {
                    this.finishBattle();
                }
                break;
            default:
                break;
        }
        // In every phase, every unit is updated and advances its animation.
        if (this.units != null) {
            for (int i = 0; i < this.units.length; i++) {
                Monster unit = this.units[i];
                if (unit != null) {
                    unit.update();
                    unit.frame.advance(0);
                }
            }
        }
    }

    @Override
    public final void handleInput(Widget widget, KeyEvent2 event) {
        // Event type 10 carries pointer coordinates. The queued key 65536 arrives as a later event
        // and takes the branch below, which posts an EventDispatcher for this screen to the UI
        // handler.
        if (event.getType() == 10) {
            int pointerX = event.getPointerX();
            int pointerY = event.getPointerY();
            int width = GameScreen2.screenWidth;
            // A pointer event inside the full-width band at y 273..313 (bounds inclusive) queues
            // key 65536, handled below on its next pass, and stops there.
            if (0 <= pointerX && 273 <= pointerY
                    && width + 0 >= pointerX && 273 + 40 >= pointerY) {
                KeyEvent2.enqueueRaw((byte) 0, 65536);
                event.consume();
                return;
            }
        } else if (event.hasKeyMask(65536)) {
            EventDispatcher dh = new EventDispatcher(this);
            GameUi.getInstance().handler.post(dh);
            event.consume();
            return;
        }
        // Other events go to the skill screen only in phase 3. Every path consumes the event, so
        // nothing below this handler sees it.
        switch (this.phase) {
            case 3:
                SkillBattleScreen.getInstance().handleInput(widget, event);
                break;
            default:
                break;
        }
        event.consume();
    }

    /**
     * Restarts the wait for state 13571 without running layout again, dropping the turn controller
     * and skill screen. If the phase is already 2, setPhase does nothing, but subPhase is still
     * reset and the ping is still sent.
     */
    public final void onEnterBattle() {
        this.subPhase = (byte) 1;
        if (GameHub.luInstance == null) {
            GameHub.luInstance = new PacketDispatcher();
        }
        PacketDispatcher instance = GameHub.luInstance;
        instance.sendPing();
        this.setPhase((byte) 2);
        if (BattleTurnController.instance != null) {
            BattleTurnController.instance = null;
        }
        SkillBattleScreen.release();
    }

    /**
     * Returns the leader found during layout. If no unit matched, leaderIndex is still 0, so the
     * first unit is returned.
     */
    public final Monster getCurrentUnit() {
        return this.units[this.leaderIndex];
    }

    /**
     * Codes below 50, including negative ones, search the front list, and all others search the
     * back list. It returns the first unit whose side equals the code, or null when none matches.
     */
    public final Monster findUnitByCode(int code) {
        if (code < 50) {
            for (int i = 0; i < this.frontUnits.length; i++) {
                if (this.units[this.frontUnits[i]].side == code) {
                    return this.units[this.frontUnits[i]];
                }
            }
        } else {
            for (int i = 0; i < this.backUnits.length; i++) {
                if (this.units[this.backUnits[i]].side == code) {
                    return this.units[this.backUnits[i]];
                }
            }
        }
        return null;
    }

    /**
     * Resets resultMode on every unit, the same reset setPhase(3) performs. units must already be
     * set.
     */
    public final void clearActionFlags() {
        for (int i = 0; i < this.units.length; i++) {
            this.units[i].resultMode = 0;
        }
    }

    /**
     * Performs the same resultMode reset as clearActionFlags.
     */
    public final void clearHitFlags() {
        for (int i = 0; i < this.units.length; i++) {
            this.units[i].resultMode = 0;
        }
    }

    /**
     * Emptying every effect queue makes isIdle true, and that also satisfies the wait in turn
     * phase 1 of update.
     */
    public final void clearMessages() {
        for (int i = 0; i < this.units.length; i++) {
            this.units[i].effectManager.effects.removeAllElements();
        }
    }

    /**
     * Returns false as soon as any unit has a queued effect. An empty units array counts as idle.
     */
    public final boolean isIdle() {
        for (int i = 0; i < this.units.length; i++) {
            if (this.units[i].effectManager.effects.size() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Must be called before phase 1. Layout takes battle.parts as the units array itself, so the
     * scene's Monster objects are the ones that get positioned and updated.
     */
    public final void setBattleData(SceneData battle) {
        this.battleData = battle;
    }

    /**
     * Sends a reset to the server, then clears the battle through phase 10, closes the result
     * dialog and switches back to the main canvas. rewardData is read after the clear because
     * clearBattle leaves it alone. It must be non-null here, and it is dropped only at the end.
     */
    private void finishBattle() {
        if (GameHub.luInstance == null) {
            GameHub.luInstance = new PacketDispatcher();
        }
        PacketDispatcher instance = GameHub.luInstance;
        instance.sendReset();
        this.setPhase((byte) 10);
        if (this.resultDialog != null) {
            this.resultDialog.setEnabled(false);
            this.resultDialog = null;
        }
        GameUi.getInstance().getMenuCanvas().setEnabled(false);
        GameUi.getInstance().getMainCanvas().setEnabled(true);
        // Reward kind 0 sets connection state 2 and restarts music at volume 50 when the sound
        // setting allows it, unless the player reports state 400. Any other kind sets connection
        // state 1.
        if (this.rewardData.kind == 0) {
            ConnectionManager.getInstance().setState((byte) 2);
            if (SettingsScreen.soundEnabled[2] && SettingsScreen.getMusic() != null) {
                SettingsScreen.getMusic();
                if (!(MusicPlayer.player != null && MusicPlayer.player.getState() == 400)) {
                    SettingsScreen.getMusic().play(50, true);
                }
            }
        } else {
            ConnectionManager.getInstance().setState((byte) 1);
        }
        this.rewardData = null;
    }

    @Override
    public final void onAction(Window dialog, int actionId, String actionCommand) {
        // Any action from the dialog during phase 6 finishes the battle, whatever button id
        // arrives. finishBattle then disables the dialog again and sets it to null.
        if (this.phase == 6) {
            this.resultDialog.setMessage((String) null);
            this.resultDialog.setEnabled(false);
            this.finishBattle();
        }
    }
}
