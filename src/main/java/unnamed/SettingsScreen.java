/*
 * Runs the game settings screen as a singleton state. onEnter builds two toggle lists on the
 * overlay canvas: a three-row function list backed by soundEnabled and a four-row chat channel
 * list backed by musicEnabled. It then registers the screen as the overlay's input handler.
 * handleInput moves focus within and between the lists, flips the focused flag, starts or stops
 * background music for the third function row, and on key mask 4096 sends every flag through
 * AccountService.sendSettings and tears the screen down. applySettings loads the same flags from a
 * ConfigData, and the static flag arrays keep their values between visits.
 */
package unnamed;

import java.util.Vector;

public final class SettingsScreen extends AbstractState implements InputHandler2 {
    /**
     * Created on the first getInstance call and kept in this static field afterwards.
     */
    private static SettingsScreen instance;
    /**
     * Full-screen panel built in onEnter; set to null when the screen is left through key mask
     * 4096.
     */
    private ScrollPanel2 screen;
    /**
     * Shared player for "/2b.mid", created on demand by getMusic and handleInput and set to null
     * when music is switched off, so the next switch-on builds a fresh one.
     */
    public static MusicPlayer music;
    public static boolean musicPlaying;
    /**
     * Function list whose rows map one to one onto menuItems and soundEnabled; it is nulled on
     * exit and rebuilt by onEnter, and the renderers read it to mark their repaint area.
     */
    SelectableList soundMenu;
    /**
     * Chat channel list whose rows map onto channelItems and musicEnabled, with the same life
     * cycle as soundMenu.
     */
    SelectableList musicMenu;
    /**
     * Row labels of the function list; index 2 is the row whose toggle starts and stops music in
     * handleInput.
     */
    private final String[] menuItems = new String[]{"自动使用药品", "自动组队", "游戏音乐"};
    private final String[] channelItems = new String[]{"世界频道", "帮会频道", "队伍频道", "区域频道"};
    /**
     * Flags for the function rows, indexed like menuItems; entries 0 and 1 are stored under config
     * keys 1 and 2, and entry 2 only drives playback here.
     */
    public static boolean[] soundEnabled = new boolean[]{false, false, false};
    /**
     * These constants hold the same numbers that applySettings and handleInput use as literal
     * config keys.
     */
    private final int ITEM_SOUND = 1;
    private final int ITEM_MUSIC = 2;
    private final int ITEM_SHORTCUT = 20;
    private final int ITEM_ITEMS = 21;
    private final int ITEM_GROUP = 22;
    private final int ITEM_AREA = 23;
    /**
     * 0 while the function list has focus, 1 while the chat list has it; decides which list the
     * navigation masks act on.
     */
    private int activeMenu = 0;
    private final int CHANNEL_BASE = 0;
    private final int CHANNEL_STEP = 1;
    /**
     * Flags for the chat channel rows, indexed like channelItems and stored under config keys 20
     * to 23 in that order.
     */
    public static boolean[] musicEnabled = new boolean[]{false, false, false, false};
    /**
     * Function row tapped last, or -1 once the other list is used; a second tap on the same row
     * enqueues raw event 256. Its starting value 0 makes a first tap on row 0 count as a repeat.
     */
    private byte lastSoundIndex = (byte)(0);
    /**
     * The same tracking for the chat list, where -1 means no row is remembered.
     */
    private byte lastMusicIndex = (byte)(-1);

    public static SettingsScreen getInstance() {
        if (instance == null) {
            instance = new SettingsScreen();
        }

        return instance;
    }

    /**
     * Builds the player on first use; every caller gets the shared static instance.
     */
    public static MusicPlayer getMusic() {
        if (music == null) {
            MusicPlayer player = new MusicPlayer("/2b.mid", 1);
            music = player;
        }

        return music;
    }

    /**
     * Empty; handleInput calls it while leaving the screen, so anything added here also runs at
     * that point.
     */
    @Override
    public final void onTick() {
    }

