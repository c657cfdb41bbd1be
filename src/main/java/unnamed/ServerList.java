/*
 * Holds four repeated fields numbered 1 to 4, for ids, names, connection strings and statuses;
 * parseFrom stores ids and statuses as Integer objects and names and connection strings as
 * Strings. parseFrom appends each occurrence to the matching vector of a ServerListBuilder in
 * arrival order, then builds the message from that builder. computeSize and writeTo pass each
 * vector to RepeatedSizes and CodedOutput with the same field number and second argument, so the
 * size and the output agree. No field has a presence flag, and every vector is always sized and
 * written.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class ServerList extends AbstractMessage {
    /**
     * The four vectors are filled independently, so nothing ties the nth id to the nth name, and
     * their lengths differ whenever the encoding repeats one field more often than another.
     */
    private final Vector ids;
    private final Vector names;
    private final Vector connStrs;
    private final Vector statuses;
    private static ExtensionRegistry schema;

    /**
     * Stores the builder's vectors themselves, not copies; the builder's has-flags are not read
     * here.
     */
    ServerList(final ServerListBuilder builder) {
        super();
        this.ids = builder.ids;
        this.names = builder.names;
        this.connStrs = builder.connStrs;
        this.statuses = builder.statuses;
    }

    /**
     * Returns the stored Vector, so adding or removing entries through it changes later output of
     * toString, computeSize and writeTo.
     */
    public final Vector getIds() {
        return this.ids;
    }

    public final Vector getNames() {
        return this.names;
    }

    public final Vector getConnStrs() {
        return this.connStrs;
    }

    public final Vector getStatuses() {
        return this.statuses;
    }

    @Override
    public final String toString() {
        // Always lists all four vectors, even empty ones; with nothing parsed the text is the
        // class name followed by (id = []   name = []   conn_str = []   status = []   ).
        String string = this.getClass().getName() + "(";
        final StringBuilder sb = new StringBuilder(String.valueOf(string));
        string = sb.append("id = ").append(this.ids).append("   ").toString();
        final StringBuilder sb2 = new StringBuilder(String.valueOf(string));
        string = sb2.append("name = ").append(this.names).append("   ").toString();
        final StringBuilder sb3 = new StringBuilder(String.valueOf(string));
        string = sb3.append("conn_str = ").append(this.connStrs).append("   ").toString();
        final StringBuilder sb4 = new StringBuilder(String.valueOf(string));
        string = sb4.append("status = ").append(this.statuses).append("   ").toString();
        final StringBuilder sb5 = new StringBuilder(String.valueOf(string));
        return sb5.append(")").toString();
    }

    @Override
    protected final int computeSize() {
        // Each vector's field number and second argument must match those that writeTo passes to
        // writeList, or the computed size will not describe the written bytes.
        return RepeatedSizes.computeListSize(1, 2, this.ids) + RepeatedSizes.computeListSize(2, 1, this.names)
                + RepeatedSizes.computeListSize(3, 1, this.connStrs) + RepeatedSizes.computeListSize(4, 2, this.statuses);
    }

    @Override
    protected final void writeTo(final CodedOutput output) throws IOException {
        // Writes all ids, then all names, then connection strings, then statuses, regardless of
        // the order in which they were read.
        output.writeList(1, 2, this.ids);
        output.writeList(2, 1, this.names);
        output.writeList(3, 1, this.connStrs);
        output.writeList(4, 2, this.statuses);
        output.flush();
    }

    static {
        ServerList.schema = new EmptyExtensionRegistry();
    }

    /**
     * Loops until readFieldNumber yields zero or less; field numbers other than 1 to 4 are
     * consumed with skipField.
     */
    public static ServerList parseFrom(final byte[] array) throws IOException {
        final CodedInput codedInput = new ByteArrayCodedInput(array, ServerList.schema);
        int fieldNumber = codedInput.readFieldNumber();
        final ServerListBuilder serverListBuilder = new ServerListBuilder();
        while (fieldNumber > 0) {
            switch (fieldNumber) {
                case 1: {
                    final int id = codedInput.readInt();
                    final ServerListBuilder serverListBuilder2 = serverListBuilder;
                    if (!serverListBuilder2.hasIds) {
                        serverListBuilder2.hasIds = true;
                    }
                    // Boxed because Vector holds objects; readers of getIds and getStatuses get
                    // Integer entries from parsed messages.
                    final Object boxedId = new Integer(id);
                    final Vector ids = serverListBuilder2.ids;
                    ids.addElement(boxedId);
                    break;
                }
                case 2: {
                    final String name = codedInput.readString();
                    final ServerListBuilder serverListBuilder3 = serverListBuilder;
                    if (!serverListBuilder3.hasNames) {
                        serverListBuilder3.hasNames = true;
                    }
                    final String element = name;
                    final Vector names = serverListBuilder3.names;
                    names.addElement(element);
                    break;
                }
                case 3: {
                    final String connStr = codedInput.readString();
                    final ServerListBuilder serverListBuilder4 = serverListBuilder;
                    if (!serverListBuilder4.hasConnStrs) {
                        serverListBuilder4.hasConnStrs = true;
                    }
                    final String s = connStr;
                    final Vector connStrs = serverListBuilder4.connStrs;
                    connStrs.addElement(s);
                    break;
                }
                case 4: {
                    final int status = codedInput.readInt();
                    final ServerListBuilder serverListBuilder5 = serverListBuilder;
                    if (!serverListBuilder5.hasStatuses) {
                        serverListBuilder5.hasStatuses = true;
                    }
                    final Object boxedStatus = new Integer(status);
                    final Vector statuses = serverListBuilder5.statuses;
                    statuses.addElement(boxedStatus);
                    break;
                }
                default: {
                    codedInput.skipField();
                    break;
                }
            }
            fieldNumber = codedInput.readFieldNumber();
        }
        return new ServerList(serverListBuilder);
    }
}
