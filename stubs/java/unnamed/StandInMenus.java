/*
 * Answers client requests about quests, rankings, daily welfare, item pages, guide entries and
 * settings by reading and changing rows held by StandInServer; each row is a String array whose
 * first element is its table name. answer switches on header.type and replies with session.send,
 * usually with the request type plus one, or with session.fail. It returns false for any type it
 * does not handle, so another area can answer it. A quest's state in column 4 moves from 1 to 2 on
 * accept, from 3 to 4 on hand-in (paid through StandInNpcs.pay on stat 8), and back to 1 on
 * abandon. quests and npcQuests both use quest() to encode their entries.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Part of the stand-in game server (StandInServer): the answers to tasks and quests, rankings, daily welfare, the item list, game help and settings.
 */
final class StandInMenus {
    private StandInMenus() {
    }

    /**
     * Answers one request of this area; false when the request is not one of them.
     */
    static boolean answer(StandInServer.Session session, PacketHeader header, byte[] body) throws IOException {
        StandInServer server = session.server();
        int roleId = Integer.parseInt(session.role[1]);
        switch (header.type) {
        case 17672: {
            // the quests to accept, then those accepted (to finish or to hand in)
            QuestListDetailBuilder reply = new QuestListDetailBuilder();
            reply.questListDetailAcceptPacket = quests(server, "1", "1");
            reply.questListDetailAcceptedPacket = quests(server, "2", "3");
            reply.hasQuestListDetailAcceptPacket = reply.hasQuestListDetailAcceptedPacket = true;
            session.send(17673, roleId, 0, new QuestListDetail(reply));
            return true;
        }
        case 17664: {
            // the header's key (1 from the task list, 2 from an NPC) comes back as the sub type
            String[] quest = server.line("quest", String.valueOf(QuestProgress.parseFrom(body).getQuestID()));
            if (quest == null) {
                session.fail(17665, "没有这个任务。");
                return true;
            }
            QuestInfoBuilder reply = QuestInfo.newBuilder();
            reply.questID = Integer.parseInt(quest[1]);
            reply.questName = quest[7];
            reply.questDesc = quest[8];
            reply.questStatus = Integer.parseInt(quest[4]);
            reply.encourageExp = Integer.parseInt(quest[6]);
            reply.encourageMoneyType.addElement(new Integer(0));
            reply.moneyValue.addElement(StandInServer.number(quest[5]));
            reply.hasQuestID = reply.hasQuestName = reply.hasQuestDesc = reply.hasQuestStatus = reply.hasEncourageExp = true;
            reply.hasEncourageMoneyType = reply.hasMoneyValue = true;
            session.send(17665, roleId, header.result, new QuestInfo(reply));
            return true;
        }
        case 17666:
        case 17668:
        case 17674: {
            // accept (1 to 2), hand in (3 to 4, paid in silver) or abandon (back to 1)
            QuestProgress request = QuestProgress.parseFrom(body);
            String[] quest = server.line("quest", String.valueOf(request.getQuestID()));
            String from = header.type == 17666 ? "1" : header.type == 17668 ? "3" : "23";
            if (quest == null || from.indexOf(quest[4]) < 0) {
                session.fail(header.type + 1, "这个任务现在不能这样做。");
                return true;
            }
            quest[4] = header.type == 17666 ? "2" : header.type == 17668 ? "4" : "1";
            if (header.type == 17668) {
                StandInNpcs.pay(session, 8, Integer.parseInt(quest[5]));
            }
            if (header.type != 17674) {
                session.send(header.type + 1, roleId, 0, null);
                return true;
            }
            // the task list moves the quest from the accepted to the acceptable ones
            QuestStatusUpdateBuilder update = new QuestStatusUpdateBuilder();
            for (int main = 0; main < 2; main++) {
                update.questMainType.addElement(new Integer(main));
                update.questDetailType.addElement(StandInServer.number(quest[2]));
                update.updateType.addElement(new Integer(main));
                update.questInfo.addElement(quest(quest));
            }
            update.hasQuestMainType = update.hasQuestDetailType = update.hasUpdateType = update.hasQuestInfo = true;
            session.send(17679, roleId, 0, new QuestStatusUpdate(update));
            return true;
        }
        case 26118:
        case 26112:
        case 26114: {
            Vector types = server.lines("ranktype", null);
            if (header.type == 26118) {
                TopListBuilder reply = new TopListBuilder();
                for (int i = 0; i < types.size(); i++) {
                    reply.topTypes.addElement(StandInServer.number(((String[]) types.elementAt(i))[1]));
                    reply.topNames.addElement(((String[]) types.elementAt(i))[2]);
                }
                reply.hasTopTypes = reply.hasTopNames = true;
                session.send(26119, roleId, 0, new TopList(reply));
                return true;
            }
            String type = String.valueOf(PlayerRank.parseFrom(body).getTopType());
            String[] kind = server.line("ranktype", type);
            if (kind == null) {
                session.fail(header.type + 1, "没有这个排行榜。");
                return true;
            }
            // the player's own record first, then the rows
            Vector rows = server.lines("rank", type);
            String[] own = StandInServer.find(rows, 4, session.role[1]);
            if (own == null) {
                own = new String[] {"rank", type, "0", "0", session.role[1], "", session.role[7]};
            }
            if (header.type == 26114) {
                // the player's own record is taken out of the list
                server.remove(own);
                own = new String[] {"rank", type, "0", "0", session.role[1], "", session.role[7]};
                session.send(26115, roleId, 0, rank(own));
                return true;
            }
            TopInfoBuilder reply = new TopInfoBuilder();
            reply.topName = reply.message = kind[2];
            reply.topType = Integer.parseInt(type);
            reply.topDetails.addElement(ByteString.copyFrom(rank(own).toByteArray()));
            for (int i = 0; i < rows.size(); i++) {
                reply.topDetails.addElement(ByteString.copyFrom(rank((String[]) rows.elementAt(i)).toByteArray()));
            }
            reply.hasTopName = reply.hasTopType = reply.hasTopDetails = reply.hasMessage = true;
            session.send(26113, roleId, 0, new TopInfo(reply));
            return true;
        }
        case 17920:
        case 17922: {
            String[] welfare = server.line("welfare", null);
            String[] slots = welfare == null ? new String[0] : welfare[1].split("\\s+");
            if (header.type == 17922) {
                // what is claimed is taken, as the client shows it: slots 0 and 2
                slots[0] = slots[2] = "0";
                welfare[1] = String.join(" ", slots);
                session.send(17923, roleId, 0, null);
                return true;
            }
            RoleFieldsBuilder reply = RoleFields.newBuilder();
            reply.roleId = roleId;
            for (int i = 0; i < slots.length; i++) {
                reply.propertyIndex.addElement(new Integer(i + 1));
                reply.propertyValue.addElement(StandInServer.number(slots[i]));
            }
            reply.hasRoleId = reply.hasPropertyIndex = reply.hasPropertyValue = true;
            session.send(17921, roleId, 0, new RoleFields(reply));
            return true;
        }
        case 17152: {
            DialogMenuBuilder reply = DialogMenu.newBuilder();
            Vector pages = server.lines("itempage", null);
            for (int i = 0; i < pages.size(); i++) {
                String[] page = (String[]) pages.elementAt(i);
                reply.childIdList.addElement(StandInServer.number(page[1]));
                reply.childCountList.addElement(StandInServer.number(page[2]));
                reply.titleList.addElement(page[3]);
            }
            reply.hasTitle = reply.hasChildCount = reply.hasChildId = true;
            session.send(17153, roleId, 0, new DialogMenu(reply));
            return true;
        }
        case 17154:
        case 17156: {
            // the title of an entry, or its detail
            Vector ids = DialogMenu.parseFrom(body).getChildIdList();
            String[] page = ids.size() == 0 ? null : server.line("itempage", ids.elementAt(0).toString());
            if (page == null) {
                session.fail(header.type + 1, "没有这个物品。");
                return true;
            }
            session.send(header.type + 1, roleId, 0, text(header.type == 17154 ? page[4] : page[5]));
            return true;
        }
        case 20496: {
            // the categories in their order, each with its entries
            DialogMenuBuilder reply = DialogMenu.newBuilder();
            Vector entries = server.lines("guide", null);
            for (int i = 0; i < entries.size(); i++) {
                String[] entry = (String[]) entries.elementAt(i);
                int category = reply.titleList.indexOf(entry[1]);
                if (category < 0) {
                    reply.titleList.addElement(entry[1]);
                    reply.childCountList.addElement(new Integer(0));
                    category = reply.titleList.size() - 1;
                }
                reply.childCountList.setElementAt(new Integer(((Integer) reply.childCountList.elementAt(category)).intValue() + 1), category);
            }
            for (int category = 0; category < reply.titleList.size(); category++) {
                for (int i = 0; i < entries.size(); i++) {
                    String[] entry = (String[]) entries.elementAt(i);
                    if (entry[1].equals(reply.titleList.elementAt(category))) {
                        reply.childIdList.addElement(StandInServer.number(entry[2]));
                        reply.childTitleList.addElement(entry[3]);
                    }
                }
            }
            reply.hasTitle = reply.hasChildCount = reply.hasChildTitle = reply.hasChildId = true;
            session.send(20497, roleId, 0, new DialogMenu(reply));
            return true;
        }
        case 20498: {
            // the DialogMenu's field 5, the entry asked for
            int id = 0;
            CodedInput input = new ByteArrayCodedInput(body, new EmptyExtensionRegistry());
            for (int field = input.readTag(); field > 0; field = input.readTag()) {
                if (field == 5) {
                    id = input.readInt32();
                } else {
                    input.skipField();
                }
            }
            Vector entries = server.lines("guide", null);
            for (int i = 0; i < entries.size(); i++) {
                String[] entry = (String[]) entries.elementAt(i);
                if (Integer.parseInt(entry[2]) == id) {
                    session.send(20499, roleId, 0, text(entry[4]));
                    return true;
                }
            }
            session.fail(20499, "没有这个条目。");
            return true;
        }
        case 12656: {
            ConfigDataBuilder reply = ConfigData.newBuilder();
            Vector settings = server.lines("setting", null);
            for (int i = 0; i < settings.size(); i++) {
                reply.configIndexValues.addElement(StandInServer.number(((String[]) settings.elementAt(i))[1]));
                reply.configValueValues.addElement(StandInServer.number(((String[]) settings.elementAt(i))[2]));
            }
            reply.configIndexSet = reply.configValueSet = true;
            session.send(12657, roleId, 0, new ConfigData(reply));
            return true;
        }
        case 12658: {
            // kept for the next 12656; the client waits for no reply
            ConfigData settings = ConfigData.parseFrom(body);
            for (int i = 0; i < settings.getConfigIndex().size(); i++) {
                String key = settings.getConfigIndex().elementAt(i).toString();
                String[] line = server.line("setting", key);
                if (line == null) {
                    server.add(line = new String[] {"setting", key, "0"});
                }
                line[2] = settings.getConfigValue().elementAt(i).toString();
            }
            return true;
        }
        default:
            return false;
        }
    }

