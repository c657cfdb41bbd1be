package unnamed;

/**
 * Simple wrapper holding a single ItemEventListener field.
 */
public final class ItemWrapper {
    /**
     * Public and null until assigned; nothing here checks or copies it.
     */
    public ItemEventListener item;
}
