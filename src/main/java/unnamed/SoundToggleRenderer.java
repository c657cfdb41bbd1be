/*
 * Installed as each function row's pointer handler: fills a strip one font line tall, draws a menu
 * frame, then the white row label and an on or off mark from soundEnabled, and queues the whole
 * menu area for repaint.
 */
package unnamed;

final class SoundToggleRenderer implements ClickCallback {
    final SettingsScreen owner;

    SoundToggleRenderer(SettingsScreen screen) {
        owner = screen;
    }

    @Override
    public final void onCallback(Painter painter, Widget widget) {
        BoardCell cell = (BoardCell) widget;
        // The clip and the dirty rectangle are both a fixed 240 by 320 from their origins, not the
        // current screen size.
        painter.graphics.setClip(painter.originX + 0, painter.originY + 0, 240, 320);
        Widget menu = owner.soundMenu;
        GameScreen2.addDirtyRect(menu.getAbsoluteX() + 0, menu.getAbsoluteY() + 0, 240, 320);
        painter.color = 0xff & 0xffffff;
        painter.graphics.setColor(painter.color);
        painter.fillRect(0, 0, widget.width, GameScreen2.fontHeight);
        GameUi2.drawBmenuFrame(painter, 2, GameScreen2.fontHeight - 12 >> 1, 3 + 31);
        painter.color = 0xffffff & 0xffffff;
        painter.graphics.setColor(painter.color);
        painter.drawString(cell.getText(), 20, 0, 20);

        for (int index = 0; index < SettingsScreen.soundEnabled.length; ++index) {
            // cell.state is set to the row index in onEnter and must stay below 3, the length of
            // soundEnabled.
            if (SettingsScreen.soundEnabled[cell.state]) {
                painter.drawString("开", widget.width - 20, 0, 20);
            } else {
                painter.drawString("关", widget.width - 20, 0, 20);
            }
        }
    }
}
