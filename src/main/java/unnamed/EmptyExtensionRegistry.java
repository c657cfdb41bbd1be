package unnamed;

/**
 * The registry of a message without extensions.
 */
public class EmptyExtensionRegistry implements ExtensionRegistry {
}
