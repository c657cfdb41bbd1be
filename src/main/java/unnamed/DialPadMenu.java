package unnamed;

/**
 * Menu built from a list of entry ids, opened through DialogFactory.playSequence. No caller
 * opens one yet, so it only keeps what it was given; its images have nothing to preload.
 */
public final class DialPadMenu {
    int[] ids;
    MenuListener listener;
    byte mode;
    int count;

    public DialPadMenu(int[] ids, MenuListener listener, byte mode) {
        this(ids, listener, mode, 0);
    }

    public DialPadMenu(int[] ids, MenuListener listener, byte mode, int count) {
        this.ids = ids;
        this.listener = listener;
        this.mode = mode;
        this.count = count;
    }

    /**
     * Runs on entering the world.
     */
    public static void loadMenuImages() {
    }
}
