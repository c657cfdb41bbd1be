package unnamed;

/**
 * The drawing surface of a screen or of a mutable image. Anchors: 1 horizontal centre, 2
 * vertical centre, 4 left, 8 right, 16 top, 32 bottom, 64 baseline; 0 is top left. Transforms
 * of drawRegion: 0 none, 1 mirror and rotate 180, 2 mirror, 3 rotate 180, 4 mirror and rotate
 * 270, 5 rotate 90, 6 rotate 270, 7 mirror and rotate 90.
 */
public abstract class Canvas2
{
    public abstract void setColor( int rgb );

    public abstract int getColor();

    public abstract void setFont( FontSpec font );

    /**
     * Replaces the clip; x and y are relative to the origin.
     */
    public abstract void setClip( int x, int y, int width, int height );

    public abstract int getClipX();

    public abstract int getClipY();

    public abstract int getClipWidth();

    public abstract int getClipHeight();

    /**
     * Moves the origin to the given absolute position.
     */
    public abstract void setOrigin( int x, int y );

    public abstract void fillRect( int x, int y, int width, int height );

    /**
     * Outlines the rectangle, which covers width + 1 by height + 1 pixels.
     */
    public abstract void drawRect( int x, int y, int width, int height );

    public abstract void drawLine( int x1, int y1, int x2, int y2 );

    public abstract void fillRoundRect( int x, int y, int width, int height, int arcWidth, int arcHeight );

    public abstract void drawRoundRect( int x, int y, int width, int height, int arcWidth, int arcHeight );

    /**
     * Fills the rectangle with white, the colour of a new image.
     */
    public abstract void clearRect( int x, int y, int width, int height );

    public abstract void drawString( String text, int x, int y, int anchor );

    public abstract void drawImage( ImageSource image, int x, int y, int anchor );

    public abstract void drawRegion( ImageSource image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor );

    /**
     * Resets the origin, the clip, the colour and the font before a screen is painted.
     */
    public abstract void reset();

    /**
     * Narrows the clip to its intersection with the rectangle.
     */
    public final void intersectClip( int x, int y, int width, int height )
    {
        int right = Math.min( getClipX() + getClipWidth(), x + width );
        int bottom = Math.min( getClipY() + getClipHeight(), y + height );
        x = Math.max( getClipX(), x );
        y = Math.max( getClipY(), y );
        setClip( x, y, Math.max( 0, right - x ), Math.max( 0, bottom - y ) );
    }

    public final void setClipRect( int x, int y, int width, int height )
    {
        setClip( x, y, width, height );
    }

    public final void fillRegion( int x, int y, int width, int height )
    {
        fillRect( x, y, width, height );
    }

    public final void drawBorder( int x, int y, int width, int height )
    {
        drawRect( x, y, width, height );
    }

    public final void drawBorderInset( int x, int y, int width, int height )
    {
        drawRect( x, y, width, height );
    }

    public final void drawImageAligned( ImageSource image, int x, int y, int anchor )
    {
        drawImage( image, x, y, anchor );
    }

    public final void drawRegionTransformed( ImageSource image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor )
    {
        drawRegion( image, srcX, srcY, width, height, transform, x, y, anchor );
    }
}
