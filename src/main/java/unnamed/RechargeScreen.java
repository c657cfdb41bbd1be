/*
 * Runs the recharge screen on the shared overlay canvas as a small state machine whose mode field
 * selects one of four pages: a VIP summary (0), a recharge agreement (1), a paged card list (2)
 * and a paged amount list for the chosen card (4). showMode tears down the old page's widgets and
 * builds the new one, while handleInput reads key and pointer masks for the current mode and
 * either changes mode, moves the selection, or enqueues another key code to be handled on a later
 * pass. The quick recharge button sends message 16640; when message 16641 arrives, onValueChanged
 * stores the card lists and opens the agreement or the card list. From the amount list a form
 * builder is posted to the UI handler, and onAction sends the card details as message 16642.
 * Message 16643 returns the screen to the summary.
 */
package unnamed;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.shuShan.GameMidlet;

import java.io.IOException;
import java.util.Vector;

/**
 * Acts as the game state, the action listener for the card form window, the listener for network
 * messages, and the overlay input handler, all on one instance registered in onEnter.
 */
public final class RechargeScreen extends AbstractState implements Action, ItemEventListener, InputHandler2
{
    /**
     * Set to 60 each time the amount-list selection moves; nothing in this class reads it back.
     */
    int scrollDelay;
    /**
     * Built anew each time mode 4 is entered; its key handler is a PageListPainter bound to this
     * screen.
     */
    Widget ruleListPanel;
    /**
     * Built anew each time mode 2 is entered; its key handler is a ListPagePainter bound to this
     * screen.
     */
    Widget shopPanel;

    /**
     * Integer ids of the selected card's amounts, taken from the parsed card config; onAction
     * reads the chosen one.
     */
    private Vector amounts;
    /**
     * Serialized config per card, parallel to cardList by index, as delivered in message 16641.
     */
    private Vector cardConfigs;

    public Label quickRechargeButton;
    public Label refreshButton;
    public Label vipLevelLabel;
    public Label totalRechargeLabel;
    public Label remainingCoinLabel;
    public Label vipLevelValueLabel;
    public Label totalRechargeValueLabel;
    public Label remainingCoinValueLabel;
    public TextCell descriptionText;
    public Label reminderLabel;
    public TextCell agreementText;
    public TextCell agreementCheckText;
    public ImageItem agreementCheckBox;

    /**
     * Body text shown in the scrollable agreement cell of mode 1.
     */
    public String agreementContent = "请确认你选的卡的类型与所选的充值卡的类型一致，且所选的金额与充值卡上的金额一致，如果你购买的是神州行卡须为全国通用，否则可能导致充实失败且卡内全额全部丢失，并无法追回。当充值完毕，请耐心等待一段时间，如重复多次充值不到帐，请仔细阅读";
    private ActionPanel leftArrow;
    private ActionPanel rightArrow;
    /**
     * Rows per page for both lists; paging maths and the row hit boxes in handleInput assume five
     * rows.
     */
    private int pageSize = 5;
    /**
     * Cumulative recharge needed per VIP level, indexed by level; at level 2 the summary reads
     * vipThresholds[3], so it asks for 40000.
     */
    public int[] vipThresholds = new int[]{0, 1000, 15000, 40000, 60000, 80000, 100000};
    /**
     * Benefit lines per level, indexed by the next level; the summary lists row vipLevel + 1, so
     * level 0 shows row 1.
     */
    public String[][] vipBenefits =
    {
        {" "},
        {"获得离线挂机使用权限", "可使用120%加强修炼模式", "可使用4小时挂机", "可种植高级仙果", "可开启洞府修炼栏位2"},
        {"可使用150%高级修炼模式", "可使用6小时挂机", "可开启洞府修炼栏位3", "可开启VIP田地1"},
        {"可使用200%白金修炼模式", "可使用9小时挂机", "可开启VIP田地2", "可开启洞府修炼栏位4"},
        {"可使用24小时挂机"},
        {"感谢您对我们的支持！后续的VIP权限我们会陆续开放，会让您获得跟普通玩家不一样的游戏体验！"},
        {"感谢您对我们的支持！后续的VIP权限我们会陆续开放，会让您获得跟普通玩家不一样的游戏体验！"},
        {"感谢您对我们的支持！后续的VIP权限我们会陆续开放，会让您获得跟普通玩家不一样的游戏体验！"}
    };
    /**
     * Whether the agreement box is ticked; mode 1 refuses to continue while false, and a stored
     * agreement sets it to true.
     */
    public boolean agreed = true;
    /**
     * Current page: -1 none, 0 summary, 1 agreement, 2 card list, 4 amount list; only showMode
     * assigns a page value.
     */
    public byte mode = -1;
    /**
     * Page counters are 1-based: totalPages and currentPage page the card list, rulePages and
     * rulePage the amount list.
     */
    int totalPages;
    int currentPage;
    int rulePages;
    int rulePage;
    /**
     * Row within the current page, 0 to 4; selectedCardIndex is for the card list and
     * selectedRuleIndex for the amount list.
     */
    int selectedCardIndex;
    int selectedRuleIndex;
    /**
     * Card titles from message 16641; its size bounds totalPages and the valid card index.
     */
    Vector cardList;
    /**
     * pageItems holds the amount titles and sets rulePages; pageDescriptions holds the texts that
     * bound a valid amount index.
     */
    Vector pageItems;
    Vector pageDescriptions;
    /**
     * Copy of selectedRuleIndex kept in step by every change in mode 4; onAction uses it to pick
     * the amount.
     */
    int selectedIndex;

