package unnamed;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

/**
 * Part of the stand-in game server (StandInServer): the answers to chat, the players around, friends, player trade and mail.
 */
final class StandInSocial {
    private StandInSocial() {
    }

    /**
     * Answers one request of this area; false when the request is not one of them.
     */
    static boolean answer(StandInServer.Session session, PacketHeader header, byte[] body) throws IOException {
        StandInServer server = session.server();
        int roleId = Integer.parseInt(session.role[1]);
        switch (header.type) {
        case 24576: {
            // the line comes back to its sender on its channel, with the ids of the items put in (the form's empty slots
            // send 0); then what the others have said, each line once
            ChatMessage2 line = ChatMessage2.parseFrom(body);
            line.getItemIdList().removeAll(Collections.singleton(Long.valueOf(0)));
            String[] to = server.line("player", String.valueOf(line.getRecvUserId()));
            session.send(24577, roleId, 0, chat(line.getChannel(), session.role, to, links(server, line.getContext(), line.getItemIdList()),
                    line.getItemIdList()));
            Vector said = server.lines("chat", null);
            for (int i = 0; i < said.size(); i++) {
                String[] words = (String[]) said.elementAt(i);
                server.remove(words);
                session.send(24577, roleId, 0, chat(Integer.parseInt(words[1]), server.line("player", words[2]), null, words[3], null));
            }
            return true;
        }
        case 28694: {
            // an item linked in a chat line: the item of that uid, as the bag sends it (its detail is then asked with 28684)
            String uid = String.valueOf(ItemInfo.parseFrom(body).getId());
            String[] item = StandInServer.find(server.lines("item", null), 2, uid);
            if (item == null) {
                System.out.println("stand-in server: no item " + uid + " to link");
                return true;
            }
            session.send(28695, roleId, 0, ItemInfo.parseFrom(session.itemInfo(item).getBytes()));
            return true;
        }
        case 16388: {
            // the players online on the role's map, but the role itself
            Vector around = new Vector();
            Vector players = server.lines("player", null);
            for (int i = 0; i < players.size(); i++) {
                String[] player = (String[]) players.elementAt(i);
                if (player[4].equals(session.mapId) && player[5].equals("1") && !player[1].equals(session.role[1])) {
                    around.addElement(player);
                }
            }
            session.send(16389, roleId, 0, page(session, around, body));
            return true;
        }
        case 25856: {
            Vector friends = new Vector();
            Vector lines = server.lines("friend", session.role[1]);
            for (int i = 0; i < lines.size(); i++) {
                String[] friend = server.line("player", ((String[]) lines.elementAt(i))[2]);
                if (friend != null) {
                    friends.addElement(friend);
                }
            }
            session.send(25857, roleId, 0, page(session, friends, body));
            return true;
        }
        case 25858: {
            // RoleOperation: field 1 the operation (0 add, 1 delete), field 2 the player
            int operation = 0;
            PlayerInfo4 target = null;
            CodedInput input = new ByteArrayCodedInput(body, new EmptyExtensionRegistry());
            for (int field = input.readTag(); field > 0; field = input.readTag()) {
                if (field == 1) {
                    operation = input.readInt32();
                } else if (field == 2) {
                    target = PlayerInfo4.parseFrom(input.readBytes().toByteArray());
                } else {
                    input.skipField();
                }
            }
            String id = String.valueOf(target.getPlayerID());
            if (server.line("player", id) == null) {
                session.fail(25861, "没有这个玩家。");
                return true;
            }
            String[] friend = null;
            Vector friends = server.lines("friend", session.role[1]);
            for (int i = 0; i < friends.size(); i++) {
                if (((String[]) friends.elementAt(i))[2].equals(id)) {
                    friend = (String[]) friends.elementAt(i);
                }
            }
            if (operation == 0 && friend == null) {
                server.add(new String[] {"friend", session.role[1], id});
            } else if (operation == 1 && friend != null) {
                server.remove(friend);
            }
            RoleOperationBuilder reply = RoleOperation.newBuilder();
            reply.operateType = operation;
            reply.hasOperateType = true;
            reply.rolePacket = ByteString.copyFrom(target.toByteArray());
            reply.hasRolePacket = true;
            session.send(25861, roleId, 0, new RoleOperation(reply));
            return true;
        }
        case 12640:
        case 12642: {
            String[] player = server.line("player", String.valueOf(PlayerInfo4.parseFrom(body).getPlayerID()));
            if (player == null) {
                session.fail(header.type + 1, "没有这个玩家。");
            } else if (header.type == 12642) {
                session.send(12643, roleId, 0, playerInfo(session, player));
            } else {
                // the other player's looks; the world gives other players no equipment
                EquipMessageBuilder equip = new EquipMessageBuilder();
                equip.prof = Integer.parseInt(player[3]);
                equip.hasProf = true;
                equip.sexy = 0;
                equip.hasSexy = true;
                session.send(12641, roleId, 0, new EquipMessage(equip));
            }
            return true;
        }
        case 22528: {
            // the trade starts at once: the other side accepts
            TradeRequest asked = TradeRequest.parseFrom(body);
            String[] other = server.line("player", String.valueOf(asked.getResponsePlayerID()));
            if (other == null || !other[5].equals("1")) {
                session.fail(22529, "对方不在线。");
                return true;
            }
            // kept in the world while it runs: trade <session id> <role id> <other's id> <offered key:cell,...> <money>
            String[] trade = {"trade", String.valueOf(server.lines("trade", null).size() + 1), session.role[1], other[1], "", "0"};
            server.add(trade);
            session.send(22529, roleId, 0, trade(session, trade, 0));
            return true;
        }
        case 22530:
        case 22532:
        case 22534: {
            TradeRequest asked = TradeRequest.parseFrom(body);
            String[] trade = server.line("trade", String.valueOf(asked.getSessionID()));
            if (trade == null) {
                session.fail(header.type + 1, "交易已经结束。");
                return true;
            }
            if (header.type == 22530) {
                // the offer: the bag keys of the items, their cells and the money; the other side offers nothing and agrees
                // (ItemTable: field 1 the money, 3 the keys, 4 the cells, in the keys' order)
                ItemTable offer = ItemTable.parseFrom(asked.getRequestPlayerTradeItem().getBytes());
                StringBuffer keys = new StringBuffer();
                CodedInput input = new ByteArrayCodedInput(asked.getRequestPlayerTradeItem().getBytes(), new EmptyExtensionRegistry());
                for (int field = input.readTag(), i = 0; field > 0; field = input.readTag()) {
                    if (field == 3) {
                        keys.append(i == 0 ? "" : ",").append(input.readString()).append(':').append(offer.getPosition().elementAt(i++));
                    } else {
                        input.skipField();
                    }
                }
                trade[4] = keys.toString();
                trade[5] = String.valueOf(offer.getMoney());
                session.send(22531, roleId, 0, trade(session, trade, 1));
                return true;
            }
            server.remove(trade);
            if (header.type == 22534) {
                session.send(22535, roleId, 0, null);
                return true;
            }
            // done: the offered items and money leave the role, whose fields and bag are sent again
            String[] keys = trade[4].length() == 0 ? new String[0] : trade[4].split(",");
            for (int i = 0; i < keys.length; i++) {
                keys[i] = keys[i].split(":")[0];
                String[] item = server.line("item", keys[i]);
                if (item != null) {
                    server.remove(item);
                }
            }
            String[] money = server.line("stat", "8");
            money[2] = String.valueOf(Integer.parseInt(money[2]) - Integer.parseInt(trade[5]));
            session.send(22533, roleId, 0, null);
            session.send(12549, roleId, 0, session.roleFields());
            session.send(28675, roleId, 0, session.roleItems());
            return true;
        }
        case 21504: {
            MailListPacketBuilder list = MailListPacket.newBuilder();
            Vector mails = server.lines("mail", null);
            for (int i = 0; i < mails.size(); i++) {
                String[] mail = (String[]) mails.elementAt(i);
                if (mail[2].equals(session.role[1])) {
                    list.mailIDs.addElement(StandInServer.number(mail[1]));
                    list.mailMains.addElement(mail[7]);
                    list.sendRoleNames.addElement(name(session, mail[3]));
                    list.sendRoleIDs.addElement(StandInServer.number(mail[3]));
                    list.flags.addElement(StandInServer.number(mail[4]));
                }
            }
            list.hasMailIDs = list.hasMailMains = list.hasSendRoleNames = list.hasSendRoleIDs = list.hasFlags = true;
            session.send(21505, roleId, 0, new MailListPacket(list));
            return true;
        }
        case 21506:
        case 21508: {
            MailPacket asked = MailPacket.parseFrom(body);
            String[] mail = server.line("mail", String.valueOf(asked.getMailID()));
            if (mail == null) {
                session.fail(header.type + 1, "邮件不存在。");
                return true;
            }
            if (header.type == 21506) {
                mail[4] = "1";
                session.send(21507, roleId, 0, mail(session, mail));
                return true;
            }
            // the attachment goes into the first free cell of the first bag
            String[] uids = mail[5].split(",");
            for (int i = 0; i < uids.length; i++) {
                String[] item = server.line("mailitem", uids[i]);
                if (item != null) {
                    int cell = 1;
                    while (server.line("item", "1-" + cell) != null) {
                        cell++;
                    }
                    server.remove(item);
                    server.add(new String[] {"item", "1-" + cell, item[1], item[2], item[3], item[4], item[5], item[6]});
                }
            }
            mail[5] = "0";
            session.send(21509, roleId, 0, mail(session, mail));
            session.send(28675, roleId, 0, session.roleItems("item", new String[0]));
            return true;
        }
        case 21510: {
            MailListPacket asked = MailListPacket.parseFrom(body);
            for (int i = 0; i < asked.getMailIds().size(); i++) {
                String[] mail = server.line("mail", String.valueOf(asked.getMailIds().elementAt(i)));
                if (mail != null) {
                    server.remove(mail);
                }
            }
            MailListPacketBuilder removed = MailListPacket.newBuilder();
            removed.mailIDs = asked.getMailIds();
            removed.hasMailIDs = true;
            session.send(21511, roleId, 0, new MailListPacket(removed));
            return true;
        }
        case 21516: {
            // a mail sent: it reaches its receiver in the world, with the attached items out of the bag
            MailPacket sent = MailPacket.parseFrom(body);
            String to = String.valueOf(sent.getReceiveRoleID());
            if (server.line("player", to) == null && !to.equals(session.role[1])) {
                session.fail(21517, "没有这个玩家。");
                return true;
            }
            StringBuffer uids = new StringBuffer();
            for (int i = 0; sent.getItems() != null && i < sent.getItems().size(); i++) {
                long uid = ItemInfo.parseFrom(((ByteString) sent.getItems().elementAt(i)).getBytes()).getId();
                String[] item = StandInServer.find(server.lines("item", null), 2, String.valueOf(uid));
                if (item != null) {
                    server.remove(item);
                    server.add(new String[] {"mailitem", item[2], item[3], item[4], item[5], item[6], item[7]});
                    uids.append(uids.length() == 0 ? "" : ",").append(uid);
                }
            }
            server.add(new String[] {"mail", String.valueOf(StandInServer.next(server.lines("mail", null), 1)), to, session.role[1], "0", uids.length() == 0 ? "0" : uids.toString(),
                    new SimpleDateFormat("MM月dd日HH:mm").format(new Date()), sent.getMailMain(), sent.getMailInfo()});
            session.send(21517, roleId, 0, null);
            // the silver and gold put in leave the role
            StandInNpcs.pay(session, 8, -sent.getGameMoney());
            StandInNpcs.pay(session, 9, -sent.getRealMoney());
            if (to.equals(session.role[1])) {
                // new mail for the role itself
                session.send(21513, roleId, 0, null);
            }
            if (uids.length() > 0) {
                session.send(28675, roleId, 0, session.roleItems());
            }
            return true;
        }
        default:
            return false;
        }
    }

