/*
 * Holds a battle id, an optional map string and a list of role entries, and converts them to and
 * from a tagged binary format. parseFrom reads tags from a byte array into a BattleInfoBuilder,
 * and the package constructor checks that battle_id arrived before copying the builder's fields.
 * computeSerializedSize and writeTo walk the same fields in the same order: 1 battle_id always, 2
 * map only when present, 3 role_list always. A change to any field has to be made in all three
 * methods together.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class BattleInfo extends AbstractMessage
{
    /**
     * Extension registry handed to the ByteArrayCodedInput in parseFrom; the static initializer
     * assigns it when the class loads, before any parse can run.
     */
    private static ExtensionRegistry registry;
    private final int battleId;
    private final String map;
    private final Vector roleList;
    /**
     * Whether field 2 was read; it gates map in toString, computeSerializedSize and writeTo, so
     * map is never written or costed when this is false.
     */
    private final boolean hasMap;
    
    BattleInfo(final BattleInfoBuilder battleInfoBuilder) {
        this(battleInfoBuilder, (byte)0);
    }
    
    public static BattleInfoBuilder newBuilder() {
        return new BattleInfoBuilder();
    }
    
    /**
     * Throws MissingFieldException when battle_id never arrived; the message keeps the builder's
     * own roleList Vector rather than a copy.
     */
    private BattleInfo(final BattleInfoBuilder bb, final byte b) {
        if (!bb.hasBattleId) {
            throw new MissingFieldException("Not all required fields were included,  battle_id:" + bb.hasBattleId + ", all fields that are false are mandatory but were not added");
        }
        this.battleId = bb.battleId;
        this.map = bb.map;
        this.hasMap = bb.hasMap;
        this.roleList = bb.roleList;
    }
    
    public final int getBattleId() {
        return this.battleId;
    }
    
    public final String getMap() {
        return this.map;
    }
    
    public final Vector getRoleList() {
        return this.roleList;
    }
    
    @Override
    public final String toString() {
        String string = this.getClass().getName() + "(";
        String s = string + "battle_id = " + this.battleId + "   ";
        if (this.hasMap) {
            s = s + "map = " + this.map + "   ";
        }
        s = s + "role_list = " + this.roleList + "   ";
        return s + ")";
    }
    
    @Override
    protected final int computeSerializedSize() {
        int n2;
        final int n = this.battleId;
        // A non-negative int32 costs its tag plus varintSize of the value; a negative one is
        // charged a fixed 10 bytes, since the protocol buffer format sign-extends negative int32
        // values to 64 bits. Example: battleId = -1 gives tag length + 10.
        int n3 = 0;
        if (n >= 0) {
            n2 = CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + CodedSizes.varintSize(n);
        }
        else {
            n2 = CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + 10;
        }
        final int n4 = n3;
        int size = n4 + n2;
        if (this.hasMap) {
            size = n4 + n2 + CodedSizes.stringSize(2, this.map);
        }
        return size + RepeatedSizes.repeatedSize(3, 6, this.roleList);
    }
    
    @Override
    protected final void writeTo(final CodedOutput codedOutput) throws IOException {
        codedOutput.writeInt32(1, this.battleId);
        if (this.hasMap) {
            codedOutput.writeString(2, this.map);
        }
        codedOutput.writeRepeated(3, 6, this.roleList);
        codedOutput.flush();
    }
    
    public static BattleInfo parseFrom(final byte[] array) throws IOException {
        final CodedInput codedInput = new ByteArrayCodedInput(array, BattleInfo.registry);
        final int readTag = codedInput.readTag();
        final BattleInfoBuilder battleInfoBuilder = new BattleInfoBuilder();
        // Loops until readTag gives 0 or less; a repeated battle_id or map tag overwrites the
        // earlier value, role entries append in arrival order, and unknown tags are skipped rather
        // than rejected.
        for (int i = readTag; i > 0; i = codedInput.readTag()) {
            switch (i) {
                case 1: {
                    battleInfoBuilder.battleId = codedInput.readInt32();
                    battleInfoBuilder.hasBattleId = true;
                    break;
                }
                case 2: {
                    battleInfoBuilder.map = codedInput.readString();
                    battleInfoBuilder.hasMap = true;
                    break;
                }
                case 3: {
                    final ByteString bytes = codedInput.readBytes();
                    if (!battleInfoBuilder.hasRoleList) {
                        battleInfoBuilder.hasRoleList = true;
                    }
                    battleInfoBuilder.roleList.addElement(bytes);
                    break;
                }
                default: {
                    codedInput.skipField();
                    break;
                }
            }
        }
        return new BattleInfo(battleInfoBuilder);
    }
    
    static {
        BattleInfo.registry = new EmptyExtensionRegistry();
    }
}
