/*
 * Runs a three-tab role screen on the game overlay: a profile tab, an attribute point tab and a
 * state list tab. enterStage builds each tab's widgets, draw paints them and handleInput routes
 * events, all switching on the stage field. When currentState is 101, onEnter rebuilds the
 * overlay, builds the tab strip, registers this object as event handler on the overlay and on
 * ContentScreen.instance, opens stage 0 and moves to state 102. Requests leave through
 * MessageHub.rrInstance and MessageHub.tbInstance. onExit polls the AccountService state for the
 * reply named by pendingAction, and onValueChanged passes state list replies to applyBuffStatus.
 * close() and onTick release images and panels and reset currentState to 101, so the next onEnter
 * builds everything again.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Three-tab screen driven by the stage field: 0 shows the character profile, 1 the attribute point
 * allocation, 2 the list of states with activation and extension. The constructor registers it as
 * the ItemListHandler listener, and close() clears that again; the states tab registers it anew.
 */
public final class SkillScreen extends AbstractState implements ItemEventListener, InputHandler2, Drawable {

    /**
     * Digit image loaded as "num30" by onEnter the first time it is null, then shared by every
     * drawing method. drawDigits calls pass it with 8-pixel glyph cells. drawValue takes its
     * separator from the 8-pixel cell at x 80 of this image, and drawNumber takes its marker from
     * the cell at x 88.
     */
    public static ImageSource imageFont;

    /**
     * Five texts in the same order as attributeNames and the five rows of tab 1. enterStage joins
     * them, each followed by "/m", into the single hintText cell. handlePointer then sets that
     * cell's slideLimit to the selected row index 0 to 4, so the array's order must match the row
     * order.
     */
    private final static String[] attributeDescriptions = {"力量；主要影响物攻，命中；少量影响物防，气血，法力。", "灵力；主要影响法攻，法力；少量影响法防，气血。", "体力；主要影响气血，封抗；少量影响物防，法防。", "定力；主要影响物防，法防；少量影响气血，法力。", "身法；主要影响速度，闪避；少量影响命中。"};

    /**
     * Names shown in the confirm dialog that handlePointer builds. Index i pairs with GameData
     * levels[i] and addedPoints[i]; for example entry 0 is printed next to levels[0] and the green
     * addedPoints[0].
     */
    private final static String[] attributeNames = {"力量", "灵力", "体力", "定力", "身法"};

    /**
     * Each row holds six ints passed to drawRegion as source x, y, width and height, then
     * destination x and y; draw subtracts 20 from every destination y. Rows 0 to 4 and 11 are cut
     * from "zi12", rows 5 to 8 from "zi13", and rows 9 and 10 from "zi11". A further 6x10 piece of
     * "zi11" is placed 6 pixels after the right edge of row 10.
     */
    public static int[][] labelRegions = {{0, 0, 30, 14, 16, 58}, {0, 56, 30, 14, 16, 78}, {0, 14, 30, 14, 16, 100},
            {0, 98, 30, 14, 16, 166}, {0, 42, 30, 14, 16, 144}, {0, 28, 54, 14, 16, 242}, {0, 42, 54, 14, 16, 263},
            {0, 70, 54, 14, 16, 199}, {0, 84, 54, 14, 16, 220}, {0, 0, 53, 14, 16, 285}, {0, 15, 18, 11, 16, 124},
            {0, 364, 30, 14, 125, 166}};

    /**
     * Request code whose reply onExit() is waiting for; 0 means none. onExit() clears it only for
     * 12550 and 12552. 12562, set by the toggle button, has no case there and stays until another
     * request overwrites it.
     */
    private short pendingAction;
    /**
     * List of ActivationPanel rows on tab 2. Its focused index selects the matching element of
     * entries throughout the class. enterStage(2) creates it empty, and applyBuffStatus refills it
     * from each state message.
     */
    private SelectableList stateList;
    /**
     * Parallel to the children of stateList: element i is the panel shown as row i.
     * applyBuffStatus nulls each element and replaces the whole array on every message, so a
     * stored index stays valid only until the next reply.
     */
    private ActivationPanel[] entries;
    /**
     * Scrolling label holding the text of the focused entry. applyBuffStatus creates it only when
     * the list has a valid focus, and draw skips it while it is null.
     */
    private ScrollingText description;
    /**
     * Filled with a panel's extraRows and dataRows during bonus summing. Element n of
     * propertyTypes is a type code and element n of propertyValues is its Integer amount. close()
     * sets both to null.
     */
    private Vector propertyTypes;
    private Vector propertyValues;
    /**
     * Taken from the state message together with extendPrices. openExtendMenu reads both at the
     * same index, so element i of each forms extend option i. handleInput sends the index of the
     * chosen option.
     */
    private Vector extendDays;
    private Vector extendPrices;
    /**
     * Daily activation counters and the gold cost of a forced activation, copied from the state
     * message. Wherever a dialog is chosen, activationCount < maxActivationCount selects the
     * normal activation; otherwise the forced activation text with forceActivationCost is shown.
     */
    private int activationCount;
    private int maxActivationCount;
    private int forceActivationCost;
    /**
     * Extend menu window built by openExtendMenu. While it is non-null and enabled, tab 2 events
     * go to the menu instead of the list. Each path that closes it removes its handlers, disables
     * it and sets the field to null.
     */
    private Window dialog;
    private Label closeLabel;
    /**
     * List of extend options inside dialog. Its last row is always the re-activate entry: at index
     * extendDays.size(), or at index 0 when the focused state was already extended.
     */
    SelectableList menu;
    /**
     * Set to true by applyBuffStatus only when it creates GameScreen.instance.extraIds itself.
     * From then on, each message writes ids and active flags by row index. While it is false, they
     * are matched by buff id instead. The shown code never sets it back to false.
     */
    private boolean initialized;
    /**
     * Current tab, 0 to 2, set only by enterStage. draw and handleInput switch on it, and onAction
     * uses stage != 2 to tell the point confirmation apart from the state dialogs.
     */
    private byte stage;
    /**
     * Overlay panel that holds the current tab's widgets. enterStage creates it and adds it to the
     * overlay once, and each stage clears its children. onTick drops it, so the next enterStage
     * creates and adds a new one.
     */
    private ScrollPanel2 contentPanel;
    /**
     * Created once on the first stage 0 build and kept across rebuilds. draw uses valueBorder,
     * sized 75, for every value box on the profile tab.
     */
    private FrameBorder wideBorder;
    private FrameBorder valueBorder;
    /**
     * Three-item tab strip built once in onEnter and only re-added to the overlay on later
     * entries. Its selected index picks the stage when it is clicked.
     */
    private ScrollPanel4 tabs;
    /**
     * Arrow image "jiantou", loaded on the first stage 1 build. draw takes the 27x18 region at x 0
     * for the left arrow and the one at x 27 for the right arrow.
     */
    private ImageSource arrowImage;
    /**
     * Built in stage 0 from GameData.getCurrentState(). draw paints it and advances it each frame,
     * and onTick evicts animations only when it is non-null.
     */
    private Animation avatar;
    /**
     * Button whose picture follows GameData stats[18]: frame 35 of frame3Sheet when the value is
     * 1, a fixed 1x1 region of frame3Image otherwise. Confirming on it flips the value and sends
     * it.
     */
    private ImageItem toggleButton;
    private ImageItem detailButton;
    /**
     * Value box borders sized 60, 95, 67 and 40, created together on the first stage 1 build.
     * Stage 2 replaces digitsRight with a new width-67 border every time it is entered.
     */
    private FrameBorder digitsLeft;
    private FrameBorder digitsMid;
    private FrameBorder digitsRight;
    private FrameBorder digitsTotal;
    /**
     * Scrolling hint built once from all attribute descriptions and re-added on every stage 1
     * build.
     */
    private TextCell hintText;
    // Button that gets the focus back when the first tab is rebuilt
    private byte restoreFocus = -1;
    /**
     * Highlighted attribute row on tab 1, 0 to 4. It is -1 while focus is on the tab strip; draw
     * then draws no frame or arrows.
     */
    private byte selectedRow = -1;
    // Points added to the five attributes; index 5 holds the points still free
    private int[] addedPoints = new int[6];
    /**
     * Chooses among dialog purposes on tab 2. It is set to 0 before the plain activation confirm,
     * 1 after a successful activation with activations left, and 2 for the forced and re-activate
     * dialogs. enterStage(2) resets it to -1, and onAction ignores -1.
     */
    private byte confirmMode = -1;
    /**
     * Focused list index after the last move. A list event that leaves the focus on this index
     * queues the confirm mask 2097408, so handing the list an event on the already focused row
     * acts like confirming it.
     */
    private int lastListIndex = 0;
    /**
     * Bonus totals over all states, summed by applyBuffStatus from the type codes 9, 10, 11, 12,
     * 15, 16, 26 and 18 in field order. Stage 2 of draw prints each one, followed by the icon when
     * it is above zero.
     */
    private int physicalAttackBonus = 0;
    private int magicAttackBonus = 0;
    private int physicalDefenseBonus = 0;
    private int magicDefenseBonus = 0;
    private int physicalCritBonus = 0;
    private int magicCritBonus = 0;
    private int hpBonus = 0;
    private int speedBonus = 0;
    /**
     * Source rectangle of frame 56 in frame3Sheet, set on each stage 2 build and used only by
     * drawNumber's clip.
     */
    int clipX = 0;
    int clipY = 0;
    int clipWidth = 0;
    int clipHeight = 0;

    public SkillScreen() {
        // 101 is the only state onEnter acts on. onEnter builds the overlay and then sets 102, the
        // state handleInput requires before it routes events by stage.
        this.currentState = 101;
        if (MessageHub.tbInstance == null) {
            MessageHub.tbInstance = new ItemListHandler();
        }
        MessageHub.tbInstance.listener = this;
    }

    @Override
    public final void onTick() {
        // Releases the label images used by the tabs and the "pkStatus" image, and clears and
        // drops the content panel. When an avatar was built, it evicts animations against the
        // current GameData state. Finally it returns to 101 so onEnter rebuilds everything.
        // close() calls this as well.
        ImageCache.releaseImage("zi10");
        ImageCache.releaseImage("zi12");
        ImageCache.releaseImage("zi13");
        ImageCache.releaseImage("zi11");
        ImageCache.releaseImage("pkStatus");
        if (this.contentPanel != null) {
            // Children are removed before the reference is dropped; ContentScreen.instance, which
            // every stage adds to this panel, is detached from it this way.
            this.contentPanel.removeAllChildren();
            this.contentPanel = null;
        }
        if (this.avatar != null) {
            if (GameData.instance == null) {
                GameData.instance = new GameData();
            }
            Animation.evictUnused(GameData.instance.getCurrentState());
        }
        this.currentState = 101;
    }