    /**
     * A quest line as the QuestProgress that lists carry.
     */
    static ByteString quest(String[] quest) throws IOException {
        QuestProgressBuilder progress = QuestProgress.newBuilder();
        progress.questID = Integer.parseInt(quest[1]);
        progress.questName = quest[7];
        progress.questStatus = Integer.parseInt(quest[4]);
        progress.npcId = Integer.parseInt(quest[3]);
        progress.hasQuestID = progress.hasQuestName = progress.hasQuestStatus = progress.hasNpcId = true;
        return ByteString.copyFrom(new QuestProgress(progress).toByteArray());
    }

    /**
     * The quests in either of two states, with their categories.
     */
    private static ByteString quests(StandInServer server, String state, String other) throws IOException {
        QuestDetailInfoBuilder list = new QuestDetailInfoBuilder();
        Vector quests = server.lines("quest", null);
        for (int i = 0; i < quests.size(); i++) {
            String[] quest = (String[]) quests.elementAt(i);
            if (quest[4].equals(state) || quest[4].equals(other)) {
                list.questDetailType.addElement(StandInServer.number(quest[2]));
                list.questDetailList.addElement(quest(quest));
            }
        }
        list.hasQuestDetailType = list.hasQuestDetailList = true;
        return ByteString.copyFrom(new QuestDetailInfo(list).toByteArray());
    }

