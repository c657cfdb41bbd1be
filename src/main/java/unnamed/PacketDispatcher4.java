/*
 * Decodes packets that arrive on the shared Connection and hands each one to the screen or service
 * waiting for it, and it also builds and sends outgoing packets. getInstance creates the singleton
 * and the shared Connection, and installs this dispatcher as that connection's listener when none
 * is set yet; onOpen and onClose record the connection state. onEvent first sends any packet with
 * a non-zero error code to a dialog the user sees. It then handles ids 259 and 261 directly. Every
 * other id is split by its high byte into a command group, where most cases parse the payload into
 * a typed message and call onValueChanged on a listener held by a GameHub object. parseAccountInfo
 * stores the session and router ids that sendLogin later sends back, and both send methods stamp
 * protocolVersion and AccountService.selectedIndex into each header they build.
 */
package unnamed;

import android.app.AlertDialog;

import com.main.ActivityProject.TestShuShan;

import java.io.IOException;

/**
 * Implements both callback interfaces so that one object receives decoded packets through onEvent
 * and connection state changes through onOpen and onClose. Apart from the two state flags and
 * stateText, nearly all state here is static, so it is shared by every caller whether or not they
 * go through getInstance.
 */
public final class PacketDispatcher4 implements EventCallback, ConnectionListener2 {

    /**
     * Lazily created by getInstance. It is also the object that getInstance installs as the shared
     * Connection's listener, so that connection reports to this one instance.
     */
    private static PacketDispatcher4 instance;
    /**
     * Set to true by onClose and never reset here, so once it is true it stays true for the life
     * of this instance, even if onOpen runs again later.
     */
    public boolean closed;
    /**
     * Set to true by onOpen; like closed, nothing in this class clears it again.
     */
    public boolean opened;
    public boolean ready;
    /**
     * Holds "open" or "close" for the most recent connection event, and stays empty until the
     * first event arrives.
     */
    public String stateText = "";
    /**
     * Written into the version field of every header that sendLogin and sendMessage build, so
     * changing it changes all outgoing packets at once.
     */
    public static short protocolVersion = 6;
    /**
     * Run from onEvent only for error packets with id 16385, 12545 or 8209, only when not in game,
     * and only after the error dialog has been shown and the progress indicator hidden. While it
     * is null, those errors get the dialog alone.
     */
    public static Callback2 errorHandler;
    public static byte channel = 0;
    public static String baseUrl = "http://wap.portal.example/";
    public static boolean enabled = true;
    public static byte status;
    /**
     * Keeps the exception from the most recent failure to parse a server list (ids 8195, 8261,
     * 8263), so the failure can still be inspected after onEvent has swallowed it.
     */
    public static Exception lastException;
    public static boolean paused = false;
    /**
     * Holds the id of the latest packet that passed the error check, including ids that no group
     * handles. Error packets and packets with id -1 never update it.
     */
    public static int lastCommand = 0;
    public static String sessionToken = "";
    public static LoginCredentials loginCredentials;

    /**
     * Returns the shared dispatcher and makes sure the shared Connection exists and reports to it.
     * An existing listener on the connection is left in place, so a listener installed elsewhere
     * is not overwritten by this call.
     */
    public static PacketDispatcher4 getInstance() {
        if (instance == null) {
            instance = new PacketDispatcher4();
        }
        // The Connection singleton is created here too, so that callers can rely on
        // Connection.instance not being null after getInstance returns.
        if (Connection.instance == null) {
            Connection.instance = new Connection();
        }
        // The listener is assigned only when the slot is empty. Repeated calls therefore do no
        // work after the first one has wired things up.
        if (Connection.instance.listener == null) {
            if (Connection.instance == null) {
                Connection.instance = new Connection();
            }
            Connection.instance.listener = instance;
        }
        return instance;
    }

