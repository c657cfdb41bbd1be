/*
 * A subtype of RecordStoreFullException, so handlers for that class also catch it; the message is
 * optional.
 */
package unnamed;

public class RecordSizeException extends RecordStoreFullException
{
    private static final long serialVersionUID = 1L;

    public RecordSizeException()
    {
    }

    public RecordSizeException( String message )
    {
        super( message );
    }
}