    private static ChatMessage2 chat(int channel, String[] from, String[] to, String text, Vector items) {
        ChatMessageBuilder builder = ChatMessage2.newBuilder();
        builder.channel = channel;
        builder.hasChannel = true;
        builder.sendUserId = Integer.parseInt(from[1]);
        builder.hasSendUserId = true;
        builder.sendUserName = from[from.length - 1];
        builder.hasSendUserName = true;
        if (to != null) {
            builder.recvUserId = Integer.parseInt(to[1]);
            builder.hasRecvUserId = true;
            builder.recvUserName = to[6];
            builder.hasRecvUserName = true;
        }
        builder.context = text;
        builder.hasContext = true;
        builder.itemIdList = items;
        builder.hasItemIdList = items != null && items.size() > 0;
        return new ChatMessage2(builder);
    }

    /**
     * The line as it is said: each item link "&t<n>&" of the sender's form becomes the name of the
     * n-th item sent, in the colour of its quality.
     */
    private static String links(StandInServer server, String text, Vector uids) {
        for (int i = 0; uids != null && i < uids.size(); i++) {
            String[] item = StandInServer.find(server.lines("item", null), 2, String.valueOf(uids.elementAt(i)));
            if (item != null) {
                text = text.replace("&t" + (i + 1) + "&", RichTextLayout.colorTag(Item.qualityColors[Integer.parseInt(item[5])], item[7]));
            }
        }
        return text;
    }

