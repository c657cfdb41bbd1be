/*
 * Holds a message with a required playerID and a repeated list of ByteString entries, and converts
 * it to and from a tagged binary encoding. parseFrom collects fields into a PlayerNpcListBuilder,
 * and the constructor rejects it unless field 1 arrived. getSerializedSize and writeTo then cover
 * fields 1 and 2 in the same order.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class PlayerNpcList extends AbstractMessage {

    /** 
     * the extension registry for this message type.
     */
    private static ExtensionRegistry extensionRegistry = new EmptyExtensionRegistry();

    private final int playerID;

    /**
     * Entries are raw ByteString values from field 2, left undecoded by this class.
     */
    private final Vector npcInfoList;

    PlayerNpcList(PlayerNpcListBuilder builder) {
        this(builder, (byte) 0);
    }

    private PlayerNpcList(PlayerNpcListBuilder builder, final byte marker) {

        // An empty input, or one lacking field 1, ends in MissingFieldException.
        if (!builder.hasPlayerID) {
            throw new MissingFieldException("Not all required fields were included, "
                + " playerID:" + builder.hasPlayerID + ", all fields that are false are" 
                + " mandatory but were not added");
        }

        this.playerID = builder.playerID;
        // Shares the builder's Vector rather than copying it.
        this.npcInfoList = builder.npcInfoList;
    }

    /**
     * Returns the live Vector, so edits show up in later toString and writeTo calls.
     */
    public final Vector getNpcInfoList() {

        return this.npcInfoList;
    }

    @Override
    public final String toString() {

        String s = this.getClass().getName() + "(";
        s += "playerID = " + this.playerID + "   ";
        s += "npcInfoList = " + this.npcInfoList + "   ";
        s += ")";
        return s;
    }

    @Override
    protected final int getSerializedSize() {

        int size = 0;
        if (this.playerID >= 0) {
            size += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0));
            size += CodedSizes.computeVarintSize(this.playerID);
        } else {
            // negative values always take ten bytes
            size += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0));
            size += 10;
        }
        // Must use the same second argument, 6, as the writeList call below so the size matches
        // the written bytes.
        size += RepeatedSizes.computeListSize(2, 6, this.npcInfoList);

        return size;
    }

    @Override
    protected final void writeTo(final CodedOutput output) throws IOException {

        output.writeInt(1, this.playerID);
        output.writeList(2, 6, this.npcInfoList);
        output.flush();
    }

    public static PlayerNpcList parseFrom(final byte[] data) throws IOException {

        final ExtensionRegistry registry = PlayerNpcList.extensionRegistry;
        final CodedInput input = new ByteArrayCodedInput(data, registry);
        PlayerNpcListBuilder builder = new PlayerNpcListBuilder();
        // Unknown tags are skipped; field 2 may occur any number of times, each time adding one
        // entry.
        for (int tag = input.readTag(); tag > 0; tag = input.readTag()) {
            switch(tag) {
                case 1:
                    builder.playerID = input.readInt();
                    builder.hasPlayerID = true;
                    break;
                case 2:
                    {
            			final ByteString temp = input.readBytes();
	            		if (!builder.hasNpcInfoList) {
	            			builder.hasNpcInfoList = true;
	    				}
        	            builder.npcInfoList.addElement(temp);
					}
                    
                    break;
                default:
                    input.skipField();
            }
        }
        return new PlayerNpcList(builder);
    }
}
