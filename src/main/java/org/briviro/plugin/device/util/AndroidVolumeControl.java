/*
 * Gets the audio manager through the application manager's activity proxy, reads the music
 * stream's maximum volume, and derives how many percent one volume level spans.
 */
package org.briviro.plugin.device.util;

import android.media.AudioManager;
import android.util.Log;

import org.briviro.core.JavaApplicationManager;

public class AndroidVolumeControl {

    private AudioManager audioManager;
    private int maxVolume;
    private float volumeStep;

    public AndroidVolumeControl() {
        audioManager = JavaApplicationManager.getInstance().getActivityProxy().getAudioManager();
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The quotient is taken with integers before it is stored as a float, so a maximum of 15
        // gives 100 / 15 = 6, stored as 6.0.
        volumeStep = 100 / maxVolume;

        Log.d("Volume", "MaxVolume is " + maxVolume);
    }
}
