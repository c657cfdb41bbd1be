package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Both openInput and the inherited close may throw IOException.
 */
public interface DataInputSource extends Closer
{
    /**
     * Opens a {@link DataInputStream} for reading.
     * 
     */
    DataInputStream openInput() throws IOException;
}
