/*
 * Singleton screen that shows a server-supplied list of entries and, after one is chosen, that
 * entry's text. onEnter builds the panels and requests the list with command 17152. setListData
 * stores the returned labels, ids and flags as parallel vectors and draws them. Confirming a row
 * switches to state 1 and sends 17154 with that row's id, and setTitle later shows the text
 * returned. In state 1, mask 2048 sends 17156 for the same id, and mask 4096 goes back to the
 * list.
 */
package unnamed;

import java.util.Vector;

/**
 * 物品列表屏幕.
 * <p>
 * 支持列表模式和详情模式之间的切换。
 */
public final class ItemListScreen extends AbstractState implements InputHandler2 {

    /** 单例实例 */
    private static ItemListScreen instance = null;

    /** 列表状态 */
    private final byte idleState;
    /** 详情状态 */
    private final byte activeState;

    /**
     * Holds only the current view; setState empties it before each build, and onTick discards it.
     */
    private ScrollPanel2 panel;
    private Widget headerBar;
    private SelectableList scrollList;
    /**
     * 0 shows the list, 1 shows the text of one entry.
     */
    private byte state;
    /**
     * Row index shared by labels, ids and flags; it survives rebuilds so the list reopens on the
     * same row.
     */
    private int selectedIndex;

    /**
     * Parallel vectors: entry i of each describes row i. ids holds the Integer sent back in
     * requests, and flags holds an Integer where 0 selects a different text colour.
     */
    Vector labels;
    Vector ids;
    Vector flags;
    String title;

    /**
     * 构造函数，初始化状态和数据.
     */
    public ItemListScreen() {
        // Starting with empty vectors lets buildList run on entry before any data arrives.
        this.idleState = 0;
        this.activeState = 1;
        this.state = 0;
        this.selectedIndex = 0;
        this.labels = new Vector();
        this.ids = new Vector();
        this.flags = new Vector();
        this.title = "";
    }

    /**
     * 获取单例实例.
     *
     * @return ItemListScreen 实例
     */
    public static ItemListScreen getInstance() {
        // Created lazily on the first call; the same instance keeps its data between entries.
        if (instance == null) {
            instance = new ItemListScreen();
        }
        return instance;
    }

    @Override
    public final void onEnter() {
        // Handlers, back panels and the zi40 header are attached to the overlay canvas before the
        // content panel, so the panel is added after them.
        GameUi.showMessage(this);
        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }

        Widget contentScreen = ContentScreen.instance;
        if (contentScreen.eventHandlers == null) {
            contentScreen.eventHandlers = new Vector();
        }