    /**
     * The quests an NPC of the map offers (state 1), takes back (3) and waits for (2).
     */
    static void npcQuests(StandInServer server, NpcInfoPacketBuilder info) throws IOException {
        Vector quests = server.lines("quest", null);
        for (int i = 0; i < quests.size(); i++) {
            String[] quest = (String[]) quests.elementAt(i);
            if (Integer.parseInt(quest[3]) == info.npcId) {
                Vector list = quest[4].equals("1") ? info.acceptQuestList : quest[4].equals("3") ? info.returnQuestList : info.unFinishedQuestList;
                if (!quest[4].equals("4")) {
                    list.addElement(quest(quest));
                }
            }
        }
        info.hasAcceptQuestList = info.hasReturnQuestList = info.hasUnFinishedQuestList = true;
    }

    private static PlayerRank rank(String[] row) {
        PlayerRankBuilder rank = PlayerRank.newBuilder();
        rank.topType = Integer.parseInt(row[1]);
        rank.rank = Integer.parseInt(row[2]);
        rank.score = Integer.parseInt(row[3]);
        rank.playerId = Integer.parseInt(row[4]);
        rank.guildName = row[5];
        rank.playerName = row[6];
        rank.hasTopType = rank.hasRank = rank.hasScore = rank.hasPlayerId = rank.hasGuildName = rank.hasPlayerName = true;
        return new PlayerRank(rank);
    }

    private static DialogMenu text(String text) {
        DialogMenuBuilder reply = DialogMenu.newBuilder();
        reply.requiredChildContext = text;
        reply.hasRequiredChildContext = true;
        return new DialogMenu(reply);
    }
}
