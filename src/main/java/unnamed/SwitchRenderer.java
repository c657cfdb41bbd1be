package unnamed;

final class SwitchRenderer implements ClickCallback {
    final SettingsScreen owner;

    SwitchRenderer(SettingsScreen screen) {
        owner = screen;
    }

    /**
     * Key renderer for a channel row, with the same drawing as MusicToggleRenderer. cell.state
     * must be below 4.
     */
    @Override
    public final void onCallback(Painter painter, Widget widget) {
        BoardCell cell = (BoardCell) widget;
        painter.graphics.setClip(painter.originX + 0, painter.originY + 0, 240, 320);
        Widget menu = owner.musicMenu;
        int screenWidth = GameScreen2.screenWidth;
        int screenHeight = GameScreen2.screenHeight;
        // The dirty area here is the screen size from the menu's origin, not the fixed 240 by 320
        // the other renderers use.
        GameScreen2.addDirtyRect(menu.getAbsoluteX() + 0, menu.getAbsoluteY() + 0, screenWidth, screenHeight);
        painter.color = 255 & 16777215;
        painter.graphics.setColor(painter.color);
        painter.fillRect(0, 0, widget.width, GameScreen2.fontHeight);
        GameUi2.drawBmenuFrame(painter, 2, GameScreen2.fontHeight - 12 >> 1, 3 + 31);
        painter.color = 16777215 & 16777215;
        painter.graphics.setColor(painter.color);
        painter.drawString(cell.getText(), 20, 0, 20);

        for (int index = 0; index < SettingsScreen.musicEnabled.length; ++index) {
            if (SettingsScreen.musicEnabled[cell.state]) {
                painter.drawString("开", widget.width - 20, 0, 20);
            } else {
                painter.drawString("关", widget.width - 20, 0, 20);
            }
        }
    }
}