    @Override
    public final void onExit() {
    }

    @Override
    public final void onEnter() {
        // Clears the widgets and handlers left on the overlay canvas by the previous screen, then
        // makes this object its only handler.
        GameUi.getInstance().getOverlayCanvas().removeAllChildren();
        Widget canvas = GameUi.getInstance().getOverlayCanvas();
        if (canvas.eventHandlers != null) {
            canvas.eventHandlers.removeAllElements();
        }

        canvas = GameUi.getInstance().getOverlayCanvas();
        if (canvas.eventHandlers == null) {
            // The handler list may be absent, so it is created before this screen registers.
            canvas.eventHandlers = new Vector();
        }

        canvas.eventHandlers.addElement(this);
        this.screen = new ScrollPanel2();
        this.screen.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        Label title = new Label("游戏设置");
        int titleWidth = GameScreen2.font.stringWidth("游戏设置");
        int titleHeight = GameScreen2.fontHeight;
        // Centres the title in the header band, whose height is frame3Sheet.frameSizes[7].
        title.setBounds(GameScreen2.screenWidth - titleWidth >> 1, GameUi2.frame3Sheet.frameSizes[7] - titleHeight >> 1, titleWidth, titleHeight);
        title.textVisible = true;
        ClickCallback headerRenderer = GameUi2.getDefaultRenderer();
        Widget header = new Widget();
        // The header strip has the same height as the band used to centre the title, and uses the
        // default UI renderer as its key handler.
        header.setBounds(0, 0, GameScreen2.screenWidth, GameUi2.frame3Sheet.frameSizes[7]);
        header.setKeyHandler(headerRenderer);
        this.screen.addChild(header);
        this.screen.addChild(title);
        int menuWidth = GameScreen2.screenWidth - 40;
        Label functionLabel = new Label("功能设置", 17);
        functionLabel.setBackgroundColor(6832695);
        GameScreen2.font.stringWidth("游戏设置");
        int menuLineHeight = GameScreen2.fontHeight;
        functionLabel.setForegroundColor(16762880);
        // Both lists are screenWidth - 40 wide and centred, so on a 240-wide screen they start at
        // x 20.
        functionLabel.setBounds(GameScreen2.screenWidth - menuWidth >> 1, 37, menuWidth, menuLineHeight);
        functionLabel.textVisible = true;
        functionLabel.setSelectable(false);
        SoundToggleRenderer soundPointerRenderer = new SoundToggleRenderer(this);
        ItemRenderer soundKeyRenderer = new ItemRenderer(this);
        if (this.soundMenu == null) {
            this.soundMenu = new SelectableList();
        }

        BoardCell[] soundCells = new BoardCell[this.menuItems.length];
        for (int index = 0; index < this.menuItems.length; ++index) {
            soundCells[index] = new BoardCell(this.menuItems[index]);
            soundCells[index].setForegroundColor(16777215);
            soundCells[index].setKeyHandler(soundKeyRenderer);
            soundCells[index].setPointerHandler(soundPointerRenderer);
            // The state is the row index, which the renderers use to pick the flag in
            // soundEnabled, so rows and flags must stay in the same order.
            soundCells[index].setState(index);
            this.soundMenu.addChild(soundCells[index]);
        }

        this.soundMenu.setSelectable(true);
        // The list starts just under the label at y 37 + fontHeight and is four lines minus 10
        // pixels tall for its three rows.
        this.soundMenu.setBounds(GameScreen2.screenWidth - menuWidth >> 1, menuLineHeight + 37, menuWidth, menuLineHeight * 4 - 10);
        this.soundMenu.setBackgroundColor(6832695);
        this.screen.addChild(this.soundMenu);
        this.screen.addChild(functionLabel);
        int chatWidth = GameScreen2.screenWidth - 40;
        Label chatLabel = new Label("聊天设置", 17);
        chatLabel.setBackgroundColor(6832695);
        GameScreen2.font.stringWidth("聊天设置");
        int chatLineHeight = GameScreen2.fontHeight;
        chatLabel.setForegroundColor(16762880);
        // The chat section starts at the fixed y 155, below the function list.
        chatLabel.setBounds(GameScreen2.screenWidth - chatWidth >> 1, 155, chatWidth, chatLineHeight);
        chatLabel.textVisible = true;
        chatLabel.setSelectable(false);
        MusicToggleRenderer channelPointerRenderer = new MusicToggleRenderer(this);
        SwitchRenderer channelKeyRenderer = new SwitchRenderer(this);
        if (this.musicMenu == null) {
            this.musicMenu = new SelectableList();
        }

        BoardCell[] channelCells = new BoardCell[this.channelItems.length];
        for (int index = 0; index < this.channelItems.length; ++index) {
            channelCells[index] = new BoardCell(this.channelItems[index]);
            channelCells[index].setForegroundColor(16777215);
            channelCells[index].setKeyHandler(channelKeyRenderer);
            channelCells[index].setPointerHandler(channelPointerRenderer);
            // As above, the state is the row index into musicEnabled.
            channelCells[index].setState(index);
            this.musicMenu.addChild(channelCells[index]);
        }

        this.musicMenu.setSelectable(true);
        // Five lines tall for the four channel rows.
        this.musicMenu.setBounds(GameScreen2.screenWidth - chatWidth >> 1, chatLineHeight + 155, chatWidth, chatLineHeight * 5);
        this.musicMenu.setBackgroundColor(6832695);
        this.screen.addChild(this.musicMenu);
        this.screen.addChild(chatLabel);
        // Back panel, settings panel, main panel and alt panel are added in this order;
        // handleInput tests hits against the last two.
        GameUi.getInstance().addToOverlay(GameUi2.getUiBackPanel());
        GameUi.getInstance().addToOverlay(this.screen);
        GameUi.getInstance().addToOverlay(GameUi2.createMainPanel());
        GameUi.getInstance().addToOverlay(GameUi2.createAltPanel());
        GameUi.getInstance().getOverlayCanvas().setEnabled(true);
        // Focus starts on the first function row, matching activeMenu 0.
        GameUi.getInstance().getOverlayCanvas().setPopup(this.soundMenu);
        this.soundMenu.selectIndex(0);
        this.activeMenu = 0;
    }

