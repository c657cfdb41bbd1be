/*
 * Writes debug text to the Android log, under the tag "Game".
 */
package unnamed;

import android.util.Log;

/**
 * Debug output.
 */
public final class Log2
{
    public static void print( String msg )
    {
        Log.d( "Game", msg );
    }
}
