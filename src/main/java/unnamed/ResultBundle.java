package unnamed;

/**
 * Container for several result messages.
 */
public final class ResultBundle {
    /**
     * Plain public fields; each stays null until a caller assigns it.
     */
    public ItemEventListener info;
    public TitledDetails details;
    public UserProfile extra;
    public ContextRecord context;
}
