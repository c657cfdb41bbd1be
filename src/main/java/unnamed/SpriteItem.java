/*
 * A board cell that draws an animated sprite, whose Animation is built lazily from spriteId on the
 * first render or paintAt. The frame is drawn centred horizontally, with its anchor 15 pixels
 * above the cell's bottom. The animation advances only while the cell is flagged. onLoad evicts
 * the cached animation data for spriteId, but only once a sprite has been created here.
 */
package unnamed;

public final class SpriteItem extends BoardCell {
    public int value;
    public int spriteId;
    public String spriteName;
    public short frame;
    public byte direction;
    public byte[] pixels;
    public String label;
    public int rank;
    public byte flag;
    private Animation sprite;

    /**
     * Starts with direction -1 and a nine-byte array, which paintAt passes to the sprite paint
     * call; render passes null instead.
     */
    public SpriteItem(String name) {
        super(name);
        this.direction = (byte)-1;
        this.pixels = new byte[9];
    }

    @Override
    public final String getName2() {
        return this.name;
    }

    @Override
    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final void render(Painter painter) {
        super.render(painter);
        if (this.sprite == null) {
            int id0 = spriteId;
            this.sprite = new Animation(id0);
        }

        Animation anim = this.sprite;
        // The anchor is in cell-local coordinates, so a 48 by 64 cell gives cx 24 and cy 49.
        int cx = this.width >> 1;
        int cy = this.height - 15;

        // Only the animation's low two flag bits reach the paint call.
        anim.source.paint(
                painter, anim.chunkId, anim.frameIndex,
                cx, cy,
                anim.flags & 3, 0, 0, null
        );
        if (this.isFlagged()) {
            this.sprite.advance(0);
        }

    }

    @Override
    public final void onLoad() {
        if (this.sprite != null) {
            Animation.evictUnused(this.spriteId);
        }

    }

    @Override
    public final void paintAt(Painter g, int px, int py) {
        this.paint(g);
        if (this.sprite == null) {
            int id = this.spriteId;
            this.sprite = new Animation(id);
        }

        if (this.sprite != null) {
            Animation anim = this.sprite;
            int offset = this.width >> 1;
            px += offset;
            offset = this.height - 15;
            py += offset;
            byte[] bytes = this.pixels;
            anim.source.paint(g, anim.chunkId, anim.frameIndex, px, py, anim.flags & 3, 0, 0, bytes);
            if (this.isFlagged()) {
                this.sprite.advance(0);
            }
        } else {
            g.color = 0xff0000 & 16777215;
            g.graphics.setColor(g.color);
            g.drawString("sprite", px, py, 20);
        }

    }
}
