/*
 * Base image type that reports an immutable zero-by-zero image and throws IllegalStateException
 * when asked for graphics.
 */
package unnamed;

public class ImageSource
{
    public Canvas2 getGraphics()
    {
        throw new IllegalStateException( "Image is immutable" );
    }

    public int getWidth()
    {
        return 0;
    }

    public int getHeight()
    {
        return 0;
    }

    public boolean isMutable()
    {
        return false;
    }
}
