package unnamed;

/**
 * Listener interface for {@link Player} events.
 */
public interface PlayerListener
{
    /**
     * Called when an event occurs on the player.
     *
     * @param player The player that raised the event.
     * @param event  The event type string.
     */
    void onEvent( Player player, String event );
}
