package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An interface for classes that can produce a {@link DataOutputStream}.
 */
public interface DataOutputSource extends Closer
{
    /**
     * Opens a {@link DataOutputStream} for writing.
     * 
     */
    DataOutputStream openOutput() throws IOException;
}
