package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Part of the stand-in game server (StandInServer): the answers to the cave and cultivation, the farm, the mall and explore.
 */
final class StandInCave {
    private StandInCave() {
    }

    /**
     * Answers one request of this area; false when the request is not one of them.
     */
    static boolean answer(StandInServer.Session session, PacketHeader header, byte[] body) throws IOException {
        StandInServer server = session.server();
        String[] cave = server.line("cave", session.role[1]);
        if (cave == null && header.type >= 22784 && header.type <= 22828) {
            System.out.println("stand-in server: role " + session.role[1] + " has no cave line");
            return true;
        }
        switch (header.type) {
        case 22784:
        case 22801:
            // the cave's status; 22801 cools it down at once
            if (header.type == 22801) {
                cave[7] = "0";
            }
            session.send(header.type + 1, 0, 0, status(session, cave));
            return true;
        case 22790: {
            // the time skip: the cave has the hours of the next level, and is of that level
            String[] next = server.line("cavelevel", String.valueOf(Integer.parseInt(cave[2]) + 1));
            if (next != null) {
                cave[2] = next[1];
                cave[3] = next[2];
            }
            session.send(22791, 0, 0, null);
            return true;
        }
        case 22786: {
            // the cultivation times and styles the cave offers
            CultivateSettingBuilder setting = CultivateSetting.newBuilder();
            setting.version = Integer.parseInt(cave[4]);
            setting.hasVersion = setting.hasCultivateSettingItem = setting.hasCultivateStyle = true;
            Vector times = server.lines("cultivatetime", null);
            for (int i = 0; i < times.size(); i++) {
                String[] time = (String[]) times.elementAt(i);
                CultivateTimeInfoBuilder info = new CultivateTimeInfoBuilder();
                info.id = Integer.parseInt(time[1]);
                info.time = Integer.parseInt(time[2]);
                info.tradeCurrency = price(time[3], time[4]);
                info.hasId = info.hasTime = info.hasTradeCurrency = true;
                setting.cultivateSettingItem.addElement(ByteString.copyFrom(new CultivateTimeInfo(info).toByteArray()));
            }
            Vector styles = server.lines("cultivatestyle", null);
            for (int i = 0; i < styles.size(); i++) {
                String[] style = (String[]) styles.elementAt(i);
                CultivateValueInfoBuilder info = new CultivateValueInfoBuilder();
                info.id = Integer.parseInt(style[1]);
                info.vipLevel = Integer.parseInt(style[2]);
                info.cultivateValue = Integer.parseInt(style[3]);
                info.tradeCurrency = price(style[4], style[5]);
                info.name = style[6];
                info.hasId = info.hasVipLevel = info.hasCultivateValue = info.hasTradeCurrency = info.hasName = true;
                setting.cultivateStyle.addElement(ByteString.copyFrom(new CultivateValueInfo(info).toByteArray()));
            }
            session.send(22787, 0, 0, new CultivateSetting(setting));
            return true;
        }
        case 22792: {
            // the four slots
            CaveStatusBuilder slots = CaveStatus.newBuilder();
            slots.playerId = Integer.parseInt(session.role[1]);
            slots.hasPlayerId = slots.hasCaveSlotInfo = true;
            for (int slot = 0; slot < 4; slot++) {
                slots.caveSlotInfo.addElement(ByteString.copyFrom(slot(session, String.valueOf(slot)).toByteArray()));
            }
            session.send(22793, 0, 0, new CaveStatus(slots));
            return true;
        }
        case 22796:
        case 22798:
        case 22803:
        case 22805:
        case 22807: {
            // start, speed up, stop, collect, open: the slot as it is afterwards
            PlayerCultivateInfo request = PlayerCultivateInfo.parseFrom(body);
            String slot = String.valueOf(request.getSlotID());
            String[] run = server.line("cultivation", slot);
            if (run == null && header.type != 22796 && header.type != 22807) {
                System.out.println("stand-in server: nothing cultivates in slot " + slot);
                return true;
            }
            if (header.type == 22796) {
                CultivateProgress progress = CultivateProgress.parseFrom(request.getCultivateData().toByteArray());
                String[] time = server.line("cultivatetime", String.valueOf(progress.getCultivateSetID()));
                String[] style = server.line("cultivatestyle", String.valueOf(progress.getCultivateStyleID()));
                server.add(new String[] {"cultivation", slot, String.valueOf(request.getRoleType()), String.valueOf(request.getCultivaterID()),
                        time[1], style[1], time[2], "0", "0"});
                // the time and the style are paid for
                StandInNpcs.pay(session, 8 + Integer.parseInt(time[3]), -Integer.parseInt(time[4]));
                StandInNpcs.pay(session, 8 + Integer.parseInt(style[4]), -Integer.parseInt(style[5]));
            } else if (header.type == 22798) {
                run[6] = "0";
                cave[5] = String.valueOf(Integer.parseInt(cave[5]) + 1);
                session.send(22799, 0, 0, status(session, cave));
            } else if (header.type == 22803) {
                run[8] = "1";
            } else if (header.type == 22805) {
                server.remove(run);
                session.send(22806, 0, 0, null);
                return true;
            } else {
                // opening the slot is paid for
                String[] open = server.line("caveslot", slot);
                open[2] = "0";
                StandInNpcs.pay(session, 8 + Integer.parseInt(open[4]), -Integer.parseInt(open[5]));
            }
            session.send(22808, 0, 0, slot(session, slot));
            return true;
        }
        case 22827: {
            // the seeds the farm knows
            VersionInfoBuilder seeds = VersionInfo.newBuilder();
            seeds.hasVersionId = seeds.hasSeedInfo = true;
            Vector lines = server.lines("seed", null);
            for (int i = 0; i < lines.size(); i++) {
                String[] seed = (String[]) lines.elementAt(i);
                SeedInfoBuilder info = new SeedInfoBuilder();
                info.seedID = Integer.parseInt(seed[1]);
                info.seedInfoItemBase = session.itemInfo(new String[] {"item", "", "0", seed[2], "0", "1", seed[8], seed[10]});
                info.gloryValue = Integer.parseInt(seed[4]);
                info.desc = seed[11];
                info.hasSeedId = info.hasSeedInfoItemBase = info.hasGloryValue = info.hasDesc = true;
                info.hasIsShopping = info.isShopping = seed[7].equals("1");
                seeds.seedInfo.addElement(ByteString.copyFrom(new SeedInfo(info).toByteArray()));
            }
            session.send(22828, 0, 0, new VersionInfo(seeds));
            return true;
        }
        case 22809:
        case 22811: {
            // all the fields, or those asked for
            Vector ids = new Vector();
            Vector asked = PlayerFields.parseFrom(body).getFieldInfoList();
            for (int i = 0; i < asked.size(); i++) {
                ids.addElement(String.valueOf(FieldInfo.parseFrom(((ByteString) asked.elementAt(i)).toByteArray()).getFieldId()));
            }
            Vector all = server.lines("field", null);
            for (int i = 0; header.type == 22809 && i < all.size(); i++) {
                ids.addElement(((String[]) all.elementAt(i))[1]);
            }
            sendFields(session, header.type + 1, ids);
            return true;
        }
        case 22815: {
            // planting: one seed leaves the bag, the field grows it
            PlantInfo request = PlantInfo.parseFrom(body);
            String[] seed = server.line("seed", String.valueOf(request.getPlantId()));
            String[] field = server.line("field", String.valueOf(request.getFieldId()));
            String[] item = seed == null ? null : held(server, seed[2]);
            if (item == null || field == null) {
                System.out.println("stand-in server: no seed " + request.getPlantId() + " in the bag or no field " + request.getFieldId());
                return true;
            }
            Vector gone = new Vector();
            StandInNpcs.take(server, item, 1, gone);
            field[4] = seed[1];
            field[5] = "0";
            field[6] = seed[5];
            field[7] = seed[6];
            StandInNpcs.bag(session, gone);
            session.send(22816, 0, 0, null);
            return true;
        }
        case 22813:
        case 22817:
        case 22819:
        case 22821: {
            // till, speed up (an hour, with a fertilizer when the bag has one), harvest, remove
            String id = String.valueOf(FieldInfo.parseFrom(body).getFieldId());
            String[] field = server.line("field", id);
            if (field == null) {
                System.out.println("stand-in server: no field " + id);
                return true;
            }
            if (header.type == 22813) {
                field[3] = "0";
            } else if (header.type == 22817) {
                int left = Math.max(Integer.parseInt(field[6]) - 60, 0);
                field[6] = String.valueOf(left);
                field[5] = left == 0 ? "2" : "1";
                cave[8] = String.valueOf(Integer.parseInt(cave[8]) + 1);
                String[] fertilizer = held(server, "30404");
                if (fertilizer != null) {
                    Vector gone = new Vector();
                    StandInNpcs.take(server, fertilizer, 1, gone);
                    StandInNpcs.bag(session, gone);
                }
            } else {
                if (header.type == 22819) {
                    String[] seed = server.line("seed", field[4]);
                    StandInNpcs.give(server, seed[3], Integer.parseInt(field[7]), "1", seed[8], seed[9]);
                    StandInNpcs.bag(session, new Vector());
                }
                field[4] = "0";
            }
            session.send(header.type + 1, 0, 0, null);
            if (header.type != 22817) {
                // the client asks for a field it has sped up itself (22811)
                Vector ids = new Vector();
                ids.addElement(id);
                sendFields(session, 22812, ids);
            }
            return true;
        }
        case 13058: {
            // a tab of the mall
            int tab = FieldListMessage.parseFrom(body).getFieldType();
            FieldListMessageBuilder list = FieldListMessage.newBuilder();
            list.fieldType = tab;
            list.hasFieldType = list.hasItemValues = list.hasNormalMoneyList = list.hasRealMoneyList = true;
            Vector goods = server.lines("mall", String.valueOf(tab));
            for (int i = 0; i < goods.size(); i++) {
                String[] good = (String[]) goods.elementAt(i);
                list.itemValues.addElement(session.itemInfo(new String[] {"item", "", good[2], good[2], good[5], good[6], good[7], good[8]}));
                list.normalMoneyList.addElement(price(good[3], good[4]));
                list.realMoneyList.addElement(price(good[3], good[4]));
            }
            session.send(13057, 0, 0, new FieldListMessage(list));
            return true;
        }
        case 13060: {
            // buying: the money falls by price times amount, the goods go to the bag
            FieldListMessage request = FieldListMessage.parseFrom(body);
            ItemInfo wanted = ItemInfo.parseFrom(((ByteString) request.getItemValues().elementAt(0)).toByteArray());
            String[] good = StandInServer.find(server.lines("mall", String.valueOf(request.getFieldType())), 2, String.valueOf(wanted.getTemplateId()));
            if (good == null) {
                System.out.println("stand-in server: no goods " + wanted.getTemplateId() + " in the mall");
                return true;
            }
            int stat = 8 + Integer.parseInt(good[3]);
            int cost = Integer.parseInt(good[4]) * wanted.getCurCount();
            if (cost > Integer.parseInt(server.line("stat", String.valueOf(stat))[2])) {
                session.fail(13063, "金钱不足。");
                return true;
            }
            StandInNpcs.pay(session, stat, -cost);
            StandInNpcs.give(server, good[2], wanted.getCurCount(), good[6], good[7], good[8]);
            StandInNpcs.bag(session, new Vector());
            session.send(13063, 0, 0, null);
            return true;
        }
        case 18176: {
            // a place to explore: how many times, and what it is
            String[] place = server.line("explore", String.valueOf(dialogId(body)));
            if (place == null) {
                System.out.println("stand-in server: no place " + dialogId(body) + " to explore");
                return true;
            }
            DialogMessageBuilder dialog = DialogMessage.newBuilder();
            String[] counts = place[2].split(",");
            for (int i = 0; i < counts.length; i++) {
                dialog.buttonTitle.addElement("探险" + counts[i] + "次");
            }
            dialog.context = place[3];
            dialog.hasButtonTitle = dialog.hasContext = true;
            session.send(18177, 0, 0, new DialogMessage(dialog));
            return true;
        }
        case 18178: {
            // exploring: what the place gives, times the count chosen, goes to the bag
            DialogMessage request = DialogMessage.parseFrom(body);
            String place = String.valueOf(dialogId(body));
            int times = Integer.parseInt(server.line("explore", place)[2].split(",")[Integer.parseInt((String) request.getButtonTitle().elementAt(0))]);
            Vector finds = server.lines("explorefind", place);
            for (int i = 0; i < finds.size(); i++) {
                String[] find = (String[]) finds.elementAt(i);
                StandInNpcs.give(server, find[2], times * Integer.parseInt(find[3]), find[4], find[5], find[6]);
            }
            session.send(18179, 0, 0, null);
            StandInNpcs.bag(session, new Vector());
            return true;
        }
        case 18180:
            // the explore box: what is left in it
            session.send(18181, 0, 0, session.roleItems("explorebox", new String[0]));
            return true;
        default:
            return false;
        }
    }