    /**
     * One page of players, as a MapEvent asks for it: field 1 the players a page, 2 the first
     * page, 3 the pages wanted.
     */
    private static MapEvent page(StandInServer.Session session, Vector players, byte[] body) throws IOException {
        int[] asked = new int[4];
        CodedInput input = new ByteArrayCodedInput(body, new EmptyExtensionRegistry());
        for (int field = input.readTag(); field > 0; field = input.readTag()) {
            if (field < asked.length) {
                asked[field] = input.readInt32();
            } else {
                input.skipField();
            }
        }
        int size = Math.max(asked[1], 1);
        MapEventBuilder builder = MapEvent.newBuilder();
        builder.requirePageIndex = asked[2];
        builder.hasRequirePageIndex = true;
        builder.totalRoleCount = players.size();
        builder.hasTotalRoleCount = true;
        builder.totalPageCount = (players.size() + size - 1) / size;
        builder.hasTotalPageCount = true;
        for (int i = asked[2] * size; i < players.size() && i < (asked[2] + Math.max(asked[3], 1)) * size; i++) {
            builder.roleList.addElement(ByteString.copyFrom(playerInfo(session, (String[]) players.elementAt(i)).toByteArray()));
        }
        builder.hasRoleList = true;
        return new MapEvent(builder);
    }

