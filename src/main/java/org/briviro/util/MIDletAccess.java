package org.briviro.util;

import unnamed.MidletApp;

/**
 * The runtime's hold on a MIDlet: start, destroy and the display it is bound to.
 */
public abstract class MIDletAccess {

    protected MidletApp midlet;

    public MIDletAccess(MidletApp midlet) {
        this.midlet = midlet;
    }

    /** Starts the MIDlet. */
    public abstract void startApp();

    /** Destroys the MIDlet. */
    public abstract void destroyApp(boolean unconditional);

    /** Binds the display access. */
    public abstract void setDisplayAccess(DisplayAccess display);
}
