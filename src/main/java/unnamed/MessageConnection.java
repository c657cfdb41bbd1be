package unnamed;

/**
 * A connection that carries short messages; only close is used.
 */
public interface MessageConnection extends Closer
{
}
