package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Part of the stand-in game server (StandInServer): the answers to the bag, equipment, storage, refining and forging.
 */
final class StandInItems {
    private StandInItems() {
    }

    /**
     * Answers one request of this area; false when the request is not one of them.
     */
    static boolean answer(StandInServer.Session session, PacketHeader header, byte[] body) throws IOException {
        StandInServer server = session.server();
        switch (header.type) {
        case 28684: {
            // the detail of one item: its template's description and souls, its star level
            ItemInfo request = ItemInfo.parseFrom(body);
            String[] template = server.line("template", String.valueOf(request.getTemplateId()));
            String[] star = server.line("star", String.valueOf(request.getId()));
            EquipRefineDataBuilder detail = new EquipRefineDataBuilder();
            detail.desc = template == null ? "" : template[6];
            detail.descSet = true;
            detail.refineLevel = star == null ? 0 : Integer.parseInt(star[2]);
            detail.refineLevelSet = true;
            String[] souls = template == null || template[5].equals("-") ? new String[0] : template[5].split(",");
            for (int i = 0; i < souls.length; i++) {
                detail.addPropIds.addElement(StandInServer.number(souls[i].split(":")[0]));
                detail.addPropValues.addElement(StandInServer.number(souls[i].split(":")[1]));
            }
            detail.addMaxCount = souls.length;
            detail.addMaxCountSet = true;
            session.send(28685, 0, 0, new EquipRefineData(detail));
            return true;
        }
        case 28686:
        case 28688: {
            // drop, use
            spend(session, (String) RoleItems.parseFrom(body).getItemKeys().elementAt(0), header.type == 28688);
            return true;
        }
        case 28676: {
            // equip: the bag item goes to its template's slot, what was there takes its cell
            String key = (String) RoleItems.parseFrom(body).getItemKeys().elementAt(0);
            String[] item = server.line("item", key);
            String[] template = item == null ? null : server.line("template", item[3]);
            if (template == null || key.startsWith("0-")) {
                System.out.println("stand-in server: " + key + " is no bag item to equip");
                return true;
            }
            String slot = "0-" + template[4];
            String[] old = server.line("item", slot);
            item[1] = slot;
            if (old != null) {
                old[1] = key;
            }
            sendBag(session, 28681, old == null ? new String[] {key} : new String[0]);
            return true;
        }
        case 28682: {
            // unequip: the slot's item goes to the first free cell of the bag
            String key = (String) RoleItems.parseFrom(body).getItemKeys().elementAt(0);
            String[] item = key.startsWith("0-") ? server.line("item", key) : null;
            if (item == null) {
                System.out.println("stand-in server: nothing equipped in " + key);
                return true;
            }
            item[1] = freeCell(server, "item", 28);
            sendBag(session, 28681, new String[] {key});
            return true;
        }
        case 28736:
        case 28740:
        case 28742: {
            // a recipe: the forge line of the mode
            ForgeInfo request = ForgeInfo.parseFrom(body);
            String[] forge = server.line("forge", String.valueOf(request.getForgeType()));
            if (forge == null) {
                System.out.println("stand-in server: no forge line for mode " + request.getForgeType());
                return true;
            }
            ForgeInfoBuilder recipe = ForgeInfo.newBuilder();
            recipe.forgeType = request.getForgeType();
            recipe.forgeTypeSet = true;
            if (!forge[2].equals("0")) {
                String[] stone = StandInServer.find(server.lines("item", null), 3, forge[2]);
                String[] template = server.line("template", forge[2]);
                ItemInfoBuilder info = ItemInfo.newBuilder();
                info.flagB = true;
                info.rank = Integer.parseInt(forge[2]);
                info.flagD = true;
                info.score = Integer.parseInt(forge[3]);
                info.flagL = true;
                info.nameText = stone != null ? stone[7] : template != null ? template[6] : "";
                info.flagF = true;
                recipe.stone = ByteString.copyFrom(new ItemInfo(info).toByteArray());
                recipe.stoneSet = true;
            }
            recipe.spendMoney = Integer.parseInt(forge[4]);
            recipe.spendMoneySet = true;
            recipe.successRate = Integer.parseInt(forge[5]);
            recipe.successRateSet = true;
            recipe.punishDesc = forge[6];
            recipe.punishDescSet = true;
            recipe.moneyType = request.getMoneyType();
            recipe.moneyTypeSet = true;
            session.send(header.type + 1, 0, 0, new ForgeInfo(recipe));
            return true;
        }
        case 28738: {
            // the forging itself: the stones are used up, star-up raises the main item's star,
            // refine and engrave mark it, star transfer moves the star, synthesis uses up the
            // secondary items
            ForgeInfo request = ForgeInfo.parseFrom(body);
            String[] forge = server.line("forge", String.valueOf(request.getForgeType()));
            String main = String.valueOf(request.getMainItemId());
            if (forge == null || request.getMainItemId() == 0) {
                System.out.println("stand-in server: no forge line or main item for mode " + request.getForgeType());
                return true;
            }
            Vector gone = new Vector();
            int stones = Integer.parseInt(forge[3]);
            Vector items = server.lines("item", null);
            for (int i = 0; i < items.size() && stones > 0; i++) {
                String[] item = (String[]) items.elementAt(i);
                if (item[3].equals(forge[2])) {
                    int used = Math.min(stones, Integer.parseInt(item[4]));
                    item[4] = String.valueOf(Integer.parseInt(item[4]) - used);
                    stones -= used;
                    if (item[4].equals("0")) {
                        server.remove(item);
                        gone.addElement(item[1]);
                    }
                }
            }
            Vector subs = subItems(body);
            String[] star = star(server, main);
            if (request.getForgeType() == 0) {
                star[2] = String.valueOf(Integer.parseInt(star[2]) + 1);
            } else if (request.getForgeType() == 2 || request.getForgeType() == 3) {
                // refined (bit 3), engraved (bit 4)
                star[3] = String.valueOf(Integer.parseInt(star[3]) | (request.getForgeType() == 2 ? 8 : 16));
            } else if (request.getForgeType() == 4) {
                String[] sub = star(server, String.valueOf(subs.elementAt(0)));
                star[2] = String.valueOf(Math.max(Integer.parseInt(sub[2]) - 1, 0));
                sub[2] = "0";
            } else if (request.getForgeType() == 5) {
                for (int i = 0; i < items.size(); i++) {
                    String[] item = (String[]) items.elementAt(i);
                    if (subs.contains(new Long(Long.parseLong(item[2])))) {
                        server.remove(item);
                        gone.addElement(item[1]);
                    }
                }
            }
            String[] keys = new String[gone.size()];
            gone.copyInto(keys);
            sendBag(session, 28679, keys);
            ForgeInfoBuilder result = ForgeInfo.newBuilder();
            result.forgeType = request.getForgeType();
            result.forgeTypeSet = true;
            result.mainItemId = request.getMainItemId();
            result.mainItemIdSet = true;
            session.send(28739, 0, 0, new ForgeInfo(result));
            return true;
        }
        case 29184:
            // the storage: its tabs and cells
            session.send(29185, 0, 0, session.roleItems("storage", new String[0]));
            return true;
        case 29188:
        case 29190: {
            // put a bag item into the first free storage cell, or take a stored one into the bag
            String key = (String) RoleItems.parseFrom(body).getItemKeys().elementAt(0);
            String from = header.type == 29188 ? "item" : "storage";
            String[] item = server.line(from, key);
            if (item == null) {
                System.out.println("stand-in server: no " + from + " line " + key);
                return true;
            }
            String to = header.type == 29188 ? "storage" : "item";
            server.remove(item);
            item = (String[]) item.clone();
            item[0] = to;
            item[1] = freeCell(server, to, header.type == 29188 ? 35 : 28);
            server.add(item);
            sendBag(session, 28679, header.type == 29188 ? new String[] {key} : new String[0]);
            session.send(29187, 0, 0, session.roleItems("storage", header.type == 29190 ? new String[] {key} : new String[0]));
            return true;
        }
        case 28752:
            // sorting the bag: its items in order from 1-1; the storage screen's bag tab refills on
            // the storage's lines (29187)
            sendBag(session, 28679, compact(server, "item"));
            session.send(29187, 0, 0, session.roleItems("storage", new String[0]));
            session.send(28753, 0, 0, null);
            return true;
        case 29192:
            // sorting the storage: its cells in order from 1-1
            session.send(29187, 0, 0, session.roleItems("storage", compact(server, "storage")));
            session.send(29193, 0, 0, null);
            return true;
        case 29196: {
            // dropping a stored item: it leaves the storage
            String key = (String) RoleItems.parseFrom(body).getItemKeys().elementAt(0);
            String[] item = server.line("storage", key);
            if (item == null) {
                System.out.println("stand-in server: no storage line " + key);
                return true;
            }
            server.remove(item);
            session.send(29187, 0, 0, session.roleItems("storage", new String[] {key}));
            session.send(29197, 0, 0, null);
            return true;
        }
        case 28756:
            // opening the next bag (a tap on one not opened, "B-n"); the storage screen's bag tab
            // refills on the storage's lines
            openNext(server, "item", "布袋");
            sendBag(session, 28679, new String[0]);
            session.send(29187, 0, 0, session.roleItems("storage", new String[0]));
            return true;
        case 29194:
            // opening the next storage tab
            openNext(server, "storage", "仓库");
            session.send(29187, 0, 0, session.roleItems("storage", new String[0]));
            return true;
        default:
            return false;
        }
    }

