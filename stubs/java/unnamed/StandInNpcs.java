/*
 * Answers NPC-service requests (shop, repair, teleport list, bulk selling, the arena and prestige
 * shops, and stalls) by changing rows held by StandInServer. Money moves through pay, which adds a
 * delta to a "stat" row, creating it at 0 if needed, and sends the new value as 12565. Items move
 * through give and take. give stacks onto a bag-1 row of the same template, or else adds a row in
 * the next cell with the largest uid plus one. take lowers a count and removes the row once it
 * reaches zero or below, collecting its key. bag then resends the bag with those keys emptied, so
 * give and take run before bag. Unhandled types, and NpcActivity categories other than 0, 3 and
 * 10, return false so another area can answer them.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Part of the stand-in game server (StandInServer): the answers to the NPCs and their services (shop, repair, prestige shop, arena, teleport, stall).
 */
final class StandInNpcs {
    private StandInNpcs() {
    }

    /**
     * Answers one request of this area; false when the request is not one of them.
     */
    static boolean answer(StandInServer.Session session, PacketHeader header, byte[] body) throws IOException {
        StandInServer server = session.server();
        int roleId = Integer.parseInt(session.role[1]);
        switch (header.type) {
        case 20480: {
            // NpcActivityPacket: 1 player, 2 npc, 3 activity (a MailInfo category)
            int[] request = StandInServer.ints(body, 3);
            String npc = String.valueOf(request[2]);
            if (request[3] == 0) {
                NpcTradeInfoBuilder reply = NpcTradeInfo.newBuilder();
                reply.npcID = request[2];
                reply.hasNpcID = reply.hasItemList = reply.hasCurrencyList = true;
                Vector goods = server.lines("goods", npc);
                for (int i = 0; i < goods.size(); i++) {
                    String[] line = (String[]) goods.elementAt(i);
                    reply.itemList.addElement(item(server, -1, line[2], "1", line[5], line[6], line[7]));
                    reply.currencyList.addElement(cost(line[3], line[4]));
                }
                session.send(20481, roleId, 0, new NpcTradeInfo(reply));
            } else if (request[3] == 3) {
                String[] repair = server.line("repair", npc);
                if (repair == null) {
                    session.fail(20485, "这里不能修理。");
                    return true;
                }
                pay(session, 8, -Integer.parseInt(repair[2]));
                session.send(20485, roleId, 0, null);
            } else if (request[3] == 10) {
                NpcMapInfoBuilder reply = new NpcMapInfoBuilder();
                reply.npcID = request[2];
                reply.hasNpcID = reply.hasMapIdList = reply.hasMapNameList = true;
                Vector maps = server.lines("teleport", npc);
                for (int i = 0; i < maps.size(); i++) {
                    String[] map = server.line("map", ((String[]) maps.elementAt(i))[2]);
                    reply.mapIdList.addElement(StandInServer.number(map[1]));
                    reply.mapNameList.addElement(map[5]);
                }
                session.send(20514, roleId, 0, new NpcMapInfo(reply));
            } else {
                // the other categories are answered by their own areas
                return false;
            }
            return true;
        }
        case 20482: {
            // NpcTradeInfo: 1 npc, 4 trade type (0 buy, 1 sell), 6 item key, 7 count
            int[] request = new int[8];
            String key = null;
            CodedInput input = new ByteArrayCodedInput(body, new EmptyExtensionRegistry());
            for (int field = input.readTag(); field > 0; field = input.readTag()) {
                if (field == 6) {
                    key = input.readString();
                } else if (field < 8) {
                    request[field] = input.readInt32();
                } else {
                    input.skipField();
                }
            }
            Vector removed = new Vector();
            if (request[4] == 0) {
                String[] goods = StandInServer.find(server.lines("goods", String.valueOf(request[1])), 2, key);
                if (goods == null) {
                    session.fail(20483, "没有这件货物。");
                    return true;
                }
                pay(session, 8 + Integer.parseInt(goods[3]), -Integer.parseInt(goods[4]) * request[7]);
                give(server, goods[2], request[7], goods[5], goods[6], goods[7]);
            } else {
                String[] item = server.line("item", key);
                if (item == null) {
                    session.fail(20483, "没有这件物品。");
                    return true;
                }
                pay(session, 8, price(server, item[3]) * request[7]);
                take(server, item, request[7], removed);
            }
            bag(session, removed);
            NpcTradeInfoBuilder reply = NpcTradeInfo.newBuilder();
            reply.npcID = request[1];
            reply.hasNpcID = true;
            session.send(20483, roleId, 0, new NpcTradeInfo(reply));
            return true;
        }
        case 28757:
        case 28759: {
            // sell all white (quality 0) gear (main types 1-16), or all collectibles (29, 收集品), of the bag
            Vector removed = new Vector();
            Vector items = server.lines("item", null);
            int silver = 0;
            for (int i = 0; i < items.size(); i++) {
                String[] item = (String[]) items.elementAt(i);
                String[] template = server.line("template", item[3]);
                int type = template == null ? 0 : Integer.parseInt(template[2]) & 255;
                if (Character.isDigit(item[1].charAt(0)) && item[1].charAt(0) != '0'
                        && (header.type == 28757 ? item[5].equals("0") && type >= 1 && type <= 16 : type == 29)) {
                    silver += price(server, item[3]) * Integer.parseInt(item[4]);
                    take(server, item, Integer.parseInt(item[4]), removed);
                }
            }
            pay(session, 8, silver);
            bag(session, removed);
            session.send(header.type + 1, roleId, 0, null);
            return true;
        }
        case 20560:
        case 20562:
            // arena sign-up and record: answered, nothing in the reply
            session.send(header.type + 1, roleId, 0, null);
            return true;
        case 20564: {
            MenuMessageBuilder reply = MenuMessage.newBuilder();
            reply.hasSessionID = reply.hasTitle = reply.hasIndex = reply.hasLine = reply.hasHasChildNode = true;
            reply.title = "斗法规则";
            Vector rules = server.lines("arenarule", null);
            for (int i = 0; i < rules.size(); i++) {
                reply.index.addElement(StandInServer.number(((String[]) rules.elementAt(i))[1]));
                reply.line.addElement(((String[]) rules.elementAt(i))[2]);
                reply.hasChildNode.addElement(Boolean.FALSE);
            }
            session.send(20565, roleId, 0, new MenuMessage(reply));
            return true;
        }
        case 20566:
        case 13824: {
            // a page of the arena's points shop (20567) or of the prestige shop (13825)
            PagedFieldInfo page = PagedFieldInfo.parseFrom(ArenaPageInfo.parseFrom(body).getPageInfo().toBytes());
            ArenaPageInfoBuilder reply = goods(server, header.type == 20566 ? "arenagoods" : "prestigegoods", page.getParentField());
            reply.playerArenaRepute = Integer.parseInt(server.line("arenapoints", session.role[1])[2]);
            reply.hasPlayerArenaRepute = header.type == 20566;
            session.send(header.type + 1, roleId, 0, new ArenaPageInfo(reply));
            return true;
        }
        case 20568:
        case 13826: {
            // a purchase with arena points (20569 tells the points left) or with prestige (stat 11)
            ItemInfo wanted = ItemInfo.parseFrom(((ByteString) ArenaPageInfo.parseFrom(body).getItemList().elementAt(0)).toBytes());
            String[] goods = StandInServer.find(server.lines(header.type == 20568 ? "arenagoods" : "prestigegoods", null), 2,
                    String.valueOf(wanted.getTemplateId()));
            if (goods == null) {
                session.fail(header.type + 1, "没有这件货物。");
                return true;
            }
            give(server, goods[2], 1, goods[4], goods[5], goods[6]);
            bag(session, new Vector());
            if (header.type == 13826) {
                pay(session, 11, -Integer.parseInt(goods[3]));
                return true;
            }
            String[] points = server.line("arenapoints", session.role[1]);
            points[2] = String.valueOf(Integer.parseInt(points[2]) - Integer.parseInt(goods[3]));
            ArenaPageInfoBuilder reply = ArenaPageInfo.newBuilder();
            reply.playerArenaRepute = Integer.parseInt(points[2]);
            reply.hasPlayerArenaRepute = true;
            session.send(20569, roleId, 0, new ArenaPageInfo(reply));
            return true;
        }
        case 13314:
            session.send(13315, roleId, 0, new SellListMessage(stalls(session, null)));
            return true;
        case 13330: {
            // other players' stalls of one category
            PagedFieldInfo page = PagedFieldInfo.parseFrom(SellListMessage.parseFrom(body).getPageInfo().toBytes());
            SellListMessageBuilder reply = stalls(session, String.valueOf(page.getParentField()));
            PagedFieldInfoBuilder info = PagedFieldInfo.newBuilder();
            info.parentField = page.getParentField();
            info.childFieldType = page.getChildFieldType();
            info.pageNo = page.getPageNo();
            info.totalPage = 1;
            info.hasParentField = info.hasChildFieldType = info.hasPageNo = info.hasTotalPage = true;
            reply.pageInfo = ByteString.copyFrom(new PagedFieldInfo(info).toByteArray());
            reply.hasPageInfo = true;
            session.send(13331, roleId, 0, new SellListMessage(reply));
            return true;
        }
        case 13318:
        case 13320:
        case 13322:
        case 13332: {
            // put up an item of the bag (13318), take one's own down (13320, 13322 expired) or buy another's (13332)
            SellListMessage request = SellListMessage.parseFrom(body);
            String uid = String.valueOf(ItemInfo.parseFrom(((ByteString) request.getItemList().elementAt(0)).toBytes()).getId());
            Vector removed = new Vector();
            String[] stall = StandInServer.find(server.lines("stall", null), 3, uid);
            if (header.type == 13318) {
                String[] item = StandInServer.find(server.lines("item", null), 2, uid);
                RelationTypeInfo price = RelationTypeInfo.parseFrom(((ByteString) request.getMoneyList().elementAt(0)).toBytes());
                String duration = String.valueOf(request.getValidTime().elementAt(0));
                int seconds = 3 * 3600 * (Integer.parseInt(duration) + 1);
                pay(session, 8, -Integer.parseInt(server.line("stallfee", duration)[2]));
                server.add(new String[] {"stall", session.role[1], session.role[7], uid, "4", String.valueOf(price.getCurrencyTypeList().elementAt(0)),
                        String.valueOf(price.getCountList().elementAt(0)), String.valueOf(seconds), item[3], item[4], item[5], item[6], item[7]});
                take(server, item, Integer.parseInt(item[4]), removed);
            } else if (stall == null || (header.type == 13332) == stall[1].equals(session.role[1])) {
                session.fail(header.type + 1, "没有这件寄售的物品。");
                return true;
            } else {
                if (header.type == 13332) {
                    pay(session, 8 + Integer.parseInt(stall[5]), -Integer.parseInt(stall[6]));
                }
                server.remove(stall);
                give(server, stall[8], Integer.parseInt(stall[9]), stall[10], stall[11], stall[12]);
            }
            bag(session, removed);
            if (header.type == 13332) {
                session.send(13335, roleId, 0, null);
            } else {
                session.send(13315, roleId, 0, new SellListMessage(stalls(session, null)));
            }
            return true;
        }
        default:
            return false;
        }
    }

