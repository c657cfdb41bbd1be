/*
 * Abstract Displayable base whose only work is passing its title to the superclass constructor.
 */
package unnamed;

public abstract class Container extends Displayable
{

    public Container( String title )
    {
        super( title );
    }

}
