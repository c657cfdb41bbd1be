/*
 * RecordStoreException subclass using only the no-argument superclass constructor, so it carries
 * no message.
 */
package unnamed;

public final class InvalidRecordIdException extends RecordStoreException
{

    private static final long serialVersionUID = 1L;

}
