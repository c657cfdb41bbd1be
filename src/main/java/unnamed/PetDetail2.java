/*
 * Pet detail message keyed by a required long id, with four optional int stats and four repeated
 * lists. parseFrom decodes tags 1 to 9 into a PetDetailBuilder. The constructor throws
 * MissingFieldException when the id never arrived, and otherwise copies the values, has-flags and
 * list references. getSerializedSize and writeTo handle the fields in the same order: the id
 * always, each stat only when its flag is set, and every list even when it is empty. toString
 * prints the same selection.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class PetDetail2 extends AbstractMessage {
	private static ExtensionRegistry extensionRegistry = new EmptyExtensionRegistry();
	private final long petId;
	private final int phyAttack;
	private final boolean hasPhyAttack;
	private final int magicAttack;
	private final boolean hasMagicAttack;
	private final int phyDef;
	private final boolean hasPhyDef;
	private final int magicDef;
	private final boolean hasMagicDef;
	/**
	 * The four Vectors are the builder's own objects, and the getters hand them out directly, so
	 * callers can change this message's lists.
	 */
	private final Vector aptitudes;
	private final Vector skills;
	private final Vector skillDesc;
	private final Vector skillUpgradeFlag;

	public PetDetail2(PetDetailBuilder paramPetDetailBuilder) {
		this(paramPetDetailBuilder, (byte) 0);
	}

	public static PetDetailBuilder newBuilder() {
		return new PetDetailBuilder();
	}

	private PetDetail2(PetDetailBuilder paramPetDetailBuilder,
			byte paramByte) {
		// Only petId is mandatory; stats left unset read back as 0 from the getters, because the
		// builder's ints start at Java's default.
		if ((!(paramPetDetailBuilder.hasPetId))) {
			throw new MissingFieldException(
					"Not all required fields were included, "
							+ " petID:" + paramPetDetailBuilder.hasPetId
							+ ", all fields that are false are mandatory but were not added");
		}

		this.petId = paramPetDetailBuilder.petId;
		this.phyAttack = paramPetDetailBuilder.phyAttack;
		this.hasPhyAttack = paramPetDetailBuilder.hasPhyAttack;
		this.magicAttack = paramPetDetailBuilder.magicAttack;
		this.hasMagicAttack = paramPetDetailBuilder.hasMagicAttack;
		this.phyDef = paramPetDetailBuilder.phyDef;
		this.hasPhyDef = paramPetDetailBuilder.hasPhyDef;
		this.magicDef = paramPetDetailBuilder.magicDef;
		this.hasMagicDef = paramPetDetailBuilder.hasMagicDef;
		this.aptitudes = paramPetDetailBuilder.aptitudes;
		this.skills = paramPetDetailBuilder.skills;
		this.skillDesc = paramPetDetailBuilder.skillDesc;
		this.skillUpgradeFlag = paramPetDetailBuilder.skillUpgradeFlag;
	}

	public final long getPetId() {
		return this.petId;
	}

	public final int getPhyAttack() {
		return this.phyAttack;
	}

	public final int getMagicAttack() {
		return this.magicAttack;
	}

	public final int getPhyDef() {
		return this.phyDef;
	}

	public final int getMagicDef() {
		return this.magicDef;
	}

	public final Vector getAptitudes() {
		return this.aptitudes;
	}

	public final Vector getSkills() {
		return this.skills;
	}

	public final Vector getSkillDesc() {
		return this.skillDesc;
	}

	public final Vector getSkillUpgradeFlag() {
		return this.skillUpgradeFlag;
	}

	@Override
	public final String toString() {
		// The id is printed unconditionally, while each stat appears only if its has-flag is set,
		// so an absent stat and a zero stat print differently.
		String str = getClass().getName() + "(" + "petID" + " = "
				+ this.petId + "   ";
		if (this.hasPhyAttack) {
			str = str + "phyAttack" + " = " + this.phyAttack + "   ";
		}
		if (this.hasMagicAttack) {
			str = str + "magicAttack" + " = " + this.magicAttack
					+ "   ";
		}
		if (this.hasPhyDef) {
			str = str + "phyDef" + " = " + this.phyDef + "   ";
		}
		if (this.hasMagicDef) {
			str = str + "magicDef" + " = " + this.magicDef + "   ";
		}
		str = str + "aptitudes" + " = " + this.aptitudes + "   ";
		str = str + "skills" + " = " + this.skills + "   ";
		str = str + "skillDesc" + " = " + this.skillDesc + "   ";
		str = str + "skillUpgradeFlag" + " = " + this.skillUpgradeFlag
				+ "   ";
		str = str + ")";
		return str;
	}

	@Override
	protected final int getSerializedSize() {
		int i = 0;
		// The id is always counted, matching the unconditional writeLong in writeTo.
		i += RepeatedSizes.longSize(1, this.petId);
		if (this.hasPhyAttack) {
			int j = this.phyAttack;
			// Negative stats are charged a flat 10 bytes after the tag; for example, phyAttack -20
			// adds varintSize(tag) + 10, while 20 adds varintSize(tag) + varintSize(20).
			if (j >= 0) {
				i += CodedSizes.varintSize(WireFormat.makeTag(2, 0))
						+ CodedSizes.varintSize(j);
			} else {
				i += CodedSizes.varintSize(WireFormat.makeTag(2, 0)) + 10;
			}
		}
		// k is reused for the three remaining stats, and each branch assigns it before testing the
		// sign.
		int k;
		if (this.hasMagicAttack) {
			k = this.magicAttack;
			if (k >= 0) {
				i += CodedSizes.varintSize(WireFormat.makeTag(3, 0))
						+ CodedSizes.varintSize(k);
			} else {
				i += CodedSizes.varintSize(WireFormat.makeTag(3, 0)) + 10;
			}
		}
		if (this.hasPhyDef) {
			k = this.phyDef;
			if (k >= 0) {
				i += CodedSizes.varintSize(WireFormat.makeTag(4, 0))
						+ CodedSizes.varintSize(k);
			} else {
				i += CodedSizes.varintSize(WireFormat.makeTag(4, 0)) + 10;
			}
		}
		if (this.hasMagicDef) {
			k = this.magicDef;
			if (k >= 0) {
				i += CodedSizes.varintSize(WireFormat.makeTag(5, 0))
						+ CodedSizes.varintSize(k);
			} else {
				i += CodedSizes.varintSize(WireFormat.makeTag(5, 0)) + 10;
			}
		}
		// Each list's code pairs with the element type parseFrom stores in it (aptitudes Integer
		// with 2, skills ByteString with 6, skillDesc String with 1, skillUpgradeFlag Boolean with
		// 7), and it must equal the code writeTo passes for that field.
		i += RepeatedSizes.listSize(6, 2, this.aptitudes);
		i += RepeatedSizes.listSize(7, 6, this.skills);
		i += RepeatedSizes.listSize(8, 1, this.skillDesc);
		i += RepeatedSizes.listSize(9, 7, this.skillUpgradeFlag);
		return i;
	}

	@Override
	protected final void writeTo(CodedOutput paramm) throws IOException {
		// Fields go out in ascending number order, the same order in which getSerializedSize
		// counts them.
		paramm.writeLong(1, this.petId);
		if (this.hasPhyAttack) {
			paramm.writeInt(2, this.phyAttack);
		}
		if (this.hasMagicAttack) {
			paramm.writeInt(3, this.magicAttack);
		}
		if (this.hasPhyDef) {
			paramm.writeInt(4, this.phyDef);
		}
		if (this.hasMagicDef) {
			paramm.writeInt(5, this.magicDef);
		}
		// Lists are handed to writeList whether or not they hold elements.
		paramm.writeList(6, 2, this.aptitudes);
		paramm.writeList(7, 6, this.skills);
		paramm.writeList(8, 1, this.skillDesc);
		paramm.writeList(9, 7, this.skillUpgradeFlag);

		paramm.flush();
	}

	public static PetDetail2 parseFrom(byte[] paramArrayOfByte)
			throws IOException {
		ExtensionRegistry localk = extensionRegistry;
		int i = 0;
		CodedInput localn = new ByteArrayCodedInput(
				paramArrayOfByte, localk);
		i = localn.readTag();
		PetDetailBuilder localbl = new PetDetailBuilder();
		// Loops until readTag yields zero or less; each value is matched directly with field
		// numbers 1 to 9.
		while (i > 0) {
			switch (i) {
			// A repeated scalar tag overwrites its earlier value, so the last one wins.
			case 1:
				localbl.petId = localn.readLong();
				localbl.hasPetId = true;
				break;
			case 2:
				localbl.phyAttack = localn.readInt();
				localbl.hasPhyAttack = true;
				break;
			case 3:
				localbl.magicAttack = localn.readInt();
				localbl.hasMagicAttack = true;
				break;
			case 4:
				localbl.phyDef = localn.readInt();
				localbl.hasPhyDef = true;
				break;
			case 5:
				localbl.magicDef = localn.readInt();
				localbl.hasMagicDef = true;

				break;
			case 6:
				// Each tag-6 occurrence adds one boxed Integer, so three occurrences give a
				// three-element aptitudes list in arrival order.
				int j = localn.readInt();
				if (!localbl.hasAptitudes) {
					localbl.hasAptitudes = true;
				}

				Integer localInteger = new Integer(j);
				localbl.aptitudes.addElement(localInteger);
				break;
			case 7:
				ByteString item = localn.readBytes();
				if (!localbl.hasSkills) {
					localbl.hasSkills = true;
				}

				localbl.skills.addElement(item);
				break;
			case 8:
				String str = localn.readString();
				if (!localbl.hasSkillDesc) {
					localbl.hasSkillDesc = true;
				}

				localbl.skillDesc.addElement(str);
				break;
			case 9:
				boolean bool = localn.readBool();
				if (!localbl.hasSkillUpgradeFlag) {
					localbl.hasSkillUpgradeFlag = true;
				}

				// Booleans are boxed into Boolean objects so the Vector can hold them.
				Boolean localBoolean = new Boolean(bool);
				localbl.skillUpgradeFlag.addElement(localBoolean);
				break;
			default:
				// Unknown field numbers are skipped, not rejected.
				localn.skipField();
				break;
			}
			i = localn.readTag();
		}
		// Throws MissingFieldException here if no tag-1 field appeared.
		PetDetail2 localbr = new PetDetail2(localbl);
		return localbr;
	}
}
