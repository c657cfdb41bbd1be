/*
 * A subtype of RecordStoreException, so a handler for RecordStoreException also catches it; the
 * message is optional.
 */
package unnamed;

public class RecordStoreFullException extends RecordStoreException
{
    private static final long serialVersionUID = 1L;

    public RecordStoreFullException()
    {
    }

    public RecordStoreFullException( String message )
    {
        super( message );
    }
}
