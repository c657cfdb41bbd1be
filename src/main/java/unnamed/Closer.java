/*
 * Single-method contract for releasing a resource, which may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface Closer
{
    void close() throws IOException;
}
