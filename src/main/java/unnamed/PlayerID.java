/*
 * Wraps one optional integer, playerID, as a message whose field 1 is written, sized and printed
 * only when hasPlayerID is true. Its constructor copies the value and the flag from a
 * PlayerIDBuilder.
 */
package unnamed;

import java.io.IOException;

public final class PlayerID extends AbstractMessage {
    private static ExtensionRegistry codec = new EmptyExtensionRegistry();
    private final int playerID;
    /**
     * False means field 1 is left out of the output and out of toString, whatever playerID holds.
     */
    private final boolean hasPlayerID;

    PlayerID(PlayerIDBuilder builder) {
        this(builder, (byte) 0);
    }


    public static PlayerIDBuilder newBuilder() {
        return new PlayerIDBuilder();
    }

    private PlayerID(PlayerIDBuilder builder, byte unused) {
        this.playerID = builder.playerIDValue;
        this.hasPlayerID = builder.playerIDSet;
    }


    @Override
    public final String toString() {
        String result = this.getClass().getName() + "(";
        if(this.hasPlayerID) {
            result = result + "playerID = " + this.playerID + "   ";
        }

        return result + ")";
    }

    // Negative ints are counted as ten bytes on the wire.
    @Override
    protected final int computeSize() {
        int size = 0;
        int value;
        // Example: with hasPlayerID true and playerID -5, the size is the tag's varint size plus
        // 10; with hasPlayerID false it is 0.
        if(this.hasPlayerID) {
            if(this.playerID >= 0) {
                value = this.playerID;
                size += CodedSizes.varIntSize(WireFormat.makeTag(1, 0)) + CodedSizes.varIntSize(value);
            } else {
                size += CodedSizes.varIntSize(WireFormat.makeTag(1, 0)) + 10;
            }
        }

        return size;
    }

    @Override
    protected final void writeFields(CodedOutput output) throws IOException {
        if(this.hasPlayerID) {
            output.writeInt(1, this.playerID);
        }

        output.finish();
    }


}
