package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ScrollView;

import com.main.ActivityProject.TestShuShan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account's jobs: on the title page the version check and register (which then logs in);
 * from the map the server's dialogs and the reconnect, account security, recharge and the item
 * card (both unpaid) and the official site.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private Activity activity;

    private void play(String script) throws Exception {
        ScriptedStart.play(activity, "src/test/resources/account/" + script + ".txt");
    }

    /**
     * The text a dialog shows.
     */
    private static String text(ScrollPanel2 dialog) {
        for (int i = 0; i < dialog.children2.size(); i++) {
            if (dialog.children2.elementAt(i) instanceof TextCell) {
                return ((TextCell) dialog.children2.elementAt(i)).getText();
            }
        }
        return null;
    }

    @Test
    public void accountJobsRunFromTheTitlePageAndTheMap() throws Exception {
        StandInServer server = ScriptedStart.startServer();
        activity = Robolectric.buildActivity(TestShuShan.class).setup().get();
        ConnectionManager manager = ConnectionManager.getInstance();

        // version check: the world's version is the client's own, then a newer one
        play("version");
        assertTrue(manager.dialogShown);
        assertEquals("您当前的客户端已经是最新版本，可直接登录游戏。", text(manager.dialog));
        server.remove(server.line("version", null));
        server.add(new String[] {"version", "1.4", "请下载1.4版。"});
        play("version-again");
        assertEquals("请下载1.4版。", text(manager.dialog));

        // register: a name the world holds is refused, a new one joins the world and logs in
        play("register-taken");
        assertEquals("该帐号已经存在,请换一个帐号。", text(manager.dialog));
        assertEquals(1, server.lines("account", null).size());
        // what the server sends unasked once the map loads: the connection drops first
        server.add(new String[] {"push", "0", "-"});
        server.add(new String[] {"push", "259", "今晚八点开放仙府秘境,是否前往?"});
        server.add(new String[] {"push", "261", "1"});
        server.add(new String[] {"choice", "1", "今日活动|领取礼包|稍后再说"});
        server.add(new String[] {"push", "12687", "-"});
        play("register");
        assertEquals("secret2", server.line("account", "newbie01")[2]);
        assertEquals("newbie01", GlobalConfig.serverAddress);

        // reconnect: the dropped connection shows its dialog, 重连 logs in again to the map
        assertNotNull(manager.reconnectDialog);
        assertTrue(text(manager.reconnectDialog).startsWith("与服务器断开连接。"));
        play("reconnect");
        assertNull(manager.reconnectDialog);
        assertEquals(2, manager.state);

        // the server's confirm (259), answered with 258; then its menu (261), whose pick (260)
        // brings a confirm of the line picked
        assertTrue(manager.confirmShown);
        assertEquals("今晚八点开放仙府秘境,是否前往?", text(manager.confirmDialog));
        play("confirm");
        assertTrue(SelectDialog.instance.open);
        play("choice");
        assertTrue(manager.confirmShown);
        assertEquals("领取礼包", text(manager.confirmDialog));
        play("confirm");
        // the guest's level cap (12687): its confirm opens the fill-in
        assertTrue(manager.confirmShown);
        play("guest");

        GameView.getInstance().gameThread = null;
        server.close();
    }
}