    /**
     * Copies config pairs into the flag arrays: keys and values are parallel Integer vectors read
     * at the same index, and any non-zero value means on. Keys 1 and 2 set soundEnabled[0] and
     * [1], keys 20 to 23 set musicEnabled[0] to [3], and any other key is skipped. Example: keys
     * [2, 22] with values [0, 5] clear soundEnabled[1] and set musicEnabled[2].
     */
    public static void applySettings(ConfigData config) {
        Vector keys = config.getConfigIndex();
        Vector values = config.getConfigValue();

        for (int index = 0; index < keys.size(); ++index) {
            Integer key = (Integer) keys.elementAt(index);
            Integer value = (Integer) values.elementAt(index);
            // A switch on an Integer unboxes it, so a null key throws NullPointerException.
            switch (key) {
                case 1:
                    if (value.intValue() == 0) {
                        soundEnabled[0] = false;
                    } else {
                        soundEnabled[0] = true;
                    }
                    break;
                case 2:
                    if (value.intValue() == 0) {
                        soundEnabled[1] = false;
                    } else {
                        soundEnabled[1] = true;
                    }
                    break;
                case 20:
                    if (value.intValue() == 0) {
                        musicEnabled[0] = false;
                    } else {
                        musicEnabled[0] = true;
                    }
                    break;
                case 21:
                    if (value.intValue() == 0) {
                        musicEnabled[1] = false;
                    } else {
                        musicEnabled[1] = true;
                    }
                    break;
                case 22:
                    if (value.intValue() == 0) {
                        musicEnabled[2] = false;
                    } else {
                        musicEnabled[2] = true;
                    }
                    break;
                case 23:
                    if (value.intValue() == 0) {
                        musicEnabled[3] = false;
                    } else {
                        musicEnabled[3] = true;
                    }
                    break;
                default:
                    break;
            }
        }

        // Runs only after the loop, so every flag is in place before the UI and connection state
        // change.
        GameUi.hideProgress();
        GameUi.getInstance().getMainCanvas().setEnabled(false);
        ConnectionManager.getInstance().setStateWithSub((byte) 3, (byte) 16, true);
    }

