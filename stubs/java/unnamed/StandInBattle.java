package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Part of the stand-in game server (StandInServer): the answers to battle, skills, attribute points, buffs, realm and pets.
 */
final class StandInBattle {
    /**
     * Side codes of BattleScreen: below 50 the player's side (the role, then its pet at 4), 50 the foe.
     */
    private static final int ROLE = 0;
    private static final int PET = 4;
    private static final int FOE = 50;

    private StandInBattle() {
    }

    /**
     * Answers one request of this area; false when the request is not one of them.
     */
    static boolean answer(StandInServer.Session session, PacketHeader header, byte[] body) throws IOException {
        switch (header.type) {
        case 13568:
            startFight(session, body);
            return true;
        case 13570:
            nextRound(session);
            return true;
        case 13572:
            playRound(session, body);
            return true;
        case 13576: {
            // leaving the fight: the client waits for no reply
            String[] fight = session.server().line("fight", session.role[1]);
            if (fight != null) {
                session.server().remove(fight);
            }
            return true;
        }
        case 20480:
            // NpcActivityPacket: 3 activity; 11 学习技能 opens the skill screen on an empty 20485
            if (StandInServer.ints(body, 3)[3] != 11) {
                return false;
            }
            session.send(20485, 0, 0, null);
            return true;
        case 29954: {
            // SkillTreeInfo: the skill tree to learn or raise a level → 29955 the skills again
            SkillTreeInfo request = SkillTreeInfo.parseFrom(body);
            String[] tree = request.getSkillTreeId().size() == 0 ? null
                    : session.server().line("skilltree", request.getSkillTreeId().elementAt(0).toString());
            if (tree == null) {
                session.fail(29955, "没有这个技能。");
                return true;
            }
            tree[2] = String.valueOf(Integer.parseInt(tree[2]) + 1);
            session.send(29955, 0, 0, session.skills());
            return true;
        }
        case 12550:
            // the profile's detail → 12551 the role's fields
            session.send(12551, 0, 0, session.roleFields());
            return true;
        case 12552: {
            // RoleFields: the attributes 1-5 with the points spent, and 6 the points still free → 12553
            RoleFields request = RoleFields.parseFrom(body);
            for (int i = 0; i < request.getIntFieldIndex().size(); i++) {
                String[] attr = session.server().line("attr", request.getIntFieldIndex().elementAt(i).toString());
                if (attr != null) {
                    attr[2] = request.getIntFieldValue().elementAt(i).toString();
                }
            }
            session.send(12553, 0, 0, session.roleFields());
            return true;
        }
        case 14594:
        case 14596: {
            // BuffStatus: 7 the buff; 14594 activates it, 14596 extends it by 8 days → 14595 / 14597 the buffs
            int[] request = StandInServer.ints(body, 8);
            String[] buff = session.server().line("buff", String.valueOf(request[7]));
            if (buff == null) {
                session.fail(header.type + 1, "没有这个状态。");
                return true;
            }
            if (header.type == 14594) {
                String[] rule = session.server().line("buffrule", null);
                rule[1] = String.valueOf(Integer.parseInt(rule[1]) + 1);
                buff[2] = "1";
                buff[3] = "0";
            } else {
                buff[3] = "1";
                buff[5] = request[8] + "天";
            }
            session.send(header.type + 1, 0, 0, session.buffs());
            return true;
        }
        case 12624:
        case 12626:
            session.send(header.type + 1, 0, 0, realms(session, header.type == 12626));
            return true;
        case 12628:
        case 12630: {
            // KnightMessage: the realm level of the chosen row; 12628 asks what its next step takes, 12630 takes it
            KnightMessage request = KnightMessage.parseFrom(body);
            String[] realm = request.getKnightIds().size() == 0 ? null
                    : session.server().line("realm", request.getKnightIds().elementAt(0).toString());
            if (realm == null || Integer.parseInt(realm[2]) < 2) {
                session.fail(header.type + 1, "这个境界还不能突破。");
                return true;
            }
            if (header.type == 12628) {
                KnightMessageBuilder reply = KnightMessage.newBuilder();
                reply.luPrestige = Integer.parseInt(realm[3]);
                reply.sucRate = Integer.parseInt(realm[4]);
                reply.hasLuPrestige = reply.hasIsBattle = reply.hasSucRate = true;
                session.send(12629, 0, 0, new KnightMessage(reply));
                return true;
            }
            // the next stage of the realm (小乘 to 渡劫), after 渡劫 the realm is reached and the next one begins
            if (realm[2].equals(String.valueOf(RealmRow.stageNames.length - 1))) {
                realm[2] = "0";
                String[] next = session.server().line("realm", String.valueOf(Integer.parseInt(realm[1]) + 1));
                if (next != null) {
                    next[2] = "2";
                }
            } else {
                realm[2] = String.valueOf(Integer.parseInt(realm[2]) + 1);
            }
            session.send(12631, 0, 0, null);
            return true;
        }
        case 16898:
        case 16906:
        case 16908: {
            // PetInfo2: the pet; 16898 its detail → 16899, 16906 lets it go → 16907, 16908 sends it out or to rest → 16909
            String[] pet = session.server().line("pet", String.valueOf(PetInfo2.parseFrom(body).getPetId()));
            if (pet == null) {
                session.fail(header.type + 1, "没有这只宠物。");
            } else if (header.type == 16898) {
                session.send(16899, 0, 0, petDetail(session, pet[1]));
            } else if (header.type == 16906) {
                release(session, pet);
                session.send(16907, 0, 0, session.pets());
            } else {
                // one pet is out at a time
                String state = pet[2].equals("1") ? "0" : "1";
                Vector pets = session.server().lines("pet", null);
                for (int i = 0; i < pets.size(); i++) {
                    ((String[]) pets.elementAt(i))[2] = "0";
                }
                pet[2] = state;
                session.send(16909, 0, 0, session.petInfo(pet));
            }
            return true;
        }
        case 16910:
        case 16912: {
            // 16910 PetDetail2: the pet and the skill to raise a level → 16911; 16912 PetInfo2: the pet → 16913 its skills
            long id = header.type == 16910 ? PetDetail2.parseFrom(body).getPetId() : PetInfo2.parseFrom(body).getPetId();
            if (session.server().line("pet", String.valueOf(id)) == null) {
                session.fail(header.type + 1, "没有这只宠物。");
                return true;
            }
            if (header.type == 16910) {
                PetDetail2 request = PetDetail2.parseFrom(body);
                String skillId = String.valueOf(SkillInfo4.parseFrom(((ByteString) request.getSkills().elementAt(0)).toByteArray()).getSkillID());
                String[] skill = StandInServer.find(session.server().lines("petskill", String.valueOf(id)), 2, skillId);
                if (skill != null) {
                    skill[3] = String.valueOf(Integer.parseInt(skill[3]) + 1);
                }
            }
            session.send(header.type + 1, 0, 0, petDetail(session, String.valueOf(id)));
            return true;
        }
        case 16914:
        case 16916: {
            // PetGridList: the main pet, the other pet and the breeding items; 16914 asks what breeding them
            // takes → 16915, 16916 breeds them (as the page tells: the other pet goes, the main pet is of the
            // next generation and back at level 1) → 16917 the pets
            Vector ids = PetGridList.parseFrom(body).getGridInfos();
            String[] pet = ids.size() < 3 ? null : session.server().line("pet", ids.elementAt(0).toString());
            String[] other = ids.size() < 3 ? null : session.server().line("pet", ids.elementAt(1).toString());
            if (pet == null || other == null) {
                session.fail(header.type + 1, "没有这只宠物。");
            } else if (header.type == 16914) {
                String[] rule = session.server().line("breedrule", null);
                PetGridListBuilder reply = PetGridList.newBuilder();
                String[] values = {pet[1], ids.elementAt(1).toString(), ids.elementAt(2).toString(), rule[1], "0", "0",
                        rule[2], rule[3]};
                for (int i = 0; i < values.length; i++) {
                    reply.gridInfos.addElement(new Long(Long.parseLong(values[i])));
                }
                reply.hasGridInfos = true;
                session.send(16915, 0, 0, new PetGridList(reply));
            } else {
                pet[7] = String.valueOf(Integer.parseInt(pet[7]) + 1);
                pet[3] = "1";
                release(session, other);
                session.send(16917, 0, 0, session.pets());
            }
            return true;
        }
        case 16920: {
            // PlayerInfo4: another player → 16921 its pet and the pet's detail, from its playerpet line
            String[] pet = session.server().line("playerpet", String.valueOf(PlayerInfo4.parseFrom(body).getPlayerID()));
            if (pet == null) {
                session.fail(16921, "该玩家没有宠物。");
                return true;
            }
            // without the player id the line has the fields of a pet line
            String[] fields = new String[pet.length - 1];
            System.arraycopy(pet, 1, fields, 0, fields.length);
            PetGridListBuilder reply = PetGridList.newBuilder();
            reply.petInfos.addElement(ByteString.copyFrom(session.petInfo(fields).toByteArray()));
            reply.petInfos.addElement(ByteString.copyFrom(petDetail(session, pet[2]).toByteArray()));
            reply.hasPetInfos = true;
            session.send(16921, 0, 0, new PetGridList(reply));
            return true;
        }
        case 16918: {
            // the first locked pet slot opens → 16919 the pets and slots
            String[] grid = session.server().line("petgrid", null);
            grid[1] = (" " + grid[1] + " ").replaceFirst(" -1 ", " 0 ").trim();
            session.send(16919, 0, 0, session.pets());
            return true;
        }
        default:
            return false;
        }
    }

