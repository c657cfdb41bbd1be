/*
 * Shows a looping horizontal ticker of tip strings over a background strip at y 201. getInstance
 * creates the shared instance on first use. selectHint maps an id to one of four tip groups and,
 * when the group changes, lays that group's strings end to end starting at the right screen edge.
 * scrollHints, called repeatedly, moves the strings left and restarts them once the end passes the
 * left edge. render draws only if the last selected id matched a group, and reset clears the
 * instance and the group so that the next match lays the strings out again.
 */
package unnamed;

// 底部滚动提示
public final class TutorialHints {
    public static TutorialHints instance;         // 单例
    public static boolean active = false;        // 是否已取得实例
    public static final short[] hintIds = {250, 251, 252, 253, 254, 260, 261, 262, 263, 264, 270, 271, 272, 273, 274, 280, 281, 282, 283, 284, 290, 291, 292, 293, 294, 300, 301, 302, 303, 304}; // 显示类型3提示的编号
    public static final String[][] hintTexts = {{ // 各类型的提示文字
        "在城市地图中可以通过移动上下左右键选择不同的建筑，按中轴键确定后，可查看建筑中的NPC及接交任务。", 
        "游戏中左软键呼出主菜单，菜单项的快捷键对应键盘的按键，在菜单界面左软键和中轴键为确定功能，右软键为返回。", 
        "任务：可通过菜单→人物→任务，查看当前已接任务和可接任务。可点击任务详情界面中的NPC、怪物及任务物品直接跳转到相应地图。", 
        "玩家可邀请其他玩家组队，也可申请加入其他队伍。组队后的队员可以自由行动，不受约束。", 
        "附近玩家：聊天框上方一栏显示当前地图的玩家，可通过按快捷键3快速查看。", 
        "方向键移动至 神继谷（野外），就可以出去升级打怪了，开始修真冒险了！"
    },{
        "野外地图分为左右部分，可通过左右方向键切换。左侧人物头像所在位置表示当前所在地图；右侧部分包含所属子地图、NPC及怪物(按确定键可进入地图，与NPC对话以及攻击怪物)",    
        "组队状态下，玩家可以自由行动，不受约束，只有在同一地图且未在战斗中的队员才会被其他队员拉入战斗。", 
        "附近玩家：聊天框上方一栏显示当前地图的玩家，可通过按快捷键3快速查看。", 
        "聊天：可按0键快速进入聊天界面，按左右方向键切换频道；#键快捷输入聊天内容。", 
        "玩家可邀请其他玩家组队，也可申请加入其他队伍。组队后的队员可以自由行动，不受约束。", 
        "任务：可通过菜单→人物→任务，查看当前已接任务和可接任务。可点击任务详情界面中的NPC、怪物及任务物品直接跳转到相应地图。"
    },{
        "在城市地图中可以通过移动上下左右键选择不同的建筑，按中轴键确定后，可查看建筑中的NPC及接交任务。", 
        "聊天：可按0键快速进入聊天界面，按左右方向键切换频道；#键快捷输入聊天内容。", 
        "附近玩家：聊天框上方一栏显示当前地图的玩家，可通过按快捷键3快速查看。", 
        "玩家可邀请其他玩家组队，也可申请加入其他队伍。组队后的队员可以自由行动，不受约束。", 
        "任务：可通过菜单→人物→任务，查看当前已接任务和可接任务。可点击任务详情界面中的NPC、怪物及任务物品直接跳转到相应地图。", 
        "您自己用不到的东西都是可以拿去仙盟会寄售哦；还有不要忘记接取日常任务哦，这可是快速升级的绝佳途径哦！",
        "系统每天会发放一次每日福利，您可以打开菜单-人物-每日福利中领取。"
    },{
        "门派是门派弟子升级心法和接取师门任务的地方，可以通过移动上下左右键选择不同的建筑，找到相应NPC升级心法及接交任务。", 
        "聊天：可按0键快速进入聊天界面，按左右方向键切换频道；#键快捷输入聊天内容。", 
        "附近玩家：聊天框上方一栏显示当前地图的玩家，可通过按快捷键3快速查看。", 
        "游戏中左软键呼出主菜单，菜单项的快捷键对应键盘的按键，在菜单界面左软键和中轴键为确定功能，右软键为返回。", 
        "组队：玩家可邀请其他玩家组队，也可从附近队伍列表中申请加入其他队伍。组队后的队员可以自由行动，不受约束。", 
        "任务：可通过菜单→人物→任务，查看当前已接任务和可接任务。可点击任务详情界面中的NPC、怪物及任务物品直接跳转到相应地图。"
    }};
    public static byte hintType = -1;            // 当前提示类型, -1 表示尚未选择
    private boolean visible;      // 当前编号是否显示提示
    /**
     * After layout this is the x just past the last string and its gap, and scrollHints copies it
     * back into bottomY on each restart.
     */
    private int textY;           // 排布文字时的累计位置
    private int[] slotX;         // 每条提示的起始X坐标
    private int[] slotY;         // 每条提示的当前X坐标
    private int bottomY;                 // 最后一条提示之后的位置, 用于判断滚动是否结束
    private ImageSource frameImage;   // 提示背景图片

