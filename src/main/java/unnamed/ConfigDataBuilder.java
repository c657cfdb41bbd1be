/*
 * Collects the two integer lists and their seen flags that ConfigData.parseFrom fills in before
 * the message is built.
 */
package unnamed;

import java.util.Vector;

public final class ConfigDataBuilder {
    public Vector configIndexValues = new Vector();
    public boolean configIndexSet = false;
    public Vector configValueValues = new Vector();
    public boolean configValueSet = false;

    ConfigDataBuilder() {
    }

    private ConfigDataBuilder(byte unused) {
    }
}
