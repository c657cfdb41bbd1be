/*
 * Message made of two repeated fields: a list of longs for grid entries (field 1) and a list of
 * byte strings for pets (field 2). parseFrom appends each occurrence to a PetGridListBuilder in
 * arrival order, and the constructor adopts both vectors without copying. No field is required, so
 * input whose fields are all unknown still yields a message with two empty lists.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class PetGridList extends AbstractMessage {
	private static ExtensionRegistry extensionRegistry = new EmptyExtensionRegistry();
	private final Vector gridInfos;
	private final Vector petInfos;

	public PetGridList(PetGridListBuilder paramPetGridListBuilder) {
		this(paramPetGridListBuilder, (byte) 0);
	}

	public static PetGridListBuilder newBuilder() {
		return new PetGridListBuilder();
	}

	private PetGridList(PetGridListBuilder paramPetGridListBuilder,
			byte paramByte) {
		this.gridInfos = paramPetGridListBuilder.gridInfos;
		this.petInfos = paramPetGridListBuilder.petInfos;
	}

	// 格子信息
	public final Vector getGridInfos() {
		return this.gridInfos;
	}

	// 宠物
	public final Vector getPetInfos() {
		return this.petInfos;
	}

	@Override
	public final String toString() {
		String str = getClass().getName() + "(";
		str = str + "gridInfos" + " = " + this.gridInfos + "   ";
		str = str + "petInfos" + " = " + this.petInfos + "   ";
		str = str + ")";
		return str;
	}

	@Override
	protected final int getSerializedSize() {
		int i = 0;
		// Code 3 pairs with the Long elements parseFrom stores in gridInfos, and code 6 with the
		// ByteString pet entries; writeTo must use the same codes.
		i += RepeatedSizes.listSize(1, 3, this.gridInfos);
		i += RepeatedSizes.listSize(2, 6, this.petInfos);
		return i;
	}

	@Override
	protected final void writeTo(CodedOutput paramm) throws IOException {
		paramm.writeList(1, 3, this.gridInfos);
		paramm.writeList(2, 6, this.petInfos);
		paramm.flush();
	}

	public static PetGridList parseFrom(byte[] paramArrayOfByte)
			throws IOException {
		ExtensionRegistry localk = extensionRegistry;
		int i = 0;
		CodedInput localn = new ByteArrayCodedInput(
				paramArrayOfByte, localk);
		i = localn.readTag();
		PetGridListBuilder localbw = new PetGridListBuilder();
		while (i > 0) {
			switch (i) {
			case 1:
				long l = localn.readLong();
				if (!localbw.hasGridInfos) {
					localbw.hasGridInfos = true;
				}
				// Longs are boxed because Vector stores objects, so getGridInfos yields Long
				// elements.
				Long localLong = new Long(l);
				localbw.gridInfos.addElement(localLong);
				break;
			case 2:
				ByteString localObject1 = localn.readBytes();
				if (!localbw.hasPetInfos) {
					localbw.hasPetInfos = true;
				}
				localbw.petInfos.addElement(localObject1);
				break;
			default:
				localn.skipField();
				break;
			}
			i = localn.readTag();
		}
		PetGridList localbv = new PetGridList(localbw);
		return localbv;
	}
}