    /**
     * Stalls: with a category, the other players' of that category; without, the role's own.
     */
    private static SellListMessageBuilder stalls(StandInServer.Session session, String category) throws IOException {
        SellListMessageBuilder reply = SellListMessage.newBuilder();
        reply.hasItemList = reply.hasMoneyList = reply.hasValidTimes = reply.hasSellPlayerIds = reply.hasSellPlayerNames = true;
        Vector stalls = session.server().lines("stall", null);
        for (int i = 0; i < stalls.size(); i++) {
            String[] stall = (String[]) stalls.elementAt(i);
            if (category == null ? stall[1].equals(session.role[1]) : stall[4].equals(category) && !stall[1].equals(session.role[1])) {
                reply.itemList.addElement(item(session.server(), Long.parseLong(stall[3]), stall[8], stall[9], stall[10], stall[11], stall[12]));
                // the browse list reads the template id and the price's currency from the cost
                reply.moneyList.addElement(category == null ? cost(stall[5], stall[6]) : cost(stall[8], stall[5]));
                reply.validTimes.addElement(StandInServer.number(stall[7]));
                reply.sellPlayerIds.addElement(StandInServer.number(stall[1]));
                reply.sellPlayerNames.addElement(stall[2]);
            }
        }
        return reply;
    }

