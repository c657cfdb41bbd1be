package unnamed;

import android.util.Log;

import org.briviro.core.DeviceManager;
import org.briviro.util.DisplayAccess;

/**
 * Manages the current displayable and routes rendering to the device.
 */
public final class DisplayManager {
    static Displayable current = null;
    private static DisplayAccessImpl access = null;
    /**
     * Static fields initialise in text order: access is set to null before this constructor
     * assigns it. Moving this line above access would reset access to null.
     */
    static final DisplayManager instance = new DisplayManager();
    private boolean repainting;

    private DisplayManager() {
        access = new DisplayAccessImpl( this );
    }

    /**
     * Links this DisplayManager to a MidletApp's access system and returns the singleton instance.
     *
     * @param midlet The application instance to link to.
     * @return The global DisplayManager instance.
     */
    public static DisplayManager getInstance( MidletApp midlet ) {
        // Binds access into the midlet on every call; the same singleton is always returned.
        midlet.access.setDisplayAccess( access );
        return DisplayManager.instance;
    }

    /**
     * Gets the currently displayed {@link Displayable}, or null if none.
     */
    public static Displayable getCurrent() {
        return current;
    }

    /**
     * Gets the display access bridge.
     */
    public static DisplayAccess getAccess() {
        return access;
    }

    /**
     * Sets the current displayable and hands it to the device.
     *
     * @param displayable The new item to display.
     */
    public final void setCurrent( Displayable displayable ) {
        // Setting the same displayable again, or null, is ignored.
        if ( displayable != current ) {
            if ( displayable == null ) {
                return;
            }

            // Type 5 displayables reach the device but never replace current or take an owner.
            if ( displayable.type != 5 ) {
                if ( current != null ) {
                    Displayable currentReference = current;
                    // The old current loses its owner, so its requestRepaint becomes a no-op.
                    if ( currentReference.owner != null
                            && ( current != null && current == currentReference ) ) {
                        current.owner = null;
                    }
                }

                current = displayable;
                displayable.owner = this;
            }

            DeviceManager.device.setCurrent( displayable );
        }
    }

    /**
     * The game's other names for setCurrent.
     */
    public final void show( Displayable displayable ) {
        setCurrent( displayable );
    }

    public final void setDisplay( Displayable displayable ) {
        setCurrent( displayable );
    }

    public final void showScreen( Displayable displayable ) {
        setCurrent( displayable );
    }

    public final void showPopup( Displayable displayable ) {
        setCurrent( displayable );
    }

    /**
     * Checks whether the supplied displayable is currently active.
     */
    public static boolean isCurrent( Displayable displayable ) {
        return ( current != null && current == displayable );
    }

    protected final void repaint(Screen screen) {
        // Only the current screen repaints. The repainting flag stops a nested repaint triggered
        // from inside paint.
        if ( screen == current && DeviceManager.device != null && !this.repainting ) {
            DeviceManager.device.getGraphics().reset();
            this.repainting = true;

            try {
                // Exceptions from paint are logged and swallowed, so the flag is reset and
                // DeviceManager.device.createImage() still runs.
                screen.paint(DeviceManager.device.getGraphics());
            } catch ( Exception e ) {
                Log.w( "Repaint", e );
            }

            this.repainting = false;
            DeviceManager.device.repaint();
        }
    }
}
