/*
 * Five shared anchor constants compared by identity; the protected constructor limits creation to
 * this package and subclasses.
 */
package unnamed;

public final class Anchor
{
    public static final Anchor TOP = new Anchor();
    public static final Anchor BOTTOM = new Anchor();
    public static final Anchor LEFT = new Anchor();
    public static final Anchor RIGHT = new Anchor();
    public static final Anchor CENTER = new Anchor();

    protected Anchor()
    {
    }
}