    /**
     * The bag item of a key leaves the bag, or, when one is used, one of it is used up; then the bag (28679).
     */
    static void spend(StandInServer.Session session, String key, boolean one) throws IOException {
        String[] item = session.server().line("item", key);
        if (item == null) {
            System.out.println("stand-in server: no item " + key + " in the bag");
            return;
        }
        if (one && Integer.parseInt(item[4]) > 1) {
            item[4] = String.valueOf(Integer.parseInt(item[4]) - 1);
            sendBag(session, 28679, new String[0]);
        } else {
            session.server().remove(item);
            sendBag(session, 28679, new String[] {key});
        }
    }

    /**
     * Sends the bag's lists again (28679 for the bag, 28681 for the equipment): every item line,
     * and the keys in gone as emptied (uid -1), which GameData.updateItems takes out.
     */
    static void sendBag(StandInServer.Session session, int type, String[] gone) throws IOException {
        session.send(type, Integer.parseInt(session.role[1]), 0, session.roleItems("item", gone));
    }

    /**
     * Adds the line "A-n" of kind (a bag, or a storage tab) for the first of the three that has none.
     */
    private static void openNext(StandInServer server, String kind, String name) {
        int tab = 0;
        while (tab < 2 && server.line(kind, "A-" + tab) != null) {
            tab++;
        }
        server.add(new String[] {kind, "A-" + tab, "0", "2", "1", "0", "itemnone", name});
    }

