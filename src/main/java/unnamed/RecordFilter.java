package unnamed;

/**
 * Decides which records an enumeration keeps.
 */
public interface RecordFilter
{
    boolean matches();
}
