/*
 * Encodes and decodes a message with one required string, msg, as field 1. parseFrom fills a
 * TextMessageBuilder until readTag returns zero or less, skipping other tags. The constructor
 * throws MissingFieldException if msg never arrived.
 */
package unnamed;

import java.io.IOException;

public final class TextMessage extends AbstractMessage {
	private final String msg;

	private static ExtensionRegistry schema = new EmptyExtensionRegistry();
	
	TextMessage(TextMessageBuilder builder) {
		if(!builder.hasMsg) {
			throw new MissingFieldException((new StringBuilder()).append("Not all required fields were included,  msg:").append(builder.hasMsg).append(", all fields that are false are mandatory but were not added").toString());
		} else {
			msg = builder.msg;
			return;
		}
	}

	public final String getMsg() { return msg; }

	@Override
	protected final int getSerializedSize() {
		int size = 0;
		// msg has no has-flag, because the constructor already required it, so it is always
		// counted and always written.
		size += CodedSizes.stringSize(1, msg);
		return size;
	}

	@Override
	protected final void writeTo(CodedOutput buff)
		throws IOException
	{
		buff.writeString(1, msg);
		buff.flush();
	}

	@Override
	public final String toString() {
		String ret = "";
		ret = (new StringBuilder()).append(getClass().getName()).append("(").toString();
		ret = (new StringBuilder()).append(ret).append("msg = ").append(msg).append("   ").toString();
		ret = (new StringBuilder()).append(ret).append(")").toString();
		return ret;
	}

	public static TextMessage parseFrom(byte buff[])
		throws IOException
	{
		CodedInput input = new ByteArrayCodedInput(buff, schema);
		int tag = input.readTag();
		TextMessageBuilder builder = new TextMessageBuilder();
		do {
			if(tag <= 0)
				break;
			switch(tag) {
			case 1:
				// A second tag 1 replaces the earlier string.
				builder.msg = input.readString();
				builder.hasMsg = true;
				tag = input.readTag();
				break;

			default:
				input.skipField();
				tag = input.readTag();
				break;
			}
		} while(true);
		return new TextMessage(builder);
	}
}
