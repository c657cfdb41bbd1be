/*
 * Loads a small world from a text file, then answers a game client over loopback with replies
 * built from that world, using the client's own packet framing and message classes. The
 * constructor files each data line under its first word, splitting it into as many fields as the
 * nearest earlier "# kind <field>..." line names for that kind, so that the last field keeps its
 * spaces. start() runs an accept loop on a daemon thread, and each connection gets a Session
 * thread that reads packets and answers them by header type. A session must log in, pick a server
 * and pick a role, in that order; before a role is chosen, other requests go only to
 * StandInAccount, and afterwards they go to the map replies here or to the other StandIn handlers
 * in turn. All sessions share the world table through the synchronized lines, add and remove
 * methods.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A stand-in for the game server, which is not rebuilt. It listens on 127.0.0.1, reads and writes
 * packets in the client's own framing (see PacketHeader) with the client's own message classes,
 * and answers the login sequence and the loading of the map from the small world of a data file
 * (stubs/world.txt). Replies come from that world and from what each request carries; there are
 * no game rules, and a request it does not know gets no answer.
 */
public final class StandInServer implements Runnable {
    /**
     * The world's lines by their first word; each line is split into the fields of its kind.
     */
    private final Hashtable world = new Hashtable();
    private final ServerSocket socket;

