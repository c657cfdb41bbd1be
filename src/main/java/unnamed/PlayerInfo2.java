/*
 * Holds another player's summary built from a PlayerInfo4 message and draws it as a card. The card
 * has a scrolling name, the scene name or an offline image, a profession image, an optional master
 * icon, the level digits, a portrait animation and an optional title. requestInfo sends a query
 * through GameHub.accountService and keeps the caller's handler. onValueChanged takes the reply
 * and either opens CharacterScreen or passes a newly built PlayerInfo2 to the listener set by
 * setListener.
 */
package unnamed;

public final class PlayerInfo2 implements ItemEventListener {
    /**
     * These images are loaded on first use and shared by every instance.
     */
    private static ImageSource levelIcon;
    private static ImageSource masterIcon;
    private static ImageSource offlineLabel;

    public static final String[] sectNames = new String[]{"\u5317\u51a5\u6d3e", "\u5de8\u6728\u5bab", "\u5e7b\u6ce2\u95e8",
            "\u5ce8\u7709\u6d3e", "\u7075\u5ce4\u5bab", "\u7476\u6c60\u6d3e"};

    /**
     * Indexed by genderIndex.
     */
    public static final String[] genderNames = new String[]{"男", "女"};
    private boolean showFrame = true;
    private boolean showTitle;
    /**
     * Profession from the message; it picks the "pro/<n>" image and, with genderIndex, the
     * portrait key.
     */
    private byte sectIndex;
    /**
     * Filled from the player's level and drawn as the level number.
     */
    private short iconId;
    private byte genderIndex;
    // 回调相关
    private ResultListener listener;
    private InputHandler2 callback;


    /**
     * Nine 4-bit values unpacked from frameIndex by setColorFromCode and passed to the portrait
     * painter.
     */
    public byte[] colorCodes = new byte[9];
    private int id;
    /**
     * When true, the name scrolls and the portrait advances one step per paint.
     */
    private boolean high;
    private String name;
    private byte faction;
    private String subtitle;
    private ImageSource nameLabel;
    private int mapId;
    private int portraitKey;
    private boolean online;
    private int frameIndex;
    /**
     * Created lazily in paintAt and null again after releasePortrait.
     */
    private Animation portrait;
    /**
     * Filled from the guild id; a value of 0 or more means the guild name and rank were read.
     */
    private int masterRank;
    private String titleName;
    private byte titleIndex;
    private boolean canTrade;
    private boolean away;
    private ScrollingText avatar;

    /**
     * 从服务器下发的PlayerInfo4中解析出角色基础信息
     */
    private static PlayerInfo2 fromPacket(PlayerInfo4 pd) {
        PlayerInfo2 info;
        (info = new PlayerInfo2()).id = pd.getPlayerID();
        info.name = pd.getPlayerName();
        info.avatar = new ScrollingText(info.name);
        // Fixed 64-pixel width for the scrolling name.
        info.avatar.width = 64;
        info.sectIndex = (byte) pd.getPlayerProf();
        info.iconId = (short) pd.getPlayerLevel();
        info.genderIndex = (byte) pd.getSex();
        info.faction = (byte) pd.getIconID();
        info.mapId = pd.getSceneID();
        // A missing scene name becomes an empty string, so paintAt never draws null.
        if (pd.getSceneName() != null) {
            info.subtitle = pd.getSceneName();
        } else {
            info.subtitle = "";
        }

        info.masterRank = pd.getGuildID();
        info.frameIndex = pd.getDisplayFlag();
        info.online = pd.isOnline();
        info.canTrade = pd.isGroup();
        info.away = pd.isGroupLeader();

        // Guild name and rank are read only when the guild id is 0 or more.
        if (info.masterRank >= 0) {
            info.titleName = pd.getGuildName();
            info.titleIndex = (byte) pd.getGuildProf();
        }

        info.nameLabel = ImageCache.getImage((String) null, "pro/" + info.sectIndex);
        return info;
    }

