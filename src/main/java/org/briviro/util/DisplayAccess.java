package org.briviro.util;

import unnamed.Button2;
import unnamed.Displayable;

/**
 * What the device may do with the display of the running MIDlet.
 */
public interface DisplayAccess {

    /** Hands a command to the current displayable's listener. */
    void a(Button2 command);

    /** Key pressed. */
    void a(int keyCode);

    /** Key released. */
    void b(int keyCode);

    /** Pointer pressed. */
    void a(int x, int y);

    /** Pointer dragged. */
    void b(int x, int y);

    /** Pointer released. */
    void c(int x, int y);

    /** The current displayable. */
    Displayable a();

    /** Repaints the current displayable if it is a screen. */
    void b();
}