    /**
     * The name of a role id: the role, another player, or the system (0).
     */
    private static String name(StandInServer.Session session, String id) {
        String[] player = session.server().line("player", id);
        return id.equals(session.role[1]) ? session.role[7] : player != null ? player[6] : "系统";
    }

    private static MailPacket mail(StandInServer.Session session, String[] mail) throws IOException {
        MailPacketBuilder builder = MailPacket.newBuilder();
        builder.mailID = Integer.parseInt(mail[1]);
        builder.hasMailID = true;
        builder.mailMain = mail[7];
        builder.hasMailMain = true;
        builder.sendRoleID = Integer.parseInt(mail[3]);
        builder.hasSendRoleID = true;
        builder.sendRoleName = name(session, mail[3]);
        builder.hasSendRoleName = true;
        builder.receiveRoleID = Integer.parseInt(mail[2]);
        builder.hasReceiveRoleID = true;
        builder.receiveRoleName = name(session, mail[2]);
        builder.hasReceiveRoleName = true;
        builder.mailInfo = mail[8];
        builder.hasMailInfo = true;
        builder.recvTime = mail[6];
        builder.hasRecvTime = true;
        String[] uids = mail[5].split(",");
        for (int i = 0; i < uids.length; i++) {
            String[] item = session.server().line("mailitem", uids[i]);
            if (item != null) {
                builder.items.addElement(session.itemInfo(new String[] {"item", "", item[1], item[2], item[3], item[4], item[5], item[6]}));
            }
        }
        builder.isData = builder.hasItems = builder.items.size() > 0;
        builder.hasIsData = true;
        return new MailPacket(builder);
    }