    /**
     * The cave line as a CaveStatus: its level line and the next one, its counts, and the fields
     * that are ripe.
     */
    private static CaveStatus status(StandInServer.Session session, String[] cave) {
        StandInServer server = session.server();
        String[] level = server.line("cavelevel", cave[2]);
        String[] next = server.line("cavelevel", String.valueOf(Integer.parseInt(cave[2]) + 1));
        CaveStatusBuilder status = CaveStatus.newBuilder();
        status.playerId = Integer.parseInt(session.role[1]);
        status.level = Integer.parseInt(cave[2]);
        status.slotName = level[3];
        status.desc = level[4];
        status.isMax = next == null;
        status.currentTime = Integer.parseInt(cave[3]);
        // 999 marks the highest level
        status.nextCaveLevel = next == null ? 999 : Integer.parseInt(next[1]);
        status.nextLevelCaveName = next == null ? "" : next[3];
        status.needTotalTime = status.needLevelTotalTime = next == null ? 0 : Integer.parseInt(next[2]);
        status.setVersion = Integer.parseInt(cave[4]);
        status.speedUpCount = Integer.parseInt(cave[5]);
        status.maxSpeedUpCount = Integer.parseInt(cave[6]);
        status.coolingTime = Integer.parseInt(cave[7]);
        status.coolingImmediately = cave[10];
        status.speedUpDesc = cave[11];
        Vector fields = server.lines("field", null);
        for (int i = 0; i < fields.size(); i++) {
            status.matureFieldCount += ((String[]) fields.elementAt(i))[5].equals("2") && !((String[]) fields.elementAt(i))[4].equals("0") ? 1 : 0;
        }
        status.hasPlayerId = status.hasLevel = status.hasSlotName = status.hasDesc = status.hasIsMax = status.hasCurrentTime = true;
        status.hasNextCaveLevel = status.hasNextLevelCaveName = status.hasNeedTotalTime = status.hasNeedLevelTotalTime = true;
        status.hasSetVersion = status.hasSpeedUpCount = status.hasMaxSpeedUpCount = status.hasCoolingTime = true;
        status.hasCoolingImmediately = status.hasSpeedUpDesc = status.hasMatureFieldCount = true;
        return new CaveStatus(status);
    }

