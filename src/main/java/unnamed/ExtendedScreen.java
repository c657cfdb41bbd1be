package unnamed;

/**
 * A {@link Screen} with an extra public integer field.
 */
public abstract class ExtendedScreen extends Screen {

	/**
	 * Defaults to 0; Screen never reads it.
	 */
	public int padding;
}
