package unnamed;

final class SwitchRenderer implements ClickCallback {
	final SettingsScreen owner;

    SwitchRenderer(SettingsScreen s) {
        owner = s;
    }

    @Override
    public final void onCallback(Painter g, Widget w) {
// fill panel background
            g.color = 16777215 & 0xffffff;
            g.graphics.setColor(g.color);
            BoardCell slot = (BoardCell) w;
            g.graphics
              .fillRect(g.originX + 0,
                 g.originY + 0, 240, 320);
            Widget parent = owner.musicMenu;
            GameScreen2.addDirtyRect(parent
                                   .getAbsoluteX()
                                 + 0,
                                 parent
                                   .getAbsoluteY()
                                 + 0, 240,
                                 320);
            
            g.drawString(
              slot.getText(), 20,
              0, 20);
            
            int k = 0;
            for (;
                 k < SettingsScreen.musicEnabled.length;
                 k++) {
                // slot.state must be a valid index into musicEnabled, and that entry picks the
                // glyph drawn 20 pixels from the right edge.
                if (SettingsScreen.musicEnabled[slot.state])
                    g.drawString(
                      "\u5f00",
                      w.width - 20,
                      0, 20);
                else
                    g.drawString(
                      "\u5173",
                      w.width - 20,
                      0, 20);
            }
        }

}
