/*
 * Describes a font by face, style and size codes and hands out shared instances through a cache;
 * height, baseline and width measurements are delegated to AndroidFontManager, which receives the
 * instance itself. getFont builds a text key from the three codes and creates an instance only
 * when the cache has none, so repeated requests return the same object. The constructor rejects
 * unknown face and size codes with IllegalArgumentException.
 */
package unnamed;

import java.util.Hashtable;

import org.briviro.plugin.device.util.AndroidFontManager;

/**
 * Represents a font specification with face, style, and size.
 */
public final class FontSpec
{
    private int face;
    private int style;
    private int size;

    /** Size constants. */
    public static int SIZE_LARGE = 16;
    /**
     * The size codes are public and mutable, and the constructor checks against their current
     * values, so changing one changes which sizes are accepted.
     */
    public static int SIZE_MEDIUM = 0;
    public static int SIZE_SMALL = 32;

    /** Default system font. */
    private static final FontSpec DEFAULT = new FontSpec( 0, 0, SIZE_MEDIUM );

    /** Default font lookup table. */
    private static FontSpec[] defaults = { DEFAULT, DEFAULT };

    /** Font cache, keyed by face, style and size. */
    private static final Hashtable cache = new Hashtable();

    private FontSpec( int face, int style, int size )
    {
        // Face must be 0, 32 or 64; for example, face 16 throws IllegalArgumentException.
        if ( face != 0
                && face != 32
                && face != 64 )
        {
            throw new IllegalArgumentException();
        }
        else if ( ( this.style == 0 ? 1 : 0 )==0
                && ( ( this.style & 1 )!= 0 ? 1 : 0 )== 0
                && ( ( this.style & 2 )!= 0 ? 1 : 0 ) == 0
                && ( ( this.style & 4 )!= 0 ? 1 : 0 )== 0 )
        {
            throw new IllegalArgumentException();
        }
        else if ( size != SIZE_LARGE
                && size != SIZE_MEDIUM
                && size != SIZE_SMALL )
        {
            throw new IllegalArgumentException();
        }
        else
        {
            this.face = face;
            this.style = style;
            this.size = size;
        }
    }

    public static FontSpec getDefault()
    {
        return DEFAULT;
    }

    /**
     * The cache is keyed by face, style and size, so one instance per combination is shared.
     */
    public static FontSpec getFont( int face, int style, int size )
    {
        FontSpec font;
        // For face 0, style 1 and size 16 the key is "0:1:16".
        String key = face + ":" + style + ":" + size;
        font = ( FontSpec ) cache.get( key );
        if ( font == null )
        {
            font = new FontSpec( face, style, size );
            cache.put( key, font );
        }

        return font;
    }

    public final int getStyle()
    {
        return style;
    }

    public final int getFace()
    {
        return face;
    }

    public final int getHeight()
    {
        return AndroidFontManager.getHeight( this );
    }

    public final int getBaseline()
    {
        return AndroidFontManager.getBaseline( this );
    }

    public final int charWidth( char ch )
    {
        return AndroidFontManager.charWidth( this, ch );
    }

    public final int stringWidth( String text )
    {
        return AndroidFontManager.stringWidth( this, text );
    }

    public final int substringWidth( String text, int offset, int length )
    {
        return AndroidFontManager.substringWidth( this, text, offset, length );
    }

    @Override
    public final int hashCode()
    {
        // Sums the three codes, so different fonts can share a hash: with style 0, face 32 with
        // size 0 and face 0 with size 32 both give 32. equals is inherited, so equality stays
        // identity-based.
        return style + size + face;
    }
}
