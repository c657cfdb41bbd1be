/*
 * Holds a message keyed by a required npcID, with two repeated lists: map ids as Integers and map
 * names as Strings. It converts this message to and from a tagged binary encoding. parseFrom fills
 * an NpcMapInfoBuilder from the bytes and hands it to the constructor, which rejects the builder
 * when npcID never arrived. getSerializedSize and writeTo cover fields 1 to 3 in the same order,
 * and field 1 is always present.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class NpcMapInfo extends AbstractMessage {

    /** 
     * the extension registry for this message type.
     */
    private static ExtensionRegistry extensionRegistry = new EmptyExtensionRegistry();

    private final int npcID;

    private final Vector mapIdList;

    private final Vector mapNameList;

    /**
     * Package-private, so outside the package, instances come only from parseFrom.
     */
    NpcMapInfo(NpcMapInfoBuilder builder) {
        this(builder, (byte) 0);
    }

    private NpcMapInfo(NpcMapInfoBuilder builder, final byte marker) {

        // Throws MissingFieldException, so parsing bytes without field 1, including an empty
        // array, fails instead of returning a message whose npcID is zero.
        if (!builder.hasNpcID) {
            throw new MissingFieldException("Not all required fields were included, "
                + " npcID:" + builder.hasNpcID + ", all fields that are false are"
                + " mandatory but were not added");
        }

        this.npcID = builder.npcID;
        // The lists are the builder's own Vector objects, not copies.
        this.mapIdList = builder.mapIdList;
        this.mapNameList = builder.mapNameList;
    }

    public final Vector getMapIdList() {

        return this.mapIdList;
    }

    public final Vector getMapNameList() {

        return this.mapNameList;
    }

    @Override
    public final String toString() {

        String s = this.getClass().getName() + "(";
        s += "npcID = " + this.npcID + "   ";
        s += "mapID = " + this.mapIdList + "   ";
        s += "mapName = " + this.mapNameList + "   ";
        s += ")";
        return s;
    }

    @Override
    protected final int getSerializedSize() {

        int size = 0;
        // npcID is always counted because the constructor guarantees it was set. Example: npcID
        // 300 needs two varint bytes plus one tag byte, three in all.
        if (this.npcID >= 0) {
            size += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0));
            size += CodedSizes.computeVarintSize(this.npcID);
        } else {
            // negative values always take ten bytes
            size += CodedSizes.computeVarintSize(WireFormat.makeTag(1, 0));
            size += 10;
        }
        size += RepeatedSizes.computeListSize(2, 2, this.mapIdList);
        size += RepeatedSizes.computeListSize(3, 1, this.mapNameList);

        return size;
    }

    @Override
    protected final void writeTo(final CodedOutput output) throws IOException {

        // Field 1 is written unconditionally, the counterpart of its unconditional size term.
        output.writeInt(1, this.npcID);
        output.writeList(2, 2, this.mapIdList);
        output.writeList(3, 1, this.mapNameList);
        output.flush();
    }

    public static NpcMapInfo parseFrom(final byte[] data) throws IOException {

        final ExtensionRegistry registry = NpcMapInfo.extensionRegistry;
        final CodedInput input = new ByteArrayCodedInput(data, registry);
        NpcMapInfoBuilder builder = new NpcMapInfoBuilder();
        // A second field 1 overwrites the first; list fields append in arrival order.
        for (int tag = input.readTag(); tag > 0; tag = input.readTag()) {
            switch(tag) {
                case 1:
                    builder.npcID = input.readInt();
                    builder.hasNpcID = true;
                    break;
                case 2: {
						final int temp = input.readInt();
						if (!builder.hasMapIdList) {
							builder.hasMapIdList = true;
						}
						builder.mapIdList.addElement(new Integer(temp));
						break;
					}
                case 3:
                	{
	                	final String temp = input.readString();
	            		if (!builder.hasMapNameList) {
	            			builder.hasMapNameList = true;
	    				}
        	            builder.mapNameList.addElement(temp);
						break;
					}
                default:
                    input.skipField();
            }
        }
        return new NpcMapInfo(builder);
    }
}