    /**
     * Views of the card input form; closeCardForm drops all of them together with popupView.
     */
    EditText accountInput;
    EditText amountInput;
    ScrollableContainer popupView;
    Activity activity;
    TextView tipLabel1;
    TextView tipLabel2;
    TextView tipLabel3;
    Button confirmButton;
    Button cancelButton;
    /**
     * Read by onAction as the card number (orderId) and card password (amountText) sent in message
     * 16642.
     */
    String orderId;
    String amountText;

    /**
     * Starts both lists on page 1, row 0, with no form views and empty card text.
     */
    public RechargeScreen()
    {
        totalPages = 1;
        currentPage = 1;
        rulePages = 1;
        rulePage = 1;
        selectedCardIndex = 0;
        selectedRuleIndex = 0;
        accountInput = null;
        amountInput = null;
        popupView = null;
        activity = null;
        tipLabel1 = null;
        tipLabel2 = null;
        tipLabel3 = null;
        confirmButton = null;
        cancelButton = null;
        orderId = "";
        amountText = "";
    }

    // Releases the card input form and shows the main screen again.
    static void closeCardForm(RechargeScreen screen)
    {
        // Only a live form needs releasing; with no form the method just shows the game view
        // again.
        if (screen.popupView != null)
        {
            ScrollableContainer container = screen.popupView;
            // Empties the item list and detaches child views before the references are dropped, so
            // no view stays attached to a released container.
            container.items.clear();
            container.container.removeAllViews();
            ScrollableContainer released = screen.popupView;
            released.overlay = null;
            released.container = null;
            released.items = null;
            screen.popupView = null;
            screen.accountInput = null;
            screen.amountInput = null;
            screen.tipLabel1 = null;
            screen.tipLabel2 = null;
            screen.tipLabel3 = null;
            screen.confirmButton = null;
            screen.cancelButton = null;
        }

        // Runs whether or not a form existed, so calling it always brings the game view back.
        GameMidlet.display.showScreen((Screen)GameView.getInstance());
    }

