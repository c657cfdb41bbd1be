/*
 * Drives the login page: onEnter builds the page for currentState, handleInput moves between
 * states and sends requests, and accept reacts to reply ids. A request chosen before any
 * connection exists waits in connectState, and onExit sends it once PacketDispatcher4 reports the
 * connection open. The register and login forms get click listeners built from their input items
 * or from this page. onTick releases the panel, this page's overlay handler and the LoginSession
 * listener, but keeps the account fields and the role name field for the next build.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Button;

import com.main.ActivityProject.TestShuShan;
import com.shuShan.GameMidlet;

/**
 * The login page of PageManager. Its states: 3 the title page with the account fields, 4 the
 * server list, 5 the role list, 6 the new role page. The login and register forms are Android
 * forms; the replies arrive through accept, as LoginSession's and RoleSelector's listener.
 */
public final class MainGameScreen extends AbstractState implements ShortConsumer, Callback2, InputHandler2
{
    /**
     * Set by the constructor; postUiTask stores the register inputs through it, so a page must
     * have been constructed first.
     */
    public static MainGameScreen instance;
    /**
     * Hold the typed account and password; the login form starts from them.
     */
    public static TextInputField accountField;
    /**
     * Created together with accountField on the first title build; postConnectTask reads both, so
     * the title page must have been built before.
     */
    public static TextInputField passwordField;
    /**
     * The request sent once the connection is open: 1 register, 2 version check, 3 login.
     */
    public static int connectState;
    /**
     * Which menu answers onAction: 0 the channel 2 login options, 1 the title menu.
     */
    static byte loginStep;
    /**
     * Channel 2 login variants, by LoginFlow subMode.
     */
    public static String[] loginOptions = {"登录", "注册", "验证"};
    /**
     * With loginStep 1, onAction maps index 0 to posting ClearCacheTask, 1 to posting ReloadTask
     * and 2 to the version check.
     */
    static String[] menuOptions = {"登录游戏", "注册帐号", "检查更新"};
    /**
     * Non-null dialogs are closed through DialogCallback in onTick.
     */
    public static Dialog dialog;
    /**
     * The same array object as PlayerInfo2.sectNames; the sect index wraps at its length.
     */
    public static String[] sectNames = PlayerInfo2.sectNames;
    /**
     * gender only toggles between 0 and 1, so the form reads the first two names.
     */
    public static String[] genderNames = PlayerInfo2.genderNames;
    /**
     * 仙位, from rank 1 on.
     */
    public static String[] rankNames = {"天师", "散仙", "地仙", "上仙", "天仙", "金仙", "大罗金仙", "混元大罗金仙", "太乙无极元圣"};

    /** Fields of the register form. */
    TextInputItem[] inputs;
    private ScrollPanel2 panel;
    private SelectableList serverList;
    SelectableList roleBoard;
    /**
     * Shared by the server list and the role board; onEnter resets it to 0 to match the builders'
     * selectIndex(0).
     */
    private int selectedRow;
    private TextInputField nameField;
    private Label sectLabel;
    private Label genderLabel;
    /**
     * sect and gender are not reset in onEnter, so the new role form reopens with the last choice.
     */
    private int sect;
    private int gender;
    /**
     * Created in onAction for channel 2; replies 8209, 8265 and 8273 move it to its state 2.
     */
    private LoginFlow channelFlow;

    public MainGameScreen()
    {
        instance = this;
        // A new page starts on the title state.
        currentState = 3;
    }

    public static void setDialog(Dialog d)
    {
        dialog = d;
    }

    public static void setLoginStep(byte step)
    {
        loginStep = step;
    }

    /**
     * True when the connection is open. Otherwise LoginFlow's state 0 picks the server and asks
     * for the connection; the page tick then sends the request of connectState.
     */
    public static boolean checkConnection()
    {
        // The Connection is created on first use.
        if(Connection.instance == null)
            Connection.instance = new Connection();
        // Returns at once when connected; callers then send their request themselves, as case 2 of
        // onAction does.
        if(Connection.instance.initialized)
            return true;
        // A fresh LoginFlow for each call, so no state is carried over from an earlier attempt.
        new LoginFlow().processState();
        return false;
    }

