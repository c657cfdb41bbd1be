/*
 * An immutable item record that is read from and written to a tagged binary form. It has a
 * required int64 id in field 1 and twenty-five optional fields numbered 2 through 26; name and
 * image are strings and the rest are int32. parseFrom fills an ItemInfoBuilder tag by tag, and the
 * private constructor rejects a builder without the id, then maps each builder member onto a value
 * and has-flag pair. getSerializedSize, writeTo and toString all walk the fields from 1 to 26 and
 * skip every optional field whose flag is false.
 */
package unnamed;

import java.io.IOException;

public final class ItemInfo
extends AbstractMessage {
    /**
     * Field 9, filled from the builder's countC.
     */
    private final int money;
    /**
     * Field 11, filled from countE.
     */
    private final int color;
    /**
     * Each has-flag, this one included, decides whether its value is sized, written and printed;
     * the getters do not consult it.
     */
    private final boolean hasName;
    /**
     * Field 7, filled from countA.
     */
    private final int maxCount;
    /**
     * Field 18, filled from metricI.
     */
    private final int reqAgility;
    /**
     * Field 4, a string filled from titleText.
     */
    private final String image;
    /**
     * Field 19, filled from metricK.
     */
    private final int reqProf;
    private final boolean hasReqMinLvl;
    /**
     * Field 17, filled from metricG.
     */
    private final int reqEndurance;
    private final boolean hasReqProf;
    /**
     * Field 3, a string filled from nameText.
     */
    private final String name;
    private final boolean hasReqVipLevel;
    /**
     * Field 10, filled from countD.
     */
    private final int limit;
    private final boolean hasTemplateId;
    private final boolean hasColor;
    private final boolean hasMoney;
    private final boolean hasCurCount;
    private final boolean hasLimit;
    /**
     * Field 23, filled from metricS.
     */
    private final int location;
    private final boolean hasReqPower;
    private final boolean hasReqMaxLvl;
    /**
     * Field 14, filled from metricA.
     */
    private final int reqPower;
    /**
     * Field 5, filled from levelValue.
     */
    private final int materialType;
    private final boolean hasReqStrength;
    /**
     * Shared by every parseFrom call; it is set once in the static block.
     */
    private static ExtensionRegistry factory;
    /**
     * Field 21, filled from metricO.
     */
    private final int reqKnight;
    /**
     * Field 16, filled from metricE.
     */
    private final int reqStrength;
    private final boolean hasMaxDurability;
    private final boolean hasReqAgility;
    /**
     * Field 6, filled from score.
     */
    private final int curCount;
    /**
     * Field 25, filled from metricW.
     */
    private final int maxDurability;
    /**
     * Field 20, filled from metricM.
     */
    private final int reqSexy;
    private final boolean hasReqKnight;
    private final boolean hasMaxCount;
    private final boolean hasReqSexy;
    private final boolean hasImage;
    /**
     * Field 1, filled from timestamp. It is the one required value, has no has-flag, and is always
     * sized, written and printed.
     */
    private final long id;
    private final boolean hasCurDurability;
    /**
     * Field 22, filled from metricQ.
     */
    private final int reqVipLevel;
    /**
     * Field 24, filled from metricU.
     */
    private final int curDurability;
    /**
     * Field 2, filled from rank.
     */
    private final int templateId;
    /**
     * Field 15, filled from metricC.
     */
    private final int reqSpirit;
    private final boolean hasReqEndurance;
    private final boolean hasExtension;
    private final boolean hasBindType;
    private final boolean hasMaterialType;
    /**
     * Field 26, filled from metricY.
     */
    private final int extension;
    /**
     * Field 8, filled from countB.
     */
    private final int bindType;
    private final boolean hasLocation;
    /**
     * Field 13, filled from countG.
     */
    private final int reqMaxLvl;
    private final boolean hasReqSpirit;
    /**
     * Field 12, filled from countF.
     */
    private final int reqMinLvl;

    /**
     * Built from a ItemInfoBuilder, whose member names differ from the ones here. The private
     * constructor maps them field by field.
     */
    public ItemInfo(ItemInfoBuilder settingsBlock) {
        this(settingsBlock, (byte)0);
    }

    private ItemInfo(ItemInfoBuilder settingsBlock, byte b) {
        // Only flagB is checked, so no message exists without field 1. Every other value and flag
        // is copied as it stands, including a value whose flag is false.
        if (!settingsBlock.flagB) {
            throw new MissingFieldException(new StringBuffer().append("Not all required fields were included,  id:").append(settingsBlock.flagB).append(", all fields that are false are mandatory but were not added").toString());
        }
        // Each builder member here must be the one that parseFrom fills for the matching field
        // number; for example, timestamp comes from case 1 and rank from case 2. Renaming on one
        // side needs the other side changed too.
        this.id = settingsBlock.timestamp;
        this.templateId = settingsBlock.rank;
        this.hasTemplateId = settingsBlock.flagD;
        // Strings are copied as references, and a null is kept when the field never arrived.
        this.name = settingsBlock.nameText;
        this.hasName = settingsBlock.flagF;
        this.image = settingsBlock.titleText;
        this.hasImage = settingsBlock.flagH;
        this.materialType = settingsBlock.levelValue;
        this.hasMaterialType = settingsBlock.flagJ;
        this.curCount = settingsBlock.score;
        this.hasCurCount = settingsBlock.flagL;
        this.maxCount = settingsBlock.countA;
        this.hasMaxCount = settingsBlock.flagN;
        this.bindType = settingsBlock.countB;
        this.hasBindType = settingsBlock.flagP;
        this.money = settingsBlock.countC;
        this.hasMoney = settingsBlock.flagR;
        this.limit = settingsBlock.countD;
        this.hasLimit = settingsBlock.flagT;
        this.color = settingsBlock.countE;
        this.hasColor = settingsBlock.flagV;
        this.reqMinLvl = settingsBlock.countF;
        this.hasReqMinLvl = settingsBlock.flagX;
        this.reqMaxLvl = settingsBlock.countG;
        this.hasReqMaxLvl = settingsBlock.flagZ;
        this.reqPower = settingsBlock.metricA;
        this.hasReqPower = settingsBlock.flagBB;
        this.reqSpirit = settingsBlock.metricC;
        this.hasReqSpirit = settingsBlock.flagDD;
        this.reqStrength = settingsBlock.metricE;
        this.hasReqStrength = settingsBlock.flagFF;
        this.reqEndurance = settingsBlock.metricG;
        this.hasReqEndurance = settingsBlock.flagHH;
        this.reqAgility = settingsBlock.metricI;
        this.hasReqAgility = settingsBlock.flagJJ;
        this.reqProf = settingsBlock.metricK;
        this.hasReqProf = settingsBlock.flagLL;
        this.reqSexy = settingsBlock.metricM;
        this.hasReqSexy = settingsBlock.flagNN;
        this.reqKnight = settingsBlock.metricO;
        this.hasReqKnight = settingsBlock.flagPP;
        this.reqVipLevel = settingsBlock.metricQ;
        this.hasReqVipLevel = settingsBlock.flagQQ;
        this.location = settingsBlock.metricS;
        this.hasLocation = settingsBlock.flagTT;
        this.curDurability = settingsBlock.metricU;
        this.hasCurDurability = settingsBlock.flagVV;
        this.maxDurability = settingsBlock.metricW;
        this.hasMaxDurability = settingsBlock.flagXX;
        this.extension = settingsBlock.metricY;
        this.hasExtension = settingsBlock.flagZZ;
    }

    /**
     * ItemInfoBuilder serves as this message's builder. Set flagB alongside timestamp before
     * constructing.
     */
    public static ItemInfoBuilder newBuilder() {
        return new ItemInfoBuilder();
    }

    /**
     * Always meaningful, because construction fails without field 1.
     */
    public final long getId() {
        return this.id;
    }

    /**
     * Returns the stored value even when hasTemplateId is false; this class exposes no
     * has-accessors.
     */
    public final int getTemplateId() {
        return this.templateId;
    }

    /**
     * When field 3 was absent this returns whatever the builder held, since hasName is not checked
     * here.
     */
    public final String getName() {
        return this.name;
    }

    public final String getImage() {
        return this.image;
    }

    public final int getMaterialType() {
        return this.materialType;
    }

    /**
     * A count of zero cannot be told apart here from a count that was never sent.
     */
    public final int getCurCount() {
        return this.curCount;
    }

    public final int getMaxCount() {
        return this.maxCount;
    }

    public final int getBindType() {
        return this.bindType;
    }

    public final int getMoney() {
        return this.money;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final int getColor() {
        return this.color;
    }

    public final int getReqMinLvl() {
        return this.reqMinLvl;
    }

    public final int getReqMaxLvl() {
        return this.reqMaxLvl;
    }

    public final int getReqPower() {
        return this.reqPower;
    }

    public final int getReqSpirit() {
        return this.reqSpirit;
    }

    public final int getReqStrength() {
        return this.reqStrength;
    }

    public final int getReqEndurance() {
        return this.reqEndurance;
    }

    public final int getReqAgility() {
        return this.reqAgility;
    }

    public final int getReqProf() {
        return this.reqProf;
    }

    public final int getReqSexy() {
        return this.reqSexy;
    }

    public final int getReqKnight() {
        return this.reqKnight;
    }

    public final int getReqVipLevel() {
        return this.reqVipLevel;
    }

    public final int getLocation() {
        return this.location;
    }

    public final int getCurDurability() {
        return this.curDurability;
    }

    public final int getMaxDurability() {
        return this.maxDurability;
    }

    public final int getExtension() {
        return this.extension;
    }

    @Override
    protected final int getSerializedSize() {
        int tagSize;
        int valueSize;
        int value;
        // Field 1 is always counted through longSize, because writeTo writes the id
        // unconditionally.
        int size = RepeatedSizes.longSize(1, this.id);
        // negative int32 values always take ten bytes
        if (this.hasTemplateId) {
            // Example: templateId = -3 with hasTemplateId set adds the field-2 tag size plus 10.
            // The tag size is computed the same way in both branches; only the value size depends
            // on the sign.
            value = this.templateId;
            if (value >= 0) {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(2, 0));
                valueSize = CodedSizes.computeInt32Size(value);
            } else {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(2, 0));
                valueSize = 10;
            }
            size += tagSize + valueSize;
        }
        if (this.hasName) {
            // computeStringSize receives the name only when hasName is true, so an unset name is
            // never measured.
            size += CodedSizes.computeStringSize(3, this.name);
        }
        if (this.hasImage) {
            size += CodedSizes.computeStringSize(4, this.image);
        }
        if (this.hasMaterialType) {
            // Field 5 follows the field-2 rule, counted only when hasMaterialType is set.
            value = this.materialType;
            if (value >= 0) {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(5, 0));
                valueSize = CodedSizes.computeInt32Size(value);
            } else {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(5, 0));
                valueSize = 10;
            }
            size += tagSize + valueSize;
        }
        if (this.hasCurCount) {
            // Field 6: a curCount of 0 still counts when hasCurCount is true, because the flag,
            // not the value, decides.
            value = this.curCount;
            if (value >= 0) {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(6, 0));
                valueSize = CodedSizes.computeInt32Size(value);
            } else {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(6, 0));
                valueSize = 10;
            }
            size += tagSize + valueSize;
        }
        if (this.hasMaxCount) {
            // Field 7: maxCount = -1 adds the tag size and 10.
            value = this.maxCount;
            if (value >= 0) {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(7, 0));
                valueSize = CodedSizes.computeInt32Size(value);
            } else {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(7, 0));
                valueSize = 10;
            }
            size += tagSize + valueSize;
        }
        if (this.hasBindType) {
            // Field 8 is counted only under hasBindType, mirroring the check in writeTo.
            value = this.bindType;
            if (value >= 0) {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(8, 0));
                valueSize = CodedSizes.computeInt32Size(value);
            } else {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(8, 0));
                valueSize = 10;
            }
            size += tagSize + valueSize;
        }
        if (this.hasMoney) {
            // Field 9: a negative money value costs the fixed 10-byte width, not a width based on
            // its magnitude.
            value = this.money;
            if (value >= 0) {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(9, 0));
                valueSize = CodedSizes.computeInt32Size(value);
            } else {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(9, 0));
                valueSize = 10;
            }
            size += tagSize + valueSize;
        }
        if (this.hasLimit) {
            // Field 10, counted under hasLimit.
            value = this.limit;
            if (value >= 0) {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(10, 0));
                valueSize = CodedSizes.computeInt32Size(value);
            } else {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(10, 0));
                valueSize = 10;
            }
            size += tagSize + valueSize;
        }
        if (this.hasColor) {
            // Field 11, counted under hasColor.
            value = this.color;
            if (value >= 0) {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(11, 0));
                valueSize = CodedSizes.computeInt32Size(value);
            } else {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(11, 0));
                valueSize = 10;
            }
            size += tagSize + valueSize;
        }
        if (this.hasReqMinLvl) {
            // Field 12, counted under hasReqMinLvl.
            value = this.reqMinLvl;
            if (value >= 0) {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(12, 0));
                valueSize = CodedSizes.computeInt32Size(value);
            } else {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(12, 0));
                valueSize = 10;
            }
            size += tagSize + valueSize;
        }
        if (this.hasReqMaxLvl) {
            // Field 13, counted under hasReqMaxLvl.
            value = this.reqMaxLvl;
            if (value >= 0) {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(13, 0));
                valueSize = CodedSizes.computeInt32Size(value);
            } else {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(13, 0));
                valueSize = 10;
            }
            size += tagSize + valueSize;
        }
        if (this.hasReqPower) {
            // Field 14, counted under hasReqPower.
            value = this.reqPower;
            if (value >= 0) {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(14, 0));
                valueSize = CodedSizes.computeInt32Size(value);
            } else {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(14, 0));
                valueSize = 10;
            }
            size += tagSize + valueSize;
        }
        if (this.hasReqSpirit) {
            // Field 15, counted under hasReqSpirit.
            value = this.reqSpirit;
            if (value >= 0) {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(15, 0));
                valueSize = CodedSizes.computeInt32Size(value);
            } else {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(15, 0));
                valueSize = 10;
            }
            size += tagSize + valueSize;
        }
        if (this.hasReqStrength) {
            // Field 16: the tag size is taken from makeTag with this field's own number and is
            // never assumed to equal the tag size of an earlier field.
            value = this.reqStrength;
            if (value >= 0) {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(16, 0));
                valueSize = CodedSizes.computeInt32Size(value);
            } else {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(16, 0));
                valueSize = 10;
            }
            size += tagSize + valueSize;
        }
        if (this.hasReqEndurance) {
            // Field 17, counted under hasReqEndurance.
            value = this.reqEndurance;
            if (value >= 0) {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(17, 0));
                valueSize = CodedSizes.computeInt32Size(value);
            } else {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(17, 0));
                valueSize = 10;
            }
            size += tagSize + valueSize;
        }
        if (this.hasReqAgility) {
            // Field 18, counted under hasReqAgility.
            value = this.reqAgility;
            if (value >= 0) {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(18, 0));
                valueSize = CodedSizes.computeInt32Size(value);
            } else {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(18, 0));
                valueSize = 10;
            }
            size += tagSize + valueSize;
        }
        if (this.hasReqProf) {
            // Field 19, counted under hasReqProf.
            value = this.reqProf;
            if (value >= 0) {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(19, 0));
                valueSize = CodedSizes.computeInt32Size(value);
            } else {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(19, 0));
                valueSize = 10;
            }
            size += tagSize + valueSize;
        }
        if (this.hasReqSexy) {
            // Field 20, counted under hasReqSexy.
            value = this.reqSexy;
            if (value >= 0) {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(20, 0));
                valueSize = CodedSizes.computeInt32Size(value);
            } else {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(20, 0));
                valueSize = 10;
            }
            size += tagSize + valueSize;
        }
        if (this.hasReqKnight) {
            // Field 21, counted under hasReqKnight.
            value = this.reqKnight;
            if (value >= 0) {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(21, 0));
                valueSize = CodedSizes.computeInt32Size(value);
            } else {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(21, 0));
                valueSize = 10;
            }
            size += tagSize + valueSize;
        }
        if (this.hasReqVipLevel) {
            // Field 22, counted under hasReqVipLevel.
            value = this.reqVipLevel;
            if (value >= 0) {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(22, 0));
                valueSize = CodedSizes.computeInt32Size(value);
            } else {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(22, 0));
                valueSize = 10;
            }
            size += tagSize + valueSize;
        }
        if (this.hasLocation) {
            // Field 23, counted under hasLocation.
            value = this.location;
            if (value >= 0) {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(23, 0));
                valueSize = CodedSizes.computeInt32Size(value);
            } else {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(23, 0));
                valueSize = 10;
            }
            size += tagSize + valueSize;
        }
        if (this.hasCurDurability) {
            // Field 24, counted under hasCurDurability.
            value = this.curDurability;
            if (value >= 0) {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(24, 0));
                valueSize = CodedSizes.computeInt32Size(value);
            } else {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(24, 0));
                valueSize = 10;
            }
            size += tagSize + valueSize;
        }
        if (this.hasMaxDurability) {
            // Field 25, counted under hasMaxDurability.
            value = this.maxDurability;
            if (value >= 0) {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(25, 0));
                valueSize = CodedSizes.computeInt32Size(value);
            } else {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(25, 0));
                valueSize = 10;
            }
            size += tagSize + valueSize;
        }
        if (this.hasExtension) {
            // Field 26, the last field, counted under hasExtension.
            value = this.extension;
            if (value >= 0) {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(26, 0));
                valueSize = CodedSizes.computeInt32Size(value);
            } else {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(26, 0));
                valueSize = 10;
            }
            size += tagSize + valueSize;
        }
        // This total must equal the number of bytes that writeTo produces for the same message.
        return size;
    }

    @Override
    protected final void writeTo(CodedOutput codedOutput) throws IOException {
        // The id is written first and unconditionally, matching the unconditional longSize term.
        codedOutput.writeInt64(1, this.id);
        // The remaining fields follow in number order, each behind the same flag its size term
        // uses. A new field has to be added here, in getSerializedSize, in parseFrom and in
        // toString.
        if (this.hasTemplateId) {
            codedOutput.writeInt32(2, this.templateId);
        }
        if (this.hasName) {
            codedOutput.writeString(3, this.name);
        }
        if (this.hasImage) {
            codedOutput.writeString(4, this.image);
        }
        if (this.hasMaterialType) {
            codedOutput.writeInt32(5, this.materialType);
        }
        if (this.hasCurCount) {
            codedOutput.writeInt32(6, this.curCount);
        }
        if (this.hasMaxCount) {
            codedOutput.writeInt32(7, this.maxCount);
        }
        if (this.hasBindType) {
            codedOutput.writeInt32(8, this.bindType);
        }
        if (this.hasMoney) {
            codedOutput.writeInt32(9, this.money);
        }
        if (this.hasLimit) {
            codedOutput.writeInt32(10, this.limit);
        }
        if (this.hasColor) {
            codedOutput.writeInt32(11, this.color);
        }
        if (this.hasReqMinLvl) {
            codedOutput.writeInt32(12, this.reqMinLvl);
        }
        if (this.hasReqMaxLvl) {
            codedOutput.writeInt32(13, this.reqMaxLvl);
        }
        if (this.hasReqPower) {
            codedOutput.writeInt32(14, this.reqPower);
        }
        if (this.hasReqSpirit) {
            codedOutput.writeInt32(15, this.reqSpirit);
        }
        if (this.hasReqStrength) {
            codedOutput.writeInt32(16, this.reqStrength);
        }
        if (this.hasReqEndurance) {
            codedOutput.writeInt32(17, this.reqEndurance);
        }
        if (this.hasReqAgility) {
            codedOutput.writeInt32(18, this.reqAgility);
        }
        if (this.hasReqProf) {
            codedOutput.writeInt32(19, this.reqProf);
        }
        if (this.hasReqSexy) {
            codedOutput.writeInt32(20, this.reqSexy);
        }
        if (this.hasReqKnight) {
            codedOutput.writeInt32(21, this.reqKnight);
        }
        if (this.hasReqVipLevel) {
            codedOutput.writeInt32(22, this.reqVipLevel);
        }
        if (this.hasLocation) {
            codedOutput.writeInt32(23, this.location);
        }
        if (this.hasCurDurability) {
            codedOutput.writeInt32(24, this.curDurability);
        }
        if (this.hasMaxDurability) {
            codedOutput.writeInt32(25, this.maxDurability);
        }
        if (this.hasExtension) {
            codedOutput.writeInt32(26, this.extension);
        }
        // Flushed after field 26 so everything written reaches the output.
        codedOutput.flush();
    }

    /**
     * Fills a ItemInfoBuilder from the wire, then builds from it. Input without field 1 throws
     * MissingFieldException from the constructor.
     */
    public static ItemInfo parseFrom(byte[] bytes) throws IOException {
        ExtensionRegistry extensionRegistry = factory;
        ByteArrayCodedInput byteArrayCodedInput = new ByteArrayCodedInput(bytes, extensionRegistry);
        // The loop runs until readTag returns zero or less; each known number stores its value and
        // sets its flag.
        int tag = byteArrayCodedInput.readTag();
        ItemInfoBuilder settingsBlock = new ItemInfoBuilder();
        while (tag > 0) {
            switch (tag) {
                case 1: {
                    // Field 1 is the only int64 read; every other numeric field is read as int32.
                    settingsBlock.timestamp = byteArrayCodedInput.readInt64();
                    settingsBlock.flagB = true;
                    break;
                }
                case 2: {
                    // If a field number appears again, the later value overwrites the earlier one,
                    // so the last occurrence wins.
                    settingsBlock.rank = byteArrayCodedInput.readInt32();
                    settingsBlock.flagD = true;
                    break;
                }
                case 3: {
                    // Fields 3 and 4 are the only string reads.
                    settingsBlock.nameText = byteArrayCodedInput.readString();
                    settingsBlock.flagF = true;
                    break;
                }
                case 4: {
                    settingsBlock.titleText = byteArrayCodedInput.readString();
                    settingsBlock.flagH = true;
                    break;
                }
                case 5: {
                    settingsBlock.levelValue = byteArrayCodedInput.readInt32();
                    settingsBlock.flagJ = true;
                    break;
                }
                case 6: {
                    settingsBlock.score = byteArrayCodedInput.readInt32();
                    settingsBlock.flagL = true;
                    break;
                }
                case 7: {
                    settingsBlock.countA = byteArrayCodedInput.readInt32();
                    settingsBlock.flagN = true;
                    break;
                }
                case 8: {
                    settingsBlock.countB = byteArrayCodedInput.readInt32();
                    settingsBlock.flagP = true;
                    break;
                }
                case 9: {
                    settingsBlock.countC = byteArrayCodedInput.readInt32();
                    settingsBlock.flagR = true;
                    break;
                }
                case 10: {
                    settingsBlock.countD = byteArrayCodedInput.readInt32();
                    settingsBlock.flagT = true;
                    break;
                }
                case 11: {
                    settingsBlock.countE = byteArrayCodedInput.readInt32();
                    settingsBlock.flagV = true;
                    break;
                }
                case 12: {
                    settingsBlock.countF = byteArrayCodedInput.readInt32();
                    settingsBlock.flagX = true;
                    break;
                }
                case 13: {
                    settingsBlock.countG = byteArrayCodedInput.readInt32();
                    settingsBlock.flagZ = true;
                    break;
                }
                case 14: {
                    settingsBlock.metricA = byteArrayCodedInput.readInt32();
                    settingsBlock.flagBB = true;
                    break;
                }
                case 15: {
                    settingsBlock.metricC = byteArrayCodedInput.readInt32();
                    settingsBlock.flagDD = true;
                    break;
                }
                case 16: {
                    settingsBlock.metricE = byteArrayCodedInput.readInt32();
                    settingsBlock.flagFF = true;
                    break;
                }
                case 17: {
                    settingsBlock.metricG = byteArrayCodedInput.readInt32();
                    settingsBlock.flagHH = true;
                    break;
                }
                case 18: {
                    settingsBlock.metricI = byteArrayCodedInput.readInt32();
                    settingsBlock.flagJJ = true;
                    break;
                }
                case 19: {
                    settingsBlock.metricK = byteArrayCodedInput.readInt32();
                    settingsBlock.flagLL = true;
                    break;
                }
                case 20: {
                    settingsBlock.metricM = byteArrayCodedInput.readInt32();
                    settingsBlock.flagNN = true;
                    break;
                }
                case 21: {
                    settingsBlock.metricO = byteArrayCodedInput.readInt32();
                    settingsBlock.flagPP = true;
                    break;
                }
                case 22: {
                    settingsBlock.metricQ = byteArrayCodedInput.readInt32();
                    settingsBlock.flagQQ = true;
                    break;
                }
                case 23: {
                    settingsBlock.metricS = byteArrayCodedInput.readInt32();
                    settingsBlock.flagTT = true;
                    break;
                }
                case 24: {
                    settingsBlock.metricU = byteArrayCodedInput.readInt32();
                    settingsBlock.flagVV = true;
                    break;
                }
                case 25: {
                    settingsBlock.metricW = byteArrayCodedInput.readInt32();
                    settingsBlock.flagXX = true;
                    break;
                }
                case 26: {
                    settingsBlock.metricY = byteArrayCodedInput.readInt32();
                    settingsBlock.flagZZ = true;
                    break;
                }
                default: {
                    // Unknown field numbers, including any above 26, are skipped instead of
                    // failing the parse.
                    byteArrayCodedInput.skipField();
                }
            }
            tag = byteArrayCodedInput.readTag();
        }
        return new ItemInfo(settingsBlock);
    }

    @Override
    public final String toString() {
        // Output uses the snake_case field names; for example, id 7 with only name "x" set gives
        // "unnamed.ItemInfo(id = 7   name = x   )".
        String string = new StringBuffer().append(this.getClass().getName()).append("(").toString();
        // The id is printed unconditionally, just as it is always written.
        string = new StringBuffer().append(string).append("id = ").append(this.id).append("   ").toString();
        // Optional fields appear only when their flags are set, in field-number order.
        if (this.hasTemplateId) {
            string = new StringBuffer().append(string).append("template_id = ").append(this.templateId).append("   ").toString();
        }
        if (this.hasName) {
            string = new StringBuffer().append(string).append("name = ").append(this.name).append("   ").toString();
        }
        if (this.hasImage) {
            string = new StringBuffer().append(string).append("image = ").append(this.image).append("   ").toString();
        }
        if (this.hasMaterialType) {
            string = new StringBuffer().append(string).append("material_type = ").append(this.materialType).append("   ").toString();
        }
        if (this.hasCurCount) {
            string = new StringBuffer().append(string).append("cur_count = ").append(this.curCount).append("   ").toString();
        }
        if (this.hasMaxCount) {
            string = new StringBuffer().append(string).append("max_count = ").append(this.maxCount).append("   ").toString();
        }
        if (this.hasBindType) {
            string = new StringBuffer().append(string).append("bind_type = ").append(this.bindType).append("   ").toString();
        }
        if (this.hasMoney) {
            string = new StringBuffer().append(string).append("money = ").append(this.money).append("   ").toString();
        }
        if (this.hasLimit) {
            string = new StringBuffer().append(string).append("limit = ").append(this.limit).append("   ").toString();
        }
        if (this.hasColor) {
            string = new StringBuffer().append(string).append("color = ").append(this.color).append("   ").toString();
        }
        if (this.hasReqMinLvl) {
            string = new StringBuffer().append(string).append("req_min_lvl = ").append(this.reqMinLvl).append("   ").toString();
        }
        if (this.hasReqMaxLvl) {
            string = new StringBuffer().append(string).append("req_max_lvl = ").append(this.reqMaxLvl).append("   ").toString();
        }
        if (this.hasReqPower) {
            string = new StringBuffer().append(string).append("req_power = ").append(this.reqPower).append("   ").toString();
        }
        if (this.hasReqSpirit) {
            string = new StringBuffer().append(string).append("req_spirit = ").append(this.reqSpirit).append("   ").toString();
        }
        if (this.hasReqStrength) {
            string = new StringBuffer().append(string).append("req_strength = ").append(this.reqStrength).append("   ").toString();
        }
        if (this.hasReqEndurance) {
            string = new StringBuffer().append(string).append("req_endurance = ").append(this.reqEndurance).append("   ").toString();
        }
        if (this.hasReqAgility) {
            string = new StringBuffer().append(string).append("req_agility = ").append(this.reqAgility).append("   ").toString();
        }
        if (this.hasReqProf) {
            string = new StringBuffer().append(string).append("req_prof = ").append(this.reqProf).append("   ").toString();
        }
        if (this.hasReqSexy) {
            string = new StringBuffer().append(string).append("req_sexy = ").append(this.reqSexy).append("   ").toString();
        }
        if (this.hasReqKnight) {
            string = new StringBuffer().append(string).append("req_knight = ").append(this.reqKnight).append("   ").toString();
        }
        if (this.hasReqVipLevel) {
            string = new StringBuffer().append(string).append("req_vip_level = ").append(this.reqVipLevel).append("   ").toString();
        }
        if (this.hasLocation) {
            string = new StringBuffer().append(string).append("location = ").append(this.location).append("   ").toString();
        }
        if (this.hasCurDurability) {
            string = new StringBuffer().append(string).append("cur_durability = ").append(this.curDurability).append("   ").toString();
        }
        if (this.hasMaxDurability) {
            string = new StringBuffer().append(string).append("max_durability = ").append(this.maxDurability).append("   ").toString();
        }
        if (this.hasExtension) {
            string = new StringBuffer().append(string).append("extension = ").append(this.extension).append("   ").toString();
        }
        return new StringBuffer().append(string).append(")").toString();
    }

    static {
        // Runs once at class load, before any parseFrom call can read factory.
        factory = new EmptyExtensionRegistry();
    }
}