    /**
     * The first switch removes the widgets added by the old mode and the second builds the new
     * one; because mode is set last, the first switch always sees the old value.
     */
    private void showMode(int newMode)
    {
        if (mode != newMode)
        {
            Window overlayCanvas = GameUi.getInstance().getOverlayCanvas();

            // Mode -1, as set by onEnter, has no case, so nothing is removed on the first build.
            switch (mode)
            {

            case 0:

                overlayCanvas.removeChild(quickRechargeButton);
                overlayCanvas.removeChild(refreshButton);
                overlayCanvas.removeChild(vipLevelLabel);
                overlayCanvas.removeChild(totalRechargeLabel);
                overlayCanvas.removeChild(vipLevelValueLabel);
                overlayCanvas.removeChild(totalRechargeValueLabel);
                overlayCanvas.removeChild(remainingCoinLabel);
                overlayCanvas.removeChild(remainingCoinValueLabel);
                overlayCanvas.removeChild(descriptionText);
                break;

            case 1:

                overlayCanvas.removeChild(reminderLabel);
                overlayCanvas.removeChild(agreementText);
                overlayCanvas.removeChild(agreementCheckText);
                overlayCanvas.removeChild(agreementCheckBox);

                break;

            case 2:
                overlayCanvas.removeChild(shopPanel);
                overlayCanvas.removeChild(leftArrow);
                overlayCanvas.removeChild(rightArrow);
                break;
            case 4:
                overlayCanvas.removeChild(ruleListPanel);
                overlayCanvas.removeChild(leftArrow);
                overlayCanvas.removeChild(rightArrow);
                break;
            }

            switch (newMode)
            {

            case 0:
                if (GameData.instance == null)
                {
                    GameData.instance = new GameData();
                }

                // stats[12] holds the VIP level and stats[9] the coins; GameData is created on
                // demand before each read.
                int vipLevel = GameData.instance.stats[12];
                int nextLevel = vipLevel + 1;
                int neededAmount = 0;

                // At level 6 or above neededAmount stays 0; below it, the full threshold of the
                // next level is used, e.g. level 0 needs 1000.
                if (vipLevel < 6)
                {
                    neededAmount = vipThresholds[nextLevel] - 0;
                }

                if (GameData.instance == null)
                {
                    GameData.instance = new GameData();
                }

                int remainingCoins = GameData.instance.stats[9];

                // Shared by both buttons: the border painter draws on key focus and the outline
                // painter on pointer focus.
                BorderPainter borderPainter = new BorderPainter(this);
                OutlinePainter outlinePainter = new OutlinePainter(this);

                // Buttons are built once and reused on later visits; only the first build links
                // this screen into the button's children.
                if (quickRechargeButton == null)
                {
                    quickRechargeButton = new Label("1快速充值");
                    quickRechargeButton.setBounds(16, 35, 84, GameScreen2.fontHeight + 1);
                    quickRechargeButton.textVisible = true;
                    quickRechargeButton.setKeyHandler(borderPainter);
                    quickRechargeButton.setPointerHandler(outlinePainter);
                    quickRechargeButton.setForegroundColor(0xFDC363);
                    if (quickRechargeButton.children == null)
                    {
                        quickRechargeButton.children = new Vector();
                    }

                    quickRechargeButton.children.addElement(this);
                }

                if (refreshButton == null)
                {
                    refreshButton = new Label("2刷新");
                    refreshButton.setBounds(132, 35, 84, GameScreen2.fontHeight + 1);
                    refreshButton.textVisible = true;
                    refreshButton.setKeyHandler(borderPainter);
                    refreshButton.setPointerHandler(outlinePainter);
                    refreshButton.setForegroundColor(0xFDC363);
                    if (refreshButton.children == null)
                    {
                        refreshButton.children = new Vector();
                    }

                    refreshButton.children.addElement(this);
                }

                // Gives initial focus to the quick recharge button, which handleInput checks
                // through getPopup.
                GameUi.getInstance().getOverlayCanvas().setPopup(quickRechargeButton);
                GameUi.getInstance().getOverlayCanvas().addChild(quickRechargeButton);
                GameUi.getInstance().getOverlayCanvas().addChild(refreshButton);

                if (vipLevelLabel == null)
                {
                    vipLevelLabel = new Label("VIP等级：", 0);
                    vipLevelLabel.setBounds(16, 70, GameScreen2.font.stringWidth("VIP等级："), GameScreen2.fontHeight + 1);
                    vipLevelLabel.setForegroundColor(0x11E5EA);
                    vipLevelLabel.textVisible = true;
                    vipLevelLabel.setForegroundColor(0xFDC363);
                    vipLevelLabel.setSelectable(false);
                }

                GameUi.getInstance().getOverlayCanvas().addChild(vipLevelLabel);

                if (vipLevelValueLabel == null)
                {
                    // Value labels are built once and then only retexted, so later visits show
                    // fresh level and coin figures.
                    vipLevelValueLabel = new Label(vipLevel + "级", 0);
                    vipLevelValueLabel.setBounds(16 + GameScreen2.font.stringWidth("VIP等级："), 70, 100, GameScreen2.fontHeight + 2);
                    vipLevelValueLabel.setForegroundColor(0xFFFFFF);
                    vipLevelValueLabel.textVisible = true;
                    vipLevelValueLabel.setSelectable(false);
                }
                else
                {
                    vipLevelValueLabel.setText(vipLevel + "级");
                }

                GameUi.getInstance().getOverlayCanvas().addChild(vipLevelValueLabel);
                // Rows are spaced fontHeight + 3 apart from y 70; with a 16-pixel font they sit at
                // 70, 89 and 108.
                int totalRowY = GameScreen2.fontHeight + 3 + 70;

                if (totalRechargeLabel == null)
                {
                    totalRechargeLabel = new Label("累计充值：", 0);
                    totalRechargeLabel.setBounds(16, totalRowY, GameScreen2.font.stringWidth("累计充值："), GameScreen2.fontHeight + 1);
                    totalRechargeLabel.setForegroundColor(0x11E5EA);
                    totalRechargeLabel.textVisible = true;
                    totalRechargeLabel.setForegroundColor(0xFDC363);
                    totalRechargeLabel.setSelectable(false);
                }

                GameUi.getInstance().getOverlayCanvas().addChild(totalRechargeLabel);

                if (totalRechargeValueLabel == null)
                {
                    // The total recharge always reads 0 coins; no received figure is shown here.
                    totalRechargeValueLabel = new Label("0" + "金", 0);
                    totalRechargeValueLabel.setBounds(16 + GameScreen2.font.stringWidth("累计充值："), totalRowY, 100, GameScreen2.fontHeight + 1);
                    totalRechargeValueLabel.setForegroundColor(0xFFFFFF);
                    totalRechargeValueLabel.textVisible = true;
                    totalRechargeValueLabel.setSelectable(false);
                }
                else
                {
                    totalRechargeValueLabel.setText("0" + "金");
                }

                GameUi.getInstance().getOverlayCanvas().addChild(totalRechargeValueLabel);

                int coinRowY = totalRowY + (GameScreen2.fontHeight + 3);

                if (remainingCoinLabel == null)
                {
                    remainingCoinLabel = new Label("剩余金币：", 0);
                    remainingCoinLabel.setBounds(16, coinRowY, GameScreen2.font.stringWidth("剩余金币："), GameScreen2.fontHeight + 1);
                    remainingCoinLabel.setForegroundColor(0x11E5EA);
                    remainingCoinLabel.textVisible = true;
                    remainingCoinLabel.setForegroundColor(0xFDC363);
                    remainingCoinLabel.setSelectable(false);
                }

                GameUi.getInstance().getOverlayCanvas().addChild(remainingCoinLabel);

                if (remainingCoinValueLabel == null)
                {
                    remainingCoinValueLabel = new Label(remainingCoins + "金", 0);
                    remainingCoinValueLabel.setBounds(16 + GameScreen2.font.stringWidth("剩余金币："), coinRowY, 100, GameScreen2.fontHeight + 1);
                    remainingCoinValueLabel.setForegroundColor(0xFFFFFF);
                    remainingCoinValueLabel.textVisible = true;
                    remainingCoinValueLabel.setSelectable(false);
                }
                else
                {
                    remainingCoinValueLabel.setText(remainingCoins + "金");
                }

                GameUi.getInstance().getOverlayCanvas().addChild(remainingCoinValueLabel);

                // The description starts fontHeight + 10 under the coin row, so 134 with a
                // 16-pixel font.
                int descriptionY = coinRowY + (GameScreen2.fontHeight + 10);
                StringBuffer vipInfo = new StringBuffer();

                // The heading is wrapped in a COL markup tag; "/m" is appended after it and
                // between benefit entries as a separator.
                if (vipLevel >= 6)
                {
                    vipInfo.append("<COL=0000cf39|VIP等级已达最高");
                    vipInfo.append(">");
                    vipInfo.append("/m");
                }
                else
                {
                    vipInfo.append("<COL=0000cf39|");
                    vipInfo.append("再需充值");
                    vipInfo.append(neededAmount);
                    vipInfo.append("金币，获得VIP");
                    vipInfo.append(nextLevel);
                    vipInfo.append("称号");
                    vipInfo.append(">");
                    vipInfo.append("/m");
                }

                // Level 6 reads row 7; each row needs at least one entry, as row 0 holds a single
                // space.
                String[] benefits = vipBenefits[nextLevel];

                // Numbers each non-empty benefit from 1 and leaves out the separator after the
                // last one, so level 1 yields four entries with three separators.
                for (int i = 0; i < benefits.length; i++)
                {
                    if (benefits[i] != null && benefits[i].length() > 0)
                    {
                        vipInfo.append(i + 1);
                        vipInfo.append(" ");
                        vipInfo.append(benefits[i]);

                        if (i != benefits.length - 1)
                        {
                            vipInfo.append("/m");
                        }
                    }
                }

                // Leaves a 16-pixel margin each side; the wrap width is 10 less to make room for
                // the 5-pixel left offset.
                int descriptionWidth = GameScreen2.screenWidth - 32;

                if (descriptionText == null)
                {
                    descriptionText = new TextCell(vipInfo.toString(), 20, true, (byte)0);

                    descriptionText.setForegroundColor(0xFFFF00);
                    descriptionText.setWidth(descriptionWidth - 10);
                    descriptionText.setBounds(16, descriptionY, descriptionWidth, GameScreen2.screenHeight - 35 - descriptionY);
                    descriptionText.setOffsetX(5);
                    descriptionText.slideStep = 1;
                    descriptionText.setSelectable(false);
                    descriptionText.setKeyHandler(new BlockPainter(this));
                    descriptionText.setText(vipInfo.toString());
                }
                else
                {
                    descriptionText.setText(vipInfo.toString());
                    descriptionText.setWidth(descriptionWidth - 10);
                }

                GameUi.getInstance().getOverlayCanvas().addChild(descriptionText);
                break;

            case 1:
                if (reminderLabel == null)
                {
                    // Title, text and checkbox are built once and kept across visits, so the tick
                    // state persists while the screen lives.
                    reminderLabel = new Label("【充值卡充值须知】", 17);
                    reminderLabel.setForegroundColor(0xFDC363);
                    reminderLabel.setBounds(0, 30, GameScreen2.screenWidth, GameScreen2.fontHeight + 1);
                    reminderLabel.textVisible = true;
                }

                // The text cell starts under the title and stops 5 pixels above the checkbox row:
                // with height 320, a 16-pixel font and a 17-pixel title, it spans 47 to 255 and
                // the box sits at 260.
                int agreementY = 30 + reminderLabel.getHeight();
                int agreementHeight = GameScreen2.screenHeight - agreementY - (GameScreen2.fontHeight << 1) - 28 - 5;
                
                if (agreementText == null)
                {
                    agreementText = new TextCell(agreementContent, 20, true, (byte)0);
                    agreementText.setWidth(210);
                    agreementText.setForegroundColor(0xFFFFFF);
                    agreementText.setBounds(15, agreementY, 210, agreementHeight);
                    agreementText.slideStep = 1;
                }

                int checkBoxY = GameScreen2.screenHeight - (GameScreen2.fontHeight << 1) - 28;

                if (agreementCheckBox == null)
                {
                    FrameBorder async = GameUi2.createIconButtonG();
                    FrameBorder synced = GameUi2.createIconButtonF();

                    // Ticked shows frame 35 of frame3Sheet and unticked shows a 1×1 region at (9,
                    // 0); handleInput swaps the same two images on toggle.
                    if (agreed)
                    {                        
                        agreementCheckBox = new ImageItem(GameUi2.getFrameImage(), GameUi2.frame3Sheet.getFrame(35));
                    }
                    else
                    {
                        agreementCheckBox = new ImageItem(GameUi2.getFrameImage(), 9, 0, 1, 1);
                    }

                    // The frame borders are sized to the box width after setBounds, so they match
                    // the 18-pixel box.
                    agreementCheckBox.setBounds(15, checkBoxY, 18, 18);
                    agreementCheckBox.setAlignment(3);
                    synced.setSize(agreementCheckBox.width);
                    agreementCheckBox.setKeyHandler(synced);
                    async.setSize(agreementCheckBox.width);
                    agreementCheckBox.setPointerHandler(async);
                }

                int checkTextY = checkBoxY - 1;
                
                if (agreementCheckText == null)
                {
                    agreementCheckText = new TextCell("我已阅读并同意<<蜀山冲值条款>>", 4);                    
                    agreementCheckText.setWidth(190);
                    agreementCheckText.setBounds(35, checkTextY, 190, 60);
                    agreementCheckText.setForegroundColor(0xFFF000);
                }

                // Focus starts on the checkbox, the only control in this mode that responds to the
                // toggle key.
                GameUi.getInstance().getOverlayCanvas().setPopup(agreementCheckBox);
                GameUi.getInstance().getOverlayCanvas().addChild(reminderLabel);
                GameUi.getInstance().getOverlayCanvas().addChild(agreementText);
                GameUi.getInstance().getOverlayCanvas().addChild(agreementCheckText);
                GameUi.getInstance().getOverlayCanvas().addChild(agreementCheckBox);

                break;

            case 2:
                // The panel is created afresh each time, and the row selection is reset to 0 so
                // the amount list starts at its first row.
                shopPanel = new Widget();
                shopPanel.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                selectedRuleIndex = 0;

                
                if (cardList != null && cardList.size() > 0)
                {
                    // Ceiling division: 12 cards give 2 + 1 = 3 pages; with no cards the previous
                    // value is kept and then forced to at least 1.
                    totalPages = cardList.size() / pageSize + (cardList.size() % pageSize > 0 ? 1 : 0);
                }

                if (totalPages <= 0)
                {
                    totalPages = 1;
                }

                ListPagePainter listPagePainter = new ListPagePainter(this);

                shopPanel.setKeyHandler(listPagePainter);
                GameUi.getInstance().getOverlayCanvas().addChild(shopPanel);

                // Both arrows cut regions of one image, the right one offset by half its height,
                // and sit mirrored inside the main panel's width from each screen edge.
                ImageSource arrowImage = ImageCache.getImage("uiBack", "zuoyou1");

                leftArrow = new ActionPanel(arrowImage, 0, 0, arrowImage.getHeight() >> 1, arrowImage.getWidth());
                leftArrow.setBounds(GameUi2.createMainPanel().width, GameUi2.createMainPanel().y + 2, arrowImage.getHeight() >> 1, arrowImage.getWidth());
                leftArrow.setSelectable(false);
                rightArrow = new ActionPanel(arrowImage, arrowImage.getHeight() >> 1, 0, arrowImage.getHeight() >> 1, arrowImage.getWidth());
                rightArrow.setBounds(GameScreen2.screenWidth - GameUi2.createMainPanel().width - (arrowImage.getHeight() >> 1), GameUi2.createMainPanel().y + 2, arrowImage.getHeight() >> 1, arrowImage.getWidth());
                rightArrow.setSelectable(false);
                GameUi.getInstance().getOverlayCanvas().addChild(leftArrow);
                GameUi.getInstance().getOverlayCanvas().addChild(rightArrow);
                break;
            case 4:
                
                // The amount data comes from the config of the chosen card: page 2, row 1 reads
                // element 6.
                if (cardConfigs != null)
                {
                    ByteString selectedConfig = (ByteString)cardConfigs.elementAt((currentPage - 1) * pageSize + selectedCardIndex);
                    ContextRecord record = null;

                    try
                    {
                        record = ContextRecord.parseFrom(selectedConfig.getBytes());
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }

                    // Ids, texts and titles are parallel lists indexed by the same amount
                    // position.
                    amounts = record.getIds();
                    pageDescriptions = record.getContexts();
                    pageItems = record.getTitles();
                }

                ruleListPanel = new Widget();
                ruleListPanel.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                // Same ceiling division as the card list, with a floor of 1 page.
                rulePages = pageItems.size() / pageSize + (pageItems.size() % pageSize > 0 ? 1 : 0);
                
                if (rulePages <= 0)
                {
                    rulePages = 1;
                }

                PageListPainter pageListPainter = new PageListPainter(this);

                ruleListPanel.setKeyHandler(pageListPainter);
                GameUi.getInstance().getOverlayCanvas().addChild(ruleListPanel);
                // Mode 4 has no arrows of its own; it reuses those built in mode 2, which leaving
                // mode 2 removed, and mode 4 is only entered from mode 2.
                GameUi.getInstance().getOverlayCanvas().addChild(leftArrow);
                GameUi.getInstance().getOverlayCanvas().addChild(rightArrow);
                break;
            }

            // The mode is recorded only after the build step. Calling showMode with the current
            // mode does nothing at all: widgets are neither re-added nor refreshed.
            mode = (byte)newMode;
        }
    }

