/*
 * Represents one battle unit. load builds one of three subclasses from serialized role data. Each
 * frame the unit draws itself with its bars, status prompts and name, and update runs its state
 * machine. Request bits in flags2 move the unit from idle into a charge toward targetX/targetY,
 * then into a skill whose effect sprite stepSkill advances. Hit results go into the effect queues
 * of units that BattleScreen finds by code. Chase hits, combos and counters loop through these
 * states until the unit returns to its spawn point and releases its action; setting phase to 3
 * overrides all of this for death.
 */
package unnamed;

// 战斗单位
public class Monster extends Sprite2 {
    /**
     * Every side test in this class splits at 50. It picks the hit shake direction and the skill
     * effect's facing, and it decides which prompt shows on death when compared with the current
     * unit's side. Unit codes such as slot.version are compared against the same split.
     */
    public byte side;       // <50: 左侧, >=50: 右侧

    /**
     * update checks 3 before 1. Value 3 clears effects, forces the respawn state and moves to 1.
     * While the value is 1 the state machine is skipped and only effects run until flag 0x80 marks
     * the unit dead. Any other value lets the normal state machine run.
     */
    public byte phase;      // 3=开始死亡, 1=死亡动画中
    public boolean visible;
    /**
     * In this class hp and mp are written only by setHp and setMp, which keep hpBarWidth and
     * mpBarWidth in step with them.
     */
    public int hp;
    public int maxHp;
    public int mp;
    public int maxMp;
    /**
     * load decodes it only for kind 0, so kinds 1 and 2 keep null. setOffset hands it to
     * frame.load, and draw passes it to paint for the body frame while parent frames get null.
     */
    public byte[] imageData; // 9 个 4 位值, 由角色数据解出

    byte[] slotInfo = new byte[2];
    /**
     * load points its target back at this unit. draw reads its widgets for prompts and its
     * hasSpecial flag for visibility, hit code appends ActorMotion entries to its effects vector,
     * and update processes them.
     */
    public EffectManager effectManager = new EffectManager();
    /**
     * Request bits read in the idle state: 0x01 starts a charge, 0x02 or 0x04 a skill, and 0x80
     * the death state; in phase 1, bit 0x80 sets dead. Bit 0x01 is cleared on arrival, 0x03 at
     * skill end, and the whole word on entering idle or respawn.
     */
    int flags2;
    /**
     * Passed as the action index when the skill state is entered, so the attack animation plays
     * action 1 unless this is changed.
     */
    byte facing = 1;
    /**
     * Bar widths in pixels, 0 to 20 while the value stays within 0 to its maximum; computed by
     * setHp/setMp and read by drawBar.
     */
    public int hpBarWidth;
    public int mpBarWidth;
    /**
     * update resets it to 0 when death begins, which removes the marker.
     */
    byte resultMode = 0;     // 0=不绘制选择标记, 1/2=选择标记样式

    /**
     * Written only inside setState, which ignores a request for the current value; the numbers
     * match the STATE_ constants below.
     */
    public int state;        // 0=idle, 2=move_to_target, 3=skill, 5=result, 6=wait_idle, 7=dying
    /**
     * How content is read depends on slotType: 0 as LevelData, 4 as CreatureDefinition, and in the
     * death state as FlagDefinition. Each finished path releases it by setting slotIndex to 1 and
     * then nulling the field.
     */
    DataSlot action;

    /**
     * Charge destination, set by setTarget 40 pixels to the near side of the target and one pixel
     * lower; the charge snaps to it after the last step.
     */
    public int targetX;
    public int targetY;
    /**
     * Per-step movement is a quarter of the distance, truncated by integer division; stepIndex
     * counts steps up to stepCount.
     */
    int stepX;
    int stepY;
    int stepIndex;
    int stepCount;

    /**
     * Raised on a unit when another unit's hit queues a type 0 entry with positive amount, or any
     * entry of a slotType 4 hit. It drives a three-update shake in which hitFrame counts 1 to 3.
     */
    private boolean hitAnimating;
    private byte hitFrame;
    /**
     * Once true, draw paints nothing. Phase 1 sets it on flag 0x80, and the death state sets it
     * when the result is enabled.
     */
    private boolean dead;

    /**
     * awaitingCounter holds the skill until the counter unit's action finishes and the extra
     * target's queue empties; counterPending makes the counter results apply only once during that
     * wait.
     */
    private boolean awaitingCounter;
    private boolean counterPending;
    /**
     * Marks that the last body action has finished. The skill ends only when this is set,
     * skillStarted is clear and no counter is awaited.
     */
    private boolean skillDone;
    /**
     * Set when the skill action starts and cleared only when the last hit's body action ends, so
     * chase or combo replays keep it set.
     */
    private boolean skillStarted;
    /**
     * True while the effect sprite is stepped for the current hop; cleared once that hop's hit
     * results are applied.
     */
    private boolean skillActive;

    byte kind;               // 0/1/2: 对应 load 中的三种数据
    /**
     * Chooses how prepareSkillTargets fills the effect sprite's layout: 1 uses target unit
     * positions and 2 uses fixed side positions; other values leave the layout unchanged.
     */
    byte skillType;          // 1, 2
    byte effectId;           // >=0 时命中施加状态

    /**
     * Home position. Entering idle or respawn, and ending a skill, snap x and y back here.
     */
    public int spawnX;
    public int spawnY;

    /**
     * Fetched once for a numeric kind 1 label and reused on every later draw.
     */
    ImageSource nameImage;

    /**
     * comboIndex walks atk.altTiles in mode 2 and hitIndex walks atk.animTiles in mode 1. Each is
     * set to the array length after the last hit is applied, and that equality is how a finished
     * body action detects the end.
     */
    byte comboIndex;
    byte hitIndex;
    /**
     * Code of the unit that answers with a counter after a committed skill; a negative value means
     * no counter.
     */
    byte targetIndex;

    /**
     * The same numbers stored in state. setState does entry work only for 0, 2, 3 and 7; values 5
     * and 6 are stored without setup.
     */
    static final byte STATE_IDLE = 0x00;
    static final byte STATE_CHARGE = 0x02;
    static final byte STATE_SKILL = 0x03;
    static final byte STATE_DEATH = 0x05;
    static final byte STATE_RETURN = 0x06;
    static final byte STATE_RESPAWN = 0x07;

    int[] cells = new int[10];