    public StandInServer(String worldFile, int port) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(worldFile), "UTF-8"));
        Hashtable counts = new Hashtable();
        for (String line; (line = in.readLine()) != null;) {
            line = line.trim();
            if (line.startsWith("# ") && line.indexOf(" <") > 0) {
                // The comment above a kind names its fields: "# kind <field> <field>...".
                String[] words = line.substring(2).split("\\s+", 2);
                counts.put(words[0], new Integer(words[1].split("<").length));
            }
            if (line.length() == 0 || line.charAt(0) == '#') {
                continue;
            }
            String kind = line.split("\\s+", 2)[0];
            // The last field of each kind takes the rest of the line, so that names may hold spaces.
            Integer count = (Integer) counts.get(kind);
            add(line.split("\\s+", count == null ? 0 : count.intValue()));
        }
        in.close();
        socket = new ServerSocket(port, 4, InetAddress.getByName("127.0.0.1"));
    }

    public final int getPort() {
        return socket.getLocalPort();
    }

    /**
     * Accepts connections on a thread of its own until close.
     */
    public final void start() {
        Thread thread = new Thread(this, "stand-in server");
        thread.setDaemon(true);
        thread.start();
    }

    public final void close() throws IOException {
        socket.close();
    }

    @Override
    public final void run() {
        try {
            while (true) {
                new Thread(new Session(socket.accept()), "stand-in session").start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    /**
     * The lines of one kind; with key, only those whose first field (after the kind) is key.
     */
    final synchronized Vector lines(String kind, String key) {
        Vector all = (Vector) world.get(kind);
        Vector found = new Vector();
        for (int i = 0; all != null && i < all.size(); i++) {
            String[] line = (String[]) all.elementAt(i);
            if (key == null || line[1].equals(key)) {
                found.addElement(line);
            }
        }
        return found;
    }

    final String[] line(String kind, String key) {
        Vector found = lines(kind, key);
        return found.size() == 0 ? null : (String[]) found.elementAt(0);
    }

    /**
     * The first of the lines whose field holds value, or null.
     */
    static String[] find(Vector lines, int field, String value) {
        for (int i = 0; i < lines.size(); i++) {
            if (((String[]) lines.elementAt(i))[field].equals(value)) {
                return (String[]) lines.elementAt(i);
            }
        }
        return null;
    }

    /**
     * One more than the largest number in field of the lines (1 for none): a new line's id.
     */
    static int next(Vector lines, int field) {
        int id = 0;
        for (int i = 0; i < lines.size(); i++) {
            id = Math.max(id, Integer.parseInt(((String[]) lines.elementAt(i))[field]));
        }
        return id + 1;
    }

    /**
     * Adds a line to the world (its kind first), so that later replies show it.
     */
    final synchronized void add(String[] line) {
        Vector lines = (Vector) world.get(line[0]);
        if (lines == null) {
            world.put(line[0], lines = new Vector());
        }
        lines.addElement(line);
    }

    /**
     * Takes a line, as lines() or line() gave it, out of the world.
     */
    final synchronized void remove(String[] line) {
        Vector lines = (Vector) world.get(line[0]);
        if (lines != null) {
            lines.removeElement(line);
        }
    }

    /**
     * The int fields 1 to count of a request (the last of each), for the requests read without their message class.
     */
    static int[] ints(byte[] body, int count) throws IOException {
        int[] values = new int[count + 1];
        CodedInput input = new ByteArrayCodedInput(body, new EmptyExtensionRegistry());
        for (int field = input.readTag(); field > 0; field = input.readTag()) {
            if (field <= count) {
                values[field] = input.readInt32();
            } else {
                input.skipField();
            }
        }
        return values;
    }

    static Integer number(String text) {
        return new Integer(Integer.parseInt(text));
    }

    /**
     * A skill as the client reads it (SkillInfo4): its id and tree, and the level, icon, name and
     * description of fields 3, 4, 6 and 7 of its line (a skill or a petskill line).
     */
    static ByteString skillInfo(int id, int tree, String[] line) throws IOException {
        SkillInfoBuilder2 info = SkillInfo4.newBuilder();
        info.skillIDValue = id;
        info.skillIDSet = true;
        info.skillTreeIDValue = tree;
        info.skillTreeIDSet = true;
        info.levelValue = Integer.parseInt(line[3]);
        info.levelSet = true;
        info.iconIDValue = Integer.parseInt(line[4]);
        info.iconIDSet = true;
        info.skillNameValue = line[6];
        info.skillNameSet = true;
        info.skillDescValue = line[7];
        info.skillDescSet = true;
        return ByteString.copyFrom(new SkillInfo4(info).toByteArray());
    }

    /**
     * One client connection: the account and role it has logged in with, and the map it stands
     * on.
     */
    final class Session implements Runnable {
        private final Socket client;
        private DataOutputStream out;
        String[] account;
        String[] role;
        String mapId;
        /**
         * Replies carry the protocol version of the request they answer.
         */
        private short version;

        Session(Socket client) {
            this.client = client;
        }

        public final void run() {
            try {
                DataInputStream in = new DataInputStream(client.getInputStream());
                out = new DataOutputStream(client.getOutputStream());
                while (true) {
                    Packet request = Connection.read(in);
                    version = request.header.version;
                    answer(request.header, request.body);
                }
            } catch (IOException e) {
                // the client has gone
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            try {
                client.close();
            } catch (IOException e) {
            }
        }

        final StandInServer server() {
            return StandInServer.this;
        }

        /**
         * Drops the connection, as a server that goes away does.
         */
        final void drop() throws IOException {
            client.close();
        }

        final void send(int type, int target, int result, AbstractMessage message) throws IOException {
            write(type, target, result, 0, message);
        }

        /**
         * An error reply: a non-zero errorCode and a TextMessage that the client shows.
         */
        final void fail(int type, String text) throws IOException {
            TextMessageBuilder builder = new TextMessageBuilder();
            builder.msg = text;
            builder.hasMsg = true;
            write(type, 0, 0, 1, new TextMessage(builder));
        }

        /**
         * A reply in the client's own framing (Connection.write).
         */
        final void write(int type, int target, int result, int errorCode, AbstractMessage message) throws IOException {
            Packet packet = new Packet();
            packet.header = new PacketHeader();
            packet.header.version = version;
            packet.header.type = (short) type;
            packet.header.target = target;
            packet.header.result = (short) result;
            packet.header.errorCode = (short) errorCode;
            packet.body = message == null ? new byte[0] : message.toByteArray();
            packet.header.length = packet.body.length;
            Connection.write(out, packet);
        }

        private void answer(PacketHeader header, byte[] body) throws IOException {
            int type = header.type;
            switch (type) {
            case 8194:
            case 8208: {
                String name;
                String password;
                LoginRequest request = null;
                if (type == 8194) {
                    UserProfile profile = UserProfile.parseFrom(body);
                    name = profile.getAccount();
                    password = profile.getPasswd();
                } else {
                    request = LoginRequest.parseFrom(body);
                    name = request.getAccount();
                    password = request.getPasswd();
                }
                String[] found = line("account", name);
                if (found == null || !found[2].equals(password)) {
                    fail(type + 1, "帐号或密码错误。");
                    return;
                }
                account = found;
                int accountId = Integer.parseInt(account[3]);
                if (type == 8208) {
                    LoginRequestBuilder reply = LoginRequest.newBuilder();
                    reply.account = name;
                    reply.accountSet = true;
                    reply.passwd = password;
                    reply.passwdSet = true;
                    reply.serverId = request.getServerId();
                    reply.serverIdSet = true;
                    reply.roleId = request.getRoleId();
                    reply.roleIdSet = true;
                    send(8209, accountId, 0, new LoginRequest(reply));
                } else {
                    send(8195, accountId, 0, serverList());
                }
                return;
            }
            case 12290: {
                // The header carries the account id as target and the chosen server as result.
                String[] server = line("server", String.valueOf(header.result));
                if (account == null || header.target != Integer.parseInt(account[3]) || server == null
                        || Integer.parseInt(server[2]) >= 2) {
                    fail(12291, "无法进入这个服务器。");
                    return;
                }
                send(12291, header.target, 0, roleList());
                return;
            }
            case 12544: {
                String[] chosen = account == null ? null : line("role", String.valueOf(header.target));
                if (chosen == null) {
                    fail(12545, "不存在的角色。");
                    return;
                }
                role = chosen;
                mapId = role[5];
                send(12545, header.target, 0, null);
                return;
            }
            }
            if (role == null) {
                if (!StandInAccount.answer(this, header, body)) {
                    fail(type + 1, "请先选择角色。");
                }
                return;
            }
            int roleId = Integer.parseInt(role[1]);
            switch (type) {
            case 12548:
                send(12549, roleId, 0, roleFields());
                return;
            case 28674:
                send(28675, roleId, 0, roleItems());
                return;
            case 29952:
                send(29953, roleId, 0, skills());
                return;
            case 16896:
                send(16897, roleId, 0, pets());
                return;
            case 16384: {
                // The body is a TargetMap: field 1, the map to go to.
                String target = String.valueOf(ints(body, 1)[1]);
                String[] map = line("map", target);
                if (map == null) {
                    fail(16385, "没有这个地图。");
                    return;
                }
                mapId = target;
                send(16385, roleId, 0, mapInfo(map));
                return;
            }
            case 14592:
                send(14593, roleId, 0, buffs());
                // the map has loaded: what the world holds for the player
                StandInAccount.push(this);
                return;
            default:
                // the areas beyond the login and the map, each answering its own jobs
                if (!StandInNpcs.answer(this, header, body) && !StandInSocial.answer(this, header, body)
                        && !StandInItems.answer(this, header, body) && !StandInBattle.answer(this, header, body)
                        && !StandInAlliance.answer(this, header, body) && !StandInCave.answer(this, header, body)
                        && !StandInMenus.answer(this, header, body) && !StandInAccount.answer(this, header, body)) {
                    System.out.println("stand-in server: no answer to " + type);
                }
            }
        }

        final ServerList serverList() {
            ServerListBuilder builder = new ServerListBuilder();
            Vector servers = lines("server", null);
            for (int i = 0; i < servers.size(); i++) {
                String[] server = (String[]) servers.elementAt(i);
                builder.ids.addElement(number(server[1]));
                builder.statuses.addElement(number(server[2]));
                builder.names.addElement(server[3]);
                builder.connStrs.addElement(server[4]);
            }
            builder.hasIds = builder.hasNames = builder.hasConnStrs = builder.hasStatuses = true;
            return new ServerList(builder);
        }

        final RoleMessage roleList() {
            RoleMessageBuilder builder = RoleMessage.newBuilder();
            Vector roles = lines("role", null);
            for (int i = 0; i < roles.size(); i++) {
                String[] role = (String[]) roles.elementAt(i);
                String[] map = line("map", role[5]);
                builder.roleIds.addElement(number(role[1]));
                builder.professions.addElement(number(role[2]));
                builder.sexies.addElement(number(role[3]));
                builder.levels.addElement(number(role[4]));
                builder.mapIds.addElement(number(role[5]));
                builder.mapNames.addElement(map == null ? "" : map[5]);
                builder.titles.addElement(role[6]);
                builder.names.addElement(role[7]);
                builder.displayFlags.addElement(new Integer(0));
            }
            return new RoleMessage(builder);
        }

        /**
         * GameData's fields: int field 1 sex, 2 profession, 4 level and 17 the map id from the role,
         * the others from the stat lines; attributes from the attr lines; string field 0 the name.
         */
        final RoleFields roleFields() {
            RoleFieldsBuilder builder = RoleFields.newBuilder();
            builder.roleId = Integer.parseInt(role[1]);
            builder.hasRoleId = true;
            int[] indexes = {1, 2, 4, 17};
            String[] values = {role[3], role[2], role[4], mapId};
            for (int i = 0; i < indexes.length; i++) {
                builder.intFieldIndex.addElement(new Integer(indexes[i]));
                builder.intFieldValue.addElement(number(values[i]));
            }
            Vector stats = lines("stat", null);
            for (int i = 0; i < stats.size(); i++) {
                builder.intFieldIndex.addElement(number(((String[]) stats.elementAt(i))[1]));
                builder.intFieldValue.addElement(number(((String[]) stats.elementAt(i))[2]));
            }
            Vector attributes = lines("attr", null);
            for (int i = 0; i < attributes.size(); i++) {
                builder.propertyIndex.addElement(number(((String[]) attributes.elementAt(i))[1]));
                builder.propertyValue.addElement(number(((String[]) attributes.elementAt(i))[2]));
            }
            builder.stringFieldIndex.addElement(new Integer(0));
            builder.stringFieldValue.addElement(role[7]);
            builder.hasIntFieldIndex = builder.hasIntFieldValue = builder.hasPropertyIndex = builder.hasPropertyValue = true;
            builder.hasStringFieldIndex = builder.hasStringFieldValue = true;
            return new RoleFields(builder);
        }

        /**
         * Item keys: "0-n" an equipment slot, "A-n" a bag, any other the bag's contents.
         */
        final RoleItems roleItems() throws IOException {
            return roleItems("item", new String[0]);
        }

        /**
         * The lines of kind "item" (or "storage"), and the keys in gone as emptied (uid -1), which
         * the client takes out.
         */
        final RoleItems roleItems(String kind, String[] gone) throws IOException {
            RoleItemsBuilder builder = RoleItems.newBuilder();
            builder.roleId = Integer.parseInt(role[1]);
            builder.hasRoleId = true;
            Vector items = lines(kind, null);
            for (int i = 0; i < items.size(); i++) {
                String[] item = (String[]) items.elementAt(i);
                builder.itemKeys.addElement(item[1]);
                builder.items.addElement(itemInfo(item));
            }
            for (int i = 0; i < gone.length; i++) {
                ItemInfoBuilder info = ItemInfo.newBuilder();
                info.timestamp = -1;
                info.flagB = true;
                builder.itemKeys.addElement(gone[i]);
                builder.items.addElement(ByteString.copyFrom(new ItemInfo(info).toByteArray()));
            }
            builder.hasItemKeys = builder.hasItems = true;
            return new RoleItems(builder);
        }

        /**
         * An item line (its kind, key, uid, template, count, quality, icon, name) as an ItemInfo;
         * type, limit and slot from the template line of its template id, profession from its wear
         * line, extension from its star line, money from what an NPC pays for one.
         */
        final ByteString itemInfo(String[] item) throws IOException {
            ItemInfoBuilder info = ItemInfo.newBuilder();
            info.timestamp = Long.parseLong(item[2]);
            info.flagB = true;
            info.rank = Integer.parseInt(item[3]);
            info.flagD = true;
            info.score = Integer.parseInt(item[4]);
            info.flagL = true;
            info.countE = Integer.parseInt(item[5]);
            info.flagV = true;
            info.titleText = item[6];
            info.flagH = true;
            info.nameText = item[7];
            info.flagF = true;
            info.countC = StandInNpcs.price(server(), item[3]);
            info.flagR = true;
            String[] template = line("template", item[3]);
            if (template != null) {
                info.levelValue = Integer.parseInt(template[2]);
                info.flagJ = true;
                info.countD = Integer.parseInt(template[3]);
                info.flagT = true;
                info.metricS = Integer.parseInt(template[4]);
                info.flagTT = true;
            }
            String[] wear = line("wear", item[3]);
            if (wear != null) {
                info.metricK = Integer.parseInt(wear[2]);
                info.flagLL = true;
            }
            String[] star = line("star", item[2]);
            if (star != null) {
                info.metricY = Integer.parseInt(star[3]);
                info.flagZZ = true;
            }
            return ByteString.copyFrom(new ItemInfo(info).toByteArray());
        }

        final SkillTreeInfo skills() throws IOException {
            SkillTreeInfoBuilder builder = SkillTreeInfo.newBuilder();
            builder.roleID = Integer.parseInt(role[1]);
            builder.hasRoleID = true;
            Vector trees = lines("skilltree", null);
            for (int i = 0; i < trees.size(); i++) {
                String[] tree = (String[]) trees.elementAt(i);
                builder.skillTreeId.addElement(number(tree[1]));
                builder.skillTreeLevel.addElement(number(tree[2]));
                builder.iconID.addElement(number(tree[3]));
                builder.skillTreeName.addElement(tree[4]);
                builder.skillTreeDesc.addElement(tree[5]);
                builder.nextSkillTreeLevel.addElement(new Integer(Integer.parseInt(tree[2]) + 1));
            }
            Vector skills = lines("skill", null);
            for (int i = 0; i < skills.size(); i++) {
                String[] skill = (String[]) skills.elementAt(i);
                builder.skillItem.addElement(skillInfo(Integer.parseInt(skill[1]), Integer.parseInt(skill[2]), skill));
            }
            builder.hasSkillTreeId = builder.hasSkillTreeLevel = builder.hasIconID = builder.hasSkillTreeName = builder.hasSkillTreeDesc = true;
            builder.hasNextSkillTreeLevel = true;
            builder.hasSkillItem = true;
            return new SkillTreeInfo(builder);
        }

        final PetGridList pets() throws IOException {
            PetGridListBuilder builder = PetGridList.newBuilder();
            Vector pets = lines("pet", null);
            for (int i = 0; i < pets.size(); i++) {
                builder.petInfos.addElement(ByteString.copyFrom(petInfo((String[]) pets.elementAt(i)).toByteArray()));
            }
            String[] grid = line("petgrid", null);
            String[] slots = grid == null ? new String[0] : grid[1].split("\\s+");
            for (int i = 0; i < slots.length; i++) {
                builder.gridInfos.addElement(new Long(Long.parseLong(slots[i])));
            }
            builder.hasGridInfos = builder.hasPetInfos = true;
            return new PetGridList(builder);
        }

        final PetInfo2 petInfo(String[] pet) {
            PetInfoBuilder2 info = PetInfo2.newBuilder();
            info.petId = Long.parseLong(pet[1]);
            info.hasPetId = true;
            info.petState = Integer.parseInt(pet[2]);
            info.hasPetState = true;
            info.level = Integer.parseInt(pet[3]);
            info.hasLevel = true;
            info.curHp = info.maxHp = Integer.parseInt(pet[4]);
            info.hasCurHp = info.hasMaxHp = true;
            info.headImageIndex = Integer.parseInt(pet[5]);
            info.hasHeadImageIndex = true;
            info.petNameImageId = pet[6];
            info.hasPetNameImageId = true;
            info.breed = Integer.parseInt(pet[7]);
            info.integratable = pet[8].equals("1");
            info.petTemplateId = Integer.parseInt(pet[9]);
            info.hasBreed = info.hasIntegratable = info.hasPetTemplateId = true;
            info.petName = pet[10];
            info.hasPetName = true;
            return new PetInfo2(info);
        }

        final BuffStatus buffs() throws IOException {
            PacketData builder = BuffStatus.newBuilder();
            Vector buffs = lines("buff", null);
            for (int i = 0; i < buffs.size(); i++) {
                String[] buff = (String[]) buffs.elementAt(i);
                BuffInfoBuilder info = new BuffInfoBuilder();
                info.buffID = Integer.parseInt(buff[1]);
                info.hasBuffID = true;
                info.isActived = buff[2].equals("1");
                info.hasIsActived = true;
                info.forceActived = buff[3].equals("1");
                info.hasForceActived = true;
                info.buffIcon = buff[4];
                info.hasBuffIcon = true;
                info.remainTime = buff[5];
                info.hasRemainTime = true;
                info.buffName = buff[6];
                info.hasBuffName = true;
                info.buffDesc = buff[7];
                info.hasBuffDesc = true;
                builder.entries.addElement(ByteString.copyFrom(new BuffInfo(info).toByteArray()));
            }
            builder.entriesSet = true;
            String[] rule = line("buffrule", null);
            builder.slotIndex = Integer.parseInt(rule[1]);
            builder.slotCount = Integer.parseInt(rule[2]);
            builder.slotValue = Integer.parseInt(rule[3]);
            builder.valueSet = builder.countSet = builder.indexSet = true;
            String[] days = rule[4].split(",");
            String[] prices = rule[5].split(",");
            for (int i = 0; i < days.length; i++) {
                builder.extras.addElement(number(days[i]));
                builder.tags.addElement(number(prices[i]));
            }
            builder.extrasSet = builder.tagsSet = true;
            return new BuffStatus(builder);
        }

        /**
         * The map, its exits, NPCs and monsters. Images are named by the client's resources:
         * "map/ID", "menuname/npc/NAME", "menuname/monster/NAME".
         */
        final MapInfo mapInfo(String[] map) throws IOException {
            MapInfoBuilder builder = new MapInfoBuilder();
            builder.curMapId = Integer.parseInt(map[1]);
            builder.hasCurMapId = true;
            builder.curMapType = Integer.parseInt(map[2]);
            builder.hasCurMapType = true;
            builder.curBin = map[3];
            builder.hasCurBin = true;
            builder.curMapName = map[5];
            builder.hasCurMapName = true;
            String[] images = map[4].split(",");
            for (int i = 0; i < images.length; i++) {
                builder.displayImageName.addElement(number(images[i]));
            }
            Vector exits = lines("exit", map[1]);
            for (int i = 0; i < exits.size(); i++) {
                String[] exit = (String[]) exits.elementAt(i);
                String[] to = line("map", exit[2]);
                builder.accessMapId.addElement(number(exit[2]));
                builder.accessMapName.addElement(to == null ? "" : to[5]);
                builder.accessMapNameImage.addElement(exit[3]);
            }
            Vector npcs = lines("npc", map[1]);
            for (int i = 0; i < npcs.size(); i++) {
                String[] npc = (String[]) npcs.elementAt(i);
                NpcInfoPacketBuilder info = new NpcInfoPacketBuilder();
                info.npcId = Integer.parseInt(npc[2]);
                info.hasNpcId = true;
                info.iconId = Integer.parseInt(npc[3]);
                info.hasIconId = true;
                info.npcNamePicStr = npc[4];
                info.hasNpcNamePicStr = true;
                info.npcName = npc[6];
                info.hasNpcName = true;
                info.talkText = npc[7];
                info.hasTalkText = true;
                // the menu's categories: every index up to the highest, true where the NPC has it
                String[] categories = npc[5].split(",");
                int highest = -1;
                for (int c = 0; c < categories.length; c++) {
                    highest = categories[c].equals("-") ? highest : Math.max(highest, Integer.parseInt(categories[c]));
                }
                for (int c = 0; c <= highest; c++) {
                    info.indexes.addElement(new Integer(c));
                    info.values.addElement(new Boolean(("," + npc[5] + ",").indexOf("," + c + ",") >= 0));
                }
                StandInMenus.npcQuests(StandInServer.this, info);
                builder.npcInfo.addElement(ByteString.copyFrom(new NpcInfoPacket(info).toByteArray()));
            }
            Vector monsters = lines("monster", map[1]);
            for (int i = 0; i < monsters.size(); i++) {
                String[] monster = (String[]) monsters.elementAt(i);
                builder.monsterId.addElement(number(monster[2]));
                builder.monsterLevel.addElement(number(monster[3]));
                builder.monsterNameImage.addElement(monster[4]);
                builder.monsterName.addElement(monster[5]);
            }
            return new MapInfo(builder);
        }
    }
}
