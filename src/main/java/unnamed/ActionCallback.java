package unnamed;

/**
 * A single action run on request.
 */
interface ActionCallback {
    void call();
}
