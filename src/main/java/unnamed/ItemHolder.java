package unnamed;

/**
 * Simple holder for a single ItemEventListener.
 */
public final class ItemHolder {
    /**
     * Public and null until assigned; nothing here checks or copies it.
     */
    public ItemEventListener item;
}
