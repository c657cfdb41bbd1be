/*
 * One of the RecordStoreException subtypes; both constructors pass straight through, and the
 * message is optional.
 */
package unnamed;

public class RecordStoreNotFoundException extends RecordStoreException
{
    private static final long serialVersionUID = 1L;

    public RecordStoreNotFoundException()
    {
    }

    public RecordStoreNotFoundException( String message )
    {
        super( message );
    }
}
