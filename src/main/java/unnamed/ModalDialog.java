package unnamed;

/**
 * Paints the blue highlight behind a focused row, as the list renderers do.
 */
public final class ModalDialog {
    public static void drawHighlight(Painter painter, Widget cell) {
        painter.color = 2838666 & 16777215;
        painter.graphics.setColor(painter.color);
        painter.fillRect(0, 0, cell.width, cell.getHeight());
    }
}
