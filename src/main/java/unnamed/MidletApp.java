package unnamed;

import org.briviro.util.MIDletAccess;

/**
 * Abstract application class representing a running application instance.
 * Subclasses implement {@link #startApp()} to initialize the application.
 */
public abstract class MidletApp
{
	/**
	 * The lifecycle access bridge to the framework.
	 */
	public MIDletAccess access = new MidletAccessImpl( this );

	/**
	 * Current running state of the application.
	 */
	boolean running;

	/**
	 * Called by the framework to start the application.
	 * Subclasses override this to perform initialization.
	 */
	protected abstract void startApp();
}
