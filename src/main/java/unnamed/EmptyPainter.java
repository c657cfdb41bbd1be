/*
 * A click callback whose onCallback draws nothing; GameUi.createEmptyPainter returns one.
 */
package unnamed;

final class EmptyPainter implements ClickCallback
{
    EmptyPainter() {
        super();
    }

    @Override
    public final void onCallback(final Painter painter, final Widget widget) {
    }
}