    /**
     * Moves the items of kind (not the bags or storage tabs "A-n", nor the equipment "0-n") to the
     * cells from 1-1, in the order of their lines; gives the keys that are left empty.
     */
    private static String[] compact(StandInServer server, String kind) {
        Vector items = server.lines(kind, null);
        Vector gone = new Vector();
        int cell = 1;
        for (int i = 0; i < items.size(); i++) {
            String[] item = (String[]) items.elementAt(i);
            if (!item[1].startsWith("A-") && !item[1].startsWith("0-")) {
                gone.addElement(item[1]);
                item[1] = "1-" + cell++;
            }
        }
        for (int i = 0; i < items.size(); i++) {
            gone.removeElement(((String[]) items.elementAt(i))[1]);
        }
        String[] keys = new String[gone.size()];
        gone.copyInto(keys);
        return keys;
    }

    /**
     * The first cell "1-c" of the first bag (or storage tab) that no line of kind holds.
     */
    private static String freeCell(StandInServer server, String kind, int cells) {
        int cell = 1;
        while (cell < cells && server.line(kind, "1-" + cell) != null) {
            cell++;
        }
        return "1-" + cell;
    }

    /**
     * The secondary items of a ForgeInfo (field 3), which it has no getter for.
     */
    private static Vector subItems(byte[] body) throws IOException {
        Vector subs = new Vector();
        CodedInput input = new ByteArrayCodedInput(body, new EmptyExtensionRegistry());
        for (int field = input.readTag(); field > 0; field = input.readTag()) {
            if (field == 3) {
                subs.addElement(new Long(input.readLong()));
            } else {
                input.skipField();
            }
        }
        return subs;
    }

    /**
     * The star line of an item, added (no star, no extension bits) when it has none.
     */
    private static String[] star(StandInServer server, String uid) {
        String[] star = server.line("star", uid);
        if (star == null) {
            star = new String[] {"star", uid, "0", "0"};
            server.add(star);
        }
        return star;
    }
}