    @Override
    public final void onEnter()
    {
        // Registers this screen as the current info target; the back key in mode 0 clears it
        // again.
        if (GameHub.ldInstance == null)
        {
            GameHub.ldInstance = new ResultBundle();
        }

        GameHub.ldInstance.info = this;
        // Starts from an empty overlay with no handlers, so widgets and listeners left from
        // another screen cannot receive input here.
        GameUi.getInstance().getOverlayCanvas().removeAllChildren();
        
        Widget overlayCanvas = GameUi.getInstance().getOverlayCanvas();

        if (overlayCanvas.eventHandlers != null)
        {
            overlayCanvas.eventHandlers.removeAllElements();
        }
        
        // Adds the title image and the shared back, main and alt panels before any page widgets,
        // so they stay underneath them.
        GameUi.getInstance().addToOverlay(GameUi2.getOrCreatePanel(ImageCache.getImage((String)null, "zi27"), 0, 0, 30, 17));
        GameUi.getInstance().addToOverlay(GameUi2.getUiBackPanel());
        GameUi.getInstance().addToOverlay(GameUi2.createMainPanel());
        GameUi.getInstance().addToOverlay(GameUi2.createAltPanel());

        GameUi.getInstance().getOverlayCanvas().setEnabled(true);

        overlayCanvas = GameUi.getInstance().getOverlayCanvas();

        if (overlayCanvas.eventHandlers == null)
        {
            overlayCanvas.eventHandlers = new Vector();
        }

        // Adding this screen as the only handler routes all overlay input to handleInput.
        overlayCanvas.eventHandlers.addElement(this);
        // the overlay was cleared: mode 0 is built again on every visit
        mode = -1;
        showMode(0);
    }

