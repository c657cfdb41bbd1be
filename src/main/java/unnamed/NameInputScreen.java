/*
 * Screen for entering a name that is sent as a GuildInfo. buildLayout lays out rows of labels
 * around a single TextInputField, handleInput routes keys to that field, and onConfirm sends its
 * text. An empty name shows a dialog through ConnectionManager. Otherwise GuildState's eventCode
 * is set to 1008, the progress menu is raised, and a GuildInfo with the name and id 0 goes out as
 * message 9728. The displayed amount is read from GameData.instance.stats[8] each time the layout
 * is built.
 */
package unnamed;

import com.shuShan.GameMidlet;

public final class NameInputScreen extends BaseScene
{
    /**
     * Created once in the constructor and reused by every buildLayout call.
     */
    TextInputField nameInput;
    private String nameText;
    
    public final void onEnter()
    {
    }
    
    public final void onExit()
    {
    }
    
    public final void onConfirm()
    {
        nameText = nameInput.getText();
        // Length 0 is the only input rejected before sending.
        if(nameText.length() == 0)
            ConnectionManager.getInstance().showDialog(true, "\u4ED9\u76DF\u540D\u5B57\u4E0D\u80FD\u4E3A\u7A7A!");
        else
        {
            GuildState.getInstance();
            GameUi.getProgressMenu();
            GuildState.getInstance().eventCode = 1008;
            GuildInfoBuilder builder = GuildInfo.newBuilder();
            builder.guildName = nameText;
            builder.hasGuildName = true;
            builder.guildId = 0;
            builder.hasGuildId = true;
            GuildInfo guildInfo = new GuildInfo(builder);
            if(GameHub.taggedPayload == null)
                GameHub.taggedPayload = new TaggedPayload();
            PacketDispatcher4.getInstance();
            PacketDispatcher4.sendMessage((short)9728, guildInfo);
        }
    }
    
