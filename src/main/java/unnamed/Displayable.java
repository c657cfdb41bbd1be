package unnamed;

import android.view.View;

import java.util.ArrayList;

/**
 * Base class for all displayable UI elements.
 */
public abstract class Displayable
{
	/**
	 * Set by DisplayManager when this becomes current, and cleared when it is replaced.
	 */
	public DisplayManager owner = null;
	public DisplayListener listener = null;
	/**
	 * Type 0 and 1 are repainted through DisplayManager; type 5 is never made current.
	 */
	public int type = 0;

	private int posX = -1;
	private int posY = -1;

	public boolean enabled = false;

	/** The display label of this item. */
	public String label;

	/** The commands attached to this item. */
	public ArrayList commands;

	/**
	 * Creates a Displayable with the given label.
	 *
	 * @param label The display label.
	 */
	public Displayable( String label )
	{
		this.label = label;
		this.commands = new ArrayList();
	}

	/**
	 * Adds a command, inserting it at the position corresponding
	 * to the command's priority level.
	 * If the command is already present, does nothing.
	 */
	public final void addCommand( Button2 command )
	{
		// Duplicates are detected with equals and ignored.
		if ( commands.contains( command ) )
		{
			return;
		}
		boolean added = false;
		int i = 0;
		int priority = command.priority;

		// Keeps ascending priority. A new command goes before existing equal ones: adding 3 to
		// [1,3,3] gives [1,3new,3,3].
		while ( i < commands.size() )
		{
			if ( priority <= ( ( Button2 ) commands.get( i ) ).priority )
			{
				commands.add( i, command );
				added = true;
				break;
			}
			i++;
		}

		if ( !added )
		{
			commands.add( command );
		}
	}

	/**
	 * Sets the Android View representing this displayable item.
	 * Subclasses should override for proper view integration.
	 */
	public void setView( View view ) {}

	/**
	 * Returns the Android View representing this displayable item.
	 * Subclasses should override to provide a real view.
	 */
	public View getView()
	{
		return null;
	}
}
