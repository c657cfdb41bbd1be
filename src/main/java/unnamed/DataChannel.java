package unnamed;

/**
 * A combined input/output data channel.
 */
public interface DataChannel extends DataStream
{
}
