/*
 * Runs a farm screen with three states: state 0 shows a 3x3 grid of plots under a tab panel, state
 * 1 shows a crop list with a description, and state 2 shows one plot's crop with boost, remove or
 * harvest actions. setState rebuilds the shared screen container's children for a state, drawScene
 * paints and positions those widgets, and handleInput moves the selection, opens the seed and
 * boost popups and sends field requests through PacketDispatcher4. The plots array, selectedPlot
 * and the popup fields are shared by these methods, so plots and selectedPlot must be valid before
 * state 2 is entered. load must run before the first draw, because it fills the image table and
 * enters state 0. Removing a crop goes through a confirmation dialog whose answer arrives in
 * onAction, which uses pendingAction to decide what to do.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class FarmPlotScreen implements ActionHandler {
    /**
     * Current screen state: 0 is the plot grid, 1 the crop list, 2 the plot detail. It is assigned
     * only inside setState, so it always matches the widgets that were last added to screen.
     */
    byte state;
    /**
     * Filled by load. Index 0 is drawn for plots whose type is 1, index 1 for every other plot,
     * and index 2 is the lock drawn over plots that are not yet open.
     */
    ImageSource[] images; // 图片资源
    /** 当前显示的田地列表 */
    TaskInfo[] plots;
    /** 最大加速次数 */
    byte maxBoosts;
    /** 本日加速次数 */
    byte boostCount;
    /** 田地选择面板(状态0) */
    private ScrollPanel4 landPanel;
    /** 加速按钮 */
    private Label boostButton;
    /** 移除按钮 */
    private Label removeButton;
    /** 收获按钮 */
    private Label harvestButton;
    /** 种植物列表 */
    private RichTextLayout cropListView;
    /** 作物说明 */
    private TextCell detailPanel;
    /** 种植物选择弹窗 */
    private ItemSelectDialog farmState;
    /** 加速弹窗 */
    private Window popupWindow;
    /** 当前所选田地 */
    byte selectedPlot = -1; // 默认为无选择
    
    private int timeoutMs = 60000;
    private ScrollPanel2 screen; // 绑定的屏幕容器
    private InputHandler2 listener;
    /**
     * Set to 1 when the remove confirmation opens. onAction acts on it and then resets it to 0;
     * load also clears it.
     */
    private byte pendingAction;
    /**
     * Set to 0 after requesting a plot's info, and to 1 after a reclaim, harvest or remove
     * request.
     */
    byte nextState;
    private Label boostLabel;
    private Label confirmButton;
    private Label cancelButton;

    /**
     * 构造农田面板
     * @param screen 绑定的屏幕
     * @param listener 监听器
     */
    public FarmPlotScreen(ScrollPanel2 screen, InputHandler2 listener) {
        this.screen = screen;
        this.listener = listener;
        this.pendingAction = (byte) 0;
        this.nextState = 0;
    }

    /**
     * 切换状态，重构UI界面
     * @param newState 新状态码
     */
    void setState(byte newState) {
        this.state = newState;
        // Clears the previous state's widgets first, so buttons from state 2 cannot remain
        // clickable in the grid.
        this.screen.removeAllChildren(); // 清空组件
        switch (newState) {
            case 0: { // 选择田地

            // 初始化田地选择面板
            if (landPanel == null) {
            ImageSource tabImage = ImageCache.getImage(null, "zi21");
            // Centers a 151-wide strip: with a 240 screen width, (240 - 151) >> 1 = 44.
            landPanel = new ScrollPanel4(2, (GameScreen2.screenWidth - 151) >> 1, 100, 4, 0, 0, 240, 23);
            landPanel.setBounds(0, 0, GameScreen2.screenWidth, 24);
            // Both tabs are cut from the same atlas image; the second one's regions start at x 58.
            landPanel.addItem(tabImage, 0, 0, 57, 17, 0, 18, 57, 17, 57, 17, 17);
            landPanel.addItem(tabImage, 58, 0, 57, 17, 58, 18, 57, 17, 57, 17, 17);
            Rect2 outerRect = new Rect2();
            outerRect.x = 0;
            outerRect.y = 34;
            outerRect.width = 9;
            outerRect.height = 25;
            Rect2 innerRect = new Rect2();
            innerRect.x = 10;
            innerRect.y = 34;
            innerRect.width = 5;
            innerRect.height = 25;
            landPanel.setKeyHandler(GameUi2.getCachedButtonB());
            // The first tab is selected, and the next statement hands focus to the panel, so a
            // fresh grid starts with no plot selected.
            landPanel.select(0);
            screen.addChild(landPanel);
            ((Window) screen.getParent()).setPopup(landPanel);
            } else {
            screen.addChild(landPanel);
            }

            // The side panel, content, main and alternate panels are added after the state's own
            // widgets. ContentScreen is a lazily created singleton that is shared across states.
            screen.addChild(GameUi2.getSidePanel());
            if (ContentScreen.instance == null) {
                ContentScreen.instance = new ContentScreen();
            }
            screen.addChild(ContentScreen.instance);
            screen.addChild(GameUi2.createMainPanel());
            screen.addChild(GameUi2.createAltPanel());
            break;
            }
            // Same shared panels as state 0, but without the side panel and the tab strip.
            case 1: {

            if (ContentScreen.instance == null) {
                ContentScreen.instance = new ContentScreen();
            }
            screen.addChild(ContentScreen.instance);
            screen.addChild(GameUi2.createMainPanel());
            screen.addChild(GameUi2.createAltPanel());
            break;
            }
            case 2: {

            screen.addChild(GameUi2.getSidePanel());
            if (ContentScreen.instance == null) {
                ContentScreen.instance = new ContentScreen();
            }
            screen.addChild(ContentScreen.instance);
            screen.addChild(GameUi2.createMainPanel());
            screen.addChild(GameUi2.createAltPanel());
            // Requires selectedPlot to be in 0..8; handleInput only enters state 2 through paths
            // that set it.
            TaskInfo farmField = plots[selectedPlot];
            // Clears all three buttons so the null checks in drawScene and handleInput see only
            // the buttons built for this crop's stage.
            boostButton = removeButton = harvestButton = null;
            Dwelling dwelling = farmField.reward;

            // A plot with no crop gets only the shared panels and no action buttons.
            if (dwelling != null) {
            // 获取种植物作物数据
            Realm realm = Realm.findById(dwelling.typeId);
            // 显示作物说明
            detailPanel = new TextCell(realm.label, 0x14, true, (byte) 0);
            detailPanel.setBackgroundColor(0x095366);
            detailPanel.setForegroundColor(0xFFFFFF);
            detailPanel.setWidth(GameScreen2.screenWidth - 10);
            detailPanel.setBounds(31, 50, GameScreen2.screenWidth - 15, GameScreen2.fontHeight * 2);
            detailPanel.slideStep = 1;
            screen.addChild(detailPanel);

            // Stages 0 and 1 (growing) get boost and remove buttons, and stage 2 (ripe) gets
            // harvest. Any other stage gets no buttons.
            switch (dwelling.level) { // 作物生长状态
            case 0:
            case 1:
                // 加速按钮
                boostButton = new Label("加速成长", 6);
                boostButton.setForegroundColor(0xFFFF);
                boostButton.textVisible = true;
                boostButton.setOffsetX(31);
                boostButton.setSelectable(true);
                boostButton.setKeyHandler(GameUi2.createEmptyButton(0x472823, 0x472823));
                boostButton.setPointerHandler(GameUi2.createEmptyButton(0x2B508A, 0x2B508A));
                boostButton.setBounds(15, 43, 180, GameScreen2.fontHeight);
                screen.addChild(boostButton);
                // Places remove one text line below boost. drawScene repositions both buttons on
                // every frame anyway.
                int startY = GameScreen2.fontHeight + 43;

                // 移除作物按钮
                removeButton = new Label("移除作物", 6);
                removeButton.setForegroundColor(0xFFFF);
                removeButton.textVisible = true;
                removeButton.setOffsetX(31);
                removeButton.setSelectable(true);
                removeButton.setKeyHandler(GameUi2.createEmptyButton(0x472823, 0x472823));
                removeButton.setPointerHandler(GameUi2.createEmptyButton(0x2B508A, 0x2B508A));
                removeButton.setBounds(15, startY, 180, GameScreen2.fontHeight);
                screen.addChild(removeButton);
                // Focus starts on boost, which the up and down keys in handleInput toggle against
                // remove.
                GameUi.getInstance().getOverlayCanvas().setPopup(boostButton);
                break;
            case 2: // 可收获
                harvestButton = new Label("采摘作物", 6);
                harvestButton.setForegroundColor(0xFFFF);
                harvestButton.textVisible = true;
                harvestButton.setOffsetX(31);
                harvestButton.setSelectable(true);
                harvestButton.setKeyHandler(GameUi2.createEmptyButton(0x472823, 0x472823));
                harvestButton.setPointerHandler(GameUi2.createEmptyButton(0x2B508A, 0x2B508A));
                harvestButton.setBounds(15, 43, 180, GameScreen2.fontHeight);
                screen.addChild(harvestButton);
                GameUi.getInstance().getOverlayCanvas().setPopup(harvestButton);
                break;
            default:
                break;
            }
            }
            break;
            }
            default:
                break;
        }
    }

    /**
     * 加载资源
     */
    public final void load() {
        this.pendingAction = (byte) 0;
        // Three slots, indexed as described on the images field.
        this.images = new ImageSource[3];
        this.images[0] = ImageCache.getImage("abode", "vip_land");
        this.images[1] = ImageCache.getImage("abode", "nullLand");
        this.images[2] = ImageCache.getImage("uiBack", "suo");
        // Entering state 0 builds the tab panel and sets it as the focused popup.
        setState((byte) 0);
    }

    /**
     * 绘制场景
     * @param g 绘图上下文
     */
    public final void drawScene(Painter g) {
        switch (this.state) {
        case 0: {
            int width = GameScreen2.screenWidth;
            int clipX = 0 + g.originX;
            int clipY = 0 + g.originY;
            int clipW = width;
            int clipH = GameScreen2.screenHeight;

            // 绘制背景
            g.graphics.setClip(clipX, clipY, clipW, clipH);
            GameUi2.getCachedButtonA().drawTiledFrame(g, 0, 25, GameScreen2.screenWidth, GameScreen2.screenHeight - 25);

            // 绘制田地
            for (int index = 0; index < 9; index++) {
                // Masking with 16777215 keeps only the 24-bit RGB part of the color.
                g.color = 4663331 & 16777215;
                g.graphics.setColor(g.color);
                // 计算田地x,y坐标
                int farmField = ((index % 3) * 76) + 5;
                int farmField2 = ((index / 3) * 87) + 29;
                // 绘制田地边框
                g.graphics.drawRect(g.originX + farmField, g.originY + farmField2, 77, 88);
                // 绘制田地背景
                TaskInfo field = plots[index];
                ImageSource[] imageSourceArr = this.images;
                int fillColor = 6832695 & 16777215;
                g.color = fillColor;
                g.graphics.setColor(fillColor);
                // The fill is inset by one pixel inside the border, giving 75x86.
                g.fillRect(farmField + 1, farmField2 + 1, 75, 86);
                // 根据田地类型绘制不同背景
                ImageSource imageSource = imageSourceArr[1];
                if (field.type == 1) {
                    imageSource = imageSourceArr[0];
                }
                g.drawImageAligned(imageSource, farmField + 38, farmField2 + 44, 3);
                // level above 0 marks an unopened plot. Such a plot shows a caption and the lock,
                // and its crop is not drawn.
                if (field.level > 0) { // 未开垦的田地显示开垦条件
                    String str = "未开垦";
                    int textColor = 16777215;
                    int outlineColor = 16711943;
                    switch (field.level) {
                    // Level 1 can be reclaimed right away and gets its own colors.
                    case 1: // 可开垦
                        textColor = 195872;
                        outlineColor = 2190965;
                        str = "可开垦";
                        break;
                    default:
                        // 锁定的田地显示所需VIP等级
                        str = field.level < 50 ? "vip" + (field.level - 1) + "级" : str;
                        break;
                    }
                    g.drawImageAligned(imageSourceArr[2], farmField + 38, farmField2 + 34, 17);
                    GameUi.drawOutlinedText(g, str, 4, farmField + 38, farmField2 + 2, textColor, outlineColor, 17);
                } else if (field.reward != null) { // 已开垦的田地
                    Dwelling dwelling = field.reward;
                    // 作物名称
                    GameUi.drawOutlinedText(g, dwelling.name, 4, (77 >> 1) + farmField, farmField2 + 1, 16777215, 2190965, 17);
                    g.color = 12451584 & 16777215;
                    g.graphics.setColor(g.color);

                    // Only ripe crops (stage 2) draw cost as a number near the bottom of the cell;
                    // it is the same value that state 2 shows as the fruit count.
                    switch (dwelling.level) {
                    case 2:
                        // 绘制果实数量
                        if (Dwelling.cache == null) {
                            Dwelling.cache = GameUi.loadImage(null, "shu7");
                        }
                        NumberInputDialog.drawInt(g, Dwelling.cache, dwelling.cost, farmField + (77 >> 1), farmField2 + 70, 0, 11, 10, 17);
                        break;
                    default:
                        break;
                    }

                    // The crop image is centered horizontally and drawn 3 pixels above the cell's
                    // vertical center, at y + 41.
                    g.drawImageAligned(dwelling.config, farmField + (77 >> 1), farmField2 + (88 >> 1) - 3, 3);
                }
            }

            // Draws the selection frame only when a plot is selected. The frame is 76x87, one
            // pixel smaller than the cell border, so it sits on the border's top-left edges.
            if (this.selectedPlot >= 0) {
                int farmField3 = (76 * (this.selectedPlot % 3)) + 5;
                int farmField4 = (87 * (this.selectedPlot / 3)) + 29;
                if (this.selectedPlot == this.selectedPlot) {
                    g.color = 16776960 & 16777215;
                    g.graphics.setColor(g.color);
                } else {
                    g.color = 31407 & 16777215;
                    g.graphics.setColor(g.color);
                }

                g.graphics.drawRect(farmField3 + g.originX, farmField4 + g.originY, 76, 87);
            }
            return;
        }
        case 1: {
            int width = GameScreen2.screenWidth;
            int clipX = 0 + g.originX;
            int clipY = 0 + g.originY;
            int clipW = width;
            int clipH = GameScreen2.screenHeight;

            // 绘制背景
            g.graphics.setClip(clipX, clipY, clipW, clipH);

            // 绘制标题
            g.drawRegion(CaveScreen.frameImage, 0, 0, 49, 15, GameScreen2.screenWidth / 2, 6, 17);

            g.color = 16777215 & 16777215;
            g.graphics.setColor(g.color);

            // 显示标签
            g.drawString("种植物:", 30, 35, 0x14);
            // 显示选中的作物名称
            String name = plots[this.selectedPlot].reward.name;
            g.drawString(name, GameScreen2.font.stringWidth("种植物:") + 30, 35, 0x14);

            // 显示作物列表
            int startY = 35 + GameScreen2.fontHeight;
            this.cropListView.drawAll(g, 30, startY, GameScreen2.fontHeight, 0xFFFF);

            // 更新说明面板位置
            int listBottom = (this.cropListView.getLineCount() * GameScreen2.fontHeight) + startY;
            this.detailPanel.setX(30);
            this.detailPanel.setY(listBottom);
            return;
        }
        case 2: {
            int width = GameScreen2.screenWidth;
            int height = GameScreen2.screenHeight;
            int clipX = 0 + g.originX;
            int clipY = 0 + g.originY;
            g.graphics.setClip(clipX, clipY, width, height);
            GameUi2.getCachedButtonA().drawTiledFrame(g, 0, 25, GameScreen2.screenWidth, GameScreen2.screenHeight - 25);

            // 获取背景图片并绘制
            GameUi2.drawCachedBackground(g);

            // The clip is set again after the cached background is drawn, before the texts are
            // drawn.
            int width2 = GameScreen2.screenWidth;
            int height2 = GameScreen2.screenHeight;
            int clipX2 = 0 + g.originX;
            int clipY2 = 0 + g.originY;
            g.graphics.setClip(clipX2, clipY2, width2, height2);
            // 获取种植物作物数据
            Dwelling crop = plots[this.selectedPlot].reward;
            Realm realm = Realm.findById(crop.typeId);

            // 显示文字
            int white = 16777215 & 16777215;
            g.color = white;
            g.graphics.setColor(white);
            // Growing crops show only the name. A ripe crop appends "×" and its cost as the fruit
            // count.
            if (crop.level < 2) {
                // 显示作物名称
                g.drawString(realm.data.getDescription(), 10, 35, 0x14);
            } else {
                // 显示作物名称和数量
                g.drawString(realm.data.getDescription() + "×" + (int) crop.cost, 10, 35, 0x14);
            }

            // 显示距离成熟剩余时间
            int startY2 = 35 + GameScreen2.fontHeight;
            g.color = 16732671 & 16777215;
            g.graphics.setColor(g.color);
            // The remaining time is wrapped to screenWidth - 10, and its line count is what pushes
            // the next row down.
            RichTextLayout formatRawTokens = RichTextLayout.parse("距离成熟还有" + GameUi.formatTime(crop.capacity), GameScreen2.font, GameScreen2.screenWidth - 10);
            formatRawTokens.drawAll(g, 10, startY2, GameScreen2.fontHeight, 16732671);

            // 绘制作物属性
            int white2 = 16777215 & 16777215;
            g.color = white2;
            g.graphics.setColor(white2);
            int startY3 = startY2 + (formatRawTokens.getLineCount() * GameScreen2.fontHeight);
            // Shows order as the gain per fruit. At stage 2 a total of order * cost follows; for
            // example, order 5 and cost 4 give 20.
            g.drawString("单个果实: " + ((int) realm.order) + "修为", 10, startY3, 0x14);
            if (crop.level == 2) {
                startY3 += GameScreen2.fontHeight;
                g.drawString("共计获得: " + (realm.order * crop.cost) + "修为", 10, startY3, 0x14);
            }

            // 计算说明面板起始y坐标
            int descTopY = startY3 + GameScreen2.fontHeight;
            // 设置说明面板位置
            this.detailPanel.setX(10);
            this.detailPanel.setY(descTopY);
            int buttonStartY = this.detailPanel.getHeight() + descTopY;

            // Only growing crops have both boost and remove. If both fit above the main panel they
            // stack under the description with a 2-pixel gap; otherwise they are pinned to the
            // bottom.
            if (this.boostButton != null && this.removeButton != null) {
                // Example: button heights 16 and 16 starting at y 250 need 250 + 16 + 16 + 2 =
                // 284, which must not exceed screenHeight minus the main panel height (for
                // example, 320 - 40 = 280), so this layout fails and the pinned layout is used.
                if (this.boostButton.getHeight() + buttonStartY + this.removeButton.getHeight() + 2 <= GameScreen2.screenHeight - GameUi2.createMainPanel().getHeight()) {
                    // 放在说明下方
                    this.boostButton.setY(buttonStartY);
                    buttonStartY = this.boostButton.getHeight() + 2 + buttonStartY;
                    this.removeButton.setY(buttonStartY);
                } else {
                    // 放到屏幕底部，并压缩说明面板高度以避免遮挡
                    int removeTop = GameScreen2.screenHeight - GameUi2.createMainPanel().getHeight() - this.removeButton.getHeight();
                    this.removeButton.setY(removeTop);
                    int boostTop = removeTop - (this.boostButton.getHeight() + 2);
                    this.boostButton.setY(boostTop);
                    Widget dp = this.detailPanel;
                    // The description is shrunk to end 5 pixels above boost, so it cannot overlap
                    // the buttons; for example, descTopY 120 gives a height of 246 - 120 - 5 =
                    // 121.
                    int newDetailH = boostTop - descTopY - 5; // 预留5px边距
                    if (dp.height != newDetailH) {
                        dp.setBounds(dp.x, dp.y, dp.width, newDetailH);
                    }
                    buttonStartY = boostTop - (this.boostButton.getHeight() + 2);
                    this.detailPanel.setX(10);
                    this.detailPanel.setY(descTopY);
                }
            }
            // A ripe crop's harvest button sits directly below the description panel.
            if (harvestButton != null) {
                harvestButton.setY(buttonStartY);
            }
            return;
        }
        default:
            return;
        }
    }

    /**
     * 处理用户输入事件
     * @param window 窗口对象
     * @param event 输入事件
     * @return 0:继续 -1:返回
     */
    public final int handleInput(Widget window, KeyEvent2 event) {
        // While a menu is showing, the event is consumed and -1 is returned, so no screen state
        // reacts to it.
        if (GameUi.menuShowing) {
            event.consume();
            return -1;
        }
        switch (this.state) {
        case 0: // 选择田地
            // While the seed dialog is open, all input goes either to the dialog or to the item
            // detail view above it.
            if (ItemSelectDialog.open) {
            if (GameUi2.detailOpen) {
            // Result 1 from the detail view confirms the shown seed; any other result leaves both
            // views open.
            switch (GameUi2.handleInput(event)) {
            case 1: {
                // 关闭物品详情
                GameUi2.closeItemDetail();
                // 获取选中的种子
                Item item = ItemSelectDialog.getSelectedSlot().getItem();
                // 获取种子的类型(作物类型)
                Realm type = null;
                // Maps the chosen seed to its Realm by template id; the first match wins.
                for (int i3 = 0; i3 < Realm.realms.length; i3++) {
                    // 匹配到对应数据，跳出循环
                    if (item.getTemplateId() == Realm.realms[i3].data.getTemplateId()) {
                    type = Realm.realms[i3];
                    break;
                    }
                }
                // 是否有种子
                if (item.getCount() == 0) {
                    if (type.enabled) {
                    ShopScreen4 shopScreen = ShopScreen4.getInstanceWithMode((byte) 4);
                    shopScreen.setEnabled(true);
                    }
                } else {
                    // 发送种植请求
                    int pid = type.id;
                    int tid = plots[this.selectedPlot].id;
                    PlantInfoBuilder builder = PlantInfo.newBuilder();
                    builder.plantID = pid;
                    builder.hasPlantId = true;
                    builder.fieldID = tid;
                    builder.hasFieldId = true;
                    PlantInfo plantCrop = new PlantInfo(builder);
                    if (GameHub.holder == null) {
                        GameHub.holder = new ItemHolder2();
                    }
                    ItemHolder2 gameHubInstance = GameHub.holder;
                    PacketDispatcher4.getInstance();
                    PacketDispatcher4.sendMessage((short) 22815, plantCrop);
                    GameUi.getProgressMenu();
                }
                // The seed dialog closes after either outcome.
                ItemSelectDialog.close();
                break;
            }
            default:
                break;
            }
            event.consume();
            } else { // 种植物选择对话框处理输入
            // Dialog result 256 opens the detail view for the highlighted seed (nothing happens if
            // the slot is empty), and result 4096 closes the dialog.
            int result = this.farmState.handleInput(window, event);
            if (result == 256) {
            // 从选择对话框获取当前选中的种子
            Item selectedItem = ItemSelectDialog.getSelectedSlot().getItem();
            if (selectedItem != null) {
                // 显示种植物详细信息
                GameUi2.openItemDetail(selectedItem.getTooltip(), this.listener);
                GameUi2.setSelectedTab((byte) 0);
            }
            } else if (result == 4096) {
                ItemSelectDialog.close();
            }
            }

            } else if (event.hitsType10(window)) {
            // 点击事件
            int pointerX = event.getPointerX();
            int pointerY = event.getPointerY();

            if (5 <= pointerX && 29 <= pointerY && 5 + 231 >= pointerX && 29 + 264 >= pointerY) {
                Window parent = (Window) this.screen.getParent();
                if (parent.getPopup() == this.landPanel) {
                parent.setPopup(this.screen);
                }
                // 遍历所有田地检测点击
                for (int index = 0; index < 9; index++) {
                int farmFieldX = (index % 3) * 76 + 5;
                int farmFieldY = (index / 3) * 87 + 29;
                // 判断是否点击到当前田地
                if (farmFieldX <= pointerX && farmFieldY <= pointerY
                    && farmFieldX + 77 >= pointerX && farmFieldY + 88 >= pointerY) {
                    this.selectedPlot = (byte) index;
                    // Queues raw event 2048 after selecting, so the press can be acted on by a
                    // later input pass.
                    KeyEvent2.enqueueRaw((byte) 0, 2048);
                    break;
                }
                }
            }
            } else if (event.hitsType10(this.landPanel)) {

                this.landPanel.onPointer(event);
            } else if (event.hasKeyMask(4)) {
            if (((Window) window).getPopup() != this.landPanel && this.selectedPlot > 0) {
                    byte previous = this.selectedPlot;
                    this.selectedPlot = (byte) (previous - 1);
            }
            } else if (event.hasKeyMask(32)) {
            if (((Window) window).getPopup() != this.landPanel && this.selectedPlot < 8) {
                byte previous = this.selectedPlot;
                this.selectedPlot = (byte) (previous + 1);
            }
            } else if (event.hasKeyMask(2)) {

            if(((Window) window).getPopup() != this.landPanel ) {
            if (this.selectedPlot > 2){
                byte previous = this.selectedPlot;
                this.selectedPlot = (byte) (previous - 3);
            }else{
                this.selectedPlot = -1;

                GameUi.getInstance().getOverlayCanvas().setPopup(this.landPanel);
            }
            }
            } else if (event.hasKeyMask(64)) {
            if (((Window) window).getPopup() == this.landPanel) {
                ((Window) this.screen.getParent()).setPopup(this.screen);
                this.selectedPlot = 0;
            } else if (this.selectedPlot < 6) {
                byte previous = this.selectedPlot;
                this.selectedPlot = (byte) (previous + 3);
            }
            } else if (event.hasKeyMask(2304)) { // 确定键
            if (((Window) window).getPopup() == this.landPanel) {
                ((Window) this.screen.getParent()).setPopup(this.screen);
                this.selectedPlot = 0;
            } else {
            // 选择了田地，显示田地信息
            byte fieldLevel = this.plots[this.selectedPlot].level;
            switch(fieldLevel) { // 不同等级显示不同界面
            case 0: // 已开垦：有作物则请求田地信息，否则打开种子选择
                // A planted plot requests its info through sendItemList; this screen does not
                // change state here.
                if (this.plots[this.selectedPlot].reward != null) {
                sendItemList(new int[]{this.plots[this.selectedPlot].id});
                this.nextState = (byte) 0;
                GameUi.getProgressMenu();
                } else {
                if (GameData.instance == null) {
                GameData.instance = new GameData();
                }
                // Seeds owned in the bag are looked up so that their counts can be attached to the
                // catalog entries.
                Item[] itemArr = GameData.instance.itemStore.filterByKind(7, 27);
                // 显示种植物选择对话框
                Item[] selectable = new Item[Realm.realms.length];
                for (int i7 = 0; i7 < selectable.length; i7++) {
                selectable[i7] = new Item();
                selectable[i7].setIconName(Realm.realms[i7].data.getIconName());
                selectable[i7].setUid(Realm.realms[i7].data.getUid());
                selectable[i7].setDescription(Realm.realms[i7].data.getDescription());
                selectable[i7].setTemplateId(Realm.realms[i7].data.getTemplateId());
                selectable[i7].setTypeCode(Realm.realms[i7].data.getTypeCode());
                selectable[i7].setLevel(Realm.realms[i7].data.getLevel());
                selectable[i7].setVipLevel(Realm.realms[i7].data.getVipLevel());
                // 累加背包中该种子的数量
                for (int i8 = 0; itemArr != null && i8 < itemArr.length; i8++) {
                    if (itemArr[i8].getTemplateId() == selectable[i7].getTemplateId()) {
                    int count = selectable[i7].getCount() + itemArr[i8].getCount();
                    selectable[i7].setCount(count);
                    }
                }
                }
                // Keeps the dialog so that later input can be forwarded to its handleInput.
                this.farmState = ItemSelectDialog.open(selectable, this.listener);
                ItemSelectDialog.ready = true;
                }
                break;
            // Level 1 sends a reclaim request for this plot and clears pendingAction.
            case 1: // 可开垦：发送开垦请求
                int tid = this.plots[this.selectedPlot].id;
                FieldInfoBuilder builder = FieldInfo.newBuilder();
                builder.fieldID = tid;
                builder.hasFieldId = true;
                FieldInfo fieldInfo2 = new FieldInfo(builder);
                if (GameHub.holder == null) {
                GameHub.holder = new ItemHolder2();
                }
                ItemHolder2 itemHolder2 = GameHub.holder;
                PacketDispatcher4.getInstance();
                PacketDispatcher4.sendMessage((short) 22813, fieldInfo2);
                this.nextState = (byte) 1;
                this.pendingAction = (byte) 0;
                break;
            // Same thresholds as the grid caption. Below 50 a VIP message with level - 1 is shown;
            // from 50 up a message asks for a dwelling level of level - 50, so level 53 asks for
            // level 3.
            default: // 未解锁显示锁定提示
                if (fieldLevel < 50) {
                ConnectionManager.getInstance().showDialog(true, "该田地需要VIP" + (fieldLevel - 1) + "级方可开启!");
                    break;
                } else {
                StringBuffer sb = new StringBuffer();
                sb.append("要开垦该田地需要达到").append(fieldLevel - 50).append("级洞府，");
                sb.append("快去提升洞府等级吧!");
                ConnectionManager.getInstance().showDialog(true, sb.toString());
                break;
                }
            } 
            }
            } else if (event.hasKeyMask(4096)) {
            return -1;
            }
            break;
        case 2: // 作物详情及操作
            // While no boost popup is enabled, input drives the plot detail buttons; otherwise
            // every event goes to the popup branch below and is consumed.
            if (this.popupWindow == null || !this.popupWindow.isEnabled()) {
            // A pointer press on boost unflags the previous focus, moves focus to boost and queues
            // raw event 256 so that the focused button can then be activated.
            if (boostButton != null && event.hitsType10(boostButton)) {
            Window parent = boostButton.getRoot();
            if (parent != null) {
                Widget previousPopup = parent.getPopup();
                previousPopup.setFlagged(false);
                parent.setPopup(boostButton);
                KeyEvent2.enqueueRaw((byte) 0, 256);
            }
            } else if (removeButton != null && event.hitsType10(removeButton)) {
            Window parent = removeButton.getRoot();
            if (parent != null) {
                Widget previousPopup = parent.getPopup();
                previousPopup.setFlagged(false);
                parent.setPopup(removeButton);
                KeyEvent2.enqueueRaw((byte)0, 256);
            }else{
                    sendPlotCommand(this.plots[this.selectedPlot].id);
                    // 返回田地选择界面
                    this.setState((byte) 0);
                    this.nextState =  1;
            }
            } else if (harvestButton != null && event.hitsType10(harvestButton)) {
                KeyEvent2.enqueueRaw((byte)0, 256);
            } else if (event.hasKeyMask(4096)) {
                this.setState((byte) 0);
            } else if (event.hasKeyMask(64)) {
            Window parent = (Window) window;
            Widget currentPopup = parent.getPopup();
            if (currentPopup == boostButton) {
                boostButton.setFlagged(false);
                parent.setPopup(removeButton);
            }
            } else if (event.hasKeyMask(2)) {
            Window parent = (Window) window;
            Widget currentPopup2 = parent.getPopup();
            if (currentPopup2 == removeButton) {
                removeButton.setFlagged(false);
                parent.setPopup(boostButton);
            }
            } else if (event.hasKeyMask(2304)) {
            Window parent3 = (Window) window;
            Widget currentPopup3 = parent3.getPopup();
            // Confirm on boost builds a fresh popup each time, positioned 40 pixels from the left,
            // screenWidth - 80 wide, seven lines tall and centered on centerY.
            if (boostButton != null && currentPopup3 == boostButton) { // 点击加速按钮
                this.popupWindow = new Window();
                Widget popup = this.popupWindow;
                InputHandler2 handler = this.listener;
                if (popup.eventHandlers == null) {
                    popup.eventHandlers = new Vector<>();
                }
                // The listener is registered on the popup, so the popup's events reach the same
                // handler as the screen's.
                popup.eventHandlers.addElement(handler);
                int popupWidth = GameScreen2.screenWidth - 80;
                int popupHeight = GameScreen2.fontHeight * 7;
                int popupTop = (GameScreen2.centerY) - (popupHeight / 2);
                this.popupWindow.setBounds(40, popupTop, popupWidth, popupHeight);
                // 创建弹窗背景层
                FrameBorder frameBorder = GameUi2.createIconButtonA();
                frameBorder.setSizeTiles(this.popupWindow.width, this.popupWindow.getHeight());
                frameBorder.backgroundColor = 0x402420;
                this.popupWindow.setKeyHandler(frameBorder);
                // 加速次数提示
                StringBuffer boostInfo = new StringBuffer("本日加速次数(");
                boostInfo.append((int) this.boostCount).append('/');
                // 显示最大加速次数
                boostInfo.append((int) this.maxBoosts);
                boostInfo.append(')');
                this.boostLabel = new Label(boostInfo.toString(), 0x14);
                this.boostLabel.textVisible = true;
                this.boostLabel.setForegroundColor(0xFFFFFF);
                int currentY = GameScreen2.fontHeight/2;
                this.boostLabel.setBounds(10, currentY, GameScreen2.screenWidth - 60, GameScreen2.fontHeight); // 设置位置
                this.popupWindow.addChild(this.boostLabel);
                currentY += GameScreen2.fontHeight + 5;
                // 加速物品插槽
                int slotXOffset = 10;
                ItemSlot itemSlot = new ItemSlot("");
                // Forces the slot to exactly 20x20, calling setBounds only for the dimensions that
                // differ.
                if (itemSlot.width != 20) {
                    itemSlot.setBounds(itemSlot.x, itemSlot.y, 20, itemSlot.height);
                }
                if (itemSlot.height != 20) {
                    itemSlot.setBounds(itemSlot.x, itemSlot.y, itemSlot.width, 20);
                }
                itemSlot.invalidateLayout();
                this.popupWindow.addChild(itemSlot);
                itemSlot.setX(slotXOffset);
                itemSlot.setY(currentY);
                itemSlot.setShowCount(true);
                // 加速所用物品
                Item exampleItem = new Item();
                exampleItem.setTemplateId(30404);
                exampleItem.setDescription("仙家宝肥");
                exampleItem.setIconName("605");
                if (GameData.instance == null) {
                GameData.instance = new GameData();
                }
                // The slot shows the item store's copyWithTotal of this template rather than the
                // bare item built here.
                itemSlot.setItem(GameData.instance.itemStore.copyWithTotal(exampleItem));
                // 物品名称
                Label itemNameLabel = new Label(exampleItem.getDescription(), 0x14);
                itemNameLabel.textVisible = true;
                itemNameLabel.setForegroundColor(0xFFFFFF);
                // The name sits to the right of the slot at x 40 and is offset vertically from the
                // slot row by 13 - fontHeight/2.
                itemNameLabel.setBounds(40,
                    13 - (GameScreen2.fontHeight / 2) + currentY, GameScreen2.chineseWidth * 5, GameScreen2.fontHeight);
                this.popupWindow.addChild(itemNameLabel);
                // 详细提示
                currentY += GameScreen2.fontHeight * 2;
                Label hintLabel = new Label("每使用1次,加速1小时", 0x14);
                hintLabel.textVisible = true;
                hintLabel.setForegroundColor(0xFFFFFF);
                hintLabel.setBounds(10, currentY, GameScreen2.screenWidth - 60, GameScreen2.fontHeight);
                this.popupWindow.addChild(hintLabel);
                // 底部按钮
                int buttonY = popupHeight - GameScreen2.fontHeight - (GameScreen2.fontHeight / 2);
                this.confirmButton = new Label("确定", 0x14);
                this.cancelButton = new Label("返回", 0x14);
                this.confirmButton.textVisible = true;
                this.confirmButton.setForegroundColor(0xFFFFFF);
                this.cancelButton.textVisible = true;
                this.cancelButton.setForegroundColor(0xFFFFFF);
                this.confirmButton.setBounds(10, buttonY, GameScreen2.chineseWidth * 2, GameScreen2.fontHeight); // 设置位置
                this.cancelButton.setBounds(popupWidth - 10 - GameScreen2.chineseWidth * 2, buttonY, GameScreen2.chineseWidth * 2, GameScreen2.fontHeight); // 设置位置
                // 添加弹窗子组件
                this.popupWindow.addChild(this.confirmButton);
                this.popupWindow.addChild(this.cancelButton);
                this.popupWindow.setEnabled(true);
            } else if (removeButton != null && currentPopup3 == removeButton) { // 点击移除按钮
                GameUi.showConfirmDialog("确定要移除该作物吗?", this);
                this.pendingAction = (byte) 1;
            } else if (harvestButton != null && currentPopup3 == harvestButton) { // 点击收获按钮
                sendPlotCommand(this.plots[this.selectedPlot].id);
                // 返回田地界面
                this.setState((byte) 0);
                this.nextState =  1;
            }
            }
            } else {
            // Pointer presses on the popup buttons are turned into raw events 256 and 4096, which
            // a later pass handles as confirm and back.
            if (event.hitsType10(this.confirmButton)) {
                KeyEvent2.enqueueRaw((byte) 0, 256);
            } else if (event.hitsType10(this.cancelButton)) {
                KeyEvent2.enqueueRaw((byte) 0, 4096);
            } else if (event.hasKeyMask(2304)) {
                // 发送加速请求
                int tid = this.plots[this.selectedPlot].id;
                FieldInfoBuilder builder5 = FieldInfo.newBuilder();
                builder5.fieldID = tid;
                builder5.hasFieldId = true;
                FieldInfo tileRequest5 = new FieldInfo(builder5);
                if (GameHub.holder == null) {
                GameHub.holder = new ItemHolder2();
                }
                ItemHolder2 itemHolder25 = GameHub.holder;
                PacketDispatcher4.getInstance();
                PacketDispatcher4.sendMessage((short) 22817, tileRequest5);
                GameUi.getProgressMenu();
                this.popupWindow.setEnabled(false);
                this.popupWindow = null;
            } else if (event.hasKeyMask(4096)) {
                this.popupWindow.setEnabled(false);
                this.popupWindow = null;
            }
            event.consume();
            }
            break;
        default:
            break;
        }
        // Every path except the menu guard and back in the grid returns 0.
        return 0;
    }

    /**
     * 发送田地操作请求
     * @param fieldId 田地ID
     */
    private static void sendPlotCommand(int fieldId) {
        FieldInfoBuilder builder = FieldInfo.newBuilder();
        builder.fieldID = fieldId;
        builder.hasFieldId = true;
        FieldInfo tileRequest = new FieldInfo(builder);
        if (GameHub.holder == null) {
        GameHub.holder = new ItemHolder2();
        }
        ItemHolder2 itemHolder2 = GameHub.holder;
        PacketDispatcher4.getInstance();
        PacketDispatcher4.sendMessage((short) 22819, tileRequest);
        GameUi.getProgressMenu();
    }

    /**
     * 发送田地信息请求
     * @param fieldIds 田地ID列表
     */
    static void sendItemList(int[] fieldIds) {
        PlayerFieldsBuilder builder = PlayerFields.newBuilder();
        // The player id is taken from AccountService.selectedIndex.
        builder.playerID = AccountService.selectedIndex;
        builder.hasPlayerId = true;
        Vector fieldInfos = new Vector();
        for (int i = 0; i < fieldIds.length; i++) {
            FieldInfoBuilder fb = FieldInfo.newBuilder();
            fb.fieldID = fieldIds[i];
            fb.hasFieldId = true;
            FieldInfo fi = new FieldInfo(fb);
            // Each field is serialized separately; a field that throws IOException is skipped, and
            // the rest are still sent.
            try {
                fieldInfos.addElement(ByteString.copyFrom(fi.toByteArray()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!builder.hasFieldInfoList) {
            builder.hasFieldInfoList = true;
        }
        builder.fieldInfoList = fieldInfos;
        PlayerFields pf = new PlayerFields(builder);
        if (GameHub.holder == null) {
            GameHub.holder = new ItemHolder2();
        }
        ItemHolder2 itemHolder2 = GameHub.holder;
        PacketDispatcher4.getInstance();
        PacketDispatcher4.sendMessage((short) 22811, pf);
    }

    /**
     * 确认弹窗回调处理
     * @param source 源对象
     * @param param1 按钮索引
     * @param param2 附加参数
     */
    @Override
    public final void onAction(Window source, int param1, String param2) {
        if (GameUi.isDialogShowing()) {
            if (param1 == 1) {
                switch (this.pendingAction) {
                    case 1:
                        // 移除作物
                        int tid = this.plots[this.selectedPlot].id;
                        FieldInfoBuilder builder = FieldInfo.newBuilder();
                        builder.fieldID = tid;
                        builder.hasFieldId = true;
                        FieldInfo tileRequest = new FieldInfo(builder);
                        if (GameHub.holder == null) {
                        GameHub.holder = new ItemHolder2();
                        }
                        ItemHolder2 itemHolder2 = GameHub.holder;
                        PacketDispatcher4.getInstance();
                        PacketDispatcher4.sendMessage((short) 22821, tileRequest);
                        GameUi.getProgressMenu();
                        // 返回田地界面
                        this.setState((byte) 0);
                        this.nextState =  1;
                        break;
                    default:
                        break;
                }
                // Cleared after any confirmation, so a later confirm without a new request does
                // nothing.
                this.pendingAction = (byte) 0;
                GameUi.hideDialog();
            } else if (param1 == 0) {
                GameUi.hideDialog();
            }
        }
    }
}