    public static TutorialHints getInstance() {
        if (instance == null) {
            instance = new TutorialHints();
        }
        // active is set to true on every call, including when the instance already existed.
        active = true;
        return instance;
    }

    public static void reset() {
        instance = null;
        active = false;
        hintType = -1;
    }

    public final void selectHint(int hintId) {
        if (frameImage == null) {          // 首次使用时加载背景图片
            frameImage = GameUi.loadImage("uiBack", "alpha");
        }
        int newType;
        // 类型分发: 350~357 -> 0, 200~209 -> 1, 100~110 -> 2, hintIds 中的编号 -> 3
        visible = false;
        // Examples: 352 gives type 0, 205 gives 1, 105 gives 2, 251 gives 3 and 120 hides the
        // ticker.
        if (hintId > 349 && hintId < 358) {
            visible = true;
            newType = 0;
        } else if (hintId > 199 && hintId < 210) {
            visible = true;
            newType = 1;
        } else if (hintId > 99 && hintId < 111) {
            visible = true;
            newType = 2;
        } else {
            newType = 0;
            for (int _i = 0; _i < hintIds.length; _i++) {
                if (hintId == hintIds[_i]) {
                    visible = true;
                    newType = 3;
                    break;
                }
            }
        }
        // A repeated id of the same type keeps the current scroll positions; after reset, hintType
        // is -1, so any match lays the strings out again.
        if (visible && newType != hintType) { // 类型变化时重新排布文字
            hintType = (byte) newType;
            int startX = GameScreen2.screenWidth; // 从屏幕右边开始
            textY = startX;
            // These lengths must equal the row lengths of hintTexts, because the loop below
            // indexes slotX by the row length.
            if (hintType == 2) {           // 类型2有7条提示, 其他6条
                slotX = new int[7];
                slotY = new int[7];
            } else {
                slotX = new int[6];
                slotY = new int[6];
            }
            for (int _i = 0; _i < hintTexts[hintType].length; _i++) { // 依次排列每条提示, 间隔两个字宽
                slotX[_i] = textY;
                // Example: screen width 240, a 300-pixel string and chineseWidth 12 put slot 0 at
                // 240 and the next at 240+300+24 = 564.
                textY += GameScreen2.stringWidth(hintTexts[hintType][_i]);
                textY += GameScreen2.chineseWidth * 2;
            }
            // slotY is copied from slotX so scrolling starts at the layout, and slotX stays
            // unchanged for restarts.
            for (int _i = 0; _i < slotX.length; _i++) {
                slotY[_i] = slotX[_i];
            }
            bottomY = textY;
        }
    }

    public final void scrollHints() {              // 每次左移2像素, 全部移出后从起始位置重新开始
        // Until a matching id has been selected there are no positions, so nothing moves.
        if (slotY == null) {
            return;
        }
        // bottomY falls by 2 each call; once it is -2 or less, the last string and its gap have
        // left the screen and the next call restarts.
        if (bottomY > -2) {
            for (int _i = 0; _i < slotY.length; _i++) {
                slotY[_i] -= 2;
            }
            bottomY -= 2;
        } else {
            for (int _i = 0; _i < slotX.length; _i++) {
                slotY[_i] = slotX[_i];
            }
            bottomY = textY;
        }
    }

    public final void render(Painter painter) {
        // visible is set only by selectHint, so nothing is drawn before a matching id arrives.
        if (!visible) {
            return;
        }
        int sw = GameScreen2.screenWidth;
        int sh = GameScreen2.screenHeight;
        painter.graphics.setClip(painter.originX + 0, painter.originY + 0, sw, sh); // 全屏裁剪
        painter.drawImage(frameImage, 0, 201);    // 绘制提示背景
        painter.color = 0x2dfdff & 0xffffff;
        painter.graphics.setColor(painter.color);
        for (int _i = 0; _i < hintTexts[hintType].length; _i++) {
            // Each string is drawn at its scrolled x on the fixed row y 201.
            painter.drawString(hintTexts[hintType][_i], slotY[_i], 201, 20);
        }
    }
}
