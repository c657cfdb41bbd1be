/*
 * Holds a selectable map cell's name, bounds, four short stats, level and score, and draws its
 * selection markers through the owning MapView. setName caches half of the name's pixel width so
 * that drawClamped can keep a centred label within the map, whose pixel width is mapWidth times
 * 16. Both draw methods draw a bobbing 22-pixel head icon when this cell is the owner's last
 * selected cell. They ask the owner to render at the cell when it is selected but is not the last
 * selected cell.
 */
package unnamed;

// 地图上的可选单元
public final class MapEntity {
    public final void setName(String name) {
        this.name = name;
        this.nameWidth = GameScreen2.font.stringWidth(this.name);
        // 保存名字宽度的一半, 用于居中显示
        nameWidth >>= 1;
    }
    public final void setBounds(int x, int y, int width, int height) {
        this.posX = x;
        this.posY = y;
        this.width = width;
        this.height = height;
    }
    public final void drawSelection(Painter painter, int posX, int posY) {
        int x = this.posX + posX;
        int y = this.posY + posY;
        // arrowX is the horizontal centre of the cell.
        int arrowX = x + (this.width >> 1);
        int arrowY;
        int tileIndex;

        if (owner.lastSelectedCell == this) {
            // % binds before <<, so the shift is 1 or 2 and the icon sits 21 or 20 pixels above y,
            // alternating every two frames.
            arrowY = y - 22 + (1 << (GameView.frameCount >> 1) % 2);
            // The returned index selects a 22-pixel-wide frame in the head image: the source x is
            // the index times 22.
            tileIndex = GameData.getStateFromStats();
            painter.drawRegion(StatusBar.playerTouImage, tileIndex * 22, 0, 22, 22
                , arrowX - 11, arrowY, 0);
        }

        // Unlike drawClamped, this method also requires GameScreen.substate to be 0.
        if (owner.selectedCell == this
            && owner.selectedCell != owner.lastSelectedCell
            && GameScreen.substate == 0) {
            owner.renderAt(painter, arrowX, y);
        }
    }
    public final void drawClamped(Painter painter, int hoverX, int hoverY) {
        int worldX = this.posX + hoverX;
        int worldY = this.posY + hoverY;
        int centerX = worldX + (this.width >> 1);
        int arrowY;
        int tileIndex;

        // Example: nameWidth 30 (a 60-pixel name) and centerX 10 move the centre to 30, so the
        // label starts at 0.
        if (centerX - this.nameWidth < 0) {                                  // 左边界截断
            centerX = this.nameWidth;
        }

        // Example: mapWidth 20 gives a 320-pixel edge, so centerX 300 with half-width 30 becomes
        // 290.
        if (this.nameWidth + centerX > owner.mapWidth << 4) {                           // 右边界截断
            centerX = (owner.mapWidth << 4) - this.nameWidth;
        }

        if (owner.lastSelectedCell == this) {                                 // 上下浮动的头像标记
            arrowY = worldY - 22 + (1 << (GameView.frameCount >> 1) % 2);
            tileIndex = GameData.getStateFromStats();
            painter.drawRegion(StatusBar.playerTouImage, tileIndex * 22, 0, 22, 22, centerX - 11, arrowY, 0);
        }

        if (owner.selectedCell == this && owner.selectedCell != owner.lastSelectedCell) {
            owner.renderAt(painter, centerX, worldY);
        }
    }
    public MapEntity(MapView mapView) {
        stats = new short[4];
        // 初始全部置-1
        int i = 0;
        // The do-while sets all four slots to -1.
        do {
            stats[i] = -1;
        } while (++i < 4);
        owner = mapView;
    }
    /**
     * Values are narrowed to short, so anything outside the short range wraps.
     */
    public final void setStats(int s0, int s1, int s2, int s3) {
        this.stats[0] = (short) s0;
        this.stats[1] = (short) s1;
        this.stats[2] = (short) s2;
        this.stats[3] = (short) s3;
    }

    public final short getStat(int index) {
        return this.stats[index];
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }
    public final int getScore() {
        return this.score;
    }
    public final void setScore(int score) {
        this.score = score;
    }

    public static short[][] defaultStats = {{100, -1, -1, -1, -1}, {0, -1, -1, -1, -1}};
    private MapView owner;
    private short[] stats;
    private int nameWidth;  // 名字宽度的一半
    private int level;
    private int score;
    public String name;
    public int posX;
    public int posY;
    public int width;
    public int height;
}
