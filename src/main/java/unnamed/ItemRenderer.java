/*
 * Installed by SettingsScreen.onEnter as each function row's key handler: draws the white row
 * label and an on or off mark read from SettingsScreen.soundEnabled, and queues the menu area for
 * repaint, with no bar or frame.
 */
package unnamed;

final class ItemRenderer implements ClickCallback {
    final SettingsScreen owner;

    ItemRenderer(SettingsScreen screen) {
        owner = screen;
    }

    @Override
    public final void onCallback(Painter painter, Widget widget) {
        painter.color = 0xffffff & 0xffffff;
        painter.graphics.setColor(painter.color);
        BoardCell cell = (BoardCell) widget;
        painter.graphics.setClip(painter.originX + 0, painter.originY + 0, 240, 320);
        Widget menu = owner.soundMenu;
        GameScreen2.addDirtyRect(menu.getAbsoluteX() + 0, menu.getAbsoluteY() + 0, 240, 320);
        painter.drawString(cell.getText(), 20, 0, 20);

        // The mark depends only on soundEnabled[cell.state]; onEnter sets state to the row index,
        // which must stay below 3.
        for (int index = 0; index < SettingsScreen.soundEnabled.length; ++index) {
            if (SettingsScreen.soundEnabled[cell.state]) {
                painter.drawString("开", widget.width - 20, 0, 20);
            } else {
                painter.drawString("关", widget.width - 20, 0, 20);
            }
        }
    }
}