    /**
     * Routes one input event in priority order. An open game menu swallows it, and hits on the
     * main and alt panels become raw events 2048 and 4096. A tap on either list moves focus there,
     * and a repeat tap on the same row becomes raw event 256. Key mask 4096 saves and leaves, and
     * anything else navigates or toggles within the list chosen by activeMenu.
     */
    @Override
    public final void handleInput(Widget widget, KeyEvent2 event) {
        if (GameUi.menuShowing) {
            event.consume();
        } else if (GameUi2.mainPanel != null && event.hitsType10(GameUi2.mainPanel)) {
            KeyEvent2.enqueueRaw((byte) 0, 2048);
        } else if (GameUi2.altPanel != null && event.hitsType10(GameUi2.altPanel)) {
            // 4096 is also the mask the save branch below tests.
            KeyEvent2.enqueueRaw((byte) 0, 4096);
        } else if (event.hitsType10(this.soundMenu)) {
            this.activeMenu = 0;
            // Compares with the row remembered from the previous tap before updating it; setting
            // the other list's memory to -1 keeps the first tap after switching lists from
            // matching a real row index.
            if (this.lastSoundIndex == this.soundMenu.findFocusedIndex()) {
                KeyEvent2.enqueueRaw((byte) 0, 256);
            }

            this.lastSoundIndex = (byte) this.soundMenu.findFocusedIndex();
            this.lastMusicIndex = (byte) (-1);
        } else if (event.hitsType10(this.musicMenu)) {
            this.activeMenu = 1;
            if (this.lastMusicIndex == this.musicMenu.findFocusedIndex()) {
                KeyEvent2.enqueueRaw((byte) 0, 256);
            }

            this.lastMusicIndex = (byte) this.musicMenu.findFocusedIndex();
            this.lastSoundIndex = (byte) (-1);
        } else if (event.hasKeyMask(4096)) {
            // Builds ConfigData from two parallel vectors: keys 1, 2, 20, 21, 22, 23 and six
            // values in the same order, soundEnabled[0], soundEnabled[1], then the four
            // musicEnabled flags. A new key needs its value appended at the matching position.
            ConfigDataBuilder builder = ConfigData.newBuilder();
            Vector keys = new Vector();
            Vector values = new Vector();
            keys.addElement(new Integer(1));
            int autoPotion = soundEnabled[0] ? 1 : 0;
            values.addElement(new Integer(autoPotion));
            keys.addElement(new Integer(2));
            int autoTeam = soundEnabled[1] ? 1 : 0;
            values.addElement(new Integer(autoTeam));
            keys.addElement(new Integer(20));
            keys.addElement(new Integer(21));
            keys.addElement(new Integer(22));
            keys.addElement(new Integer(23));

            for (int index = 0; index < musicEnabled.length; ++index) {
                int enabled = musicEnabled[index] ? 1 : 0;
                values.addElement(new Integer(enabled));
            }

            if (!builder.configIndexSet) {
                builder.configIndexSet = true;
            }

            builder.configIndexValues = keys;
            if (!builder.configValueSet) {
                builder.configValueSet = true;
            }

            builder.configValueValues = values;
            ConfigData config = new ConfigData(builder);
            if (GameHub.accountService == null) {
                GameHub.accountService = new AccountService();
            }

            AccountService.sendSettings(config);
            // After sending, the connection goes to state 2, the main canvas takes input again,
            // and this screen unregisters and drops its widgets, so the next visit must go through
            // onEnter.
            ConnectionManager.getInstance().setState((byte) 2);
            this.onTick();
            GameUi.getInstance().getMainCanvas().setEnabled(true);
            GameUi.getInstance().getOverlayCanvas().setEnabled(false);
            Widget canvas = GameUi.getInstance().getOverlayCanvas();
            if (canvas.eventHandlers != null) {
                canvas.eventHandlers.removeElement(this);
            }

            this.screen = null;
            this.soundMenu = null;
            this.musicMenu = null;
        } else if (this.activeMenu == 0) {
            if (event.hasKeyMask(2)) {
                this.soundMenu.selectPrevious();
            } else if (event.hasKeyMask(64)) {
                if (this.soundMenu.findFocusedIndex() == this.menuItems.length - 1) {
                    this.activeMenu = 1;
                    this.lastSoundIndex = (byte) (-1);
                    GameUi.getInstance().getOverlayCanvas().setPopup(this.musicMenu);
                    this.musicMenu.selectIndex(0);
                } else {
                    this.soundMenu.selectNext();
                }
            } else if (event.hasKeyMask(2304)) {
                int selected = this.soundMenu.findFocusedIndex();
                if (soundEnabled[selected]) {
                    soundEnabled[selected] = false;
                } else {
                    soundEnabled[selected] = true;
                }

                // Row 2 also controls playback: switching on builds the player if needed and plays
                // it with (50, true), while switching off stops playback, closes and clears
                // MusicPlayer.player and drops music, so the next switch-on starts from a new
                // player.
                if (selected == 2) {
                    if (soundEnabled[2]) {
                        if (music == null) {
                            music = new MusicPlayer("/2b.mid", 1);
                        }

                        music.play(50, true);
                    } else {
                        if (music == null) {
                            music = new MusicPlayer("/2b.mid", 1);
                        }

                        MusicPlayer.stopPlay();
                        if (music == null) {
                            music = new MusicPlayer("/2b.mid", 1);
                        }

                        if (MusicPlayer.player != null) {
                            MusicPlayer.player.close();
                            MusicPlayer.player = null;
                        }

                        music = null;
                    }
                }

                Widget menu = this.soundMenu;
                // The whole 240 by 320 area from the list's position is marked for repaint, so the
                // changed mark is redrawn.
                GameScreen2.addDirtyRect(menu.getAbsoluteX() + 0, menu.getAbsoluteY() + 0, 240, 320);
            }
        } else if (this.activeMenu == 1) {
            if (event.hasKeyMask(2)) {
                // At the first chat row, mask 2 returns focus to the last function row instead of
                // moving within the list.
                if (this.musicMenu.findFocusedIndex() == 0) {
                    this.lastMusicIndex = (byte) (-1);
                    this.activeMenu = 0;
                    GameUi.getInstance().getOverlayCanvas().setPopup(this.soundMenu);
                    int length = this.menuItems.length;
                    this.soundMenu.selectIndex(length - 1);
                } else {
                    this.musicMenu.selectPrevious();
                }
            } else if (event.hasKeyMask(64)) {
                this.musicMenu.selectNext();
            } else if (event.hasKeyMask(2304)) {
                // A chat flag only changes value here; nothing else acts on it until the flags are
                // sent on exit.
                int selected = this.musicMenu.findFocusedIndex();
                if (musicEnabled[selected]) {
                    musicEnabled[selected] = false;
                } else {
                    musicEnabled[selected] = true;
                }

                Widget menu = this.musicMenu;
                GameScreen2.addDirtyRect(menu.getAbsoluteX() + 0, menu.getAbsoluteY() + 0, 240, 320);
            }
        }
    }

    /**
     * Empty; this screen takes no window actions.
     */
    @Override
    public final void onAction(Window window, int action, String text) {
    }
}
