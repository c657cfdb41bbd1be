/*
 * Decodes and encodes a battle result message with a required position and success flag plus two
 * repeated lists. parseFrom fills a BattleResultBuilder from tagged input, the constructor checks
 * the two required flags and takes over the builder's vectors, and computeSize and writeTo walk
 * fields 1 to 4 in the same order. Repeated fields may be empty and are not checked.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * 表示战斗结果
 */
public final class BattleResult extends AbstractMessage {
    private static ExtensionRegistry parserExtensions = new EmptyExtensionRegistry();
    /**
     * Loops until readTag yields zero or less. Tags 1 and 2 set the scalar fields, tags 3 and 4
     * append to the lists in arrival order, and unknown tags are skipped.
     */
    public static BattleResult parseFrom(byte[] data) throws IOException {
        CodedInput in = new ByteArrayCodedInput(data, parserExtensions);
        BattleResultBuilder builder = new BattleResultBuilder();
        int tag = in.readTag();
        while (tag > 0) {
            switch (tag) {
                case 1:
                    builder.descPosition = in.readInt32();
                    builder.hasDescPosition = true;
                    break;
                case 2:
                    builder.isSuc = in.readBool();
                    builder.hasIsSuc = true;
                    break;
                case 3:
                    {
                        ByteString _val = in.readBytes();
                        // The flag only records that at least one element arrived; both branches
                        // append, so every occurrence is kept.
                        if (!builder.hasCatchDamage) {
                            builder.hasCatchDamage = true;
                            builder.catchDamage.addElement(_val);
                        }
                        else {
                            builder.catchDamage.addElement(_val);
                        }
                    }
                    break;
                case 4:
                    {
                        int _val = in.readInt32();
                        if (!builder.hasDeadPosition) {
                            builder.hasDeadPosition = true;
                            // Elements are boxed as Integer because a Vector holds objects, so
                            // readers must unbox them.
                            builder.deadPosition.addElement(new Integer(_val));
                        }
                        else {
                            builder.deadPosition.addElement(new Integer(_val));
                        }
                    }
                    break;
                default:
                    in.skipField();
                    break;
            }
            tag = in.readTag();
        }
        return new BattleResult(builder);
    }

    private final int descPosition;
    private final boolean isSuc;
    private final Vector catchDamage;
    private final Vector deadPosition;
    BattleResult(BattleResultBuilder builder) {
        // Only the two scalar fields are required; lists that never arrived stay as the builder's
        // empty vectors.
        if (!builder.hasDescPosition || !builder.hasIsSuc) {
            throw new MissingFieldException("Not all required fields "
                    + "were included, "
                    + " descPosition:" + builder.hasDescPosition 
                    + " isSuc:" + builder.hasIsSuc
                    + ", all fields that are false are mandatory but were not added");
        }
        this.descPosition = builder.descPosition;
        this.isSuc = builder.isSuc;
        // The builder's vectors are kept by reference, not copied, so changes made through the
        // builder or through a returned vector show in this message.
        this.catchDamage = builder.catchDamage;
        this.deadPosition = builder.deadPosition;
    }

    /**
     * <code>required int32 desc_position = 1;</code>
     */
    public final int getDescPosition() {
        return this.descPosition;
    }

    /**
     * <code>required bool is_suc = 2;</code>
     */
    public final boolean isSuc() {
        return this.isSuc;
    }

    /**
     * <code>repeated bytes catch_damage = 3;</code>
     */
    public final Vector getCatchDamage() {
        return this.catchDamage;
    }

    /**
     * 死亡人员列表
     * <code>repeated int32 dead_position = 4;</code>
     */
    public final Vector getDeadPosition() {
        return this.deadPosition;
    }

    public final String toString() {
        String ret = getClass().getName() + "(";
        ret += "descPosition = " + this.descPosition + "   ";
        ret += "isSuc = " + this.isSuc + "   ";
        ret += "catchDamage = " + this.catchDamage + "   ";
        ret += "deadPosition = " + this.deadPosition + "   ";
        ret += ")";
        return ret;
    }

    /**
     * Each field's cost is its tag size plus its value size, and a negative position counts 10
     * value bytes.
     */
    protected final int computeSize() {
        int size = 0;
        {
            int v = this.descPosition;
            if (v >= 0) {
                size += CodedSizes.int32Size(WireFormat.makeTag(1, 0)) + CodedSizes.int32Size(v);
            }
            else {
                size += CodedSizes.int32Size(WireFormat.makeTag(1, 0)) + 10;
            }
        }
        {
            // A bool takes one byte after its tag.
            size += CodedSizes.int32Size(WireFormat.makeTag(2, 0)) + 1;
        }
        // The second argument must match the one passed to writeRepeated for the same field, or
        // the predicted size and the written bytes differ.
        size += RepeatedSizes.repeatedSize(3, 6, this.catchDamage);
        size += RepeatedSizes.repeatedSize(4, 2, this.deadPosition);
        return size;
    }

    /**
     * Writes fields in number order and flushes at the end so the bytes reach the output before
     * returning.
     */
    protected final void writeTo(CodedOutput out) throws IOException {
        {
            out.writeInt32(1, this.descPosition);
        }
        {
            out.writeBool(2, this.isSuc);
        }
        {
            out.writeRepeated(3, 6, this.catchDamage);
        }
        {
            out.writeRepeated(4, 2, this.deadPosition);
        }
        out.flush();
    }
}
