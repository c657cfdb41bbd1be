package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Part of the stand-in game server (StandInServer): the answers to alliance and team.
 */
final class StandInAlliance {
    private StandInAlliance() {
    }

    /**
     * Answers one request of this area; false when the request is not one of them.
     */
    static boolean answer(StandInServer.Session session, PacketHeader header, byte[] body) throws IOException {
        StandInServer server = session.server();
        String roleId = session.role[1];
        String[] team = team(server, roleId);
        String[] member = server.line("guildmember", roleId);
        String[] guild = member == null ? null : server.line("guild", member[2]);
        switch (header.type) {
        case 20480:
            // NPC category 1, the alliance list: every alliance of the world
            if (field(body, 3) != 1) {
                return false;
            }
            PlayerDetailBuilder detail = new PlayerDetailBuilder();
            detail.playerId = Integer.parseInt(roleId);
            detail.hasPlayerId = true;
            Vector guilds = server.lines("guild", null);
            for (int i = 0; i < guilds.size(); i++) {
                detail.guildInfos.addElement(ByteString.copyFrom(guildInfo(session, (String[]) guilds.elementAt(i), null).toByteArray()));
            }
            detail.hasGuildInfos = true;
            session.send(9737, 0, 0, new PlayerDetail(detail));
            return true;
        case 9732: {
            // an application: the alliance takes the role in
            String[] chosen = server.line("guild", String.valueOf(field(body, 1)));
            if (chosen == null || member != null) {
                session.fail(9733, chosen == null ? "没有这个仙盟。" : "你已经在一个仙盟里了。");
                return true;
            }
            server.add(new String[] {"guildmember", roleId, chosen[1], "4", "0"});
            session.send(9733, 0, 0, guildInfo(session, chosen, null));
            return true;
        }
        case 9728: {
            String name = GuildInfo.parseFrom(body).getGuildName();
            if (member != null) {
                session.fail(9729, "你已经在一个仙盟里了。");
                return true;
            }
            String id = freeId(server, "guild");
            server.add(new String[] {"guild", id, "1", "20", "0", "2000", name, ""});
            server.add(new String[] {"guildmember", roleId, id, "0", "0"});
            // the world's alliance skills, at level 0 with no research done; open where level 1 is enough
            Vector skills = server.lines("guildskill", null);
            for (int i = 0; i < skills.size(); i++) {
                String[] skill = (String[]) skills.elementAt(i);
                if (StandInServer.find(server.lines("guildskill", id), 2, skill[2]) == null) {
                    server.add(new String[] {"guildskill", id, skill[2], "0", skill[4], Integer.parseInt(skill[4]) <= 1 ? "1" : "0", "0",
                            skill[7], skill[8], skill[9]});
                }
            }
            session.send(9729, 0, 0, null);
            return true;
        }
        case 9738:
            if (guild == null) {
                session.fail(9739, "你还没有加入仙盟。");
                return true;
            }
            session.send(9739, 0, 0, guildInfo(session, guild, member));
            return true;
        case 9750: {
            // a page of the members: field 1 the page size, 2 the first row
            int size = Math.max(1, field(body, 1));
            int first = field(body, 2);
            Vector members = guild == null ? new Vector() : server.lines("guildmember", null);
            MapEventBuilder page = new MapEventBuilder();
            int count = 0;
            for (int i = 0; i < members.size(); i++) {
                String[] next = (String[]) members.elementAt(i);
                if (next[2].equals(guild[1]) && count++ >= first && count <= first + size) {
                    page.roleList.addElement(ByteString.copyFrom(player(session, next[1]).toByteArray()));
                }
            }
            page.requirePageIndex = first;
            page.hasRequirePageIndex = true;
            page.totalRoleCount = count;
            page.hasTotalRoleCount = true;
            page.totalPageCount = (count + size - 1) / size;
            page.hasTotalPageCount = page.hasRoleList = true;
            session.send(9751, 0, 0, new MapEvent(page));
            return true;
        }
        case 9730:
        case 9734:
            if (guild == null) {
                session.fail(header.type + 1, "你还没有加入仙盟。");
                return true;
            }
            // 9730 disbands the alliance, 9734 leaves it
            Vector members = server.lines("guildmember", null);
            for (int i = 0; i < members.size(); i++) {
                String[] next = (String[]) members.elementAt(i);
                if (next == member || header.type == 9730 && next[2].equals(guild[1])) {
                    server.remove(next);
                }
            }
            if (header.type == 9730) {
                server.remove(guild);
            }
            session.send(header.type + 1, 0, 0, null);
            return true;
        case 9740:
        case 9742:
        case 9744:
            if (guild == null) {
                session.fail(header.type + 1, "你还没有加入仙盟。");
                return true;
            }
            if (header.type == 9740) {
                // silver given to the alliance's fund, out of the role's
                int given = GuildInfo.parseFrom(body).getSpendMoneyValue();
                guild[4] = String.valueOf(Integer.parseInt(guild[4]) + given);
                StandInNpcs.pay(session, 8, -given);
            } else if (header.type == 9742) {
                // cultivation given to the research of a skill
                SkillContribution given = SkillContribution.parseFrom(body);
                String[] skill = StandInServer.find(server.lines("guildskill", guild[1]), 2, String.valueOf(given.getSkillId()));
                if (skill != null) {
                    skill[6] = String.valueOf(Integer.parseInt(skill[6]) + given.getAmount());
                }
            } else {
                guild[7] = GuildInfo.parseFrom(body).getNotice();
            }
            session.send(header.type + 1, 0, 0, null);
            session.send(9760, 0, 0, guildInfo(session, guild, member));
            return true;
        case 9746:
        case 9748:
        case 9762: {
            String[] target = server.line("guildmember", String.valueOf(PlayerInfo3.parseFrom(body).getPlayerId()));
            if (guild == null || target == null || !target[2].equals(guild[1])) {
                session.fail(header.type + 1, "他不是本仙盟的成员。");
                return true;
            }
            if (header.type == 9746) {
                server.remove(target);
                session.send(9747, 0, 0, null);
                return true;
            }
            if (header.type == 9748) {
                // appointed one title up, short of the leader's
                target[3] = String.valueOf(Math.max(1, Integer.parseInt(target[3]) - 1));
            }
            MapEventBuilder changed = new MapEventBuilder();
            changed.roleList.addElement(ByteString.copyFrom(player(session, target[1]).toByteArray()));
            changed.hasRoleList = true;
            session.send(9749, 0, 0, new MapEvent(changed));
            return true;
        }
        case 14346:
            session.send(14347, 0, 0, groupInfo(session, team));
            return true;
        case 14350: {
            // field 1 the first team, 2 how many
            int first = field(body, 1);
            int size = Math.max(1, field(body, 2));
            Vector teams = server.lines("team", null);
            GroupPageInfoBuilder page = GroupPageInfo.newBuilder();
            for (int i = first; i < teams.size() && i < first + size; i++) {
                page.groupInfoList.addElement(ByteString.copyFrom(groupInfo(session, (String[]) teams.elementAt(i)).toByteArray()));
            }
            page.requirePageIndex = first;
            page.requirePageIndexSet = true;
            page.totalGroupCount = teams.size();
            page.totalGroupCountSet = page.groupInfoListSet = true;
            session.send(14351, 0, 0, new GroupPageInfo(page));
            return true;
        }
        case 14338: {
            String[] joined = server.line("team", String.valueOf(GroupInfo.parseFrom(body).getGroupId()));
            if (joined == null) {
                session.fail(14353, "这个队伍已经不在了。");
                return true;
            }
            leave(server, team, roleId);
            joined[3] = joined[3] + "," + roleId;
            session.send(14353, 0, 0, groupInfo(session, joined));
            return true;
        }
        case 14336:
        case 14340:
        case 14354: {
            String other = String.valueOf(PlayerInfo3.parseFrom(body).getPlayerId());
            if (header.type == 14336) {
                // the invited player joins the role's team, or a new one that the role leads
                leave(server, team(server, other), other);
                if (team == null) {
                    team = new String[] {"team", freeId(server, "team"), roleId, roleId};
                    server.add(team);
                }
                team[3] = team[3] + "," + other;
            } else if (team == null || !team[2].equals(roleId)) {
                session.fail(header.type + 1, "只有队长才能这样做。");
                return true;
            } else if (header.type == 14340) {
                leave(server, team, other);
            } else {
                team[2] = other;
            }
            session.send(14347, 0, 0, groupInfo(session, team(server, roleId)));
            return true;
        }
        case 14342:
        case 14344:
            if (team == null) {
                session.fail(header.type + 1, "你不在队伍中。");
                return true;
            }
            if (header.type == 14342) {
                leave(server, team, roleId);
            } else {
                server.remove(team);
            }
            session.send(14357, 0, 0, null);
            return true;
        default:
            return false;
        }
    }

