/*
 * Implements Player with methods that have no effect, so every call returns at once, and getState
 * returns 0 whatever was called before.
 */
package org.briviro.plugin.device.util;

import unnamed.Player;
import unnamed.PlayerListener;

public class NullPlayer implements Player {

    @Override
    public final void setListener(PlayerListener listener) {
    }

    @Override
    public final void close() {
    }

    @Override
    public final int getState() {
        return 0;
    }

    @Override
    public final void play() {
    }

    @Override
    public final void prepare() {
    }

    @Override
    public final void seek(int time) {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void stop() {
    }
}
