package unnamed;

/**
 * Handler of command group 104 (memos). PacketDispatcher4 only checks that a 26625 reply parses,
 * so it holds nothing.
 */
public final class MemoHandler {
}