    /**
     * Takes a pet out of the world, its slot left free.
     */
    private static void release(StandInServer.Session session, String[] pet) {
        session.server().remove(pet);
        String[] grid = session.server().line("petgrid", null);
        grid[1] = (" " + grid[1] + " ").replaceFirst(" " + pet[1] + " ", " 0 ").trim();
    }

    /**
     * A pet's detail: its petdetail line and its petskill lines.
     */
    private static PetDetail2 petDetail(StandInServer.Session session, String id) throws IOException {
        String[] line = session.server().line("petdetail", id);
        PetDetailBuilder detail = PetDetail2.newBuilder();
        detail.petId = Long.parseLong(id);
        detail.hasPetId = true;
        if (line != null) {
            detail.phyAttack = Integer.parseInt(line[2]);
            detail.magicAttack = Integer.parseInt(line[3]);
            detail.phyDef = Integer.parseInt(line[4]);
            detail.magicDef = Integer.parseInt(line[5]);
            detail.hasPhyAttack = detail.hasMagicAttack = detail.hasPhyDef = detail.hasMagicDef = true;
            String[] aptitudes = line[6].split(",");
            for (int i = 0; i < aptitudes.length; i++) {
                detail.aptitudes.addElement(StandInServer.number(aptitudes[i]));
            }
            detail.hasAptitudes = true;
        }
        Vector skills = session.server().lines("petskill", id);
        for (int i = 0; i < skills.size(); i++) {
            String[] skill = (String[]) skills.elementAt(i);
            detail.skills.addElement(StandInServer.skillInfo(Integer.parseInt(skill[2]), 0, skill));
            detail.skillDesc.addElement(skill[7]);
            detail.skillUpgradeFlag.addElement(new Boolean(skill[5].equals("1")));
        }
        detail.hasSkills = detail.hasSkillDesc = detail.hasSkillUpgradeFlag = true;
        return new PetDetail2(detail);
    }