    /**
     * Shows the login form, filled from the account fields.
     */
    public static void postConnectTask()
    {
        ScrollableContainer form = new ScrollableContainer("登录");
        // Lengths 11 and 16 match the limits checkText applies; the password item passes 65536
        // where the account item passes 0.
        TextInputItem nameItem = new TextInputItem(GameUi.uiHandler, "帐号", accountField.getText(), 11, 0, GameScreen2.screenWidth);
        TextInputItem passItem = new TextInputItem(GameUi.uiHandler, "密码", passwordField.getText(), 16, 65536, GameScreen2.screenWidth);
        form.addItem(nameItem);
        form.addItem(passItem);
        Button okButton = new Button(TestShuShan.getContext());
        okButton.setText("确定");
        Button backButton = new Button(TestShuShan.getContext());
        backButton.setText("返回");
        form.addLabeledView(okButton, "");
        form.addLabeledView(backButton, "");
        // Both buttons get listeners holding the two items, so each can read what was typed.
        okButton.setOnClickListener(new SaveNameClickListener(nameItem, passItem));
        backButton.setOnClickListener(new SaveOnlyClickListener(nameItem, passItem));
        // Replaces the shown view with the form.
        GameMidlet.display.setCurrent(form);
    }

    /**
     * Shows the register form.
     */
    public static void postUiTask()
    {
        ScrollableContainer form = new ScrollableContainer("注册帐号");
        // Index 0 is the account, 1 the password, 2 the confirmation; validateRegistration reads
        // them in that order.
        TextInputItem[] items = new TextInputItem[3];
        items[0] = new TextInputItem(GameUi.uiHandler, "帐号", "", 11, 0, GameScreen2.screenWidth);
        items[1] = new TextInputItem(GameUi.uiHandler, "密码", "", 16, 65536, GameScreen2.screenWidth);
        items[2] = new TextInputItem(GameUi.uiHandler, "确认密码", "", 16, 65536, GameScreen2.screenWidth);
        for(int i = 0; i < items.length; i++)
            form.addItem(items[i]);
        form.addItem(new AlertItem("", "帐号长度为6-11数字和英文字母，密码长度为6-16数字和英文字母,不能包含特殊字符。"));
        // Kept on the page so the OK listener's later validateRegistration call finds them.
        instance.inputs = items;
        Button okButton = new Button(TestShuShan.getContext());
        okButton.setText("确定");
        Button backButton = new Button(TestShuShan.getContext());
        backButton.setText("返回");
        form.addLabeledView(okButton, "");
        form.addLabeledView(backButton, "");
        okButton.setOnClickListener(new ProvinceClickListener(instance));
        backButton.setOnClickListener(new CancelClickListener(instance));
        GameMidlet.display.setCurrent(form);
    }

    /**
     * Checks the register form. A valid account and password become the login credentials; an
     * invalid one shows why in a dialog that a touch closes.
     */
    final boolean validateRegistration()
    {
        // Checks run account, then password, then the match, and the first error found is the one
        // shown. Example: account "abc" has length 3, below 6, so the account length message is
        // shown and the password is not checked.
        String account = inputs[0].editText.getText().toString();
        String password = inputs[1].editText.getText().toString();
        String error = checkText("帐号", account, 11);
        if(error == null)
            error = checkText("密码", password, 16);
        if(error == null && !password.equals(inputs[2].editText.getText().toString()))
            error = "确认密码和密码不符,请重新输入。";
        if(error != null)
        {
            AlertDialog d = new AlertDialog.Builder(TestShuShan.getActivity()).setMessage(error).create();
            setDialog(d);
            d.show();
            // A touch anywhere on the dialog's window reaches this listener.
            d.getWindow().getDecorView().setOnTouchListener(new DismissTouchListener());
            return false;
        }
        // The accepted values go to the account fields and to LoginSession, and this page becomes
        // its listener so the register reply reaches accept.
        accountField.getNeighbor(account);
        passwordField.getNeighbor(password);
        LoginSession.getInstance().account = account;
        LoginSession.getInstance().password = password;
        LoginSession.getInstance().listener = this;
        return true;
    }

