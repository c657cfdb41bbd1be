package unnamed;

/**
 * Listener handed to a DialPadMenu sequence; the menus are opened without one.
 */
public interface MenuListener {
}
