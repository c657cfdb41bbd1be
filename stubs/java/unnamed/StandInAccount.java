package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Part of the stand-in game server (StandInServer): the answers to register, role creation, version check, account security, recharge and item card (always unpaid), the server's dialogs and reconnect; it is asked before a role is chosen too.
 */
final class StandInAccount {
    private StandInAccount() {
    }

    /**
     * Answers one request of this area; false when the request is not one of them.
     */
    static boolean answer(StandInServer.Session session, PacketHeader header, byte[] body) throws IOException {
        if (!reply(session, header, body)) {
            return false;
        }
        // a pick from a menu is answered with a dialog: what the world holds waits for its answer
        if (header.type != 260) {
            push(session);
        }
        return true;
    }

    private static boolean reply(StandInServer.Session session, PacketHeader header, byte[] body) throws IOException {
        String[] account = session.account;
        switch (header.type) {
        case 8192: {
            // register: the new account joins the world, then the client logs in with it
            String name = text(body, 2);
            if (session.server().line("account", name) != null) {
                session.fail(8193, "该帐号已经存在,请换一个帐号。");
                return true;
            }
            int id = StandInServer.next(session.server().lines("account", null), 3);
            session.server().add(new String[] {"account", name, text(body, 3), String.valueOf(id)});
            session.send(8193, id, 0, null);
            return true;
        }
        case 12288: {
            // a new role of the name, sect and sex chosen joins the world, at level 1 where the
            // first role stands; the list of roles answers
            RoleMessage made = RoleMessage.parseFrom(body);
            Vector roles = session.server().lines("role", null);
            String[] first = (String[]) roles.elementAt(0);
            session.server().add(new String[] {"role", String.valueOf(StandInServer.next(roles, 1)), made.getProfession().elementAt(0).toString(),
                    made.getSexy().elementAt(0).toString(), "1", first[5], first[6], (String) made.getName().elementAt(0)});
            session.send(12289, header.target, 0, session.roleList());
            return true;
        }
        case 8276: {
            // version check: sub type 0 up to date, 1 the text for an older client
            String[] version = session.server().line("version", null);
            if (version[1].equals(text(body, 2))) {
                session.send(8277, 0, 0, null);
            } else {
                session.send(8277, 0, 1, profile(0, version[2], null));
            }
            return true;
        }
        case 16640: {
            // the recharge cards, each with its amounts
            TitledDetailsBuilder cards = new TitledDetailsBuilder();
            Vector lines = session.server().lines("card", null);
            for (int i = 0; i < lines.size(); i++) {
                String[] card = (String[]) lines.elementAt(i);
                ContextRecordBuilder amounts = new ContextRecordBuilder();
                Vector found = session.server().lines("cardamount", card[1]);
                for (int a = 0; a < found.size(); a++) {
                    String[] amount = (String[]) found.elementAt(a);
                    amounts.ids.addElement(StandInServer.number(amount[2]));
                    amounts.titles.addElement(amount[3]);
                    amounts.contexts.addElement(amount[4]);
                }
                cards.titles.addElement(card[2]);
                cards.details.addElement(ByteString.copyFrom(new ContextRecord(amounts).toByteArray()));
            }
            session.send(16641, header.target, 0, new TitledDetails(cards));
            return true;
        }
        case 16642:
            // billing is not rebuilt: a recharge card is never paid
            session.fail(16643, "充值卡未能验证,充值没有到帐。");
            return true;
        case 12672:
            session.fail(12673, "道具卡未能验证,没有兑换到道具。");
            return true;
        case 12676:
        case 12682:
        case 12684:
            // may the account open the guest fill-in (12676), the security information (12682) or
            // the password change (12684)? The password change needs the security information.
            if (header.type == 12684 && session.server().line("security", account[3]) == null) {
                session.fail(12685, "请先补填帐号安全信息。");
            } else {
                session.send(header.type + 1, header.target, 0, null);
            }
            return true;
        case 12674: {
            // the guest's fill-in: the account takes the name and password chosen
            String name = text(body, 2);
            if (!name.equals(account[1]) && session.server().line("account", name) != null) {
                session.fail(12675, "该帐号已经存在,请换一个帐号。");
                return true;
            }
            session.account = replace(session, account, new String[] {"account", name, text(body, 3), account[3]});
            session.send(12675, header.target, 0, profile(Integer.parseInt(account[3]), name, text(body, 3)));
            return true;
        }
        case 12678: {
            String[] security = session.server().line("security", account[3]);
            replace(session, security, new String[] {"security", account[3], text(body, 5), text(body, 6), text(body, 18)});
            session.send(12679, header.target, 0, profile(Integer.parseInt(account[3]), account[1], null));
            return true;
        }
        case 12680: {
            // the old password in field 3, the new one in field 2, with the security information
            String[] security = session.server().line("security", account[3]);
            if (!account[2].equals(text(body, 3)) || security == null || !security[2].equals(text(body, 5))
                    || !security[3].equals(text(body, 6)) || !security[4].equals(text(body, 18))) {
                session.fail(12681, "原密码或帐号安全信息不符。");
                return true;
            }
            session.account = replace(session, account, new String[] {"account", account[1], text(body, 2), account[3]});
            session.send(12681, header.target, 0, profile(Integer.parseInt(account[3]), account[1], text(body, 2)));
            return true;
        }
        case 258:
            // the answer to a confirm: nothing but the next server message, if any
            return true;
        case 260: {
            // a pick from a server menu: the menu of the item's id, or a confirm of its line
            int item = ((Integer) MenuMessage.parseFrom(body).getIndex().elementAt(0)).intValue();
            String[] next = session.server().line("choice", String.valueOf(item));
            if (next != null) {
                session.send(261, header.target, 0, menu(next));
                return true;
            }
            String[] menu = session.server().line("choice", String.valueOf(item / 10));
            session.send(259, header.target, 0, confirm(menu[2].split("\\|")[item % 10]));
            return true;
        }
        default:
            return false;
        }
    }

