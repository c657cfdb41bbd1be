package unnamed;

/**
 * Callback receiving a message together with a short value.
 */
public interface ItemEventListener {
    void onValueChanged(AbstractMessage source, short value);
}
