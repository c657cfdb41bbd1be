/*
 * Tracks the network connection and which top-level scene is active, and shows the dialogs around
 * both. One shared instance, made by getInstance and linked to Connection, keeps scenes in a
 * ten-slot array indexed by state number. setState, setStateWithSub and getState fill those slots
 * lazily from each scene's own shared instance, and free battle resources when leaving state 4.
 * Connection results arrive in onConnectResult, which either shows an error and returns to state 0
 * or opens a reconnect prompt. Each dialog reports back to onAction, which tells them apart by
 * source and by the alertShown and pendingUiSwitch flags.
 */
package unnamed;

import org.briviro.core.JavaApplicationManager;

/**
 * Serves as listener both for Connection events and for the answers of every dialog it builds,
 * since each dialog is given this as its listener.
 */
public final class ConnectionManager implements ConnectionListener, ActionHandler {

    public static ConnectionManager instance;

    /**
     * Called without a null check when the text dialog is answered, so it must be set before that
     * dialog can be closed.
     */
    public Updatable renderer;
    /**
     * Starts at 2, and onConnectResult reads the value 2 as "no retry spent yet"; each accepted
     * retry lowers it and giving up restores 2.
     */
    byte reconnectsLeft = 2;
    /**
     * Read once when the text dialog is answered: 8195 sends the player to state 0, and any value
     * is then reset to 0.
     */
    public short errorCode;
    public ListDialog dialog;
    public ListDialog confirmDialog;
    ListDialog reconnectDialog;
    public int tickCount;
    public int frameCount;
    public boolean dialogShown = false;
    public boolean confirmShown = false;
    public boolean auxFlag = false;

    /**
     * Milliseconds; set to 10000 before each reconnect prompt, which divides it by 1000 for the
     * countdown text.
     */
    int reconnectDelay;
    public boolean lostInGame;
    /**
     * While true, the next confirm answer decides a UI switch locally instead of being sent to the
     * server.
     */
    boolean pendingUiSwitch;
    /**
     * Index into states of the active scene; 4 is the slot that holds BattleScene, as isInGame
     * checks.
     */
    public byte state;

    /**
     * True from showWebNotice until the GameUi dialog answers; while it is true, onAction handles
     * no other source.
     */
    private boolean alertShown = false;
    public boolean connected;
    /**
     * One slot per state number, so every state byte passed in must lie in 0 to 9.
     */
    private Scene[] states = new Scene[10];