    // 加载角色数据
    public static Monster load(byte[] data) {
        // Reads the role type and position, then parses the nested role info into the matching
        // record: kind 0 FileHeader into ObstacleObject, kind 1 PlayerInfo into ItemObject, kind 2
        // TextureInfo into TrapObject. Each branch copies label and side, points
        // effectManager.target at the new unit, and sets maxHp before setHp because setHp divides
        // by maxHp. An unknown kind or any exception while parsing yields null, so callers must
        // check the result.
        try {
            RolePosition result = RolePosition.parseFrom(data);
            byte kind = (byte) result.getRoleType();            // 实体类型
            byte side = (byte) result.getPosition();            // 阵营

            {
                Monster entity;

                // 根据类型创建对应的具体实体子类
                if (kind == 0) {
                    // data2.flags picks a pair of types and data2.kind picks within it. For flags
                    // 1 to 4 the type is 2*flags-1 when kind is 0 and 2*flags otherwise, so flags
                    // 3 with kind 1 gives 6. Flags 5 gives 9, and any other value falls back to 0.
                    FileHeader data2 = FileHeader.parse(result.getRoleInfo().toByteArray());

                    int entityType;
                    switch (data2.flags) {
                        case 0:
                            entityType = 0;
                            break;
                        case 1:
                            entityType = (data2.kind == 0) ? 1 : 2;
                            break;
                        case 2:
                            entityType = (data2.kind == 0) ? 3 : 4;
                            break;
                        case 3:
                            entityType = (data2.kind == 0) ? 5 : 6;
                            break;
                        case 4:
                            entityType = (data2.kind == 0) ? 7 : 8;
                            break;
                        case 5:
                            entityType = 9;
                            break;
                        default:
                            entityType = 0;
                            break;
                    }
                    entity = new ObstacleObject(entityType);
                    entity.kind = kind;
                    entity.label = data2.label;                          // 显示名称
                    entity.effectManager.target = entity;
                    entity.side = side;                            // 阵营

                    ((ObstacleObject) entity).obstacleData = data2;          // 原始数据
                    // Nine 4-bit fields are unpacked from the low 36 bits, lowest first, as i<<2
                    // shifts by 0, 4, up to 32. For 0x321 the array starts 1, 2, 3 and the other
                    // six entries are 0.
                    long encodedData = data2.timestamp;
                    entity.imageData = new byte[9];
                    for (int i = 0; i < entity.imageData.length; i++) {
                        entity.imageData[i] = (byte) ((encodedData >> (i << 2)) & 0xf);
                    }

                    // offsetX and offsetY are used as current hp and mp here, while extra and
                    // count are the maxima.
                    entity.maxHp = data2.extra;                                   // 最大HP
                    entity.setHp(data2.offsetX);
                    entity.maxMp = data2.count;
                    entity.setMp(data2.offsetY);                               // 初始MP
                } else if (kind == 1) {
                    // Items start at full hp and mp, each taken from the same field as its
                    // maximum.
                    PlayerInfo data4 = PlayerInfo.parse(result.getRoleInfo().toByteArray());
                    entity = new ItemObject(data4.x);
                    entity.kind = kind;
                    entity.label = data4.name;
                    entity.effectManager.target = entity;
                    entity.side = side;
                    ((ItemObject) entity).itemData = data4;

                    entity.maxHp = data4.y;
                    entity.setHp(data4.y);
                    entity.maxMp = data4.z;
                    entity.setMp(data4.z);

                } else if (kind == 2) {
                    // Traps get hp only. maxMp and mpBarWidth stay 0, and draw never shows an MP
                    // bar for kinds other than 0.
                    TextureInfo data5 = TextureInfo.parse(result.getRoleInfo().toByteArray());
                    entity = new TrapObject(data5.start);
                    entity.kind = kind;
                    entity.label = data5.name;
                    entity.effectManager.target = entity;
                    entity.side = side;
                    ((TrapObject) entity).trapData = data5;

                    entity.maxHp = data5.size;
                    entity.setHp(data5.end);
                } else {
                    return null;
                }

                return entity;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Thin wrappers that let hit code add or remove a status id on this unit's effect manager.
     */
    public final void addStatus(int v) {
        effectManager.addEffect(v);
    }

    public final void removeStatus(int v) {
        effectManager.removeEffect(v);
    }

    /**
     * The type passed up comes from load: the computed entity type for kind 0, or a field of the
     * parsed record otherwise.
     */
    public Monster(int type) {
        super(type);
    }

    // 设置动画
    @Override
    public final void setOffset(int offsetX, int offsetY) {
        {
            // Passes both arguments and imageData to frame.load, then makes bit value 2 of the
            // frame flags follow whether this.flags is non-zero. The buffer is fetched again only
            // when that bit actually changes. Size and bounds are recomputed afterwards because
            // the new frame can have a different extent.
            this.frame.load(offsetX, offsetY, imageData);

            // 根据 flags 设置翻转位
            Animation anim = this.frame;
            boolean wantFlip = this.flags != 0;
            boolean hasFlip = (anim.flags & 2) != 0;

            if (hasFlip != wantFlip) {
                anim.flags = wantFlip ? (anim.flags | 2) : (anim.flags & ~2);
                anim.getBuffer(0);
            }
        }

        this.computeSize();
        this.computeBounds();
    }

    // 绘制角色 (选择标记、图像、血条、状态和名称)
    @Override
    public final void draw(Painter painter, int offsetX, int offsetY) {
        // The screen position is x,y minus the camera offsets. Drawing goes in order: selection
        // marker, body and parent frames, bars, status prompts, then the name. barY is raised past
        // the bars so the name sits above them. A dead unit draws nothing.
        if (!dead) {
            int drawX = this.x - offsetX;
            int drawY = this.y - offsetY;

            // 绘制选择标记
            if (resultMode > 0) {
                // The marker style is chosen by switching the shared battle renderer's sub-state
                // just before it draws at this unit's position.
                switch (resultMode) {
                    case 1:
                        BattleScreen.getInstance().setSubState(0);
                        break;
                    case 2:
                        BattleScreen.getInstance().setSubState(1);
                        break;
                }

                BattleScreen.getInstance().drawRenderer(painter, drawX, drawY);
            }

            // 裁剪区域
            int screenW = GameScreen2.screenWidth;
            int screenH = GameScreen2.screenHeight;
            // The clip is reset to the whole screen, offset by the painter's origin, so clipping
            // left over from earlier drawing cannot cut the unit.
            painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, screenW, screenH);

            // 有特殊效果时, 仅当当前单位带有标记才绘制图像
            boolean shouldDraw = true;
            // With the special effect active, visibility depends on the current unit's hasMark
            // rather than on anything of this unit.
            if (effectManager.hasSpecial) {
                Monster enemy = BattleScreen.getInstance().getCurrentUnit();
                shouldDraw = enemy.effectManager.hasMark;
            }
            if (shouldDraw) {
                // 绘制本体和附加部件的帧
                {
                    Animation anim = this.frame;
                    byte[] rawBuf = this.imageData;
                    // The mask 3 keeps bit value 2, the flip bit set by setOffset, together with
                    // bit value 1.
                    anim.source.paint(painter, anim.chunkId, anim.frameIndex, drawX, drawY, anim.flags & 3, 0, 0, rawBuf);

                    // Parent sprites are painted at the same screen point with their own frames
                    // and no image data, following the parent links until null.
                    for (Sprite2 child = this.parent; child != null; child = child.parent) {
                        anim = child.frame;
                        anim.source.paint(painter, anim.chunkId, anim.frameIndex, drawX, drawY, anim.flags & 3, 0, 0, null);
                    }
                }
            }


            // 绘制血条和MP条
            int barY = drawY - baseY;
            // Bars start at the sprite's top (drawY minus baseY) and 10 pixels left of its x, so
            // the 20-pixel bar spans drawX-10 to drawX+10.
            int barX = drawX - 10;

            // Kind 0 stacks an HP row at s and an MP row at s+3 inside a seven-row frame and
            // raises barY by 7; other kinds draw one four-row frame and raise it by 5.
            if (kind == 0) {
                // 血条和MP条
                int s = barY - 7;
                drawIcon(painter, barX, s, kind);
                drawBar(painter, barX, s, hpBarWidth, 0xFF7E7E, 0xFF181B);
                drawBar(painter, barX, s + 3, mpBarWidth, 0x10D3D8, 0x134BB9);
                barY = barY - 7;
            } else {
                // 仅血条
                int s = barY - 4;
                drawIcon(painter, barX, s, kind);
                drawBar(painter, barX, s, hpBarWidth, 0xFF7E7E, 0xFF181B);
                barY -= 5;
            }

            // 绘制状态提示
            if (!effectManager.hasSpecial) {
                // Prompts are hidden while the special effect is active.
                EffectManager manager = effectManager;
                int targetBaseY = manager.target.baseY;

                if (manager.widgets.size() > 0) {
                    int size = manager.widgets.size();
                    for (int index = 0; index < size; index++) {
                        int anchorX = manager.target.x;
                        int anchorY = manager.target.y;

                        AnimatedElement element = (AnimatedElement) manager.widgets.elementAt(index);

                        // Example: with baseY 60, y 200 and element height 20, step 0 anchors at
                        // 200-30+10+5 = 185 and step 1 at 200-60-10+5 = 135; other steps keep y.
                        switch (element.animStep) {
                            case 0:
                                // 对齐到目标中部
                                anchorY = (anchorY - targetBaseY / 2) + element.height / 2 + 5;
                                break;
                            case 1:
                                // 对齐到目标顶部
                                anchorY = (anchorY - targetBaseY) - element.height / 2 + 5;
                                break;
                        }

                        element.draw(painter, -anchorX, -anchorY);
                    }

                    // 移除已播放完的提示
                    for (int index = manager.widgets.size() - 1; index >= 0; index--) {
                        // Removal walks from the end so that removing an entry does not shift
                        // entries still to be checked. An element is removed once its animPhase is
                        // 0 and frame flag 0x20 is set, by passing its frameCount to removeEffect.
                        AnimatedElement element = (AnimatedElement) manager.widgets.elementAt(index);
                        if (element.animPhase == 0 && ((element.frame.flags & 0x20) != 0)) {
                            manager.removeEffect(element.frameCount);
                        }
                    }
                }
            }

            drawName(painter, drawX, barY);
        }
    }

    /**
     * Returns y unchanged when there is no label or the image path is used, and y plus the font
     * height after drawing text; draw ignores the return value.
     */
    private int drawName(Painter painter, int labelCenterX, int y) {
        if (this.label == null) {
            return y;
        }

        // For kind 1, a label that parses as an integer selects a cached image under
        // menuname/monster. A non-numeric label throws NumberFormatException, which is caught so
        // that the text path below runs.
        if (this.kind == 1) {
            // 名称为数字时使用图片名称
            try {
                Integer.parseInt(this.label);
                if (this.nameImage == null) {
                    this.nameImage = ImageCache.getImage("menuname/monster", this.label);
                }
                painter.drawImageAligned(this.nameImage, labelCenterX, y, 33);
                return y;
            } catch (Exception ignored) {
            }
        }

        // The text is yellow with a black outline.
        painter.color = (0xFFFF00 & 0xFFFFFF);
        painter.graphics.setColor(painter.color);
        painter.drawOutlinedText(this.label, labelCenterX, y, 0xFFFF00, 0x000000, 33);
        return GameScreen2.fontHeight + y;
    }

    /**
     * Draws the dark frame around the bars, 20 pixels wide. Types 1 and 2 use rows y to y+3 with a
     * two-row interior. Type 0 uses rows y to y+6, with a divider at y+3 and a two-row interior
     * per bar, the lower one in a second colour. Any other type gets only the top row. The colour
     * is set on both painter.color and the graphics before each group.
     */
    private static void drawIcon(Painter painter, int x, int y, int type) {
        painter.color = (0x1C030C & 0xFFFFFF);
        painter.graphics.setColor(painter.color);
        painter.setClip((x + 1), y, (x + 1) + (20 - 2), y);

        if (type == 1 || type == 2) {
            // 左侧边框
            painter.setClip(x, y + 1, x, y + 2);
            // 右侧边框
            painter.setClip((x + 20), y + 1, (x + 20), y + 2);
            // 底部边框
            painter.setClip((x + 1), y + 3, (x + 1) + (20 - 2), y + 3);
            // 切换到深色 #3a0b1c
            painter.color = (0x3A0B1C & 0xFFFFFF);
            painter.graphics.setColor(painter.color);
            // 条内底色
            painter.setClip((x + 1), y + 1, (x + 1) + (20 - 2), y + 1);
            painter.setClip((x + 1), y + 2, (x + 1) + (20 - 2), y + 2);
        } else if (type == 0) {
            // 左侧边框
            painter.setClip(x, y + 1, x, y + 5);
            // 右侧边框
            painter.setClip((x + 20), y + 1, (x + 20), y + 5);
            // 中间分隔线
            painter.setClip(x, y + 3, (x + 20), y + 3);
            // 底部边框
            painter.setClip((x + 1), y + 6, (x + 1) + (20 - 2), y + 6);
            // 切换到深色 #3a0b1c
            painter.color = (0x3A0B1C & 0xFFFFFF);
            painter.graphics.setColor(painter.color);
            // 上条底色
            painter.setClip((x + 1), y + 1, (x + 1) + (20 - 2), y + 1);
            painter.setClip((x + 1), y + 2, (x + 1) + (20 - 2), y + 2);
            // 下条底色
            painter.color = (0x61E41 & 0xFFFFFF);
            painter.graphics.setColor(painter.color);
            painter.setClip((x + 1), y + 4, (x + 1) + (20 - 2), y + 4);
            painter.setClip((x + 1), y + 5, (x + 1) + (20 - 2), y + 5);
        }
    }

    /**
     * Fills the bar's two rows with the top and bottom colours from x+1 to x+1+(width-3), so width
     * 20 ends at x+18. Widths 1 to 3 still show one point at x+1, and 0 or less draws nothing.
     */
    private static void drawBar(Painter painter, int x, int y, int width, int topColor, int bottomColor) {
        if (width > 3) {
            painter.color = (topColor & 0xFFFFFF);
            painter.graphics.setColor(painter.color);
            painter.setClip((x + 1), y + 1, (x + 1) + ((width - 3)), y + 1);
            painter.color = (bottomColor & 0xFFFFFF);
            painter.graphics.setColor(painter.color);
            painter.setClip((x + 1), y + 2, (x + 1) + ((width - 3)), y + 2);
        } else if (width > 0) {
            painter.color = (topColor & 0xFFFFFF);
            painter.graphics.setColor(painter.color);
            painter.setClip((x + 1), y + 1, (x + 1), y + 1);
            painter.color = (bottomColor & 0xFFFFFF);
            painter.graphics.setColor(painter.color);
            painter.setClip((x + 1), y + 2, (x + 1), y + 2);
        }
    }


    // 设置状态
    public final void setState(int newState) {


        // Does nothing when newState equals the current state, so repeated requests never restart
        // the entry work. Otherwise it runs the entry work for states 0, 2, 3 or 7 and then stores
        // newState, so setOffset inside that work still sees the old state.
        if (this.state != newState) {
            switch (newState) {
                // Entering idle clears all request bits, snaps to the spawn point and plays action
                // 0.
                case STATE_IDLE: {
                    // 重置位置
                    flags2 = 0;
                    int spawnX = this.spawnX;
                    int dx = this.spawnY;
                    this.x = spawnX;
                    this.y = dx;
                    this.setOffset(0, 0);
                    break;
                }

                // Example: a target 100 pixels to the right gives stepX 25, and four steps land
                // exactly. A 10-pixel gap gives stepX 2, so after four steps x is 2 short and the
                // next update snaps to the target.
                case STATE_CHARGE:
                    // 分 4 步移动到 targetX/targetY
                    {
                        int deltaX = this.targetX - this.x;
                        int deltaY = this.targetY - this.y;
                        this.stepX = deltaX / 4;
                        this.stepY = deltaY / 4;
                        this.stepCount = 4;
                        this.stepIndex = 0;
                        this.setOffset(7, 0);
                    }
                    break;

                // Plays action facing in mode 0x40 and marks the skill started. For slotType 0,
                // atk.wrap resets the combo counter. The effect sprite is placed on this unit and
                // started at stateA 0 only when its applyHitEffects returns 0, using the command
                // at that index.
                case STATE_SKILL:
                    // 播放技能动作并启动技能特效
                    this.setOffset(this.facing, 0x40);
                    this.skillStarted = true;
                    if (this.action.slotType == 0) {
                        LevelData atk = (LevelData) this.action.content;
                        if (atk.wrap) {
                            this.comboIndex = 0;
                        }
                        TileSprite tileSprite = atk.meta;
                        if (tileSprite != null) {
                            int index = tileSprite.applyHitEffects();
                            if (index == 0) {
                                tileSprite.x = this.x;
                                tileSprite.y = this.y;
                                tileSprite.setOffset(tileSprite.applySkill()[index], 0x40);
                                tileSprite.visible2 = true;
                                tileSprite.stateA = 0;
                            }
                        }
                    }
                    break;

                // update enters this state when death begins. It clears requests, snaps home, and
                // plays action 17 for kind 0 or action 2 for kinds 1 and 2.
                case STATE_RESPAWN:
                    // 回到原位并按类型播放动作
                    {
                        flags2 = 0;

                        int spawnX = this.spawnX;
                        int dx = this.spawnY;
                        this.x = spawnX;
                        this.y = dx;
                        if (this.kind == 0) {

                            this.setOffset(17, 0x40);

                        } else if (this.kind == 1) {

                            this.setOffset(2, 0x40);

                        } else if (this.kind == 2) {
                            this.setOffset(2, 0x40);
                        }

                    }
                    break;

            }
            this.state = newState;
        }
    }


    // 根据目标所在侧设置技能特效朝向
    private void updateFacing() {

        {
            // Sets the effect sprite's flags from the first target's side code in the current
            // mode, split at 50. A left-side attacker gets 0 for a left target and 1 for a right
            // one, and a right-side attacker gets the reverse: attacker 10 against target 60 gives
            // 1, attacker 60 against the same target gives 0. In mode 0 with no tiles, a left
            // attacker counts its own side and a right attacker counts left; an unknown mode
            // counts left.
            if (this.action.slotType == 0) {
                LevelData atk = (LevelData) this.action.content;
                TileSprite tileSprite = atk.meta;

                if (this.side < 50) {

                    // 来自左侧的攻击
                    int targetSide;
                    if (atk.mode == 0) {
                        if (atk.tiles != null && atk.tiles.length > 0) {
                            targetSide = atk.tiles[0].version;
                            targetSide = targetSide < 50 ? 0 : 1;
                        } else {
                            targetSide = this.side < 50 ? 0 : 1;
                        }
                    } else if (atk.mode == 2) {
                        EntryTable slot = atk.altTiles[0];
                        targetSide = slot.version < 50 ? 0 : 1;
                    } else if (atk.mode == 1) {
                        EntryTable slot = atk.animTiles[0];
                        targetSide = slot.version < 50 ? 0 : 1;
                    } else {
                        targetSide = 0;
                    }

                    if (targetSide == 0) {
                        tileSprite.flags = 0;
                    } else {
                        tileSprite.flags = 1;
                    }

                } else {
                    // 来自右侧的攻击
                    int targetSide;

                    if (atk.mode == 0) {
                        if (atk.tiles != null && atk.tiles.length > 0) {
                            targetSide = atk.tiles[0].version;
                            targetSide = targetSide < 50 ? 0 : 1;
                        } else {
                            targetSide = 0;
                        }
                    } else if (atk.mode == 2) {
                        EntryTable slot = atk.altTiles[0];
                        targetSide = slot.version < 50 ? 0 : 1;
                    } else if (atk.mode == 1) {
                        EntryTable slot = atk.animTiles[0];
                        targetSide = slot.version < 50 ? 0 : 1;
                    } else {
                        targetSide = 0;
                    }

                    if (targetSide == 0) {
                        tileSprite.flags = 1;
                    } else {
                        tileSprite.flags = 0;
                    }
                }
            }
        }
    }

    // 对当前目标施加技能状态
    private void applySkill() {
        // Adds effectId as a status on the current targets when the effect reaches its impact
        // phase: every tile in mode 0, the hitIndex entry in mode 1, and the comboIndex entry in
        // mode 2. Only slotType 0 actions apply. Callers invoke it only when effectId is 0 or
        // more.
        if (this.action == null || this.action.slotType != 0) return;
        LevelData atk = (LevelData) this.action.content;
        BattleScreen battle = BattleScreen.getInstance();

        switch (atk.mode) {
            case 0: {
                EntryTable[] tiles = atk.tiles;
                if (tiles != null) {
                    for (int i = 0; i < tiles.length; i++) {
                        Monster defender = battle.findUnitByCode(tiles[i].version);
                        defender.effectManager.addEffect(this.effectId);
                    }
                }
                break;
            }
            case 1: {
                if (atk.animTiles != null && this.hitIndex < atk.animTiles.length) {
                    EntryTable slot = atk.animTiles[this.hitIndex];
                    Monster defender = battle.findUnitByCode(slot.version);
                    defender.effectManager.addEffect(this.effectId);
                }
                break;
            }
            case 2: {
                EntryTable slot = atk.altTiles[this.comboIndex];
                Monster defender = battle.findUnitByCode(slot.version);
                defender.effectManager.addEffect(this.effectId);
                break;
            }
        }
    }

    // 命中时把效果和状态提示加入各单位
    private void applyHitEffects() {
        // Pushes one hop's results into effect queues. The attacker's own cells are queued
        // disabled, each target entry is queued enabled, and a type 0 entry with positive amount
        // starts that target's shake. Status sets add or remove status ids and queue a type 7
        // prompt whose tag joins the status name with an add or a removal word. Self entries with
        // zero amount are skipped.
        if (this.action == null || this.action.slotType != 0) return;
        LevelData atk = (LevelData) this.action.content;
        BattleScreen battle = BattleScreen.getInstance();

        switch (atk.mode) {
            case 0: {
                // Mode 0 applies everything at once: all tiles and tile sets, then the attacker's
                // own default and fallback cells and its default set.
                if (atk.cells != null && atk.cells.length > 0) {
                    for (int i = 0; i < atk.cells.length; i++) {
                        ActorMotion m = atk.cells[i];
                        m.enabled = false;
                        effectManager.effects.addElement(m);
                    }
                }
                EntryTable[] tiles = atk.tiles;
                if (tiles != null) {
                    for (int ti = 0; ti < tiles.length; ti++) {
                        Monster defender = battle.findUnitByCode(tiles[ti].version);
                        ActorMotion[] effs = tiles[ti].entries;
                        for (int ei = 0; ei < effs.length; ei++) {
                            ActorMotion m = effs[ei];
                            m.enabled = true;
                            defender.effectManager.effects.addElement(m);
                            if (effs[ei].type == 0 && effs[ei].amount > 0) {
                                defender.hitAnimating = true;
                            }
                        }
                    }
                }
                ParsedData[] defSets = atk.tileSets;
                if (defSets != null) {
                    for (int di = 0; di < defSets.length; di++) {
                        Monster defender = battle.findUnitByCode(defSets[di].type);
                        int[] statuses = defSets[di].values;
                        for (int si = 0; si < statuses.length; si++) {
                            // The flag at each index chooses add or remove; flags is read with the
                            // same index si as values.
                            if (defSets[di].flags[si]) {
                                defender.effectManager.addEffect(statuses[si]);

                                int tid = defSets[di].values[si];
                                String tpl = null;
                                // Id -99 skips the template lookup and uses the literal name. Any
                                // other id is looked up in GameDataSet, and a missing template
                                // gives no prompt, while the status still changes.
                                if (tid == -99) tpl = "隐身";
                                else {
                                    PlayerRecord t = GameDataSet.findBuffTemplate(tid);
                                    if (t != null) tpl = t.label;
                                }
                                if (tpl != null) {
                                    ActorMotion m = new ActorMotion();
                                    m.type = 7;
                                    m.tag = "添加" + tpl;
                                    m.enabled = true;
                                    defender.effectManager.effects.addElement(m);
                                }
                            } else {
                                int tid = defSets[di].values[si];
                                String tpl = null;
                                if (tid == -99) tpl = "隐身";
                                else {
                                    PlayerRecord t = GameDataSet.findBuffTemplate(tid);
                                    if (t != null) tpl = t.label;
                                }
                                if (tpl != null) {
                                    ActorMotion m = new ActorMotion();
                                    m.type = 7;
                                    m.tag = tpl + "消失";
                                    m.enabled = true;
                                    defender.effectManager.effects.addElement(m);
                                }
                                // In the removal branch the prompt is queued before the status is
                                // removed; the add branch adds the status first.
                                defender.removeStatus(defSets[di].values[si]);
                            }
                        }
                    }
                }
                // The attacker's own cells are queued only with a non-zero amount.
                ActorMotion selfMotion = atk.defaultCell;
                if (selfMotion != null && selfMotion.amount != 0) {
                    selfMotion.enabled = true;
                    effectManager.effects.addElement(selfMotion);
                }
                ActorMotion selfB = atk.fallbackCell;
                if (selfB != null && selfB.amount != 0) {
                    selfB.enabled = true;
                    effectManager.effects.addElement(selfB);
                }
                ParsedData selfSet = atk.defaultSet;
                if (selfSet != null) {
                    for (int si = 0; si < selfSet.values.length; si++) {
                        if (selfSet.flags[si]) {
                            this.addStatus(selfSet.values[si]);
                            int tid = selfSet.values[si];
                            String tpl = null;
                            if (tid == -99) tpl = "隐身";
                            else {
                                PlayerRecord t = GameDataSet.findBuffTemplate(tid);
                                if (t != null) tpl = t.label;
                            }
                            if (tpl != null) {
                                ActorMotion m = new ActorMotion();
                                m.type = 7;
                                m.tag = "添加" + tpl;
                                m.enabled = true;
                                effectManager.effects.addElement(m);
                            }
                        } else {
                            int tid = selfSet.values[si];
                            String tpl = null;
                            if (tid == -99) tpl = "隐身";
                            else {
                                PlayerRecord t = GameDataSet.findBuffTemplate(tid);
                                if (t != null) tpl = t.label;
                            }
                            if (tpl != null) {
                                ActorMotion m = new ActorMotion();
                                m.type = 7;
                                m.tag = tpl + "消失";
                                m.enabled = true;
                                effectManager.effects.addElement(m);
                            }
                            this.removeStatus(selfSet.values[si]);
                        }
                    }
                }
                break;
            }
            case 1: {
                // Mode 1 applies one entry per hop, chosen by hitIndex. The attacker's cells are
                // queued only for hitIndex 0, so later chase hits do not queue them again. The
                // length checks skip arrays too short for the current index.
                if (this.hitIndex == 0 && atk.cells != null && atk.cells.length > 0) {
                    for (int i = 0; i < atk.cells.length; i++) {
                        ActorMotion m = atk.cells[i];
                        m.enabled = false;
                        effectManager.effects.addElement(m);
                    }
                }

                if (atk.animTiles != null && this.hitIndex < atk.animTiles.length) {
                    EntryTable slot = atk.animTiles[this.hitIndex];
                    Monster defender = battle.findUnitByCode(slot.version);
                    ActorMotion[] frames = slot.entries;
                    for (int i = 0; i < frames.length; i++) {
                        ActorMotion m = frames[i];
                        m.enabled = true;
                        defender.effectManager.effects.addElement(m);
                        if (frames[i].type == 0 && frames[i].amount > 0) {
                            defender.hitAnimating = true;
                        }
                    }
                }

                // animSetsA values are shown on the target as plain numbers; no status changes.
                if (atk.animSetsA != null && this.hitIndex < atk.animSetsA.length) {
                    ParsedData set = atk.animSetsA[this.hitIndex];
                    Monster defender = battle.findUnitByCode(set.type);
                    int[] slots = set.values;
                    for (int si = 0; si < slots.length; si++) {
                        // 以数字显示的提示
                        ActorMotion m = new ActorMotion();
                        m.type = 7;
                        m.tag = "" + slots[si];
                        m.enabled = true;
                        defender.effectManager.effects.addElement(m);
                    }
                }

                if (atk.animCellsA != null && this.hitIndex < atk.animCellsA.length) {
                    ActorMotion m = atk.animCellsA[this.hitIndex];
                    if (m.amount != 0) {
                        m.enabled = true;
                        effectManager.effects.addElement(m);
                    }
                }

                if (atk.animCellsB != null && this.hitIndex < atk.animCellsB.length) {
                    ActorMotion m = atk.animCellsB[this.hitIndex];
                    if (m.amount != 0) {
                        m.enabled = true;
                        effectManager.effects.addElement(m);
                    }
                }

                if (atk.animSetsB != null && this.hitIndex < atk.animSetsB.length) {
                    ParsedData set = atk.animSetsB[this.hitIndex];
                    if (set != null) {
                        int[] slots = set.values;
                        for (int si = 0; si < slots.length; si++) {
                            if (set.flags[si]) {
                                this.addStatus(set.values[si]);
                                int tid = set.values[si];
                                String tpl = null;
                                if (tid == -99) {
                                    tpl = "隐身";
                                } else {
                                    PlayerRecord t = GameDataSet.findBuffTemplate(tid);
                                    if (t != null) tpl = t.label;
                                }
                                if (tpl != null) {
                                    ActorMotion m = new ActorMotion();
                                    m.type = 7;
                                    m.tag = "添加" + tpl;
                                    m.enabled = true;
                                    effectManager.effects.addElement(m);
                                }
                            } else {
                                int tid = set.values[si];
                                String tpl = null;
                                if (tid == -99) {
                                    tpl = "隐身";
                                } else {
                                    PlayerRecord t = GameDataSet.findBuffTemplate(tid);
                                    if (t != null) tpl = t.label;
                                }
                                if (tpl != null) {
                                    ActorMotion m = new ActorMotion();
                                    m.type = 7;
                                    // This removal prompt puts 移除 before the name, where the other
                                    // removal branches put 消失 after it.
                                    m.tag = "移除" + tpl;
                                    m.enabled = true;
                                    effectManager.effects.addElement(m);
                                }
                                removeStatus(set.values[si]);
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                // Mode 2 mirrors mode 1 for combos, indexed by comboIndex over altTiles,
                // groupSets, groupCells, spriteCells and spriteSets; cells are queued only on the
                // first combo hit.
                if (atk.altTiles != null) {
                    if (this.comboIndex == 0 && atk.cells != null && atk.cells.length > 0) {
                        for (int ci = 0; ci < atk.cells.length; ci++) {
                            ActorMotion m = atk.cells[ci];
                            m.enabled = false;
                            effectManager.effects.addElement(m);
                        }
                    }
                    // update sets comboIndex to the array length only after this call, so during a
                    // hop it still names an existing altTiles entry.
                    EntryTable slot = atk.altTiles[this.comboIndex];
                    Monster defender = battle.findUnitByCode(slot.version);
                    ActorMotion[] effs = slot.entries;
                    for (int ei = 0; ei < effs.length; ei++) {
                        ActorMotion m = effs[ei];
                        m.enabled = true;
                        defender.effectManager.effects.addElement(m);
                        if (effs[ei].type == 0 && effs[ei].amount > 0) {
                            defender.hitAnimating = true;
                        }
                    }
                }
                if (atk.groupSets != null && this.comboIndex < atk.groupSets.length) {
                    ParsedData set = atk.groupSets[this.comboIndex];
                    Monster defender = battle.findUnitByCode(set.type);
                    int[] slots = set.values;
                    for (int si = 0; si < slots.length; si++) {
                        // 以数字显示的提示
                        ActorMotion m = new ActorMotion();
                        m.type = 7;
                        m.tag = "" + slots[si];
                        m.enabled = true;
                        defender.effectManager.effects.addElement(m);
                    }
                }

                if (atk.groupCells != null && this.comboIndex < atk.groupCells.length) {
                    ActorMotion m = atk.groupCells[this.comboIndex];
                    if (m.amount != 0) {
                        m.enabled = true;
                        effectManager.effects.addElement(m);
                    }
                }

                if (atk.spriteCells != null && this.comboIndex < atk.spriteCells.length) {
                    ActorMotion m = atk.spriteCells[this.comboIndex];
                    if (m.amount != 0) {
                        m.enabled = true;
                        effectManager.effects.addElement(m);
                    }
                }

                if (atk.spriteSets != null && this.comboIndex < atk.spriteSets.length) {
                    ParsedData set = atk.spriteSets[this.comboIndex];
                    if (set != null) {
                        int[] slots = set.values;
                        for (int si = 0; si < slots.length; si++) {
                            if (set.flags[si]) {
                                this.addStatus(set.values[si]);
                                int tid = set.values[si];
                                String tpl = null;
                                if (tid == -99) tpl = "隐身";
                                else {
                                    PlayerRecord t = GameDataSet.findBuffTemplate(tid);
                                    if (t != null) tpl = t.label;
                                }
                                if (tpl != null) {
                                    ActorMotion m = new ActorMotion();
                                    m.type = 7;
                                    m.tag = "添加" + tpl;
                                    m.enabled = true;
                                    effectManager.effects.addElement(m);
                                }
                            } else {
                                int tid = set.values[si];
                                String tpl = null;
                                if (tid == -99) tpl = "隐身";
                                else {
                                    PlayerRecord t = GameDataSet.findBuffTemplate(tid);
                                    if (t != null) tpl = t.label;
                                }
                                if (tpl != null) {
                                    ActorMotion m = new ActorMotion();
                                    m.type = 7;
                                    m.tag = tpl + "消失";
                                    m.enabled = true;
                                    effectManager.effects.addElement(m);
                                }
                                this.removeStatus(set.values[si]);
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    // 推进技能特效: 飞向目标 (每次 18 像素), 到达后进入命中阶段; 命中阶段播完时返回 true
    private boolean stepSkill(TileSprite tileSprite) {
        // Runs one frame of the effect sprite's stages held in stateA: 0 start, 1 flight, 2
        // impact. A stage changes only on frames where bit 0x20 of its frame flags is set; on
        // other frames a visible sprite just advances its frame. Returns true only when that bit
        // is set in stage 2.
        if ((tileSprite.frame.flags & 0x20) != 0) {
            tileSprite.visible2 = false;

            if (tileSprite.stateA == 2) {
                return true;
            } else if (tileSprite.stateA == 0) {
                // The sprite's command list is read at the next stage index: entry 1 for flight
                // and entry 2 for impact; -1 at entry 1 skips flight. Flight direction compares
                // layout[0][0], the anchor from prepareSkillTargets, with half the screen width.
                int meta = tileSprite.stateA + 1;

                int cmd = tileSprite.applySkill()[meta];

                if (cmd == -1) {
                    // 没有飞行段, 直接进入命中阶段
                    meta++;
                    this.updateFacing();

                    cmd = tileSprite.applySkill()[meta];

                    tileSprite.setOffset(cmd, 0x40);

                    tileSprite.x = 0;
                    tileSprite.y = 0;

                    tileSprite.visible2 = true;
                    tileSprite.stateA = 2;

                    if (this.effectId >= 0) {
                        this.applySkill();
                    }
                } else {
                    // 朝向目标
                    if (tileSprite.layout[0][0] > (GameScreen2.screenWidth / 2)) {

                        tileSprite.flags = 0;
                    } else {

                        tileSprite.flags = 1;
                    }

                    tileSprite.setOffset(tileSprite.applySkill()[meta], 0);

                    // 从自身位置出发, 高度对准目标中部
                    tileSprite.x = this.x;
                    {
                        // The flight starts at this unit's x; its height is the middle of the
                        // first tiles target.
                        EntryTable slot = ((LevelData) this.action.content).tiles[0];
                        Monster defender = BattleScreen.getInstance().findUnitByCode(slot.version);
                        tileSprite.y = defender.y - (defender.height / 2);
                    }
                    tileSprite.visible2 = true;
                    tileSprite.stateA = 1;
                }

            } else if (tileSprite.stateA == 1) {

                // 朝目标方向移动
                {
                    // Example: an anchor at x 200, right of centre, with target width 40 stops
                    // once x reaches 180. From x 100 the sprite steps to 118, 136, 154, 172 and
                    // 190, and the next qualifying frame finds 190 not below 180 and switches to
                    // impact.
                    int targetSide = tileSprite.layout[0][0];
                    boolean arrived = false;

                    EntryTable slot = ((LevelData) this.action.content).tiles[0];
                    Monster defender = BattleScreen.getInstance().findUnitByCode(slot.version);

                    if (targetSide > (GameScreen2.screenWidth / 2)) {

                        // 向右移动, 以目标左边缘为限
                        if (tileSprite.x < targetSide - (defender.width / 2)) {

                            tileSprite.x += 18;

                        } else {

                            arrived = true;
                        }
                    } else {

                        // 向左移动, 以目标右边缘为限
                        if (tileSprite.x > targetSide + (defender.width / 2)) {

                            tileSprite.x -= 18;

                        } else {

                            arrived = true;
                        }
                    }

                    if (arrived) {

                        // 进入命中阶段
                        int meta = tileSprite.stateA + 1;

                        this.updateFacing();

                        // Impact plays the next command, resets x to 0 and y to minus half the
                        // target height, and applies effectId statuses when set.
                        tileSprite.setOffset(tileSprite.applySkill()[meta], 0x40);
                        tileSprite.x = 0;
                        tileSprite.y = 0 - (defender.height / 2);

                        tileSprite.visible2 = true;
                        tileSprite.stateA = 2;

                        if (this.effectId >= 0) {
                            this.applySkill();
                        }
                    }

                }
            }
        } else if (tileSprite.visible2) {
            tileSprite.frame.advance(0);
        }

        return false;
    }


    // 更新逻辑 (状态机)
    public void update() {

        // Runs once per frame. Phases 3 and 1 bypass the state machine. Otherwise the hit shake
        // runs, then the current state's handler, then the effect manager updates and refreshes. A
        // break inside a handler only leaves the switch, so effects still update on frames that
        // wait.
        if (this.phase == 3) {
            // Death start: effects are cleared, the respawn state plays its action, and the action
            // slot is marked with slotIndex 1 while the reference stays until flag 0x80 arrives in
            // phase 1.
            this.effectManager.clearAll();
            this.setState(STATE_RESPAWN);
            this.phase = 1;
            this.resultMode = 0;
            if (this.action != null) {
                this.action.slotIndex = 1;
            }

        } else if (this.phase == 1) {

            this.effectManager.update();

            // In phase 1 only effects run. Bit 0x80 marks the unit dead and fully releases the
            // action.
            if ((this.flags2 & 0x80) != 0) {
                this.dead = true;
                this.flags2 = 0;
                this.action.slotIndex = 1;
                this.action = null;
            }


        } else {

            // 受击抖动
            if (this.hitAnimating) {
                // Example for a left-side unit: hitFrame 1 moves x left by 3, frame 2 does
                // nothing, and frame 3 moves it back and resets, so the net shift after three
                // updates is zero. Right-side units move the other way.
                this.hitFrame++;

                    if (this.hitFrame == 1) {

                        if (this.side < 50) {

                            this.x -= 3;

                        } else {

                            this.x += 3;
                        }

                    } else if (this.hitFrame == 3) {

                        if (this.side < 50) {
                        this.x += 3;

                        } else {

                        this.x -= 3;
                        }

                        this.hitFrame = 0;
                        this.hitAnimating = false;
                    }

            }


            switch (this.state){

                // Bits are tested in priority order: a charge request wins over a skill, and death
                // is handled only when no other request bit is set.
                case STATE_IDLE:

                    // 根据标志进入对应状态
                    if ((this.flags2 & 0x01) != 0) {
                        this.setState(STATE_CHARGE);
                    } else if ((this.flags2 & 0x02) != 0) {
                        this.setState(STATE_SKILL);
                    } else if ((this.flags2 & 0x04) != 0) {
                        this.setState(STATE_SKILL);
                    } else if ((this.flags2 & 0x80) != 0) {
                        this.setState(STATE_DEATH);
                    }
                    break;

                case STATE_CHARGE: {
                    // 移动到目标位置
                    boolean arrived = false;

                    // 前半程上移, 后半程下移
                    if (this.stepIndex < this.stepCount) {

                        // With stepCount 4, the first two steps rise 7 pixels and the last two
                        // drop 7, so the arc adds nothing to the final y. The exact-match test
                        // catches targets reached in four steps; otherwise the fifth update snaps
                        // to the target.
                        this.x += this.stepX;
                        this.y += this.stepY;

                        if (this.stepIndex < this.stepCount >> 1) {

                            this.y -= 7;

                        } else {

                            this.y += 7;
                        }

                        this.stepIndex++;

                        // 判定到达目标位置
                        arrived = this.x == this.targetX && this.y == this.targetY;

                    } else {

                        this.x = this.targetX;
                        this.y = this.targetY;
                        arrived = true;
                    }

                    // 到达后进入技能状态
                    if (arrived) {

                        // Clearing bit 0x01 keeps idle from triggering the charge again; setState
                        // then starts the skill.
                        this.flags2 &= ~0x01;
                        this.setState(STATE_SKILL);
                    }

                    break;
                }

                // Drives attacks: it waits for a counter, advances the pre-flight effect frame,
                // reacts when the body action finishes, steps the effect each hop, applies
                // results, and finally returns home. The slotType 0 and slotType 4 branches run
                // independently.
                case STATE_SKILL:
                    // 攻击方
                    if (this.action.slotType == 0) {
                        LevelData atk = (LevelData) this.action.content;

                        // 等待反击动作播完
                        if (this.awaitingCounter) {

                            // The counter wait checks each frame whether the counter unit's frame
                            // has bit 0x20. The first such frame restores that unit's action 0 and
                            // applies the extra tile, extra sets and extra cells once.
                            Monster counterUnit = BattleScreen.getInstance().findUnitByCode(this.targetIndex);

                            if ((counterUnit.frame.flags & 0x20) != 0) {

                                EntryTable extraTile = atk.extraTile;

                                if (this.counterPending) {

                                    counterUnit.setOffset(0, 0);

                                    if (extraTile != null) {
                                        Monster defender = BattleScreen.getInstance().findUnitByCode(extraTile.version);
                                        for (int i = 0; i < extraTile.entries.length; i++) {
                                            ActorMotion m = extraTile.entries[i];
                                            m.enabled = true;
                                            defender.effectManager.effects.addElement(m);
                                        }
                                    }

                                    ParsedData extraSet = atk.extraSetA;
                                    if (extraSet != null) {
                                        Monster defender = BattleScreen.getInstance().findUnitByCode(extraSet.type);
                                        for (int si = 0; si < extraSet.values.length; si++) {
                                            if (extraSet.flags[si]) {
                                                int tmpl = extraSet.values[si];
                                                defender.effectManager.addEffect(tmpl);
                                                int tid = extraSet.values[si];
                                                String tpl = null;
                                                if (tid == -99) {
                                                    tpl = "隐身";
                                                } else {
                                                    PlayerRecord t = GameDataSet.findBuffTemplate(tid);
                                                    if (t != null) tpl = t.label;
                                                }
                                                if (tpl != null) {
                                                    ActorMotion m = new ActorMotion();
                                                    m.type = 7;
                                                    m.tag = "添加" + tpl;
                                                    m.enabled = true;
                                                    defender.effectManager.effects.addElement(m);
                                                }
                                            } else {
                                                defender.removeStatus(extraSet.values[si]);
                                                int tid = extraSet.values[si];
                                                String tpl = null;
                                                if (tid == -99) {
                                                    tpl = "隐身";
                                                } else {

                                                    {
                                                        PlayerRecord t = GameDataSet.findBuffTemplate(tid);
                                                        if (t != null) tpl = t.label;
                                                    }
                                                }

                                                if (tpl != null) {
                                                    ActorMotion m = new ActorMotion();
                                                    m.type = 7;
                                                    m.tag = tpl + "消失";
                                                    m.enabled = true;
                                                    defender.effectManager.effects.addElement(m);
                                                }
                                            }
                                        }
                                    }

                                    // Extra cells and extraSetB go to the counter unit itself,
                                    // while extraTile and extraSetA go to the units their codes
                                    // name.
                                    if (atk.extraCellA != null) {
                                        ActorMotion y = atk.extraCellA;
                                        if (y.amount > 0) {
                                            y.enabled = true;
                                            counterUnit.effectManager.effects.addElement(y);
                                        }
                                    }

                                    if (atk.extraCellB != null) {
                                        ActorMotion z = atk.extraCellB;
                                        if (z.amount > 0) {
                                            z.enabled = true;
                                            counterUnit.effectManager.effects.addElement(z);
                                        }
                                    }

                                    if (atk.extraSetB != null) {
                                        ParsedData x = atk.extraSetB;
                                        for (int xi = 0; xi < x.values.length; xi++) {
                                            if (x.flags[xi]) {
                                                counterUnit.addStatus(x.values[xi]);
                                                int tid = x.values[xi];
                                                String tpl = null;
                                                if (tid == -99) {
                                                    tpl = "隐身";
                                                } else {
                                                    PlayerRecord t = GameDataSet.findBuffTemplate(tid);
                                                    if (t != null) tpl = t.label;
                                                }
                                                if (tpl != null) {
                                                    ActorMotion m = new ActorMotion();
                                                    m.type = 7;
                                                    m.tag = "添加" + tpl;
                                                    m.enabled = true;
                                                    counterUnit.effectManager.effects.addElement(m);
                                                }
                                            } else {
                                                counterUnit.removeStatus(x.values[xi]);
                                                int tid = x.values[xi];
                                                String tpl = null;
                                                if (tid == -99) {
                                                    tpl = "隐身";
                                                } else {
                                                    PlayerRecord t = GameDataSet.findBuffTemplate(tid);
                                                    if (t != null) tpl = t.label;
                                                }
                                                if (tpl != null) {
                                                    ActorMotion m = new ActorMotion();
                                                    m.type = 7;
                                                    m.tag = tpl + "消失";
                                                    m.enabled = true;
                                                    counterUnit.effectManager.effects.addElement(m);
                                                }
                                            }
                                        }
                                    }

                                    this.counterPending = false;
                                }

                                // This check runs on every frame once the counter has finished,
                                // even after counterPending is cleared. The wait therefore lasts
                                // until the extra target's queue drains, or ends at once when
                                // there is no extra tile.
                                if (extraTile == null || (BattleScreen.getInstance().findUnitByCode(extraTile.version).effectManager.effects.size() == 0)) {

                                    this.awaitingCounter = false;
                                }
                            }
                        }

                        // Before flight, the effect sprite animates while visible at stateA 0.
                        TileSprite weapon = atk.meta;
                        if (weapon != null && weapon.visible2 && weapon.stateA == 0) {
                            weapon.frame.advance(0);
                        }

                        // 本体技能动作播完
                        if (this.skillStarted && (this.frame.flags & 0x20) != 0) {
                            // When the body action finishes, mode 0 ends after one hop. Modes 1
                            // and 2 end when the index equals the array length and otherwise start
                            // another hop; mode 1 also restarts the effect sprite with its
                            // applyHitEffects command. Each case returns the body to action 0.
                            switch (atk.mode) {
                                case 0:
                                    this.skillStarted = false;
                                    this.skillDone = true;
                                    this.skillActive = true;
                                    this.setOffset(0, 0);
                                    break;

                                case 1:
                                    if (this.hitIndex == atk.animTiles.length) {
                                        this.skillStarted = false;
                                        this.skillDone = true;
                                        this.setOffset(0, 0);
                                    } else {
                                        this.skillActive = true;

                                        weapon = atk.meta;
                                        if (weapon != null) {
                                            int index = weapon.applyHitEffects();
                                            weapon.setOffset(weapon.applySkill()[index], 0x40);
                                        }

                                        this.setOffset(0, 0);
                                    }
                                    break;

                                case 2:
                                    if (this.comboIndex == atk.altTiles.length) {
                                        this.skillStarted = false;
                                        this.skillDone = true;
                                    } else {
                                        this.skillActive = true;
                                    }
                                    this.setOffset(0, 0);
                                    break;
                                default:
                                    break;
                            }

                            // Runs after every finished body action, so in mode 1 the anchors
                            // follow the current hitIndex target.
                            this.prepareSkillTargets((byte) 0);
                        }

                        // 技能特效进行中
                        if (this.skillActive) {
                            TileSprite weaponSprite = atk.meta;
                            boolean hopDone;
                            // A visible effect sprite is stepped by stepSkill. A hidden one whose
                            // updateFacing is positive either ends the hop at once in mode 1 or
                            // jumps straight to impact without flight; otherwise the hop waits.
                            if (weaponSprite != null && weaponSprite.visible2) {
                                hopDone = this.stepSkill(weaponSprite);
                            } else if (weaponSprite.updateFacing() > 0) {
                                if (atk.mode == 1) {
                                    hopDone = true;
                                } else {
                                    // 直接进入命中阶段
                                    int cmd = weaponSprite.applyHitEffects();

                                    this.updateFacing();
                                    weaponSprite.setOffset(weaponSprite.applySkill()[cmd], 0x40);
                                    weaponSprite.x = 0;
                                    weaponSprite.y = 0;
                                    weaponSprite.visible2 = true;
                                    weaponSprite.stateA = 2;

                                    if (this.effectId >= 0) {
                                        this.applySkill();
                                    }
                                    hopDone = false;
                                }
                            } else {
                                hopDone = false;
                            }

                            if (!hopDone) {
                                // 特效未结束, 本帧不结算
                                break;
                            }

                            // Results are applied once per hop, after the effect finishes and
                            // before the indices advance, so hitIndex and comboIndex still name
                            // the target just hit.
                            this.applyHitEffects();

                            this.skillActive = false;

                            boolean committed;   // 本次技能是否全部结束

                            switch (atk.mode) {
                                case 0:
                                    committed = true;
                                    break;

                                case 1:
                                    // 追击下一个目标
                                    if (this.hitIndex < atk.animTiles.length - 1) {
                                        // Example with three animTiles: after the hops for index 0
                                        // and 1 the unit charges at the next target with a
                                        // numbered chase prompt. After index 2, hitIndex becomes 3
                                        // and the hop commits, and the next finished body action
                                        // sees 3 equal to the length and ends the skill.
                                        this.hitIndex++;
                                        committed = false;
                                        EntryTable slot = atk.animTiles[this.hitIndex];
                                        this.setTarget(BattleScreen.getInstance().findUnitByCode(slot.version), slot.version);
                                        // Switching to charge works from the skill state because
                                        // setState skips only equal states. Arrival calls
                                        // setState(STATE_SKILL) again, which replays the attack
                                        // action.
                                        this.setState(STATE_CHARGE);

                                        {
                                            ActorMotion m = new ActorMotion();
                                            m.type = 7;
                                            m.tag = "追击" + this.hitIndex;
                                            m.enabled = true;
                                            this.effectManager.effects.addElement(m);
                                        }
                                    } else {
                                        this.hitIndex = (byte) atk.animTiles.length;
                                        committed = true;
                                    }
                                    break;

                                case 2:
                                    // 连击
                                    if (this.comboIndex < atk.altTiles.length - 1) {
                                        this.comboIndex++;
                                        committed = false;

                                        // Kind 0 cycles actions: an index whose remainder mod 9 is
                                        // below 3 moves up one, otherwise it wraps to 1, so index
                                        // 10 gives 11 and index 12 gives 1. Other kinds replay
                                        // action 1.
                                        if (this.kind == 0) {
                                            int frameIndex = this.frame.index;
                                            if (frameIndex % 9 < 3) frameIndex++;
                                            else frameIndex = 1;

                                            this.setOffset(frameIndex, 0x40);
                                        } else {
                                            this.setOffset(1, 0x40);
                                        }

                                        {
                                            ActorMotion m = new ActorMotion();
                                            m.type = 7;
                                            m.tag = "连击" + this.comboIndex;
                                            m.enabled = true;
                                            this.effectManager.effects.addElement(m);
                                        }
                                    } else {
                                        this.comboIndex = (byte) atk.altTiles.length;
                                        committed = true;
                                    }
                                    break;

                                default:
                                    committed = false;
                                    break;
                            }

                            // 触发反击
                            if (committed && this.targetIndex >= 0) {
                                // Only a committed skill with a non-negative targetIndex starts a
                                // counter. That unit plays action 1 in mode 0x40 and gets a
                                // counter prompt, and the wait above begins on the next frame.
                                Monster counterUnit = BattleScreen.getInstance().findUnitByCode(this.targetIndex);
                                counterUnit.setOffset(1, 0x40);
                                this.awaitingCounter = true;
                                this.counterPending = true;

                                {
                                    ActorMotion m = new ActorMotion();
                                    m.type = 7;
                                    m.tag = "反击";
                                    m.enabled = true;
                                    counterUnit.effectManager.effects.addElement(m);
                                }
                            }
                        }

                        // 技能结束, 回到原位
                        if (!this.skillStarted && this.skillDone && !this.awaitingCounter) {
                            // At skill end the effect sprite's frames are evicted, the unit snaps
                            // home, battle action flags and request bits 0x01 and 0x02 are
                            // cleared, and the unit waits in the return state for the battle to go
                            // idle.
                            Animation.evictUnused(atk.meta.index);
                            int spawnX = this.spawnX;
                            int spawnY = this.spawnY;
                            this.x = spawnX;
                            this.y = spawnY;
                            BattleScreen.getInstance().clearActionFlags();
                            this.skillDone = false;
                            this.flags2 &= ~0x3;
                            this.setState(STATE_RETURN);
                        }
                    }

                    // 目标脚本动画
                    if (this.action.slotType == 4) {
                        // slotType 4 has a single hop. When it finishes, every entry of the first
                        // sprite slot goes to that unit, each marking it to shake whatever its
                        // type. The skill then ends at once, because skillDone was set when the
                        // body action finished.
                        CreatureDefinition creature = (CreatureDefinition) this.action.content;

                        if (this.skillStarted && (this.frame.flags & 0x20) != 0) {

                            this.skillStarted = false;
                            this.skillDone = true;
                            this.skillActive = true;
                            this.setOffset(0, 0);

                            this.prepareSkillTargets((byte) 4);
                        }

                        if (this.skillActive) {
                            TileSprite weaponSprite = creature.extra;
                            boolean hopDone;
                            if (weaponSprite != null && weaponSprite.visible2) {
                                hopDone = this.stepSkill(weaponSprite);
                            } else if (weaponSprite.updateFacing() > 0) {

                                // 直接进入命中阶段
                                int cmd = weaponSprite.applyHitEffects();

                                this.updateFacing();
                                weaponSprite.setOffset(weaponSprite.applySkill()[cmd], 0x40);
                                weaponSprite.x = 0;
                                weaponSprite.y = 0;
                                weaponSprite.visible2 = true;
                                weaponSprite.stateA = 2;

                                if (this.effectId >= 0) {
                                    this.applySkill();
                                }
                                hopDone = false;


                            } else {
                                hopDone = false;
                            }

                            if (!hopDone) {
                                // 特效未结束, 本帧不结算
                                break;
                            }

                            // Only creature.sprites[0] receives hit entries, although
                            // prepareSkillTargets anchors on every sprite slot.
                            EntryTable firstSprite = creature.sprites[0];
                            Monster defender = BattleScreen.getInstance().findUnitByCode(firstSprite.version);

                            ActorMotion[] effs = firstSprite.entries;
                            for (int i = 0; i < effs.length; i++) {
                                ActorMotion m = effs[i];
                                m.enabled = true;
                                defender.effectManager.effects.addElement(m);
                                defender.hitAnimating = true;
                            }


                            this.skillActive = false;  // 本次命中结束

                            if (!this.skillStarted && this.skillDone) {
                                Animation.evictUnused(creature.extra.index);
                                int spawnX = this.spawnX;
                                int spawnY = this.spawnY;
                                this.x = spawnX;
                                this.y = spawnY;
                                BattleScreen.getInstance().clearActionFlags();
                                this.skillDone = false;
                                this.flags2 &= ~0x3;
                                this.setState(STATE_RETURN);
                            }
                        }
                    }
                    break;

                // With no action held, the state waits. An enabled result kills the unit, and any
                // other result returns it to idle. In both cases a unit on the current unit's side
                // shows the lose or draw prompt, and the action is released.
                case STATE_DEATH:
                    if (this.action == null) {
                        break;
                    }

                    FlagDefinition result = (FlagDefinition) this.action.content;
                    if (result.enabled) {
                        if (this.side == BattleScreen.getInstance().getCurrentUnit().side) {
                            BattleScreen.getInstance().showPrompt((int) BattleScreen.MODE_LOSE);
                        }
                        this.dead = true;

                    } else {

                        if (this.side == BattleScreen.getInstance().getCurrentUnit().side) {
                            BattleScreen.getInstance().showPrompt((int) BattleScreen.MODE_DRAW);
                        }
                        this.setState(STATE_IDLE);
                    }

                    this.action.slotIndex = 1;
                    this.action = null;
                    break;

                // The action is released only once the battle reports idle, and idle is entered
                // again unless death has started.
                case STATE_RETURN:
                    // 等待战斗空闲后释放行动
                    if (BattleScreen.getInstance().isIdle()) {
                        this.action.slotIndex = 1;
                        this.action = null;

                        if (this.phase != 3 && this.phase != 1) {
                            this.setState(STATE_IDLE);
                        }

                    }

                    break;
            }



            // Effects run on every frame in this branch, after the state handler, including frames
            // where a handler left early.
            this.effectManager.update();
            this.effectManager.refreshAll();
        }
    }

    /**
     * A zero maxHp is first replaced by 1, so the division cannot fail. Example: hp 35 of 70 gives
     * width 35*20/70 = 10; integer division truncates, so 3 of 70 gives 0. Values above maxHp give
     * widths above 20.
     */
    public final void setHp(int v) {
        this.hp = v;
        this.maxHp = this.maxHp == 0 ? 1 : this.maxHp;
        this.hpBarWidth = this.hp * 20 / this.maxHp;
    }

    /**
     * Same rule for mp: a maxMp of 0 becomes 1, and mp 0 then gives width 0.
     */
    public final void setMp(int v) {
        this.mp = v;
        this.maxMp = this.maxMp == 0 ? 1 : this.maxMp;
        this.mpBarWidth = this.mp * 20 / this.maxMp;
    }

    /**
     * flags is the target's side code. At 50 or more the approach point is 40 pixels left of the
     * target, otherwise 40 right, and one pixel lower. Example: a target at x 300 with code 60
     * gives targetX 260.
     */
    void setTarget(Monster newTarget, int flags) {
        this.targetX = newTarget.x + (flags >= 50 ? -40 : 40);
        this.targetY = newTarget.y + 1;
    }

    // 为技能特效计算目标坐标
    private void prepareSkillTargets(byte stage) {
        // Fills the effect sprite's layout with the anchor points stepSkill's flight reads. Stage
        // 0 uses the LevelData action and skillType; stage 4 uses the CreatureDefinition action
        // with one anchor per sprite slot.
        if (stage == 0) {
            LevelData atk = (LevelData) this.action.content;
            TileSprite ws = atk.meta;
            switch (this.skillType) {
                case 1: {
                    // 目标单位的位置
                    int[][] anchors = null;
                    // skillType 1 anchors on every tile target in mode 0, or on the attacker
                    // itself when there are none; on the first altTiles target in mode 2; and on
                    // the current animTiles target in mode 1. In mode 1 with hitIndex past the
                    // end, the switch is left without touching layout, so the previous anchors
                    // stay.
                    if (atk.mode == 0) {
                        if (atk.tiles != null && atk.tiles.length > 0) {
                            anchors = new int[atk.tiles.length][2];
                            for (int i = 0; i < anchors.length; i++) {
                                EntryTable slot = atk.tiles[i];
                                Monster defender = BattleScreen.getInstance().findUnitByCode(slot.version);
                                anchors[i][0] = defender.x;
                                anchors[i][1] = defender.y;
                            }
                        } else {
                            anchors = new int[1][2];
                            anchors[0][0] = this.x;
                            anchors[0][1] = this.y;
                        }
                    } else if (atk.mode == 2) {
                        anchors = new int[1][2];
                        EntryTable slot = atk.altTiles[0];
                        Monster defender = BattleScreen.getInstance().findUnitByCode(slot.version);
                        anchors[0][0] = defender.x;
                        anchors[0][1] = defender.y;
                    } else if (atk.mode == 1) {
                        anchors = new int[1][2];
                        if (this.hitIndex >= atk.animTiles.length) {
                            break;
                        }
                        EntryTable slot = atk.animTiles[this.hitIndex];
                        Monster defender = BattleScreen.getInstance().findUnitByCode(slot.version);
                        anchors[0][0] = defender.x;
                        anchors[0][1] = defender.y;
                    }
                    ws.layout = anchors;
                    break;
                }

                case 2: {
                    // 按目标所在侧取固定位置
                    int[][] anchors = new int[1][2];
                    // skillType 2 uses one of two fixed x values from TileSprite.SIZES at y 135.
                    // The choice follows the attacker's own side when tiles is empty, and
                    // otherwise the first slot of the current mode's array. Both branches set
                    // stateB to 1.
                    if (atk.tiles == null || atk.tiles.length <= 0) {
                        if (this.side < 50) anchors[0][0] = TileSprite.SIZES[0];
                        else anchors[0][0] = TileSprite.SIZES[1];
                        anchors[0][1] = 135;
                        ws.layout = anchors;
                        ws.stateB = 1;
                    } else {
                        EntryTable slot = null;
                        if (atk.mode == 0) slot = atk.tiles[0];
                        else if (atk.mode == 2) slot = atk.altTiles[0];
                        else if (atk.mode == 1) slot = atk.animTiles[0];
                        if (slot.version < 50) anchors[0][0] = TileSprite.SIZES[0];
                        else anchors[0][0] = TileSprite.SIZES[1];
                        anchors[0][1] = 135;
                        ws.layout = anchors;
                        ws.stateB = 1;
                    }
                }
                default:
                    break;
            }
        } else if (stage == 4) {
            CreatureDefinition atk = (CreatureDefinition) this.action.content;
            TileSprite ws = atk.extra;
            int[][] anchors = new int[atk.sprites.length][2];
            for (int i = 0; i < anchors.length; i++) {
                EntryTable slot = atk.sprites[i];
                Monster defender = BattleScreen.getInstance().findUnitByCode(slot.version);
                anchors[i][0] = defender.x;
                anchors[i][1] = defender.y;
            }
            ws.layout = anchors;
        }
    }

}
