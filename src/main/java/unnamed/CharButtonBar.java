/*
 * A 25-pixel bar across the full screen width at the origin, with one icon button per channel
 * label; tapping a button switches the chat page's tab. The constructor spaces the buttons evenly.
 * handleInput maps a tap to a tab index on the shared ChatPage, and render reads that page's
 * current tab to choose each icon's row.
 */
package unnamed;

public final class CharButtonBar extends Widget {

    public String[] charLabels;
    public byte[] charFlags;
    private int buttonWidth;
    private int buttonHeight;
    private ChatPage game;
    private int[] buttonX;
    private FrameBorder background;
    public ImageSource iconImage;

    public CharButtonBar(final ChatPage chatPage) {
        this.charLabels = new String[] { "全", "世", "帮", "密", "队", "地", "系" };
        this.charFlags = new byte[this.charLabels.length];
        this.buttonWidth = 0;
        this.buttonHeight = 0;
        if (this.width != GameScreen2.screenWidth || this.height != 25) {
            this.setBounds(this.x, this.y, GameScreen2.screenWidth, 25);
        }
        if (this.x != 0 || this.y != 0) {
            this.setBounds(0, 0, this.width, this.height);
        }
        this.buttonX = new int[this.charLabels.length];
        // Buttons share the screen width minus 20 pixels evenly. For a 240-pixel screen, step is
        // 220 / 7 = 31, giving x positions 15, 46, 77 and so on up to 201.
        int step = (GameScreen2.screenWidth - 20) / this.charLabels.length;
        int index;
        for (index = 0; index < this.buttonX.length; ++index) {
            this.buttonX[index] = (step >> 1) + index * step;
        }
        this.buttonWidth = 26;
        this.buttonHeight = 16;
        this.game = chatPage;
        this.background = GameUi2.createSpecialButton();
        this.iconImage = ImageCache.getImage(null, "zi30");
    }

    @Override
    protected final void handleInput(final KeyEvent2 event) {
        int index;
        if (!event.hitsType10(this)) {
            return;
        }
        index = 0;
        while (index < this.charLabels.length) {
            // Each hit box is 26 by 16 pixels starting at x = buttonX - 13 + 10 and y 1, so with
            // buttonX 46 it starts at x 43. The first button hit sets the tab and ends the scan.
            if (event.hitsType10At(this, this.buttonX[index] - (this.buttonWidth >> 1) + 10, 1, this.buttonWidth,
                    this.buttonHeight)) {
                this.game.setTab(index);
                this.invalidate();
                break;
            }
            ++index;
        }
    }

    @Override
    public final void render(final Painter painter) {
        this.background.drawBorder(painter, 0, 0, GameScreen2.screenWidth);
        for (int index = 0; index < this.charLabels.length; ++index) {
            // the active channel tab gets a filled box and the highlighted icon row
            if (this.game.getTab() != index) {
                // Icons are 15 by 17 cells taken at 16-pixel steps across the sheet. Source row 0
                // holds the normal icon and row 18 the highlighted one.
                painter.drawRegion(this.iconImage, index * 16, 0, 15, 17, this.buttonX[index] + 7, 4, 20);
            } else {
                painter.color = 0;
                painter.graphics.setColor(painter.color);
                painter.fillRect(this.buttonX[index], 5, this.buttonWidth, this.buttonHeight);
                painter.drawRegion(this.iconImage, index * 16, 18, 15, 17, this.buttonX[index] + 7, 4, 20);
            }
        }
    }

}