    /**
     * 12625 the realm levels and their stages from the realm lines; 12627 (insight) the skills as well.
     */
    private static KnightMessage realms(StandInServer.Session session, boolean skills) throws IOException {
        KnightMessageBuilder reply = KnightMessage.newBuilder();
        Vector realms = session.server().lines("realm", null);
        for (int i = 0; i < realms.size(); i++) {
            reply.knightIds.addElement(StandInServer.number(((String[]) realms.elementAt(i))[1]));
            reply.prefixIds.addElement(StandInServer.number(((String[]) realms.elementAt(i))[2]));
        }
        reply.hasKnightIds = reply.hasPrefixIds = true;
        if (skills) {
            reply.skillTree = ByteString.copyFrom(session.skills().toByteArray());
            reply.hasSkillTree = true;
        }
        return new KnightMessage(reply);
    }

    private static String attr(StandInServer.Session session, int id) {
        String[] line = session.server().line("attr", String.valueOf(id));
        return line == null ? "0" : line[2];
    }

    /**
     * 13568 TargetMessage (1 target type: 1 a monster, 0 another player; 2 its id) → 13569 BattleInfo: the role,
     * its pet that is out, and the foe from its foe line.
     */
    private static void startFight(StandInServer.Session session, byte[] body) throws IOException {
        StandInServer server = session.server();
        int[] target = StandInServer.ints(body, 2);
        String id = String.valueOf(target[2]);
        String[] foe = server.line("foe", id);
        String[] monster = StandInServer.find(server.lines("monster", session.mapId), 2, id);
        // another player: a player line (its fields in the order of a role line) or another role
        String[] player = target[1] == 0 ? server.line("player", id) : null;
        if (player != null) {
            player = new String[] {"role", player[1], player[3], "0", player[2], player[4], "", player[6]};
        } else if (target[1] == 0) {
            player = server.line("role", id);
        }
        if (foe == null || (target[1] == 1 ? monster == null : player == null || id.equals(session.role[1]))) {
            System.out.println("stand-in server: no foe " + id + " of type " + target[1] + " here");
            session.fail(13569, "目标不在这里。");
            return;
        }
        String[] old = server.line("fight", session.role[1]);
        if (old != null) {
            server.remove(old);
        }
        String[] fight = {"fight", session.role[1], String.valueOf(Integer.parseInt(session.role[1]) % 1000 + 1), "1",
                attr(session, 7), String.valueOf(target[1]), id, foe[2], "0"};
        server.add(fight);

        BattleInfoBuilder info = BattleInfo.newBuilder();
        info.battleId = Integer.parseInt(fight[2]);
        info.hasBattleId = true;
        String[] map = server.line("map", session.mapId);
        info.map = map[3];
        info.hasMap = true;
        info.roleList.addElement(position(ROLE, 0, role(session.role, fight[4], attr(session, 26), attr(session, 8),
                attr(session, 27))));
        Vector pets = server.lines("pet", null);
        for (int i = 0; i < pets.size(); i++) {
            String[] pet = (String[]) pets.elementAt(i);
            if (pet[2].equals("1")) {
                PetInfoBuilder out = new PetInfoBuilder();
                out.petId = Long.parseLong(pet[1]);
                out.hasPetId = true;
                out.name = pet[10];
                out.hasName = true;
                out.moduleId = Integer.parseInt(pet[5]);
                out.hasModuleId = true;
                out.hp = out.maxHp = Integer.parseInt(pet[4]);
                out.hasHp = out.hasMaxHp = true;
                info.roleList.addElement(position(PET, 2, new PetInfo(out)));
                break;
            }
        }
        if (monster != null) {
            MonsterInfoBuilder foeInfo = new MonsterInfoBuilder();
            foeInfo.monsterId = target[2];
            foeInfo.hasMonsterId = true;
            foeInfo.name = monster[5];
            foeInfo.hasName = true;
            foeInfo.level = Integer.parseInt(monster[3]);
            foeInfo.hasLevel = true;
            foeInfo.moduleId = Integer.parseInt(monster[4]);
            foeInfo.hasModuleId = true;
            foeInfo.hp = Integer.parseInt(foe[2]);
            foeInfo.hasHp = true;
            foeInfo.mp = 0;
            foeInfo.hasMp = true;
            info.roleList.addElement(position(FOE, 1, new MonsterInfo2(foeInfo)));
        } else {
            info.roleList.addElement(position(FOE, 0, role(player, foe[2], foe[2], "0", "0")));
        }
        info.hasRoleList = true;
        session.send(13569, 0, 0, new BattleInfo(info));
    }

