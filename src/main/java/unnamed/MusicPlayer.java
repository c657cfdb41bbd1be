package unnamed;

import java.io.File;

import org.briviro.core.DeviceManager;
import org.briviro.core.JavaApplicationManager;
import org.briviro.plugin.device.util.AndroidPlayer;
import org.briviro.plugin.device.util.NullPlayer;

/**
 * Background music. One player at a time, shared in player; a sound that cannot be played gets a
 * NullPlayer, which stays silent.
 */
public class MusicPlayer
{
    public static Player player;
    private final String resource;

    /**
     * type names the kind of sound; the media player finds that out itself.
     */
    public MusicPlayer( String resource, int type )
    {
        this.resource = resource;
    }

    /**
     * Plays the resource at volume (0 to 100), over and over when loop is set.
     */
    public final void play( int volume, boolean loop )
    {
        try
        {
            if ( player == null )
            {
                File file = new File( JavaApplicationManager.getInstance().getActivityProxy().getActivity().getCacheDir(), resource.substring( resource.lastIndexOf( '/' ) + 1 ) );
                AndroidPlayer androidPlayer = new AndroidPlayer( DeviceManager.device.getResourceAsStream( resource ), file );
                androidPlayer.setLooping( loop );
                androidPlayer.setVolume( volume );
                player = androidPlayer;
            }
            player.play();
        }
        catch ( Exception e )
        {
            // the host cannot play it: silence
            player = new NullPlayer();
        }
    }

    public static void stopPlay()
    {
        if ( player != null )
        {
            try
            {
                player.stop();
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
        }
    }
}