    /**
     * The int field of that number in a request's body, 0 when it has none.
     */
    private static int field(byte[] body, int number) throws IOException {
        CodedInput input = new ByteArrayCodedInput(body, new EmptyExtensionRegistry());
        int value = 0;
        for (int field = input.readTag(); field > 0; field = input.readTag()) {
            if (field == number) {
                value = input.readInt32();
            } else {
                input.skipField();
            }
        }
        return value;
    }

    /**
     * The lowest id that no line of that kind has.
     */
    private static String freeId(StandInServer server, String kind) {
        int id = 1;
        while (server.line(kind, String.valueOf(id)) != null) {
            id++;
        }
        return String.valueOf(id);
    }

    private static String[] team(StandInServer server, String roleId) {
        Vector teams = server.lines("team", null);
        for (int i = 0; i < teams.size(); i++) {
            String[] team = (String[]) teams.elementAt(i);
            if (("," + team[3] + ",").indexOf("," + roleId + ",") >= 0) {
                return team;
            }
        }
        return null;
    }

    /**
     * Takes a member out of a team; the next member leads when the leader goes, and an empty team
     * is gone.
     */
    private static void leave(StandInServer server, String[] team, String roleId) {
        if (team == null) {
            return;
        }
        String members = ("," + team[3] + ",").replace("," + roleId + ",", ",");
        team[3] = members.length() > 1 ? members.substring(1, members.length() - 1) : "";
        if (team[3].length() == 0) {
            server.remove(team);
        } else if (team[2].equals(roleId)) {
            team[2] = team[3].split(",")[0];
        }
    }

