/*
 * A mutable holder that DialogMessage copies from; id and context are used only when their
 * has-flags are true.
 */
package unnamed;

import java.util.Vector;

public final class DialogMessageBuilder {
    Vector buttonTitle = new Vector();
    public int id;
    boolean hasButtonTitle = false;
    public boolean hasId = false;
    String context;
    boolean hasContext = false;

    DialogMessageBuilder() {
        this((byte)0);
    }

    private DialogMessageBuilder(byte b) {
    }
}
