/*
 * Copies a sound stream into a file and plays that file with a MediaPlayer, tracking the
 * MIDP-style state in a field. play prepares first whenever the state is below 300, which is the
 * case after construction and after stop. pause keeps the prepared state, so a later play resumes
 * without preparing again.
 */
package org.briviro.plugin.device.util;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.IOFailureException;
import unnamed.Player;
import unnamed.PlayerListener;

/**
 * A player over Android's MediaPlayer. The media player reads files only, so the sound is first
 * copied to a file. States as in MIDP: 0 closed, 200 realized, 300 prefetched, 400 started.
 */
public class AndroidPlayer implements Player {

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Starts at 200 because the constructor has already set the data source.
     */
    private int state = 200;

    public AndroidPlayer(InputStream in, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[4096];
        // Copies until read returns 0 or -1; the input stream is not closed here.
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        out.close();
        mediaPlayer.setDataSource(file.getPath());
    }

    public final void setLooping(boolean loop) {
        mediaPlayer.setLooping(loop);
    }

    /**
     * volume from 0 to 100.
     */
    public final void setVolume(int volume) {
        // Scales 0 to 100 onto 0 to 1, e.g. 50 gives 0.5 on both channels.
        mediaPlayer.setVolume(volume / 100f, volume / 100f);
    }

    @Override
    public final void prepare() throws IOFailureException {
        try {
            mediaPlayer.prepare();
            state = 300;
        } catch (Exception e) {
            // Any failure to prepare becomes IOFailureException and the state stays as it was.
            throw new IOFailureException();
        }
    }

    @Override
    public final void seek(int timeMs) {
        mediaPlayer.seekTo(timeMs);
    }

    @Override
    public final void setListener(PlayerListener listener) {
    }

    @Override
    public final void play() throws IOFailureException {
        if (state < 300) {
            prepare();
        }
        mediaPlayer.start();
        state = 400;
    }

    @Override
    public final void pause() {
        mediaPlayer.pause();
        state = 300;
    }

    /**
     * Stopped, the sound must be prepared again before it plays.
     */
    @Override
    public final void stop() {
        mediaPlayer.stop();
        // 200 makes the next play prepare again.
        state = 200;
    }

    @Override
    public final void close() {
        mediaPlayer.release();
        state = 0;
    }

    @Override
    public final int getState() {
        return state;
    }
}