    /**
     * A team and its members; a role in no team gets an empty one.
     */
    private static GroupInfo groupInfo(StandInServer.Session session, String[] team) throws IOException {
        GroupInfoBuilder builder = GroupInfo.newBuilder();
        builder.groupIdSet = true;
        if (team != null) {
            String[] members = team[3].split(",");
            for (int i = 0; i < members.length; i++) {
                builder.memberList.addElement(ByteString.copyFrom(player(session, members[i]).toByteArray()));
            }
            builder.groupId = Integer.parseInt(team[1]);
            builder.groupLeaderName = player(session, team[2]).getPlayerName();
            builder.memberCount = members.length;
            builder.leaderNameSet = builder.memberCountSet = builder.memberListSet = true;
        }
        return new GroupInfo(builder);
    }

    /**
     * A role of the world (the account's roles, then the other players) with its team and
     * alliance.
     */
    private static PlayerInfo4 player(StandInServer.Session session, String id) {
        StandInServer server = session.server();
        String[] role = server.line("role", id);
        String[] other = server.line("player", id);
        PlayerInfoBuilder2 builder = PlayerInfo4.newBuilder();
        builder.playerID = Integer.parseInt(id);
        builder.playerName = role != null ? role[7] : other != null ? other[6] : id;
        builder.playerProf = Integer.parseInt(role != null ? role[2] : other != null ? other[3] : "1");
        builder.playerLevel = Integer.parseInt(role != null ? role[4] : other != null ? other[2] : "1");
        builder.sex = role != null ? Integer.parseInt(role[3]) : 0;
        builder.isOnline = role != null ? role == session.role : other != null && other[5].equals("1");
        builder.sceneID = Integer.parseInt(role != null ? role[5] : other != null ? other[4] : "0");
        String[] team = team(server, id);
        builder.isGroup = team != null;
        builder.isGroupLeader = team != null && team[2].equals(id);
        String[] member = server.line("guildmember", id);
        String[] guild = member == null ? null : server.line("guild", member[2]);
        builder.guildID = guild == null ? -1 : Integer.parseInt(guild[1]);
        if (guild != null) {
            builder.guildName = guild[6];
            builder.guildProf = Integer.parseInt(member[3]);
            builder.hasGuildName = builder.hasGuildProf = true;
        }
        builder.hasPlayerID = builder.hasPlayerName = builder.hasPlayerProf = builder.hasPlayerLevel = builder.hasSex = true;
        builder.hasIsOnline = builder.hasSceneID = builder.hasIsGroup = builder.hasIsGroupLeader = builder.hasGuildID = true;
        return new PlayerInfo4(builder);
    }

