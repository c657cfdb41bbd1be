/*
 * Parsed detail of one pet: fromPacket turns a PetDetail2 reply into flat fields plus parallel
 * skill arrays, and requestDetail sends a PetDetail2 of type 16910 that names this pet and one
 * skill id. The four stat fields and petId come straight from the packet. skills,
 * skillDescriptions and canUpgrade share one index, so entry i of each describes the same skill.
 */
package unnamed;

import java.util.Vector;

public final class PetDetail {

    public long      petId;
    public int       stage;
    public int       rank;
    public int       loyalty;
    public int       power;
    /**
     * Always holds five aptitude values once built by fromPacket.
     */
    public int[]     elementValues;
    public SkillEntry[] skills;
    public String[]  skillDescriptions;
    public boolean[] canUpgrade;

    public static unnamed.PetDetail fromPacket(final PetDetail2 packet) {
        final PetDetail detail = new PetDetail();
        detail.petId = packet.getPetId();
        // Fields take their values from differently named getters: stage from getPhyAttack, rank
        // from getMagicAttack, loyalty from getPhyDef, power from getMagicDef.
        detail.stage = packet.getPhyAttack();
        detail.rank = packet.getMagicAttack();
        detail.loyalty = packet.getPhyDef();
        detail.power = packet.getMagicDef();
        detail.elementValues = new int[5];
        // Exactly five aptitudes are read; a packet with fewer makes elementAt throw, and any
        // extra ones are ignored.
        for (int i = 0; i < 5; ++i) {
            detail.elementValues[i] = (
                    (Integer) packet.getAptitudes().elementAt(i))
                    .intValue();
        }
        // With a null or empty skill list, skills, skillDescriptions and canUpgrade all stay null rather
        // than empty, so readers must check for null.
        if (packet.getSkills() != null) {
            if (packet.getSkills().size() > 0) {
                detail.skills = new SkillEntry[packet.getSkills().size()];
                detail.canUpgrade = new boolean[packet.getSkills().size()];
                detail.skillDescriptions = new String[packet.getSkills().size()];
                // The description and upgrade flag are read at the same index as the skill, so
                // those two lists must be at least as long as the skill list.
                for (int i = 0; i < detail.skills.length; ++i) {
                    final ByteString skill = ((ByteString)
                            packet.getSkills()
                                    .elementAt(i));
                    // Each skill arrives as serialized bytes and is parsed by SkillEntry.parseAll.
                    detail.skills[i] =
                            SkillEntry
                                    .parseAll(skill.toByteArray());
                    detail.skillDescriptions[i] =
                            (String) packet
                                    .getSkillDesc()
                                    .elementAt(i);
                    detail.canUpgrade[i] =
                            ((Boolean) packet
                                    .getSkillUpgradeFlag()
                                    .elementAt(i))
                                    .booleanValue();
                }
            }
        }
        return detail;
    }

    /**
     * Builds a request carrying this detail's petId and a one-element skill list holding the
     * serialized SkillInfo4 for skillId, then sends it as type 16910. Any exception is caught and
     * dropped, so the caller gets no signal of failure. No progress menu is opened here, unlike
     * Pet.requestPet.
     */
    public final void requestDetail(final int skillId) {
        try {
            final PetDetailBuilder builder =
                    PetDetail2.newBuilder();
            builder.petId =
                    petId;
            builder.hasPetId =
                    true;
            final SkillInfoBuilder2 skillBuilder =
                    SkillInfo4.newBuilder();
            skillBuilder.skillIDValue =
                    skillId;
            skillBuilder.skillIDSet =
                    true;
            final SkillInfo4 skillInfo =
                    new SkillInfo4(skillBuilder);
            final ByteString skillBytes =
                    ByteString.copyFrom(skillInfo.toByteArray());
            final Vector skillList =
                    new Vector();
            skillList.addElement(skillBytes);
            if (!builder.hasSkills) {
                builder.hasSkills =
                        true;
            }
            builder.skills =
                    skillList;
            final PetDetail2 message =
                    new PetDetail2(builder);
            if (GameHub.packetDispatcher3 == null) {
                GameHub.packetDispatcher3 =
                        new PacketDispatcher3();
            }
            final PacketDispatcher3 dispatcher =
                    GameHub.packetDispatcher3;
            PacketDispatcher4.getInstance();
            PacketDispatcher4.sendMessage((short) 16910, message);
        } catch (final Exception e) {

        }
    }
}
