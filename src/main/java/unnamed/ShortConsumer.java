package unnamed;

/**
 * Consumer interface for handling short values.
 */
public interface ShortConsumer {
    void accept(short value);
}
