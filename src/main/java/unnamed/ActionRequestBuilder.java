/*
 * Collects parsed fields and presence flags for ActionRequest.
 */
package unnamed;

public final class ActionRequestBuilder {
    int actionType;
    boolean hasActionType = false;
    ByteString action;
    boolean hasAction = false;
    ActionRequestBuilder() {
    }

}