    /**
     * 6 to max digits and letters, as AccountInfoScreen checks them.
     */
    private static String checkText(String name, String text, int max)
    {
        // Empty is tested first, then the length range 6 to max, then each character against 48
        // ('0') to 122 ('z').
        if(text.length() == 0)
            return name + "不能为空。";
        if(text.length() < 6 || text.length() > max)
            return name + "长度不符合6-" + max + "位规则,请重新输入。";
        for(int i = 0; i < text.length(); i++)
            if(text.charAt(i) < 48 || text.charAt(i) > 122)
                return name + "中不能有特殊字符";
        return null;
    }

    /**
     * Sets the page state and builds it.
     */
    final void setState(byte state)
    {
        setState(state, true);
    }

    /**
     * Back to the title page.
     */
    @Override
    public final void execute()
    {
        // Also hides the progress shown while a request was pending.
        GameUi.hideProgress();
        setState((byte)3);
    }

    @Override
    public final void onEnter()
    {
        GameUi.showMessage(this);
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.getUiBackPanel());
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.createMainPanel());
        // The back panel and both soft-key panels go onto the overlay before the page content.
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.createAltPanel());
        // entered again (the title page after a register): the kept fields leave the old panel,
        // the kept servers and roles their old lists
        if(panel != null)
            panel.removeAllChildren();
        if(serverList != null)
            serverList.removeAllChildren();
        if(roleBoard != null)
            roleBoard.removeAllChildren();
        // A fresh panel on every entry; the old one was emptied above.
        panel = new ScrollPanel2();
        panel.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        GameUi.getInstance().getOverlayCanvas().addChild(panel);
        LoginSession.getInstance().listener = this;
        selectedRow = 0;
        // Any state other than 4, 5 or 6 builds the title page.
        switch(currentState)
        {
        case 4:
            buildServerList();
            break;
        case 5:
            buildRoleList();
            break;
        case 6:
            buildRoleForm();
            break;
        default:
            buildTitle();
            break;
        }
        // The whole screen is marked for redraw.
        GameScreen2.addDirtyRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
    }

    private Label addLabel(String text, int x, int y)
    {
        Label label = new Label(text, 20);
        // Sized to the text's pixel width in the game font and one font line tall.
        label.setBounds(x, y, GameScreen2.font.stringWidth(text), GameScreen2.fontHeight);
        label.setForegroundColor(0x2decd8);
        label.textVisible = true;
        panel.addChild(label);
        return label;
    }

    private static TextInputField createField(String text, int maxBytes)
    {
        TextInputField field = new TextInputField(GameMidlet.display, text, maxBytes, 31, 120, 1, true);
        FrameBorder border = new FrameBorder((byte)0);
        border.backgroundColor = 0xffffff;
        border.borderColor = 0;
        // The white frame with a black border is installed as the field's key handler.
        field.setKeyHandler(border);
        field.setForegroundColor(0);
        return field;
    }

    /**
     * The account fields start from the saved account; a tap on either opens the login form.
     */
    private void buildTitle()
    {
        panel.addChild(GameUi2.createTextPanel("登录"));
        // Built once; a page entered again reuses these fields and the text typed in them.
        if(accountField == null)
        {
            AccountData saved = null;
            DataRecord record = RecordStoreManager.loadRecord((byte)0, "account");
            // With no saved record in store 0 under "account", both fields start empty.
            if(record != null)
                saved = AccountData.fromBytes(record.data);
            accountField = createField(saved == null ? "" : saved.account, 11);
            passwordField = createField(saved == null ? "" : saved.password, 16);
            accountField.suppressDialog = true;
            passwordField.suppressDialog = true;
            passwordField.maskChar = '*';
            passwordField.maskCharWidth = GameScreen2.font.stringWidth("*");
        }
        int y = 80;
        Label accountLabel = addLabel("帐号:", 30, y);
        // Both fields start right of the account label's width so they line up; the password row
        // sits fontHeight + 12 lower, e.g. at y 108 when fontHeight is 16.
        accountField.setBounds(34 + accountLabel.width, y - 2, 120, GameScreen2.fontHeight + 4);
        panel.addChild(accountField);
        y += GameScreen2.fontHeight + 12;
        addLabel("密码:", 30, y);
        passwordField.setBounds(34 + accountLabel.width, y - 2, 120, GameScreen2.fontHeight + 4);
        panel.addChild(passwordField);
    }

    private void buildServerList()
    {
        panel.addChild(GameUi2.createTextPanel("选择服务器"));
        int top = GameScreen2.fontHeight + 8;
        serverList = new SelectableList();
        // The list fills the space between the title row and the alt soft-key panel.
        serverList.setBounds(0, top, GameScreen2.screenWidth, GameScreen2.screenHeight - GameUi2.createAltPanel().getHeight() - top);
        ServerEntry[] servers = LoginSession.getInstance().serverList;
        for(int i = 0; servers != null && i < servers.length; i++)
        {
            // The ServerEntry objects from LoginSession are reused as rows, each one full-width
            // and a font line plus 4 tall.
            servers[i].setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.fontHeight + 4);
            serverList.addChild(servers[i]);
        }
        panel.addChild(serverList);
        // Selects the first row only when there is one.
        if(serverList.childCount() > 0)
            serverList.selectIndex(0);
    }

    /**
     * Role figures in a row, then a cell that opens the new role page while there is room. The
     * list draws each cell at its place, where a role draws its figure and name.
     */
    private void buildRoleList()
    {
        panel.addChild(GameUi2.createTextPanel("选择角色"));
        SpriteItem[] roles = RoleSelector.getInstance().roles;
        int count = roles == null ? 0 : roles.length;
        roleBoard = new SelectableList();
        for(int i = 0; i < count; i++)
        {
            roles[i].textVisible = true;
            roleBoard.addChild(roles[i]);
        }
        // The create cell is added only below three roles, so a role list shorter than three
        // always ends with it and the board is never empty.
        if(count < 3)
        {
            BoardCell newRole = new BoardCell("创建角色", 3);
            newRole.textVisible = true;
            roleBoard.addChild(newRole);
        }
        for(int i = 0; i < roleBoard.childCount(); i++)
        {
            // Cells are 66 wide at 77-pixel steps; with two roles and the create cell, x is 9, 86
            // and 163.
            roleBoard.getChild(i).setBounds(9 + 77 * i, 1, 66, 86);
            roleBoard.getChild(i).setKeyHandler(GameUi2.createIconButtonA());
            roleBoard.getChild(i).setPointerHandler(GameUi2.createEmptyButton(0x2b508a, 0));
        }
        roleBoard.setBounds(0, 79, GameScreen2.screenWidth, 88);
        panel.addChild(roleBoard);
        roleBoard.selectIndex(0);
    }

    private void buildRoleForm()
    {
        panel.addChild(GameUi2.createTextPanel("创建角色"));
        int y = 60;
        Label nameLabel = addLabel("角色名:", 20, y);
        if(nameField == null)
        {
            // Up to 10 bytes, with wideChars set on the field.
            nameField = createField("", 10);
            nameField.wideChars = true;
        }
        nameField.setBounds(24 + nameLabel.width, y - 2, 120, GameScreen2.fontHeight + 4);
        panel.addChild(nameField);
        y += GameScreen2.fontHeight + 12;
        // The labels start from the current sect and gender, which persist between builds.
        sectLabel = addLabel("门派: " + sectNames[sect], 20, y);
        sectLabel.width = GameScreen2.screenWidth - 40;
        y += GameScreen2.fontHeight + 8;
        genderLabel = addLabel("性别: " + genderNames[gender], 20, y);
        y += GameScreen2.fontHeight + 8;
        addLabel("左右键选择门派,上下键选择性别", 20, y);
    }

    /**
     * Mirrors LoginFlow's state 3 for the server the player picked.
     */
    private void chooseServer(ServerEntry server)
    {
        // Status 2 shows one message and any higher status another; in both cases nothing is sent.
        if(server.getStatus() >= 2)
        {
            if(server.getStatus() == 2)
                ConnectionManager.getInstance().showDialog(true, "\u6e38\u620f\u670d\u52a1\u5668\u5df2\u7ecf\u7206\u6ee1,\u8bf7\u7a0d\u540e\u518d\u5c1d\u8bd5\u8fdb\u5165\u6e38\u620f\u6216\u9009\u62e9\u5176\u5b83\u6e38\u620f\u670d\u52a1\u5668\u8fdb\u5165\u3002");
            else
                ConnectionManager.getInstance().showDialog(true, "\u6e38\u620f\u670d\u52a1\u5668\u6b63\u5728\u7ef4\u62a4,\u8bf7\u7a0d\u540e\u518d\u5c1d\u8bd5\u8fdb\u5165\u6e38\u620f\u6216\u9009\u62e9\u5176\u5b83\u6e38\u620f\u670d\u52a1\u5668\u8fdb\u5165\u3002");
            return;
        }
        RoleSelector.reset();
        // RoleSelector is reset first and then gets this page as listener, so the role list reply
        // 12291 reaches accept.
        RoleSelector.getInstance().listener = this;
        GlobalConfig.serverPort = server.getServerId();
        // The port setting and the request both use the chosen server's id.
        AccountService.sendRequest(PageManager.getInstance().pageIndex, server.getServerId());
        // The progress shown here is hidden again in accept.
        GameUi.getProgressMenu();
    }

    private void createRole()
    {
        String name = nameField.getText();
        // Only an empty name is refused here.
        if(name.length() == 0)
        {
            ConnectionManager.getInstance().showDialog(true, "角色名不能为空。");
            return;
        }
        // Each value is added to its list and its has-flag is set, so the message carries name,
        // profession and sex.
        RoleMessageBuilder builder = RoleMessage.newBuilder();
        builder.names.addElement(name);
        builder.hasName = true;
        builder.professions.addElement(new Integer(sect));
        builder.hasProfession = true;
        builder.sexies.addElement(new Integer(gender));
        builder.hasSexy = true;
        // The reply 12289 reloads the roles and RoleSelector enters the one of this name.
        RoleSelector.getInstance().selectedName = name;
        AccountService.sendRoleMessage(PageManager.getInstance().pageIndex, new RoleMessage(builder));
        GameUi.getProgressMenu();
    }

    @Override
    public final void handleInput(Widget source, KeyEvent2 event)
    {
        // Taps on the soft-key panels become raw key events 2048 and 4096.
        if(GameUi2.mainPanel != null && event.hitsType10(GameUi2.mainPanel))
            KeyEvent2.enqueueRaw((byte)0, 2048);
        else if(GameUi2.altPanel != null && event.hitsType10(GameUi2.altPanel))
            KeyEvent2.enqueueRaw((byte)0, 4096);
        switch(currentState)
        {
        case 4:
            if(event.hitsType10(serverList))
            {
                // handleKey returns the hit row, or a negative value when no row was hit.
                int row = serverList.handleKey(event);
                if(row >= 0)
                {
                    serverList.setSelected((BoardCell)serverList.getChild(row));
                    // A repeat tap on the selected row picks it.
                    if(row == selectedRow)
                        KeyEvent2.enqueueRaw((byte)0, 256);
                    selectedRow = row;
                }
            } else if(event.hasKeyMask(64))
            {
                serverList.selectNext();
                // The list moves the selection, and the index is read back from it through
                // getChildren.
                selectedRow = serverList.getChildren();
            } else if(event.hasKeyMask(2))
            {
                serverList.selectPrevious();
                selectedRow = serverList.getChildren();
            } else if(event.hasKeyMask(2304))
            {
                // Guards against an empty list or a stale index.
                if(selectedRow >= 0 && selectedRow < serverList.childCount())
                    chooseServer((ServerEntry)serverList.getChild(selectedRow));
            } else if(event.hasKeyMask(4096))
                setState((byte)3);
            break;
        case 5:
            if(event.hitsType10(roleBoard))
            {
                // Unlike the server list, the role board does not get setSelected on a tap.
                int cell = roleBoard.handleKey(event);
                if(cell >= 0)
                {
                    if(cell == selectedRow)
                        KeyEvent2.enqueueRaw((byte)0, 256);
                    selectedRow = cell;
                }
            } else if(event.hasKeyMask(4))
            {
                // The role board runs across the page, so masks 4 and 32 move it where the server
                // list uses 2 and 64.
                roleBoard.selectPrevious();
                selectedRow = roleBoard.getChildren();
            } else if(event.hasKeyMask(32))
            {
                roleBoard.selectNext();
                selectedRow = roleBoard.getChildren();
            } else if(event.hasKeyMask(2304))
            {
                SpriteItem[] roles = RoleSelector.getInstance().roles;
                // An index past the roles is the create cell, which opens the new role form; so
                // does a null role list.
                if(roles != null && selectedRow < roles.length)
                {
                    if(GameHub.rrInstance == null)
                        GameHub.rrInstance = new AccountService();
                    // The chosen role's rank is passed on as the selected index.
                    GameHub.rrInstance.setSelectedIndex(roles[selectedRow].rank);
                    GameUi.getProgressMenu();
                } else
                    setState((byte)6);
            } else if(event.hasKeyMask(4096))
                setState((byte)4);
            break;
        case 6:
            if(event.hasKeyMask(4) || event.hasKeyMask(32))
            {
                // Adding length minus 1 steps back modulo the length: with n names, 0 goes to n -
                // 1, and n - 1 goes forward to 0.
                sect = (sect + (event.hasKeyMask(4) ? sectNames.length - 1 : 1)) % sectNames.length;
                sectLabel.setText("门派: " + sectNames[sect]);
                sectLabel.invalidate();
            } else if(event.hasKeyMask(2) || event.hasKeyMask(64))
            {
                // 1 - gender flips 0 and 1.
                gender = 1 - gender;
                genderLabel.setText("性别: " + genderNames[gender]);
                genderLabel.invalidate();
            } else if(event.hasKeyMask(2048))
                createRole();
            else if(event.hasKeyMask(256))
            {
                // The name field opens its input dialog.
                nameField.requestFocus();
                // The key event is passed on to the field.
                nameField.handleInput(event);
            } else if(event.hasKeyMask(4096))
                setState((byte)5);
            break;
        default:
            // On the title page, confirm or the main soft key opens the title menu, answered in
            // onAction with loginStep 1.
            if(event.hasKeyMask(2304))
            {
                setLoginStep((byte)1);
                DialogFactory.createSimpleMenu(menuOptions, this);
            }
            break;
        }
        event.consume();
    }

    @Override
    public final void onAction(Window window, int index, String text)
    {
        // The menu window is disabled before any choice is acted on.
        window.setEnabled(false);
        if(loginStep == 0)
        {
            // Channel 2: LoginFlow's states 1 and 2 send the variant of this subMode.
            channelFlow = new LoginFlow();
            // subMode is the chosen row index of loginOptions.
            channelFlow.subMode = (byte)index;
            channelFlow.state = 1;
            channelFlow.processState();
            return;
        }
        switch(index)
        {
        case 0:
            // Both tasks go to the UI handler rather than running here.
            GameUi.uiHandler.post(new ClearCacheTask());
            break;
        case 1:
            GameUi.uiHandler.post(new ReloadTask());
            break;
        case 2:
            // Recorded first, so if the connection is not yet open, onExit sends the version check
            // once it is.
            connectState = 2;
            LoginSession.getInstance().listener = this;
            if(checkConnection())
            {
                LoginSession.sendVersionCheck();
                GameUi.getProgressMenu();
            }
            break;
        }
    }

    /**
     * Login replies from LoginSession and role replies from RoleSelector.
     */
    @Override
    public final void accept(short id)
    {
        switch(id)
        {
        // A failure (-1) and replies 8210, 8266 and 8274 return to the title page.
        case -1:
        case 8210:
        case 8266:
        case 8274:
            execute();
            break;
        case 8193:
            // Registered: log in with the new account.
            LoginSession.getInstance().sendLogin();
            break;
        case 8209:
        case 8265:
        case 8273:
            // Only a channel 2 login started from onAction has a flow to advance.
            if(channelFlow != null)
            {
                channelFlow.state = 2;
                channelFlow.processState();
            }
            break;
        // Login accepted: the server list follows.
        case 8195:
            GameUi.hideProgress();
            setState((byte)4);
            break;
        case 8277:
        case 8278:
            GameUi.hideProgress();
            // Replies 8277 and 8278 show the text LoginSession holds, and the page stays where it
            // is.
            ConnectionManager.getInstance().showDialog(true, LoginSession.getInstance().message);
            break;
        // The role list has arrived.
        case 12291:
            GameUi.hideProgress();
            setState((byte)5);
            break;
        case 12545:
            // As in LoginFlow: the game flow takes over.
            GameFlow.ready = true;
            Widget overlay = GameUi.getInstance().getOverlayCanvas();
            if(overlay.eventHandlers != null)
                overlay.eventHandlers.removeAllElements();
            ConnectionManager.getInstance().setState((byte)1);
            GameUi.hideProgress();
            break;
        default:
            break;
        }
    }

    /**
     * Per frame: once the connection opens, the waiting request goes out.
     */
    @Override
    public final void onExit()
    {
        PacketDispatcher4 dispatcher = PacketDispatcher4.getInstance();
        // Waits until a request is pending, the dispatcher is opened and its state text is "open".
        if(connectState == 0 || !dispatcher.opened || !dispatcher.stateText.equals("open"))
            return;
        // The open signal is consumed, and connectState is cleared before sending, so each opening
        // sends exactly one request.
        dispatcher.opened = false;
        dispatcher.stateText = "";
        int pending = connectState;
        connectState = 0;
        switch(pending)
        {
        case 1:
            LoginSession.getInstance().sendDeviceLogin();
            break;
        case 2:
            LoginSession.sendVersionCheck();
            break;
        case 3:
            // On channel 2 the variant menu is shown instead, and no progress appears until a
            // choice is made.
            if(PacketDispatcher4.channel == 2)
            {
                setLoginStep((byte)0);
                DialogFactory.createSimpleMenu(loginOptions, this);
                return;
            }
            LoginSession.getInstance().sendLogin();
            break;
        }
        // Progress stays up until accept hides it on the reply.
        GameUi.getProgressMenu();
    }

    /**
     * Release: the page's widgets, handler, listener and dialog go.
     */
    @Override
    public final void onTick()
    {
        if(dialog != null)
            new DialogCallback().call();
        Window overlay = GameUi.getInstance().getOverlayCanvas();
        // the kept fields leave the panel, for the page that is entered next
        if(panel != null)
        {
            panel.removeAllChildren();
            // The panel is emptied and taken off the overlay, so the kept fields can join the next
            // panel.
            overlay.removeChild(panel);
        }
        panel = null;
        if(overlay.eventHandlers != null)
            overlay.eventHandlers.removeElement(this);
        // The listener is cleared only while it is this page, so a listener set since by other
        // code stays.
        if(LoginSession.getInstance().listener == this)
            LoginSession.getInstance().listener = null;
    }
}
