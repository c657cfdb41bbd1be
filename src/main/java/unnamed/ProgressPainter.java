/*
 * Paints the progress window with one of seven frames of GameUi.progressImage, picked by
 * (frameCount >> 1) % 7 so it changes every second frame, and draws the percentage below it. It
 * then adds frameDelta to the timer and invalidates the window so painting continues.
 */
package unnamed;

final class ProgressPainter implements ClickCallback
{
    ProgressPainter() {
        super();
    }

    @Override
    public final void onCallback(final Painter painter, final Widget widget) {
        painter.drawRegion(GameUi.progressImage, GameUi.progressImage.getHeight() / 7 * ((GameView.frameCount >> 1) % 7), 0, GameUi.progressImage.getHeight() / 7, GameUi.progressImage.getWidth(), 0, 0, 20);
        GameUi.drawOutlinedText(painter, GameUi.frameCounterByte + "%", 4, widget.width / 2, GameUi.progressImage.getWidth(), 16776960, 0, 17);
        GameUi.frameCounter += GameView.frameDelta;
        // advance the shown percentage by 2 every half second, up to 98
        if (GameUi.frameCounterByte < 98 && GameUi.frameCounter > 500) {
            GameUi.frameCounterByte += 2;
            GameUi.frameCounter = 0;
        }
        GameUi.progressMenu.invalidate();
    }
}