    public final void buildLayout()
    {
        // Clearing children first lets the layout be rebuilt without duplicating labels.
        removeAllChildren();
        Label titleLabel = new Label("\u8BF7\u8F93\u5165\u4ED9\u76DF\u7684\u540D\u5B57:", 20);
        titleLabel.setBounds(22, 35, GameScreen2.font.stringWidth(titleLabel.getText()), GameScreen2.fontHeight);
        titleLabel.setForegroundColor(0x2decd8);
        titleLabel.textVisible = true;
        addChild(titleLabel);
        // Rows stack downward from y 35. With fontHeight 16, the input sits at 51 with height 20,
        // the cost row at 71, the owned row at 87 and the hint rows at 103 and 119.
        int y = GameScreen2.fontHeight + 35;
        nameInput.setBounds(22, y, 120, GameScreen2.fontHeight + 4);
        // The field is kept across rebuilds and added only when it has no parent.
        if(nameInput.getParent() == null)
            addChild(nameInput);
        y += GameScreen2.fontHeight + 4;
        Label costLabel = new Label("\u521B\u5EFA\u4ED9\u76DF\u9700\u8981", 20);
        costLabel.setBounds(22, y, GameScreen2.font.stringWidth(costLabel.getText()), GameScreen2.fontHeight);
        costLabel.setForegroundColor(0x2decd8);
        costLabel.textVisible = true;
        addChild(costLabel);
        Label costValueLabel = new Label("5000", 20);
        // Labels in a row chain horizontally. The value starts at 22 plus the first label's width,
        // and the unit follows at that position plus the value's width.
        costValueLabel.setBounds(costLabel.width + 22, y, GameScreen2.font.stringWidth(costValueLabel.getText()), GameScreen2.fontHeight);
        costValueLabel.setForegroundColor(0xffff00);
        costValueLabel.textVisible = true;
        addChild(costValueLabel);
        Label costUnitLabel = new Label("\u94F6\u5B50", 20);
        costUnitLabel.setBounds(costLabel.width + 22 + costValueLabel.width, y, GameScreen2.font.stringWidth(costUnitLabel.getText()), GameScreen2.fontHeight);
        costUnitLabel.setForegroundColor(0x2decd8);
        costUnitLabel.textVisible = true;
        addChild(costUnitLabel);
        y += GameScreen2.fontHeight;
        Label ownedLabel = new Label("\u5F53\u524D\u62E5\u6709", 20);
        ownedLabel.setBounds(22, y, GameScreen2.font.stringWidth(ownedLabel.getText()), GameScreen2.fontHeight);
        ownedLabel.setForegroundColor(0x2decd8);
        ownedLabel.textVisible = true;
        addChild(ownedLabel);
        StringBuilder stringbuilder = new StringBuilder();
        if(GameData.instance == null)
            GameData.instance = new GameData();
        // stats[8] of GameData.instance, created on demand, rendered as the label text.
        String ownedText = stringbuilder.append(GameData.instance.stats[8]).append("").toString();
        Label ownedValueLabel = new Label(ownedText, 20);
        ownedValueLabel.setBounds(ownedLabel.width + 22, y, GameScreen2.font.stringWidth(ownedValueLabel.getText()), GameScreen2.fontHeight);
        ownedValueLabel.setForegroundColor(0xffff00);
        ownedValueLabel.textVisible = true;
        addChild(ownedValueLabel);
        Label ownedUnitLabel = new Label("\u94F6\u5B50", 20);
        ownedUnitLabel.setBounds(ownedLabel.width + 22 + ownedValueLabel.width, y, GameScreen2.font.stringWidth(ownedUnitLabel.getText()), GameScreen2.fontHeight);
        ownedUnitLabel.setForegroundColor(0x2decd8);
        ownedUnitLabel.textVisible = true;
        addChild(ownedUnitLabel);
        y += GameScreen2.fontHeight;
        Label lengthHintLabel = new Label("(\u4ED9\u76DF\u540D\u5B57\u6700\u591A4\u5B57)", 20);
        lengthHintLabel.setBounds(22, y, GameScreen2.font.stringWidth(lengthHintLabel.getText()), GameScreen2.fontHeight);
        lengthHintLabel.setForegroundColor(0xffc229);
        lengthHintLabel.textVisible = true;
        addChild(lengthHintLabel);
        y += GameScreen2.fontHeight;
        Label inputHintLabel = new Label("(\u4E2D\u8F74\u952E\u6253\u5F00\u8F93\u5165\u754C\u9762)", 20);
        inputHintLabel.setBounds(22, y, GameScreen2.font.stringWidth(inputHintLabel.getText()), GameScreen2.fontHeight);
        inputHintLabel.setForegroundColor(0xffc229);
        inputHintLabel.textVisible = true;
        addChild(inputHintLabel);
        setFlagged(true);
        nameInput.setFlagged(true);
    }

    public final byte handleInput(Widget widget, KeyEvent2 event)
    {
        // Mask 2048 is checked first and forwards to handler.update2. Otherwise, 4096 returns 99
        // and 256 passes the event to the input field. Every path consumes the event, and all but
        // the 4096 path return -1.
        if(event.hasKeyMask(2048))
            handler.update2();
        else
        {
            if(event.hasKeyMask(4096))
            {
                event.consume();
                return 99;
            }
            if(event.hasKeyMask(256))
                nameInput.handleInput(event);
        }
        event.consume();
        return -1;
    }

    public NameInputScreen()
    {
        super();
        nameText = "";
        setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        // The field starts from nameText, with its other constructor arguments passed as given. A
        // FrameBorder with white background and black border is installed through setKeyHandler.
        nameInput = new TextInputField(GameMidlet.display, nameText, 4, 31, 120, 1, true);
        nameInput.wideChars = false;
        FrameBorder frameborder = new FrameBorder((byte)0);
        frameborder.backgroundColor = 0xffffff;
        frameborder.borderColor = 0;
        nameInput.setKeyHandler(frameborder);
        nameInput.setForegroundColor(0);
    }
}