        contentScreen.eventHandlers.addElement(this);
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.getUiBackPanel());
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.createMainPanel());
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.createAltPanel());
        ImageSource background = ImageCache.getImage(null, "zi40");
        this.headerBar = GameUi2.getOrCreatePanel(background, 0, 0, background.getHeight(), background.getWidth());
        GameUi.getInstance().getOverlayCanvas().addChild(this.headerBar);
        this.panel = new ScrollPanel2();
        this.panel.setBounds(
                0,
                0,
                GameScreen2.screenWidth,
                GameScreen2.screenHeight
        );
        GameUi.getInstance().getOverlayCanvas().addChild(this.panel);
        // Rebuilds whichever view was last active from the data already held, before the fresh
        // reply arrives.
        this.setState(this.state);
        if (GameHub.lmInstance == null) {
            GameHub.lmInstance = new MessageDispatcher();
        }
        MessageDispatcher dispatcher = GameHub.lmInstance;
        // The list request carries no body; the progress menu stays up until the reply arrives.
        PacketDispatcher4.getInstance().sendMessage((short) 17152, null);
        GameUi.getProgressMenu();
    }

    /**
     * 设置屏幕状态.
     * <p>
     * 根据新状态构建相应的 UI.
     *
     * @param newState 新状态
     */
    private void setState(byte newState) {
        // The panel is emptied first so only one view is attached, and state changes only after
        // the new view is built.
        this.panel.removeAllChildren();
        switch (newState) {
            case 0:
                this.buildList();
                break;
            case 1:
                this.buildTitle();
                break;
            default:
                break;
        }

        this.state = newState;
    }

    /**
     * 构建物品列表视图.
     * <p>
     * 创建可滚动列表.
     */
    private void buildList() {
        int i;
        // Any previous list is emptied and dropped so the new one starts with no rows.
        if (this.scrollList != null) {
            this.scrollList.removeAllChildren();
            this.scrollList = null;
        }

        // The list starts one and a half header heights down and ends above the alt panel. For
        // example, with screen height 320, an alt panel of 40 and a header of 20, the list starts
        // at 30 and is 250 high.
        int listHeight = GameScreen2.screenHeight - GameUi2.createAltPanel().getHeight() - (this.headerBar.getHeight() + (this.headerBar.getHeight() >> 1));
        this.scrollList = new SelectableList();
        // Shift binds looser than minus, so x is 40 >> 1 = 20 at any width; with width screenWidth
        // - 40 the list is centred.
        this.scrollList
                .setBounds(
                        GameScreen2.screenWidth - (GameScreen2.screenWidth - 40) >> 1,
                        (this.headerBar.getHeight() + (this.headerBar.getHeight() >> 1)),
                        GameScreen2.screenWidth - 40,
                        listHeight
                );

        // Rows visible at once, with 4 pixels of spacing per font line.
        int visibleRows = listHeight / (GameScreen2.fontHeight + 4);
        int totalRows = 0;

        for (i = 0; i < this.labels.size(); ++i) {
            String label = (String) this.labels.elementAt(i);
            TextCell cell = new TextCell(label, 20);
            // Width is set to screenWidth - 48 to wrap the text, then forced to screenWidth - 30;
            // the height becomes line count times font height.
            cell.setWidth(GameScreen2.screenWidth - 48);
            int cellWidth = GameScreen2.screenWidth - 30;
            if (cell.width != cellWidth) {
                cell.setBounds(cell.x, cell.y, cellWidth, cell.height);
            }
            int cellHeight = GameScreen2.fontHeight * cell.text3.getLineCount();
            if (cell.height != cellHeight) {
                cell.setBounds(cell.x, cell.y, cell.width, cellHeight);
            }
            // A flag of 0 picks one foreground colour, and any other value picks the other.
            cell.setForegroundColor(((Integer) this.flags.elementAt(i)).intValue() == 0 ? 12632256 : 16777215);
            cell.setColor(16776960);
            cell.setPointerHandler(GameUi2.createEmptyButton(2904202, 2838666));
            this.scrollList.addChild(cell);
            // totalRows counts wrapped lines, not cells, so long labels can add a scrollbar even
            // when there are few entries.
            totalRows = cell.text3.getLineCount() + totalRows;
        }

        // A scrollbar is added only when the lines overflow. For example, with 10 visible rows and
        // 12 lines, it spans 0 to 11 and scrolls one font height per step.
        if (totalRows > visibleRows) {
            ScrollPanel3 scrollBar = new ScrollPanel3();
            scrollBar.reset(0, 1, totalRows - 1);
            scrollBar.setBounds(this.scrollList.x + this.scrollList.width, this.scrollList.y, 16, this.scrollList.getHeight());
            scrollBar.scrollRange = 1;
            this.scrollList.setVerticalScrollbar(scrollBar);
            this.scrollList.verticalStep = GameScreen2.fontHeight;
            scrollBar.init(this.scrollList, this.scrollList.getHeight(), totalRows, GameScreen2.fontHeight);
        }

        this.panel.addChild(this.scrollList);
        // Selection is restored only when rows exist: selectIndex on the kept index, then
        // selectPrevious, plus selectNext again for a non-zero index.
        if (this.labels.size() > 0) {
            this.scrollList.selectIndex((this.selectedIndex));
            this.scrollList.selectPrevious();
            if (this.selectedIndex != 0) {
                this.scrollList.selectNext();
            }
        }
    }

    /**
     * 构建详情视图.
     * <p>
     * 显示标题文本.
     */
    private void buildTitle() {
        // The detail text uses the same top, centring and height as the list, so both views sit in
        // the same area.
        int listHeight = GameScreen2.screenHeight - GameUi2.createAltPanel().getHeight() - (this.headerBar.getHeight() + (this.headerBar.getHeight() >> 1));
        TextCell text = new TextCell(this.title, 20);
        text.setWidth(GameScreen2.screenWidth - 48);
        int textWidth = GameScreen2.screenWidth - 30;
        if (text.width != textWidth) {
            text.setBounds(text.x, text.y, textWidth, text.height);
        }
        int textHeight = GameScreen2.fontHeight * text.text3.getLineCount();
        if (text.height != textHeight) {
            text.setBounds(text.x, text.y, text.width, textHeight);
        }
        text.setForegroundColor(16777215);
        text.setColor(16776960);
        text.setPointerHandler(GameUi2.createEmptyButton(2904202, 2838666));
        // This final setBounds replaces the size set above, so the text takes the whole list area.
        text.setBounds(
                GameScreen2.screenWidth - (GameScreen2.screenWidth - 40) >> 1,
                (this.headerBar.getHeight() + (this.headerBar.getHeight() >> 1)),
                GameScreen2.screenWidth - 40,
                listHeight
        );
        this.panel.addChild(text);
    }

    /**
     * 按下事件.
     * <p>
     * 关闭对话框.
     *
     * @param dialog     对话框
     * @param buttonCode 按钮代码
     * @param userData   用户数据
     */
    @Override
    public final void onAction(Window dialog, int buttonCode, String userData) {
        // Buttons 1 and 0 both close the dialog; any other code leaves it open.
        if (buttonCode == 1) {
            GameUi.hideDialog();
            return;
        }

        if (buttonCode == 0) {
            GameUi.hideDialog();
        }
    }

    /**
     * 按键输入处理.
     * <p>
     * 处理列表/详情视图的选择、翻页、关闭等操作.
     *
     * @param dialog    当前控件
     * @param keyEvent2 键盘事件对象
     */
    @Override
    public final void handleInput(Widget dialog, KeyEvent2 keyEvent2) {
        // Side-panel hits are re-enqueued as codes 2048 and 4096 but not consumed, so the same
        // event still goes on to the state switch below.
        MessageDispatcher dispatcher;
        int childId;
        BoardCell row;
        DialogMenu menu;
        if (GameUi2.mainPanel != null && keyEvent2.hitsType10(GameUi2.mainPanel)) {
            KeyEvent2.enqueueRaw((byte) 0, 2048);
        } else if (GameUi2.altPanel != null && keyEvent2.hitsType10(GameUi2.altPanel)) {
            KeyEvent2.enqueueRaw((byte) 0, 4096);
        }

        switch (this.state) {
            case 0:
                // handleKey returns the row index, or a negative value when no row was hit. A
                // second hit on the highlighted row (other than type 11) enqueues 256, part of the
                // confirm mask 2304. Moving to another row clears the old row's selectable and
                // flagged state.
                if (keyEvent2.hitsType10(this.scrollList) || keyEvent2.hitsType12(this.scrollList) || keyEvent2.hitsType11(this.scrollList)) {
                    int itemCount = this.scrollList.handleKey(keyEvent2);
                    if (itemCount >= 0) {
                        row = (BoardCell) this.scrollList.getChild(itemCount);
                        this.scrollList.setSelected(row);
                        if (itemCount == this.selectedIndex && keyEvent2.getType() != 11) {
                            KeyEvent2.enqueueRaw((byte) 0, 256);
                        } else if (this.selectedIndex != itemCount) {
                            row = (BoardCell) this.scrollList.getChild(this.selectedIndex);
                            row.setSelectable(false);
                            row.setFlagged(false);
                        }

                        this.selectedIndex = itemCount;
                    }
                }

                // For masks 64 and 2, the list moves its selection and selectedIndex takes the
                // value returned by scrollList.getChildren().
                if (keyEvent2.hasKeyMask(64)) {
                    this.scrollList.selectNext();
                    this.selectedIndex = this.scrollList.getChildren();
                } else if (keyEvent2.hasKeyMask(2)) {
                    this.scrollList.selectPrevious();
                    this.selectedIndex = this.scrollList.getChildren();
                } else if (keyEvent2.hasKeyMask(2304)) {
                    // An index outside ids, such as before any data arrives, makes confirm do
                    // nothing.
                    if (this.selectedIndex < 0 || this.selectedIndex >= this.ids.size()) {
                        break;
                    }
                    // Switches to the text view first, then requests that entry's content with
                    // command 17154 and a one-element id list; setTitle fills the view when the
                    // reply arrives.
                    this.setState((byte) 1);
                    if (GameHub.lmInstance == null) {
                        GameHub.lmInstance = new MessageDispatcher();
                    }

                    dispatcher = GameHub.lmInstance;
                    childId = ((Integer) this.ids.elementAt(this.selectedIndex)).intValue();
                    DialogMenuBuilder builder = DialogMenu.newBuilder();
                    Vector childIds = new Vector();
                    childIds.addElement(new Integer(childId));
                    if (!builder.hasChildId) {
                        builder.hasChildId = true;
                    }

                    builder.childIdList = childIds;
                    menu = new DialogMenu(builder);
                    PacketDispatcher4.getInstance().sendMessage((short) 17154, menu);
                    GameUi.getProgressMenu();
                } else if (keyEvent2.hasKeyMask(4096)) {
                    // Mask 4096 closes the screen: it sets the connection state to 2, drops the
                    // panel, resets the row, returns input to the main canvas and unregisters from
                    // the overlay.
                    ConnectionManager.getInstance().setState((byte) 2);
                    this.onTick();
                    this.selectedIndex = 0;
                    GameUi.getInstance().getMainCanvas().setEnabled(true);
                    GameUi.getInstance().getOverlayCanvas().setEnabled(false);
                    Widget overlay = GameUi.getInstance().getOverlayCanvas();
                    if (overlay.eventHandlers != null) {
                        overlay.eventHandlers.removeElement(this);
                    }
                }
                break;
            case 1:
                // In the text view, mask 2048 sends command 17156 with the same entry id that
                // opened the view.
                if (keyEvent2.hasKeyMask(2048)) {
                    if (GameHub.lmInstance == null) {
                        GameHub.lmInstance = new MessageDispatcher();
                    }

                    dispatcher = GameHub.lmInstance;
                    childId = ((Integer) this.ids.elementAt(this.selectedIndex)).intValue();
                    DialogMenuBuilder builder = DialogMenu.newBuilder();
                    Vector childIds = new Vector();
                    childIds.addElement(new Integer(childId));
                    if (!builder.hasChildId) {
                        builder.hasChildId = true;
                    }

                    builder.childIdList = childIds;
                    menu = new DialogMenu(builder);
                    PacketDispatcher4.getInstance().sendMessage((short) 17156, menu);
                    GameUi.getProgressMenu();
                } else if (keyEvent2.hasKeyMask(4096)) {
                    // Nulling scrollList makes setState(0) build a fresh list; the title is
                    // cleared after the list is rebuilt.
                    this.scrollList = null;
                    this.setState((byte) 0);
                    this.title = "";
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces all three parallel vectors with those of the message and redraws the list from
     * them.
     */
    public final void setListData(DialogMenu listData) {
        System.out.println("...>> " + listData.toString());
        if (listData != null) {
            this.labels = listData.getTitleList();
            this.ids = listData.getChildIdList();
            this.flags = listData.getChildCountList();
            this.buildList();
        }
    }

    /**
     * The title changes only for a non-null message, but the text view is rebuilt either way.
     */
    public final void setTitle(DialogMenu title) {
        System.out.println("内容 " + title.toString());
        if (title != null) {
            this.title = title.getRequiredChildContext();
        }

        this.buildTitle();
    }

    /**
     * Empties and drops the panel; onEnter creates a new one on the next entry.
     */
    @Override
    public final void onTick() {
        if (this.panel != null) {
            this.panel.removeAllChildren();
        }

        this.panel = null;
    }

    @Override
    public final void onExit() {
    }
}
