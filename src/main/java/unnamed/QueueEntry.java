/*
 * One pending CommandQueue command; kind chooses the packet processQueue builds from it.
 */
package unnamed;

final class QueueEntry {

    byte kind;
    String label;
    int level;
    long sourceId;
    long[] payload;
    final CommandQueue owner;

    QueueEntry(CommandQueue cq) {
        owner = cq;
    }
}
