package unnamed;

/**
 * Told when the connection to the server opens and when it closes.
 */
public interface ConnectionListener2 {
    void onOpen();

    void onClose();
}
