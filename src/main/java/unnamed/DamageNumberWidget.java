/*
 * Draws a badge made of a background image, the alignment value as digits from num30, and one 24
 * by 13 cell of the zi16 strip chosen by the text.
 */
package unnamed;

public final class DamageNumberWidget extends BoardCell {

    public byte alignment;

    public DamageNumberWidget(String id) {
        super(id);
    }

    @Override
    public final void render(Painter painter) {
        ImageSource size1 = ImageCache.getImage("battle", "b-M-B");
        ImageSource size2 = ImageCache.getImage("battle", "zi16");
        ImageSource num30 = ImageCache.getImage(null, "num30");
        // The first character minus '0' picks the strip cell: text "2" gives 2, shifting zi16 48
        // pixels left so its third cell shows through the 24-pixel clip.
        int color = this.getText().charAt(0) - 48;
        int x = this.getParent().getAbsoluteX();
        // Widget coordinates are relative to the parent. Adding the parent's screen position gives
        // screen coordinates.
        int y = this.x + x;
        int dy = this.getParent().getAbsoluteY();
        int z = this.y + dy;
        painter.graphics.setOrigin(0, 0);
        painter.graphics.setClip(y, z, 62, 24);
        // When flagged, the background is drawn at the clip origin and zi16 is raised 13 pixels to
        // show its second row; otherwise the background is shifted 62 pixels left, exposing its
        // next 62-pixel span, and zi16 shows its first row.
        if (this.isFlagged()) {
            painter.graphics.drawImage(size1, y, z, 20);
            NumberInputDialog.drawIntOnPainter(painter.graphics, num30, this.alignment, y + 11, z + 6, 8, 12, 20);
            painter.graphics.setClip(y + 23, z + 6, 24, 13);
            painter.graphics.drawImage(size2, y + 23 - 24 * color, z + 6 - 13, 20);
        } else {
            painter.graphics.drawImage(size1, y - 62, z, 20);
            NumberInputDialog.drawIntOnPainter(painter.graphics, num30, this.alignment, y + 11, z + 6, 8, 12, 20);
            painter.graphics.setClip(y + 23, z + 6, 24, 13);
            painter.graphics.drawImage(size2, y + 23 - 24 * color, z + 6, 20);
        }
    }
}
