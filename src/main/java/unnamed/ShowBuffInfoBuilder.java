/*
 * Accumulates ShowBuffInfo's five lists while parsing, with a flag per list that parseFrom sets
 * once the first value for that field arrives.
 */
package unnamed;

import java.util.Vector;

public final class ShowBuffInfoBuilder {
    Vector showBuffIDValues = new Vector();
    boolean showBuffIDSet = false;
    Vector showBuffNameValues = new Vector();
    boolean showBuffNameSet = false;
    Vector animateIDValues = new Vector();
    boolean animateIDSet = false;
    Vector isRepeatedValues = new Vector();
    boolean isRepeatedSet = false;
    Vector drawLocationValues = new Vector();
    boolean drawLocationSet = false;

    ShowBuffInfoBuilder() {
    }

    private ShowBuffInfoBuilder(byte unused) {
    }
}
