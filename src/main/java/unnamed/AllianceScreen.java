/*
 * Runs the sect screen on the overlay canvas as four views chosen by viewState: 0 shows sect
 * details with up to four action buttons, 1 shows the shared paged member list, 2 shows
 * upgradeable entries with a contribution popup, and 3 takes a typed contribution amount. onEnter
 * prepares the overlay and requests the first member page. switchView rebuilds the scene for a
 * view, draw paints each view's text over it, and handleInput routes taps and key masks to the
 * active view. Actions leave as numbered requests through PacketDispatcher4, and onValueChanged
 * applies the replies and hides the progress indicator. Confirm dialogs record pendingAction
 * before onAction reads it, and onTick or leaveView tear the state down.
 */
package unnamed;

import android.widget.Button;
import android.widget.RelativeLayout;

import com.main.ActivityProject.TestShuShan;
import com.shuShan.GameMidlet;

import java.util.Vector;

/**
 * Each view is rebuilt into scene whenever switchView runs. tabBar, memberProgress,
 * contributionPanel, the shared list and the root widget outlive those rebuilds. Several statics
 * (Sect.current, MessageHandlerScreen.current, ContentScreen.instance, Services.guildHandler,
 * GameData.instance) are read throughout, and most reads are preceded by a null check that creates
 * the object on the spot.
 */