    /**
     * Sends the first message the world holds for the player (after the map loads, and after each
     * answer of this area) and takes it out of the world: 0 drops the connection.
     */
    static void push(StandInServer.Session session) throws IOException {
        String[] push = session.server().line("push", null);
        if (push == null) {
            return;
        }
        session.server().remove(push);
        int type = Integer.parseInt(push[1]);
        if (type == 0) {
            session.drop();
        } else if (type == 259) {
            session.send(259, 0, 0, confirm(push[2]));
        } else if (type == 261) {
            session.send(261, 0, 0, menu(session.server().line("choice", push[2])));
        } else {
            session.send(type, 0, 0, null);
        }
    }

    private static SessionReplyMessage confirm(String text) {
        SessionReplyBuilder builder = SessionReplyMessage.newBuilder();
        builder.hasSessionID = builder.hasRouterID = builder.hasMsg = true;
        builder.msg = text;
        return new SessionReplyMessage(builder);
    }

    /**
     * A choice line as a menu: item n gets the id menu * 10 + n.
     */
    private static MenuMessage menu(String[] choice) {
        MenuMessageBuilder builder = MenuMessage.newBuilder();
        String[] lines = choice[2].split("\\|");
        builder.sessionID = Long.parseLong(choice[1]);
        builder.title = lines[0];
        builder.hasSessionID = builder.hasTitle = builder.hasIndex = true;
        for (int i = 1; i < lines.length; i++) {
            builder.index.addElement(new Integer(Integer.parseInt(choice[1]) * 10 + i));
            builder.line.addElement(lines[i]);
            builder.hasChildNode.addElement(Boolean.TRUE);
        }
        return new MenuMessage(builder);
    }

    private static UserProfile profile(int id, String account, String password) {
        UserProfileBuilder builder = UserProfile.newBuilder();
        builder.id = id;
        builder.account = account;
        builder.passwd = password;
        builder.hasId = builder.hasAccount = true;
        builder.hasPasswd = password != null;
        return new UserProfile(builder);
    }

    /**
     * Puts line in the place of old (null: none) in the world.
     */
    private static String[] replace(StandInServer.Session session, String[] old, String[] line) {
        if (old != null) {
            session.server().remove(old);
        }
        session.server().add(line);
        return line;
    }

    /**
     * The string field of a message body by its number; "" when the body has none.
     */
    static String text(byte[] body, int number) throws IOException {
        CodedInput input = new ByteArrayCodedInput(body, new EmptyExtensionRegistry());
        for (int field = input.readTag(); field > 0; field = input.readTag()) {
            if (field == number) {
                return input.readString();
            }
            input.skipField();
        }
        return "";
    }
}