    /**
     * A slot of the cave, with its cultivation when one runs in it.
     */
    private static PlayerCultivateInfo slot(StandInServer.Session session, String id) throws IOException {
        StandInServer server = session.server();
        String[] slot = server.line("caveslot", id);
        String[] run = server.line("cultivation", id);
        PlayerCultivateInfoBuilder info = PlayerCultivateInfo.newBuilder();
        info.playerID = Integer.parseInt(session.role[1]);
        info.slotID = Integer.parseInt(id);
        info.state = Integer.parseInt(slot[2]);
        info.vipLevel = Integer.parseInt(slot[3]);
        info.tradeCurrency = price(slot[4], slot[5]);
        info.isCultivate = run != null;
        info.hasPlayerID = info.hasSlotID = info.hasState = info.hasVipLevel = info.hasTradeCurrency = info.hasIsCultivate = true;
        if (run != null) {
            String[] style = server.line("cultivatestyle", run[5]);
            CultivateProgressBuilder progress = CultivateProgress.newBuilder();
            progress.id = info.slotID;
            progress.cultivateSetID = Integer.parseInt(run[4]);
            progress.maxTime = Integer.parseInt(server.line("cultivatetime", run[4])[2]);
            progress.curTime = Integer.parseInt(run[6]);
            progress.cultivateStyleID = Integer.parseInt(run[5]);
            progress.cultivateDesc = style[6] + ",经验" + style[3] + "%";
            progress.currentExp = Integer.parseInt(run[7]);
            progress.isStop = run[8].equals("1");
            progress.hasId = progress.hasCultivateSetID = progress.hasMaxTime = progress.hasCurTime = progress.hasCultivateStyleID = true;
            progress.hasCultivateDesc = progress.hasCurrentExp = progress.hasIsStop = true;
            info.roleType = Integer.parseInt(run[2]);
            info.cultivaterID = Long.parseLong(run[3]);
            info.cultivateData = ByteString.copyFrom(new CultivateProgress(progress).toByteArray());
            info.hasRoleType = info.hasCultivaterID = info.hasCultivateData = true;
        }
        return new PlayerCultivateInfo(info);
    }