    private static RoleInfo role(String[] role, String hp, String maxHp, String mp, String maxMp) {
        RoleInfoBuilder info = new RoleInfoBuilder();
        info.id = Integer.parseInt(role[1]);
        info.name = role[7];
        info.sexy = Integer.parseInt(role[3]);
        info.prof = Integer.parseInt(role[2]);
        info.level = Integer.parseInt(role[4]);
        info.hp = Integer.parseInt(hp);
        info.maxHp = Integer.parseInt(maxHp);
        info.mp = Integer.parseInt(mp);
        info.maxMp = Integer.parseInt(maxMp);
        info.hasId = info.hasName = info.hasSexy = info.hasProf = info.hasLevel = info.hasIcon = info.hasDisplay = true;
        info.hasHp = info.hasMp = info.hasMaxHp = info.hasMaxMp = true;
        return new RoleInfo(info);
    }

    private static ByteString position(int side, int kind, AbstractMessage info) throws IOException {
        RolePositionBuilder position = new RolePositionBuilder();
        position.position = side;
        position.hasPosition = true;
        position.roleType = kind;
        position.hasRoleType = true;
        position.roleInfo = ByteString.copyFrom(info.toByteArray());
        position.hasRoleInfo = true;
        return ByteString.copyFrom(new RolePosition(position).toByteArray());
    }

