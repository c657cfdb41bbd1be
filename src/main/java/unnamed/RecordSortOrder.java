package unnamed;

/**
 * 1 follows, 0 equivalent, anything else precedes.
 */
public interface RecordSortOrder
{
    int getOrder();
}