    /**
     * The fields of the ids (PlayerFields, 22810 or 22812), with what grows on each, and the
     * farm's speed-up counts.
     */
    private static void sendFields(StandInServer.Session session, int type, Vector ids) throws IOException {
        StandInServer server = session.server();
        String[] cave = server.line("cave", session.role[1]);
        PlayerFieldsBuilder fields = PlayerFields.newBuilder();
        fields.playerID = Integer.parseInt(session.role[1]);
        fields.currentCount = Integer.parseInt(cave[8]);
        fields.maxCount = Integer.parseInt(cave[9]);
        fields.hasPlayerId = fields.hasFieldInfoList = fields.hasCurrentCount = fields.hasMaxCount = true;
        for (int i = 0; i < ids.size(); i++) {
            String[] field = server.line("field", (String) ids.elementAt(i));
            FieldInfoBuilder info = FieldInfo.newBuilder();
            info.fieldID = Integer.parseInt(field[1]);
            info.fieldType = Integer.parseInt(field[2]);
            info.fieldStatus = Integer.parseInt(field[3]);
            info.isPlanted = !field[4].equals("0");
            info.hasFieldId = info.hasFieldType = info.hasFieldStatus = info.hasIsPlanted = true;
            if (info.isPlanted) {
                PlantInfoBuilder plant = PlantInfo.newBuilder();
                plant.plantID = Integer.parseInt(field[4]);
                plant.fieldID = info.fieldID;
                plant.plantStatus = Integer.parseInt(field[5]);
                plant.remainTime = Integer.parseInt(field[6]);
                plant.curfruitCount = plant.maxfruitCount = Integer.parseInt(field[7]);
                plant.hasPlantId = plant.hasFieldId = plant.hasPlantStatus = plant.hasRemainTime = plant.hasCurfruitCount = plant.hasMaxfruitCount = true;
                info.plantInfo = ByteString.copyFrom(new PlantInfo(plant).toByteArray());
                info.hasPlantInfo = true;
            }
            fields.fieldInfoList.addElement(ByteString.copyFrom(new FieldInfo(info).toByteArray()));
        }
        session.send(type, fields.playerID, 0, new PlayerFields(fields));
    }