    @Override
    public final void onTick()
    {
    }

    @Override
    public final void onExit()
    {
    }

    /**
     * Pointer hits on the shared main and alt panels are turned into key codes 2048 and 4096 and
     * handled on a later pass; all other overlay events go to the current mode, and every event is
     * consumed at the end.
     */
    @Override
    public final void handleInput(Widget source, KeyEvent2 event)
    {
        if (GameUi2.mainPanel != null && event.hitsType10(GameUi2.mainPanel))
        {
            KeyEvent2.enqueueRaw((byte)0, 2048);
        }
        else if (GameUi2.altPanel != null && event.hitsType10(GameUi2.altPanel))
        {
            KeyEvent2.enqueueRaw((byte)0, 4096);
        }
        else if (source == GameUi.getInstance().getOverlayCanvas())
        {
            Widget popup;
            Window overlayCanvas;

            // The label lets a row hit in modes 2 and 4 leave the whole switch at once after
            // enqueueing its key.
            modeSwitch:
            switch (mode)
            {

            // Key 4096 leaves the screen; button hits enqueue 2097408; masks 32, 2|4 and 64|32
            // move focus between the two buttons.
            case 0:
                overlayCanvas = (Window)source;
                popup = overlayCanvas.getPopup();
                
                if (event.hasKeyMask(4096))
                {
                    Widget oc = GameUi.getInstance().getOverlayCanvas();

                    if (oc.eventHandlers != null)
                    {
                        oc.eventHandlers.removeElement(this);
                    }

                    // Leaving hands input back to the main canvas and sets connection state 2
                    // after unregistering this handler.
                    ConnectionManager.getInstance().setState((byte)2);

                    GameUi.getInstance().getOverlayCanvas().setEnabled(false);
                    GameUi.getInstance().getMainCanvas().setEnabled(true);

                    if (GameHub.ldInstance == null)
                    {
                        GameHub.ldInstance = new ResultBundle();
                    }

                    GameHub.ldInstance.info = null;
                    break;
                }
                else if (event.hitsType10(quickRechargeButton))
                {
                    // Both buttons enqueue the same code; which action runs depends on which
                    // button holds focus when it comes back.
                    KeyEvent2.enqueueRaw((byte)0, 2097408);
                    break;
                }
                else if (event.hitsType10(refreshButton))
                {
                    KeyEvent2.enqueueRaw((byte)0, 2097408);
                    break;
                }

                if (popup == quickRechargeButton)
                {
                    if (event.hasKeyMask(32))
                    {
                        overlayCanvas.setPopup(refreshButton);
                        break;
                    }
                    else if ((event.hasKeyMask(2097408)) | (event.hasKeyMask(2048)))
                    {
                        if (GameHub.ldInstance == null)
                        {
                            GameHub.ldInstance = new ResultBundle();
                        }

                        // Sends request 16640 with no body and shows the progress menu;
                        // onValueChanged hides it when message 16641 arrives.
                        PacketDispatcher4.getInstance();
                        PacketDispatcher4.sendMessage((short)16640, (AbstractMessage)null);
                        GameUi.getProgressMenu();
                        break;
                    }

                    break;
                }

                if (popup == refreshButton)
                {
                    if (event.hasKeyMask(2 | 4))
                    {
                        overlayCanvas.setPopup(quickRechargeButton);
                        break;
                    }
                    else if ((event.hasKeyMask(2097408)) | (event.hasKeyMask(2048)))
                    {
                        // Activating the refresh button has no effect beyond consuming the event.
                        break;
                    }

                    break;
                }

                // When neither button has focus, a move key gives focus to the quick recharge
                // button.
                if (event.hasKeyMask(64 | 32))
                {
                    overlayCanvas.setPopup(quickRechargeButton);
                    break;
                }

                break;
            

            // Key 2048 confirms the agreement, 4096 goes back to the summary, and 2097408 toggles
            // the box once it has focus.
            case 1:
                overlayCanvas = (Window)source;
                popup = overlayCanvas.getPopup();

                if (event.hasKeyMask(2048))
                {
                    if (!agreed)
                    {
                        DialogFactory.createTextPanel("请确定阅读并同意条款", null);
                        break;
                    }

                    // Saves payConfig with first byte 1, so later 16641 messages skip the
                    // agreement and open the card list directly.
                    DataRecord record = new DataRecord();
                    record.name = "payConfig";
                    record.kind = 0;
                    record.data = new byte[] { 1 };

                    RecordStoreManager.saveRecord((byte)0, record);
                    showMode(2);
                    break;
                }
                else if (event.hasKeyMask(4096))
                {
                    showMode(0);
                    break;
                }
                else if (event.hitsType10(agreementCheckBox))
                {
                    // A tap on the box enqueues the toggle code; the toggle itself runs when that
                    // code arrives with the box focused.
                    KeyEvent2.enqueueRaw((byte)0, 2097408);
                }

                // The first event that finds the box unfocused only moves focus to it and toggles
                // nothing.
                if (popup != agreementCheckBox)
                {
                    overlayCanvas.setPopup(agreementCheckBox);
                    break;
                }

                if (event.hasKeyMask(2097408))
                {
                    // Flips the flag and swaps the box image to match.
                    boolean toggled = !agreed;

                    agreed = toggled;
                    agreed = toggled;

                    if (agreed)
                    {                        
                        agreementCheckBox.setRegion(GameUi2.getFrameImage(), GameUi2.frame3Sheet.getFrame(35));
                    }
                    else
                    {
                        agreementCheckBox.setImageRegion(GameUi2.getFrameImage(), 9, 0, 1, 1);
                    }

                    agreementCheckBox.invalidate();
                    break;
                }

                break;
            // Row hits select a card and enqueue 2048; mask 2099456 (2097408 | 2048) opens the
            // amount list; arrows and page keys flip pages.
            case 2:
                int hitWidth = GameScreen2.screenWidth - 18;

                // Row i spans y = i*52 + 34 to i*52 + 74 from x 9, so row 2 covers 138 to 178; a
                // hit enqueues the open code and stops all further handling.
                if (event.hitsType10(source))
                {
                    for (int i = 0; i < 5; i++)
                    {
                        if (event.hitsType10At(GameUi.getInstance().getOverlayCanvas(), 9, i * 52 + 34 + 0, hitWidth, 40))
                        {
                            selectedCardIndex = (byte)i;
                            KeyEvent2.enqueueRaw((byte)0, 2048);
                            event.consume();
                            break modeSwitch;
                        }
                    }

                    if (event.hitsType10(leftArrow))
                    {
                        KeyEvent2.enqueueRaw((byte)0, 1024);
                    }
                    else if (event.hitsType10(rightArrow))
                    {
                        KeyEvent2.enqueueRaw((byte)0, 8);
                    }
                }

                // The back key returns to the summary and does not clear the card page or row.
                if (event.hasKeyMask(4096))
                {
                    showMode(0);
                    break;
                }
                else if (event.hasKeyMask(2099456))
                {
                    // An index past the end, such as row 4 on a last page holding two cards, is
                    // ignored and the screen stays on the list.
                    int index = (currentPage - 1) * 5 + selectedCardIndex;

                    if (index >= cardList.size())
                    {
                        break;
                    }

                    showMode(4);
                    break;
                }
                else if (event.hasKeyMask(16777280))
                {
                    // Row moves are kept to 0..4 and do not break, so the same event is also
                    // checked for page keys below.
                    if (selectedCardIndex < 4)
                    {
                        selectedCardIndex++;
                    }
                }
                else if (event.hasKeyMask(262146) && selectedCardIndex > 0)
                {
                    selectedCardIndex--;
                }

                // Page changes are kept to 1..totalPages, and the row index stays as it was.
                if (event.hasKeyMask(1024))
                {
                    if (currentPage > 1)
                    {
                        currentPage--;
                        break;
                    }

                    break;
                }
                else if (event.hasKeyMask(8) && currentPage < totalPages)
                {
                    currentPage++;
                    break;
                }

                break;
            // Same layout and keys as the card list, but back returns to the card list, confirm
            // posts the card form, and row moves stop handling of the event.
            case 4:
                hitWidth = GameScreen2.screenWidth - 18;

                if (event.hitsType10(source))
                {
                    for (int j = 0; j < 5; j++)
                    {
                        if (event.hitsType10At(GameUi.getInstance().getOverlayCanvas(), 9, j * 52 + 34, hitWidth, 40))
                        {
                            // selectedIndex is set together with the row because onAction reads it
                            // to pick the amount id.
                            selectedRuleIndex = selectedIndex = (byte)j;
                            KeyEvent2.enqueueRaw((byte)0, 2048);
                            event.consume();
                            break modeSwitch;
                        }
                    }

                    if (event.hitsType10(leftArrow))
                    {
                        KeyEvent2.enqueueRaw((byte)0, 1024);
                    }
                    else if (event.hitsType10(rightArrow))
                    {
                        KeyEvent2.enqueueRaw((byte)0, 8);
                    }
                }

                if (event.hasKeyMask(4096))
                {
                    showMode(2);
                    break;
                }
                else if (event.hasKeyMask(2099456))
                {
                    // The index is checked against pageDescriptions, e.g. page 2, row 3 is 8 and
                    // needs at least nine entries.
                    int index = (rulePage - 1) * pageSize + selectedRuleIndex;

                    if (index >= pageDescriptions.size())
                    {
                        break;
                    }

                    // The form builder is posted to the UI handler rather than run inside input
                    // handling.
                    RechargeFormBuilder formBuilder = new RechargeFormBuilder(this);
                    
                    GameUi.uiHandler.post(formBuilder);
                    break;
                }
                else if (event.hasKeyMask(16777280))
                {
                    // After a row move the event goes no further, so it cannot also flip a page.
                    if (selectedRuleIndex < 4)
                    {
                        selectedRuleIndex++;
                        selectedIndex = selectedRuleIndex;
                        scrollDelay = 60;
                    }

                    break;
                }
                else if (event.hasKeyMask(262146))
                {
                    if (selectedRuleIndex > 0)
                    {
                        selectedRuleIndex--;
                        selectedIndex = selectedRuleIndex;
                        scrollDelay = 60;
                    }

                    break;
                }

                if (event.hasKeyMask(1024))
                {
                    if (rulePage > 1)
                    {
                        rulePage--;
                        break;
                    }

                    break;
                }
                else if (event.hasKeyMask(8) && rulePage < rulePages)
                {
                    rulePage++;
                    break;
                }

                break;
            }
        }

        // Consumed in every path, including events for other sources and modes with no case.
        event.consume();
    }

