package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A two-way connection such as a socket.
 */
public interface StreamConnection extends Closer
{
    DataInputStream openInputStream() throws IOException;

    DataOutputStream openOutputStream() throws IOException;
}
