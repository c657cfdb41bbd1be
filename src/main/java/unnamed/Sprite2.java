package unnamed;

/**
 * A sprite placed on screen: position, size, flip and the animation that draws it. Parts chained
 * through parent are drawn at the same spot.
 */
public abstract class Sprite2 {
    public int x;
    public int y;
    public int width;
    public int height;
    public int baseY;
    public int flags;
    public String label;
    /** The sprite id the animation was loaded from. */
    public int index;
    public Animation frame;
    public Sprite2 parent;
    public byte facing;

    public Sprite2(int spriteId) {
        this.index = spriteId;
        this.frame = new Animation(spriteId);
    }

    public void draw(Painter painter, int offsetX, int offsetY) {
        Animation anim = this.frame;
        anim.source.paint(painter, anim.chunkId, anim.frameIndex, this.x - offsetX, this.y - offsetY, anim.flags & 3, 0, 0, null);
    }

    /**
     * Starts action with the given animation flag bits.
     */
    public void setOffset(int action, int flagBits) {
        this.frame.load(action, flagBits, null);
        this.computeSize();
        this.computeBounds();
    }

    public final void computeSize() {
        int[] bounds = this.frame.getBuffer(0);
        this.width = bounds[2] - bounds[0];
        this.height = bounds[3] - bounds[1];
    }

    /**
     * baseY is how far the frame reaches above the anchor point.
     */
    public final void computeBounds() {
        this.baseY = -this.frame.getBuffer(0)[1];
    }

    public void update() {
    }
}
