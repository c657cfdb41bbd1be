/*
 * Handles the number widget's action 1 by copying its value into GameUi.currentValue, clamped to
 * 1..maxValue (0 becomes 1, and 500 with max 99 becomes 99), then refreshing the slider.
 */
package unnamed;

final class SliderListener implements PacketHandler {
    @Override
    public final void handle(final byte action, final Widget widget) {
        switch (action) {
            case 1: {
                int value = GameUi.slider.getValue();
                if (value > GameUi.maxValue) {
                    value = GameUi.maxValue;
                }
                else if (value <= 0) {
                    value = 1;
                }
                GameUi.currentValue = value;
                GameUi.refreshSlider();
                break;
            }
        }
    }
}