    @Override
    public final void onAction(Window source, int actionCode, String text)
    {
        // Code 1 submits the card; any other code only disables the form window.
        if (actionCode == 1)
        {
            source.setEnabled(false);

            if (GameHub.ldInstance == null)
            {
                GameHub.ldInstance = new ResultBundle();
            }

            // The amount id is read here, when the form is confirmed, from the current rule page
            // and selectedIndex, so paging while the form is open changes the id sent.
            String cardId = orderId;
            String cardPwd = this.amountText;
            // The amount is taken from amounts at the rule page offset plus selectedIndex, the row
            // chosen on that page. The same id is sent as both the card currency and the card type.
            int id = ((Integer)amounts.elementAt((rulePage - 1) * pageSize + selectedIndex)).intValue();

            // Builds a log line ending in the id, printed to standard output before sending.
            StringBuilder sb = new StringBuilder();
            sb.append("new Integer(id).toString() == ");

            // Each value is paired with its has-flag, and both are set for all four fields.
            CardInfoBuilder cardBuilder = CardInfo.newBuilder();
            cardBuilder.cardNo = cardId;
            cardBuilder.hasCardNo = true;
            cardBuilder.cardPwd = cardPwd;
            cardBuilder.hasCardPwd = true;
            cardBuilder.cardCurrency = new Integer(id).toString();
            cardBuilder.hasCardCurrency = true;
            cardBuilder.cardType = new Integer(id).toString();
            cardBuilder.hasCardType = true;

            sb.append(new Integer(id).toString());
            System.out.println(sb.toString());

            CardInfo cardInfo = new CardInfo(cardBuilder);
            PacketDispatcher4.getInstance();
            // Sends the card as message 16642 and shows the progress menu; onValueChanged hides it
            // on message 16643.
            PacketDispatcher4.sendMessage((short)16642, cardInfo);
            GameUi.getProgressMenu();
            return;
        }

        // The form window is disabled in every case, whatever the action code.
        source.setEnabled(false);
    }

