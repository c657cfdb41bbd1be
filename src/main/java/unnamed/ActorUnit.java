/*
 * A non-selectable widget that turns input into a byte sent to its target callback. While state is
 * 1, handleInput sets a direction: -1 for key mask 2 or a hit in the top box, 1 for key mask 64 or
 * a hit in the bottom box, and 0 on a release or type 11 event. activate then forwards byte 0 or
 * 1. With no parent, its absolute position is measured from the target, which must then also be a
 * Widget.
 */
package unnamed;

public class ActorUnit extends Widget {
    private byte direction;
    protected int minimum;
    protected int positionY;
    protected int positionX;
    private int boundWidth;
    private int boundHeight;
    protected boolean enabled2 = true;
    protected ByteCallback target;
    protected int state = 1;

    /**
     * Every instance is built through here, so selection is off before anything else runs; the int
     * argument is not read.
     */
    private ActorUnit(int i) {
        super.setSelectable(false);
    }

    public ActorUnit() {
        this(1);
    }

    public final void reset(int x, int positionX, int positionY) {
        this.minimum = 0;
        this.positionX = positionX;
        this.positionY = positionY;
        invalidate();
    }

    @Override
    final protected void handleInput(KeyEvent2 keyEvent) {
        if (this.state == 1) {
            // Both boxes are boundWidth by boundHeight: one starts at the top-left corner, and the
            // other ends at the bottom edge because its y is height - boundHeight.
            if (keyEvent.hasKeyMask(2) || keyEvent.hitsType10At(this, 0, 0, this.boundWidth, this.boundHeight)) {
                this.direction = -1;
                activate();
                return;
            }

            if (keyEvent.hasKeyMask(64) || keyEvent.hitsType10At(this, 0, this.height - this.boundHeight, this.boundWidth, this.boundHeight)) {
                this.direction = 1;
                activate();
                return;
            }

            if (keyEvent.isReleaseEvent() || keyEvent.getType() == 11) {
                this.direction = 0;
            }
        }

    }

    @Override
    public final void activate() {
        // Nothing is sent for a zero direction or a state other than 1.
        if (this.direction != 0 && this.state == 1) {
            this.target.accept(this.direction < 0 ? (byte) 0 : (byte) 1);
        }

    }

    // Without a parent, the position is taken relative to the target widget.
    @Override
    public final int getAbsoluteX() {
        int absoluteX;
        if (this.parent == null && this.target != null) {
            // This cast throws ClassCastException if the target callback is not a Widget.
            Widget owner = (Widget) this.target;
            absoluteX = owner.getAbsoluteX() + owner.padding.column + this.x;
        } else {
            absoluteX = super.getAbsoluteX();
        }

        return absoluteX;
    }

    @Override
    public final int getAbsoluteY() {
        int absoluteY;
        if (this.parent == null && this.target != null) {
            Widget owner = (Widget) this.target;
            absoluteY = owner.getAbsoluteY() + owner.padding.kind + this.y;
        } else {
            absoluteY = super.getAbsoluteY();
        }

        return absoluteY;
    }

    public final boolean getEnabled() {
        return this.enabled2;
    }
}
