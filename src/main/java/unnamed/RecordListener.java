/*
 * Callback contract with three no-argument notifications, for records added, deleted and changed.
 */
package unnamed;

public interface RecordListener
{
    void onAdded();

    void onDeleted();

    void onChanged();
}
