/*
 * Paints a widget's background for the owning task screen: it sets the painter's color and fills a
 * rectangle spanning the widget's width and height.
 */
package unnamed;

final class ItemSlotRenderer implements ClickCallback {
    final TaskScreen owner;

    ItemSlotRenderer(TaskScreen var1) {
        this.owner = var1;
    }

    @Override
    public final void onCallback(Painter var1, Widget var2) {
        var1.color = 1936295 & 16777215;
        var1.graphics.setColor(var1.color);
        var1.fillRect(0, 0, var2.width - 1, var2.getHeight() - 1);
    }
}
