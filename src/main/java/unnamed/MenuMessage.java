/*
 * Encodes and decodes a menu message with a required long sessionID, an optional title and
 * full-screen flag, and three repeated lists. Callers or parseFrom fill a MenuMessageBuilder, and
 * the constructor checks its required sessionID. getSerializedSize and writeTo then walk the same
 * fields under the same has-flags. parseFrom boxes list values, so index holds Integer, line holds
 * String and hasChildNode holds Boolean elements.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class MenuMessage extends AbstractMessage{
	
	private final long sessionID;
	
	private final String title;
	
	private final boolean hasTitle;
	
	private final boolean isFullScreen;
	
	private final boolean hasIsFullScreen;
	
	private final Vector index;
	
	private final Vector line;
	
	private final Vector hasChildNode;
	
	private static ExtensionRegistry schema = new EmptyExtensionRegistry();
	
	/**
	 * Throws MissingFieldException when hasSessionID is false. Fields whose flag is false keep the
	 * builder's defaults, such as a null title that getTitle then returns.
	 */
	public MenuMessage(MenuMessageBuilder builder) {
		if (!builder.hasSessionID) {
			throw new MissingFieldException((new StringBuilder()).append("Not all required fields were included,  sessionID:").append(builder.hasSessionID).append(", all fields that are false are mandatory but were not added").toString());
		} else {
			sessionID = builder.sessionID;
			title = builder.title;
			hasTitle = builder.hasTitle;
			isFullScreen = builder.isFullScreen;
			hasIsFullScreen = builder.hasIsFullScreen;
			index = builder.index;
			line = builder.line;
			hasChildNode = builder.hasChildNode;
			return;
		}
	}

	public final long getSessionID() { return sessionID; }

	public final String getTitle() { return title; }

	public final boolean isFullScreen() { return isFullScreen; }

	public final Vector getIndex() { return index; }

	public final Vector getLine() { return line; }

	public final Vector getHasChildNode() { return hasChildNode; }

	@Override
	protected final int getSerializedSize() {
		int size = 0;
		size += RepeatedSizes.int64Size(1, sessionID);
		if(hasTitle)
			size += CodedSizes.stringSize(2, title);
		// A bool takes one varint byte, hence the tag size plus 1.
		if(hasIsFullScreen)
			size += CodedSizes.varintSize(WireFormat.makeTag(3, 0)) + 1;
		// The codes 2, 1 and 7 must match those writeTo passes for the same lists, or the size
		// will not fit the written bytes.
		size += RepeatedSizes.repeatedSize(4, 2, index);
		size += RepeatedSizes.repeatedSize(5, 1, line);
		size += RepeatedSizes.repeatedSize(6, 7, hasChildNode);
		return size;
	}

	@Override
	protected final void writeTo(CodedOutput buff)
		throws IOException
	{
		// sessionID is always written, matching its unconditional count in getSerializedSize.
		buff.writeInt64(1, sessionID);
		if(hasTitle)
			buff.writeString(2, title);
		if(hasIsFullScreen)
			buff.writeBool(3, isFullScreen);
		buff.writeRepeated(4, 2, index);
		buff.writeRepeated(5, 1, line);
		buff.writeRepeated(6, 7, hasChildNode);
		buff.flush();
	}

	@Override
	public final String toString() {
		String ret = "";
		ret = (new StringBuilder()).append(getClass().getName()).append("(").toString();
		ret = (new StringBuilder()).append(ret).append("sessionID = ").append(sessionID).append("   ").toString();
		if(hasTitle)
			ret = (new StringBuilder()).append(ret).append("title = ").append(title).append("   ").toString();
		if(hasIsFullScreen)
			ret = (new StringBuilder()).append(ret).append("isFullScreen = ").append(isFullScreen).append("   ").toString();
		ret = (new StringBuilder()).append(ret).append("index = ").append(index).append("   ").toString();
		ret = (new StringBuilder()).append(ret).append("line = ").append(line).append("   ").toString();
		ret = (new StringBuilder()).append(ret).append("hasChildNode = ").append(hasChildNode).append("   ").toString();
		ret = (new StringBuilder()).append(ret).append(")").toString();
		return ret;
	}

	public static MenuMessage parseFrom(byte buff[])
		throws IOException
	{
		CodedInput input = new ByteArrayCodedInput(buff, schema);
		int tag = input.readTag();
		MenuMessageBuilder builder = new MenuMessageBuilder();
		// Loops until readTag gives zero or less. The default branch skips any tag other than 1 to
		// 6 with skipField, and a repeated scalar tag overwrites the earlier value.
		do {
			if(tag <= 0)
				break;
			int i;
			switch(tag) {
			default:
				input.skipField();
				tag = input.readTag();
				break;

			case 1:
				builder.sessionID = input.readInt64();
				builder.hasSessionID = true;
				tag = input.readTag();
				break;

			case 2:
				builder.title = input.readString();
				builder.hasTitle = true;
				tag = input.readTag();
				break;

			case 3:
				builder.isFullScreen = input.readBool();
				builder.hasIsFullScreen = true;
				tag = input.readTag();
				break;

			case 4:
				i = input.readInt32();
				if(!builder.hasIndex) {
					builder.hasIndex = true;
				}
				// Values are boxed because Vector holds objects, so readers of getIndex must cast
				// each element to Integer.
				builder.index.addElement(new Integer(i));
				tag = input.readTag();
				break;

			case 5:
				String str = input.readString();
				if(!builder.hasLine) {
					builder.hasLine = true;
				}
				builder.line.addElement(str);
				tag = input.readTag();
				break;

			case 6:
				boolean b = input.readBool();
				if(!builder.hasHasChildNode) {
					builder.hasHasChildNode = true;
				}
				builder.hasChildNode.addElement(new Boolean(b));
				tag = input.readTag();
				break;
			}
		} while(true);
		// Throws MissingFieldException if no tag 1 was read.
		return new MenuMessage(builder);
	}

	public static MenuMessageBuilder newBuilder() { return new MenuMessageBuilder(); }
}