    /**
     * An alliance; with member, also its skills and that member's own place in it.
     */
    private static GuildInfo guildInfo(StandInServer.Session session, String[] guild, String[] member) throws IOException {
        StandInServer server = session.server();
        GuildInfoBuilder builder = GuildInfo.newBuilder();
        builder.guildId = Integer.parseInt(guild[1]);
        builder.guildName = guild[6];
        builder.level = Integer.parseInt(guild[2]);
        builder.lvMaxCount = Integer.parseInt(guild[3]);
        builder.spendMoneyValue = Integer.parseInt(guild[4]);
        builder.moneyValue = Integer.parseInt(guild[5]);
        builder.notice = guild[7];
        Vector members = server.lines("guildmember", null);
        for (int i = 0; i < members.size(); i++) {
            String[] next = (String[]) members.elementAt(i);
            if (next[2].equals(guild[1])) {
                builder.curGuildMemberCount++;
                if (next[3].equals("0")) {
                    builder.masterName = player(session, next[1]).getPlayerName();
                }
            }
        }
        builder.hasGuildId = builder.hasGuildName = builder.hasLevel = builder.hasLvMaxCount = builder.hasCurGuildMemberCount = true;
        builder.hasSpendMoneyValue = builder.hasMoneyValue = builder.hasNotice = true;
        builder.hasMasterName = builder.masterName != null;
        if (member != null) {
            Vector skills = server.lines("guildskill", guild[1]);
            for (int i = 0; i < skills.size(); i++) {
                String[] skill = (String[]) skills.elementAt(i);
                LayoutParams info = SkillInfo3.newBuilder();
                info.index = Integer.parseInt(skill[2]);
                info.slot = Integer.parseInt(skill[3]);
                info.height = Integer.parseInt(skill[4]);
                info.offset = Integer.parseInt(skill[5]);
                info.level = Integer.parseInt(skill[6]);
                info.width = Integer.parseInt(skill[7]);
                info.label = skill[8];
                info.title = skill[9];
                info.hasIndex = info.hasSlot = info.hasHeight = info.hasOffset = info.hasLevel = info.hasWidth = info.hasLabel = info.hasTitle = true;
                builder.skills.addElement(ByteString.copyFrom(new SkillInfo3(info).toByteArray()));
            }
            builder.hasSkills = true;
            PlayerInfoBuilder own = PlayerInfo3.newBuilder();
            own.playerId = Integer.parseInt(member[1]);
            own.playerName = session.role[7];
            own.professional = Integer.parseInt(member[3]);
            own.contributionMoney = Integer.parseInt(member[4]);
            own.guildId = builder.guildId;
            own.isOnline = true;
            own.hasPlayerId = own.hasPlayerName = own.hasProfessional = own.hasContributionMoney = own.hasGuildId = own.hasIsOnline = true;
            builder.guildMember = ByteString.copyFrom(new PlayerInfo3(own).toByteArray());
            builder.hasGuildMember = true;
        }
        return new GuildInfo(builder);
    }
}