    /**
     * Stores the new stage, makes sure contentPanel exists on the overlay and then rebuilds that
     * stage's children. Each case starts by clearing the panel, so switching tabs never leaves the
     * previous tab's widgets behind. It is called from onEnter and from tab changes by key or
     * pointer.
     */
    private void enterStage(byte newStage) {
        this.stage = newStage;
        if (this.contentPanel == null) {
            this.contentPanel = new ScrollPanel2();
            this.contentPanel.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
            GameUi.getInstance().addToOverlay(this.contentPanel);
        }
        switch (this.stage) {
            case 0: {
                // Only the first stage 0 build creates these borders; later builds reuse them.
                if (this.wideBorder == null) {
                    this.wideBorder = GameUi2.createIconButtonI();
                    this.valueBorder = GameUi2.createIconButtonI();
                    this.wideBorder.setSize(68);
                    this.valueBorder.setSize(75);
                }
                this.contentPanel.removeAllChildren();
                Widget background = new Widget();
                background.setBounds(5, 30, GameScreen2.screenWidth - 10, 257);
                background.setBackgroundColor(6832695);
                this.contentPanel.addChild(background);
                ScrollPanel2 scrollPanel2 = this.contentPanel;
                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                // The shared ContentScreen area is added on every stage. Tab 1 pointer handling
                // hit-tests against it, and focus moves between it and the tab strip.
                scrollPanel2.addChild(ContentScreen.instance);
                ImageSource source = ImageCache.getImage(null, "zi11");
                FrameBorder frameBorder = GameUi2.createIconButtonG();
                FrameBorder frameBorder2 = GameUi2.createIconButtonG();
                FrameBorder frameBorder3 = GameUi2.createIconButtonH();
                FrameBorder frameBorder4 = GameUi2.createIconButtonH();
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                // stats[18] selects the button picture. The same check is repeated after the
                // toggle in handleInput.
                if (GameData.instance.stats[18] == 1) {
                    this.toggleButton = new ImageItem(GameUi2.frame3Image, GameUi2.frame3Sheet.getFrame(35));
                } else {
                    this.toggleButton = new ImageItem(GameUi2.frame3Image, 9, 9, 1, 1);
                }
                this.toggleButton.setBounds(71, 265, 18, 19);
                this.toggleButton.setAlignment(3);
                // Each button gets one border for key focus and one for pointer focus, both sized
                // to the button's width.
                frameBorder3.setSize(this.toggleButton.width);
                this.toggleButton.setKeyHandler(frameBorder3);
                frameBorder.setSize(this.toggleButton.width);
                this.toggleButton.setPointerHandler(frameBorder);
                this.contentPanel.addChild(this.toggleButton);

                this.detailButton = new ImageItem(source, 0, 42, 25, 14);
                this.detailButton.setBounds(161, 242, 42, 19);
                this.detailButton.setAlignment(3);
                frameBorder4.setSize(this.detailButton.width);
                this.detailButton.setKeyHandler(frameBorder4);
                frameBorder2.setSize(this.detailButton.width);
                this.detailButton.setPointerHandler(frameBorder2);
                this.contentPanel.addChild(this.detailButton);

                // handleInput sets restoreFocus just before sending a toggle or detail request.
                // The next stage 0 rebuild gives that button the highlight and popup focus, and
                // resetting it to -1 below limits this to one rebuild.
                switch (this.restoreFocus) {
                    case 0:
                        this.detailButton.setFlagged(true);
                        GameUi.getInstance().getOverlayCanvas().setPopup(this.detailButton);
                        break;
                    case 1:
                        this.toggleButton.setFlagged(true);
                        GameUi.getInstance().getOverlayCanvas().setPopup(this.toggleButton);
                        break;
                    default:
                        break;
                }
                this.restoreFocus = -1;

                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                // The same id is passed to Animation.evictUnused in onTick, so both must read the same
                // GameData state.
                int animationId = GameData.instance.getCurrentState();
                this.avatar = new Animation(animationId);
                break;
            }
            // Each entry into tab 1 starts a fresh allocation: the five additions are zero and the
            // pool equals levels[5]. Leaving the tab without confirming therefore discards any
            // points that were moved.
            case 1: {
                this.contentPanel.removeAllChildren();

                Widget f1_node = new Widget();
                f1_node.setBounds(7, 33, GameScreen2.screenWidth - 14, 112);
                f1_node.setBackgroundColor(6832695);
                this.contentPanel.addChild(f1_node);

                Widget f2_node = new Widget();
                f2_node.setBounds(7, 172, GameScreen2.screenWidth - 14, 121);
                f2_node.setBackgroundColor(6832695);
                this.contentPanel.addChild(f2_node);

                this.addedPoints[0] = 0;
                this.addedPoints[1] = 0;
                this.addedPoints[2] = 0;
                this.addedPoints[3] = 0;
                this.addedPoints[4] = 0;

                int[] iArr = this.addedPoints;
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                // The pool starts at levels[5]. adjustPoints keeps the five additions plus
                // addedPoints[5] equal to this start value.
                iArr[5] = GameData.instance.levels[6 - 1];

                if (this.digitsLeft == null) {
                    this.digitsLeft = GameUi2.createIconButtonI();
                    this.digitsMid = GameUi2.createIconButtonI();
                    this.digitsRight = GameUi2.createIconButtonI();
                    this.digitsTotal = GameUi2.createIconButtonI();
                    this.digitsLeft.setSize(60);
                    this.digitsMid.setSize(95);
                    this.digitsRight.setSize(67);
                    this.digitsTotal.setSize(40);
                }

                ScrollPanel2 scrollPanel22 = this.contentPanel;
                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                scrollPanel22.addChild(ContentScreen.instance);

                // The hint is built only once. It is first given three screen widths, then its
                // bounds are set to screenWidth - 70 wide and one font height tall at x 35,
                // centred on y 159. setBounds is only called when a size actually differs.
                if (this.hintText == null) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < attributeDescriptions.length; i++) {
                        stringBuffer.append(attributeDescriptions[i]);
                        stringBuffer.append("/m");
                    }
                    this.hintText = new TextCell(stringBuffer.toString(), 20, true, (byte) 1);
                    this.hintText.setWidth(GameScreen2.screenWidth * 3);
                    this.hintText.setX(35);
                    this.hintText.setY(159 - GameScreen2.fontHeight / 2);

                    TextCell textCell = this.hintText;
                    int i2 = GameScreen2.screenWidth - 70;
                    if (textCell.width != i2) {
                        textCell.setBounds(textCell.x, textCell.y, i2, textCell.height);
                    }
                    TextCell textCell2 = this.hintText;
                    int i3 = GameScreen2.fontHeight;
                    if (textCell2.height != i3) {
                        textCell2.setBounds(textCell2.x, textCell2.y, textCell2.width, i3);
                    }
                    this.hintText.setForegroundColor(16777215);
                    TextCell textCell3 = this.hintText;
                    // Only when colorIndex is above zero are animOffset set to 3000 and slideX to
                    // half the width; slideStep is set to 2 in both cases.
                    if (textCell3.colorIndex > 0) {
                        textCell3.animOffset = 3000;
                        textCell3.slideX = textCell3.width / 2;
                    }
                    this.hintText.slideStep = 2;
                }
                this.contentPanel.addChild(this.hintText);

                if (this.arrowImage == null) {
                    this.arrowImage = ImageCache.getImage(null, "jiantou");
                }
                break;
            }
            // Builds an empty state list and sends message 14592 with no body. The rows arrive
            // later through onValueChanged, which fills them with applyBuffStatus and hides the
            // progress menu that is opened here.
            case 2: {
                this.contentPanel.removeAllChildren();
                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                ContentScreen.instance.setSelectable(false);
                ScrollPanel2 scrollPanel23 = this.contentPanel;
                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                scrollPanel23.addChild(ContentScreen.instance);

                // A new list is created on every entry, so the tab shows no rows until the reply
                // arrives.
                this.stateList = new SelectableList();
                this.stateList.removeAllChildren();

                // frame3Sheet.frameSizes holds four ints per frame (x, y, width, height), so frame 56
                // starts at index 224. drawNumber clips to this rectangle.
                this.clipX = GameUi2.frame3Sheet.frameSizes[56 * 4];
                this.clipY = GameUi2.frame3Sheet.frameSizes[(56 * 4) + 1];
                this.clipWidth = GameUi2.frame3Sheet.frameSizes[(56 * 4) + 2];
                this.clipHeight = GameUi2.frame3Sheet.frameSizes[(56 * 4) + 3];

                this.digitsRight = GameUi2.createIconButtonI();
                this.digitsRight.setSize(67);

                // The x value is (W - (W - 20)) >> 1, which is always 10, so a list 20 pixels
                // narrower than the screen has 10-pixel margins on both sides. For example, W 240
                // gives x 10 and width 220.
                this.stateList.setBounds((GameScreen2.screenWidth - (GameScreen2.screenWidth - 20)) >> 1, 35, GameScreen2.screenWidth - 20, 128);
                this.stateList.setBackgroundColor(6832695);

                this.contentPanel.addChild(this.stateList);

                // Key focus starts on the list rather than the tab strip.
                GameUi.getInstance().getOverlayCanvas().setPopup(this.stateList);
                if (MessageHub.tbInstance == null) {
                    MessageHub.tbInstance = new ItemListHandler();
                }

                ItemListHandler itemListHandler = MessageHub.tbInstance;
                // close() sets the listener to null, so the screen registers itself again here to
                // receive the state replies.
                itemListHandler.listener = this;
                PacketDispatcher4.getInstance();
                PacketDispatcher4.sendMessage((short) 14592, null);
                if (true) {
                    GameUi.getProgressMenu();
                }
                // Any dialog purpose left from an earlier visit is forgotten.
                this.confirmMode = -1;
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onExit() {
        // Runs only while GameUi.menuShowing is true. On the AccountService state that answers
        // pendingAction, it clears pendingAction, hides the progress menu and resets the state to
        // 0 so the same reply is not handled again.
        if (GameUi.menuShowing) {
            switch (this.pendingAction) {
                case 12550:
                    if (MessageHub.rrInstance == null) {
                        MessageHub.rrInstance = new AccountService();
                    }
                    if (MessageHub.rrInstance.getState() == 12551) {
                        this.pendingAction = 0;
                        GameUi.hideProgress();
                        if (MessageHub.rrInstance == null) {
                            MessageHub.rrInstance = new AccountService();
                        }
                        MessageHub.rrInstance.setState((short) 0);
                    }
                    break;
                case 12552:
                    if (MessageHub.rrInstance == null) {
                        MessageHub.rrInstance = new AccountService();
                    }
                    if (MessageHub.rrInstance.getState() == 12553) {
                        // An accepted allocation clears the local additions and re-reads the pool
                        // from levels[5], so tab 1 afterwards shows the GameData values alone.
                        for (int i = 0; i < 5; i++) {
                            this.addedPoints[i] = 0;
                        }
                        int[] iArr = this.addedPoints;
                        if (GameData.instance == null) {
                            GameData.instance = new GameData();
                        }
                        iArr[5] = GameData.instance.levels[6 - 1];
                        this.pendingAction = 0;
                        GameUi.hideProgress();
                        if (MessageHub.rrInstance == null) {
                            MessageHub.rrInstance = new AccountService();
                        }
                        MessageHub.rrInstance.setState((short) 0);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onEnter() {
        // Only state 101 builds anything; any other state only loads imageFont when it is missing.
        switch (this.currentState) {
            case 101: {
                GameUi.getInstance().getOverlayCanvas().setEnabled(true);
                // The overlay is emptied and its handler list cleared before this object is added,
                // leaving this object as the overlay's only registered handler.
                GameUi.getInstance().getOverlayCanvas().removeAllChildren();
                Widget overlay = GameUi.getInstance().getOverlayCanvas();
                if (overlay.eventHandlers != null) {
                    overlay.eventHandlers.removeAllElements();
                }
                Widget overlay2 = GameUi.getInstance().getOverlayCanvas();
                if (overlay2.eventHandlers == null) {
                    overlay2.eventHandlers = new Vector<>();
                }
                overlay2.eventHandlers.addElement(this);
                // The main and alt panels are added here; handleInput turns pointer hits on them
                // into the key masks 2048 and 4096.
                GameUi.getInstance().addToOverlay(GameUi2.getUiBackPanel());
                GameUi.getInstance().addToOverlay(GameUi2.createMainPanel());
                GameUi.getInstance().addToOverlay(GameUi2.createAltPanel());
                // The tab strip and its three "zi10" items are built only once. Later entries
                // re-add the same strip to the fresh overlay and give it the popup focus.
                if (this.tabs == null) {
                    ImageSource source = ImageCache.getImage(null, "zi10");
                    this.tabs = new ScrollPanel4(3, GameScreen2.screenWidth - 200 >> 1, 72, 4, 14, 4, 214, 17);
                    this.tabs.setBounds(0, 0, GameScreen2.screenWidth, 24);
                    GameUi.getInstance().addToOverlay(this.tabs);
                    GameUi.getInstance().getOverlayCanvas().setPopup(this.tabs);

                    this.tabs.addItem(source, 0, 0, 57, 17, 0, 18, 57, 16, 57, 17, 3);
                    this.tabs.addItem(source, 58, 0, 57, 17, 58, 18, 57, 16, 57, 17, 3);
                    this.tabs.addItem(source, 116, 0, 60, 17, 116, 18, 60, 17, 57, 17, 3);

                    ScrollPanel4 scrollPanel42 = this.tabs;
                    // When the strip holds at least three items, the third one is placed at
                    // originX + 2 * itemSpacing - 1, one pixel left of the regular spacing.
                    if (2 < scrollPanel42.capacity) {
                        ImageItem imageItem = scrollPanel42.items[2];
                        int startX = scrollPanel42.originX;
                        imageItem.setX(scrollPanel42.itemSpacing * 2 + startX - 1);
                    }

                    this.tabs.setPointerHandler(GameUi2.createSpecialButton());
                } else {
                    GameUi.getInstance().addToOverlay(this.tabs);
                    GameUi.getInstance().getOverlayCanvas().setPopup(this.tabs);
                }
                // Tab 0 is selected to match the enterStage(0) call below.
                this.tabs.select(0);
                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                // ContentScreen.instance is detached from any earlier parent, given this object as
                // its content, and has its handlers replaced by this object alone. Its events then
                // reach handleInput no matter which screen used it before.
                ContentScreen.instance.detachParent((ScrollPanel2) null);
                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                ContentScreen.instance.content = this;
                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                Widget content = ContentScreen.instance;
                if (content.eventHandlers != null) {
                    content.eventHandlers.removeAllElements();
                }
                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                Widget content2 = ContentScreen.instance;
                if (content2.eventHandlers == null) {
                    content2.eventHandlers = new Vector<>();
                }
                content2.eventHandlers.addElement(this);
                enterStage((byte) 0);
                // Moving to 102 lets handleInput route events by stage, and stops a repeated
                // onEnter from rebuilding the overlay.
                setState((byte) 102, true);
                break;
            }
            default:
                break;
        }
        if (imageFont == null) {
            imageFont = ImageCache.getImage(null, "num30");
        }
    }

    /**
     * Handles every tab 1 event. Pointer hits on the five attribute rows come first; then the key
     * masks for down (64), up (2), left (4), right (32), confirm (2099456) and back (4096).
     */
    private void handlePointer(KeyEvent2 event) {
        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        if (event.hitsType10(ContentScreen.instance)) {
            int x = event.getPointerX();
            int y = event.getPointerY();
            for (int i = 0; i < 5; i++) {
                // Row i spans y 33 + 21i to 59 + 21i and x 69 to 189; for example row 2 covers y
                // 75 to 101. Rows are 26 tall but spaced 21 apart, so they overlap by 5 pixels and
                // the loop's first match, the lower index, wins.
                int top = i * 21 + 33;
                if (69 <= x && top <= y && 69 + 120 >= x && top + 26 >= y) {
                    Window overlay = GameUi.getInstance().getOverlayCanvas();
                    if (ContentScreen.instance == null) {
                        ContentScreen.instance = new ContentScreen();
                    }
                    overlay.setPopup(ContentScreen.instance);
                    // A tap on the row that is already selected acts on its arrows. x 162 to 183
                    // queues mask 32 and x 72 to 93 queues mask 4; these come back through
                    // handleInput and reach adjustPoints as add and remove.
                    if (this.selectedRow == i) {
                        int rowTop = i * 21 + 33;
                        if (162 <= x && rowTop <= y && 162 + 21 >= x && rowTop + 26 >= y) {
                            KeyEvent2.enqueueRaw((byte) 0, 32);
                        } else {
                            int rowTop2 = i * 21 + 33;
                            if (72 <= x && rowTop2 <= y && 72 + 21 >= x && rowTop2 + 26 >= y) {
                                KeyEvent2.enqueueRaw((byte) 0, 4);
                            }
                        }
                    } else {
                        // A tap on another row only selects it and restarts the hint slide at that
                        // row's text.
                        this.selectedRow = (byte) i;
                        this.hintText.slideLimit = this.selectedRow;
                        TextCell text = this.hintText;
                        text.animOffset = text.animDuration;
                        text.slideX = text.width / 2;
                    }
                    event.consume();
                    return;
                }
            }
        }
        if (event.hasKeyMask(64)) {
            Widget popup = GameUi.getInstance().getOverlayCanvas().getPopup();
            // Down from the tab strip enters row 0. From the rows it moves down, stopping at row
            // 4.
            if (popup == this.tabs) {
                Window overlay = GameUi.getInstance().getOverlayCanvas();
                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                overlay.setPopup(ContentScreen.instance);
                this.selectedRow = 0;
                this.hintText.slideLimit = this.selectedRow;
                TextCell text = this.hintText;
                text.animOffset = text.animDuration;
                text.slideX = text.width / 2;
            } else {
                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                if (popup == ContentScreen.instance && this.selectedRow < 4) {
                    this.selectedRow++;
                    this.hintText.slideLimit = this.selectedRow;
                    TextCell text = this.hintText;
                    text.animOffset = text.animDuration;
                    text.slideX = text.width / 2;
                }
            }
        } else if (event.hasKeyMask(2)) {
            Widget popup = GameUi.getInstance().getOverlayCanvas().getPopup();
            if (ContentScreen.instance == null) {
                ContentScreen.instance = new ContentScreen();
            }
            // Up from row 0 hands focus back to the tab strip and clears the selection to -1.
            if (popup == ContentScreen.instance) {
                if (this.selectedRow > 0) {
                    this.selectedRow--;
                    this.hintText.slideLimit = this.selectedRow;
                } else {
                    GameUi.getInstance().getOverlayCanvas().setPopup(this.tabs);
                    this.selectedRow = -1;
                }
            }
        } else if (event.hasKeyMask(4)) {
            Widget popup = GameUi.getInstance().getOverlayCanvas().getPopup();
            // On the tab strip, left always opens tab 0 and right always opens tab 2, since this
            // handler only runs on tab 1.
            if (popup == this.tabs) {
                this.tabs.selectPrevious();
                enterStage((byte) 0);
            } else {
                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                if (popup == ContentScreen.instance && this.selectedRow >= 0) {
                    adjustPoints(this.selectedRow, 4);
                }
            }
        } else if (event.hasKeyMask(32)) {
            Widget popup = GameUi.getInstance().getOverlayCanvas().getPopup();
            if (popup == this.tabs) {
                this.tabs.selectNext();
                enterStage((byte) 2);
            } else {
                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                if (popup == ContentScreen.instance && this.selectedRow >= 0) {
                    adjustPoints(this.selectedRow, 32);
                }
            }
        } else if (event.hasKeyMask(2099456)) {
            if (GameData.instance == null) {
                GameData.instance = new GameData();
            }
            // The dialog only opens when points were moved, that is when the pool is below
            // levels[5]. For example, levels[5] 5 with 2 points added gives a pool of 3. Each line
            // then shows name, base value and green addition, and onAction sends the totals when
            // the answer is 1.
            if (GameData.instance.levels[6 - 1] > this.addedPoints[5]) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i4 = 0; i4 < attributeNames.length; i4++) {
                    int value;
                    switch (i4) {
                        case 0:
                            if (GameData.instance == null) {
                                GameData.instance = new GameData();
                            }
                            value = GameData.instance.levels[1 - 1];
                            break;
                        case 1:
                            if (GameData.instance == null) {
                                GameData.instance = new GameData();
                            }
                            value = GameData.instance.levels[2 - 1];
                            break;
                        case 2:
                            if (GameData.instance == null) {
                                GameData.instance = new GameData();
                            }
                            value = GameData.instance.levels[3 - 1];
                            break;
                        case 3:
                            if (GameData.instance == null) {
                                GameData.instance = new GameData();
                            }
                            value = GameData.instance.levels[4 - 1];
                            break;
                        case 4:
                            if (GameData.instance == null) {
                                GameData.instance = new GameData();
                            }
                            value = GameData.instance.levels[5 - 1];
                            break;
                        default:
                            value = 0;
                            break;
                    }
                    stringBuffer.append(RichTextLayout.colorTag(12018177, attributeNames[i4]));
                    stringBuffer.append("    ");
                    stringBuffer.append(value);
                    stringBuffer.append('+');
                    stringBuffer.append(RichTextLayout.colorTag(65298, "" + this.addedPoints[i4]));
                    stringBuffer.append("/m");
                }
                GameUi.showConfirmDialog(stringBuffer.append("确定按此加点吗?").toString(), this);
            }
        } else if (event.hasKeyMask(4096)) {
            close();
        }
    }

    /**
     * Moves one point between attribute index and the pool. op 4 returns a point only while the
     * attribute has additions, and op 32 takes one only while the pool is above zero; other ops do
     * nothing. Each move keeps the sum of all six slots unchanged, so the pool never drops below
     * zero. For example, pool 3 with 0 added becomes pool 2 with 1 added.
     */
    private void adjustPoints(int index, int op) {
        if (op == 4) {
            if (this.addedPoints[index] > 0) {
                int[] iArr = this.addedPoints;
                iArr[index] = iArr[index] - 1;
                int[] iArr2 = this.addedPoints;
                iArr2[5] = iArr2[5] + 1;
            }
        } else if (op == 32 && this.addedPoints[5] > 0) {
            int[] iArr3 = this.addedPoints;
            iArr3[index] = iArr3[index] + 1;
            int[] iArr4 = this.addedPoints;
            iArr4[5] = iArr4[5] - 1;
        }
    }

    @Override
    public final void handleInput(Widget widget, KeyEvent2 event) {
        // While a menu shows, every event is swallowed. Otherwise hits on the main and alt panels
        // are re-queued as masks 2048 and 4096, hits on the tabs switch the stage, and the rest go
        // to the stage handlers only in state 102 with no dialog showing. Both branches consume
        // the event.
        if (GameUi.menuShowing) {
            event.consume();
        } else {
            if (GameUi2.mainPanel != null && event.hitsType10(GameUi2.mainPanel)) {
                KeyEvent2.enqueueRaw((byte) 0, 2048);
            } else if (GameUi2.altPanel != null && event.hitsType10(GameUi2.altPanel)) {
                KeyEvent2.enqueueRaw((byte) 0, 4096);
            } else if (event.hitsType10(this.tabs)) {
                GameUi.getInstance().getOverlayCanvas().setPopup(this.tabs);
                this.tabs.onPointer(event);
                // The tab chosen by the pointer decides the stage to build.
                switch (this.tabs.selected) {
                    case 0:
                        enterStage((byte) 0);
                        break;
                    case 1:
                        enterStage((byte) 1);
                        break;
                    case 2:
                        enterStage((byte) 2);
                        break;
                    default:
                        break;
                }
            } else if (this.currentState == 102 && !GameUi.isDialogShowing()) {
                switch (this.stage) {
                    case 0:
                        // A tap on a button focuses it and queues mask 256, one of the two bits in
                        // the 2304 mask tested further down, so taps and key presses share that
                        // branch.
                        if (event.hitsType10(this.detailButton)) {
                            GameUi.getInstance().getOverlayCanvas().setPopup(this.detailButton);
                            KeyEvent2.enqueueRaw((byte) 0, 256);
                        } else if (event.hitsType10(this.toggleButton)) {
                            GameUi.getInstance().getOverlayCanvas().setPopup(this.toggleButton);
                            KeyEvent2.enqueueRaw((byte) 0, 256);
                        } else if (event.hasKeyMask(32)) {
                            Widget popup = GameUi.getInstance().getOverlayCanvas().getPopup();
                            if (popup == this.toggleButton) {
                                this.toggleButton.setFlagged(false);
                            } else if (popup == this.detailButton) {
                                this.detailButton.setFlagged(false);
                            }
                            GameUi.getInstance().getOverlayCanvas().setPopup(this.tabs);
                            this.tabs.selectNext();
                            enterStage((byte) 1);
                        } else if (event.hasKeyMask(4096)) {
                            close();
                        } else if (event.hasKeyMask(64)) {
                            Widget popup2 = GameUi.getInstance().getOverlayCanvas().getPopup();
                            if (popup2 == this.tabs) {
                                GameUi.getInstance().getOverlayCanvas().setPopup(this.detailButton);
                                this.detailButton.setFlagged(true);
                            } else if (popup2 == this.detailButton) {
                                GameUi.getInstance().getOverlayCanvas().setPopup(this.toggleButton);
                                this.toggleButton.setFlagged(true);
                                this.detailButton.setFlagged(false);
                            }
                        } else if (event.hasKeyMask(2)) {
                            Widget popup3 = GameUi.getInstance().getOverlayCanvas().getPopup();
                            if (popup3 == this.toggleButton) {
                                GameUi.getInstance().getOverlayCanvas().setPopup(this.detailButton);
                                this.detailButton.setFlagged(true);
                                this.toggleButton.setFlagged(false);
                            } else if (popup3 == this.detailButton) {
                                GameUi.getInstance().getOverlayCanvas().setPopup(this.tabs);
                                this.detailButton.setFlagged(false);
                            }
                        } else if (event.hasKeyMask(2304)) {
                            Widget popup4 = GameUi.getInstance().getOverlayCanvas().getPopup();
                            if (popup4 == this.toggleButton) {
                                if (GameData.instance == null) {
                                    GameData.instance = new GameData();
                                }
                                // stats[18] is flipped locally between 0 and 1 and the picture is
                                // updated before anything is sent. The message carries property
                                // index 18 with the new value for the selected role.
                                int toggled = GameData.instance.stats[18] == 0 ? 1 : 0;
                                if (GameData.instance == null) {
                                    GameData.instance = new GameData();
                                }
                                GameData.instance.stats[18] = toggled;

                                if (GameData.instance == null) {
                                    GameData.instance = new GameData();
                                }
                                if (GameData.instance.stats[18] == 1) {
                                    this.toggleButton.setRegion(GameUi2.frame3Image, GameUi2.frame3Sheet.getFrame(35));
                                } else {
                                    this.toggleButton.setImageRegion(GameUi2.frame3Image, 9, 0, 1, 1);
                                }
                                this.pendingAction = 12562;
                                RoleFieldsBuilder newBuilder = RoleFields.newBuilder();
                                newBuilder.roleId = AccountService.selectedIndex;
                                newBuilder.hasRoleId = true;
                                Vector extraIds = new Vector<>();
                                extraIds.addElement(new Integer(18));

                                Vector slotVisible = new Vector<>();
                                if (GameData.instance == null) {
                                    GameData.instance = new GameData();
                                }
                                slotVisible.addElement(new Integer(GameData.instance.stats[18]));

                                if (!newBuilder.hasPropertyIndex) {
                                    newBuilder.hasPropertyIndex = true;
                                }
                                newBuilder.propertyIndex = extraIds;

                                if (!newBuilder.hasPropertyValue) {
                                    newBuilder.hasPropertyValue = true;
                                }
                                newBuilder.propertyValue = slotVisible;

                                RoleFields message = new RoleFields(newBuilder);
                                if (MessageHub.rrInstance == null) {
                                    MessageHub.rrInstance = new AccountService();
                                }
                                MessageHub.rrInstance.sendRoleUpdate(AccountService.selectedIndex, message);

                                // The next stage 0 rebuild gives focus back to the toggle.
                                this.restoreFocus = 1;
                            } else if (popup4 == this.detailButton) {
                                // Asks for the detail and shows the progress menu; onExit() hides
                                // it when the state reaches 12551.
                                this.pendingAction = 12550;
                                if (MessageHub.rrInstance == null) {
                                    MessageHub.rrInstance = new AccountService();
                                }
                                MessageHub.rrInstance.requestRoomDetail(AccountService.selectedIndex);
                                GameUi.getProgressMenu();
                                // The next stage 0 rebuild gives focus back to the detail button.
                                this.restoreFocus = 0;
                            }
                            event.consume();
                        }
                        break;
                    case 1:
                        handlePointer(event);
                        break;
                    case 2:
                        // With no extend dialog open, events go to the state list and the key
                        // moves around it.
                        if (this.dialog == null || !this.dialog.isEnabled()) {
                            if (event.hitsType10(this.stateList)) {
                                this.stateList.handleKey(event);
                                refreshDescription();
                                // A list event that leaves focus on the same row as before queues
                                // the confirm mask 2097408. Its bits 2097152 and 256 are both
                                // inside 2099456, so it reaches the confirm branch below.
                                if (this.lastListIndex == this.stateList.findFocusedIndex()) {
                                    KeyEvent2.enqueueRaw((byte) 0, 2097408);
                                }
                                this.lastListIndex = this.stateList.findFocusedIndex();
                            } else if (event.hasKeyMask(4096)) {
                                close();
                            } else if (GameUi.getInstance().getOverlayCanvas().getPopup() == this.tabs) {
                                if (event.hasKeyMask(64)) {
                                    GameUi.getInstance().getOverlayCanvas().setPopup(this.stateList);
                                    this.stateList.selectIndex(0);
                                } else if (event.hasKeyMask(4)) {
                                    this.tabs.selectPrevious();
                                    enterStage((byte) 1);
                                }
                            } else if (event.hasKeyMask(2)) {
                                // Up at row 0 hands focus to the tab strip; elsewhere it moves up
                                // and updates the description.
                                if (this.stateList.findFocusedIndex() == 0) {
                                    GameUi.getInstance().getOverlayCanvas().setPopup(this.tabs);
                                } else {
                                    this.stateList.selectPrevious();
                                    this.lastListIndex = this.stateList.findFocusedIndex();
                                    refreshDescription();
                                }
                            } else if (event.hasKeyMask(64)) {
                                this.stateList.selectNext();
                                this.lastListIndex = this.stateList.findFocusedIndex();
                                refreshDescription();
                            } else if (event.hasKeyMask(2099456)) {
                                // Confirming an active state opens the extend menu. An inactive
                                // state gets the plain confirm with mode 0 while daily activations
                                // remain. Otherwise mode 2 is set and a list dialog offers forced
                                // activation for forceActivationCost.
                                if (this.entries[this.lastListIndex].activated) {
                                    openExtendMenu();
                                } else if (this.activationCount < this.maxActivationCount) {
                                    this.confirmMode = 0;
                                    GameUi.showConfirmDialog(new StringBuffer().append("本日可激活次数（" + this.activationCount + "/" + this.maxActivationCount + "）").append("确定激活该状态?").toString(), this);
                                } else {
                                    this.confirmMode = 2;
                                    GameUi.showListDialog(RichTextLayout.parse(new StringBuffer().append("你本日可使用激活次数已达上限,花费 " + this.forceActivationCost + " 金子可强行激活").toString(), GameScreen2.font, GameScreen2.screenWidth * 2 / 3), GameScreen2.screenWidth * 2 / 3 + 20, this, "强行激活", "返回");
                                }
                            }
                        } else if (event.hitsType10(this.menu)) {
                            KeyEvent2.enqueueRaw((byte) 0, 2097408);
                        } else if (event.hitsType10At(widget, this.closeLabel.x, this.closeLabel.y, this.closeLabel.width, this.closeLabel.getHeight())) {
                            KeyEvent2.enqueueRaw((byte) 0, 4096);
                        } else if (event.hasKeyMask(2)) {
                            this.menu.selectPrevious();
                        } else if (event.hasKeyMask(64)) {
                            this.menu.selectNext();
                        } else if (event.hasKeyMask(2099456)) {
                            // An extend row applies only when the focused state has not been
                            // extended and the menu index lies inside extendDays. The request
                            // carries the list row and menu index, the area from the menu to the
                            // screen edge is marked for repaint, and the dialog closes.
                            if (!this.entries[this.stateList.findFocusedIndex()].timeExtended && this.menu.findFocusedIndex() >= 0 && this.menu.findFocusedIndex() < this.extendDays.size()) {
                                Widget menuWidget = this.menu;
                                GameScreen2.addDirtyRect(menuWidget.getAbsoluteX() + 0, menuWidget.getAbsoluteY() + 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                                if (MessageHub.tbInstance == null) {
                                    MessageHub.tbInstance = new ItemListHandler();
                                }
                                MessageHub.tbInstance.requestItemWithValue(this.stateList.findFocusedIndex(), this.menu.findFocusedIndex());
                                Widget window = this.dialog;
                                if (window.eventHandlers != null) {
                                    window.eventHandlers.removeAllElements();
                                }
                                this.dialog.setEnabled(false);
                                this.dialog = null;
                            } else if (this.menu.findFocusedIndex() >= 0) {
                                Widget menuWidget = this.menu;
                                GameScreen2.addDirtyRect(menuWidget.getAbsoluteX() + 0, menuWidget.getAbsoluteY() + 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                                this.confirmMode = 2;
                                StringBuffer stringBuffer = new StringBuffer();
                                if (this.activationCount < this.maxActivationCount) {
                                    stringBuffer.append("本日可激活次数（" + this.activationCount + "/" + this.maxActivationCount + "）");
                                    stringBuffer.append("确定激活该状态?");
                                    stringBuffer.append("(每次重新激活都会将剩余时间归零,请您慎重选择)");
                                } else {
                                    stringBuffer.append("本日免费激活次数已达上限，可花费200金进行强行激活");
                                    stringBuffer.append("确定激活该状态?");
                                    stringBuffer.append("(每次重新激活都会将剩余时间归零,请您慎重选择)");
                                }
                                GameUi.showListDialog(RichTextLayout.parse(stringBuffer.toString(), GameScreen2.font, GameScreen2.screenWidth * 2 / 3), GameScreen2.screenWidth * 2 / 3 + 20, this, "强行激活", "返回");
                                Widget window = this.dialog;
                                if (window.eventHandlers != null) {
                                    window.eventHandlers.removeAllElements();
                                }
                                this.dialog.setEnabled(false);
                                this.dialog = null;
                            }
                        } else if (event.hasKeyMask(4096)) {
                            // Back closes the extend dialog without sending anything.
                            Widget window = this.dialog;
                            if (window.eventHandlers != null) {
                                window.eventHandlers.removeAllElements();
                            }
                            this.dialog.setEnabled(false);
                            this.dialog = null;
                        }
                        break;
                    default:
                        break;
                }
            }
            event.consume();
        }
    }

    @Override
    public final void onAction(Window window, int i, String str) {
        // Outside tab 2, the dialog is the point allocation confirm: answer 1 sends the totals and
        // answer 0 only hides the dialog. On tab 2, answers count only while a dialog is showing.
        if (this.stage != 2) {
            // Sends fields 1 to 6: the five attribute totals (GameData value plus local addition)
            // and the points still free. With levels[0] = 10 and addedPoints[0] = 2, field 1 is
            // sent as 12. The reply is awaited through pendingAction 12552 in onExit().
            if (i == 1) {
                this.pendingAction = 12552;
                RoleFieldsBuilder newBuilder = RoleFields.newBuilder();
                Vector vector = new Vector<>();
                vector.addElement(new Integer(1));
                vector.addElement(new Integer(2));
                vector.addElement(new Integer(3));
                vector.addElement(new Integer(4));
                vector.addElement(new Integer(5));
                vector.addElement(new Integer(6));
                Vector vector2 = new Vector<>();
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                GameData data = GameData.instance;
                vector2.addElement(new Integer(data.levels[1 - 1] + this.addedPoints[0]));
                vector2.addElement(new Integer(data.levels[2 - 1] + this.addedPoints[1]));
                vector2.addElement(new Integer(data.levels[3 - 1] + this.addedPoints[2]));
                vector2.addElement(new Integer(data.levels[4 - 1] + this.addedPoints[3]));
                vector2.addElement(new Integer(data.levels[5 - 1] + this.addedPoints[4]));
                vector2.addElement(new Integer(this.addedPoints[5]));
                // The role is addressed by AccountService.selectedIndex, and the same index is
                // passed to sendRoleList.
                newBuilder.roleId = AccountService.selectedIndex;
                newBuilder.hasRoleId = true;
                if (!newBuilder.hasIntFieldIndex) {
                    newBuilder.hasIntFieldIndex = true;
                }
                newBuilder.intFieldIndex = vector;
                if (!newBuilder.hasIntFieldValue) {
                    newBuilder.hasIntFieldValue = true;
                }
                newBuilder.intFieldValue = vector2;
                RoleFields message = new RoleFields(newBuilder);
                if (MessageHub.rrInstance == null) {
                    MessageHub.rrInstance = new AccountService();
                }
                MessageHub.rrInstance.sendRoleList(AccountService.selectedIndex, message);
                GameUi.getProgressMenu();
                GameUi.hideDialog();
            } else if (i == 0) {
                GameUi.hideDialog();
            }
        } else if (GameUi.isDialogShowing()) {
            if (i == 1) {
                // All three dialog modes send the same requestItem for the focused row, so the
                // mode only changes which text was shown. The window is disabled before the dialog
                // is hidden.
                switch (this.confirmMode) {
                    case 0:
                        if (MessageHub.tbInstance == null) {
                            MessageHub.tbInstance = new ItemListHandler();
                        }
                        MessageHub.tbInstance.requestItem(this.stateList.findFocusedIndex());
                        break;
                    case 1:
                        if (MessageHub.tbInstance == null) {
                            MessageHub.tbInstance = new ItemListHandler();
                        }
                        MessageHub.tbInstance.requestItem(this.stateList.findFocusedIndex());
                        break;
                    case 2:
                        if (MessageHub.tbInstance == null) {
                            MessageHub.tbInstance = new ItemListHandler();
                        }
                        MessageHub.tbInstance.requestItem(this.stateList.findFocusedIndex());
                        break;
                    default:
                        break;
                }
                window.setEnabled(false);
                GameUi.hideDialog();
            } else if (i == 0) {
                window.setEnabled(false);
                GameUi.hideDialog();
            }
        }
    }

    private void close() {
        // Removes this object from the overlay handlers and runs onTick to release images and
        // panels. It then sets connection state 2, disables the overlay, enables the main canvas
        // and detaches from ItemListHandler. The tab strip, borders and hint are kept and reused
        // by the next onEnter.
        Widget overlay = GameUi.getInstance().getOverlayCanvas();
        if (overlay.eventHandlers != null) {
            overlay.eventHandlers.removeElement(this);
        }
        onTick();
        ConnectionManager.getInstance().setState((byte) 2);
        GameUi.getInstance().getOverlayCanvas().setEnabled(false);
        GameUi.getInstance().getMainCanvas().setEnabled(true);
        if (MessageHub.tbInstance == null) {
            MessageHub.tbInstance = new ItemListHandler();
        }
        MessageHub.tbInstance.listener = null;
        this.propertyTypes = null;
        this.propertyValues = null;
        this.extendDays = null;
        this.extendPrices = null;
    }

    /**
     * Builds the 200x200 extend dialog centred on screen, reusing one Window and appending this
     * object as a handler each time. The text sits on top, the menu of options follows with the
     * re-activate row last, and the close label is at the bottom right. The menu gets focus at row
     * 0.
     */
    private void openExtendMenu() {
        if (this.dialog == null) {
            this.dialog = new Window();
        }
        Widget window = this.dialog;
        if (window.eventHandlers == null) {
            window.eventHandlers = new Vector<>();
        }
        window.eventHandlers.addElement(this);
        this.dialog.setEnabled(true);
        // The centring uses (W - 200) >> 1 because subtraction binds tighter than the shift; for
        // example W 240 gives x 20.
        this.dialog.setBounds(GameScreen2.screenWidth - 200 >> 1, GameScreen2.screenHeight - 200 >> 1, 200, 200);
        FrameBorder border = GameUi2.createIconButtonA();
        Widget window2 = this.dialog;
        border.setSizeTiles(window2.width, window2.getHeight());
        border.backgroundColor = 6832695;
        this.dialog.setKeyHandler(border);
        this.dialog.removeAllChildren();
        RichTextLayout layout = RichTextLayout.parse("每次激活后只可延长一次时间，请选择", GameScreen2.font, GameScreen2.screenWidth * 2 / 3);
        TextCell textCell = new TextCell(layout.getPlainText(), 20);
        textCell.setForegroundColor(16761385);
        textCell.setWidth(this.dialog.width - 20);
        textCell.setBounds(10, 10, this.dialog.width - 10, layout.getLineCount() * GameScreen2.fontHeight);
        // The menu starts one font line below the text. For example, 2 text lines with a font
        // height of 16 put it at y 48, and the menu is given one spare line below its rows.
        int lineCount = (layout.getLineCount() + 1) * GameScreen2.fontHeight;
        this.menu = new SelectableList();
        RoomBackdrop ctVar = new RoomBackdrop(this);
        int size;
        // An already extended state offers no extend rows, leaving only the re-activate row. For
        // example, extendDays of 7 and 30 give three rows: two extend rows and then the
        // re-activate row.
        if (!this.entries[this.stateList.findFocusedIndex()].timeExtended) {
            size = this.extendDays.size();
        } else {
            size = 0;
        }
        // The last entry re-activates the state instead of extending it
        BoardCell[] boardCellArr = new BoardCell[size + 1];
        for (int i = 0; i < boardCellArr.length; i++) {
            if (i == size) {
                boardCellArr[i] = new BoardCell("重新激活该状态");
            } else {
                boardCellArr[i] = new BoardCell("延长 " + this.extendDays.elementAt(i) + " 天 " + this.extendPrices.elementAt(i) + " 金子");
            }
            boardCellArr[i].setForegroundColor(16777215);
            boardCellArr[i].textVisible = true;
            Widget cell = boardCellArr[i];
            if (cell.height != 18) {
                cell.setBounds(cell.x, cell.y, cell.width, 18);
            }
            boardCellArr[i].setKeyHandler(ctVar);
            this.menu.addChild(boardCellArr[i]);
        }
        this.menu.setBounds(textCell.x, lineCount, this.dialog.width - 10, (boardCellArr.length + 1) * GameScreen2.fontHeight);
        this.closeLabel = new Label("关闭");
        this.closeLabel.textVisible = true;
        this.closeLabel.setBounds(this.dialog.width - (GameScreen2.font.stringWidth("关闭") + 5), this.dialog.getHeight() - GameScreen2.fontHeight, GameScreen2.font.stringWidth("关闭"), GameScreen2.fontHeight);
        this.closeLabel.setSelectable(true);
        this.dialog.addChild(textCell);
        this.dialog.addChild(this.menu);
        this.dialog.addChild(this.closeLabel);
        this.dialog.setPopup(this.menu);
        this.menu.selectIndex(0);
    }

    private void refreshDescription() {
        // Copies the focused entry's label into description and measures its width, but only when
        // the focus is inside entries. The scroll offset is set to half the description width
        // whether or not the label was copied.
        if (this.entries != null && this.stateList != null && this.entries.length > this.stateList.findFocusedIndex()) {
            ScrollingText scrollingText = this.description;
            String str = this.entries[this.stateList.findFocusedIndex()].label;
            scrollingText.text = str;
            if (str != null) {
                scrollingText.textWidth = GameScreen2.font.stringWidth(str);
            }
            scrollingText.scrollOffset = 0;
        }
        ScrollingText text = this.description;
        text.scrollOffset = text.width >> 1;
    }

    // Draws the "+value" marker and, when requested, the icon clipped out of the frame sheet
    private void drawNumber(Painter g, int value, int x, int y, boolean showIcon) {
        int height = imageFont.getHeight();
        String str1 = String.valueOf(value);
        // The marker is drawn right after the digits at x + 8 * length + 2, and the icon one cell
        // further on. For example, value 15 at x 100 puts the marker at 118 and the icon at 126.
        g.drawRegion(imageFont, 88, 0, 8, height, str1.length() * 8 + x + 2, y, 20);
        if (showIcon) {
            int left = (str1.length() + 1) * 8 + x + 2 + this.clipX - this.clipX;
            int top = this.clipY + y - this.clipY;
            int width = this.clipWidth;
            int clipH = this.clipHeight;
            // The clip is set to the icon's rectangle and the whole frame3Image is drawn offset by
            // -clipX, -clipY, so only frame 56 shows. The clip is then widened to the full screen
            // again.
            g.graphics.setClip(left + g.originX, top + g.originY, width, clipH);
            g.drawImageAligned(GameUi2.frame3Image, (str1.length() + 1) * 8 + x + 2 - this.clipX, y - this.clipY, 20);
            int screenWidth = GameScreen2.screenWidth;
            int screenHeight = GameScreen2.screenHeight;
            g.graphics.setClip(g.originX + 0, 0 + g.originY, screenWidth, screenHeight);
        }
    }

    @Override
    public final void draw(Painter painter) {
        // Each stage starts by setting the clip to the full screen, since drawNumber and earlier
        // drawing leave it changed.
        switch (this.stage) {
            case 0: {
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                GameData data = GameData.instance;
                painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, GameScreen2.screenWidth, GameScreen2.screenHeight);
                ImageSource labels = ImageCache.getImage(null, "zi12");
                // Label regions and value boxes are drawn in pairs at fixed positions. The label
                // rows come from labelRegions, with 20 taken off each destination y.
                painter.drawRegion(labels, labelRegions[0][0], labelRegions[0][1], labelRegions[0][2], labelRegions[0][3], labelRegions[0][4], labelRegions[0][5] - 20, 20);
                this.valueBorder.drawBorder(painter, 47, 37, this.valueBorder.length);
                painter.drawRegion(labels, labelRegions[1][0], labelRegions[1][1], labelRegions[1][2], labelRegions[1][3], labelRegions[1][4], labelRegions[1][5] - 20, 20);
                this.valueBorder.drawBorder(painter, 47, 56, this.valueBorder.length);
                painter.drawRegion(labels, labelRegions[2][0], labelRegions[2][1], labelRegions[2][2], labelRegions[2][3], labelRegions[2][4], labelRegions[2][5] - 20, 20);
                this.valueBorder.drawBorder(painter, 47, 78, this.valueBorder.length);
                painter.drawRegion(labels, labelRegions[3][0], labelRegions[3][1], labelRegions[3][2], labelRegions[3][3], labelRegions[3][4], labelRegions[3][5] - 20, 20);
                this.valueBorder.drawBorder(painter, 47, 122, this.valueBorder.length);
                painter.drawRegion(labels, labelRegions[4][0], labelRegions[4][1], labelRegions[4][2], labelRegions[4][3], labelRegions[4][4], labelRegions[4][5] - 20, 20);
                this.valueBorder.drawBorder(painter, 47, 101, this.valueBorder.length);
                painter.drawRegion(labels, labelRegions[11][0], labelRegions[11][1], labelRegions[11][2], labelRegions[11][3], labelRegions[11][4], labelRegions[11][5] - 20, 20);
                this.valueBorder.drawBorder(painter, 155, 143, this.valueBorder.length);
                painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, GameScreen2.screenWidth, GameScreen2.screenHeight);
                ImageSource labels2 = ImageCache.getImage(null, "zi13");
                painter.drawRegion(labels2, labelRegions[5][0], labelRegions[5][1], labelRegions[5][2], labelRegions[5][3], labelRegions[5][4], labelRegions[5][5] - 20, 20);
                this.valueBorder.drawBorder(painter, 71, 220, this.valueBorder.length);
                painter.drawRegion(labels2, labelRegions[6][0], labelRegions[6][1], labelRegions[6][2], labelRegions[6][3], labelRegions[6][4], labelRegions[6][5] - 20, 20);
                this.valueBorder.drawBorder(painter, 71, 242, this.valueBorder.length);
                painter.drawRegion(labels2, labelRegions[7][0], labelRegions[7][1], labelRegions[7][2], labelRegions[7][3], labelRegions[7][4], labelRegions[7][5] - 20, 20);
                this.valueBorder.drawBorder(painter, 71, 177, this.valueBorder.length);
                painter.drawRegion(labels2, labelRegions[8][0], labelRegions[8][1], labelRegions[8][2], labelRegions[8][3], labelRegions[8][4], labelRegions[8][5] - 20, 20);
                this.valueBorder.drawBorder(painter, 71, 199, this.valueBorder.length);
                ImageSource labels3 = ImageCache.getImage(null, "zi11");
                painter.drawRegion(labels3, labelRegions[9][0], labelRegions[9][1], labelRegions[9][2], labelRegions[9][3], labelRegions[9][4], labelRegions[9][5] - 20, 20);
                painter.drawRegion(labels3, labelRegions[10][0], labelRegions[10][1], labelRegions[10][2], labelRegions[10][3], labelRegions[10][4], labelRegions[10][5] - 20, 20);
                painter.drawRegion(labels3, 25, 59, 6, 10, labelRegions[10][4] + labelRegions[10][2] + 6, labelRegions[10][5] - 20, 20);
                this.valueBorder.drawBorder(painter, 47, 143, this.valueBorder.length);
                painter.color = 0xffffff & 0xffffff;
                painter.graphics.setColor(painter.color);
                // Values come from GameData names and stats at fixed indexes. stats[1] equal to 0
                // prints 男 and any other value prints 女, an empty names[5] prints 修士, and stats[2]
                // indexes MainGameScreen.sectNames.
                painter.drawString(data.names[0], 56, 66 - GameScreen2.fontHeight / 2 - 20, 20);
                GameUi2.drawDigits(imageFont, painter, 56, 59, 8, imageFont.getHeight(), data.stats[4], 20);
                painter.drawString(data.stats[1] == 0 ? "男" : "女", 54, 107 - GameScreen2.fontHeight / 2 - 20, 20);
                painter.color = 0xffff00 & 0xffffff;
                painter.graphics.setColor(painter.color);
                painter.drawString(String.valueOf(data.stats[12]), 54, 130 - GameScreen2.fontHeight / 2 - 20, 20);
                painter.color = 0xffffff & 0xffffff;
                painter.graphics.setColor(painter.color);
                painter.drawString(data.names[2], 54, 130, 6);
                painter.color = 0xffffff & 0xffffff;
                painter.graphics.setColor(painter.color);
                painter.drawString(MainGameScreen.sectNames[data.stats[2]], 54, 152, 6);
                GameUi2.drawDigits(imageFont, painter, 168, 147, 8, imageFont.getHeight(), data.stats[11], 20);
                painter.color = 0xffffff & 0xffffff;
                painter.graphics.setColor(painter.color);
                GameUi2.drawDigits(imageFont, painter, 81, 180, 8, imageFont.getHeight(), data.stats[7], 20);
                painter.drawString(data.names[5].equals("") ? "修士" : data.names[5], 81, 207, 6);
                GameUi2.drawDigits(imageFont, painter, 81, 223, 8, imageFont.getHeight(), data.stats[5], 20);
                GameUi2.drawDigits(imageFont, painter, 81, 246, 8, imageFont.getHeight(), data.stats[6], 20);
                painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, GameScreen2.screenWidth, GameScreen2.screenHeight);
                painter.color = 0x472823 & 0xffffff;
                painter.graphics.setColor(painter.color);
                // A rounded box is filled behind the avatar, which is painted at 186, 114 with the
                // low two bits of its flags. advance(0) is called every frame.
                painter.graphics.fillRoundRect(152 + painter.originX, 43 + painter.originY, 68, 86, 10, 10);
                if (this.avatar != null) {
                    Animation aAnimation = this.avatar;
                    if (GameData.instance == null) {
                        GameData.instance = new GameData();
                    }
                    byte[] flags = GameData.instance.flags;
                    aAnimation.source.paint(painter, aAnimation.chunkId, aAnimation.frameIndex, 186, 114, aAnimation.flags & 3, 0, 0, flags);
                    this.avatar.advance(0);
                }
                break;
            }
            case 1: {
                painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, GameScreen2.screenWidth, GameScreen2.screenHeight);
                ImageSource labels = ImageCache.getImage(null, "zi12");
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                // Each of the five rows gets a label from "zi12" at y 112 + 14i and a value box at
                // x 93. The selected row also gets two nested frames. Its right arrow shows only
                // while the pool is above zero and its left arrow only while that row has
                // additions, the same conditions adjustPoints checks.
                int freePoints = this.addedPoints[5];
                int rowY = 39;
                for (int i = 0; i < 5; i++) {
                    painter.drawRegion(labels, 0, i * 14 + 112, 26, 14, 40, rowY, 20);
                    this.digitsRight.drawBorder(painter, 93, rowY - 2, this.digitsRight.length);
                    if (i == this.selectedRow) {
                        painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, GameScreen2.screenWidth, GameScreen2.screenHeight);
                        painter.color = 0xff8800 & 0xffffff;
                        painter.graphics.setColor(painter.color);
                        painter.graphics.drawRect(30 + painter.originX, rowY - 4 + painter.originY, 160, 21);
                        painter.color = 0xfcff00 & 0xffffff;
                        painter.graphics.setColor(painter.color);
                        painter.graphics.drawRect(31 + painter.originX, rowY - 4 + 1 + painter.originY, 158, 19);
                    }
                    if (i == this.selectedRow) {
                        if (freePoints > 0) {
                            painter.drawRegion(this.arrowImage, 27, 0, 27, 18, 162, i * 21 + 37, 20);
                        }
                        if (this.addedPoints[this.selectedRow] > 0) {
                            painter.drawRegion(this.arrowImage, 0, 0, 27, 18, 65, i * 21 + 37, 20);
                        }
                    }
                    rowY += 21;
                }
                painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, GameScreen2.screenWidth, GameScreen2.screenHeight);
                painter.color = 0xffffff & 0xffffff;
                painter.graphics.setColor(painter.color);
                int i2 = 0;
                rowY = 40;
                while (i2 < 5) {
                    if (GameData.instance == null) {
                        GameData.instance = new GameData();
                    }
                    String valueOf = String.valueOf(GameData.instance.levels[i2 + 1 - 1] + this.addedPoints[i2]);
                    // Each value is levels[i] + addedPoints[i], centred in the box as 93 +
                    // ((digitsRight.length - 8 * digits) >> 1). For example, length 67 and value
                    // 123 give 93 + 21 = 114.
                    int valueX = (this.digitsRight.length - valueOf.length() * 8 >> 1) + 93;
                    if (GameData.instance == null) {
                        GameData.instance = new GameData();
                    }
                    GameUi2.drawDigits(imageFont, painter, valueX, rowY, 8, imageFont.getHeight(), GameData.instance.levels[i2 + 1 - 1] + this.addedPoints[i2], 20);
                    i2++;
                    rowY += 21;
                }
                painter.color = 0xff12 & 0xffffff;
                painter.graphics.setColor(painter.color);
                painter.drawString("潜能:", 193, 34, 20);
                this.digitsTotal.drawBorder(painter, 191, 58, this.digitsTotal.length);
                painter.color = 0xffffff & 0xffffff;
                painter.graphics.setColor(painter.color);
                GameUi2.drawDigits(imageFont, painter, (this.digitsTotal.length >> 1) + 191, 61, 8, imageFont.getHeight(), this.addedPoints[5], 17);
                // Twelve labels from "zi12" at y 182 + 14i. Indexes 0 to 5 go in the left column
                // at x 13 with boxes at x 40, and 6 to 11 in the right column at x 141 with boxes
                // at x 170, rows 18 pixels apart.
                for (int i3 = 0; i3 < 12; i3++) {
                    if (i3 < 6) {
                        painter.drawRegion(labels, 0, i3 * 14 + 182, 25, 14, i3 / 6 * 111 + 13, i3 * 18 + 181, 20);
                        this.digitsMid.drawBorder(painter, 40, i3 * 19 + 177, this.digitsMid.length);
                    } else {
                        painter.drawRegion(labels, 0, i3 * 14 + 182, 25, 14, i3 / 6 * 111 + 30, (i3 - 6) * 18 + 181, 20);
                        this.digitsLeft.drawBorder(painter, 170, (i3 - 6) * 19 + 177, this.digitsLeft.length);
                    }
                }
                painter.color = 0xffffff & 0xffffff;
                painter.graphics.setColor(painter.color);
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                GameData data = GameData.instance;
                int maxHp = data.levels[26 - 1];
                int hp = data.levels[7 - 1];
                int maxMp = data.levels[27 - 1];
                int mp = data.levels[8 - 1];
                // A zero maximum is replaced by 1, and the current value is clamped to the maximum
                // before drawing. For example, 150 against a maximum of 120 is drawn as 120 and
                // 120.
                if (maxHp == 0) {
                    maxHp = 1;
                }
                if (maxMp == 0) {
                    maxMp = 1;
                }
                int shownMp = mp > maxMp ? maxMp : mp;
                drawValue(painter, 50, 180, hp > maxHp ? maxHp : hp, maxHp);
                GameUi2.drawDigits(imageFont, painter, 179, 180, 8, imageFont.getHeight(), data.levels[13 - 1], 20);
                drawValue(painter, 50, 199, shownMp, maxMp);
                GameUi2.drawDigits(imageFont, painter, 179, 199, 8, imageFont.getHeight(), data.levels[14 - 1], 20);
                GameUi2.drawDigits(imageFont, painter, 50, 218, 8, imageFont.getHeight(), data.levels[9 - 1], 20);
                GameUi2.drawDigits(imageFont, painter, 179, 218, 8, imageFont.getHeight(), data.levels[15 - 1], 20);
                GameUi2.drawDigits(imageFont, painter, 50, 237, 8, imageFont.getHeight(), data.levels[10 - 1], 20);
                GameUi2.drawDigits(imageFont, painter, 179, 237, 8, imageFont.getHeight(), data.levels[16 - 1], 20);
                GameUi2.drawDigits(imageFont, painter, 50, 256, 8, imageFont.getHeight(), data.levels[11 - 1], 20);
                GameUi2.drawDigits(imageFont, painter, 179, 256, 8, imageFont.getHeight(), data.levels[18 - 1], 20);
                GameUi2.drawDigits(imageFont, painter, 50, 275, 8, imageFont.getHeight(), data.levels[12 - 1], 20);
                GameUi2.drawDigits(imageFont, painter, 179, 275, 8, imageFont.getHeight(), data.levels[17 - 1], 20);
                break;
            }
            case 2: {
                painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, GameScreen2.screenWidth, GameScreen2.screenHeight);
                painter.color = 0xffffff & 0xffffff;
                painter.graphics.setColor(painter.color);
                // left is (W - (W - 30)) >> 1, always 15, so the description and the bonus panel
                // have 15-pixel margins below the list.
                int left = GameScreen2.screenWidth - (GameScreen2.screenWidth - 30) >> 1;
                int textY = this.stateList.y + this.stateList.height + 5;
                if (this.description != null) {
                    this.description.drawText(painter, GameScreen2.screenWidth - (GameScreen2.screenWidth - 30) >> 1, textY, 16641538, false, -1);
                }
                painter.color = 0x684237 & 0xffffff;
                painter.graphics.setColor(painter.color);
                painter.fillRect(left, this.stateList.y + this.stateList.height + GameScreen2.fontHeight + 5, GameScreen2.screenWidth - 30, 101);
                painter.color = 0xffffff & 0xffffff;
                painter.graphics.setColor(painter.color);
                int top = this.stateList.y + this.stateList.height + GameScreen2.fontHeight + 10;
                int base = left + 3 - 20;
                ImageSource labels = ImageCache.getImage(null, "zi12");
                // Four rows 24 pixels apart, each with two value boxes and a left label from
                // "zi12". The right column starts digitsRight.length + 41 pixels after the left
                // one.
                for (int i6 = 0; i6 < 4; i6++) {
                    this.digitsRight.drawBorder(painter, labels.getWidth() + base, top + 2 + i6 * 24, this.digitsRight.length);
                    this.digitsRight.drawBorder(painter, labels.getWidth() + base + this.digitsRight.length + 41, top + 2 + i6 * 24, this.digitsRight.length);
                    painter.drawRegion(labels, 0, (i6 + 7) * 14 + 112, 26, 14, base + 20, i6 * 24 + (top + 4), 20);
                }
                GameUi2.drawDigits(imageFont, painter, labels.getWidth() + base + 10, top + 5 + 0, 8, imageFont.getHeight(), this.physicalAttackBonus, 20);
                drawNumber(painter, this.physicalAttackBonus, labels.getWidth() + base + 10, top + 5 + 0, this.physicalAttackBonus > 0);
                GameUi2.drawDigits(imageFont, painter, labels.getWidth() + base + 10, top + 5 + 24, 8, imageFont.getHeight(), this.magicAttackBonus, 20);
                drawNumber(painter, this.magicAttackBonus, labels.getWidth() + base + 10, top + 5 + 24, this.magicAttackBonus > 0);
                GameUi2.drawDigits(imageFont, painter, labels.getWidth() + base + 10, top + 5 + 48, 8, imageFont.getHeight(), this.physicalDefenseBonus, 20);
                drawNumber(painter, this.physicalDefenseBonus, labels.getWidth() + base + 10, top + 5 + 48, this.physicalDefenseBonus > 0);
                GameUi2.drawDigits(imageFont, painter, labels.getWidth() + base + 10, top + 5 + 72, 8, imageFont.getHeight(), this.magicDefenseBonus, 20);
                drawNumber(painter, this.magicDefenseBonus, labels.getWidth() + base + 10, top + 5 + 72, this.magicDefenseBonus > 0);
                GameUi2.drawDigits(imageFont, painter, labels.getWidth() + base + this.digitsRight.length + 41 + 10, top + 5 + 0, 8, imageFont.getHeight(), this.physicalCritBonus, 20);
                drawNumber(painter, this.physicalCritBonus, labels.getWidth() + base + this.digitsRight.length + 41 + 10, top + 5 + 0, this.physicalCritBonus > 0);
                GameUi2.drawDigits(imageFont, painter, labels.getWidth() + base + this.digitsRight.length + 41 + 10, top + 5 + 24, 8, imageFont.getHeight(), this.magicCritBonus, 20);
                drawNumber(painter, this.magicCritBonus, labels.getWidth() + base + this.digitsRight.length + 41 + 10, top + 5 + 24, this.magicCritBonus > 0);
                GameUi2.drawDigits(imageFont, painter, labels.getWidth() + base + this.digitsRight.length + 41 + 10, top + 5 + 48, 8, imageFont.getHeight(), this.hpBonus, 20);
                drawNumber(painter, this.hpBonus, labels.getWidth() + base + this.digitsRight.length + 41 + 10, top + 5 + 48, this.hpBonus > 0);
                GameUi2.drawDigits(imageFont, painter, labels.getWidth() + base + this.digitsRight.length + 41 + 10, top + 5 + 72, 8, imageFont.getHeight(), this.speedBonus, 20);
                drawNumber(painter, this.speedBonus, labels.getWidth() + base + this.digitsRight.length + 41 + 10, top + 5 + 72, this.speedBonus > 0);
                // The right column's labels are taken from "zi12" at y 294, 308, 182 and 322, in
                // the order of the right column's four bonuses.
                int width = labels.getWidth() + base + this.digitsRight.length + 10;
                painter.drawRegion(labels, 0, 294, 26, 14, width, top + 4, 20);
                painter.drawRegion(labels, 0, 308, 26, 14, width, top + 4 + 24, 20);
                painter.drawRegion(labels, 0, 182, 26, 14, width, top + 4 + 48, 20);
                painter.drawRegion(labels, 0, 322, 26, 14, width, top + 4 + 72, 20);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Draws value from x 50, then the separator glyph at x 80 of imageFont right after it, then
     * extra. For example, value 95 puts the separator at 66 and extra at 74.
     */
    private static void drawValue(Painter g, int index, int y, int value, int extra) {
        int length = String.valueOf(value).length();
        GameUi2.drawDigits(imageFont, g, 50, y, 8, imageFont.getHeight(), value, 20);
        int xEnd = length * 8 + 50;
        g.drawRegion(imageFont, 80, 0, 8, 12, xEnd, y, 20);
        GameUi2.drawDigits(imageFont, g, xEnd + 8, y, 8, imageFont.getHeight(), extra, 20);
    }

    @Override
    public final void onValueChanged(AbstractMessage paramAbstractMessage, short paramShort) {
        int speed = 0;
        // Codes 14593, 14597 and 14599 only refresh the list. 14595 also shows a result dialog
        // when the focused state is not time-extended. Every code, including unknown ones, ends by
        // hiding the progress menu.
        switch (paramShort) {
            case 14593:
            case 14597:
            case 14599:
                applyBuffStatus((BuffStatus) paramAbstractMessage);
                break;
            case 14595:
                applyBuffStatus((BuffStatus) paramAbstractMessage);
                if (!this.entries[this.stateList.findFocusedIndex()].timeExtended) {
                    this.propertyTypes = this.entries[this.stateList.findFocusedIndex()].extraRows;
                    this.propertyValues = this.entries[this.stateList.findFocusedIndex()].dataRows;
                    int hp = 0;
                    int magicCrit = 0;
                    int physicalCrit = 0;
                    int magicDefense = 0;
                    int physicalDefense = 0;
                    int magicAttack = 0;
                    int physicalAttack = 0;
                    // Only the focused entry's bonuses are summed here, by the same type codes
                    // that applyBuffStatus uses for the totals.
                    for (int n = 0; n < this.propertyTypes.size(); n++) {
                        switch (((Integer) this.propertyTypes.elementAt(n)).intValue()) {
                            case 9:
                                physicalAttack = ((Integer) this.propertyValues.elementAt(n)).intValue() + physicalAttack;
                                break;
                            case 10:
                                magicAttack = ((Integer) this.propertyValues.elementAt(n)).intValue() + magicAttack;
                                break;
                            case 11:
                                physicalDefense = ((Integer) this.propertyValues.elementAt(n)).intValue() + physicalDefense;
                                break;
                            case 12:
                                magicDefense = ((Integer) this.propertyValues.elementAt(n)).intValue() + magicDefense;
                                break;
                            case 15:
                                physicalCrit = ((Integer) this.propertyValues.elementAt(n)).intValue() + physicalCrit;
                                break;
                            case 16:
                                magicCrit = ((Integer) this.propertyValues.elementAt(n)).intValue() + magicCrit;
                                break;
                            case 18:
                                speed = ((Integer) this.propertyValues.elementAt(n)).intValue() + speed;
                                break;
                            case 26:
                                hp = ((Integer) this.propertyValues.elementAt(n)).intValue() + hp;
                                break;
                            default:
                                break;
                        }
                    }
                    // With activations left, mode 1 offers another activation and shows the count;
                    // otherwise mode 2 offers forced activation for forceActivationCost. Only
                    // non-zero bonuses are listed, for example 物攻提升5%.
                    if (this.activationCount < this.maxActivationCount) {
                        this.confirmMode = 1;
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("恭喜你激活该状态,");
                        if (physicalAttack != 0) {
                            stringBuffer.append("物攻提升" + physicalAttack + "%");
                        }
                        if (magicAttack != 0) {
                            stringBuffer.append("法攻提升" + magicAttack + "%");
                        }
                        if (physicalDefense != 0) {
                            stringBuffer.append("物防提升" + physicalDefense + "%");
                        }
                        if (magicDefense != 0) {
                            stringBuffer.append("法防提升" + magicDefense + "%");
                        }
                        if (physicalCrit != 0) {
                            stringBuffer.append("物爆提升" + physicalCrit + "%");
                        }
                        if (magicCrit != 0) {
                            stringBuffer.append("法爆提升" + magicCrit + "%");
                        }
                        if (hp != 0) {
                            stringBuffer.append("气血提升" + hp + "%");
                        }
                        if (speed != 0) {
                            stringBuffer.append("速度提升" + speed + "%");
                        }
                        stringBuffer.append("如果你不满意，可以选择再次激活");
                        stringBuffer.append("/m本日剩余激活次数（" + this.activationCount + "/" + this.maxActivationCount + "）");
                        GameUi.showListDialog(RichTextLayout.parse(stringBuffer.toString(), GameScreen2.font, GameScreen2.screenWidth * 2 / 3), GameScreen2.screenWidth * 2 / 3 + 20, this, "再次激活", "返回");
                        break;
                    }
                    this.confirmMode = 2;
                    StringBuffer stringBuffer2 = new StringBuffer();
                    stringBuffer2.append("恭喜你激活该状态,");
                    if (physicalAttack != 0) {
                        stringBuffer2.append("物攻提升" + physicalAttack + "%");
                    }
                    if (magicAttack != 0) {
                        stringBuffer2.append("法攻提升" + magicAttack + "%");
                    }
                    if (physicalDefense != 0) {
                        stringBuffer2.append("物防提升" + physicalDefense + "%");
                    }
                    if (magicDefense != 0) {
                        stringBuffer2.append("法防提升" + magicDefense + "%");
                    }
                    if (physicalCrit != 0) {
                        stringBuffer2.append("物爆提升" + physicalCrit + "%");
                    }
                    if (magicCrit != 0) {
                        stringBuffer2.append("法爆提升" + magicCrit + "%");
                    }
                    if (hp != 0) {
                        stringBuffer2.append("气血提升" + hp + "%");
                    }
                    if (speed != 0) {
                        stringBuffer2.append("速度提升" + speed + "%");
                    }
                    stringBuffer2.append("如果你不满意，可以选择强行激活");
                    stringBuffer2.append("/m但你本日可使用激活次数已达上限,需花费 " + this.forceActivationCost + " 金子可强行激活");
                    GameUi.showListDialog(RichTextLayout.parse(stringBuffer2.toString(), GameScreen2.font, GameScreen2.screenWidth * 2 / 3), GameScreen2.screenWidth * 2 / 3 + 20, this, "强行激活", "返回");
                }
                break;
            default:
                break;
        }
        GameUi.hideProgress();
    }

    private void applyBuffStatus(BuffStatus infoMsg) {
        // Rebuilds the state list from a BuffStatus; a null message changes nothing. It keeps the
        // focused index (0 when none), replaces the entries with one 25-pixel ActivationPanel per
        // buff and records each buff id and active flag in GameScreen.instance. Then it restores
        // focus, and when the focus is valid it refreshes description, bonus totals, extend
        // options and counters. Last, it marks the list area for repaint.
        if (infoMsg != null) {
            int i;
            if (this.stateList != null) {
                if (this.stateList.findFocusedIndex() == -1) {
                    i = 0;
                } else {
                    i = this.stateList.findFocusedIndex();
                }
                this.stateList.removeAllChildren();
            } else {
                this.stateList = new SelectableList();
                i = 0;
            }
            if (this.entries != null) {
                for (int i2 = 0; i2 < this.entries.length; i2++) {
                    this.entries[i2] = null;
                }
                this.entries = null;
            }
            int size = infoMsg.getBuffList().size();
            this.entries = new ActivationPanel[size];
            for (int index = 0; index < size; index++) {
                ByteString rawData = (ByteString) infoMsg.getBuffList().elementAt(index);
                BuffInfo bi;
                try {
                    // A parse failure prints the stack trace and leaves bi null for this row.
                    bi = BuffInfo.parseFrom(rawData.getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                    bi = null;
                }
                if (GameScreen.instance == null) {
                    GameScreen.instance = new GameScreen();
                }
                // Both GameScreen arrays are sized from the first message that finds them missing;
                // later messages keep those arrays.
                if (GameScreen.instance.extraIds == null) {
                    if (GameScreen.instance == null) {
                        GameScreen.instance = new GameScreen();
                    }
                    GameScreen.instance.extraIds = new int[size];
                    this.initialized = true;
                }
                if (GameScreen.instance == null) {
                    GameScreen.instance = new GameScreen();
                }
                if (GameScreen.instance.slotVisible == null) {
                    if (GameScreen.instance == null) {
                        GameScreen.instance = new GameScreen();
                    }
                    GameScreen.instance.slotVisible = new boolean[size];
                }
                // Without initialized, every slot whose id equals this buff's id takes its active
                // flag, so duplicate ids are all updated.
                if (!this.initialized) {
                    int buffID = bi.getBuffID();
                    int i5 = 0;
                    while (true) {
                        if (GameScreen.instance == null) {
                            GameScreen.instance = new GameScreen();
                        }
                        if (i5 >= GameScreen.instance.extraIds.length) {
                            break;
                        }
                        if (GameScreen.instance == null) {
                            GameScreen.instance = new GameScreen();
                        }
                        if (GameScreen.instance.extraIds[i5] == buffID) {
                            if (GameScreen.instance == null) {
                                GameScreen.instance = new GameScreen();
                            }
                            GameScreen.instance.slotVisible[i5] = bi.getIsActived();
                        }
                        i5++;
                    }
                } else {
                    if (GameScreen.instance == null) {
                        GameScreen.instance = new GameScreen();
                    }
                    GameScreen.instance.extraIds[index] = bi.getBuffID();
                    if (GameScreen.instance == null) {
                        GameScreen.instance = new GameScreen();
                    }
                    GameScreen.instance.slotVisible[index] = bi.getIsActived();
                }
                this.entries[index] = new ActivationPanel(bi);
                Widget entry = this.entries[index];
                if (entry.height != 25) {
                    entry.setBounds(entry.x, entry.y, entry.width, 25);
                }
                this.entries[index].setForegroundColor(16777215);
                this.entries[index].textVisible = true;
                this.stateList.addChild(this.entries[index]);
            }
            // The previously focused row is selected again; for example, focus on row 3 before the
            // message is still on row 3 afterwards.
            this.stateList.selectIndex(i);
            // Only a valid focus refreshes the description, bonus totals, extend options and
            // counters; otherwise they keep the values from the previous message.
            if (this.entries != null && this.stateList != null && this.entries.length > this.stateList.findFocusedIndex() && this.stateList.findFocusedIndex() != -1) {
                this.description = new ScrollingText(this.entries[this.stateList.findFocusedIndex()].label);
                this.description.width = GameScreen2.screenWidth - 30;
                this.description.scrollOffset = 2;
                this.description.scrolling = true;
                if (this.entries != null && this.stateList != null && this.entries.length > this.stateList.findFocusedIndex()) {
                    this.physicalAttackBonus = 0;
                }
                this.magicAttackBonus = 0;
                this.physicalDefenseBonus = 0;
                this.magicDefenseBonus = 0;
                this.physicalCritBonus = 0;
                this.magicCritBonus = 0;
                this.hpBonus = 0;
                this.speedBonus = 0;
                // Sums the bonuses of all states by property type
                for (int g = 0; g < this.entries.length; g++) {
                    this.propertyTypes = this.entries[g].extraRows;
                    this.propertyValues = this.entries[g].dataRows;
                    for (int g2 = 0; g2 < this.propertyTypes.size(); g2++) {
                        switch (((Integer) this.propertyTypes.elementAt(g2)).intValue()) {
                            case 9:
                                this.physicalAttackBonus += ((Integer) this.propertyValues.elementAt(g2)).intValue();
                                break;
                            case 10:
                                this.magicAttackBonus += ((Integer) this.propertyValues.elementAt(g2)).intValue();
                                break;
                            case 11:
                                this.physicalDefenseBonus += ((Integer) this.propertyValues.elementAt(g2)).intValue();
                                break;
                            case 12:
                                this.magicDefenseBonus += ((Integer) this.propertyValues.elementAt(g2)).intValue();
                                break;
                            case 15:
                                this.physicalCritBonus += ((Integer) this.propertyValues.elementAt(g2)).intValue();
                                break;
                            case 16:
                                this.magicCritBonus += ((Integer) this.propertyValues.elementAt(g2)).intValue();
                                break;
                            case 18:
                                this.speedBonus += ((Integer) this.propertyValues.elementAt(g2)).intValue();
                                break;
                            case 26:
                                this.hpBonus += ((Integer) this.propertyValues.elementAt(g2)).intValue();
                                break;
                            default:
                                break;
                        }
                    }
                }
                // These values replace the ones from the previous message and are read by the
                // extend menu and the activation dialogs.
                this.extendDays = infoMsg.getExtendTime();
                this.extendPrices = infoMsg.getExtendMoney();
                this.activationCount = infoMsg.getCurFACount();
                this.maxActivationCount = infoMsg.getMaxFACount();
                this.forceActivationCost = infoMsg.getForceActiveMoney();
            }
            Widget list = this.stateList;
            int x = this.stateList.x;
            int y = this.stateList.y;
            int width = this.stateList.width;
            int height = this.stateList.getHeight();
            // The list's rectangle is marked for repaint so the new rows appear.
            GameScreen2.addDirtyRect(x + list.getAbsoluteX(), list.getAbsoluteY() + y, width, height);
        }
    }
}
