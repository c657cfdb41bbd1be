package unnamed;

import org.briviro.util.DisplayAccess;
import org.briviro.util.MIDletAccess;

/**
 * Internal implementation of {@link MIDletAccess}.
 * Manages the lifecycle bridge between the {@link MidletApp}
 * and the {@link DisplayAccess}.
 */
final class MidletAccessImpl extends MIDletAccess
{
	/** The {@link MidletApp} instance that owns this access interface. */
	final MidletApp owner;

	/** The associated {@link DisplayAccess} instance. */
	private DisplayAccess display;

	/**
	 * Creates a new MidletAccessImpl linked to the specified {@link MidletApp}.
	 *
	 * @param midlet The owning application instance.
	 */
	public MidletAccessImpl( MidletApp midlet )
	{
		super( midlet );
		this.owner = midlet;
		// Every application starts not running.
		midlet.running = false;
	}

	/**
	 * Starts the associated {@link MidletApp}.
	 */
	@Override
	public final void startApp()
	{
		midlet.startApp();
	}

	/**
	 * Marks the application as running and drops the bound display access.
	 */
	@Override
	public final void destroyApp( boolean isTemporary )
	{
		// running is only ever set to true here; later calls leave it true.
		if ( !midlet.running )
		{
			midlet.running = true;
		}

		if ( this.display != null )
		{
			// Each call drops the bound display access.
			this.display = null;
		}
	}

	/**
	 * Binds a {@link DisplayAccess} to this MidletAccess context.
	 *
	 * @param display The display access to bind.
	 */
	@Override
	public final void setDisplayAccess( DisplayAccess display )
	{
		// A later binding replaces the previous one; DisplayManager.getInstance binds on every
		// call.
		this.display = display;
	}
}
