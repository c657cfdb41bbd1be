/*
 * A message of four required fields: two strings (1 and 2) and two ints (3 and 4). The constructor
 * refuses any builder whose four set flags are not all true, so every instance has all four
 * fields. That is why computeSerializedSize and writeTo include each field without presence tests.
 * parseFrom collects fields into a LoginRequestBuilder and leaves the completeness check to that
 * constructor.
 */
package unnamed;

import java.io.IOException;

public final class LoginRequest extends AbstractMessage {
    private final String account;
    private final String passwd;
    private final int serverId;
    private final int roleId;

    public LoginRequest(LoginRequestBuilder builder) {
        if (!builder.accountSet || !builder.passwdSet || !builder.serverIdSet || !builder.roleIdSet) {
            // The message lists each flag's value, and any that read false were not supplied.
            // Parsed input that lacks a field ends here as well.
            throw new MissingFieldException("Not all required fields were included,  account:" + builder.accountSet + " passwd:" + builder.passwdSet + " serverID:" + builder.serverIdSet + " roleID:" + builder.roleIdSet + ", all fields that are false are mandatory but were not added");
        } else {
            this.account = builder.account;
            this.passwd = builder.passwd;
            this.serverId = builder.serverId;
            this.roleId = builder.roleId;
        }
    }

    public final String getAccount() {
        return this.account;
    }

    public final String getPasswd() {
        return this.passwd;
    }

    public final int getServerId() {
        return this.serverId;
    }

    public final int getRoleId() {
        return this.roleId;
    }

    @Override
    public final String toString() {
        String prefix = this.getClass().getName() + "(";
        String text = prefix + "account = " + this.account + "   ";
        text += "passwd = " + this.passwd + "   ";
        text += "serverID = " + this.serverId + "   ";
        text += "roleID = " + this.roleId + "   ";
        return text + ")";
    }

    // Negative int values are encoded as ten-byte varints.
    @Override
    protected final int computeSerializedSize() {
        int size = 0;
        size += CodedSizes.stringSize(1, this.account);
        size += CodedSizes.stringSize(2, this.passwd);
        // For serverId 42 this adds the tag size plus varintSize(42); for -42 it adds the tag size
        // plus 10. roleId below reuses value and fieldSize the same way.
        int value = this.serverId;
        int fieldSize;
        if (value >= 0) {
            fieldSize = CodedSizes.varintSize(WireFormat.makeTag(3, 0)) + CodedSizes.varintSize(value);
        } else {
            fieldSize = CodedSizes.varintSize(WireFormat.makeTag(3, 0)) + 10;
        }

        size += fieldSize;
        value = this.roleId;
        if (value >= 0) {
            fieldSize = CodedSizes.varintSize(WireFormat.makeTag(4, 0)) + CodedSizes.varintSize(value);
        } else {
            fieldSize = CodedSizes.varintSize(WireFormat.makeTag(4, 0)) + 10;
        }

        size += fieldSize;
        return size;
    }

    @Override
    protected final void writeTo(CodedOutput output) throws IOException {
        // Uses the same field order as computeSerializedSize, and the two must stay in step so the
        // size matches the bytes.
        output.writeString(1, this.account);
        output.writeString(2, this.passwd);
        output.writeInt(3, this.serverId);
        output.writeInt(4, this.roleId);
        output.flush();
    }

    private static ExtensionRegistry serializer = new EmptyExtensionRegistry();

    public static LoginRequest parseFrom(byte[] data) throws IOException {
        CodedInput input = new ByteArrayCodedInput(data, serializer);
        // Stops at the first field number that is 0 or less. Unknown numbers are skipped, and a
        // repeated field overwrites its earlier value.
        int fieldNumber = input.readFieldNumber();

        LoginRequestBuilder builder;
        for(builder = newBuilder(); fieldNumber > 0; fieldNumber = input.readFieldNumber()) {
            switch(fieldNumber) {
                case 1:
                    builder.account = input.readString();
                    builder.accountSet = true;
                    break;
                case 2:
                    builder.passwd = input.readString();
                    builder.passwdSet = true;
                    break;
                case 3:
                    builder.serverId = input.readInt();
                    builder.serverIdSet = true;
                    break;
                case 4:
                    builder.roleId = input.readInt();
                    builder.roleIdSet = true;
                    break;
                default:
                    input.skipField();
            }
        }

        // Throws MissingFieldException if any of fields 1 to 4 never arrived.
        return new LoginRequest(builder);
    }

    /**
     * Returns a fresh builder with all flags false; callers must set each value and its flag
     * before passing it to the constructor.
     */
    public static LoginRequestBuilder newBuilder() {
        return new LoginRequestBuilder();
    }
}
