/*
 * Holds a static instance, a visible flag and a message Vector.
 */
package unnamed;

import java.util.Vector;

public final class MessageQueue {
    public static MessageQueue instance;
    public boolean visible = true;
    public Vector messages = new Vector();

}