    /**
     * Creates the shared instance on first use and wires it into Connection, creating Connection
     * too if needed, so connection events reach this object.
     */
    public static ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
            if (Connection.instance == null) {
                Connection.instance = new Connection();
            }
            Connection.instance.connectionManager = instance;
        }
        return instance;
    }

    public final boolean isInGame() {
        return state == 4;
    }

    public final void showDialog(boolean ok, String msg) {
        dialogShown = true;
        if (dialog == null) {
            dialog = DialogFactory.createTextPanel(msg, this);
            dialog.setOnTop(true);
        } else {
            dialog.setMessage(msg);
        }
        dialog.setEnabled(true);
    }

    public final void showConfirm(boolean cancellable, String label) {
        confirmShown = true;
        if (confirmShown) {
            if (confirmDialog == null) {
                confirmDialog = new ListDialog(label, "确定", " ", "返回");
                FrameBorder b = GameUi2.createIconButtonA();
                Widget canvas = confirmDialog;
                b.setSizeTiles(canvas.width, canvas.getHeight());
                b.backgroundColor = 0x402420;
                confirmDialog.setKeyHandler(b);
                confirmDialog.listener = this;
                confirmDialog.setOnTop(true);
            } else {
                confirmDialog.setMessage(label);
                confirmDialog.setOnTop(true);
            }
            confirmDialog.setEnabled(true);
        }
    }

    /**
     * Leaves the current state, builds the target scene if its slot is empty, clears overlay
     * handlers and calls enter on the target.
     */
    public final void setState(byte s) {
        // Leaving battle frees the battle screen and scene and drops the shared BattleScene
        // reference.
        if (state == 4) {
            BattleScreen.releaseInstance();
            BattleScene.release();
            if (BattleScene.instance != null) {
                BattleScene.instance.battle = null;
            }
            BattleScene.instance = null;
            // Empties the target's slot, so the switch below fetches that scene afresh.
            states[s] = null;
        } else if (state == 0) {
            LoginFlow.instance = null;
            PacketDispatcher4.errorHandler = null;
            if (states[s] != null && states[s] instanceof PageManager) {
                ((PageManager) states[s]).releasePages();
            }
        }
        state = s;
        switch (s) {
            case 0:
                if (states[s] == null) {
                    states[s] = PageManager.getInstance();
                }
                break;
            case 1:
                if (states[s] == null) {
                    if (GameFlowHolder.instance == null) {
                        GameFlowHolder.instance = new GameFlowHolder();
                    }
                    states[s] = GameFlowHolder.instance;
                }
                break;
            case 2:
                if (states[s] == null) {
                    if (SceneSwitcher.instance == null) {
                        SceneSwitcher.instance = new SceneSwitcher();
                    }
                    states[s] = SceneSwitcher.instance;
                }
                break;
            case 3:
                if (states[s] == null) {
                    states[s] = SceneRouter.getInstance();
                }
                break;
            case 4:
                // Entering battle hides the text dialog if it is up; dialog is non-null here
                // because dialogShown is only set after showDialog builds it.
                if (dialogShown) {
                    dialogShown = false;
                    dialog.setEnabled(false);
                }
                if (states[s] == null) {
                    states[s] = BattleScene.getInstance();
                }
                // With sound setting 2 on and a music resource present, music is stopped if the
                // player reports state 400.
                if (SettingsScreen.soundEnabled[2] && SettingsScreen.getMusic() != null) {
                    SettingsScreen.getMusic();
                    boolean isPlaying = MusicPlayer.player!=null && MusicPlayer.player.getState() == 400;
                    if (isPlaying) {
                        MusicPlayer.stopPlay();
                    }
                }
                break;
            case 6:
                if (states[s] == null) {
                    if (MainScene.instance == null) {
                        MainScene.instance = new MainScene();
                    }
                    states[s] = MainScene.instance;
                }
                break;
            case 8:
                if (states[s] == null) {
                    states[s] = StateRouter.getInstance();
                }
                break;
        }
        // Clears the overlay's handlers so those added by the previous scene do not fire in the
        // new one.
        Widget overlay = GameUi.getInstance().getOverlayCanvas();
        if (overlay.eventHandlers != null) {
            overlay.eventHandlers.removeAllElements();
        }
        // The slot must be filled by now; only states 0, 1, 2, 3, 4, 6 and 8 are built above, any
        // other number relies on an earlier fill.
        states[s].enter();
    }

    /**
     * Like setState but switches by sub-state: it calls setSubState on the scene instead of enter,
     * and does nothing when already in that state and sub-state.
     */
    public final void setStateWithSub(byte s, byte sub, boolean changeSub) {
        // If state differs, the second test is skipped, so an empty slot for s is not touched
        // here; when state equals s the slot must be filled.
        if (state != s || states[s].getSubState() != sub) {
            if (state == 4) {
                BattleScreen.releaseInstance();
                BattleScene.release();
                if (BattleScene.instance != null) {
                    BattleScene.instance.battle = null;
                }
                BattleScene.instance = null;
                states[s] = null;
            }
            // The main canvas is turned off for every target except battle.
            if (s!=4) {
                GameUi.getInstance().getMainCanvas().setEnabled(false);
            }
            state = s;
            switch (s) {
                case 0:
                    if (states[s] == null) {
                        states[s] = PageManager.getInstance();
                    }
                    break;
                case 1:
                    // Here the login flow is dropped on entering state 1, not on leaving state 0
                    // as in setState.
                    LoginFlow.instance = null;
                    PacketDispatcher4.errorHandler = null;
                    if (states[s] == null) {
                        if (GameFlowHolder.instance == null) {
                            GameFlowHolder.instance = new GameFlowHolder();
                        }
                        states[s] = GameFlowHolder.instance;
                    }
                    break;
                case 2:
                    if (states[s] == null) {
                        if (SceneSwitcher.instance == null) {
                            SceneSwitcher.instance = new SceneSwitcher();
                        }
                        states[s] = SceneSwitcher.instance;
                    }
                    break;
                case 3:
                    if (states[s] == null) {
                        states[s] = SceneRouter.getInstance();
                    }
                    break;
                case 4:
                    if (states[s] == null) {
                        states[s] = BattleScene.getInstance();
                    }
                    break;
                case 6:
                    if (states[s] == null) {
                        if (MainScene.instance == null) {
                            MainScene.instance = new MainScene();
                        }
                        states[s] = MainScene.instance;
                    }
                    break;
                case 8:
                    if (states[s] == null) {
                        states[s] = StateRouter.getInstance();
                    }
                    break;
            }
            // The flag passed as true is what setSubState receives; enter is not called on this
            // path.
            states[s].setSubState(sub, true);
        }
    }

    /**
     * Returns the scene for a state without switching to it; only 0, 2 and 4 are built here, and
     * enter runs only when the slot was empty.
     */
    public final Scene getState(byte s) {
        if (states[s] == null) {
            switch (s) {
                case 0:
                    if (states[s] == null) {
                        states[s] = new PageManager();
                    }
                    break;
                case 2:
                    if (states[s] == null) {
                        if (SceneSwitcher.instance == null) {
                            SceneSwitcher.instance = new SceneSwitcher();
                        }
                        states[s] = SceneSwitcher.instance;
                    }
                    break;
                case 4:
                    if (states[s] == null) {
                        states[s] = BattleScene.getInstance();
                    }
                    break;
            }
            states[s].enter();
        }
        return states[s];
    }

    /**
     * Routes a dialog answer by source: web notice first, then the text dialog, the reconnect
     * prompt, a pending UI switch, and lastly the confirm dialog, whose answer goes to the server.
     */
    @Override
    public final void onAction(Window source, int status, String requestId) {
        // While the web notice is shown, actions take this branch; its answer clears alertShown.
        if (alertShown) {
            // Answer to the web notice: "yes" opens the site in the browser
            if (GameUi.dialog != null && source == GameUi.dialog) {
                // Status 1 opens PacketDispatcher4.baseUrl through the platform; any failure is
                // swallowed and the dialog still closes.
                if (status == 1) {
                    try {
                        String url = PacketDispatcher4.baseUrl;
                        JavaApplicationManager.getInstance().platformRequest(url);
                    } catch (Exception ex) {
                    }
                }
                GameUi.hideDialog();
                UiHelper.resetUi();
                alertShown = false;
            }
        } else {
            if (source == dialog) {
                renderer.update();
                // Only error code 8195 sends the player back to state 0; the code is spent with its
                // dialog, so a later message closes where it was shown.
                if (errorCode == 8195) {
                    setState((byte) 0);
                }
                errorCode = 0;
            } else if (source == reconnectDialog) {
                // Status 1 starts a retry while any remain; with none left the prompt stays up and
                // nothing changes.
                if (status == 1) {
                    if (reconnectsLeft > 0) {
                        reconnectsLeft--;
                        reconnectDelay = 10000;
                        reconnectDialog.listener = null;
                        reconnectDialog.setEnabled(false);
                        reconnectDialog = null;
                        if (LoginFlow.instance == null) {
                            LoginFlow.instance = new LoginFlow();
                            PacketDispatcher4.errorHandler = LoginFlow.instance;
                        }
                        // Resets the login flow to its first state and sub-mode before running it,
                        // so the retry starts login from the beginning.
                        LoginFlow.instance.state = (byte) 0;
                        LoginFlow.instance.subMode = (byte) 0;
                        if (LoginFlow.instance == null) {
                            LoginFlow.instance = new LoginFlow();
                            PacketDispatcher4.errorHandler = LoginFlow.instance;
                        }
                        LoginFlow.instance.processState();
                    }
                    // Returning here skips the status 0 branch below.
                    return;
                }
                // Status 0 gives up: the prompt is dropped, the main canvas is disabled and
                // cleared of handlers, and the player returns to state 0 with the retry count
                // restored to 2.
                if (status == 0) {
                    connected = false;
                    reconnectDialog.listener = null;
                    reconnectDialog.setEnabled(false);
                    reconnectDialog = null;
                    GameUi.getInstance().getMainCanvas().setEnabled(false);
                    Widget mainCanvas = GameUi.getInstance().getMainCanvas();
                    if (mainCanvas.eventHandlers != null) {
                        mainCanvas.eventHandlers.removeAllElements();
                    }
                    setState((byte) 0);
                    reconnectsLeft = 2;
                }
            } else if (pendingUiSwitch) {
                // Status 1 applies UI state 2; status 0 only closes the dialog; other values leave
                // the flag set and the dialog open.
                if (status == 1) {
                    pendingUiSwitch = false;
                    UiHelper.setUiState(2);
                    confirmShown = false;
                    confirmDialog.setMessage("");
                    confirmDialog.setEnabled(false);
                    dialogShown = false;
                } else if (status == 0) {
                    pendingUiSwitch = false;
                    confirmShown = false;
                    confirmDialog.setMessage("");
                    confirmDialog.setEnabled(false);
                    dialogShown = false;
                }
            } else {
                // Inverts the answer: status 1 sends 0, status 0 sends 1, and any other status
                // sends 0.
                int answer = status == 1 ? 0 : status == 0 ? 1 : 0;
                PacketDispatcher4.getInstance();
                PacketDispatcher4.sendLogin(answer);
                confirmShown = false;
                confirmDialog.setMessage("");
                confirmDialog.setEnabled(false);
                dialogShown = false;
            }
        }
    }

    /**
     * Hides progress and drops the login flow before acting on the result.
     */
    @Override
    public final void onConnectResult(int result) {
        GameUi.hideProgress();
        LoginFlow.instance = null;
        PacketDispatcher4.errorHandler = null;
        // Only on the first attempt are results 0 and 2 shown as errors; once a retry is spent,
        // every result leads to the reconnect prompt.
        if (reconnectsLeft == 2) {
            if (result == 0) {
                setState((byte) 0);
                showDialog(true, "连接失败,可能由于网络不好引起，请稍候再尝试连接。");
                reconnectsLeft = 2;
                return;
            }

            // Result 1 in state 0 just re-enters state 0; elsewhere it marks the loss as in-game
            // and falls through to the prompt.
            if (result == 1) {
                if (state == 0) {
                    setState((byte) 0);
                    return;
                }
                lostInGame = true;
            } else if (result == 2) {
                setState((byte) 0);
                showDialog(true, "您没有允许游戏使用网络连接，只有在询问时选择是才可以正常连接网络。");
                reconnectsLeft = 2;
                return;
            } else {
                return;
            }
        }
        // Marks the connection as connected and restarts the countdown before showing the prompt.
        connected = true;
        reconnectDelay = 10000;
        showReconnectDialog();
    }

    /**
     * Shows the reconnect prompt, building it once and reusing it afterwards; the text embeds the
     * seconds and retries left, for example 10000 ms and 1 retry give "10" and "1".
     */
    public void showReconnectDialog() {
        int seconds = reconnectDelay / 1000;
        if (reconnectDialog == null) {
            reconnectDialog = new ListDialog("与服务器断开连接。" + seconds + "秒后自动重新连接，还剩" + (int) reconnectsLeft + "次。", "重连", null, "退出");
            reconnectDialog.listener = this;
            // The prompt is placed at a fixed position rather than centred.
            reconnectDialog.setX(32);
            reconnectDialog.setY(80);
            reconnectDialog.setForegroundColor(0);
            FrameBorder b = GameUi2.createIconButtonA();
            b.backgroundColor = 0x402420;
            Widget canvas = reconnectDialog;
            b.setSizeTiles(canvas.width, canvas.getHeight());
            reconnectDialog.setKeyHandler(b);
            reconnectDialog.setEnabled(true);
        } else {
            reconnectDialog.listener = this;
            // A reused dialog gets the new countdown.
            reconnectDialog.setMessage("与服务器断开连接。" + seconds + "秒后自动重新连接，还剩" + (int) reconnectsLeft + "次。");
            reconnectDialog.setEnabled(true);
        }
    }

    /**
     * Picks the notice text by PacketDispatcher4.channel (2, 3, 4 or 48, else the default) and
     * shows it as a GameUi confirm dialog.
     */
    public final void showWebNotice() {
        String notice = "更多精彩信息尽在傲世蜀山官网，是否需要前往官网?/m（建议使用手机UC浏览器或QQ浏览器）";

        if (PacketDispatcher4.channel == 2) {
            notice = "更多精彩信息尽在当乐傲世蜀山官网，是否需要前往官网?/m（建议使用手机UC浏览器或QQ浏览器）";
        } else if (PacketDispatcher4.channel == 3) {
            notice = "更多精彩信息尽在九游傲世蜀山官网，是否需要前往官网?/m（建议使用手机UC浏览器或QQ浏览器）";
        } else if (PacketDispatcher4.channel == 4) {
            notice = "更多精彩信息尽在17手游傲世蜀山官网，是否需要前往官网?/m（建议使用手机UC浏览器或QQ浏览器）";
        } else if (PacketDispatcher4.channel == 48) {
            notice = "更多精彩内容见手游天下傲世蜀山专区，是否前往?/m（建议使用手机UC浏览器或QQ浏览器）";
        }
        GameUi.showConfirmDialog(notice, this);
        // Set after the dialog is shown, so onAction routes the next answer to the web notice
        // branch.
        alertShown = true;
    }
}
