package unnamed;

/**
 * Callback interface for display-related events (e.g., command execution).
 */
public interface DisplayListener
{
    /**
     * Receives the command and the displayable that was current when it fired.
     */
    void onTransition( Button2 v, Displayable c );
}
