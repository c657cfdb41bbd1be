/*
 * Flat record of one pet's summary, filled only by fromPacket from a PetInfo2 message;
 * getStageBonus maps its stage field to an entry of Item.qualityColors.
 */
package unnamed;

public final class PetData {

    public long petId;
    public String name;
    public String title;
    public int level;
    public int grade;
    public byte flag;
    public int exp;
    public int hp;
    public int stage;
    public int attack;
    public int defense;
    public int speed;
    public int luck;
    public boolean locked;
    public int skillCount;
    public int bindState;
    public int rebirth;

    /**
     * Copies each getter into a field as mapped below, e.g. level from getPetAnimiId and exp from
     * getLevel. The pet state is narrowed to a byte, so only its low eight bits are kept.
     */
    public static PetData fromPacket(final PetInfo2 packet) {
        final PetData obj = new PetData();
        obj.petId = packet.getPetId();
        obj.name = packet.getPetName();
        obj.title = packet.getPetNameImageId();
        obj.level = packet.getPetAnimiId();
        obj.grade = packet.getHeadImageIndex();
        obj.exp = packet.getLevel();
        obj.hp = packet.getBreed();
        obj.stage = packet.getQuality();
        obj.attack = packet.getCurHp();
        obj.defense = packet.getMaxHp();
        obj.speed = packet.getCurExp();
        obj.luck = packet.getUpGradeExp();
        obj.flag = (byte) packet.getPetState();
        obj.locked = packet.getIntegratable();
        obj.bindState = packet.getIntegratSubLevel();
        obj.rebirth = packet.getPetTemplateId();
        obj.skillCount = packet.getIntegratLevel();
        return obj;
    }

    /**
     * Stages 0, 1 and 2 pick colours 0, 1 and 2; stages 3 and 4 share colour 3; stage 5 picks
     * colour 4. Any other stage, negative or above 5, falls back to colour 0.
     */
    public final int getStageBonus() {
        int result = Item.qualityColors[0];
        switch (stage) {
            case 0:
                result = Item.qualityColors[0];
                break;
            case 1:
                result = Item.qualityColors[1];
                break;
            case 2:
                result = Item.qualityColors[2];
                break;
            case 3:
            case 4:
                result = Item.qualityColors[3];
                break;
            case 5:
                result = Item.qualityColors[4];
                break;
        }
        return result;
    }
}
