package unnamed;

/**
 * Draws an animated sprite with a title, an optional subtitle,
 * a number drawn from a digit image and an optional badge.
 */
public final class TextPage extends Widget
{
    /**
     * Starts empty rather than null, but setName can store null, so render checks title before
     * drawing.
     */
    private String title = "";
    private String subtitle = "";
    private boolean expanded = false;

    /** Number drawn with the digit image. */
    private int index;
    ImageSource badge;
    public byte[] data;
    ImageSource image;

    /** Selects the highlighted colour scheme. */
    private boolean focused;
    private Animation renderer;
    private int size;

    /**
     * Creates a TextPage with a new renderer of the given size.
     */
    public TextPage( int size )
    {
        this.size = size;
        this.renderer = new Animation( size );
    }

    /**
     * Creates a TextPage with the given renderer.
     */
    public TextPage( Animation renderer )
    {
        this.renderer = renderer;
    }

    @Override
    public final void onLoad()
    {
        // size stays 0 when the renderer is passed in, so 0 is what gets passed to evictUnused
        // then.
        if ( renderer != null )
        {
            Animation.evictUnused( size );
        }
    }

    @Override
    public final void setName( String name )
    {
        title = name;
    }

    @Override
    public final void render( Painter painter )
    {
        // The sprite x is half the width, so a 120-wide page centres it at 60. Its y is 15 above
        // the bottom. Only the low two bits of flags are passed on.
        int w = this.width;
        int h = this.height;

        // Draw the sprite centred near the bottom
        renderer.source.paint( painter, renderer.chunkId, renderer.frameIndex, 0 + ( w >> 1 ), h - 15 + 0, renderer.flags & 0x3, 0, 0, data );

        // Title, subtitle, number and badge are drawn only while expanded; the sprite is always
        // drawn.
        if ( expanded )
        {
            if ( focused )
            {
                painter.color = 0xFFFF00 & 0xFFFFFF;
                painter.graphics.setColor( painter.color );
                if ( title != null )
                {
                    painter.drawString( title, 0 + ( w >> 1 ), 2, 0x11 );
                }

                painter.color = 0x00FF00 & 0xFFFFFF;
                painter.graphics.setColor( painter.color );
                if ( subtitle != null )
                {
                    // The subtitle appears only in the focused scheme and is anchored one pixel
                    // above the bottom edge.
                    painter.drawString( subtitle, 0 + ( w >> 1 ), h + 0 - 1, 33 );
                }
            }
            else
            {
                painter.color = 0x333333 & 0xFFFFFF;
                painter.graphics.setColor( painter.color );
                if ( title != null )
                {
                    painter.drawString( title, 0 + ( w >> 1 ), 2, 0x11 );
                }
            }

            // Draw the number with the digit image if present
            if ( image != null )
            {
                ImageSource segment = image;
                int index = this.index;
                // Digits start 5 pixels right of the region, at x 3 + 5 = 8, on the same y of 31.
                painter.drawRegion( segment, 60, 0, 6, 5, 3, 31, 20 );
                GameUi2.drawDigitsSimple( segment, painter, 3 + 5, 31, 6, 5, index );
            }

            // Draw the badge if present
            if ( badge != null )
            {
                painter.drawImage( badge, 3, 15 );
            }
        }
    }

    @Override
    public final void activate()
    {
        // Invalidation follows the advance so the next render shows the new frame.
        renderer.advance( 0 );
        invalidate();
    }

    @Override
    public final String getName2()
    {
        return title;
    }
}