    /**
     * 13570 (the client is ready) → 13571 BattleRound: the round whose action the player picks, or, after 自动, that the
     * client plays by itself.
     */
    private static void nextRound(StandInServer.Session session) throws IOException {
        String[] fight = session.server().line("fight", session.role[1]);
        if (fight == null) {
            System.out.println("stand-in server: no fight to go on with");
            return;
        }
        BattleRoundBuilder round = new BattleRoundBuilder();
        round.battleId = Integer.parseInt(fight[2]);
        round.roundId = Integer.parseInt(fight[3]);
        round.isAutoAction = fight[8].equals("1");
        round.hasBattleId = round.hasRoundId = round.hasPlayerMenuFlag = round.hasPetMenuFlag = round.hasAutoAction = true;
        session.send(13571, 0, 0, new BattleRound(round));
    }

    /**
     * 13572 BattleActionDesc (3 action: 1 a skill, with 5 its id; 2 an item, with 7 its bag key, one of which is
     * used up; 4 防御; 7 自动; 8 捕捉) → 13573 BattleRound2: the role's skill hits the foe with the damage of its
     * skill line, then the foe, if it stands, hits the role with its attack; when one falls, or the foe is caught,
     * 13575 BattleResult2 with the foe's reward, which the world keeps: the role's fields (12565), on a win the bag
     * with the drop (28679), and after a catch the pets (16897) go before it.
     */
    private static void playRound(StandInServer.Session session, byte[] body) throws IOException {
        StandInServer server = session.server();
        String[] fight = server.line("fight", session.role[1]);
        if (fight == null) {
            System.out.println("stand-in server: no fight for this action");
            return;
        }
        int[] action = StandInServer.ints(body, 5);
        if (action[3] == 2) {
            // 物品 (action 2, with 7 the bag key): one of the item is used up
            StandInItems.spend(session, StandInAccount.text(body, 7), true);
        }
        String[] foe = server.line("foe", fight[6]);
        // 自动 (action 7) plays as skill 1, as 普通攻击 sends it, this round and, until the player picks another action, each next
        fight[8] = action[3] == 7 ? "1" : "0";
        if (action[3] == 7) {
            action[3] = action[5] = 1;
        }
        String[] skill = action[3] == 1 ? server.line("skill", String.valueOf(action[5])) : null;
        int roleHp = Integer.parseInt(fight[4]);
        int foeHp = Math.max(0, Integer.parseInt(fight[7]) - (skill == null ? 0 : Integer.parseInt(skill[5])));
        BattleRoundBuilder2 round = new BattleRoundBuilder2();
        round.battleId = Integer.parseInt(fight[2]);
        round.battleIdSet = true;
        // 逃跑 (action 3): no hits, the fight ends as a plain end (result 0) with no reward
        boolean fled = action[3] == 3;
        // 捕捉 (action 8): a monster caught leaves the fight, which ends
        boolean caught = action[3] == 8 && catchPet(session, fight);
        if (action[3] == 8) {
            round.actions.addElement(capture(ROLE, FOE, caught));
        }
        if (!fled && !caught) {
            // with no skill (an item, 防御, 捕捉, or the countdown run out) the role hits nothing
            if (skill != null) {
                round.actions.addElement(hit(ROLE, FOE, Integer.parseInt(skill[5]), foeHp == 0));
            }
            if (foeHp > 0) {
                // 防御 (action 4): the round shows the word over the role, which takes half the foe's attack
                int damage = Integer.parseInt(foe[3]) / (action[3] == 4 ? 2 : 1);
                if (action[3] == 4) {
                    round.defRoleList.addElement(new Integer(ROLE));
                    round.defRoleListSet = true;
                }
                roleHp = Math.max(0, roleHp - damage);
                round.actions.addElement(hit(FOE, ROLE, damage, roleHp == 0));
            }
        }
        round.isEnd = round.isEndSet = fled || caught || foeHp == 0 || roleHp == 0;
        round.actionsSet = true;
        fight[3] = String.valueOf(Integer.parseInt(fight[3]) + 1);
        fight[4] = String.valueOf(roleHp);
        fight[7] = String.valueOf(foeHp);
        server.line("attr", "7")[2] = fight[4];
        session.send(13573, 0, 0, new BattleRound2(round));
        if (!round.isEnd) {
            return;
        }
        BattleResultBuilder2 result = new BattleResultBuilder2();
        result.battleId = round.battleId;
        result.battleIdSet = true;
        result.result = foeHp == 0 || fled || caught ? 0 : 1;
        result.resultSet = true;
        if (foeHp == 0) {
            result.exp = Integer.parseInt(foe[4]);
            result.money = Integer.parseInt(foe[5]);
            result.expSet = result.moneySet = true;
            result.diName.addElement(foe[7]);
            result.diColor.addElement(new Integer(0));
            result.count.addElement(new Integer(1));
            result.diNameSet = result.diColorSet = result.countSet = true;
            String[] money = server.line("stat", "8");
            money[2] = String.valueOf(Integer.parseInt(money[2]) + result.money);
            String[] exp = server.line("stat", "5");
            exp[2] = String.valueOf(Integer.parseInt(exp[2]) + result.exp);
            StandInNpcs.give(server, foe[6], 1, "0", "1", foe[7]);
            StandInNpcs.bag(session, new Vector());
        }
        if (caught) {
            session.send(16897, 0, 0, session.pets());
        }
        // the role's hp, silver and experience as the world now holds them
        session.send(12565, Integer.parseInt(session.role[1]), 0, session.roleFields());
        session.send(13575, 0, 0, new BattleResult2(result));
    }

