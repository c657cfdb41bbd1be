/*
 * Pairs a short message id with an ItemEventListener payload, both public and mutable.
 */
package unnamed;

public final class TaggedPayload {
    public short messageId;
    public ItemEventListener payload;
}
