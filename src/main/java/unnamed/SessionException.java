/*
 * IOException subclass with an optional detail message and no added state.
 */
package unnamed;

import java.io.IOException;

public final class SessionException extends IOException
{

    private static final long serialVersionUID = 1L;

    public SessionException()
    {

    }

    public SessionException( String message )
    {
        super( message );
    }

}
