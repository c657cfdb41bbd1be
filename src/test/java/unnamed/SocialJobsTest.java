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

        // the line comes back on the world channel, with what the others have said on theirs
        play("chat-send.txt");
        assertEquals(2, chat.typeCounts[1]);
        assertEquals(1, chat.typeCounts[5]);
        assertEquals(0, server.lines("chat", null).size());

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

        // mail: the list asked for, a mail read, an attachment taken, a mail deleted
        play("mail.txt");
        MailBox box = MailBox.getInstance();
        assertEquals(2, box.readMails.size());
        assertEquals(1, box.unreadMails.size());
        play("mail-read.txt");
        assertEquals(1, box.getMail((byte) 0, 0).status);
        play("mail-attachment.txt");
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
        int money = GameData.instance.stats[8];
        play("trade-confirm.txt");
        assertTrue(ConnectionManager.getInstance().dialogShown);
        assertNull(TradeScreen.instance);
        assertEquals(money - 100, GameData.instance.stats[8]);
        assertNull(bagItem(5));
        // a trade closed before it is done
        play("trade-cancel.txt");
        assertNull(TradeScreen.instance);
        assertEquals(0, server.lines("trade", null).size());

        // a mail to the player: not without a title, then it reaches him
        play("mail-empty.txt");
        assertTrue(ConnectionManager.getInstance().dialogShown);
        play("mail-send.txt");
        // the panel closes and the players around are shown again
        assertSame(GameUi.getInstance().getOverlayCanvas(), GameUi2.getMainPanel().getParent());
        String[] sent = null;
        Vector mails = server.lines("mail", null);
        for (int i = 0; i < mails.size(); i++) {
            if (((String[]) mails.elementAt(i))[2].equals("20001")) {
                sent = (String[]) mails.elementAt(i);
            }
        }
        assertEquals("问好", sent[6]);
        assertEquals("明日同去西郊。", sent[7]);

        GameView.getInstance().gameThread = null;
        server.close();
    }

    private void play(String script) throws Exception {
        ScriptedStart.play(activity, SCRIPTS + script);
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
