/*
 * Message with one required int, the encourage item type, and a repeated list of byte strings.
 * parseFrom collects fields into an EncourageListBuilder. The constructor rejects the builder with
 * MissingFieldException unless field 1 was seen, so any input lacking that field fails to parse.
 * Sizing and writing always emit field 1 first and then the list.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class EncourageList extends AbstractMessage
{
    private static ExtensionRegistry extensionRegistry = new EmptyExtensionRegistry();

    private final int encourageItemType;
    private final Vector encourageItemList;

    public EncourageList(EncourageListBuilder paramEncourageListBuilder)
    {
	this(paramEncourageListBuilder, (byte)0);
    }

    public static EncourageListBuilder newBuilder()
    {
	return new EncourageListBuilder();
    }

    private EncourageList(EncourageListBuilder paramEncourageListBuilder,
	    byte paramByte)
    {
	// Required-field check: a builder whose hasEncourageItemType is still false is refused, even
	// if encourageItemType happens to hold a value.
	if ((!(paramEncourageListBuilder.hasEncourageItemType)))
	{
	    throw new MissingFieldException(
		    "Not all required fields were included, " + " encourageItemType:" + paramEncourageListBuilder.hasEncourageItemType
			    + ", all fields that are false are mandatory but were not added");
	}

	this.encourageItemType = paramEncourageListBuilder.encourageItemType;
	// The builder's Vector is kept as is, not copied, so later changes to it show through
	// getEncourageItemList.
	this.encourageItemList = paramEncourageListBuilder.encourageItemList;
    }

    public final int getEncourageItemType()
    {
	return this.encourageItemType;
    }

    public final Vector getEncourageItemList()
    {
	return this.encourageItemList;
    }

    @Override
    public final String toString()
    {
	String str = getClass().getName() + "(";
	str = str + "encourageItemType" + " = "
		+ this.encourageItemType + "   ";
	str = str + "encourageItemList" + " = "
		+ this.encourageItemList + "   ";
	str = str + ")";
	return str;
    }

    @Override
    protected final int getSerializedSize()
    {
	int i = 0;
	int j = this.encourageItemType;
	// A negative type such as -3 is charged 10 bytes after the tag; a non-negative one is charged
	// only its varint length.
	if (j >= 0)
	{
	    i += CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + CodedSizes.varintSize(j);
	}
	else
	{
	    i += CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + 10;
	}
	i += RepeatedSizes.listSize(2, 6, this.encourageItemList);
	return i;
    }

    @Override
    protected final void writeTo(CodedOutput paramm)
	    throws IOException
    {
	// Written unconditionally, because the constructor guarantees it was set.
	paramm.writeInt(1, this.encourageItemType);
	paramm.writeList(2, 6, this.encourageItemList);
	paramm.flush();
    }

    public static EncourageList parseFrom(byte[] paramArrayOfByte)
	    throws IOException
    {
	ExtensionRegistry localk = extensionRegistry;
	int i = 0;
	CodedInput localn = new ByteArrayCodedInput(paramArrayOfByte,
		localk);
	i = localn.readTag();
	EncourageListBuilder locald = new EncourageListBuilder();
	while (i > 0)
	{
	    switch (i)
	    {
	    case 1:
		locald.encourageItemType = localn.readInt();
		locald.hasEncourageItemType = true;
		break;
	    case 2:
		ByteString localObject = localn.readBytes();
		if (!locald.hasEncourageItemList)
		{
		    locald.hasEncourageItemList = true;
		}
		locald.encourageItemList.addElement(localObject);
		break;
	    default:
		localn.skipField();
	    }
	    i = localn.readTag();
	}
	// Throws MissingFieldException here when no field-1 tag was read.
	EncourageList locale = new EncourageList(locald);
	return locale;
    }
}
