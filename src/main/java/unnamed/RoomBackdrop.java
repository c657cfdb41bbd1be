/*
 * Paints a widget's backdrop for the skill screen: clips to the full screen, fills a band only
 * when the widget is flagged, then marks a screen-sized area starting at the screen's menu as
 * dirty.
 */
package unnamed;

final class RoomBackdrop implements ClickCallback {
    final SkillScreen screen;

    RoomBackdrop(SkillScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onCallback(Painter painter, Widget widget) {
        int width = GameScreen2.screenWidth;
        int height = GameScreen2.screenHeight;

        painter.graphics.setClip(painter.originX + 0, painter.originY + 0, width, height);
        if (widget.isFlagged()) {
            painter.color = 0x2b508a & 0xFFFFFF;
            painter.graphics.setColor(painter.color);
            // The band starts 10 pixels left of the painter origin and stops 2 pixels short of the
            // widget's bottom edge.
            painter.fillRect(-10, 0, widget.width, widget.height - 2);
        }

        painter.color = 0xfdbd58 & 0xFFFFFF;
        painter.graphics.setColor(painter.color);

        Widget menu = this.screen.menu;
        int screenWidth = GameScreen2.screenWidth;
        int screenHeight = GameScreen2.screenHeight;
        GameScreen2.addDirtyRect(menu.getAbsoluteX() + 0, menu.getAbsoluteY() + 0, screenWidth, screenHeight);
    }
}