    /**
     * Routes an incoming packet: non-zero header types are server errors shown to the user,
     * the rest go to the handler of their command group (high byte of the message id).
     */
    @Override
    public final void onEvent(Packet packet) {
        // The header id serves as both the message type and, through its high byte, the command
        // group. A value of -1 makes onEvent skip the packet entirely, without any state change.
        int msgType = packet.getHeader().getMsgId();
        if (msgType != -1) {
            // A non-zero error code stops normal routing. Whatever the id, the method returns at
            // the end of this block, so no error packet ever reaches a group handler or updates
            // lastCommand.
            if (packet.getHeader().errorCode != 0) {
                // Errors are shown only while ConnectionManager reports that it is not in game.
                // Otherwise the packet is dropped with no dialog, no error code recorded, and no
                // handler run.
                if (!ConnectionManager.getInstance().isInGame()) {
                    // The result is discarded. The call is made for its side effects: it ensures
                    // the singleton, the shared Connection and the listener link all exist before
                    // the dialog code runs.
                    getInstance();
                    // parseMessage returns null when the body cannot be parsed as a TextMessage,
                    // and that null is passed on unchanged as the dialog text.
                    String message = parseMessage(packet);
                    // When the game view is the current display, the message goes through
                    // ConnectionManager's own dialog. Otherwise a native Android dialog is built
                    // on the activity returned by TestShuShan.getActivity().
                    if (DisplayManager.getCurrent() == GameView.getInstance()) {
                        ConnectionManager.getInstance().showDialog(true, message);
                    } else {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(TestShuShan.getActivity());
                        // setCancelable(false) keeps the back key from dismissing the dialog, so
                        // it closes only through one of its two buttons.
                        dialogBuilder.setMessage(message).setCancelable(false).setPositiveButton("提示", new NoopClickListener(this))
                                .setNegativeButton("返回", new DismissCancelListener(this));
                        dialogBuilder.show();
                    }
                    // Records the id of the packet that failed, not the error code itself. Ids
                    // here are shorts, so 16385 is stored as 16385.
                    ConnectionManager.getInstance().errorCode = packet.getHeader().getMsgId();
                    // The progress indicator is hidden after every error shown here, so a request
                    // that fails does not leave a spinner running.
                    GameUi.hideProgress();
                    // Only these three ids trigger errorHandler. In hex they are 0x4001, 0x3101
                    // and 0x2011, which fall in command groups 64, 49 and 32.
                    if ((packet.getHeader().getMsgId() == 16385 || packet.getHeader().getMsgId() == 12545 || packet.getHeader().getMsgId() == 8209) && errorHandler != null) {
                        Log2.print("111111111");
                        errorHandler.execute();
                    }
                }
                return;
            }
            short mainCmd = packet.getHeader().getMsgId();
            // Saved before any branching, so lastCommand reflects the packet even when no handler
            // below matches its id.
            lastCommand = mainCmd;
            // Ids 259 (0x0103) and 261 (0x0105) would fall in group 1, which the switch below does
            // not handle, so they are caught here first.
            if (mainCmd == 259) {
                if (!ConnectionManager.getInstance().isInGame()) {
                    // Parsing this reply also stores its session and router ids in
                    // ConnectionManager as a side effect. sendLogin reads them back from there, so
                    // this branch has to run before a login reply is sent.
                    String msg = parseAccountInfo(packet);
                    GameUi.hideProgress();
                    ConnectionManager.getInstance().showConfirm(true, msg);
                }
            } else if (mainCmd == 261) {
                try {
                    // A payload that fails to parse is only printed; the open select dialog is
                    // then neither closed nor reloaded.
                    MenuMessage menuMsg = MenuMessage.parseFrom(packet.getPayload());
                    // The current select dialog is closed before the shared instance loads the new
                    // menu, so the new menu replaces the old one instead of being stacked on top
                    // of it.
                    SelectDialog.close();
                    SelectDialog.getInstance().load(menuMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The high byte of the id picks the group. For example, 8193 is 0x2001 and shifts
                // to 32, and 13825 is 0x3601 and shifts to 54. Ids at or above 32768 are negative
                // as shorts, shift to a negative group and reach default, so they are ignored.
                switch (mainCmd >> 8) {
                    case 32: {
                        // Every case in group 32 reports to the single listener held in this
                        // GameHub object. Which case runs depends on the full id, not on the
                        // group.
                        GlobalConfig profileHolder = GameHub.getProfileListenerHolder();
                        switch (msgType) {
                            case 8193:
                                // Carries no payload object; the listener tells this event apart
                                // only by the id 8193.
                                profileHolder.listener.onValueChanged(null, packet.getHeader().getMsgId());
                                return;
                            case 8201: {
                                UserProfileBuilder profileBuilder = UserProfile.newBuilder();
                                // The profile is built from the header alone: its id is the header
                                // subtype and the payload is not read at all.
                                profileBuilder.setId(packet.getHeader().getSubType());
                                UserProfile profile = profileBuilder.build();
                                profileHolder.listener.onValueChanged(profile, packet.getHeader().getMsgId());
                                return;
                            }
                            // For these three ids the subtype acts as a status. Subtype 0 means
                            // the payload holds a LoginRequest; any other value reports failure to
                            // the listener by sending id + 1 with no data.
                            case 8209:
                            case 8265:
                            case 8273:
                                Log2.print("111  111");
                                if (profileHolder.listener != null) {
                                    if (packet.getHeader().getSubType() == 0) {
                                        // The page index is taken from the header's session id
                                        // before the payload is parsed, so it is updated even if
                                        // the LoginRequest then fails to parse.
                                        PageManager.getInstance().setPageIndex(packet.getHeader().getSessionId());
                                        try {
                                            LoginRequest request = LoginRequest.parseFrom(packet.getPayload());
                                            profileHolder.listener.onValueChanged(request, packet.getHeader().getMsgId());
                                            return;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            return;
                                        }
                                    } else {
                                        // Failure is reported as the next id. For example, 8265
                                        // with subtype 2 reaches the listener as 8266 with a null
                                        // value.
                                        profileHolder.listener.onValueChanged(null, (short) (packet.getHeader().getMsgId() + 1));
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            // A parse error is printed and the listener is not called, so it never
                            // receives a half-built request.
                            case 8257:
                                try {
                                    LoginRequest2 request2 = LoginRequest2.parseFrom(packet.getPayload());
                                    profileHolder.listener.onValueChanged(request2, packet.getHeader().getMsgId());
                                    return;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            // Three ids share one handler, and the listener always sees 8195
                            // whichever of them arrived. It therefore needs only a single branch
                            // for server lists.
                            case 8261:
                            case 8263:
                            case 8195:
                                try {
                                    ServerList serverList = ServerList.parseFrom(packet.getPayload());
                                    profileHolder.listener.onValueChanged(serverList, (short) 8195);
                                    // Unlike the login case, the page index here is set only after
                                    // the listener has been called, and only when parsing
                                    // succeeded.
                                    PageManager.getInstance().setPageIndex(packet.getHeader().getSessionId());
                                    return;
                                } catch (Exception e) {
                                    lastException = e;
                                    e.printStackTrace();
                                    return;
                                }
                            // Subtype 0 passes the id with no data, and subtype 1 parses a
                            // UserProfile and passes it as id + 1, that is 8278. Any other subtype
                            // is ignored.
                            case 8277:
                                try {
                                    if (packet.getHeader().getSubType() == 0) {
                                        profileHolder.listener.onValueChanged(null, packet.getHeader().getMsgId());
                                        return;
                                    } else if (packet.getHeader().getSubType() == 1) {
                                        UserProfile userProf = UserProfile.parseFrom(packet.getPayload());
                                        profileHolder.listener.onValueChanged(userProf, (short) (packet.getHeader().getMsgId() + 1));
                                        return;
                                    } else {
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            default:
                                return;
                        }
                    }
                    case 38: {
                        // Group 38 reports through the payload slot of a shared TaggedPayload.
                        // Most cases act only when that slot holds a screen of the type they
                        // expect.
                        TaggedPayload taggedPayload = GameHub.getTaggedPayload();
                        switch (msgType) {
                            case 9729:
                                // Records the id without telling any screen, so code that polls
                                // messageId can see that 9729 arrived.
                                taggedPayload.messageId = 9729;
                                return;
                            case 9731:
                                // The listener is called only when the payload slot holds an
                                // AllianceScreen. The messageId on the next line is recorded
                                // either way.
                                if (!(taggedPayload.payload == null || !(taggedPayload.payload instanceof AllianceScreen))) {
                                    taggedPayload.payload.onValueChanged(null, packet.getHeader().getMsgId());
                                }
                                taggedPayload.messageId = 9731;
                                return;
                            case 9733:
                                try {
                                    // Only the guild name is taken from the parsed GuildInfo, and
                                    // it is placed between two fixed pieces of text. If parsing
                                    // fails, no dialog appears and nothing is printed.
                                    String msg2 = GuildInfo.parseFrom(packet.getPayload()).getGuildName();
                                    String show = "\u4f60\u5df2\u7ecf\u6210\u529f\u52a0\u5165" + msg2 + "\u4ed9\u76df\uff0c\u5feb\u5411\u5927\u5bb6\u95ee\u597d\u5427\uff01";
                                    ConnectionManager.getInstance().showDialog(true, show);
                                    return;
                                } catch (Exception e) {
                                    return;
                                }
                            case 9735:
                                if (!(taggedPayload.payload == null || !(taggedPayload.payload instanceof AllianceScreen))) {
                                    taggedPayload.payload.onValueChanged(null, packet.getHeader().getMsgId());
                                    return;
                                }
                                return;
                            case 9737:
                                // Unlike the neighbouring cases, which expect an AllianceScreen,
                                // 9737 goes only to a GuildApplyScreen, and it carries the
                                // applicant's parsed PlayerDetail.
                                if (!(taggedPayload.payload == null || !(taggedPayload.payload instanceof GuildApplyScreen))) {
                                    try {
                                        PlayerDetail playerDetail = PlayerDetail.parseFrom(packet.getPayload());
                                        taggedPayload.payload.onValueChanged(playerDetail, (short) 9737);
                                        return;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            case 9739:
                                try {
                                    // This case does not use the payload slot. The parsed
                                    // GuildInfo goes straight to Sect.applyPacket as an
                                    // AbstractMessage, so it takes effect whether or not any
                                    // screen is open.
                                    Sect.applyPacket((AbstractMessage) GuildInfo.parseFrom(packet.getPayload()));
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            case 9741:
                                if (!(taggedPayload.payload == null || !(taggedPayload.payload instanceof AllianceScreen))) {
                                    taggedPayload.payload.onValueChanged(null, packet.getHeader().getMsgId());
                                    return;
                                }
                                return;
                            case 9743:
                                if (!(taggedPayload.payload == null || !(taggedPayload.payload instanceof AllianceScreen))) {
                                    taggedPayload.payload.onValueChanged(null, packet.getHeader().getMsgId());
                                    return;
                                }
                                return;
                            case 9745:
                                if (!(taggedPayload.payload == null || !(taggedPayload.payload instanceof AllianceScreen))) {
                                    taggedPayload.payload.onValueChanged(null, (short) 9745);
                                    return;
                                }
                                return;
                            case 9747:
                                if (!(taggedPayload.payload == null || !(taggedPayload.payload instanceof AllianceScreen))) {
                                    taggedPayload.payload.onValueChanged(null, packet.getHeader().getMsgId());
                                    return;
                                }
                                return;
                            case 9749:
                                try {
                                    if (taggedPayload.payload != null && (taggedPayload.payload instanceof AllianceScreen)) {
                                        // The MapEvent is parsed only once the AllianceScreen
                                        // check has passed, so the payload is not decoded when no
                                        // such screen is there to receive it.
                                        taggedPayload.payload.onValueChanged(MapEvent.parseFrom(packet.getPayload()), packet.getHeader().getMsgId());
                                        return;
                                    }
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            case 9751:
                                try {
                                    // This case checks only for a non-null payload, not its type,
                                    // so any screen in the slot receives the MapEvent under id
                                    // 9751.
                                    if (taggedPayload.payload != null) {
                                        taggedPayload.payload.onValueChanged(MapEvent.parseFrom(packet.getPayload()), (short) 9751);
                                        return;
                                    }
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            case 9760:
                                if (taggedPayload.payload != null && (taggedPayload.payload instanceof AllianceScreen)) {
                                    try {
                                        GuildInfo guildInfo = GuildInfo.parseFrom(packet.getPayload());
                                        taggedPayload.payload.onValueChanged(guildInfo, (short) 9760);
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            default:
                                return;
                        }
                    }
                    case 48:
                    case 49:
                        // Groups 48 and 49 both pass the whole packet to the account service,
                        // which reads the exact id itself.
                        GameHub.getAccountService().dispatch(packet);
                        return;
                    case 51: {
                        RewardSender rewardSender = GameHub.getRewardSender();
                        switch (msgType) {
                            case 13057:
                            case 13089:
                                // 13057 and 13089 let the reward sender process the raw packet
                                // itself; the other two ids only notify its listener when one is
                                // set.
                                rewardSender.onPacket(packet);
                                break;
                            case 13063:
                                if (rewardSender.listener != null) {
                                    rewardSender.listener.onValueChanged(null, (short) 13063);
                                    break;
                                }
                                break;
                            case 13091:
                                if (rewardSender.listener != null) {
                                    rewardSender.listener.onValueChanged(null, (short) 13091);
                                    break;
                                }
                                break;
                        }
                        // These cases end with break instead of return, so the progress indicator
                        // is hidden after every group-51 packet, including ids that no case
                        // matches.
                        GameUi.hideProgress();
                        return;
                    }
                    case 52: {
                        PacketHolder packetHolder = GameHub.getPacketHolder();
                        switch (msgType) {
                            case 13315:
                                // 13315 and 13331 both carry a SellListMessage and differ only in
                                // the id passed on; 13335 carries no data.
                                if (packetHolder.packet != null) {
                                    try {
                                        SellListMessage list = SellListMessage.parseFrom(packet.getPayload());
                                        packetHolder.packet.onValueChanged(list, packet.getHeader().getMsgId());
                                        return;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            case 13331:
                                if (packetHolder.packet != null) {
                                    try {
                                        SellListMessage list2 = SellListMessage.parseFrom(packet.getPayload());
                                        packetHolder.packet.onValueChanged(list2, packet.getHeader().getMsgId());
                                        return;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            case 13335:
                                if (packetHolder.packet != null) {
                                    packetHolder.packet.onValueChanged(null, packet.getHeader().getMsgId());
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    }
                    case 53:
                        // Groups 53, 57, 64, 67, 80 and 96 are handed off whole to their own
                        // dispatchers, and the exact id is decided there.
                        GameHub.getGroup53Dispatcher().handlePacket(packet);
                        return;
                    case 54: {
                        InfoHolder infoHolder = GameHub.getInfoHolder();
                        switch (msgType) {
                            case 13825:
                                try {
                                    ArenaPageInfo pageInfo = ArenaPageInfo.parseFrom(packet.getPayload());
                                    // The id is read even when no listener is set, but it is only
                                    // used when info is non-null.
                                    short msgId = packet.getHeader().getMsgId();
                                    if (infoHolder.info != null) {
                                        infoHolder.info.onValueChanged(pageInfo, msgId);
                                        return;
                                    }
                                    return;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            default:
                                return;
                        }
                    }
                    case 56: {
                        GroupListenerHolder groupHolder = GameHub.getGroupListenerHolder();
                        switch (msgType) {
                            case 14347:
                                // The listener is checked before parsing in each group-56 case, so
                                // with no listener set the payload is never decoded.
                                if (groupHolder.listener != null) {
                                    try {
                                        groupHolder.listener.onValueChanged(GroupInfo.parseFrom(packet.getPayload()), packet.getHeader().getMsgId());
                                        return;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            case 14351:
                                if (groupHolder.listener != null) {
                                    try {
                                        // 14351 carries a page summary; 14347 and 14353 both carry
                                        // a single GroupInfo, and 14357 carries none.
                                        GroupPageInfo summary = GroupPageInfo.parseFrom(packet.getPayload());
                                        groupHolder.listener.onValueChanged(summary, packet.getHeader().getMsgId());
                                        return;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            case 14353:
                                if (groupHolder.listener != null) {
                                    try {
                                        GroupInfo groupInfo = GroupInfo.parseFrom(packet.getPayload());
                                        groupHolder.listener.onValueChanged(groupInfo, packet.getHeader().getMsgId());
                                        return;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            case 14357:
                                if (groupHolder.listener != null) {
                                    groupHolder.listener.onValueChanged(null, packet.getHeader().getMsgId());
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    }
                    case 57:
                        GameHub.getGroup57Dispatcher().onPacket(packet);
                        return;
                    case 64:
                        GameHub.getGroup64Dispatcher().handlePacket(packet);
                        return;
                    case 65: {
                        ResultBundle resultBundle = GameHub.getResultBundle();
                        switch (msgType) {
                            case 16641:
                            case 16643:
                                try {
                                    // The parsed details are kept on the bundle before the
                                    // listener is called, so they stay there even when no listener
                                    // is set. A failed parse leaves the earlier value in place.
                                    resultBundle.details = TitledDetails.parseFrom(packet.getPayload());
                                    if (resultBundle.info != null) {
                                        resultBundle.info.onValueChanged(resultBundle.details, packet.getHeader().getMsgId());
                                        return;
                                    }
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            case 16645:
                                // This case only writes a fixed text to standard output; no
                                // listener is called and no bundle field changes.
                                System.out.println("\u96c5\u881b\u8776\u3002\u3002\u3002");
                                return;
                            case 16649:
                                try {
                                    // 16649 carries a UserProfile, which is kept in the bundle's
                                    // extra field and then passed on, the same way details are
                                    // handled above.
                                    resultBundle.extra = UserProfile.parseFrom(packet.getPayload());
                                    if (resultBundle.info != null) {
                                        resultBundle.info.onValueChanged(resultBundle.extra, packet.getHeader().getMsgId());
                                        return;
                                    }
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            case 16651:
                            case 16653:
                                try {
                                    // 16651 and 16653 both replace the bundle's context record
                                    // before the listener is told.
                                    resultBundle.context = ContextRecord.parseFrom(packet.getPayload());
                                    if (resultBundle.info != null) {
                                        resultBundle.info.onValueChanged(resultBundle.context, packet.getHeader().getMsgId());
                                        return;
                                    }
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            default:
                                return;
                        }
                    }
                    case 66: {
                        // Group 66 uses several listener slots on this dispatcher: most grid and
                        // info messages go to npcListListener, 16899 goes to tradeListener, and
                        // 16921 goes to mapListener.
                        PacketDispatcher3 petDispatcher = GameHub.getPacketDispatcher3();
                        switch (msgType) {
                            case 16897:
                                if (petDispatcher.npcListListener != null) {
                                    try {
                                        // 16897, 16905 and 16907 all parse a PetGridList for the
                                        // same listener, and only the id passed on tells them
                                        // apart.
                                        petDispatcher.npcListListener.onValueChanged(PetGridList.parseFrom(packet.getPayload()), packet.getHeader().getMsgId());
                                        return;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            case 16899:
                                if (petDispatcher.tradeListener != null) {
                                    try {
                                        PetDetail2 rejectMessage = PetDetail2.parseFrom(packet.getPayload());
                                        petDispatcher.tradeListener.onValueChanged(rejectMessage, packet.getHeader().getMsgId());
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            case 16901:
                                // 16901 and 16919 share handleNpcListRequest, 16911 and 16913
                                // share handleTradeRequest, and 16915 and 16917 share
                                // handleNpcMapRequest; each of those methods receives the raw
                                // packet.
                                petDispatcher.handleNpcListRequest(packet);
                                return;
                            case 16903:
                                if (petDispatcher.npcListListener != null) {
                                    try {
                                        // 16903 and 16909 carry a single PetInfo2 instead of a
                                        // grid list.
                                        petDispatcher.npcListListener.onValueChanged(PetInfo2.parseFrom(packet.getPayload()), packet.getHeader().getMsgId());
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            case 16905:
                                if (petDispatcher.npcListListener != null) {
                                    try {
                                        petDispatcher.npcListListener.onValueChanged(PetGridList.parseFrom(packet.getPayload()), packet.getHeader().getMsgId());
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            case 16907:
                                if (petDispatcher.npcListListener != null) {
                                    try {
                                        petDispatcher.npcListListener.onValueChanged(PetGridList.parseFrom(packet.getPayload()), packet.getHeader().getMsgId());
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            case 16909:
                                if (petDispatcher.npcListListener != null) {
                                    try {
                                        petDispatcher.npcListListener.onValueChanged(PetInfo2.parseFrom(packet.getPayload()), packet.getHeader().getMsgId());
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            case 16911:
                                petDispatcher.handleTradeRequest(packet);
                                return;
                            case 16913:
                                petDispatcher.handleTradeRequest(packet);
                                return;
                            case 16915:
                                petDispatcher.handleNpcMapRequest(packet);
                                return;
                            case 16917:
                                petDispatcher.handleNpcMapRequest(packet);
                                return;
                            case 16919:
                                petDispatcher.handleNpcListRequest(packet);
                                return;
                            case 16921:
                                try {
                                    if (petDispatcher.mapListener != null) {
                                        petDispatcher.mapListener.onValueChanged(PetGridList.parseFrom(packet.getPayload()), packet.getHeader().getMsgId());
                                        return;
                                    }
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            default:
                                return;
                        }
                    }
                    case 67:
                        GameHub.getMessageDispatcher();
                        // The GameHub call's result is discarded. Dispatching goes through the
                        // static MessageDispatcher.dispatch.
                        MessageDispatcher.dispatch(packet);
                        return;
                    case 69: {
                        // The quest sender is fetched up front, but only 17679 uses it, to notify
                        // its connection listener.
                        PacketSender3 questSender = GameHub.getPacketSender3();
                        switch (msgType) {
                            case 17665:
                                try {
                                    short subType = packet.getHeader().getSubType();
                                    // Subtype 1 and subtype 2 both build the panel from this
                                    // parsed data.
                                    TaskData data = TaskData.parse(packet.getPayload());
                                    TaskPanelBuilder task;
                                    // The subtype and task level pick how the panel is built. For
                                    // example, subtype 2 with level 3 gives a builder in mode 3,
                                    // subtype 2 with level 5 goes through createPanel, and subtype
                                    // 1 always goes through createPanel.
                                    if (subType == 2) {
                                        if (data.getLevel() == 1) {
                                            task = new TaskPanelBuilder(data, (byte) 1);
                                        } else if (data.getLevel() == 3) {
                                            task = new TaskPanelBuilder(data, (byte) 3);
                                        } else {
                                            task = TaskData.createPanel(data);
                                        }
                                    } else if (subType == 1) {
                                        task = TaskData.createPanel(data);
                                    } else {
                                        task = null;
                                    }
                                    // Hidden before the in-game check, so the indicator goes away
                                    // even when the panel is not updated.
                                    GameUi.hideProgress();
                                    // The task panel is rebuilt only while ConnectionManager
                                    // reports not in game; otherwise the parsed data is thrown
                                    // away.
                                    if (!ConnectionManager.getInstance().isInGame()) {
                                        TaskPanel panel = TaskPanel.getInstance();
                                        // The previous page is removed first, so the old and new
                                        // pages are never both children of the panel.
                                        if (panel.centerPanel != null) {
                                            panel.removeChild(panel.centerPanel);
                                        }
                                        panel.taskState = null;
                                        panel.taskState = task;
                                        // The new center panel is whichever page the builder
                                        // reports as current, and it is added as a child right
                                        // away.
                                        panel.centerPanel = task.getCurrentPage();
                                        panel.addChild(panel.centerPanel);
                                        // Pages are shown one higher than getPageIndex() returns, e.g.
                                        // a page of 0 is shown as 1 of getPageCount().
                                        panel.updatePageLabel(panel.taskState.getPageIndex() + 1, panel.taskState.getPageCount());
                                        // Enabled only after the new page and the page label are
                                        // in place.
                                        TaskPanel.getInstance().setEnabled(true);
                                    }
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            case 17667:
                                try {
                                    GameUi.hideProgress();
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            case 17669:
                                GameUi.hideProgress();
                                return;
                            case 17671:
                                try {
                                    // The current owner object is loaded with the NPC data and
                                    // then set back on the router before the menu is entered, so
                                    // the menu is entered only after the owner holds this data.
                                    NpcInfoPacket npcInfoPacket = NpcInfoPacket.parseFrom(packet.getPayload());
                                    MailInfo mailInfo = StateRouter.getInstance().getOwner();
                                    mailInfo.load(npcInfoPacket);
                                    StateRouter.getInstance().setOwner(mailInfo);
                                    NpcMenu.getInstance().onEnter();
                                    return;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            case 17673:
                                try {
                                    QuestListDetail questList = QuestListDetail.parseFrom(packet.getPayload());
                                    QuestManager questManager = QuestManager.getInstance();
                                    // Both lists are emptied before loading, so the new quest list
                                    // replaces the old one instead of being added to it. If
                                    // parsing fails, the lists have already been cleared.
                                    questManager.activeTasks.removeAllElements();
                                    questManager.pendingTasks.removeAllElements();
                                    // Each nested packet is turned back into bytes and parsed
                                    // again as QuestDetailInfo. The accept packet fills the active
                                    // tasks and the accepted packet fills the pending tasks.
                                    if (questList.getQuestListDetailAcceptPacket() != null) {
                                        QuestManager.getInstance().loadActiveTasks(QuestDetailInfo.parseFrom(questList.getQuestListDetailAcceptPacket().toByteArray()));
                                    }
                                    if (questList.getQuestListDetailAcceptedPacket() != null) {
                                        QuestManager.getInstance().loadPendingTasks(QuestDetailInfo.parseFrom(questList.getQuestListDetailAcceptedPacket().toByteArray()));
                                    }
                                    GameUi.hideProgress();
                                    // Once the lists are loaded, all windows are cleared and the
                                    // main canvas is disabled before the connection state moves to
                                    // 3 with sub-state 4.
                                    Window.clearAll();
                                    GameUi.getInstance().getMainCanvas().setEnabled(false);
                                    ConnectionManager.getInstance().setStateWithSub((byte) 3, (byte) 4, true);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Runs on both success and parse failure, so the indicator is
                                // always hidden once a quest list arrives.
                                GameUi.hideProgress();
                                return;
                            case 17679:
                                try {
                                    // Quest status updates are applied before the listener is
                                    // told, so the listener finds the manager already updated.
                                    QuestManager.getInstance().applyUpdates(QuestStatusUpdate.parseFrom(packet.getPayload()));
                                    questSender.connection.onValueChanged(null, packet.getHeader().getMsgId());
                                    return;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            default:
                                return;
                        }
                    }
                    case 70: {
                        ItemWrapper itemWrapper = GameHub.getItemWrapper();
                        switch (msgType) {
                            case 17921:
                                if (itemWrapper.item != null) {
                                    try {
                                        RoleFields stateReader = RoleFields.parseFrom(packet.getPayload());
                                        // 17921 carries parsed RoleFields; 17923 only signals its
                                        // id with no data.
                                        itemWrapper.item.onValueChanged(stateReader, packet.getHeader().getMsgId());
                                        return;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            case 17923:
                                if (itemWrapper.item != null) {
                                    itemWrapper.item.onValueChanged(null, packet.getHeader().getMsgId());
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    }
                    case 71: {
                        ExploreBoxHandler exploreHandler = GameHub.getExploreBoxHandler();
                        switch (msgType) {
                            case 18177:
                                try {
                                    // The dialog is kept on the handler even when no listener is
                                    // set, so it can be read later.
                                    exploreHandler.dialog = DialogMessage.parseFrom(packet.getPayload());
                                    if (exploreHandler.listener != null) {
                                        exploreHandler.listener.onValueChanged(exploreHandler.dialog, packet.getHeader().getMsgId());
                                        return;
                                    }
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            case 18179:
                                GameUi.hideProgress();
                                return;
                            case 18181:
                            case 18183:
                            case 18187:
                                // These three ids go to the handler's own handleResponse with the
                                // raw packet.
                                exploreHandler.handleResponse(packet);
                                return;
                            default:
                                return;
                        }
                    }
                    case 80:
                        GameHub.getGroup80Dispatcher().dispatch(packet);
                        return;
                    case 84: {
                        // Mail uses two listener slots: the first receives mail lists (21505,
                        // 21511, 21515) and single mail (21507), and the second receives 21509 and
                        // the data-less 21517.
                        ServerPair serverPair = GameHub.getServerPair();
                        switch (msgType) {
                            case 21505:
                                try {
                                    MailListPacket listPacket = MailListPacket.parseFrom(packet.getPayload());
                                    if (serverPair.first != null) {
                                        serverPair.first.onValueChanged(listPacket, packet.getHeader().getMsgId());
                                        return;
                                    }
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            case 21507:
                                try {
                                    MailPacket mailPacket = MailPacket.parseFrom(packet.getPayload());
                                    if (serverPair.first != null) {
                                        serverPair.first.onValueChanged(mailPacket, packet.getHeader().getMsgId());
                                        return;
                                    }
                                    return;
                                } catch (Exception e) {
                                    // Parse failures in most mail cases are swallowed silently;
                                    // only 21505 prints its stack trace.
                                    return;
                                }
                            case 21509:
                                try {
                                    MailPacket mailPacket2 = MailPacket.parseFrom(packet.getPayload());
                                    if (serverPair.second != null) {
                                        serverPair.second.onValueChanged(mailPacket2, packet.getHeader().getMsgId());
                                        return;
                                    }
                                    return;
                                } catch (Exception e) {
                                    return;
                                }
                            case 21511:
                                try {
                                    MailListPacket listPacket2 = MailListPacket.parseFrom(packet.getPayload());
                                    if (serverPair.first != null) {
                                        serverPair.first.onValueChanged(listPacket2, packet.getHeader().getMsgId());
                                        return;
                                    }
                                    return;
                                } catch (Exception e) {
                                    return;
                                }
                            case 21513:
                                // Sets a static flag on ServerPair, with no listener involved, so
                                // it affects every ServerPair user.
                                ServerPair.enabled = true;
                                return;
                            case 21515:
                                try {
                                    MailListPacket listPacket3 = MailListPacket.parseFrom(packet.getPayload());
                                    if (serverPair.first != null) {
                                        serverPair.first.onValueChanged(listPacket3, packet.getHeader().getMsgId());
                                        return;
                                    }
                                    return;
                                } catch (Exception e) {
                                    return;
                                }
                            case 21517:
                                if (serverPair.second != null) {
                                    serverPair.second.onValueChanged(null, packet.getHeader().getMsgId());
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    }
                    case 88: {
                        ItemListenerHolder tradeHolder = GameHub.getItemListenerHolder();
                        switch (msgType) {
                            case 22529:
                                // Any existing trade screen is released and a fresh one is
                                // created, so each new trade request starts on a new TradeScreen
                                // that becomes the holder's listener.
                                TradeScreen.releaseInstance();
                                if (TradeScreen.instance == null) {
                                    TradeScreen.instance = new TradeScreen();
                                }
                                tradeHolder.listener = TradeScreen.instance;
                                try {
                                    TradeRequest tradeRequest = TradeRequest.parseFrom(packet.getPayload());
                                    tradeHolder.listener.onValueChanged(tradeRequest, packet.getHeader().getMsgId());
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            case 22531:
                                try {
                                    TradeRequest detail = TradeRequest.parseFrom(packet.getPayload());
                                    // This case reuses the listener installed by 22529, so it
                                    // expects a trade to already be open.
                                    tradeHolder.listener.onValueChanged(detail, packet.getHeader().getMsgId());
                                    return;
                                } catch (Exception e) {
                                    return;
                                }
                            case 22533:
                                // The listener is notified before the screen is released and the
                                // slot cleared, so the screen still receives the final result.
                                // 22533 then shows a fixed message, which 22535 does not.
                                tradeHolder.listener.onValueChanged(null, packet.getHeader().getMsgId());
                                TradeScreen.releaseInstance();
                                tradeHolder.listener = null;
                                ConnectionManager.getInstance().showDialog(true, "\u4ea4\u6613\u6210\u529f!");
                                return;
                            case 22535:
                                tradeHolder.listener.onValueChanged(null, packet.getHeader().getMsgId());
                                TradeScreen.releaseInstance();
                                tradeHolder.listener = null;
                                return;
                            default:
                                return;
                        }
                    }
                    case 89: {
                        ItemHolder2 caveHolder = GameHub.getItemHolder2();
                        // One try block covers the whole of group 89, so a parse failure in any
                        // case is printed and the listener is not called.
                        try {
                            // With no listener set, every group-89 packet is dropped before its
                            // payload is read.
                            if (caveHolder.item != null) {
                                switch (msgType) {
                                    case 22785:
                                        caveHolder.item.onValueChanged(CaveStatus.parseFrom(packet.getPayload()), packet.getHeader().getMsgId());
                                        return;
                                    case 22787:
                                        caveHolder.item.onValueChanged(CultivateSetting.parseFrom(packet.getPayload()), packet.getHeader().getMsgId());
                                        return;
                                    case 22791:
                                        caveHolder.item.onValueChanged(null, packet.getHeader().getMsgId());
                                        return;
                                    case 22793:
                                        caveHolder.item.onValueChanged(CaveStatus.parseFrom(packet.getPayload()), packet.getHeader().getMsgId());
                                        return;
                                    case 22799:
                                    case 22802:
                                        // 22799 and 22802 share the CaveStatus handling; the
                                        // listener sees the real id, so it can still tell them
                                        // apart.
                                        caveHolder.item.onValueChanged(CaveStatus.parseFrom(packet.getPayload()), packet.getHeader().getMsgId());
                                        return;
                                    case 22806:
                                        caveHolder.item.onValueChanged(null, packet.getHeader().getMsgId());
                                        return;
                                    case 22808:
                                        caveHolder.item.onValueChanged(PlayerCultivateInfo.parseFrom(packet.getPayload()), packet.getHeader().getMsgId());
                                        return;
                                    case 22810:
                                        caveHolder.item.onValueChanged(PlayerFields.parseFrom(packet.getPayload()), packet.getHeader().getMsgId());
                                        return;
                                    case 22812:
                                        caveHolder.item.onValueChanged(PlayerFields.parseFrom(packet.getPayload()), packet.getHeader().getMsgId());
                                        return;
                                    case 22814:
                                        caveHolder.item.onValueChanged(null, packet.getHeader().getMsgId());
                                        return;
                                    case 22816:
                                        caveHolder.item.onValueChanged(null, packet.getHeader().getMsgId());
                                        return;
                                    case 22818:
                                        caveHolder.item.onValueChanged(null, packet.getHeader().getMsgId());
                                        return;
                                    case 22820:
                                    case 22822:
                                        caveHolder.item.onValueChanged(null, packet.getHeader().getMsgId());
                                        return;
                                    case 22828:
                                        caveHolder.item.onValueChanged(VersionInfo.parseFrom(packet.getPayload()), packet.getHeader().getMsgId());
                                        return;
                                    default:
                                        return;
                                }
                            } else {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    case 96:
                        GameHub.getGroup96Dispatcher().handlePacket(packet);
                        return;
                    case 101: {
                        PacketSender eventSender = GameHub.getPacketSender();
                        switch (msgType) {
                            case 25857:
                                try {
                                    MapEvent mapEvent = MapEvent.parseFrom(packet.getPayload());
                                    // The listener receives only the low four bits of the id, not
                                    // the id itself. For example, 25857 is 0x6501 and gives 1, and
                                    // 25861 is 0x6505 and gives 5.
                                    short subType = (short) (packet.getHeader().getMsgId() & 15);
                                    eventSender.packet.onValueChanged(mapEvent, subType);
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            case 25861:
                                try {
                                    RoleOperation roleOperation = RoleOperation.parseFrom(packet.getPayload());
                                    short subType2 = (short) (packet.getHeader().getMsgId() & 15);
                                    if (eventSender.packet != null) {
                                        eventSender.packet.onValueChanged(roleOperation, subType2);
                                        return;
                                    }
                                    return;
                                } catch (Exception e) {
                                    return;
                                }
                            default:
                                return;
                        }
                    }
                    case 102: {
                        ItemHolder rankHolder = GameHub.getItemHolder();
                        switch (msgType) {
                            case 26113:
                                try {
                                    // Each rank case parses its own type: TopInfo for 26113,
                                    // PlayerRank for 26115 and TopList for 26119.
                                    if (rankHolder.item != null) {
                                        rankHolder.item.onValueChanged(TopInfo.parseFrom(packet.getPayload()), packet.getHeader().getMsgId());
                                        return;
                                    }
                                    return;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            case 26115:
                                try {
                                    PlayerRank playerRank = PlayerRank.parseFrom(packet.getPayload());
                                    if (rankHolder.item != null) {
                                        rankHolder.item.onValueChanged(playerRank, packet.getHeader().getMsgId());
                                        return;
                                    }
                                    return;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            case 26119:
                                try {
                                    if (rankHolder.item != null) {
                                        rankHolder.item.onValueChanged(TopList.parseFrom(packet.getPayload()), packet.getHeader().getMsgId());
                                        return;
                                    }
                                    return;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            default:
                                return;
                        }
                    }
                    case 104: {
                        // The memo handler is created on the first group-104 packet, if no other
                        // code has set it first.
                        if (GameHub.memoHandler == null) {
                            GameHub.memoHandler = new MemoHandler();
                        }
                        MemoHandler memoHandler = GameHub.memoHandler;
                        switch (msgType) {
                            case 26625: {
                                byte[] payload = packet.getPayload();
                                try {
                                    TypedMemo.parseFrom(payload);
                                    return;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            default:
                                return;
                        }
                    }
                    case 112:
                    case 114: {
                        // Groups 112 (0x70) and 114 (0x72) share this sender. Group 112 ids use
                        // listeners two to seven and the items in GameData, and group 114 ids use
                        // the eighth listener.
                        PacketSender2 itemSender = GameHub.getPacketSender2();
                        switch (msgType) {
                            case 28675:
                                // Records which id last loaded the items, then hands the raw
                                // payload to GameData to load.
                                itemSender.resultCode = packet.getHeader().getMsgId();
                                GameData.getInstance().loadItems(packet.getPayload());
                                return;
                            case 28677:
                            case 28683:
                            case 28687:
                            case 28689:
                            case 28753:
                                if (itemSender.secondListener != null) {
                                    itemSender.secondListener.onValueChanged(null, packet.getHeader().getMsgId());
                                    return;
                                }
                                return;
                            case 28679:
                                // The items are updated before any listener is called. 28679 then
                                // tells both the second and the main listener, while 28681 tells
                                // only the second.
                                GameData.getInstance().updateItems(packet.getPayload());
                                if (itemSender.secondListener != null) {
                                    itemSender.secondListener.onValueChanged(null, packet.getHeader().getMsgId());
                                }
                                if (itemSender.mainListener != null) {
                                    itemSender.mainListener.onValueChanged(null, packet.getHeader().getMsgId());
                                    return;
                                }
                                return;
                            case 28681:
                                GameData.getInstance().updateItems(packet.getPayload());
                                if (itemSender.secondListener != null) {
                                    itemSender.secondListener.onValueChanged(null, packet.getHeader().getMsgId());
                                    return;
                                }
                                return;
                            case 28685:
                                try {
                                    if (itemSender.fifthListener != null) {
                                        EquipRefineData equipRefineData = EquipRefineData.parseFrom(packet.getPayload());
                                        itemSender.fifthListener.onValueChanged(equipRefineData, packet.getHeader().getMsgId());
                                        // The fifth listener is cleared after a single call, so
                                        // each registration receives exactly one refine result.
                                        itemSender.fifthListener = null;
                                        return;
                                    }
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            case 28691:
                                if (itemSender.thirdListener != null) {
                                    itemSender.thirdListener.onValueChanged(null, (short) 28691);
                                    return;
                                }
                                return;
                            case 28695:
                                try {
                                    if (itemSender.sixthListener != null) {
                                        ItemInfo itemInfo = ItemInfo.parseFrom(packet.getPayload());
                                        itemSender.sixthListener.onValueChanged(itemInfo, packet.getHeader().getMsgId());
                                        return;
                                    }
                                    return;
                                } catch (Exception e) {
                                    return;
                                }
                            case 28737:
                                try {
                                    ForgeInfo forgeInfo = ForgeInfo.parseFrom(packet.getPayload());
                                    itemSender.fourthListener.onValueChanged(forgeInfo, packet.getHeader().getMsgId());
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            case 28739:
                                try {
                                    // Subtype 0 carries a ForgeInfo. Any other subtype is reported
                                    // to the fourth listener as a null value with id -1.
                                    if (packet.getHeader().getSubType() == 0) {
                                        ForgeInfo forgeInfo2 = ForgeInfo.parseFrom(packet.getPayload());
                                        if (itemSender.fourthListener != null) {
                                            itemSender.fourthListener.onValueChanged(forgeInfo2, packet.getHeader().getMsgId());
                                            return;
                                        }
                                        return;
                                    } else if (itemSender.fourthListener != null) {
                                        itemSender.fourthListener.onValueChanged(null, (short) -1);
                                        return;
                                    } else {
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            case 28741:
                                try {
                                    ForgeInfo forgeInfo3 = ForgeInfo.parseFrom(packet.getPayload());
                                    itemSender.fourthListener.onValueChanged(forgeInfo3, packet.getHeader().getMsgId());
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            case 28743:
                                try {
                                    ForgeInfo forgeInfo4 = ForgeInfo.parseFrom(packet.getPayload());
                                    itemSender.fourthListener.onValueChanged(forgeInfo4, packet.getHeader().getMsgId());
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            case 28758:
                                // 28758 and 28760 both notify the seventh listener with no data.
                                if (itemSender.seventhListener != null) {
                                    itemSender.seventhListener.onValueChanged(null, packet.getHeader().getMsgId());
                                    return;
                                }
                                return;
                            case 28760:
                                if (itemSender.seventhListener != null) {
                                    itemSender.seventhListener.onValueChanged(null, packet.getHeader().getMsgId());
                                    return;
                                }
                                return;
                            case 29185:
                            case 29187:
                                if (itemSender.eighthListener != null) {
                                    try {
                                        // 29185 and 29187 carry RoleItems; 29189, 29191, 29193 and
                                        // 29197 only signal their ids.
                                        RoleItems roleItems = RoleItems.parseFrom(packet.getPayload());
                                        itemSender.eighthListener.onValueChanged(roleItems, packet.getHeader().getMsgId());
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            case 29189:
                            case 29191:
                            case 29193:
                            case 29197:
                                if (itemSender.eighthListener != null) {
                                    itemSender.eighthListener.onValueChanged(null, packet.getHeader().getMsgId());
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    }
                    case 117: {
                        ProtocolSender protocolSender = GameHub.getProtocolSender();
                        switch (msgType) {
                            case 29953:
                                // 29953 and 29955 both replace the sender's parsed dataset; the
                                // status field records 29953, 29957 or 29961 as the last one seen.
                                protocolSender.header = GameDataSet.parse(packet.getPayload());
                                protocolSender.status = 29953;
                                return;
                            case 29955:
                                protocolSender.header = GameDataSet.parse(packet.getPayload());
                                // The callback gets the id and is then cleared, so it runs once
                                // per registration.
                                if (protocolSender.callback != null) {
                                    protocolSender.callback.accept(packet.getHeader().getMsgId());
                                    protocolSender.callback = null;
                                    return;
                                }
                                return;
                            case 29957:
                                protocolSender.status = 29957;
                                return;
                            case 29961:
                                protocolSender.status = 29961;
                                return;
                            default:
                                return;
                        }
                    }
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Parses the packet's body field directly as a TextMessage. On any failure it returns null,
     * and onEvent passes that null on as the dialog text.
     */
    private static String parseMessage(Packet packet) {
        try {
            return TextMessage.parseFrom(packet.body).getMsg();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses the body as a SessionReplyMessage. On failure it returns null and leaves the stored
     * session and router ids unchanged.
     */
    private static String parseAccountInfo(Packet packet) {
        try {
            SessionReplyMessage reply = SessionReplyMessage.parseFrom(packet.body);
            // The session id is kept in tickCount and the router id in frameCount, where sendLogin
            // reads them to build its reply.
            ConnectionManager.getInstance().tickCount = reply.getSessionID();
            ConnectionManager.getInstance().frameCount = reply.getRouterID();
            return reply.getMsg();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sends a type-258 (0x0102) session reply that repeats the stored session and router ids
     * together with the given return type. Each value is paired with its has flag set to true, so
     * all three are marked as present.
     */
    public static void sendLogin(int returnType) {
        SessionReplyBuilder builder = SessionReplyMessage.newBuilder();
        builder.sessionID = ConnectionManager.getInstance().tickCount;
        builder.hasSessionID = true;
        builder.routerID = ConnectionManager.getInstance().frameCount;
        builder.hasRouterID = true;
        builder.returnType = returnType;
        builder.hasReturnType = true;
        SessionReplyMessage reply = new SessionReplyMessage(builder);
        Packet packet = new Packet();
        PacketHeader header = new PacketHeader();
        // Every header built here gets the shared protocol version and the target from
        // AccountService.selectedIndex.
        header.version = protocolVersion;
        header.type = 258;
        header.target = AccountService.selectedIndex;
        try {
            byte[] payload = reply.toBytes();
            // The length field is the size of the serialized reply, so it always matches the body
            // sent with it.
            header.length = payload.length;
            packet.header = header;
            packet.body = payload;
            // Creates the shared connection if it does not exist yet, so a send never has to wait
            // for getInstance to have run.
            if (Connection.instance == null) {
                Connection.instance = new Connection();
            }
            // Any exception from serialization or sending is printed, and the reply is not
            // retried.
            Connection.instance.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an arbitrary command, using the same header fields as sendLogin, with the message as
     * its body.
     */
    public static void sendMessage(short command, AbstractMessage message) {
        Packet packet = new Packet();
        PacketHeader header = new PacketHeader();
        header.version = protocolVersion;
        header.target = AccountService.selectedIndex;
        header.type = command;
        // With a null message the packet is sent with no body, and the header length keeps its
        // default value.
        if (message != null) {
            try {
                byte[] payload = message.toBytes();
                header.length = payload.length;
                packet.body = payload;
            } catch (Exception e) {
            }
        }
        // The header is attached in every case, so a command with no data still goes out with its
        // type, version and target.
        packet.header = header;
        if (Connection.instance == null) {
            Connection.instance = new Connection();
        }
        Connection.instance.send(packet);
    }

    @Override
    public final void onClose() {
        // Only the two state fields change; no other field of the dispatcher is touched when the
        // connection closes.
        this.closed = true;
        this.stateText = "close";
    }

    @Override
    public final void onOpen() {
        // Sets opened and the state text, and leaves closed as it was.
        this.opened = true;
        this.stateText = "open";
    }
}