public final class AllianceScreen extends AbstractState
        implements ItemEventListener, InputHandler2, Refreshable, DisplayListener, ClickListener, Drawable {

    /**
     * Handed to the shared member list in onEnter(). It has ten entries, and the action values the
     * member menu stores in menuActions also run from 0 to 9.
     */
    private static final String[] MENU_LABELS = {"\u79c1\u804a", "\u7ec4\u961f\u7533\u8bf7", "\u7533\u8bf7\u5165\u961f", "\u52a0\u4e3a\u597d\u53cb", "\u67e5\u770b\u4fe1\u606f", "\u67e5\u770b\u8d21\u732e", "\u53d1\u9001\u90ae\u4ef6", "\u8e22\u51fa", "\u4efb\u547d", "\u5173\u95ed"};

    /**
     * Full-screen container that every build method clears and refills. onTick and leaveView drop
     * it, and onEnter creates a fresh one, and adds it to the overlay, only when it is null.
     */
    private ScrollPanel2 scene;
    /**
     * 0 sect details, 1 member list, 2 contribution list, 3 amount entry. switchView writes it
     * before rebuilding, so draw and handleInput already take the branch for the new view.
     */
    private byte viewState;
    /**
     * Taken from Sect.current in onEnter and replaced by replies 9739 and 9760. Most view code
     * dereferences it without a check, so it must be set before views 2 and 3, the button logic of
     * view 0 or the member menu run.
     */
    private Sect sect;

    /**
     * Set at the end of buildSectView. Until then handleInput only consumes events.
     */
    private boolean ready;

    private Button2 confirmButton;
    private Button2 cancelButton;

    private RichTextLayout sectNoticeList;

    /**
     * Frame drawn behind the contribution popup. It is created on the first buildContributeView
     * and kept afterwards, so its size is set only once.
     */
    private FrameBorder contributionPanel;
    /**
     * Amount typed in view 3. It is stored when its confirm dialog opens and sent with request
     * 9740 when that dialog is confirmed.
     */
    private int contributionAmount;

    /**
     * Three-tab bar built once in onEnter. Its selected index uses the same values 0 to 2 as
     * viewState, so taps and steps on it lead straight into switchView.
     */
    private ScrollPanel4 tabBar;
    /**
     * The four view-0 buttons are recreated by every buildSectView. Which ones are made depends on
     * the headquarters kind: leader only for 0, rename only below 2, join and disband always.
     */
    private ImageItem leaderButton;
    private ImageItem joinButton;
    private ImageItem renameButton;
    private ImageItem disbandButton;
    /**
     * Background panel under the announcement text in view 0. draw moves and resizes it on every
     * frame.
     */
    private Widget infoPanel;
    /**
     * Score and fund pair shown in view 0. It is created on the first buildSectView that has a
     * sect, and after that only its two values are updated.
     */
    private DigitPairView memberProgress;
    /**
     * Same pair for view 3. It is recreated on every switch to that view and updated by reply 9760
     * while view 3 is showing.
     */
    private DigitPairView progressBar;
    /**
     * Entry field of view 3. handleChatInput parses its text as the amount to contribute.
     */
    private TextInputField chatView;
    /**
     * Holds the UpgradeLabel entries from sect.getMembers() and is rebuilt by each
     * buildContributeView. selectedSkillIndex indexes into it.
     */
    private SelectableList skillList;

    /**
     * Amount for request 9742. It is computed as contributionIndex * 5000 + 5000 when the popup's
     * confirm dialog opens.
     */
    private int contributionAmountPending;
    /**
     * Row highlighted in the contribution popup, kept within 0 to 2 by the key handlers. The
     * constructor starts it at -1, so no row is highlighted until buildContributeView sets 0.
     */
    private byte contributionIndex;
    /**
     * True while the contribution popup is open. It makes handleContributeInput handle only the
     * popup and makes paintContribute draw it.
     */
    private boolean contributing;

    /**
     * Scrolling announcement text in view 0, placed inside infoPanel.
     */
    private TextCell sloganLabel;
    /**
     * Description line under the contribution list. refreshSkillDetail fills it for the chosen
     * entry.
     */
    private TextCell skillDescView;

    /**
     * Page index for the first member request. Nothing in this class assigns it, so it stays 0.
     */
    private byte startPage;
    /**
     * Chooses which request onAction sends when button 1 is pressed: 0 sends 9730, 2 sends
     * 9734, 3 sends 9740 with contributionAmount, 4 sends 9742 with contributionAmountPending, and
     * 1 sends nothing. It must be set whenever a confirm dialog is shown, because the result is
     * read later.
     */
    private byte pendingAction;
    /**
     * Top of the announcement panel in view 0. buildSectView computes it, and it places the rename
     * button and the announcement label until draw moves them.
     */
    private int listTop;
    /**
     * Index of the chosen entry in skillList. It starts at 0 and the navigation handlers set it
     * from the list's focus.
     */
    private byte selectedSkillIndex;

    /**
     * Android dialog for entering a new announcement. A fresh one is built on each press of the
     * rename button.
     */
    ScrollableContainer inputDialog;

    /**
     * Notice appended to inputDialog when the submitted text is empty. It is built once in the
     * constructor and reused.
     */
    AlertItem emptyInputHint;
    /**
     * Keeps what inputDialog.addItem returned for the empty-input notice. onTransition adds the
     * notice only while this is 0.
     */
    int pendingSelection;
    /**
     * Which view-0 button buildSectView refocuses after a rebuild: 0 leader, 1 join, 4 rename, 5
     * disband. -1 or any other value leaves focus alone. Stepping the tab bar from view 0 resets
     * it to -1.
     */
    private byte pendingButton;
    /**
     * Action codes of the member menu last opened, in display order. A list result of 50 + n runs
     * menuActions[n].
     */
    private byte[] menuActions;

    /**
     * Text box inside inputDialog. onTransition trims its text before sending it.
     */
    TextInputItem inputField;
    /**
     * Starting text handed to the amount field each time view 3 is built.
     */
    private String sloganText;
    /**
     * Heading of the contribution popup: the entry's text, its level and a fixed suffix. It is set
     * when the popup opens.
     */
    private String selectedSkillName;
    /**
     * Status text drawn for entries in state 0 or 2. refreshSkillDetail builds it.
     */
    private RichTextLayout skillMessage;

    // Lets the slogan dialog's button listeners submit the entered text.
    static void access$2900(AllianceScreen screen, String slogan) {
        screen.sendSloganUpdate(slogan);
    }

    /**
     * Sets the not-yet-chosen markers: pendingButton -1 means there is no button to refocus, and
     * contributionIndex -1 highlights no popup row.
     */
    public AllianceScreen() {
        pendingButton = -1;
        selectedSkillIndex = 0;
        sloganText = "";

        contributionIndex = -1;
        emptyInputHint = new AlertItem("", "\u4e0d\u80fd\u63d0\u4ea4\u7a7a\u7684\u5ba3\u8a00\uff0c\u8bf7\u8f93\u5165\u540e\u518d\u63d0\u4ea4");
        selectedSkillName = "";
        // onEnter does its setup only from currentState 0, so a new screen starts there.
        this.currentState = 0;

    }

    @Override
    public final void onTick() {
        scene = null;
        sect = null;
        this.currentState = 0;
        if (MessageHandlerScreen.current != null) {
            MessageHandlerScreen.current.dispose();
        }
        MessageHandlerScreen.current = null;
    }

    @Override
    public final void onExit() {

    }

    /**
     * Builds view 1 from the shared member list plus the shared root widget. The list is created
     * on demand, so it exists even after leaveView() or onTick() disposed it.
     */
    private void buildSkillView() {
        scene.removeAllChildren();

        if (MessageHandlerScreen.current == null) {
            MessageHandlerScreen.current = new MessageHandlerScreen();
        }
        MessageHandlerScreen list = MessageHandlerScreen.current;
        scene.addChild(list);
        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        scene.addChild(ContentScreen.instance);
    }

    /**
     * Rebuilds view 2. It adds two background panels, a new skillList filled from
     * sect.getMembers(), the description line and the shared root widget, then resets the popup
     * row to 0. A null member array leaves the list empty. The popup frame is made only on the
     * first call.
     */
    private void buildContributeView() {
        scene.removeAllChildren();

        Widget topPanel = new Widget();
        topPanel.setBackgroundColor(0x684237);
        topPanel.setBounds(11, 34, 218, 149);
        scene.addChild(topPanel);
        Widget bottomPanel = new Widget();
        bottomPanel.setBounds(11, 210, 218, 78);
        bottomPanel.setBackgroundColor(0x684237);
        scene.addChild(bottomPanel);


        this.skillList = new SelectableList();
        // Centres a 200-wide list: screenWidth 240 gives x (240 - 200) >> 1 = 20. The list is five
        // font rows high.
        this.skillList.setBounds(GameScreen2.screenWidth - 200 >> 1, 34, 200, GameScreen2.fontHeight * 5);

        scene.addChild(this.skillList);


        if (this.sect.getMembers() != null) {
            this.skillList.removeAllChildren();

            UpgradeLabel[] skills = sect.getMembers();

            for (int i = 0; i < skills.length; ++i) {
                // The same labels may still belong to the list from an earlier build, so each is
                // detached and marked active before being added to the new list.
                skills[i].detachParent(null);
                skills[i].activated = true;
                this.skillList.addChild(skills[i]);
            }
        }

        // Placeholder text until refreshSkillDetail sets the chosen entry's description.
        skillDescView = new TextCell("  skill.getSkillDesc() = ", 20, true, (byte) 1);

        skillDescView.setForegroundColor(0x96ff);
        scene.addChild(skillDescView);

        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        scene.addChild(ContentScreen.instance);


        this.contributionIndex = 0;


        if (this.contributionPanel == null) {
            contributionPanel = GameUi2.createIconButtonA();
            // Sized to the 200 by seven-row box that paintContribute draws and
            // handleContributeInput hit-tests.
            contributionPanel.setSizeTiles(200, GameScreen2.fontHeight * 7);
            contributionPanel.backgroundColor = 0x472823;
        }
    }



    /**
     * Records the new view, then rebuilds scene for it. Values outside 0 to 3 only change
     * viewState. View 3 is built inline: frame panel, root widget, progress pair and the amount
     * field, which also takes focus.
     */
    private void switchView(byte state) {
        this.viewState = state;

        switch (state) {
            case 3:
                scene.removeAllChildren();
                scene.addChild(GameUi2.createPanelAt(7, 32, GameScreen2.screenWidth - 14, GameScreen2.screenHeight - 60, 0x684237));

                if (ContentScreen.instance == null) {
                    ContentScreen.instance = new ContentScreen();
                }
                scene.addChild(ContentScreen.instance);
                // y = fontHeight + 49; fontHeight 16 gives 65, the row where draw paints the pair
                // in view 3, and the pair is created 2 pixels lower.
                int y = GameScreen2.fontHeight + 46 + 3;


                progressBar = new DigitPairView(this.sect.getScore(), this.sect.getFund(), 130, 26, y + 2, 130, 15);
                this.chatView = new TextInputField(GameMidlet.display, this.sloganText, 8, 1, 65, 1, true);
                // Places the field eight rows of fontHeight + 3 below the top line at 46:
                // fontHeight 16 gives 19 * 8 + 46 = 198.
                int inputY = (GameScreen2.fontHeight + 3) * 8 + 46;
                this.chatView.setBounds(22, inputY, 80, GameScreen2.fontHeight + 6);

                // Background and border use the same colour, so the field shows as a plain filled
                // box.
                FrameBorder normalStyle = new FrameBorder((byte) 0);
                normalStyle.backgroundColor = 0x472823;
                normalStyle.borderColor = 0x472823;
                this.chatView.setForegroundColor(0xFFFFFF);

                this.chatView.setKeyHandler(normalStyle);
                this.scene.addChild(this.chatView);
                GameUi.getInstance().getOverlayCanvas().setPopup(this.chatView);
                break;
            case 2:
                buildContributeView();
                break;
            case 1:
                buildSkillView();
                break;
            case 0:
                buildSectView();
                break;
            default:
                break;
        }


    }


    /**
     * Rebuilds view 0. It adds the frame panel, the root widget and the announcement panel. When a
     * sect is set, it also adds the score pair, the buttons allowed by the headquarters kind and
     * the announcement label. It then refocuses the button named by pendingButton and sets ready,
     * which handleInput waits for.
     */
    private void buildSectView() {
        scene.removeAllChildren();
        scene.addChild(GameUi2.createPanelAt(7, 32, GameScreen2.screenWidth - 14, GameScreen2.screenHeight - 60, 0x684237));

        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        scene.addChild(ContentScreen.instance);
        // The announcement panel is three text rows plus 10 pixels high and ends 55 pixels above
        // the bottom: screenHeight 320 and fontHeight 16 give height 58 and listTop 207.
        int height = GameScreen2.fontHeight * 3 + 10;
        listTop = GameScreen2.screenHeight - 55 - height;
        this.infoPanel = GameUi2.createPanelAt(11, listTop, 218, height, 0x472823);

        this.scene.addChild(this.infoPanel);

        if (sect != null) {
            // The pair is made once and afterwards only updated, so its position arguments come
            // from the first build; draw paints it at its own row.
            if (this.memberProgress == null) {
                int y = (GameScreen2.fontHeight + 3) * 2 + 46;
                this.memberProgress = new DigitPairView(sect.getScore(), sect.getFund(), 130, 24, y + 2, 130, 15);
            } else {
                this.memberProgress.leftValue = this.sect.getScore();
                this.memberProgress.rightValue = this.sect.getFund();
            }

            Headquarters hq = this.sect.getHeadquarters();
            if (hq != null) {
                // kind chooses the buttons: 0 gets all four, other values below 2 get join, rename
                // and disband, and 2 or more get join and disband.
                byte kindIdx = hq.kind;

                // Every button needs its own normal and pressed frames sized to its width, so new
                // frames are made before each button.
                FrameBorder btnNormal = GameUi2.createSideButtonB();
                FrameBorder btnPressed = GameUi2.createSideButtonA();
                ImageSource titleSheet = ImageCache.getImage(null, "zi11");

                if (kindIdx == 0) {

                    // Each button face is a strip 14 pixels high from the zi11 image, at y offsets
                    // 98, 112, 126 and 140.
                    leaderButton = new ImageItem(titleSheet, 0, 98, 49, 14);
                    leaderButton.setAlignment(3);
                    this.leaderButton.setBounds(165, 31, 61, 22);

                    btnNormal.setSize(this.leaderButton.width);
                    btnPressed.setSize(this.leaderButton.width);
                    this.leaderButton.setKeyHandler(btnNormal);
                    this.leaderButton.setPointerHandler(btnPressed);
                    this.scene.addChild(this.leaderButton);
                }

                btnNormal = GameUi2.createSideButtonB();
                btnPressed = GameUi2.createSideButtonA();

                joinButton = new ImageItem(titleSheet, 0, 112, 25, 14);
                joinButton.setAlignment(3);
                // Join sits below two text rows: fontHeight 16 gives 16 * 2 + 24 = 56.
                this.joinButton.setBounds(165, GameScreen2.fontHeight * 2 + 22 + 2, 61, 22);

                btnNormal.setSize(this.joinButton.width);
                btnPressed.setSize(this.joinButton.width);
                this.joinButton.setKeyHandler(btnNormal);
                this.joinButton.setPointerHandler(btnPressed);
                this.scene.addChild(this.joinButton);

                if (kindIdx < 2) {
                    btnNormal = GameUi2.createSideButtonB();
                    btnPressed = GameUi2.createSideButtonA();

                    renameButton = new ImageItem(titleSheet, 0, 126, 25, 14);
                    renameButton.setAlignment(3);
                    // Rename sits 26 pixels above listTop, just over the announcement panel. draw
                    // later moves it to 23 pixels above infoPanel.
                    this.renameButton.setBounds(165, this.listTop - 26, 61, 22);

                    btnNormal.setSize(this.renameButton.width);
                    btnPressed.setSize(this.renameButton.width);
                    this.renameButton.setKeyHandler(btnNormal);
                    this.renameButton.setPointerHandler(btnPressed);
                    this.scene.addChild(this.renameButton);
                }

                btnNormal = GameUi2.createSideButtonB();
                btnPressed = GameUi2.createSideButtonA();

                disbandButton = new ImageItem(titleSheet, 0, 140, 49, 14);
                disbandButton.setAlignment(3);
                // Disband sits 52 pixels above the bottom, the same line that bounds infoPanel's
                // height in draw.
                this.disbandButton.setBounds(165, GameScreen2.screenHeight - 52, 61, 22);

                btnNormal.setSize(this.disbandButton.width);
                btnPressed.setSize(this.disbandButton.width);
                this.disbandButton.setKeyHandler(btnNormal);
                this.disbandButton.setPointerHandler(btnPressed);
                this.scene.addChild(this.disbandButton);
            }

            // Without an announcement no label is made here. A later reply 9760 in view 0 creates
            // one.
            String noticeText = sect.getAnnouncement();
            if (noticeText != null) {
                this.sloganLabel = new TextCell(noticeText, 20, true, (byte) 0);
                this.sloganLabel.setBounds(16, this.listTop + 5, GameScreen2.screenWidth - 32, GameScreen2.fontHeight * 3);
                this.sloganLabel.setForegroundColor(0xffffff);
                this.sloganLabel.setWidth(GameScreen2.screenWidth - 32);
                this.sloganLabel.setX(16);
                this.sloganLabel.setY(this.listTop + 5);
                // After the separate setters, the height is compared and forced back to three font
                // rows, so the label keeps that height whatever the setters did.
                int labelHeight = GameScreen2.fontHeight * 3;
                if (this.sloganLabel.height != labelHeight) {
                    this.sloganLabel.setBounds(this.sloganLabel.x, this.sloganLabel.y, this.sloganLabel.width, labelHeight);
                }

                this.sloganLabel.slideStep = 2;
                this.scene.addChild(this.sloganLabel);
            }
        }

        // pendingButton records the last pressed button, so when a reply rebuilds this view the
        // same button regains focus and its flag.
        Widget focusCandidate = null;

        switch (pendingButton) {
            case 0:
                focusCandidate = leaderButton;
                break;
            case 1:
                focusCandidate = joinButton;
                break;
            case 4:
                focusCandidate = renameButton;
                break;
            case 5:
                focusCandidate = disbandButton;
                break;
            default:
                break;
        }
        if (focusCandidate != null) {
            focusCandidate.setFlagged(true);
            GameUi.getInstance().getOverlayCanvas().setPopup(focusCandidate);
        }
        ready = true;
    }

    @Override
    public final void onEnter() {
        if (currentState != 0) return;

        if (Sect.current == null) {
            leaveView();
            return;
        }

        this.sect = Sect.current;

        if (Services.guildHandler == null) {
            Services.guildHandler = new TaggedPayload();
        }
        Services.guildHandler.payload = this;
        // Input moves from the main canvas to the overlay. leaveView reverses both switches.
        GameUi.getInstance().getMainCanvas().setEnabled(false);
        GameUi.getInstance().getOverlayCanvas().setEnabled(true);
        // The overlay is cleared, so the children added below appear in this order: tab bar, back
        // panel, main panel, alternate panel, then the scene when it is newly created.
        GameUi.getInstance().getOverlayCanvas().removeAllChildren();



        ImageSource spriteImg = ImageCache.getImage(null, "zi20");

        if (this.tabBar == null) {
            // Built only once. Selecting tab 0 matches the view 0 that a fresh screen starts in.
            this.tabBar = new ScrollPanel4(3, GameScreen2.screenWidth - 200 >> 1, 72, 4, 14, 4, 220, 16);

            this.tabBar.setBounds(0, 0, GameScreen2.screenWidth, 24);
            // Each tab uses a 57 by 17 cell of zi20 at x 0, 57 or 114, taken from row 0 or row 18.
            this.tabBar.addItem(spriteImg, 0, 0, 57, 17, 0, 18, 57, 17, 57, 17, 3);
            this.tabBar.addItem(spriteImg, 57, 0, 57, 17, 57, 18, 57, 17, 57, 17, 3);
            this.tabBar.addItem(spriteImg, 114, 0, 57, 17, 114, 18, 57, 17, 57, 17, 3);
            this.tabBar.setKeyHandler(GameUi2.getDefaultRenderer());
            this.tabBar.select(0);
        }

        GameUi.getInstance().addToOverlay(this.tabBar);
        GameUi.getInstance().getOverlayCanvas().setPopup(this.tabBar);
        Widget canvas = GameUi.getInstance().getOverlayCanvas();
        // The overlay may have no handler vector yet, so one is made before this screen is added
        // to it.
        if (canvas.eventHandlers == null) {
            canvas.eventHandlers = new Vector<>();
        }
        canvas.eventHandlers.addElement(this);
        GameUi.getInstance().addToOverlay(GameUi2.getUiBackPanel());
        GameUi.getInstance().addToOverlay(GameUi2.createMainPanel());
        GameUi.getInstance().addToOverlay(GameUi2.createAltPanel());

        if (this.scene == null) {
            this.scene = new ScrollPanel2();
            this.scene.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
            GameUi.getInstance().addToOverlay(this.scene);
        }

        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        // The shared root widget's content points at this screen. Its handler list is emptied
        // before this screen is added, so this screen ends up as its only handler.
        ContentScreen.instance.content = this;
        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        Widget root = ContentScreen.instance;
        if (root.eventHandlers != null) {
            root.eventHandlers.removeAllElements();
        }
        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        Widget rootWidget = ContentScreen.instance;
        if (rootWidget.eventHandlers == null) {
            rootWidget.eventHandlers = new Vector<>();
        }
        rootWidget.eventHandlers.addElement(this);
        if (ContentScreen.instance == null) {
            ContentScreen.instance = new ContentScreen();
        }
        // Detached from any earlier parent, because each build adds it to scene again.
        ContentScreen.instance.detachParent(null);

        if (MessageHandlerScreen.current == null) {
            MessageHandlerScreen.current = new MessageHandlerScreen();
        }
        MessageHandlerScreen list = MessageHandlerScreen.current;
        // The shared list is reset and configured on every entry: mode 3, one page, the grid
        // geometry and the ten MENU_LABELS.
        list.reset();
        list.setMode((byte) 3);
        list.detachParent(null);
        list.initGrid(6, 32, 225, 252, 75, 84);
        list.setPageCount((byte) 1);
        list.setLabels(MENU_LABELS);

        // Requests page startPage, which stays 0, using the page settings just applied to the
        // list.
        sendContributeRequest(this.startPage);

    }

    @Override
    public final void onAction(Window source, int button, String text) {
        if (GameUi.isDialogShowing()) {
            if (button == 1) {
                if (pendingAction == 0) {
                    // Actions 0 and 2 send the same sect id and name and differ only in the
                    // request number.
                    GuildInfoBuilder builder = GuildInfo.newBuilder();
                    builder.guildId = sect.getId();
                    builder.hasGuildId = true;
                    builder.guildName = sect.getName3();
                    builder.hasGuildName = true;
                    GuildInfo request = new GuildInfo(builder);
                    if (Services.guildHandler == null) {
                        Services.guildHandler = new TaggedPayload();
                    }
                    TaggedPayload payloadOut = Services.guildHandler;
                    PacketDispatcher4.getInstance();
                    PacketDispatcher4.sendMessage((short) 9730, request);
                    GameUi.getProgressMenu();
                } else if (pendingAction != 1) {
                    if (pendingAction == 2) {
                        GuildInfoBuilder builder = GuildInfo.newBuilder();
                        builder.guildId = sect.getId();
                        builder.hasGuildId = true;
                        builder.guildName = sect.getName3();
                        builder.hasGuildName = true;
                        GuildInfo request = new GuildInfo(builder);
                        if (Services.guildHandler == null) {
                            Services.guildHandler = new TaggedPayload();
                        }
                        TaggedPayload payloadOut = Services.guildHandler;
                        PacketDispatcher4.getInstance();
                        PacketDispatcher4.sendMessage((short) 9734, request);
                        GameUi.getProgressMenu();
                    } else if (pendingAction == 3) {
                        GuildInfoBuilder builder = GuildInfo.newBuilder();
                        builder.guildId = sect.getId();
                        builder.hasGuildId = true;
                        builder.guildName = sect.getName3();
                        builder.hasGuildName = true;
                        // Action 3 adds the amount typed in view 3; an entry of 2000 sends 2000.
                        builder.spendMoneyValue = contributionAmount;
                        builder.hasSpendMoneyValue = true;
                        GuildInfo request = new GuildInfo(builder);
                        if (Services.guildHandler == null) {
                            Services.guildHandler = new TaggedPayload();
                        }
                        TaggedPayload payloadOut = Services.guildHandler;
                        PacketDispatcher4.getInstance();
                        PacketDispatcher4.sendMessage((short) 9740, request);
                        GameUi.getProgressMenu();
                    } else if (pendingAction == 4) {
                        SkillContributionBuilder builder = SkillContribution.newBuilder();
                        // The entry id comes from the child at the index skillList.getChildren()
                        // returns, the same value the list handlers treat as the focus index.
                        builder.skillId = ((UpgradeLabel) skillList.getChild(skillList.getChildren())).index;
                        builder.hasSkillId = true;
                        builder.amount = contributionAmountPending;
                        builder.hasAmount = true;
                        SkillContribution request = new SkillContribution(builder);
                        if (Services.guildHandler == null) {
                            Services.guildHandler = new TaggedPayload();
                        }
                        TaggedPayload payloadOut = Services.guildHandler;
                        PacketDispatcher4.getInstance();
                        PacketDispatcher4.sendMessage((short) 9742, request);
                        GameUi.getProgressMenu();
                        // Clearing contributing and resetting the row closes the popup once the
                        // request is out.
                        contributing = false;
                        contributionIndex = 0;
                    }
                }
                GameUi.hideDialog();
            } else if (button == 0) {
                GameUi.hideDialog();
                if (pendingAction == 4) {
                    contributing = false;
                    contributionIndex = 0;
                }
            }
        }
    }

    /**
     * Undoes onEnter(): removes the overlay listener, disposes the shared list and clears
     * TitleTable.current. A later onEnter() therefore closes again until a new sect is set. It ends
     * by handing input back to the main canvas.
     */
    private void leaveView() {
        Widget canvas = GameUi.getInstance().getOverlayCanvas();
        if (canvas.eventHandlers != null) {
            canvas.eventHandlers.removeElement(this);
        }

        this.scene = null;
        this.sect = null;
        this.currentState = 0;
        if (MessageHandlerScreen.current != null) {
            MessageHandlerScreen.current.dispose();
        }
        MessageHandlerScreen.current = null;


        Sect.current = null;
        ConnectionManager.getInstance().setState((byte) 2);

        GameUi.getInstance().getOverlayCanvas().setEnabled(false);
        GameUi.getInstance().getMainCanvas().setEnabled(true);
    }


    /**
     * Clears the highlight flag on whichever of the four view-0 buttons exist, so a tap can leave
     * exactly one of them flagged.
     */
    private void hideButtons() {
        if (disbandButton != null) {
            disbandButton.setFlagged(false);
        }
        if (leaderButton != null) {
            leaderButton.setFlagged(false);
        }
        if (joinButton != null) {
            joinButton.setFlagged(false);
        }
        if (renameButton != null) {
            renameButton.setFlagged(false);
        }
    }

    /**
     * Key handling for view 3: mask 256 goes to the amount field, mask 2048 submits the field's
     * text, and mask 4096 returns to view 0. Submitting needs a positive whole number; empty text
     * and values of 0 or less show the same notice. Text that Integer.parseInt cannot read throws
     * NumberFormatException out of this method.
     */
    private void handleChatInput(KeyEvent2 event) {
        if (event.hasKeyMask(256)) {

            this.chatView.handleInput(event);
        } else if (event.hasKeyMask(2048)) {

            if (this.chatView.getText().length() > 0) {
                int amount = Integer.parseInt(this.chatView.getText());
                if (amount > 0) {
                    // The prompt wraps at two thirds of the screen width with the amount coloured:
                    // screenWidth 240 gives 160 pixels of text in a dialog 180 wide.
                    RichTextLayout confirmText = RichTextLayout.parse(new StringBuffer().append("\u786e\u5b9a\u5411\u4ed9\u76df\u8d21\u732e")
                            .append(RichTextLayout.colorTag(0xffc229, "" + amount))
                            .append("\u94f6\u5b50\u5417?").toString(), GameScreen2.font, GameScreen2.screenWidth * 2 / 3);

                    GameUi.showListDialog(confirmText, GameScreen2.screenWidth * 2 / 3 + 20, this,
                            "\u786e\u5b9a", "\u53d6\u6d88");
                    // Stored after the dialog opens. onAction reads both values when the
                    // dialog is answered.
                    contributionAmount = amount;
                    pendingAction = 3;
                } else {

                    ConnectionManager.getInstance().showDialog(true, "\u6ca1\u6709\u8f93\u5165\u94f6\u5b50\u561b!");
                }
            } else {

                ConnectionManager.getInstance().showDialog(true, "\u6ca1\u6709\u8f93\u5165\u94f6\u5b50\u561b!");
            }
        } else if (event.hasKeyMask(4096)) {

            switchView((byte) 0);
        }

    }

    /**
     * Updates skillMessage and skillDescView for the entry at selectedSkillIndex, according to its
     * state2. State 0 sets both the level-requirement message and the description, state 1 only
     * the description, and state 2 only the final-level message; other states change nothing. It
     * reads skillList and skillDescView without checks, so buildContributeView must have run.
     */
    private void refreshSkillDetail() {
        UpgradeLabel selectedSkill = (UpgradeLabel) this.skillList.getChild(selectedSkillIndex);

        switch (selectedSkill.state2) {
            case 0:
                // The message embeds the entry's requiredLevel and wraps at 200 pixels.
                this.skillMessage = RichTextLayout.parse("\u9700\u8981\u4ed9\u76df\u7b49\u7ea7\u8fbe\u5230"
                        + selectedSkill.requiredLevel
                        + "\u7ea7,\u624d\u53ef\u4ee5\u5b66\u4e60\u3002", GameScreen2.font, 200);

                this.skillDescView.setTextAndMeasure(selectedSkill.description);
                // The width is first set wide and then forced to 190, so the visible box always
                // ends up 190 wide and one font row high.
                this.skillDescView.setWidth(GameScreen2.screenWidth * 3);
                // y = 187 - fontHeight / 2 + 10; fontHeight 16 gives 189.
                this.skillDescView.setY(187 - (GameScreen2.fontHeight >> 1) + 10);
                this.skillDescView.setX(25);
                if (this.skillDescView.width != 190) {
                    this.skillDescView.setBounds(this.skillDescView.x, this.skillDescView.y, 190, this.skillDescView.height);
                }
                if (this.skillDescView.height != GameScreen2.fontHeight) {
                    this.skillDescView.setBounds(this.skillDescView.x, this.skillDescView.y, this.skillDescView.width, GameScreen2.fontHeight);
                }
                // A positive colorIndex restarts the slide at offset 3000 from half the width;
                // otherwise the slide position is left as it is.
                if (this.skillDescView.colorIndex > 0) {

                    this.skillDescView.animOffset = 3000;

                    this.skillDescView.slideX = this.skillDescView.width / 2;

                }

                this.skillDescView.slideStep = 2;
                break;
            case 1:

                this.skillDescView.setTextAndMeasure(selectedSkill.description);
                this.skillDescView.setWidth(GameScreen2.screenWidth * 3);
                this.skillDescView.setY(187 - (GameScreen2.fontHeight >> 1) + 10);
                this.skillDescView.setX(25);
                if (this.skillDescView.width != 190) {
                    this.skillDescView.setBounds(this.skillDescView.x, this.skillDescView.y, 190, this.skillDescView.height);
                }
                if (this.skillDescView.height != GameScreen2.fontHeight) {
                    this.skillDescView.setBounds(this.skillDescView.x, this.skillDescView.y, this.skillDescView.width, GameScreen2.fontHeight);
                }
                if (this.skillDescView.colorIndex > 0) {

                    this.skillDescView.animOffset = 3000;

                    this.skillDescView.slideX = this.skillDescView.width / 2;
                }
                this.skillDescView.slideStep = 2;
                break;
            case 2:
                this.skillMessage = RichTextLayout.parse("\u8be5\u6280\u80fd\u5df2\u8fbe\u6ee1\u7ea7\u3002", GameScreen2.font, 200);
                break;
            default:
                break;
        }

    }

    /**
     * Input for view 2, in two modes. While contributing, taps on the root widget pick a popup
     * row, and other masks move the row, confirm or close the popup. Otherwise taps on skillList
     * pick an entry, masks move between the tab bar and the list, mask 2304 opens the popup for an
     * entry in state 1, and mask 4096 closes the screen.
     */
    private void handleContributeInput(Widget widget, KeyEvent2 event) {
        if (this.contributing) {
            if (ContentScreen.instance == null) {
                ContentScreen.instance = new ContentScreen();
            }
            if (event.hitsType10(ContentScreen.instance)) {
                int menuX = (GameScreen2.screenWidth - 200) / 2;
                // Rows start below the popup's two header lines, as in paintContribute:
                // screenHeight 320 and fontHeight 16 give (320 - 112) / 2 + 40 + 16 = 160, so rows
                // span 160 to 176, 176 to 192 and 192 to 208.
                int menuY = (GameScreen2.screenHeight - GameScreen2.fontHeight * 7) / 2 + (GameScreen2.fontHeight + 4) * 2 + GameScreen2.fontHeight;
                int menuWidth = 196;
                int optionCount = 3;
                int hitIndex = -1;

                // Find which of the contribution rows was tapped.
                for (int i = 0; i < optionCount; ++i) {
                    int menuHeight = GameScreen2.fontHeight;
                    // Bounds are inclusive, so a point on an edge shared by two rows hits the
                    // upper row.
                    boolean hit = menuX <= event.getPointerX() && menuY <= event.getPointerY() && menuX + menuWidth >= event.getPointerX() && menuY + menuHeight >= event.getPointerY();

                    if (hit) {
                        hitIndex = i;
                        break;
                    }

                    menuY += GameScreen2.fontHeight;
                }

                // A hit selects the row and refocuses the entry, then queues raw event 2097408,
                // the same event a second tap on an already chosen entry queues.
                if (hitIndex >= 0) {
                    this.contributionIndex = (byte) hitIndex;
                    UpgradeLabel skill = (UpgradeLabel) this.skillList.getChild(this.selectedSkillIndex);
                    skill.setFlagged(true);
                    GameUi.getInstance().getOverlayCanvas().setPopup(skill);
                    KeyEvent2.enqueueRaw((byte) 0, 2097408);
                    return;
                }
                // A tap on the root widget outside the rows keeps the popup open and only
                // refocuses the entry and recomputes its details.
                UpgradeLabel skill = (UpgradeLabel) this.skillList.getChild(this.selectedSkillIndex);
                skill.setFlagged(true);
                GameUi.getInstance().getOverlayCanvas().setPopup(skill);
                refreshSkillDetail();
                return;

            }
            if (event.hasKeyMask(2)) {

                // Mask 2 stops at row 0 and mask 64 stops at row 2, so the index stays within the
                // three drawn rows.
                if (this.contributionIndex > 0) {
                    --this.contributionIndex;
                }
            } else if (event.hasKeyMask(64)) {

                if (this.contributionIndex < 2) {
                    ++this.contributionIndex;
                }
            } else if (event.hasKeyMask(2304)) {

                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }

                // Confirming is allowed only while GameData stats entry 19 is below 2, the count
                // paintContribute shows over 2. Row 2 gives 2 * 5000 + 5000 = 15000.
                if (GameData.instance.stats[19] < 2) {
                    int amount = this.contributionIndex * 5000 + 5000;
                    RichTextLayout confirmText = RichTextLayout.parse(new StringBuffer().append("\u786e\u5b9a\u5411\u4ed9\u76df\u8d21\u732e")
                            .append(RichTextLayout.colorTag(0xffc229, "" + amount))
                            .append("\u4fee\u4e3a\u5417?").toString(), GameScreen2.font, GameScreen2.screenWidth * 2 / 3);
                    GameUi.showListDialog(confirmText, GameScreen2.screenWidth * 2 / 3 + 20, this,
                            "\u786e\u5b9a", "\u53d6\u6d88");
                    contributionAmountPending = amount;
                    pendingAction = 4;

                } else {
                    DialogFactory.createTextPanel("\u60a8\u4eca\u5929\u8d21\u732e\u592a\u591a\u4e86\uff0c\u4e0d\u80fd\u518d\u6350\u4e86\u3002", null);
                }
            } else if (event.hasKeyMask(4096)) {

                // Mask 4096 closes the popup and returns focus to the chosen entry.
                this.contributing = false;
                this.contributionIndex = 0;
                this.skillList.focusIndex(this.selectedSkillIndex);
            }

        } else if (event.hitsType10(this.skillList)) {
            if (GameUi.getInstance().getOverlayCanvas().getPopup() != this.skillList) {
                GameUi.getInstance().getOverlayCanvas().setPopup(this.skillList);
            }
            int px = event.getPointerX();
            int py = event.getPointerY();

            // Hit-tests each child by its absolute position. A tap on the entry already chosen
            // queues raw event 2097408 instead of choosing it again.
            for (int idx = 0; idx < this.skillList.childCount(); ++idx) {
                Widget skill = this.skillList.getChild(idx);
                int x = skill.getAbsoluteX();
                int y = skill.getAbsoluteY();
                int w = skill.width;
                int h = skill.height;
                boolean hitThis = x <= px && y <= py && x + w >= px && h + y >= py;
                if (hitThis) {
                    this.skillList.focusIndex(idx);
                    if (idx == selectedSkillIndex) {
                        KeyEvent2.enqueueRaw((byte) 0, 2097408);
                    } else {
                        selectedSkillIndex = (byte) idx;
                        refreshSkillDetail();
                    }
                    event.consume();
                    return;
                }
            }

        } else if (event.hasKeyMask(4)) {


            // With the tab bar focused, mask 4 steps the bar back and shows view 1.
            if (((Window) widget).getPopup() == this.tabBar) {
                this.tabBar.selectPrevious();

                switchView((byte) 1);

            }
        } else if (event.hasKeyMask(64)) {
            // Mask 64 moves from the tab bar into the list at entry 0, or to the next entry when
            // the list already has focus.
            if (((Window) widget).getPopup() == this.tabBar) {

                if (this.skillList != null) {
                    GameUi.getInstance().getOverlayCanvas().setPopup(this.skillList);
                    this.skillList.focusIndex(0);
                    selectedSkillIndex = 0;
                    refreshSkillDetail();
                }
            } else {
                this.skillList.selectNext();

                selectedSkillIndex = (byte) this.skillList.getChildren();
                refreshSkillDetail();
            }
        } else if (event.hasKeyMask(2)) {
            // Mask 2 acts only when an entry has focus. At index 0 focus returns to the tab bar
            // and the list area is marked for redraw; otherwise the previous entry is chosen.
            boolean flag = ((Window) widget).getPopup() instanceof UpgradeLabel;
            if (flag) {
                if (this.skillList.getChildren() == 0) {
                    GameUi.getInstance().getOverlayCanvas().setPopup(this.tabBar);
                    this.skillList.getChild(0).setFlagged(false);
                    this.skillList.setFlagged(false);
                    GameScreen2.addDirtyRect(this.skillList.x, this.skillList.y, this.skillList.width, this.skillList.getHeight());
                } else {
                    this.skillList.selectPrevious();

                    selectedSkillIndex = (byte) this.skillList.findFocusedIndex();
                    refreshSkillDetail();
                }

            }
        } else if (event.hasKeyMask(2304)) {
            // Mask 2304 acts on the chosen entry's state2. Only state 1 opens the popup; states 0
            // and 2 show notices.
            refreshSkillDetail();
            UpgradeLabel selectedSkill = (UpgradeLabel) this.skillList.getChild(selectedSkillIndex);

            switch (selectedSkill.state2) {
                case 0:
                    ConnectionManager.getInstance().showDialog(true, "\u8be5\u6280\u80fd\u8fd8\u672a\u5f00\u542f\u3002");
                    break;
                case 1:
                    this.contributing = true;
                    this.selectedSkillName = selectedSkill.getText() + selectedSkill.level + "\u7ea7";

                    // The whole screen is marked dirty so the popup is drawn over everything.
                    GameScreen2.addDirtyRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                    break;
                case 2:
                    ConnectionManager.getInstance().showDialog(true, "\u8be5\u6280\u80fd\u5df2\u8fbe\u6ee1\u7ea7\u3002");
                    break;
                default:
                    break;
            }

        } else if (event.hasKeyMask(4096)) {
            leaveView();
        }


    }

    @Override
    public final void handleInput(Widget widget, KeyEvent2 event) {
        if (!GameUi.menuShowing && this.ready) {

            if (CharacterScreen.isActive()) {
                CharacterScreen.getInstance().handleInput(widget, event);

                event.consume();
                return;
            }
            if (CharacterScreen.isActive()) {

                CharacterScreen.getInstance().handleInput(widget, event);

                event.consume();
                return;
            }
            // focused is read before any handler moves focus, so the checks below see the focus
            // the event arrived with.
            Widget focused = ((Window) this.tabBar.getRoot()).getPopup();

            if (GameUi2.mainPanel != null && event.hitsType10(GameUi2.mainPanel)) {
                // A tap on the main panel queues raw event 2048, the mask handleChatInput treats
                // as submit. The alternate panel queues 4096, the mask the view handlers use to
                // leave or go back.
                KeyEvent2.enqueueRaw((byte) 0, 2048);

                event.consume();
                return;
            }

            if (GameUi2.altPanel != null && event.hitsType10(GameUi2.altPanel)) {
                KeyEvent2.enqueueRaw((byte) 0, 4096);

                event.consume();
                return;
            }

            if (event.hitsType10(this.tabBar)) {
                GameUi.getInstance().getOverlayCanvas().setPopup(this.tabBar);

                // onPointer updates the selected tab first, and the view is rebuilt only when that
                // tab differs from viewState. The event then still reaches the handler for the
                // current view below.
                this.tabBar.onPointer(event);

                switch (this.tabBar.selected) {
                    case 1:
                        if (this.viewState != 1) {
                            this.switchView((byte) 1);
                        }
                        break;
                    case 2:
                        if (this.viewState != 2) {

                            this.switchView((byte) 2);
                        }
                        break;
                    case 0:
                        if (this.viewState != 0) {
                            this.switchView((byte) 0);
                        }
                        break;
                    default:
                        break;
                }
                boolean flag1 = GridMenu.menu != null && GridMenu.menu.isEnabled();

                if (flag1) {
                    GridMenu.getChildren();
                }
            } else {
                if (MessageHandlerScreen.current == null) {
                    MessageHandlerScreen.current = new MessageHandlerScreen();
                }
                if (event.hitsType10(MessageHandlerScreen.current)) {
                    if (MessageHandlerScreen.current == null) {
                        MessageHandlerScreen.current = new MessageHandlerScreen();
                    }
                    // Focus moves to the shared list only when neither the list nor a PlayerSlot
                    // has it. The event then still falls through to the handler for viewState.
                    if (focused != MessageHandlerScreen.current && !(focused instanceof PlayerSlot)) {
                        if (MessageHandlerScreen.current == null) {
                            MessageHandlerScreen.current = new MessageHandlerScreen();
                        }
                        MessageHandlerScreen list = MessageHandlerScreen.current;
                        GameUi.getInstance().getOverlayCanvas().setPopup(list);
                        if (MessageHandlerScreen.current == null) {
                            MessageHandlerScreen.current = new MessageHandlerScreen();
                        }
                        MessageHandlerScreen focusedList = MessageHandlerScreen.current;
                    }
                } else if (viewState == 2 && event.hitsType10(this.skillList)) {
                    GameUi.getInstance().getOverlayCanvas().setPopup(this.skillList);
                    handleContributeInput(widget, event);

                } else if (focused == this.tabBar) {
                    if (event.hasKeyMask(4)) {
                        this.tabBar.selectPrevious();

                        this.switchView((byte) this.tabBar.selected);

                        GameUi.getInstance().getOverlayCanvas().setPopup(this.tabBar);
                    } else if (event.hasKeyMask(32)) {
                        this.tabBar.selectNext();

                        this.switchView((byte) this.tabBar.selected);

                        GameUi.getInstance().getOverlayCanvas().setPopup(this.tabBar);
                    } else if (event.hasKeyMask(64)) {
                        switch (this.tabBar.selected) {
                            case 0:
                                // In view 0, focus enters at the leader button when kind is 0,
                                // because that button exists only then; otherwise it enters at
                                // join.
                                if (this.sect.getHeadquarters().kind == 0) {
                                    GameUi.getInstance().getOverlayCanvas().setPopup(this.leaderButton);
                                    this.leaderButton.setFlagged(true);
                                } else {
                                    GameUi.getInstance().getOverlayCanvas().setPopup(this.joinButton);
                                    this.joinButton.setFlagged(true);
                                }
                                break;
                            case 1:
                                if (MessageHandlerScreen.current == null) {
                                    MessageHandlerScreen.current = new MessageHandlerScreen();
                                }
                                MessageHandlerScreen list = MessageHandlerScreen.current;

                                GameUi.getInstance().getOverlayCanvas().setPopup(list);
                                list.setFlagged(true);
                                list.resetSelection();
                                break;
                            case 2:
                                if (this.skillList != null) {
                                    GameUi.getInstance().getOverlayCanvas().setPopup(this.skillList);
                                    this.skillList.focusIndex(0);
                                    selectedSkillIndex = 0;
                                    refreshSkillDetail();
                                }
                                break;
                            default:
                                break;
                        }
                    } else if (event.hasKeyMask(4096)) {

                        leaveView();

                    }

                    event.consume();
                    return;
                }
            }

            viewSwitch:
            switch (this.viewState) {
                case 3:
                    handleChatInput(event);

                    break;
                case 2:
                    handleContributeInput(widget, event);
                    break;
                case 1: {
                    if (MessageHandlerScreen.current == null) {
                        MessageHandlerScreen.current = new MessageHandlerScreen();
                    }
                    MessageHandlerScreen current = MessageHandlerScreen.current;
                    // Type 10 events are tested against the two paging buttons first: result 1
                    // asks for the previous page and 2 for the next.
                    if (event.getType() == 10) {
                        int hitResult = GameUi2.hitTestTwoButtons(event, -1, -1, -1);
                        if (hitResult == 1) {
                            current.setPhase((byte) 1);
                            // The previous page starts getPageSize() before getMinPage(): 10 and 5
                            // request 5, while 3 and 5 give -2 and send nothing.
                            int newPage = current.getMinPage() - current.getPageSize();
                            if (newPage >= 0) {
                                sendContributeRequest(newPage);
                            }
                            event.consume();
                            break;
                        }
                        if (hitResult == 2) {
                            current.setPhase((byte) 0);
                            // The next page is getMinPage() + getPageSize(): 10 and 5 request 15
                            // only when getMaxPage() is above 15.
                            int newPage = current.getMinPage() + current.getPageSize();
                            if (newPage < current.getMaxPage()) {
                                sendContributeRequest(newPage);
                            }
                            event.consume();
                            break;
                        }
                    }

                    // The list's own handler returns a code: -99 closes, 40 opens the member menu,
                    // 100 goes back a page, 101 and 103 go forward, 102 returns focus to the tab
                    // bar, and 50 or more picks a menu entry.
                    int result = current.handleInput(widget, event);
                    switch (result) {
                        case -99:
                            leaveView();

                            break;
                        case -1:
                            event.hitsType10(widget);
                            break;
                        case 40: {

                            current.clearSelection();

                            byte[] options;

                            PlayerInfo2 player = current.getCurrentItem();
                            // No member under the cursor means no menu. For this player's own
                            // entry only actions 5 and 9 are offered.
                            if (player != null) {
                                if (player.getId() != AccountService.selectedIndex) {

                                    // One slot per menu entry that applies to this member.
                                    int count = 6;
                                    if (!player.canTradeWith()) {
                                        count++;
                                    }
                                    if (player.isAway()) {
                                        count++;
                                    }


                                    if (this.sect.getHeadquarters().kind < 2) {
                                        count++;
                                    }

                                    // Example: a member who canTradeWith, is not away and has
                                    // titleIndex 2, in a sect of kind 0, gives count 6 + 1 = 7 and
                                    // an array of 8, since action 8 also applies.
                                    options = new byte[player.getTitleIndex() > 1 && this.sect.getHeadquarters().kind == 0 ? count + 1 : count];

                                    int index = 0;
                                    // Filled in display order: 0, then 1, 2 and 8 when they apply,
                                    // then 3, 4, 5, 6, then 7 when it applies, and 9 last. The
                                    // slots written match count exactly.
                                    options[index++] = 0;

                                    if (!player.canTradeWith()) {

                                        options[index++] = 1;
                                    }

                                    if (player.isAway()) {

                                        options[index++] = 2;
                                    }


                                    if (player.getTitleIndex() > 1 && this.sect.getHeadquarters().kind == 0) {

                                        options[index++] = 8;
                                    }

                                    options[index++] = 3;

                                    options[index++] = 4;

                                    options[index++] = 5;

                                    options[index++] = 6;
                                    if (this.sect.getHeadquarters().kind < 2) {

                                        options[index++] = 7;
                                    }

                                    options[index] = 9;

                                } else {
                                    options = new byte[]{5, 9};
                                }
                            } else {
                                options = null;
                            }
                            this.menuActions = options;


                            if (this.menuActions != null) {
                                GridMenu.showOptions(current, this.menuActions, this);
                            }
                            break;
                        }
                        case 100: {
                            current.setPhase((byte) 1);
                            int newPage = current.getMinPage() - current.getPageSize();
                            if (newPage >= 0) {
                                sendContributeRequest(newPage);
                            }
                            break;
                        }
                        case 101:
                        case 103: {
                            current.setPhase((byte) 0);
                            int newPage = current.getMinPage() + current.getPageSize();
                            if (newPage < current.getMaxPage()) {
                                sendContributeRequest(newPage);
                            }
                            break;
                        }
                        case 102:
                            current.clearSelection();
                            GameUi.getInstance().getOverlayCanvas().setPopup(this.tabBar);
                            break;
                        default:

                            // Results from 50 upward pick an entry of the member menu.
                            if (result >= 50) {
                                // Example: result 52 with the menu {0, 8, 3, 4, 5, 6, 7, 9} runs
                                // menuActions[2], which is 3.
                                int index = result - 50;
                                if (MessageHandlerScreen.current == null) {
                                    MessageHandlerScreen.current = new MessageHandlerScreen();
                                }
                                PlayerInfo2 target = MessageHandlerScreen.current.getCurrentItem();


                                // Cases that end with break viewSwitch skip the
                                // GridMenu.getChildren() call after this switch, and so do codes
                                // with no case here.
                                switch (menuActions[index]) {
                                    case 0:

                                        if (MainScene.instance == null) {
                                            MainScene.instance = new MainScene();
                                        }

                                        // Opens a chat of type 3 with the member's id.
                                        MainScene.instance.game.startChat(3, target.getId());

                                        break;
                                    case 1: {

                                        PlayerInfoBuilder builder = PlayerInfo3.newBuilder();
                                        builder.playerId = target.getId();
                                        builder.hasPlayerId = true;
                                        builder.playerName = target.getName();
                                        builder.hasPlayerName = true;


                                        PlayerInfo3 reader = new PlayerInfo3(builder);
                                        if (Services.teamHandler == null) {
                                            Services.teamHandler = new GroupListenerHolder();
                                        }
                                        GroupListenerHolder req = Services.teamHandler;

                                        PacketDispatcher4.getInstance();
                                        // Request 14336 carries the member's id and name and goes
                                        // out without showing the progress menu.
                                        PacketDispatcher4.sendMessage((short) 14336, reader);

                                        break;
                                    }
                                    case 3: {

                                        if (Services.friendHandler == null) {
                                            Services.friendHandler = new PacketSender();
                                        }

                                        PacketSender transSend = Services.friendHandler;
                                        PacketSender.sendRoleOperation(target.getId(), target.getName(), 0);
                                        break;
                                    }
                                    case 4:

                                        // The member object fetches its own details and reports
                                        // back to this screen.
                                        target.requestInfo(this);
                                        break;
                                    case 5: {

                                        PlayerInfoBuilder builder = PlayerInfo3.newBuilder();
                                        builder.playerId = target.getId();
                                        builder.hasPlayerId = true;
                                        builder.playerName = target.getName();
                                        builder.hasPlayerName = true;
                                        PlayerInfo3 reader = new PlayerInfo3(builder);
                                        if (Services.guildHandler == null) {
                                            Services.guildHandler = new TaggedPayload();
                                        }
                                        TaggedPayload payloadOut = Services.guildHandler;
                                        PacketDispatcher4.getInstance();
                                        PacketDispatcher4.sendMessage((short) 9762, reader);
                                        GameUi.getProgressMenu();
                                        break viewSwitch;
                                    }
                                    case 6: {
                                        GridMenu.getChildren();
                                        int playerId = target.getId();
                                        String playerName = target.getName();
                                        int senderId = AccountService.selectedIndex;
                                        if (GameData.instance == null) {
                                            GameData.instance = new GameData();
                                        }
                                        // The draft mail goes to the member and is marked as sent
                                        // from AccountService.selectedIndex under the first entry
                                        // of GameData names. MailPanel both displays it and
                                        // listens to it.
                                        Mail mail = Mail.create(playerId, playerName, senderId, GameData.instance.names[0]);
                                        MailPanel.getInstance().setMail(mail);
                                        mail.listener = MailPanel.getInstance();
                                        MailPanel.getInstance().show(this, (byte) 1);
                                        break viewSwitch;
                                    }
                                    case 7:
                                        // Removal is refused for this player's own entry and for a
                                        // member whose title index is 0. Otherwise request 9746
                                        // carries the member's getMasterRank() in its guildId
                                        // field.
                                        if (target.getId() == AccountService.selectedIndex) {
                                            ConnectionManager.getInstance().showDialog(true, "\u4e0d\u80fd\u8e22\u51fa\u81ea\u5df1\u3002");
                                        } else if (target.getTitleIndex() == 0) {
                                            ConnectionManager.getInstance().showDialog(true, "\u4e0d\u80fd\u8e22\u51fa\u76df\u4e3b\u3002");
                                        } else {

                                            PlayerInfoBuilder builder = PlayerInfo3.newBuilder();
                                            builder.playerId = target.getId();
                                            builder.hasPlayerId = true;
                                            builder.playerName = target.getName();
                                            builder.hasPlayerName = true;
                                            builder.guildId = target.getMasterRank();
                                            builder.hasGuildId = true;
                                            PlayerInfo3 reader = new PlayerInfo3(builder);
                                            if (Services.guildHandler == null) {
                                                Services.guildHandler = new TaggedPayload();
                                            }
                                            TaggedPayload chevent = Services.guildHandler;
                                            PacketDispatcher4.getInstance();
                                            PacketDispatcher4.sendMessage((short) 9746, reader);
                                            GameUi.getProgressMenu();
                                        }


                                        GridMenu.getChildren();

                                        break viewSwitch;
                                    case 8: {

                                        // Request 9748 carries the member's id and name.
                                        PlayerInfoBuilder builder = PlayerInfo3.newBuilder();
                                        builder.playerId = target.getId();
                                        builder.hasPlayerId = true;
                                        builder.playerName = target.getName();
                                        builder.hasPlayerName = true;


                                        PlayerInfo3 reader = new PlayerInfo3(builder);
                                        if (Services.guildHandler == null) {
                                            Services.guildHandler = new TaggedPayload();
                                        }

                                        TaggedPayload payloadOut = Services.guildHandler;
                                        PacketDispatcher4.getInstance();
                                        PacketDispatcher4.sendMessage((short) 9748, reader);
                                        GameUi.getProgressMenu();

                                        break;
                                    }
                                    case 9:
                                        break;
                                    default:
                                        break viewSwitch;
                                }

                                GridMenu.getChildren();

                            }
                            break;
                    }
                    break;
                }
                case 0:
                    // In view 0 a tap on the root widget is tested against the buttons in the
                    // order disband, leader, join, rename. The first inclusive rectangle
                    // containing the point makes that button the only flagged one, gives it focus
                    // and queues raw event 2097408. Events that are not taps go on to the key
                    // masks below.
                    if (event.getType() == 10) {
                        if (ContentScreen.instance == null) {
                            ContentScreen.instance = new ContentScreen();
                        }
                        if (event.hitsType10(ContentScreen.instance)) {
                            if (this.disbandButton != null) {
                                int px = event.getPointerX();
                                int py = event.getPointerY();
                                int bx = this.disbandButton.x;
                                int by = this.disbandButton.y;
                                int bw = this.disbandButton.width;
                                int bh = this.disbandButton.getHeight();
                                if (bx <= px && by <= py && bx + bw >= px && by + bh >= py) {
                                    hideButtons();
                                    GameUi.getInstance().getOverlayCanvas().setPopup(this.disbandButton);
                                    this.disbandButton.setFlagged(true);
                                    KeyEvent2.enqueueRaw((byte) 0, 2097408);
                                    break;
                                }
                            }
                            if (this.leaderButton != null) {
                                int px = event.getPointerX();
                                int py = event.getPointerY();
                                int bx = this.leaderButton.x;
                                int by = this.leaderButton.y;
                                int bw = this.leaderButton.width;
                                int bh = this.leaderButton.getHeight();
                                if (bx <= px && by <= py && bx + bw >= px && by + bh >= py) {
                                    hideButtons();
                                    GameUi.getInstance().getOverlayCanvas().setPopup(this.leaderButton);
                                    this.leaderButton.setFlagged(true);
                                    KeyEvent2.enqueueRaw((byte) 0, 2097408);
                                    break;
                                }
                            }
                            if (this.joinButton != null) {
                                int px = event.getPointerX();
                                int py = event.getPointerY();
                                int bx = this.joinButton.x;
                                int by = this.joinButton.y;
                                int bw = this.joinButton.width;
                                int bh = this.joinButton.getHeight();
                                if (bx <= px && by <= py && bx + bw >= px && by + bh >= py) {
                                    hideButtons();
                                    GameUi.getInstance().getOverlayCanvas().setPopup(this.joinButton);
                                    this.joinButton.setFlagged(true);
                                    KeyEvent2.enqueueRaw((byte) 0, 2097408);
                                    break;
                                }
                            }
                            if (this.renameButton != null) {
                                int px = event.getPointerX();
                                int py = event.getPointerY();
                                int bx = this.renameButton.x;
                                int by = this.renameButton.y;
                                int bw = this.renameButton.width;
                                int bh = this.renameButton.getHeight();
                                if (bx <= px && by <= py && bx + bw >= px && by + bh >= py) {
                                    hideButtons();
                                    GameUi.getInstance().getOverlayCanvas().setPopup(this.renameButton);
                                    this.renameButton.setFlagged(true);
                                    KeyEvent2.enqueueRaw((byte) 0, 2097408);
                                }
                            }
                        }
                        break;
                    }
                    if (event.hasKeyMask(4)) {
                        if (((Window) widget).getPopup() == this.tabBar) {
                            this.tabBar.selectPrevious();
                            pendingButton = -1;
                        }
                        break;
                    }
                    if (event.hasKeyMask(32)) {
                        if (((Window) widget).getPopup() == this.tabBar) {
                            this.tabBar.selectNext();
                            switchView((byte) 1);
                            pendingButton = -1;
                        }
                        break;
                    }
                    // Mask 64 moves focus forward through leader, join, rename and disband,
                    // skipping rename when kind is 2 or more. From disband focus stays where it
                    // is.
                    if (event.hasKeyMask(64)) {
                        Widget focusedChild = ((Window) widget).getPopup();
                        if (focusedChild != this.tabBar) {
                            if (focusedChild == this.leaderButton) {
                                this.leaderButton.setFlagged(false);
                                GameUi.getInstance().getOverlayCanvas().setPopup(this.joinButton);
                                this.joinButton.setFlagged(true);
                                break;
                            }
                            if (focusedChild == this.joinButton) {
                                this.joinButton.setFlagged(false);
                                if (this.sect.getHeadquarters().kind < 2) {
                                    GameUi.getInstance().getOverlayCanvas().setPopup(this.renameButton);
                                    this.renameButton.setFlagged(true);
                                    break;
                                }
                                GameUi.getInstance().getOverlayCanvas().setPopup(this.disbandButton);
                                this.disbandButton.setFlagged(true);
                                break;
                            }
                            if (focusedChild == this.renameButton) {
                                this.renameButton.setFlagged(false);
                                GameUi.getInstance().getOverlayCanvas().setPopup(this.disbandButton);
                                this.disbandButton.setFlagged(true);
                            }
                        }
                        break;
                    }
                    // Mask 2 walks back up the same order. From leaderButton, or from joinButton
                    // when kind is not 0, focus returns to the tab bar.
                    if (event.hasKeyMask(2)) {
                        Widget focusedChild = ((Window) widget).getPopup();
                        if (focusedChild == this.disbandButton) {
                            this.disbandButton.setFlagged(false);
                            if (this.sect.getHeadquarters().kind < 2) {
                                GameUi.getInstance().getOverlayCanvas().setPopup(this.renameButton);
                                this.renameButton.setFlagged(true);
                                break;
                            }
                            GameUi.getInstance().getOverlayCanvas().setPopup(this.joinButton);
                            this.joinButton.setFlagged(true);
                            break;
                        }
                        if (focusedChild == this.renameButton) {
                            this.renameButton.setFlagged(false);
                            GameUi.getInstance().getOverlayCanvas().setPopup(this.joinButton);
                            this.joinButton.setFlagged(true);
                            break;
                        }
                        if (focusedChild == this.joinButton) {
                            this.joinButton.setFlagged(false);
                            if (this.sect.getHeadquarters().kind == 0) {
                                GameUi.getInstance().getOverlayCanvas().setPopup(this.leaderButton);
                                this.leaderButton.setFlagged(true);
                                break;
                            }
                            GameUi.getInstance().getOverlayCanvas().setPopup(this.tabBar);
                            break;
                        }
                        if (focusedChild == this.leaderButton) {
                            this.leaderButton.setFlagged(false);
                            GameUi.getInstance().getOverlayCanvas().setPopup(this.tabBar);
                        }
                        break;
                    }
                    // Mask 2304 acts on the focused button and records it in pendingButton so a
                    // rebuild refocuses it. Leader and disband open confirm dialogs with
                    // pendingAction 0 and 2, join opens view 3 unless isOpen() is true, and rename
                    // opens the announcement dialog.
                    if (event.hasKeyMask(2304)) {
                        Widget focusedChild = ((Window) widget).getPopup();
                        if (focusedChild == this.leaderButton) {
                            GameUi.showListDialog(RichTextLayout.parse("\u786e\u5b9a\u8981\u89e3\u6563\u4ed9\u76df\u5417?", GameScreen2.font, GameScreen2.screenWidth * 2 / 3),
                                    GameScreen2.screenWidth * 2 / 3, this, "\u786e\u5b9a", "\u53d6\u6d88");
                            pendingAction = 0;
                            pendingButton = 0;
                            break;
                        }
                        if (focusedChild == this.joinButton) {
                            if (this.sect.isOpen()) {
                                ConnectionManager.getInstance().showDialog(true, "\u4ed9\u76df\u5df2\u5347\u81f3\u6700\u9ad8\u7ea7");
                                break;
                            }
                            switchView((byte) 3);
                            pendingButton = 1;
                            break;
                        }
                        if (focusedChild == this.renameButton) {
                            inputDialog = new ScrollableContainer("\u66f4\u6539\u4ed9\u76df\u5ba3\u8a00");
                            inputDialog.addItem(new AlertItem("", "\u8bf7\u8f93\u5165\u65b0\u7684\u4ed9\u76df\u5ba3\u8a00"));
                            inputField = new TextInputItem(GameUi.uiHandler, "", "", 50, 0, TestShuShan.inputWidth);
                            inputDialog.addItem(new AlertItem("", "\u4ed9\u76df\u5ba3\u8a00\u6700\u591a50\u4e2a\u5b57\u7b26\u3002"));
                            // Both sizes are WRAP_CONTENT (-2), and rules 9 and 10 are
                            // RelativeLayout's ALIGN_PARENT_LEFT and ALIGN_PARENT_TOP, so the
                            // input box sits at the dialog's top left.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                            params.addRule(9);
                            params.addRule(10);
                            inputDialog.addPositionedItem(inputField, params);
                            Button button = new Button(TestShuShan.getActivity());
                            button.setText("\u786e\u5b9a");
                            Button button1 = new Button(TestShuShan.getActivity());
                            button1.setText("\u8fd4\u56de");
                            inputDialog.addLabeledView(button, "");
                            inputDialog.addLabeledView(button1, "");
                            button.setOnClickListener(new SearchButtonListener(this));
                            button1.setOnClickListener(new CancelButtonListener(this));
                            inputDialog.listener = this;
                            // The dialog replaces what is on the display; onTransition puts
                            // GameView back on either of its buttons.
                            GameMidlet.display.show(inputDialog);
                            pendingButton = 4;
                            break;
                        }
                        if (focusedChild == this.disbandButton) {
                            GameUi.showListDialog(RichTextLayout.parse("\u786e\u5b9a\u8981\u79bb\u5f00\u4ed9\u76df\u5417?", GameScreen2.font, GameScreen2.screenWidth * 2 / 3),
                                    GameScreen2.screenWidth * 2 / 3, this, "\u786e\u5b9a", "\u53d6\u6d88");
                            pendingAction = 2;
                            pendingButton = 5;
                        }
                        break;
                    }
                    if (event.hasKeyMask(4096)) {
                        leaveView();
                    }
                    break;
                default:
                    break;
            }
        }
        event.consume();
    }

    /**
     * Sends request 9744 with the sect id, name and the new announcement text, then shows the
     * progress menu. The text goes out as given; onTransition trims it before calling here.
     */
    private void sendSloganUpdate(String confirmedText) {
        GuildInfoBuilder smBuilder = GuildInfo.newBuilder();
        smBuilder.guildId = sect.getId();
        smBuilder.hasGuildId = true;
        smBuilder.guildName = sect.getName3();
        smBuilder.hasGuildName = true;
        smBuilder.notice = confirmedText;
        smBuilder.hasNotice = true;
        GuildInfo sm = new GuildInfo(smBuilder);
        if (Services.guildHandler == null) {
            Services.guildHandler = new TaggedPayload();
        }
        TaggedPayload payloadOut = Services.guildHandler;
        PacketDispatcher4.getInstance();
        PacketDispatcher4.sendMessage((short) 9744, sm);
        GameUi.getProgressMenu();
    }

    /**
     * Requests one page of members with request 9750. The page count and page size come from the
     * shared list and the page index from the argument. It also points the guild handler's payload
     * at this screen again, as onEnter does.
     */
    private void sendContributeRequest(int page) {
        MapEventBuilder builder = MapEvent.newBuilder();
        if (MessageHandlerScreen.current == null) {
            MessageHandlerScreen.current = new MessageHandlerScreen();
        }
        builder.requirePageCount = MessageHandlerScreen.current.getPageCount();
        builder.hasRequirePageCount = true;
        if (MessageHandlerScreen.current == null) {
            MessageHandlerScreen.current = new MessageHandlerScreen();
        }
        builder.roleCountPage = MessageHandlerScreen.current.getPageSize();
        builder.hasRoleCountPage = true;

        builder.requirePageIndex = page;
        builder.hasRequirePageIndex = true;


        MapEvent event = new MapEvent(builder);
        if (Services.guildHandler == null) {
            Services.guildHandler = new TaggedPayload();
        }

        Services.guildHandler.payload = this;

        PacketDispatcher4.getInstance();
        PacketDispatcher4.sendMessage((short) 9750, event);
        GameUi.getProgressMenu();
    }


    @Override
    public final void onTransition(Button2 button, Displayable displayable) {
        if (button == this.confirmButton) {
            String inputText = this.inputField.editText.getText().toString().trim();
            if (inputText.length() == 0) {
                if (this.pendingSelection == 0) {
                    this.pendingSelection = this.inputDialog.addItem(this.emptyInputHint);
                }
            } else {
                GameMidlet.display.show((Displayable) GameView.getInstance());

                sendSloganUpdate(inputText);
            }
        } else if (button == this.cancelButton) {
            GameMidlet.display.show((Displayable) GameView.getInstance());
        }
    }


    /**
     * Paints view 2: the chosen entry's details by state2, then, while contributing, the popup on
     * top. An entry in state 1 shows its next level, the amount still needed and spend over cost.
     * It reads skillList and contributionPanel without checks, so buildContributeView must have
     * run.
     */
    private void paintContribute(Painter g) {

        g.graphics.setClip(0 + g.originX, 0 + g.originY, GameScreen2.screenWidth, GameScreen2.screenHeight);
        UpgradeLabel ll = (UpgradeLabel) this.skillList.getChild(selectedSkillIndex);
        switch (ll.state2) {
            case 0:
            case 2:
                if (skillMessage != null)
                    skillMessage.drawAll(g, 20, 216, GameScreen2.fontHeight, 0xd49b);
                break;
            case 1:

                g.color = 0x2decd8 & 0xFFFFFF;
                g.graphics.setColor(g.color);

                g.drawString(ll.name3 + (ll.level + 1) + "\u7ea7\u7814\u7a76\u8fdb\u5ea6",
                        GameScreen2.screenWidth / 2,

                        211, 17);

                g.color = 0xffc229 & 0xFFFFFF;
                g.graphics.setColor(g.color);

                // Row for the amount still needed: fontHeight 16 gives 15 * 2 + 207 = 237.
                int y = (GameScreen2.fontHeight - 1) * 2 + 211 - 4;

                g.drawString("\u5347\u7ea7\u8fd8\u9700:",

                        GameScreen2.screenWidth / 2 - 5, y, 24);

                g.color = 0xffffff & 0xFFFFFF;

                g.graphics.setColor(g.color);
                // The amount still needed is cost minus spend: cost 10000 and spend 2500 draw
                // 7500, and the row below draws 2500/10000.
                int left = ll.cost - ll.spend;

                g.drawString(String.valueOf(left),

                        GameScreen2.screenWidth / 2, y, 20);

                g.color = 0xffc229 & 0xFFFFFF;
                g.graphics.setColor(g.color);

                // The unit text starts 5 pixels after the number, whose width depends on how many
                // digits it has.
                int x = GameScreen2.font.stringWidth(String.valueOf(left)) + GameScreen2.screenWidth / 2 + 5;

                g.drawString("\u4fee\u4e3a", x,

                        y, 20);

                // fontHeight 16 gives 223, so the spend/cost line sits above the 237 row.
                y = GameScreen2.fontHeight + 204 - 2 + 5;
                StringBuffer buffer = DialogFactory.sharedBuffer;


                buffer.setLength(0);


                buffer = buffer.append(ll.spend).append("/").append(ll.cost);

                g.color = 0xffffff & 0xFFFFFF;
                g.graphics.setColor(g.color);

                g.drawString(buffer.toString(), GameScreen2.screenWidth >> 1, y, 17);

                break;
            default:
                break;
        }


        if (contributing) {
            g.graphics.setClip(0 + g.originX, 0 + g.originY, GameScreen2.screenWidth, GameScreen2.screenHeight);

            int popupWidth = 200;
            int popupHeight = GameScreen2.fontHeight * 7;
            // Centres the 200-wide, seven-row popup: 240 by 320 with fontHeight 16 gives popupX
            // 20, popupY 104 and height 112.
            int popupX = (GameScreen2.screenWidth - popupWidth) / 2;
            int popupY = (GameScreen2.screenHeight - popupHeight) / 2;
            this.contributionPanel.drawTiledFrame(g, popupX, popupY, popupWidth, popupHeight);

            g.color = 0xd49b & 0xFFFFFF;

            g.graphics.setColor(g.color);
            StringBuilder countText = new StringBuilder().append("\u672c\u65e5\u8d21\u732e\u6b21\u6570(");
            if (GameData.instance == null) {
                GameData.instance = new GameData();
            }
            // Shows GameData stats entry 19 over 2, the same limit handleContributeInput checks
            // before confirming.
            g.drawString(countText.append(GameData.instance.stats[19]).append("/2)").toString(),

                    GameScreen2.screenWidth / 2, popupY + 5, 17);

            int contentY = GameScreen2.fontHeight + 4 + popupY;

            int contentX = GameScreen2.screenWidth / 2 - 70;

            g.color = 0xd49b & 0xFFFFFF;
            g.graphics.setColor(g.color);

            g.drawString("\u5347\u7ea7:",

                    contentX, contentY, 20);

            if (selectedSkillName != null) {

                g.color = 0xfff000 & 0xFFFFFF;
                g.graphics.setColor(g.color);
                g.drawString(selectedSkillName,
                        GameScreen2.chineseWidth * 3 + contentX,

                        contentY, 20);
            }

            contentY += (GameScreen2.fontHeight + 4);

            g.color = 0xd49b & 0xFFFFFF;

            g.graphics.setColor(g.color);

            g.drawString("\u8bf7\u9009\u62e9:",

                    contentX, contentY, 20);

            contentY += GameScreen2.fontHeight;

            // The three rows show 5000, 10000 and 15000 by the same formula handleContributeInput
            // uses, so the amount drawn on a row is the amount sent for it.
            for (int i = 0; i < 3; ++i) {

                if (contributionIndex == i) {

                    g.color = 0x2b508a & 0xFFFFFF;

                    g.graphics.setColor(g.color);

                    // The highlight bar is 192 wide at popupX + 4, which keeps it inside the
                    // 200-wide frame.
                    g.fillRect(popupX + 4, contentY, 192, GameScreen2.fontHeight);
                }

                if (contributionIndex == i) {

                    g.color = 0xffff00 & 0xFFFFFF;
                    g.graphics.setColor(g.color);
                } else {

                    g.color = 0xfd7000 & 0xFFFFFF;
                    g.graphics.setColor(g.color);
                }

                g.drawString("\u8d21\u732e",

                        contentX, contentY, 20);

                g.color = 0xffffff & 0xFFFFFF;
                g.graphics.setColor(g.color);

                g.drawString("" + (i * 5000 + 5000),

                        GameScreen2.font.stringWidth("\u8d21\u732e") + contentX, contentY, 20);

                if (contributionIndex == i) {

                    g.color = 0xffff00 & 0xFFFFFF;

                    g.graphics.setColor(g.color);
                } else {

                    g.color = 0xfd7000 & 0xFFFFFF;
                    g.graphics.setColor(g.color);
                }

                g.drawString("\u4fee\u4e3a",

                        GameScreen2.font.stringWidth("\u8d21\u732e" + (i * 5000 + 5000)) + contentX, contentY, 20);

                contentY += GameScreen2.fontHeight;
            }
        }
    }

    @Override
    public final void draw(Painter g) {

        int listWidth;
        int x, y;
        switch (this.viewState) {

            case 0:

                g.graphics.setClip(g.originX + 0, g.originY + 0, GameScreen2.screenWidth, GameScreen2.screenHeight);

                g.color = 0x2decd8 & 0xFFFFFF;
                g.graphics.setColor(g.color);

                g.drawString("\u4ed9\u76df:", 20, 31, 20);


                // Label rows step by fontHeight - 2, with one row left empty for the score pair:
                // fontHeight 16 puts labels at 31, 45, 73, 87 and 101.
                y = GameScreen2.fontHeight - 2 + 31;
                g.drawString("\u4ed9\u76df\u7b49\u7ea7:", 20, y, 20);

                y += (GameScreen2.fontHeight - 2) + (GameScreen2.fontHeight - 2);
                g.drawString("\u73b0\u4efb\u76df\u4e3b:", 20, y, 20);

                y += (GameScreen2.fontHeight - 2);
                g.drawString("\u6210\u5458:", 20, y, 20);

                y += (GameScreen2.fontHeight - 2);
                g.drawString("\u804c\u4f4d:", 20, y, 20);

                y += (GameScreen2.fontHeight - 2);


                // With fontHeight 16, y reaches 115, infoPanel moves to 129, and with screenHeight
                // 320 its height becomes 320 - 52 - 129 = 139. The rename button moves to 106, and
                // the announcement label to 134 with height 134.
                this.infoPanel.setY(GameScreen2.fontHeight - 2 + y);
                int panelHeight = GameScreen2.screenHeight - 52 - (GameScreen2.fontHeight - 2 + y);
                if (infoPanel.height != panelHeight) {
                    infoPanel.setBounds(infoPanel.x, infoPanel.y, infoPanel.width, panelHeight);
                }
                if (renameButton != null) {

                    renameButton.setY(infoPanel.y - 23);
                }
                if (sloganLabel != null) {
                    this.sloganLabel.setY(this.infoPanel.y + 5);


                    int labelHeight = GameScreen2.screenHeight - 52 - (y + (GameScreen2.fontHeight - 2)) - 5;
                    if (sloganLabel.height != labelHeight) {
                        sloganLabel.setBounds(sloganLabel.x, sloganLabel.y, sloganLabel.width, labelHeight);
                    }
                }

                g.color = 0xffc229 & 0xFFFFFF;

                g.graphics.setColor(g.color);

                g.drawString("\u4ed9\u76df\u516c\u544a:",

                        20, this.infoPanel.y - (GameScreen2.fontHeight - 2), 20);

                if (this.sect != null) {

                    // x is a label width plus 27. The sect name is drawn two chineseWidth units
                    // left of it, and the level, leader, member and title values follow below.
                    x = GameScreen2.font.stringWidth("\u4ed9\u76df\u540d\u79f0:") + 22 + 5;

                    g.color = 0xb8ff00 & 0xFFFFFF;
                    g.graphics.setColor(g.color);

                    g.drawString(sect.getName3(),

                            x - GameScreen2.chineseWidth * 2,

                            31,

                            20);


                    y = GameScreen2.fontHeight - 2 + 31;

                    g.color = 0xffffff & 0xFFFFFF;

                    g.graphics.setColor(g.color);

                    if (sect.isOpen()) {

                        g.drawString("\u6700\u9ad8\u7b49\u7ea7", x, y, 20);
                    } else {
                        g.drawString("" + (int) this.sect.getLevel(), x, y, 20);
                    }

                    y += (GameScreen2.fontHeight - 2);
                    // The score pair fills the empty row left between the level and leader labels.
                    if (this.memberProgress != null) {

                        this.memberProgress.paintAt(g, 22, y);
                    }
                    y += (GameScreen2.fontHeight - 2);

                    g.graphics.setClip(g.originX + 0, g.originY + 0, GameScreen2.screenWidth, GameScreen2.screenHeight);

                    g.color = 0xb8ff00 & 0xFFFFFF;
                    g.graphics.setColor(g.color);

                    g.drawString(sect.getLeaderName(),
                            x,
                            y,
                            20);

                    y += (GameScreen2.fontHeight - 2);

                    g.color = 0xffffff & 0xFFFFFF;

                    g.graphics.setColor(g.color);


                    g.drawString((int) sect.getMemberCount() + "/" + (int) sect.getMaxMembers(),

                            GameScreen2.chineseWidth * 3 + 22, y, 20);

                    y += (GameScreen2.fontHeight - 2);

                    g.color = 0xb8ff00 & 0xFFFFFF;

                    g.graphics.setColor(g.color);

                    // titleNames is indexed by the headquarters kind, so kind must lie within that
                    // array.
                    g.drawString(Sect.titleNames[this.sect.getHeadquarters().kind],

                            GameScreen2.chineseWidth * 3 + 22,

                            y, 20);

                }
                if (this.sectNoticeList != null) {
                    this.sectNoticeList.drawAll(g, 22, 189, GameScreen2.fontHeight - 2, 0xd49b);
                }

                break;

            case 1:

                g.graphics.setClip(g.originX + 0, g.originY + 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                if (MessageHandlerScreen.current == null) {
                    MessageHandlerScreen.current = new MessageHandlerScreen();
                }


                GridMenu current = MessageHandlerScreen.current;

                if (current != null) {
                    // When getMaxPage() is 0 the counter gets getMinPage() as it is, otherwise
                    // getMinPage() + 1: min 0 and max 3 pass 1 and 3.
                    if (current.getMaxPage() == 0) {

                        GameUi2.drawCounter(g, current.getMinPage(), current.getMaxPage());
                        break;
                    }

                    GameUi2.drawCounter(g, current.getMinPage() + 1, current.getMaxPage());
                }
                break;
            case 2:
                paintContribute(g);

                break;
            case 3:
                g.graphics.setClip(g.originX + 0, g.originY + 0, GameScreen2.screenWidth, GameScreen2.screenHeight);

                g.color = 0x2decd8 & 0xFFFFFF;
                g.graphics.setColor(g.color);

                g.drawString("\u5f53\u524d\u8fdb\u5ea6",

                        26, 46, 20);

                int startY = GameScreen2.fontHeight + 3 + 46;
                if (this.progressBar != null) {

                    this.progressBar.paintAt(g, 26, startY);
                }
                g.graphics.setClip(g.originX + 0, g.originY + 0, GameScreen2.screenWidth, GameScreen2.screenHeight);

                startY += (GameScreen2.fontHeight + 3);

                g.color = 0x2decd8 & 0xFFFFFF;

                g.graphics.setColor(g.color);

                g.drawString("\u4ed9\u76df\u7b49\u7ea7:",

                        26, startY, 20);

                g.color = 0xffffff & 0xFFFFFF;
                g.graphics.setColor(g.color);

                g.drawString("" + (int) this.sect.getLevel(), GameScreen2.font.stringWidth("\u4ed9\u76df\u7b49\u7ea7:") + 26, startY, 20);

                if (this.sect.isOpen()) {
                    int levelWidth = GameScreen2.font.stringWidth("\u4ed9\u76df\u7b49\u7ea7:" + (int) this.sect.getLevel());

                    g.drawString("(\u5df2\u7ecf\u6ee1\u7ea7)", levelWidth + 26, startY, 20);
                }

                startY += (GameScreen2.fontHeight + 3) * 2;

                g.color = 0x2decd8 & 0xFFFFFF;

                g.graphics.setColor(g.color);

                g.drawString("\u5347\u7ea7\u8fd8\u9700", 26, startY, 20);

                g.color = 0xffffff & 0xFFFFFF;
                g.graphics.setColor(g.color);

                // The amount still needed is fund minus score: score 3000 and fund 5000 draw 2000.
                int diff = this.sect.getFund() - this.sect.getScore();

                listWidth = GameScreen2.font.stringWidth("\u5347\u7ea7\u8fd8\u9700") + 26 + 5;

                g.drawString("" + diff, listWidth, startY, 20);

                g.color = 0xffc229 & 0xFFFFFF;
                g.graphics.setColor(g.color);

                // The unit text starts after the width of the label and the number together, plus
                // 5.
                listWidth = GameScreen2.font.stringWidth("\u5347\u7ea7\u8fd8\u9700" + diff) + 26 + 5;

                g.drawString("\u94f6\u5b50", listWidth, startY, 20);

                startY += (GameScreen2.fontHeight + 3);

                g.color = 0x2decd8 & 0xFFFFFF;

                g.graphics.setColor(g.color);

                g.drawString("\u5f53\u524d\u62e5\u6709", 26, startY, 20);

                g.color = 0xffffff & 0xFFFFFF;

                g.graphics.setColor(g.color);

                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }

                // GameData stats entry 8 is drawn as the amount on hand, in the same column as the
                // amount still needed.
                int attr = GameData.instance.stats[8];

                g.drawString("" + attr, GameScreen2.font.stringWidth("\u5347\u7ea7\u8fd8\u9700") + 26 + 5, startY, 20);

                g.color = 0xffc229 & 0xFFFFFF;

                g.graphics.setColor(g.color);

                listWidth = GameScreen2.font.stringWidth("\u5347\u7ea7\u8fd8\u9700" + attr) + 26 + 5;
                g.drawString("\u94f6\u5b50", listWidth, startY, 20);

                g.drawString("\u8bf7\u8f93\u5165\u60a8\u8981\u8d21\u732e\u7684\u94f6\u5b50", 26,

                        startY + (GameScreen2.fontHeight + 3) * 2, 20);

                break;
            default:
                break;
        }


    }


    @Override
    public final void onValueChanged(AbstractMessage msg, short accept) {
        switch (accept) {
            case 9731:
                // Replies 9731 and 9735 close the screen first, then show their notice.
                leaveView();
                ConnectionManager.getInstance().showDialog(true, "\u4f60\u7684\u4ed9\u76df\u7ecf\u5386\u4e86\u98ce\u98ce\u96e8\u96e8\u73b0\u5728\u7ec8\u4e8e\u5173\u95e8\u4e86\u3002");

                break;
            case 9735:
                leaveView();
                ConnectionManager.getInstance().showDialog(true, "\u4f60\u5df2\u79bb\u5f00\u4f60\u6240\u5728\u7684\u4ed9\u76df\u3002");

                break;
            case 9739:
                if (ConnectionManager.getInstance().state != 4) {
                    this.sect = Sect.fromPacket((GuildInfo) msg);
                    break;
                }
                return;
            case 9747:

                // Reply 9747 requests page startPage again so the member list is reloaded.
                sendContributeRequest(this.startPage);

                break;

            case 9749: {
                MapEvent response = (MapEvent) msg;
                // Each role in the reply is decoded from its bytes, set to show its title and
                // passed to updateItem on the shared list.
                int size = response.getRoleList().size();
                PlayerInfo2[] ts = new PlayerInfo2[size];

                for (int i = 0; i < size; i++) {
                    ts[i] = PlayerInfo2.fromBytes(((ByteString) response.getRoleList().elementAt(i)).toByteArray());
                    ts[i].setTitleShown(true);
                    if (MessageHandlerScreen.current == null) {
                        MessageHandlerScreen.current = new MessageHandlerScreen();
                    }
                    MessageHandlerScreen.current.updateItem(ts[i]);
                }
                break;
            }
            case 9751: {

                if (MessageHandlerScreen.current == null) {
                    MessageHandlerScreen.current = new MessageHandlerScreen();
                }
                // The list applies the reply first, then every item is set to show its title. View
                // 1 is rebuilt as the member list; for any other view the state is set to 102 and
                // the sect view is built.
                MessageHandlerScreen.current.onValueChanged(msg, accept);

                int j = 0;
                while (true) {
                    if (MessageHandlerScreen.current == null) {
                        MessageHandlerScreen.current = new MessageHandlerScreen();
                    }
                    if (j >= MessageHandlerScreen.current.getItemCount()) {
                        break;
                    }
                    if (MessageHandlerScreen.current == null) {
                        MessageHandlerScreen.current = new MessageHandlerScreen();
                    }
                    PlayerInfo2 info = MessageHandlerScreen.current.getItem(j);
                    if (info != null) {
                        info.setTitleShown(true);
                    }
                    j++;
                }


                switch (this.viewState) {
                    case 1:
                        buildSkillView();

                        break;
                    default:
                        this.setState((byte) 102, true);
                        buildSectView();
                        break;
                }
                break;
            }
            case 9760:

                // Reply 9760 replaces the sect, then refreshes whatever the current view shows
                // from it.
                this.sect = Sect.fromPacket((GuildInfo) msg);
                switch (this.viewState) {
                    case 0:
                        // memberProgress exists once buildSectView has run with a sect, which view
                        // 0 needs before this reply arrives.
                        this.memberProgress.leftValue = this.sect.getScore();
                        this.memberProgress.rightValue = this.sect.getFund();
                        if (this.sloganLabel != null) {
                            if (this.sect.getAnnouncement() != null) {
                                this.sloganLabel.setTextAndMeasure(this.sect.getAnnouncement());
                                this.sloganLabel.setWidth(GameScreen2.screenWidth - 32);
                                this.sloganLabel.setX(16);
                                this.sloganLabel.setY(this.listTop + 5);
                                int labelHeight = GameScreen2.fontHeight * 3;
                                if (this.sloganLabel.height != labelHeight) {
                                    this.sloganLabel.setBounds(this.sloganLabel.x, this.sloganLabel.y, this.sloganLabel.width, labelHeight);
                                }

                                this.sloganLabel.slideStep = 2;
                            }
                            break;
                        }
                        // Without a label yet, one is made below row seven plus half a row:
                        // fontHeight 16 gives 19 * 7 + 46 + 8 = 187.
                        this.sloganLabel = new TextCell(this.sect.getAnnouncement(), 20, true, (byte) 0);
                        this.sloganLabel.setBounds(16, (GameScreen2.fontHeight + 3) * 7 + 46 + GameScreen2.fontHeight / 2, GameScreen2.screenWidth - 32, GameScreen2.fontHeight * 3);
                        this.sloganLabel.setForegroundColor(0xffffff);
                        this.sloganLabel.setWidth(GameScreen2.screenWidth - 32);
                        this.sloganLabel.setX(16);
                        this.sloganLabel.setY((GameScreen2.fontHeight + 3) * 7 + 46 + GameScreen2.fontHeight / 2);
                        int labelHeight = GameScreen2.fontHeight * 3;
                        if (this.sloganLabel.height != labelHeight) {
                            this.sloganLabel.setBounds(this.sloganLabel.x, this.sloganLabel.y, this.sloganLabel.width, labelHeight);
                        }

                        this.sloganLabel.slideStep = 2;
                        this.scene.addChild(this.sloganLabel);
                        break;
                    case 2:
                        // View 2 rebuilds the list, then restores focus and details for
                        // selectedSkillIndex.
                        buildContributeView();

                        GameUi.getInstance().getOverlayCanvas().setPopup(this.skillList);
                        UpgradeLabel skill = (UpgradeLabel) this.skillList.getChild(selectedSkillIndex);
                        GameUi.getInstance().getOverlayCanvas().setPopup(skill);
                        this.skillList.focusIndex(selectedSkillIndex);
                        refreshSkillDetail();
                        break;
                    case 3:
                        // In view 3, isOpen() sends the screen back to view 0; otherwise the pair
                        // shows the new score and fund.
                        if (this.sect.isOpen()) {

                            switchView((byte) 0);
                            break;
                        }

                        this.progressBar.leftValue = this.sect.getScore();
                        this.progressBar.rightValue = this.sect.getFund();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        GameUi.hideProgress();
    }

    @Override
    public final void refresh() {
        GameUi.getInstance().getOverlayCanvas().removeAllChildren();
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.getUiBackPanel());
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.createMainPanel());
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.createAltPanel());

        GameUi.getInstance().getOverlayCanvas().addChild(this.tabBar);
        GameUi.getInstance().getOverlayCanvas().addChild(this.scene);
    }


}
