package unnamed;

/**
 * Composite interface combining {@link DataInputSource} and {@link DataOutputSource}.
 */
public interface DataStreamHandle extends DataInputSource, DataOutputSource
{
}
