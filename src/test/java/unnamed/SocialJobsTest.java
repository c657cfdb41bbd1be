package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;

import com.main.ActivityProject.TestShuShan;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Chat, the players around and their menu, friends, player trade and mail, each played from the
 * map after one login, in the order a player would reach them.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    private static final String SCRIPTS = "src/test/resources/social/";

    private Activity activity;

    @Test
    public void chatPlayersFriendsTradeAndMailRunFromTheMap() throws Exception {
        StandInServer server = ScriptedStart.startServer();
        activity = Robolectric.buildActivity(TestShuShan.class).setup().get();
        ScriptedStart.play(activity, ScriptedStart.LOGIN_SCRIPT);
        int roleId = AccountService.selectedIndex;

        // chat: an empty line is not sent and the form stays
        play("chat.txt");
        ChatPage chat = MainScene.instance.game;
        assertTrue(DisplayManager.getCurrent() instanceof ItemMenu);
        assertEquals(0, chat.typeCounts[1]);

        // the line, with an item of the bag put in (MessageEditScreen), comes back on the world channel
        // with the item's link, then what the others have said on theirs
        play("chat-send.txt");
        assertNotNull(untilOpen(MessageEditScreen.class));
        play("chat-item.txt");
        for (int i = 0; i < 100 && !GameUi2.detailOpen; i++) {
            ScriptedStart.run(100);
        }
        play("chat-item-link.txt");
        for (int i = 0; i < 100 && !(DisplayManager.getCurrent() instanceof ItemMenu); i++) {
            ScriptedStart.run(100);
        }
        assertEquals("大家好&t1&", chat.inputField.getText().toString());
        play("chat-item-send.txt");
        for (int i = 0; i < 100 && chat.typeCounts[5] == 0; i++) {
            ScriptedStart.run(100);
        }
        // the link shows the name (the description field) of the bag item whose id the line carries
        ChatMessage said = null;
        for (int i = 0; i < ItemPanel.instance.items.size(); i++) {
            if (((ChatMessage) ItemPanel.instance.items.elementAt(i)).senderId == roleId) {
                said = (ChatMessage) ItemPanel.instance.items.elementAt(i);
            }
        }
        Item linked = null;
        for (int i = 0; i < GameData.instance.itemStore.items.size(); i++) {
            if (GameData.instance.itemStore.get(i).getUid() == said.itemIds[0]) {
                linked = GameData.instance.itemStore.get(i);
            }
        }
        assertEquals(linked.getDescription(), said.lines[0]);
        assertEquals(2, chat.typeCounts[1]);
        assertEquals(1, chat.typeCounts[5]);
        assertEquals(0, server.lines("chat", null).size());

        // 查看物品 on that line: the linked item comes back (28695), and its detail shows it
        play("chat-item-view.txt");
        for (int i = 0; i < 100 && (ItemUseAction.active || GameUi.menuShowing || detailText() == null); i++) {
            ScriptedStart.run(100);
        }
        assertFalse(GameUi.menuShowing);
        assertTrue(detailText().startsWith(linked.getDescription()));

        // each channel shows only its lines
        play("chat-channel.txt");
        assertEquals(5, chat.getTab());
        assertEquals(1, chat.visibleItems.size());
        assertEquals(5, ((ChatMessage) chat.visibleItems.elementAt(0)).kind);

        // private chat goes to the player of the line
        play("chat-private.txt");
        ChatMessage whisper = (ChatMessage) chat.visibleItems.elementAt(0);
        assertEquals(3, whisper.kind);
        assertEquals(roleId, whisper.senderId);
        assertEquals("路人甲", whisper.target);
        // a line without items carries no item ids, so its menu offers no 查看物品
        assertNull(whisper.itemIds);

        // a line's 查看资料 opens the character screen of its sender
        play("chat-info.txt");
        assertTrue(CharacterScreen.isActive());

        // the players around: the others online on the map, and a menu wide enough for its labels
        play("room.txt");
        MessageHandlerScreen players = MessageHandlerScreen.current;
        assertEquals(2, players.getItemCount());
        assertEquals("路人甲", players.getItem(0).getName());
        assertTrue(GridMenu.menu.isEnabled());
        assertTrue(GameScreen2.stringWidth("添加好友") <= GridMenu.menu.getChild(1).width);

        play("room-info.txt");
        assertTrue(CharacterScreen.isActive());

        // 添加好友: the friend list then holds the player
        play("room-friend.txt");
        play("friends.txt");
        Vector friends = new Vector();
        for (int i = 0; i < MessageHandlerScreen.current.getItemCount(); i++) {
            friends.addElement(MessageHandlerScreen.current.getItem(i).getName());
        }
        assertTrue(friends.contains("路人甲"));
        assertTrue(friends.contains("石敢当"));
        // 删除好友: the list is asked for again and holds the other one only
        play("friends-remove.txt");
        assertEquals(1, MessageHandlerScreen.current.getItemCount());
        assertEquals("路人甲", MessageHandlerScreen.current.getItem(0).getName());
        // the friends again: the list is on the screen
        play("friends.txt");
        assertSame(GameUi.getInstance().getOverlayCanvas(), MessageHandlerScreen.current.getRoot());

        // mail: the list asked for, a mail read, an attachment taken, a mail deleted
        play("mail.txt");
        MailBox box = MailBox.getInstance();
        assertEquals(2, box.readMails.size());
        assertEquals(1, box.unreadMails.size());
        play("mail-read.txt");
        assertEquals(1, box.getMail((byte) 0, 0).status);
        play("mail-attachment.txt");
        // the open mail shows its receive time from the world
        assertEquals("12月01日09:00", ((Mail) AllianceJobsTest.field(MailPanel.getInstance(), "mail")).extraText);
        assertNotNull(bagItem(5));
        assertEquals("0", server.line("mail", "2")[5]);
        play("mail-delete.txt");
        assertEquals(0, box.unreadMails.size());
        assertNull(server.line("mail", "2"));

        // trade: the window opens, the offer goes out, both agree, the item and money leave
        play("trade.txt");
        assertNotNull(TradeScreen.instance);
        assertSame(TradeScreen.instance, GameHub.getItemListenerHolder().listener);
        play("trade-offer.txt");
        String[] trade = server.line("trade", null);
        assertEquals("100", trade[5]);
        assertTrue(trade[4].length() > 0);
        String given = trade[4].split(":")[0];
        int money = GameData.instance.stats[8];
        play("trade-confirm.txt");
        assertTrue(ConnectionManager.getInstance().dialogShown);
        assertNull(TradeScreen.instance);
        assertEquals(money - 100, GameData.instance.stats[8]);
        assertNull(bagItem(5));
        // its cell reads empty
        assertNull(GameData.instance.itemStore.findByName(given));
        // a trade closed before it is done
        play("trade-cancel.txt");
        assertNull(TradeScreen.instance);
        assertEquals(0, server.lines("trade", null).size());

        // a mail to the player: not without a title, then it reaches him with the silver put in
        play("mail-empty.txt");
        assertTrue(ConnectionManager.getInstance().dialogShown);
        money = GameData.instance.stats[8];
        play("mail-send.txt");
        // the panel closes and the players around are shown again
        for (int i = 0; i < 100 && GameUi2.getMainPanel().getParent() != GameUi.getInstance().getOverlayCanvas(); i++) {
            ScriptedStart.run(100);
        }
        assertSame(GameUi.getInstance().getOverlayCanvas(), GameUi2.getMainPanel().getParent());
        String[] sent = null;
        Vector mails = server.lines("mail", null);
        for (int i = 0; i < mails.size(); i++) {
            if (((String[]) mails.elementAt(i))[2].equals("20001")) {
                sent = (String[]) mails.elementAt(i);
            }
        }
        assertEquals("问好", sent[7]);
        assertEquals("明日同去西郊。", sent[8]);
        // the silver put in leaves the role
        assertEquals(money - 100, GameData.instance.stats[8]);

        // a reply to the role's own note is new mail for the role: the flag that the map's mail icon shows
        play("mail-reply.txt");
        assertNotNull(untilOpen(ListMenu2.class));
        play("mail-reply-list.txt");
        for (int i = 0; i < 100 && ConnectionManager.getInstance().renderer != MailListPage.getInstance(); i++) {
            ScriptedStart.run(100);
        }
        assertFalse(ServerPair.enabled);
        play("mail-reply-open.txt");
        assertNotNull(untilOpen(ListMenu2.class));
        Object compose = Services.serverPair.second;
        play("mail-reply-pick.txt");
        for (int i = 0; i < 100 && Services.serverPair.second == compose; i++) {
            ScriptedStart.run(100);
        }
        assertEquals(GameData.instance.names[0], ((Mail) Services.serverPair.second).author);
        play("mail-reply-send.txt");
        for (int i = 0; i < 100 && !ServerPair.enabled; i++) {
            ScriptedStart.run(100);
        }
        assertTrue(ServerPair.enabled);
        assertEquals("回复", server.line("mail", "5")[7]);

        GameView.getInstance().gameThread = null;
        server.close();
    }

    private void play(String script) throws Exception {
        ScriptedStart.play(activity, SCRIPTS + script);
    }

    /**
     * Runs the program until a window of that class is open (at most ten seconds), and returns it.
     */
    private static Window untilOpen(Class kind) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (int j = 0; j < Window.windowStack.size(); j++) {
                if (kind.isInstance(Window.windowStack.elementAt(j))) {
                    return (Window) Window.windowStack.elementAt(j);
                }
            }
            ScriptedStart.run(100);
        }
        return null;
    }

    /**
     * The words of the open item detail, or null while it has none.
     */
    private static String detailText() throws Exception {
        Vector panels = GameUi2.detailOpen ? GameUi2.detailPanel.children2 : null;
        for (int i = 0; panels != null && i < panels.size(); i++) {
            Object panel = panels.elementAt(i);
            if (panel instanceof ScrollPanel && AllianceJobsTest.field(panel, "content") != null) {
                return ((RichTextLayout) AllianceJobsTest.field(panel, "content")).getPlainText();
            }
        }
        return null;
    }

    /**
     * The item of the bag with that template, or null.
     */
    private static Item bagItem(int templateId) {
        ItemList items = GameData.instance.itemStore;
        for (int i = 0; i < items.items.size(); i++) {
            if (items.get(i).getTemplateId() == templateId) {
                return items.get(i);
            }
        }
        return null;
    }
}
