/*
 * Holds target values and presence flags that callers set before constructing a TargetMessage.
 */
package unnamed;

public final class TargetMessageBuilder {
    int targetType;
    boolean hasTargetType = false;
    int targetId;
    boolean hasTargetId = false;
    TargetMessageBuilder() {
    }

}
