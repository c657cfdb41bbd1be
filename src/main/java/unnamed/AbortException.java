/*
 * Checked exception with only the default constructor, so it carries no message.
 */
package unnamed;

public final class AbortException extends Exception
{

    private static final long serialVersionUID = 1L;

}
