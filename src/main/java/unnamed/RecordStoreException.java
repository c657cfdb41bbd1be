/*
 * Checked base exception for record store errors, constructible with or without a message.
 */
package unnamed;

public class RecordStoreException extends Exception
{
    private static final long serialVersionUID = 1L;

    public RecordStoreException( String message )
    {
        super( message );
    }

    public RecordStoreException()
    {

    }
}