    // 尝试解析PlayerInfo4，失败返回null
    public static PlayerInfo2 fromBytes(byte[] data) {
        PlayerInfo2 info = null;

        // Any parse or conversion failure is swallowed, so callers must check for null.
        try {
            info = fromPacket(PlayerInfo4.parseFrom(data));
        } catch (Exception e) {
        }

        return info;
    }

    /**
     * Nibble i of code goes to colorCodes[i]; e.g. 0x52 gives colorCodes[0]=2 and colorCodes[1]=5.
     */
    public final void setColorFromCode(int code) {
        for (int i = -1; ++i < this.colorCodes.length; this.colorCodes[i] = (byte) (code >> i * 4 & 15)) {
        }

    }

    /**
     * Evicts the cached animation for portraitKey and drops the reference, so the next paintAt
     * rebuilds the portrait and reapplies the colour codes.
     */
    public final void releasePortrait() {
        if (this.portrait != null) {
            Animation.evictUnused(this.portraitKey);
        }

        this.portrait = null;
    }

    public final int getMasterRank() {
        return this.masterRank;
    }

    public final String getTitleName() {
        return this.titleName;
    }

    public final byte getTitleIndex() {
        return this.titleIndex;
    }

    public final boolean isOnline() {
        return this.online;
    }

    public final int getId() {
        return this.id;
    }

    public final short getIconId() {
        return this.iconId;
    }

    public final String getName() {
        return this.name;
    }

    public final byte getSectIndex() {
        return this.sectIndex;
    }

    public final boolean isAway() {
        return this.away;
    }

    public final boolean canTradeWith() {
        return this.canTrade;
    }

    public final byte getGenderIndex() {
        return this.genderIndex;
    }


    public final void paintAt(Painter painter, int x, int y) {
        int width = GameScreen2.screenWidth;
        int height = GameScreen2.screenHeight;

        // Each drawing phase starts from a clip covering the whole screen at the painter origin.
        painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, width, height);
        this.avatar.scrolling = this.high;
        this.avatar.drawText(painter, 3 + x, 3 + y, 16776960, false, 0);

        // Online players show the scene name only when no title is shown and showFrame is on;
        // offline players get the offline image instead.
        if (this.online) {
            if (!this.showTitle && this.showFrame) {
                painter.color = 0x8ded14 & 0xffffff;
                painter.graphics.setColor(painter.color);
                painter.drawString(this.subtitle, x + 32, y + 83, 33);
            }
        } else {
            if (offlineLabel == null) {
                offlineLabel = GameUi.loadImage("player", "notOnline");
            }

            painter.drawImageAligned(offlineLabel, x + 57, y + 49, 20);
        }

        // The profession image is shifted left by its own height from x + 67.
        painter.drawImage(this.nameLabel, x + 67 - this.nameLabel.getHeight(), y + 18);
        // The master icon is drawn only for a positive guild id with title index 0.
        if (this.masterRank > 0 && this.titleIndex == 0) {
            if (masterIcon == null) {
                masterIcon = GameUi.loadImage((String) null, "master");
            }

            painter.drawImage(masterIcon, x + 5, y + 18);
        }

        if (levelIcon == null) {
            levelIcon = ImageCache.getImage((String) null, "lvnum");
        }

