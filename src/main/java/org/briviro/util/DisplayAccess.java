package org.briviro.util;

import unnamed.Button2;
import unnamed.Displayable;

/**
 * What the device may do with the display of the running MIDlet.
 */
public interface DisplayAccess {

    /** Hands a command to the current displayable's listener. */
    void commandAction(Button2 command);

    /** Key pressed. */
    void keyPressed(int keyCode);

    /** Key released. */
    void keyReleased(int keyCode);

    /** Pointer pressed. */
    void pointerPressed(int x, int y);

    /** Pointer dragged. */
    void pointerDragged(int x, int y);

    /** Pointer released. */
    void pointerReleased(int x, int y);

    /** The current displayable. */
    Displayable getCurrent();

    /** Repaints the current displayable if it is a screen. */
    void repaint();
}
