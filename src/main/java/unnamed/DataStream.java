/*
 * Marker interface that adds nothing to DataStreamHandle's input, output and close methods.
 */
package unnamed;

public interface DataStream extends DataStreamHandle
{

}
