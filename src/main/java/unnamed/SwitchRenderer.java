/*
 * Installed by SettingsScreen.onEnter as each chat channel row's key handler, alongside
 * MusicToggleRenderer as the pointer handler; both read the same musicEnabled flags.
 */
package unnamed;

final class SwitchRenderer implements ClickCallback {
    final SettingsScreen owner;

    SwitchRenderer(SettingsScreen screen) {
        owner = screen;
    }

    /**
     * Key renderer for a channel row: the label and the on/off text in white, with no bar or
     * frame. cell.state must be below 4.
     */
    @Override
    public final void onCallback(Painter painter, Widget widget) {
        BoardCell cell = (BoardCell) widget;
        painter.graphics.setClip(painter.originX + 0, painter.originY + 0, 240, 320);
        Widget menu = owner.musicMenu;
        int screenWidth = GameScreen2.screenWidth;
        int screenHeight = GameScreen2.screenHeight;
        // The clip stays a fixed 240 by 320, but this dirty rectangle uses the current screen
        // size, unlike the other settings renderers.
        GameScreen2.addDirtyRect(menu.getAbsoluteX() + 0, menu.getAbsoluteY() + 0, screenWidth, screenHeight);
        painter.color = 16777215 & 16777215;
        painter.graphics.setColor(painter.color);
        painter.drawString(cell.getText(), 20, 0, 20);

        for (int index = 0; index < SettingsScreen.musicEnabled.length; ++index) {
            if (SettingsScreen.musicEnabled[cell.state]) {
                // With a 200-wide row the mark is drawn at x 180, 20 pixels in from the right
                // edge.
                painter.drawString("开", widget.width - 20, 0, 20);
            } else {
                painter.drawString("关", widget.width - 20, 0, 20);
            }
        }
    }
}
