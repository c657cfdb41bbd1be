package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ScrollView;

import com.main.ActivityProject.TestShuShan;

import java.util.Vector;

import org.briviro.plugin.vd.DefaultVirtualDevice;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account's jobs: on the title page the version check, a refused login and its retry,
 * register (which then logs in) and the role list; from the map the server's dialogs and the reconnect, account security, recharge and the item
 * card (both unpaid) and the official site.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private Activity activity;

    private void play(String script) throws Exception {
        ScriptedStart.play(activity, "src/test/resources/account/" + script + ".txt");
    }

    /**
     * Plays the script that opens a form and, once the form shows, the one that fills it in and
     * sends it.
     */
    private void playForm(String script) throws Exception {
        play(script);
        for (int i = 0; i < 50 && DisplayManager.getCurrent() == GameView.getInstance(); i++) {
            ScriptedStart.run(100);
        }
        play(script + "-form");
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

    /**
     * Scrolls a form to its end, as a finger does, for the buttons below the screen.
     */
    private static void scrollDown(ScrollableContainer form) throws Exception {
        ScrollView view = (ScrollView) form.getView();
        view.scrollTo(0, view.getChildAt(0).getHeight());
        ScriptedStart.run(500);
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

        // a wrong password is refused; 返回 shows the title page's fields, and the right
        // password reaches the server list, where a later message's 返回 keeps the list
        play("refused");
        assertTrue(GameUi.getInstance().getOverlayCanvas().isDescendant(MainGameScreen.passwordField));
        play("retry");
        assertEquals(4, MainGameScreen.instance.currentState);
        assertEquals("secret1", LoginSession.getInstance().password);
        play("maintenance");
        assertTrue(text(manager.dialog).startsWith("游戏服务器正在维护"));
        assertEquals(4, MainGameScreen.instance.currentState);
        assertFalse(GameUi.getInstance().getOverlayCanvas().isDescendant(MainGameScreen.passwordField));

        // register: a name the world holds is refused, and the connection drops on the title
        // page; a new name, the first action of the next connection, joins the world and logs in
        server.add(new String[] {"push", "0", "-"});
        play("register-taken");
        assertEquals("该帐号已经存在,请换一个帐号。", text(manager.dialog));
        assertEquals(1, server.lines("account", null).size());
        play("register");
        assertEquals("secret2", server.line("account", "newbie01")[2]);
        assertEquals("newbie01", GlobalConfig.serverAddress);
        assertSame(GameView.getInstance(), DisplayManager.getCurrent());
        // the role list: a cell for each role of the world, its figure at its place and its name
        // across its middle, then 创建角色
        SelectableList cells = MainGameScreen.instance.roleBoard;
        Vector roles = server.lines("role", null);
        assertEquals(roles.size() + 1, cells.childCount());
        for (int i = 0; i < roles.size(); i++) {
            SpriteItem cell = (SpriteItem) cells.getChild(i);
            assertEquals(Integer.parseInt(((String[]) roles.elementAt(i))[1]), cell.rank);
            int x = cell.getAbsoluteX() + cell.width / 2;
            int y = cell.getAbsoluteY() + cell.height - 23;
            assertNotEquals(DefaultVirtualDevice.getScreenBitmap().getPixel(x, y - 20), DefaultVirtualDevice.getScreenBitmap().getPixel(x, y));
            int drawn = 0;
            int middle = cell.getAbsoluteY() + cell.height / 2;
            for (int dx = 0; dx < cell.width; dx++) {
                drawn += DefaultVirtualDevice.getScreenBitmap().getPixel(cell.getAbsoluteX() + dx, middle) != DefaultVirtualDevice.getScreenBitmap().getPixel(x, middle - 30) ? 1 : 0;
            }
            assertTrue(drawn > 0);
        }
        assertEquals("创建角色", ((Label) cells.getChild(roles.size())).getText());
        // the keys pick the second role, which enters the map
        play("role");
        assertEquals(2, manager.state);
        String[] second = (String[]) roles.elementAt(1);
        assertEquals(Integer.parseInt(second[1]), AccountService.selectedIndex);
        assertEquals(second[7], GameData.instance.names[0]);

        // account security: the security information (12682, 12678)
        play("security");
        assertEquals("110101199001011234", server.line("security", server.line("account", "newbie01")[3])[3]);
        assertTrue(text(manager.dialog).startsWith("您已经填写完整安全信息"));

        // recharge (16640, 16642): the cards of the world, then the server's refusal; nothing paid
        int gold = GameData.instance.stats[9];
        playForm("recharge");
        assertEquals("充值卡未能验证,充值没有到帐。", text(manager.dialog));
        assertEquals(gold, GameData.instance.stats[9]);
        // the page opened a second time is built again, and its form is refused the same way
        manager.dialog.setMessage("");
        playForm("recharge");
        assertEquals("充值卡未能验证,充值没有到帐。", text(manager.dialog));

        // the item card (12672): refused, and a second try is answered too
        playForm("card");
        for (int i = 0; i < 50 && !manager.dialogShown; i++) {
            ScriptedStart.run(100);
        }
        assertEquals("道具卡未能验证,没有兑换到道具。", text(manager.dialog));
        manager.dialog.setMessage("");
        playForm("card");
        for (int i = 0; i < 50 && !manager.dialogShown; i++) {
            ScriptedStart.run(100);
        }
        assertTrue(manager.dialogShown);
        assertEquals("道具卡未能验证,没有兑换到道具。", text(manager.dialog));

        // the official site: its notice's "yes" opens the address, and the notice's flag goes
        play("site");
        assertEquals(PacketDispatcher4.baseUrl, shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(GameUi.dialog);

        // the password (12684, 12680), which needs the security information; the saved account
        // takes the new password; after the answer the connection drops
        play("password");
        scrollDown(AccountInfoScreen.instance.dialog);
        server.add(new String[] {"push", "0", "-"});
        play("password-submit");
        assertEquals("secret9", server.line("account", "newbie01")[2]);
        assertEquals("secret9", AccountData.fromBytes(RecordStoreManager.loadRecord((byte) 0, "account").data).password);
        assertEquals("您的密码已经修改成功。", text(manager.dialog));
        // 退出: the title page logs in with the new password, a new role enters; on the map the
        // server's menu (261)
        for (int i = 0; i < 100 && manager.reconnectDialog == null; i++) {
            ScriptedStart.run(100);
        }
        server.add(new String[] {"push", "261", "1"});
        server.add(new String[] {"choice", "1", "今日活动|领取礼包|稍后再说"});
        play("relogin");
        assertEquals("secret9", LoginSession.getInstance().password);
        // a name of six Chinese characters is cut at its end to the field's ten bytes
        play("role-name-long");
        assertEquals("青城山下白", ((TextInputField) AllianceJobsTest.field(MainGameScreen.instance, "nameField")).getText());
        play("role-name");
        assertEquals(2, manager.state);
        // on the role list 创建角色, Back from its form to the list again, 创建角色 (12288): the new
        // role joins the world and its name is on the map
        assertNotNull(StandInServer.find(server.lines("role", null), 7, "新人"));
        assertEquals("新人", GameData.instance.names[0]);

        // the menu's pick (260) brings a confirm (259) of the line picked, answered with 258
        assertTrue(SelectDialog.instance.open);
        play("choice");
        assertTrue(manager.confirmShown);
        assertEquals("领取礼包", text(manager.confirmDialog));
        // the guest's level cap (12687) follows that answer, on the map: 确定 opens the fill-in
        // (12676), whose form (12674) renames the account
        server.add(new String[] {"push", "12687", "-"});
        play("confirm");
        for (int i = 0; i < 100 && !manager.confirmShown; i++) {
            ScriptedStart.run(100);
        }
        assertTrue(text(manager.confirmDialog).startsWith("您已达到游客所能达到的等级上限"));
        play("guest");
        scrollDown(AccountInfoScreen.instance.dialog);
        server.add(new String[] {"push", "0", "-"});
        play("guest-submit");
        assertEquals("secret3", server.line("account", "xiaoyao01")[2]);
        assertNull(server.line("account", "newbie01"));
        assertEquals("xiaoyao01", MainGameScreen.accountField.getText());
        assertEquals("恭喜您已经成为傲视蜀山中的一员。", text(manager.dialog));

        // reconnect: after that answer the connection drops; the dialog shows, 重连 logs in again
        // with the saved account and stands on the map
        for (int i = 0; i < 100 && manager.reconnectDialog == null; i++) {
            ScriptedStart.run(100);
        }
        assertTrue(text(manager.reconnectDialog).startsWith("与服务器断开连接。"));
        server.add(new String[] {"push", "259", "欢迎回来。"});
        play("reconnect");
        assertNull(manager.reconnectDialog);
        // the map of the new login brings what the world holds
        for (int i = 0; i < 300 && !manager.confirmShown; i++) {
            ScriptedStart.run(100);
        }
        assertEquals("欢迎回来。", text(manager.confirmDialog));
        assertEquals(2, manager.state);
        assertEquals("xiaoyao01", GlobalConfig.serverAddress);

        GameView.getInstance().gameThread = null;
        server.close();
    }
}
