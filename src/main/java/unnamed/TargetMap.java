/*
 * Outgoing request naming one target map id, built from a TargetMapBuilder and sent by
 * MapPacketHandler.sendRequest. The id is required and is the only field sized and written.
 */
package unnamed;

import java.io.IOException;

public final class TargetMap extends AbstractMessage {

	private static ExtensionRegistry extensionRegistry = new EmptyExtensionRegistry();

	//目标地图id
	private final int targetMapId;

	public TargetMap(TargetMapBuilder builder) {
		this(builder, (byte) 0);
	}

	public static TargetMapBuilder newBuilder(){
		return new TargetMapBuilder();
	}
	
	private TargetMap(TargetMapBuilder builder, byte unused) {
		// hasTargetMapId must be true as well as targetMapId being set, or MissingFieldException
		// is thrown.
		if (!builder.hasTargetMapId) {
			throw new MissingFieldException(
					("Not all required fields were included, "
							+ " target_map_id:" + builder.hasTargetMapId + ", all fields that are false are mandatory but were not added"));
		}
		this.targetMapId = builder.targetMapId;
	}

	@Override
	public final String toString() {
		String ret = getClass().getName() + "(";
		ret += "target_map_id = " + targetMapId + "   ";
		ret += ")";
		return ret;
	}

	@Override
	protected final int getSerializedSize() {
		// Example: targetMapId = -5 costs the tag's varint size plus 10.
		int size = 0;
		// 负数按10字节计算
		size += (targetMapId >= 0) ? CodedSizes.varintSize(WireFormat.makeTag(1, 0)) + CodedSizes.varintSize(targetMapId) : CodedSizes.varintSize(WireFormat.makeTag(1,
				0)) + 10;
		return size;
	}

	/**
	 * 打包方法
	 */
	@Override
	protected final void writeTo(CodedOutput output) throws IOException {
		output.writeInt32(1, targetMapId);
		output.flush();
	}

}
