package unnamed;

/**
 * Listener kept by a ScrollableContainer for the items of its form.
 */
public interface ClickListener {
}
