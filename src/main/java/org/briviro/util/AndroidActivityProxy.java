/*
 * Wraps the activity so other code can reach it, along with a Handler bound to the main looper for
 * posting work to the UI thread and the audio service, which is looked up from the activity on
 * each call.
 */
package org.briviro.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

/**
 * The running activity and a handler on its main thread.
 */
public class AndroidActivityProxy {

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AndroidActivityProxy(Activity activity) {
        this.activity = activity;
    }

    public final Activity getActivity() {
        return activity;
    }

    public final Handler getHandler() {
        return handler;
    }

    public final AudioManager getAudioManager() {
        return (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }
}
