package unnamed;

/**
 * Audio/media player interface with lifecycle control and event support.
 */
public interface Player
{
    /**
     * Prepares the player for playback.
     *
     * @throws IOFailureException if the preparation failed.
     */
    void prepare() throws IOFailureException;

    /**
     * Seeks to the specified time offset.
     */
    void seek( int timeMs );

    /**
     * Sets the listener for player events.
     *
     * @param listener The player listener.
     */
    void setListener( PlayerListener listener );

    /**
     * Starts playback.
     *
     * @throws IOFailureException if starting failed.
     */
    void play() throws IOFailureException;

    /**
     * Pauses playback.
     *
     * @throws IOFailureException if pausing failed.
     */
    void pause() throws IOFailureException;

    /**
     * Stops playback.
     *
     * @throws IOFailureException if stopping failed.
     */
    void stop() throws IOFailureException;

    /**
     * Closes the player and releases its resources.
     */
    void close();

    /**
     * Returns the current state of the player.
     */
    int getState();
}
