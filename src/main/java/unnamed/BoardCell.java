/*
 * A label cell with a public integer state, set to 0 on creation and changed only by setState
 * here. Painting is handed to callbacks instead of drawing the label itself.
 */
package unnamed;

public class BoardCell extends Label {
    public BoardCell(String t) {
        super(t);
        this.state = 0;
    }

    public BoardCell(String t, int i2) {
        super(t, i2);
        this.state = 0;
    }

    public void setState(int i2) {
        this.state = i2;
    }

    /**
     * keyHandler paints whenever it is set. pointerHandler paints only while the cell is flagged,
     * and after keyHandler when both are set.
     */
    @Override
    public final void paint(Painter g2) {
        if (this.keyHandler != null) {
            if (this.isFlagged()) {
                if (this.pointerHandler != null) {
                    this.keyHandler.onCallback(g2, this);
                    this.pointerHandler.onCallback(g2, this);
                } else {
                    this.keyHandler.onCallback(g2, this);
                }
            } else {
                this.keyHandler.onCallback(g2, this);
            }
        } else if (this.isFlagged() && this.pointerHandler != null) {
            this.pointerHandler.onCallback(g2, this);
        }
    }

    @Override
    public final void setPointerHandler(ClickCallback cb) {
        this.pointerHandler = cb;
    }

    public int state;
}