    /**
     * 捕捉: the fight's monster becomes a pet in the first free pet slot, with the detail of the monster's petdetail
     * line, kept by the world; false when it is another player, a monster with no such line, or no slot is free.
     */
    private static boolean catchPet(StandInServer.Session session, String[] fight) {
        StandInServer server = session.server();
        String[] grid = server.line("petgrid", null);
        String[] monster = StandInServer.find(server.lines("monster", session.mapId), 2, fight[6]);
        String[] detail = server.line("petdetail", fight[6]);
        if (!fight[5].equals("1") || monster == null || detail == null || !(" " + grid[1] + " ").contains(" 0 ")) {
            return false;
        }
        String id = String.valueOf(StandInServer.next(server.lines("pet", null), 1));
        // resting, at the monster's level and full hp, its name image for both images, of the kind of its monster
        server.add(new String[] {"pet", id, "0", monster[3], server.line("foe", fight[6])[2], monster[4],
                monster[4], "1", "1", fight[6], monster[5]});
        detail = (String[]) detail.clone();
        detail[1] = id;
        server.add(detail);
        grid[1] = (" " + grid[1] + " ").replaceFirst(" 0 ", " " + id + " ").trim();
        return true;
    }

    /**
     * One type 4 action (BattleResult): the unit at side "from" tries to catch the unit at side "to", which, caught,
     * falls out of the fight, or else shows 躲避 (a value of type 4).
     */
    private static ByteString capture(int from, int to, boolean caught) throws IOException {
        BattleResultBuilder result = new BattleResultBuilder();
        result.descPosition = from;
        result.isSuc = caught;
        result.catchDamage.addElement(caught ? target(to, 0, 0, -1) : target(to, 4, 0, 0));
        result.hasDescPosition = result.hasIsSuc = result.hasCatchDamage = true;
        return action(4, new BattleResult(result));
    }

    /**
     * One type 1 action (ItemResult): the unit at side "from" takes damage off the hp of the unit at side "to".
     */
    private static ByteString hit(int from, int to, int damage, boolean falls) throws IOException {
        ItemResultBuilder result = new ItemResultBuilder();
        result.itemName = "";
        result.descPosition = from;
        result.hasItemName = result.hasDescPosition = true;
        result.itemDamage.addElement(target(to, 0, damage, falls ? -1 : 0));
        result.hasItemDamage = true;
        return action(1, new ItemResult(result));
    }

    /**
     * What the unit at side "to" takes (BattleDamageInfo): one value (DataValue) of a type, 0 off its hp or 4 躲避,
     * with flag -1 when it falls.
     */
    private static ByteString target(int to, int type, int amount, int flag) throws IOException {
        DataValueBuilder value = new DataValueBuilder();
        value.dataType = type;
        value.value = amount;
        value.flag = flag;
        value.hasDataType = value.hasValue = value.hasIsDs = value.hasFlag = true;
        BattleDamageInfoBuilder target = new BattleDamageInfoBuilder();
        target.targetPosition = to;
        target.targetPositionSet = true;
        target.damages.addElement(ByteString.copyFrom(new DataValue(value).toByteArray()));
        target.damagesSet = true;
        return ByteString.copyFrom(new BattleDamageInfo(target).toByteArray());
    }

    private static ByteString action(int type, AbstractMessage action) throws IOException {
        ActionRequestBuilder request = new ActionRequestBuilder();
        request.actionType = type;
        request.action = ByteString.copyFrom(action.toByteArray());
        request.hasActionType = request.hasAction = true;
        return ByteString.copyFrom(new ActionRequest(request).toByteArray());
    }
}
