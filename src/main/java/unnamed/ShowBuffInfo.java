/*
 * Holds five repeated fields, one list of strings (field 2) and four of integers (fields 1, 3, 4
 * and 5), as a message that can be sized, written and parsed. parseFrom reads tagged fields into a
 * ShowBuffInfoBuilder, appending each value to its field's list, and the constructor adopts those
 * Vectors by reference. computeSize and writeFields go through fields 1 to 5 in the same order
 * with the same arguments, which keeps the reported size equal to the bytes written.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class ShowBuffInfo extends AbstractMessage {
    private static ExtensionRegistry codec = new EmptyExtensionRegistry();
    /**
     * Every list holds Integer elements except showBuffName, which holds Strings; the lists are
     * filled independently, and nothing here checks that they have equal lengths.
     */
    private final Vector showBuffID;
    private final Vector showBuffName;
    private final Vector animateID;
    private final Vector isRepeated;
    private final Vector drawLocation;

    ShowBuffInfo(ShowBuffInfoBuilder builder) {
        this(builder, (byte) 0);
    }

    /**
     * No copy is made: the message and the builder refer to the same five Vectors.
     */
    private ShowBuffInfo(ShowBuffInfoBuilder builder, byte unused) {
        this.showBuffID = builder.showBuffIDValues;
        this.showBuffName = builder.showBuffNameValues;
        this.animateID = builder.animateIDValues;
        this.isRepeated = builder.isRepeatedValues;
        this.drawLocation = builder.drawLocationValues;
    }

    /**
     * Getters return the stored Vector itself, so a caller that changes it also changes what
     * computeSize and writeFields see.
     */
    public final Vector getShowBuffID() {
        return this.showBuffID;
    }

    public final Vector getShowBuffName() {
        return this.showBuffName;
    }

    public final Vector getAnimateID() {
        return this.animateID;
    }

    public final Vector getIsRepeated() {
        return this.isRepeated;
    }

    public final Vector getDrawLocation() {
        return this.drawLocation;
    }

    @Override
    public final String toString() {
        // Each list prints via Vector.toString, so ids 3 and 9 show as showBuffID = [3, 9].
        String result = this.getClass().getName() + "(";
        result = result + "showBuffID = " + this.showBuffID + "   ";
        result = result + "showBuffName = " + this.showBuffName + "   ";
        result = result + "animateID = " + this.animateID + "   ";
        result = result + "isRepeated = " + this.isRepeated + "   ";
        result = result + "drawLocation = " + this.drawLocation + "   ";
        return result + ")";
    }

    @Override
    protected final int computeSize() {
        int size = 0;
        size += RepeatedSizes.listSize(1, 2, this.showBuffID);
        // Field 2 passes 1 as the second argument where the integer fields pass 2, matching
        // parseFrom, which reads field 2 with readString and the rest with readInt.
        size += RepeatedSizes.listSize(2, 1, this.showBuffName);
        size += RepeatedSizes.listSize(3, 2, this.animateID);
        size += RepeatedSizes.listSize(4, 2, this.isRepeated);
        size += RepeatedSizes.listSize(5, 2, this.drawLocation);
        return size;
    }

    @Override
    protected final void writeFields(CodedOutput output) throws IOException {
        output.writeList(1, 2, this.showBuffID);
        output.writeList(2, 1, this.showBuffName);
        output.writeList(3, 2, this.animateID);
        output.writeList(4, 2, this.isRepeated);
        output.writeList(5, 2, this.drawLocation);
        output.finish();
    }

    public static ShowBuffInfo parseFrom(byte[] data) throws IOException {
        ExtensionRegistry registry = codec;
        CodedInput input = new ByteArrayCodedInput(data, registry);
        int field = input.readFieldNumber();
        ShowBuffInfoBuilder builder = new ShowBuffInfoBuilder();
        // Unknown field numbers are skipped so their bytes end up in no list; the loop ends when
        // readFieldNumber returns zero or less.
        for (; field > 0; field = input.readFieldNumber()) {
            switch (field) {
                case 1: {
                    int value = input.readInt();
                    if (!builder.showBuffIDSet) {
                        builder.showBuffIDSet = true;
                    }

                    builder.showBuffIDValues.addElement(new Integer(value));
                    break;
                }
                case 2: {
                    String text = input.readString();
                    if (!builder.showBuffNameSet) {
                        builder.showBuffNameSet = true;
                    }

                    builder.showBuffNameValues.addElement(text);
                    break;
                }
                case 3: {
                    int value = input.readInt();
                    if (!builder.animateIDSet) {
                        builder.animateIDSet = true;
                    }

                    builder.animateIDValues.addElement(new Integer(value));
                    break;
                }
                case 4: {
                    int value = input.readInt();
                    if (!builder.isRepeatedSet) {
                        builder.isRepeatedSet = true;
                    }

                    builder.isRepeatedValues.addElement(new Integer(value));
                    break;
                }
                case 5: {
                    int value = input.readInt();
                    if (!builder.drawLocationSet) {
                        builder.drawLocationSet = true;
                    }

                    builder.drawLocationValues.addElement(new Integer(value));
                    break;
                }
                default:
                    input.skipField();
                    break;
            }
        }

        // Input with no recognised fields still yields a message, with every list empty.
        return new ShowBuffInfo(builder);
    }
}