    /**
     * One page of a points or prestige shop: the goods of a tab, each with its price.
     */
    private static ArenaPageInfoBuilder goods(StandInServer server, String kind, int tab) throws IOException {
        ArenaPageInfoBuilder reply = ArenaPageInfo.newBuilder();
        Vector goods = server.lines(kind, String.valueOf(tab));
        for (int i = 0; i < goods.size(); i++) {
            String[] line = (String[]) goods.elementAt(i);
            reply.itemList.addElement(item(server, -1, line[2], "1", line[4], line[5], line[6]));
            reply.prestige.addElement(StandInServer.number(line[3]));
        }
        PagedFieldInfoBuilder page = PagedFieldInfo.newBuilder();
        page.parentField = tab;
        page.totalPage = 1;
        page.hasParentField = page.hasPageNo = page.hasTotalPage = true;
        reply.pageInfo = ByteString.copyFrom(new PagedFieldInfo(page).toByteArray());
        reply.hasPageInfo = reply.hasItemList = reply.hasPrestige = true;
        return reply;
    }

    /**
     * An ItemInfo as Item.parse reads it: uid, template id (and the template's type), count, quality, icon and name; 1 the most a purchase takes.
     */
    private static ByteString item(StandInServer server, long uid, String template, String count, String quality, String icon, String name) throws IOException {
        ItemInfoBuilder info = ItemInfo.newBuilder();
        // the type that the item's detail is drawn by, from its template
        String[] type = server.line("template", template);
        info.levelValue = type == null ? 0 : Integer.parseInt(type[2]);
        info.flagJ = true;
        info.timestamp = uid;
        info.flagB = true;
        info.rank = Integer.parseInt(template);
        info.flagD = true;
        info.score = Integer.parseInt(count);
        info.flagL = true;
        info.countA = 1;
        info.flagN = true;
        info.countE = Integer.parseInt(quality);
        info.flagV = true;
        info.titleText = icon;
        info.flagH = true;
        info.nameText = name;
        info.flagF = true;
        return ByteString.copyFrom(new ItemInfo(info).toByteArray());
    }

