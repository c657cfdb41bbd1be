/*
 * Immutable arena-page message that is decoded from a byte array and can be measured, encoded and
 * printed. parseFrom reads tagged fields into an ArenaPageInfoBuilder. The constructor then copies
 * the builder's values and has-flags into final fields, sharing the builder's two Vector objects
 * rather than copying them. getSerializedSize and writeTo walk fields 1 to 4 in the same order and
 * skip a single-valued field whose has-flag is false, so the two must be kept in step; toString
 * follows the same flags.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class ArenaPageInfo extends AbstractMessage {
    /**
     * Shared by every parseFrom call and handed to each new ByteArrayCodedInput; this class never
     * reassigns it.
     */
    private static ExtensionRegistry extensionRegistry = new EmptyExtensionRegistry();

    private final ByteString pageInfo;
    private final boolean hasPageInfo;
    private final Vector itemList;
    private final Vector prestige;
    private final int playerArenaRepute;
    private final boolean hasPlayerArenaRepute;

    public ArenaPageInfo(ArenaPageInfoBuilder paramArenaPageInfoBuilder)
    {
	// The byte argument only selects the private overload, which does the copying.
	this(paramArenaPageInfoBuilder, (byte)0);
    }

    public static ArenaPageInfoBuilder newBuilder()
    {
	return new ArenaPageInfoBuilder();
    }

    private ArenaPageInfo(ArenaPageInfoBuilder paramArenaPageInfoBuilder,
	    byte paramByte)
    {
	// No field is required, so a builder with nothing set yields a null pageInfo, a repute of 0
	// and two empty vectors.
	this.pageInfo = paramArenaPageInfoBuilder.pageInfo;
	this.hasPageInfo = paramArenaPageInfoBuilder.hasPageInfo;
	this.itemList = paramArenaPageInfoBuilder.itemList;
	this.prestige = paramArenaPageInfoBuilder.prestige;
	this.playerArenaRepute = paramArenaPageInfoBuilder.playerArenaRepute;
	this.hasPlayerArenaRepute = paramArenaPageInfoBuilder.hasPlayerArenaRepute;
    }

    public final ByteString getPageInfo()
    {
	return this.pageInfo;
    }

    public final Vector getItemList()
    {
	return this.itemList;
    }

    public final Vector getPrestige()
    {
	return this.prestige;
    }

    public final int getPlayerArenaRepute()
    {
	return this.playerArenaRepute;
    }

    @Override
    public final String toString()
    {
	String str = getClass().getName() + "(";
	if (this.hasPageInfo)
	{
	    str = str + "pageInfo" + " = " + this.pageInfo + "   ";
	}
	str = str + "itemList" + " = " + this.itemList + "   ";
	str = str + "prestige" + " = " + this.prestige + "   ";
	if (this.hasPlayerArenaRepute)
	{
	    str = str + "playerArenaRepute" + " = "
		    + this.playerArenaRepute + "   ";
	}

	str = str + ")";
	return str;
    }

    @Override
    protected final int getSerializedSize()
    {
	int i = 0;
	if (this.hasPageInfo)
	{
	    // A length-prefixed field costs the tag, the length varint and the bytes themselves; for
	    // example, a 5-byte pageInfo adds varintSize(tag) + varintSize(5) + 5.
	    i += CodedSizes.varintSize(WireFormat.makeTag(1, 0))
		    + CodedSizes.varintSize(this.pageInfo.size())
		    + this.pageInfo.size();
	}
	// The second argument is an element-kind code; it must match the code writeTo passes to
	// writeList for the same field, or the size will disagree with the bytes written.
	i += RepeatedSizes.listSize(2, 6, this.itemList);
	i += RepeatedSizes.listSize(3, 2, this.prestige);
	if (this.hasPlayerArenaRepute)
	{
	    int j = this.playerArenaRepute;
	    // A negative int is charged a flat 10 bytes instead of its varintSize, so -1 adds the tag
	    // size plus 10, while 127 adds the tag size plus varintSize(127).
	    if (j >= 0)
	    {
		i += CodedSizes.varintSize(WireFormat.makeTag(4, 0))
			+ CodedSizes.varintSize(j);
	    }
	    else
	    {
		i += CodedSizes.varintSize(WireFormat.makeTag(4, 0)) + 10;
	    }
	}
	return i;
    }

    @Override
    protected final void writeTo(CodedOutput paramm)
	    throws IOException
    {
	if (this.hasPageInfo)
	{
	    paramm.writeBytes(1, this.pageInfo);
	}
	paramm.writeList(2, 6, this.itemList);
	paramm.writeList(3, 2, this.prestige);
	if (this.hasPlayerArenaRepute)
	{
	    paramm.writeInt(4, this.playerArenaRepute);
	}
	paramm.flush();
    }

    public static ArenaPageInfo parseFrom(byte[] paramArrayOfByte)
	    throws IOException
    {
	ExtensionRegistry localk = extensionRegistry;
	int i = 0;
	CodedInput localn = new ByteArrayCodedInput(paramArrayOfByte,
		localk);
	i = localn.readTag();
	ArenaPageInfoBuilder localao = new ArenaPageInfoBuilder();
	// The loop runs until readTag returns zero or less, and each value is matched directly against
	// field numbers 1 to 4.
	while (i > 0)
	{
	    switch (i)
	    {
	    // A repeated single-valued field overwrites the earlier one, so the last occurrence wins;
	    // list fields append in arrival order.
	    case 1:
		localao.pageInfo = localn.readBytes();
		localao.hasPageInfo = true;
		break;
	    case 2:
		ByteString localObject1 = localn.readBytes();
		// hasItemList is only raised here; the message copies the vector itself, not this flag.
		if (!localao.hasItemList)
		{
		    localao.hasItemList = true;
		}
		localao.itemList.addElement(localObject1);
		break;
	    case 3:
		int j = localn.readInt();
		if (!localao.hasPrestige)
		{
		    localao.hasPrestige = true;
		}
		// Ints are boxed because Vector holds objects, so getPrestige yields Integer elements.
		Integer localObject2 = new Integer(j);
		localao.prestige.addElement(localObject2);
		break;
	    case 4:
		localao.playerArenaRepute = localn.readInt();
		localao.hasPlayerArenaRepute = true;
		break;
	    default:
		// Unknown field numbers are skipped rather than rejected.
		localn.skipField();
	    }
	    i = localn.readTag();
	}
	ArenaPageInfo localan = new ArenaPageInfo(localao);
	return localan;
    }
}
