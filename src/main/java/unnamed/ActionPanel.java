/*
 * An image item whose source image and region can be replaced in place. Its paint first hands the
 * painter to an optional callback, then draws the image as usual.
 */
package unnamed;

public final class ActionPanel extends ImageItem {
    public ActionPanel(ImageSource r, int i2, int i3, int i4, int i5) {
        super(r, i2, i3, i4, i5);
    }

    public final void setRegion(ImageSource r, int i2, int i3, int i4, int i5) {
        this.image = r;
        this.srcX = i2;
        this.srcY = i3;
        this.width2 = i4;
        this.height2 = i5;
    }

    @Override
    public final void paint(Painter g2) {
        if (listener != null) {
            listener.onCallback(g2, this);
        }
        super.paint(g2);
    }

    public ClickCallback listener;
}
