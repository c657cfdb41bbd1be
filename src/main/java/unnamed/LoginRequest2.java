/*
 * Holds a decoded login message of up to seven numbered fields and converts it to and from a
 * tagged byte encoding. parseFrom reads field numbers from a byte array into a
 * LoginRequestBuilder2. It then hands that builder to the constructor, which copies every value
 * and presence flag into final fields. computeSize and writeTo walk the fields in the same order
 * with the same field numbers, and each skips a field whose has-flag is false, so the counted size
 * and the written bytes agree. The player list, field 6, has no flag of its own and is always
 * passed to both the size call and the write call.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class LoginRequest2 extends AbstractMessage {
    private final String account;
    private final String pwd;
    private final int accountId;
    private final int serverId;
    private final String serverName;
    /**
     * Holds the builder's own Vector, not a copy; parseFrom fills it with one ByteString per
     * field-6 occurrence, in the order they arrive.
     */
    private final Vector playerList;
    private final ByteString serverList;
    /**
     * Each has-flag records whether its field was read or set; a false flag makes toString,
     * computeSize and writeTo leave that field out, whatever value the field holds.
     */
    private final boolean hasAccount;
    private final boolean hasPwd;
    private final boolean hasAccountId;
    private final boolean hasServerId;
    private final boolean hasServerName;
    private final boolean hasServerList;
    /**
     * Assigned once in the static initializer and passed to every ByteArrayCodedInput that
     * parseFrom creates.
     */
    private static ExtensionRegistry schema;

    /**
     * Package-private, so only code in this package, such as parseFrom, creates instances; values
     * and flags are copied as given with no checks, so a field whose flag is false still carries
     * whatever the builder held, null or 0 when never set.
     */
    LoginRequest2(final LoginRequestBuilder2 builder2) {
        super();
        this.account = builder2.account;
        this.hasAccount = builder2.hasAccount;
        this.pwd = builder2.pwd;
        this.hasPwd = builder2.hasPwd;
        this.accountId = builder2.accountId;
        this.hasAccountId = builder2.hasAccountId;
        this.serverId = builder2.serverId;
        this.hasServerId = builder2.hasServerId;
        this.serverName = builder2.serverName;
        this.hasServerName = builder2.hasServerName;
        this.playerList = builder2.playerList;
        this.serverList = builder2.serverList;
        this.hasServerList = builder2.hasServerList;
    }

    public final String getAccount() {
        return this.account;
    }

    public final String getPwd() {
        return this.pwd;
    }

    public final int getAccountId() {
        return this.accountId;
    }

    public final int getServerId() {
        return this.serverId;
    }

    public final String getServerName() {
        return this.serverName;
    }

    /**
     * Returns the stored Vector itself, so callers that add or remove entries change what
     * toString, computeSize and writeTo later produce.
     */
    public final Vector getPlayerList() {
        return this.playerList;
    }

    public final ByteString getServerList() {
        return this.serverList;
    }

    @Override
    public final String toString() {
        // Lists only fields whose flag is true, each as name = value followed by three spaces, and
        // always includes the player list; with only accountId 5 set and an empty list the text is
        // the class name followed by (accountId = 5   playerList = []   ).
        String string = this.getClass().getName() + "(";
        if (this.hasAccount) {
            string = string + "account = " + this.account + "   ";
        }
        if (this.hasPwd) {
            string = string + "pwd = " + this.pwd + "   ";
        }
        if (this.hasAccountId) {
            string = string + "accountId = " + this.accountId + "   ";
        }
        if (this.hasServerId) {
            string = string + "serverId = " + this.serverId + "   ";
        }
        if (this.hasServerName) {
            string = string + "serverName = " + this.serverName + "   ";
        }
        string = string + "playerList = " + this.playerList + "   ";
        if (this.hasServerList) {
            string = string + "serverList = " + this.serverList + "   ";
        }
        return string + ")";
    }

    @Override
    protected final int computeSize() {
        // Adds up the encoded length of every present field and must match writeTo field for
        // field, so a field added to one method needs the same field number and condition in the
        // other.
        int n = 0;
        if (this.hasAccount) {
            n += CodedSizes.computeStringSize(1, this.account);
        }
        if (this.hasPwd) {
            n += CodedSizes.computeStringSize(2, this.pwd);
        }
        if (this.hasAccountId) {
            // Worked example: if the tag for field 3 encodes to one byte, any negative accountId
            // costs 1 + 10 = 11 bytes, while a non-negative one costs 1 plus its own varint
            // length.
            final int tag = WireFormat.makeTag(3, 0);
            final int accountId = this.accountId;
            // a negative value always takes ten bytes
            final int n2 = (accountId >= 0) ? (CodedSizes.computeVarintSize(tag) + CodedSizes.computeVarintSize(accountId)) : (CodedSizes.computeVarintSize(tag) + 10);
            n += n2;
        }
        if (this.hasServerId) {
            final int tag2 = WireFormat.makeTag(4, 0);
            final int serverId = this.serverId;
            final int n3 = (serverId >= 0) ? (CodedSizes.computeVarintSize(tag2) + CodedSizes.computeVarintSize(serverId)) : (CodedSizes.computeVarintSize(tag2) + 10);
            n += n3;
        }
        if (this.hasServerName) {
            n += CodedSizes.computeStringSize(5, this.serverName);
        }
        // Counted with no presence test, matching the unconditional writeList(6, 6, ...) in
        // writeTo, so both calls must keep the same field number and second argument.
        n += RepeatedSizes.computeListSize(6, 6, this.playerList);
        if (this.hasServerList) {
            final ByteString serverList = this.serverList;
            // Length-prefixed bytes: the tag's varint, then the varint of the byte count, then the
            // bytes themselves; a 20-byte serverList with a one-byte tag and a one-byte length
            // adds 22.
            n += CodedSizes.computeVarintSize(WireFormat.makeTag(7, 0)) + CodedSizes.computeVarintSize(serverList.size()) + serverList.size();
        }
        return n;
    }

    @Override
    protected final void writeTo(final CodedOutput codedOutput) throws IOException {
        if (this.hasAccount) {
            codedOutput.writeString(1, this.account);
        }
        if (this.hasPwd) {
            codedOutput.writeString(2, this.pwd);
        }
        if (this.hasAccountId) {
            codedOutput.writeInt(3, this.accountId);
        }
        if (this.hasServerId) {
            codedOutput.writeInt(4, this.serverId);
        }
        if (this.hasServerName) {
            codedOutput.writeString(5, this.serverName);
        }
        codedOutput.writeList(6, 6, this.playerList);
        if (this.hasServerList) {
            codedOutput.writeByteString(7, this.serverList);
        }
        codedOutput.flush();
    }

    static {
        LoginRequest2.schema = new EmptyExtensionRegistry();
    }

    /**
     * Reads field numbers until readFieldNumber returns zero or less, filling one builder. A
     * scalar field seen twice keeps its last value, and field 6 appends one ByteString for each
     * occurrence. Unknown numbers are consumed with skipField, so the fields after them still
     * decode.
     */
    public static LoginRequest2 parseFrom(final byte[] array) throws IOException {
        final CodedInput codedInput = new ByteArrayCodedInput(array, LoginRequest2.schema);
        int fieldNumber = codedInput.readFieldNumber();
        final LoginRequestBuilder2 loginRequestBuilder2 = new LoginRequestBuilder2();
        while (fieldNumber > 0) {
            switch (fieldNumber) {
                case 1: {
                    final LoginRequestBuilder2 loginRequestBuilder2b = loginRequestBuilder2;
                    loginRequestBuilder2b.account = codedInput.readString();
                    loginRequestBuilder2b.hasAccount = true;
                    break;
                }
                case 2: {
                    final LoginRequestBuilder2 loginRequestBuilder2b2 = loginRequestBuilder2;
                    loginRequestBuilder2b2.pwd = codedInput.readString();
                    loginRequestBuilder2b2.hasPwd = true;
                    break;
                }
                case 3: {
                    final LoginRequestBuilder2 loginRequestBuilder2b3 = loginRequestBuilder2;
                    loginRequestBuilder2b3.accountId = codedInput.readInt();
                    loginRequestBuilder2b3.hasAccountId = true;
                    break;
                }
                case 4: {
                    final LoginRequestBuilder2 loginRequestBuilder2b4 = loginRequestBuilder2;
                    loginRequestBuilder2b4.serverId = codedInput.readInt();
                    loginRequestBuilder2b4.hasServerId = true;
                    break;
                }
                case 5: {
                    final LoginRequestBuilder2 loginRequestBuilder2b5 = loginRequestBuilder2;
                    loginRequestBuilder2b5.serverName = codedInput.readString();
                    loginRequestBuilder2b5.hasServerName = true;
                    break;
                }
                case 6: {
                    final ByteString player = codedInput.readByteString();
                    final LoginRequestBuilder2 loginRequestBuilder2b6 = loginRequestBuilder2;
                    // hasPlayerList only moves from false to true here and has no effect on what
                    // the built message prints or writes.
                    if (!loginRequestBuilder2b6.hasPlayerList) {
                        loginRequestBuilder2b6.hasPlayerList = true;
                    }
                    final ByteString element = player;
                    final Vector playerList = loginRequestBuilder2b6.playerList;
                    playerList.addElement(element);
                    break;
                }
                case 7: {
                    final LoginRequestBuilder2 loginRequestBuilder2b7 = loginRequestBuilder2;
                    loginRequestBuilder2b7.serverList = codedInput.readByteString();
                    loginRequestBuilder2b7.hasServerList = true;
                    break;
                }
                default: {
                    codedInput.skipField();
                    break;
                }
            }
            fieldNumber = codedInput.readFieldNumber();
        }
        // Builds the message even when no fields arrived; every flag then stays false and the
        // player list is empty.
        return new LoginRequest2(loginRequestBuilder2);
    }
}
