package unnamed;

/**
 * Told when the connection to the server fails: 0 the connect failed, 1 the connection was
 * lost, 2 the network was not allowed.
 */
public interface ConnectionListener {
    void onConnectResult(int result);
}
