/*
 * Board cell that draws its background and, when a SkillEntry is attached, clears a 28x28 area at
 * its absolute position and draws the entry's getIcon2 image 13 px into it.
 */
package unnamed;

public final class ItemSlotWidget extends BoardCell {

    public SkillEntry item;

    public ItemSlotWidget(String text) {
        super(text);
    }

    @Override
    public final void render(Painter painter) {
        this.ensureInit();
        this.paint(painter);
        if (this.item != null) {
            int px = this.getParent().getAbsoluteX() + this.x;
            int py = this.getParent().getAbsoluteY() + this.y;
            ImageSource icon = this.item.getIcon2();
            painter.graphics.fillRect(px, py, 28, 28);
            painter.graphics.drawImage(icon, px + 13, py + 13, 3);
        }
    }
}
