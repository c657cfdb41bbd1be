/*
 * Describes an NPC with a required ID, optional name, name-picture, talk-text and icon fields
 * tracked by has flags, and five repeated lists: int indexes, bool values and three lists of raw
 * ByteStrings. Outside this package, instances come only from parseFrom, because this constructor
 * and NpcInfoPacketBuilder's constructor are package-private and there is no newBuilder. parseFrom
 * reads tags into a builder, and the constructor then rejects the builder if field 1 never
 * appeared. getSerializedSize and writeTo walk fields 1 to 11 in the same order and under the same
 * has checks.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class NpcInfoPacket extends AbstractMessage
{
    /**
     * Required; the constructor throws before copying anything if its has flag is false.
     */
    private final int npcId;
    private final String npcName;
    private final boolean hasNpcName;
    private final int npcNamePicId;
    private final boolean hasNpcNamePicId;
    private final String npcNamePicStr;
    private final boolean hasNpcNamePicStr;
    private final String talkText;
    private final boolean hasTalkText;
    /**
     * indexes holds Integer elements and values holds Boolean elements, and each list grows on its
     * own, so their lengths need not match.
     */
    private final Vector indexes;
    private final Vector values;
    private final int iconId;
    private final boolean hasIconId;
    /**
     * Each element is an undecoded ByteString from one occurrence of its field; decoding is left
     * to the caller.
     */
    private final Vector acceptQuestList;
    private final Vector returnQuestList;
    private final Vector unFinishedQuestList;
    
    /**
     * Checks hasNpcId first, then keeps the builder's vector references rather than copying them.
     */
    NpcInfoPacket(final NpcInfoPacketBuilder builder)
    {
        if (!builder.hasNpcId) 
        {
            throw new MissingFieldException("Not all required fields were included,  npcID:" + builder.hasNpcId + ", all fields that are false are mandatory but were not added");
        }
        this.npcId = builder.npcId;
        this.npcName = builder.npcName;
        this.hasNpcName = builder.hasNpcName;
        this.npcNamePicId = builder.npcNamePicId;
        this.hasNpcNamePicId = builder.hasNpcNamePicId;
        this.npcNamePicStr = builder.npcNamePicStr;
        this.hasNpcNamePicStr = builder.hasNpcNamePicStr;
        this.talkText = builder.talkText;
        this.hasTalkText = builder.hasTalkText;
        this.indexes = builder.indexes;
        this.values = builder.values;
        this.iconId = builder.iconId;
        this.hasIconId = builder.hasIconId;
        this.acceptQuestList = builder.acceptQuestList;
        this.returnQuestList = builder.returnQuestList;
        this.unFinishedQuestList = builder.unFinishedQuestList;
    }
    
    public final int getNpcId() {
        return this.npcId;
    }
    
    public final String getNpcName() {
        return this.npcName;
    }
    
    public final int getNpcNamePicId() {
        return this.npcNamePicId;
    }
    
    public final String getNpcNamePicStr() {
        return this.npcNamePicStr;
    }
    
    public final String getTalkText() {
        return this.talkText;
    }
    
    /**
     * The getters for list fields return the shared vector itself.
     */
    public final Vector getIndexes() {
        return this.indexes;
    }
    
    public final Vector getValues() {
        return this.values;
    }
    
    public final int getIconId() {
        return this.iconId;
    }
    
    public final Vector getAcceptQuestList() {
        return this.acceptQuestList;
    }
    
    public final Vector getReturnQuestList() {
        return this.returnQuestList;
    }
    
    public final Vector getUnFinishedQuestList() {
        return this.unFinishedQuestList;
    }
    
    @Override
	public final String toString() {
        // Lists print even when empty, while optional scalars print only when their has flag is
        // set.
        String string = this.getClass().getName() + "(";
        string = string + "npcID = " + this.npcId + "   ";
        if (this.hasNpcName) {
            string = string + "npcName = " + this.npcName + "   ";
        }
        if (this.hasNpcNamePicId) {
            string = string + "npcNamePicID = " + this.npcNamePicId + "   ";
        }
        if (this.hasNpcNamePicStr) {
            string = string + "npcNamePicStr = " + this.npcNamePicStr + "   ";
        }
        if (this.hasTalkText) {
            string = string + "talkText = " + this.talkText + "   ";
        }
        string = string + "index = " + this.indexes + "   ";
        string = string + "value = " + this.values + "   ";
        if (this.hasIconId) {
            string = string + "iconID = " + this.iconId + "   ";
        }
        string = string + "acceptQuestList = " + this.acceptQuestList + "   ";
        string = string + "returnQuestList = " + this.returnQuestList + "   ";
        string = string + "unFinishedQuestList = " + this.unFinishedQuestList + "   ";
        return string + ")";
    }
    
    @Override
	protected final int getSerializedSize() {
        int size = 0;
        // negative int32 values always take ten bytes as a varint
        if (this.npcId >= 0) {
            // With an npcId of 5 this adds the tag's varint size plus 1, since any value from 0 to
            // 127 fits in one varint byte.
            size += CodedSizes.varintSize(WireFormat.makeTag(1, 0));
            size += CodedSizes.varintSize(this.npcId);
        }
        else {
            size += CodedSizes.varintSize(WireFormat.makeTag(1, 0));
            size += 10;
        }
        // Strings pass their field number to stringSize instead of adding a separate tag size.
        if (this.hasNpcName) {
            size += CodedSizes.stringSize(2, this.npcName);
        }
        if (this.hasNpcNamePicId) {
            if (this.npcNamePicId >= 0) {
                size += CodedSizes.varintSize(WireFormat.makeTag(3, 0));
                size += CodedSizes.varintSize(this.npcNamePicId);
            }
            else {
                size += CodedSizes.varintSize(WireFormat.makeTag(3, 0));
                size += 10;
            }
        }
        if (this.hasNpcNamePicStr) {
            size += CodedSizes.stringSize(4, this.npcNamePicStr);
        }
        if (this.hasTalkText) {
            size += CodedSizes.stringSize(5, this.talkText);
        }
        // Fields 6 and 7 are sized with the same type codes writeTo passes: 2 for indexes and 7
        // for values.
        size += RepeatedSizes.repeatedSize(6, 2, this.indexes);
        size += RepeatedSizes.repeatedSize(7, 7, this.values);
        if (this.hasIconId) {
            if (this.iconId >= 0) {
                size += CodedSizes.varintSize(WireFormat.makeTag(8, 0));
                size += CodedSizes.varintSize(this.iconId);
            }
            else {
                size += CodedSizes.varintSize(WireFormat.makeTag(8, 0));
                size += 10;
            }
        }
        // Fields 9 to 11 share type code 6, the code MailPacket also uses for its item byte
        // strings.
        size += RepeatedSizes.repeatedSize(9, 6, this.acceptQuestList);
        size += RepeatedSizes.repeatedSize(10, 6, this.returnQuestList);
        size += RepeatedSizes.repeatedSize(11, 6, this.unFinishedQuestList);
        return size;
    }
    
    @Override
	protected final void writeTo(final CodedOutput out) throws IOException {
        // npcId goes out as field 1 with no check because the constructor ensured it was set.
        out.writeInt32(1, this.npcId);
        if (this.hasNpcName) {
            out.writeString(2, this.npcName);
        }
        if (this.hasNpcNamePicId) {
            out.writeInt32(3, this.npcNamePicId);
        }
        if (this.hasNpcNamePicStr) {
            out.writeString(4, this.npcNamePicStr);
        }
        if (this.hasTalkText) {
            out.writeString(5, this.talkText);
        }
        // Repeated fields are written with no has check, so an empty list must add the same bytes
        // that repeatedSize counts for it.
        out.writeRepeated(6, 2, this.indexes);
        out.writeRepeated(7, 7, this.values);
        if (this.hasIconId) {
            out.writeInt32(8, this.iconId);
        }
        out.writeRepeated(9, 6, this.acceptQuestList);
        out.writeRepeated(10, 6, this.returnQuestList);
        out.writeRepeated(11, 6, this.unFinishedQuestList);
        out.flush();
    }
    
    /**
     * SCHEMA is declared after this method, but as a static field it is assigned during class
     * initialization, before parseFrom can run.
     */
    public static NpcInfoPacket parseFrom(final byte[] buffer) throws IOException {
        final CodedInput in = new ByteArrayCodedInput(buffer, NpcInfoPacket.SCHEMA);
        int tag = in.readTag();
        final NpcInfoPacketBuilder builder = new NpcInfoPacketBuilder();
        while (tag > 0) {
            switch (tag) {
                case 1: {
                    // A repeated field-1 tag overwrites the earlier value, so the last one wins;
                    // the optional scalars below behave the same.
                    final int npcID = in.readInt32();
                    builder.npcId = npcID;
                    builder.hasNpcId = true;
                    break;
                }
                case 2: {
                    final String npcName = in.readString();
                    builder.npcName = npcName;
                    builder.hasNpcName = true;
                    break;
                }
                case 3: {
                    final int npcNamePicID = in.readInt32();
                    builder.npcNamePicId = npcNamePicID;
                    builder.hasNpcNamePicId = true;
                    break;
                }
                case 4: {
                    final String npcNamePicStr = in.readString();
                    builder.npcNamePicStr = npcNamePicStr;
                    builder.hasNpcNamePicStr = true;
                    break;
                }
                case 5: {
                    final String talkText = in.readString();
                    builder.talkText = talkText;
                    builder.hasTalkText = true;
                    break;
                }
                case 6: {
                    // Each field-6 tag adds exactly one value, boxed as Integer for storage in the
                    // Vector.
                    final int index = in.readInt32();
                    if (!builder.hasIndexes) {
                        builder.hasIndexes = true;
                    }
                    builder.indexes.addElement(new Integer(index));
                    break;
                }
                case 7: {
                    // Values are boxed as Boolean, so users of getValues must cast elements to
                    // Boolean, not Integer.
                    final boolean value = in.readBool();
                    if (!builder.hasValues) {
                        builder.hasValues = true;
                    }
                    builder.values.addElement(new Boolean(value));
                    break;
                }
                case 8: {
                    final int iconID = in.readInt32();
                    builder.iconId = iconID;
                    builder.hasIconId = true;
                    break;
                }
                case 9: {
                    // Cases 9 to 11 append raw ByteStrings, and each list grows on its own in wire
                    // order.
                    final ByteString acceptQuestList = in.readByteString();
                    if (!builder.hasAcceptQuestList) {
                        builder.hasAcceptQuestList = true;
                    }
                    builder.acceptQuestList.addElement(acceptQuestList);
                    break;
                }
                case 10: {
                    final ByteString returnQuestList = in.readByteString();
                    if (!builder.hasReturnQuestList) {
                        builder.hasReturnQuestList = true;
                    }
                    builder.returnQuestList.addElement(returnQuestList);
                    break;
                }
                case 11: {
                    final ByteString unFinishedQuestList = in.readByteString();
                    if (!builder.hasUnFinishedQuestList) {
                        builder.hasUnFinishedQuestList = true;
                    }
                    builder.unFinishedQuestList.addElement(unFinishedQuestList);
                    break;
                }
                // Unknown tags are skipped, and the loop goes on to read the next tag.
                default: {
                    in.skipField();
                    break;
                }
            }
            // Parsing ends at the first tag of zero or less.
            tag = in.readTag();
        }
        // Throws MissingFieldException if no field-1 tag appeared in the buffer.
        return new NpcInfoPacket(builder);
    }
    
    private static ExtensionRegistry SCHEMA = new unnamed.EmptyExtensionRegistry();
}
