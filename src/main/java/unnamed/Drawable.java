package unnamed;

/**
 * Content that a screen draws through its Painter.
 */
public interface Drawable
{
    void draw( Painter painter );
}
