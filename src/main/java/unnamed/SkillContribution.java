/*
 * Immutable guild-skill contribution message: a SkillContributionBuilder collects both fields and
 * the constructor checks that they were set. computeSize and writeTo encode the values as varint
 * fields 1 and 2, and parseFrom decodes bytes back through a builder.
 */
package unnamed;

import java.io.IOException;

/**
 * A contribution to a guild skill (9742): skillId is field 1 and amount field 2, both required.
 */
public final class SkillContribution extends AbstractMessage {
    private static ExtensionRegistry registry = new EmptyExtensionRegistry();

    private final int skillId;
    private final int amount;

    public SkillContribution(SkillContributionBuilder builder) {
        // Both has-flags must be set, either by the caller or by parseFrom; a value of 0 without
        // its flag fails here.
        if (!builder.hasSkillId || !builder.hasAmount)
            throw new MissingFieldException("Not all required fields were included,  skillId:"
                + builder.hasSkillId + " amount:" + builder.hasAmount
                + ", all fields that are false are mandatory but were not added");
        skillId = builder.skillId;
        amount = builder.amount;
    }

    public static SkillContributionBuilder newBuilder() {
        return new SkillContributionBuilder();
    }

    public final int getSkillId() {
        return skillId;
    }

    public final int getAmount() {
        return amount;
    }

    @Override
    public final String toString() {
        return getClass().getName() + "(skillId = " + skillId + "   amount = " + amount + "   )";
    }

    @Override
    protected final int computeSize() {
        // Each field is a tag plus a varint; for skillId 5 and amount 300 that is 1+1+1+2 = 5
        // bytes, and a negative value takes 10 bytes.
        int size = CodedSizes.varintSize(WireFormat.makeTag(1, 0));
        size += skillId >= 0 ? CodedSizes.varintSize(skillId) : 10;
        size += CodedSizes.varintSize(WireFormat.makeTag(2, 0));
        size += amount >= 0 ? CodedSizes.varintSize(amount) : 10;
        return size;
    }

    @Override
    protected final void writeTo(CodedOutput output) throws IOException {
        output.writeInt(1, skillId);
        output.writeInt(2, amount);
        output.flush();
    }

    public static SkillContribution parseFrom(byte[] bytes) throws IOException {
        CodedInput input = new ByteArrayCodedInput(bytes, registry);
        SkillContributionBuilder builder = new SkillContributionBuilder();
        int tag = input.readFieldNumber();
        // The loop runs until readFieldNumber returns 0 or less; if a field number appears twice,
        // the later value replaces the earlier one.
        while (tag > 0) {
            switch (tag) {
                case 1:
                    builder.skillId = input.readInt();
                    builder.hasSkillId = true;
                    break;
                case 2:
                    builder.amount = input.readInt();
                    builder.hasAmount = true;
                    break;
                default:
                    // Fields other than 1 and 2 are skipped rather than rejected.
                    input.skipField();
                    break;
            }
            tag = input.readFieldNumber();
        }
        // A required field missing from the bytes surfaces here as MissingFieldException, not as
        // IOException.
        return new SkillContribution(builder);
    }
}
