/*
 * IOException subclass with only the no-argument constructor, so instances carry no message.
 */
package unnamed;

import java.io.IOException;

public final class IOFailureException extends IOException
{
    private static final long serialVersionUID = 1L;
}
