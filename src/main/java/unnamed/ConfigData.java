/*
 * Holds two integer lists, configIndex and configValue, as a message that can be sized, written
 * and parsed. parseFrom fills a ConfigDataBuilder field by field and hands it to the constructor,
 * which keeps the builder's Vector objects themselves rather than copies. computeSize and
 * writeFields walk the same two fields in the same order, field 1 then field 2, so the size they
 * report matches the bytes written.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class ConfigData extends AbstractMessage {
    /**
     * Shared by every parseFrom call; each call wraps it together with the input bytes in a new
     * ByteArrayCodedInput.
     */
    private static ExtensionRegistry codec = new EmptyExtensionRegistry();
    private final Vector configIndex;
    private final Vector configValue;

    public ConfigData(ConfigDataBuilder builder) {
        this(builder, (byte) 0);
    }

    public static ConfigDataBuilder newBuilder() {
        return new ConfigDataBuilder();
    }

    /**
     * The message and its builder share both Vectors, so later edits to builder.configIndexValues
     * or configValueValues also show through the getters.
     */
    private ConfigData(ConfigDataBuilder builder, byte unused) {
        this.configIndex = builder.configIndexValues;
        this.configValue = builder.configValueValues;
    }

    public final Vector getConfigIndex() {
        return this.configIndex;
    }

    public final Vector getConfigValue() {
        return this.configValue;
    }

    @Override
    public final String toString() {
        String result = this.getClass().getName() + "(";
        result = result + "configIndex = " + this.configIndex + "   ";
        result = result + "configValue = " + this.configValue + "   ";
        return result + ")";
    }

    @Override
    protected final int computeSize() {
        int size = 0;
        size += RepeatedSizes.listSize(1, 2, this.configIndex);
        size += RepeatedSizes.listSize(2, 2, this.configValue);
        return size;
    }

    @Override
    protected final void writeFields(CodedOutput output) throws IOException {
        output.writeList(1, 2, this.configIndex);
        output.writeList(2, 2, this.configValue);
        output.finish();
    }

    public static ConfigData parseFrom(byte[] data) throws IOException {
        ExtensionRegistry registry = codec;
        CodedInput input = new ByteArrayCodedInput(data, registry);
        // The loop stops once readFieldNumber gives zero or less; if the first read does, both
        // lists stay empty. Repeated field numbers append in arrival order, so wire values 5 then
        // 7 for field 1 give configIndex [5, 7].
        int field = input.readFieldNumber();
        ConfigDataBuilder builder = new ConfigDataBuilder();
        for (; field > 0; field = input.readFieldNumber()) {
            switch (field) {
                case 1: {
                    int value = input.readInt();
                    if (!builder.configIndexSet) {
                        builder.configIndexSet = true;
                    }

                    builder.configIndexValues.addElement(new Integer(value));
                    break;
                }
                case 2: {
                    int value = input.readInt();
                    if (!builder.configValueSet) {
                        builder.configValueSet = true;
                    }

                    builder.configValueValues.addElement(new Integer(value));
                    break;
                }
                default:
                    input.skipField();
                    break;
            }
        }

        return new ConfigData(builder);
    }
}
