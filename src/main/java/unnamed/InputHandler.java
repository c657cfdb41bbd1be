/*
 * Records key and pointer input for later reading: a key press sets bits in the pressed and held
 * masks and enters a four-slot history, a release clears its held bits, and a type-10 hit stores
 * the pointer offsets. activate resets the pressed mask and hit flag, marks the widget's area
 * dirty, and drops held keys unless the widget is a topmost root's popup.
 */
package unnamed;

public class InputHandler extends Widget {

    private int pressedMask;
    private int heldMask;
    /**
     * Key masks of the last four presses, oldest first; historyIndex is the last filled slot, -1
     * while empty.
     */
    private int[] history = new int[4];
    private int historyIndex = -1;
    private long lastTime;
    private boolean hasInput;
    private int inputValue;
    private int lastHitY;

    @Override
    protected void handleInput(KeyEvent2 event) {
        this.handleEvents(event);
        int keyMask = event.getKeyMask();
        switch (event.getType()) {
            case 0:
                this.pressedMask |= keyMask;
                this.heldMask |= keyMask;
                this.lastTime = GameScreen2.lastTick;

                // keep only the last four pressed keys
                if (this.historyIndex == 3) {
                    System.arraycopy(this.history, 1, this.history, 0, 3);
                } else {
                    ++this.historyIndex;
                }

                history[this.historyIndex] = keyMask;
                event.consume();
                break;
            case 1:
                // Clears only the released key's bits, so other keys stay held.
                this.heldMask = ~keyMask & this.heldMask;
                event.consume();
        }

        if (event.hitsType10(this)) {
            this.hasInput = true;
            this.inputValue = event.getOffsetX(this);
            this.lastHitY = event.getOffsetY(this);
            event.consume();
        }

        if (event.hitsType11(this)) {
            event.consume();
        }

        if (event.hitsType12(this)) {
            event.consume();
        }
    }

    @Override
    protected void activate() {

        int w = this.width;
        int h = this.height;

        GameScreen2.addDirtyRect(this.getAbsoluteX() + 0, this.getAbsoluteY() + 0, w, h);
        this.pressedMask = 0;
        this.hasInput = false;
        Window root = this.getRoot();
        // Held keys survive only while this widget is the popup of a topmost root; with no root,
        // or otherwise, they are cleared.
        if (root == null || root.popup != this || !root.isTopmost()) {
            this.heldMask = 0;
        }
    }
}