        ImageSource icon = levelIcon;
        int levelX = x + 53;
        int levelY = y + 35;
        short level = this.iconId;
        // A fixed 6 by 5 region of the level strip is drawn, then the level digits 5 pixels to its
        // right.
        painter.drawRegion(icon, 60, 0, 6, 5, levelX, levelY, 20);
        GameUi2.drawDigitsSimple(icon, painter, levelX + 5, levelY, 6, 5, level);
        width = GameScreen2.screenWidth;
        height = GameScreen2.screenHeight;
        painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, width, height);
        // The portrait key uses the same profession and gender mapping as GameData.computeState;
        // e.g. sect 4 with gender 1 gives 8, and unknown sects give 0.
        if (this.portrait == null) {
            byte sect = this.sectIndex;
            byte gender = this.genderIndex;
            int key;
            switch (sect) {
                case 0:
                    key = 0;
                    break;
                case 1:
                    if (gender == 0) {
                        key = 1;
                        break;
                    }
                    key = 2;
                    break;
                case 2:
                    if (gender == 0) {
                        key = 3;
                        break;
                    }
                    key = 4;
                    break;
                case 3:
                    if (gender == 0) {
                        key = 5;
                        break;
                    }
                    key = 6;
                    break;
                case 4:
                    if (gender == 0) {
                        key = 7;
                        break;
                    }
                    key = 8;
                    break;
                case 5:
                    key = 9;
                    break;
                default:
                    key = 0;
                    break;
            }

            Animation animation = new Animation(key);
            this.portraitKey = key;
            this.portrait = animation;
            // Colour codes are set only when the portrait is created, so they stay fixed until
            // releasePortrait.
            this.setColorFromCode(this.frameIndex);
        }

        Animation current = this.portrait;
        // Only the low two bits of the animation flags are passed on, together with the colour
        // codes.
        current.source.paint(painter, current.chunkId, current.frameIndex, x + 32, y + 83 - 15, current.flags & 3, 0, 0, this.colorCodes);
        if (this.high) {
            this.portrait.advance(0);
        }

        width = GameScreen2.screenWidth;
        height = GameScreen2.screenHeight;
        painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, width, height);
        if (this.showTitle) {
            painter.color = 0xff36a6 & 0xffffff;
            painter.graphics.setColor(painter.color);
            // titleIndex indexes Sect.titleNames.
            painter.drawString(Sect.titleNames[this.titleIndex], x + 32, y + 83, 33);
        }

    }

    public final void setHighlighted(boolean highlighted) {
        this.high = highlighted;
    }

    public final void setTitleShown(boolean shown) {
        this.showTitle = shown;
    }

    public final void setShowFrame(boolean show) {
        this.showFrame = show;
    }

    /**
     * Stores handler for the 12641 reply and builds a PlayerInfo4 carrying only id and name with
     * their presence flags. The request goes out through the shared account service, which is
     * created on first use, and then the progress menu is shown.
     */
    public final void requestInfo(InputHandler2 handler) {
        this.callback = handler;
        PlayerInfoBuilder2 builder = PlayerInfo4.newBuilder();
        builder.playerID = this.id;
        builder.hasPlayerID = true;
        builder.playerName = this.name;
        builder.hasPlayerName = true;
        PlayerInfo4 request = new PlayerInfo4(builder);


        if (GameHub.accountService == null) {
            GameHub.accountService = new AccountService();
        }

        GameHub.accountService.sendGroupQuery(this, request);
        GameUi.getProgressMenu();
    }

    public final void clearCallback() {
        this.callback = null;
    }

    @Override
    public final void onValueChanged(AbstractMessage msg, short eventType) {
        // Event 12641 carries an EquipMessage: the character screen is loaded, given this info and
        // opened with the stored callback, and the progress display is hidden. Event 12643 carries
        // a PlayerInfo4 that becomes a new PlayerInfo2 for the listener, which must already be
        // set. Other events are ignored.
        switch (eventType) {
            case 12641:
                CharacterScreen screen;
                (screen = CharacterScreen.getInstance()).load((EquipMessage) msg);
                screen.setCharInfo(this);
                screen.open(this.callback);
                GameUi.hideProgress();
                break;

            case 12643:
                PlayerInfo2 loaded = fromPacket((PlayerInfo4) msg);
                this.listener.onLoaded(loaded);
                break;

            default:
                break;
        }

    }

    public final void setListener(ResultListener resultListener) {
        this.listener = resultListener;
    }
}