    /**
     * A price in one currency (0 silver, 1 gold, 2 vouchers, 3 cultivation), as a RelationTypeInfo.
     */
    private static ByteString price(String currency, String count) throws IOException {
        RelationTypeInfoBuilder price = RelationTypeInfo.newBuilder();
        price.relationType = 0;
        price.currencyTypeList.addElement(StandInServer.number(currency));
        price.countList.addElement(StandInServer.number(count));
        price.hasRelationType = price.hasCurrencyTypeList = price.hasCountList = true;
        return ByteString.copyFrom(new RelationTypeInfo(price).toByteArray());
    }

    /**
     * The bag line that holds a template, or null.
     */
    private static String[] held(StandInServer server, String template) {
        Vector items = server.lines("item", null);
        for (int i = 0; i < items.size(); i++) {
            if (((String[]) items.elementAt(i))[3].equals(template) && !((String[]) items.elementAt(i))[1].startsWith("0-")) {
                return (String[]) items.elementAt(i);
            }
        }
        return null;
    }

    /**
     * The id of a DialogMessage (field 1), which it has no getter for.
     */
    private static int dialogId(byte[] body) throws IOException {
        CodedInput input = new ByteArrayCodedInput(body, new EmptyExtensionRegistry());
        for (int field = input.readTag(); field > 0; field = input.readTag()) {
            if (field == 1) {
                return input.readInt32();
            }
            input.skipField();
        }
        return 0;
    }
}
