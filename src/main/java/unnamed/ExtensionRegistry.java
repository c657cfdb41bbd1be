package unnamed;

/**
 * Handed to the reader of each message; the messages use no extensions.
 */
public interface ExtensionRegistry {
}