    /**
     * A trade as the client reads it: the role asks, the other player answers; from status 1 on,
     * both sides have agreed and the role's offer comes back with its items.
     */
    private static TradeRequest trade(StandInServer.Session session, String[] trade, int status) throws IOException {
        TradeRequestBuilder builder = TradeRequest.newBuilder();
        builder.sessionID = Integer.parseInt(trade[1]);
        builder.sessionIDSet = true;
        builder.requestPlayerID = Integer.parseInt(trade[2]);
        builder.requestPlayerIDSet = true;
        builder.requestPlayerName = session.role[7];
        builder.requestPlayerNameSet = true;
        builder.requestPlayerTradeStatus = status;
        builder.requestPlayerTradeStatusSet = true;
        builder.responsePlayerID = Integer.parseInt(trade[3]);
        builder.responsePlayerIDSet = true;
        builder.responsePlayerName = name(session, trade[3]);
        builder.responsePlayerNameSet = true;
        builder.responsePlayerTradeStatus = status;
        builder.responsePlayerTradeStatusSet = true;
        if (status == 1) {
            ItemTableBuilder offer = ItemTable.newBuilder();
            String[] keys = trade[4].length() == 0 ? new String[0] : trade[4].split(",");
            for (int i = 0; i < keys.length; i++) {
                String[] item = session.server().line("item", keys[i].split(":")[0]);
                if (item != null) {
                    offer.itemValues.addElement(session.itemInfo(item));
                    offer.position.addElement(StandInServer.number(keys[i].split(":")[1]));
                }
            }
            offer.itemValuesSet = offer.positionSet = true;
            offer.money = Integer.parseInt(trade[5]);
            offer.moneySet = true;
            builder.requestPlayerTradeItem = ByteString.copyFrom(new ItemTable(offer).toByteArray());
            builder.requestPlayerTradeItemSet = true;
            ItemTableBuilder none = ItemTable.newBuilder();
            none.moneySet = true;
            builder.responsePlayerTradeItem = ByteString.copyFrom(new ItemTable(none).toByteArray());
            builder.responsePlayerTradeItemSet = true;
        }
        return new TradeRequest(builder);
    }

    private static PlayerInfo4 playerInfo(StandInServer.Session session, String[] player) {
        String[] map = session.server().line("map", player[4]);
        PlayerInfoBuilder2 builder = PlayerInfo4.newBuilder();
        builder.playerID = Integer.parseInt(player[1]);
        builder.hasPlayerID = true;
        builder.playerName = player[6];
        builder.hasPlayerName = true;
        builder.playerLevel = Integer.parseInt(player[2]);
        builder.hasPlayerLevel = true;
        builder.playerProf = Integer.parseInt(player[3]);
        builder.hasPlayerProf = true;
        builder.isOnline = player[5].equals("1");
        builder.hasIsOnline = true;
        builder.sceneID = Integer.parseInt(player[4]);
        builder.hasSceneID = true;
        builder.sceneName = map == null ? "" : map[5];
        builder.hasSceneName = true;
        return new PlayerInfo4(builder);
    }
}
