/*
 * Decodes a BattleRound2 message into an end flag, EntryTable results, a list of indices and one
 * DataSlot per action. Each action is a nested ActionRequest whose type chooses the parser for its
 * payload, so content holds a LevelData, SkillDefinition, FlagDefinition or CreatureDefinition.
 * Absent or empty lists leave the matching array null rather than empty.
 */
package unnamed;

public final class MapData {

    public boolean flag;
    public EntryTable[] infos;
    public int[] indices;
    public DataSlot[] slots;

    public static MapData parse(byte[] data) {
        MapData md = null;
        try {
            BattleRound2 br = BattleRound2.parseFrom(data);
            md = new MapData();
            md.flag = br.isEnd();
            if (br.getBuffRoleDamage() != null) {
                int size = br.getBuffRoleDamage().size();
                if (size > 0) {
                    md.infos = new EntryTable[size];
                    for (int i = 0; i < size; i++) {
                        ByteString bs = (ByteString) br.getBuffRoleDamage().elementAt(i);
                        try {
                            // A failure here leaves this element null and the loop continues with
                            // the next one.
                            md.infos[i] = EntryTable.parse(bs.toByteArray());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (br.getDefRoleList() != null) {
                int size = br.getDefRoleList().size();
                if (size > 0) {
                    md.indices = new int[size];
                    for (int i = 0; i < size; i++) {
                        md.indices[i] = ((Integer) br.getDefRoleList().elementAt(i)).intValue();
                    }
                }
            }
            if (br.getActions() != null) {
                try {
                    int size = br.getActions().size();
                    if (size > 0) {
                        md.slots = new DataSlot[size];
                        for (int i = 0; i < size; i++) {
                            md.slots[i] = new DataSlot();
                            ByteString bs = (ByteString) br.getActions().elementAt(i);
                            ActionRequest ar = ActionRequest.parseFrom(bs.toByteArray());
                            int actionType = ar.getActionType();
                            md.slots[i].slotType = (byte) actionType;
                            ByteString actionData = ar.getAction();
                            // Type 3 and types outside these cases leave content null, while
                            // slotType still records the code.
                            switch (actionType) {
                            case 0:
                                LevelData ld = LevelData.parse(actionData.toByteArray());
                                md.slots[i].content = ld;
                                break;
                            case 1:
                                SkillDefinition sd = SkillDefinition.parse(actionData.toByteArray());
                                md.slots[i].content = sd;
                                break;
                            case 2:
                                FlagDefinition fd = FlagDefinition.parse(actionData.toByteArray());
                                md.slots[i].content = fd;
                                break;
                            case 4:
                                CreatureDefinition cd = CreatureDefinition.parse(actionData.toByteArray());
                                md.slots[i].content = cd;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            md = null;
        }
        return md;
    }
}