    @Override
    public final void apply(Widget source) {}

    /**
     * Handles two message ids; any other id is ignored.
     */
    @Override
    public final void onValueChanged(AbstractMessage message, short messageId)
    {
        switch (messageId)
        {

        // Confirms receipt, returns to the summary (rebuilding it unless it is already showing)
        // and hides the progress menu.
        case 16643:
            DialogFactory.createTextPanel("服务器已收到你的充值信息,请注意查收邮件确定充值成功！", null);
            showMode(0);
            GameUi.hideProgress();
            break;
        // Titles fill the card list and details its configs, index by index; these are the only
        // places the two lists are set.
        case 16641:
            TitledDetails titledDetails = (TitledDetails)message;

            cardList = titledDetails.getTitles();
            cardConfigs = titledDetails.getDetails();

            System.out.println("config == " + titledDetails.toString());

            // The stored agreement decides the page: no record, or a first byte of 0, means the
            // agreement must be shown.
            DataRecord payConfig = RecordStoreManager.loadRecord((byte)0, "payConfig");

            if (payConfig == null)
            {
                showMode(1);
            }
            else
            {
              // A stored agreement ticks the box first, so the checkbox shows as ticked if mode 1
              // is opened later.
              if (payConfig.data[0] == 0)
                  showMode(1);
              else {
                  this.agreed = true;
                  showMode(2);
              }
           }

            GameUi.hideProgress();
            break;
        }
    }
}