    /**
     * A price in one currency (CurrencyCost.currencyNames).
     */
    private static ByteString cost(String currency, String price) throws IOException {
        RelationTypeInfoBuilder cost = RelationTypeInfo.newBuilder();
        cost.relationType = 0;
        cost.hasRelationType = cost.hasCurrencyTypeList = cost.hasCountList = true;
        cost.currencyTypeList = new Vector();
        cost.currencyTypeList.addElement(StandInServer.number(currency));
        cost.countList = new Vector();
        cost.countList.addElement(StandInServer.number(price));
        return ByteString.copyFrom(new RelationTypeInfo(cost).toByteArray());
    }

    /**
     * What an NPC pays for one of a template: the price its goods ask, or nothing.
     */
    static int price(StandInServer server, String template) {
        String[] line = StandInServer.find(server.lines("goods", null), 2, template);
        return line == null ? 0 : Integer.parseInt(line[4]);
    }

    /**
     * Changes a stat of the world (8, 9, 10 the currencies, 11 prestige) by delta and sends the client the new value (12565).
     */
    static void pay(StandInServer.Session session, int stat, int delta) throws IOException {
        String[] line = session.server().line("stat", String.valueOf(stat));
        if (line == null) {
            session.server().add(line = new String[] {"stat", String.valueOf(stat), "0"});
        }
        line[2] = String.valueOf(Integer.parseInt(line[2]) + delta);
        RoleFieldsBuilder fields = RoleFields.newBuilder();
        fields.roleId = Integer.parseInt(session.role[1]);
        fields.hasRoleId = fields.hasIntFieldIndex = fields.hasIntFieldValue = true;
        fields.hasPropertyIndex = fields.hasPropertyValue = fields.hasStringFieldIndex = fields.hasStringFieldValue = true;
        fields.intFieldIndex.addElement(new Integer(stat));
        fields.intFieldValue.addElement(StandInServer.number(line[2]));
        session.send(12565, fields.roleId, 0, new RoleFields(fields));
    }

    /**
     * Puts count of a template in the first free cell of bag 1, or adds them to the cell that holds it.
     */
    static void give(StandInServer server, String template, int count, String quality, String icon, String name) {
        long uid = 0;
        Vector items = server.lines("item", null);
        int cell = 1;
        for (int i = 0; i < items.size(); i++) {
            String[] item = (String[]) items.elementAt(i);
            uid = Math.max(uid, Long.parseLong(item[2]));
            if (item[1].startsWith("1-")) {
                if (item[3].equals(template)) {
                    item[4] = String.valueOf(Integer.parseInt(item[4]) + count);
                    return;
                }
                cell = Math.max(cell, Integer.parseInt(item[1].substring(2)) + 1);
            }
        }
        server.add(new String[] {"item", "1-" + cell, String.valueOf(uid + 1), template, String.valueOf(count), quality, icon, name});
    }

    /**
     * Takes count of a bag line out of the world; the key goes to removed when none is left.
     */
    static void take(StandInServer server, String[] item, int count, Vector removed) {
        int left = Integer.parseInt(item[4]) - count;
        item[4] = String.valueOf(left);
        if (left <= 0) {
            server.remove(item);
            removed.addElement(item[1]);
        }
    }

    /**
     * Sends the bag again (28679, read by GameData.updateItems), with the removed keys emptied.
     */
    static void bag(StandInServer.Session session, Vector removed) throws IOException {
        String[] gone = new String[removed.size()];
        removed.copyInto(gone);
        StandInItems.sendBag(session, 28679, gone);
    }
}
