/*
 * Another RecordStoreException subtype, caught by any handler for RecordStoreException; the
 * message is optional.
 */
package unnamed;

public class RecordStoreNotOpenException extends RecordStoreException
{
    private static final long serialVersionUID = 1L;

    public RecordStoreNotOpenException()
    {
    }

    public RecordStoreNotOpenException( String message )
    {
        super( message );
    }
}
