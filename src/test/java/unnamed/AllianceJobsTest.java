package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;

import com.main.ActivityProject.TestShuShan;

import java.lang.reflect.Field;
import java.util.Vector;

import org.briviro.plugin.vd.DefaultVirtualDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The team and the role's own alliance, played from the map by the first role of the world, which
 * leads an alliance and is in no team.
 */
@RunWith(RobolectricTestRunner.class)
public class AllianceJobsTest {
    private static final String DIR = "src/test/resources/alliance/";

    @Test
    public void teamAndOwnAllianceJobsRunFromTheMap() throws Exception {
        StandInServer server = ScriptedStart.startServer();
        Activity activity = Robolectric.buildActivity(TestShuShan.class).setup().get();
        ScriptedStart.play(activity, ScriptedStart.LOGIN_SCRIPT);
        int self = AccountService.selectedIndex;

        // Map → 周围玩家's teams, a page of them and one more: down past the page's last row brings the
        // next page, whose one row is then selected
        Vector added = new Vector();
        while (server.lines("team", null).size() <= 210 / GameScreen2.fontHeight) {
            added.addElement(new String[] {"team", String.valueOf(100 + added.size()), "20002", "20002"});
            server.add((String[]) added.lastElement());
        }
        ScriptedStart.play(activity, DIR + "room-teams.txt");
        RoomMenuScreen room = (RoomMenuScreen) SceneRouter.getInstance().states[SceneRouter.ROOM_SCREEN];
        assertEquals(1, ((Object[]) field(room, "entries")).length);
        assertEquals(0, ((Number) field(room, "selectedIndex")).intValue());
        for (int i = 0; i < added.size(); i++) {
            server.remove((String[]) added.elementAt(i));
        }

        // the team: the list tab shows the world's team under its tab bar, joining it makes three
        // members
        ScriptedStart.play(activity, DIR + "team-list.txt");
        Bitmap teams = DefaultVirtualDevice.getScreenBitmap();
        assertNotEquals(teams.getPixel(120, 150), teams.getPixel(120, 12));
        ScriptedStart.play(activity, DIR + "team-join.txt");
        TeamMenuScene team = (TeamMenuScene) SceneRouter.getInstance().states[SceneRouter.BATTLE_ARENA_SCREEN];
        GridMenu members = (GridMenu) field(team, "menu");
        assertEquals(server.lines("team", null).size(), ((Object[]) field(team, "entries")).length);
        assertEquals(3, members.getItemCount());
        assertNotNull(members.findItem(self));

        ScriptedStart.play(activity, DIR + "team-leave.txt");
        assertNull(members.findItem(self));

        // invited from the other player's menu: a team of two that the role leads
        ScriptedStart.play(activity, DIR + "team-invite.txt");
        ScriptedStart.play(activity, DIR + "team-kick.txt");
        assertEquals(1, members.getItemCount());
        assertTrue(members.findItem(self).isAway());

        ScriptedStart.play(activity, DIR + "team-disband.txt");
        assertNull(members.findItem(self));

        // Map → 仙盟: the alliance the role leads, its details and members
        ScriptedStart.play(activity, DIR + "own-open.txt");
        assertEquals(SceneRouter.ALLIANCE_SCREEN, SceneRouter.getInstance().getSubState());
        String[] guild = server.line("guild", server.line("guildmember", String.valueOf(self))[2]);
        assertEquals(guild[6], Sect.current.getName3());
        assertEquals(0, Sect.current.getHeadquarters().kind);
        AllianceScreen screen = (AllianceScreen) SceneRouter.getInstance().states[SceneRouter.ALLIANCE_SCREEN];

        // invited from the alliance's member menu: the second member, in no team, joins the role's
        for (int i = 0; i < 50 && (MessageHandlerScreen.current == null || MessageHandlerScreen.current.getItemCount() == 0
                || GameUi.menuShowing); i++) {
            ScriptedStart.run(100);
        }
        ScriptedStart.play(activity, DIR + "own-invite.txt");
        for (int i = 0; i < 50 && members.getItemCount() != 2; i++) {
            ScriptedStart.run(100);
        }
        assertEquals(state(screen), 2, members.getItemCount());
        assertTrue(members.findItem(self).isAway());

        // the second member, 帮众 (4) in the world, is appointed 精英 (3)
        ScriptedStart.play(activity, DIR + "own-appoint.txt");
        GridMenu guildMembers = MessageHandlerScreen.current;
        int second = Integer.parseInt(((String[]) server.lines("guildmember", null).elementAt(1))[1]);
        for (int i = 0; i < 50 && guildMembers.findItem(second).getTitleIndex() != 3; i++) {
            ScriptedStart.run(100);
        }
        assertEquals(3, guildMembers.getItemCount());
        assertEquals(state(screen), 3, guildMembers.findItem(second).getTitleIndex());

        ScriptedStart.play(activity, DIR + "own-kick.txt");
        for (int i = 0; i < 50 && (guildMembers.getItemCount() != 2 || GameUi.menuShowing); i++) {
            ScriptedStart.run(100);
        }
        assertEquals(state(screen), 2, guildMembers.getItemCount());
        ScriptedStart.play(activity, DIR + "own-contribution.txt");
        assertFalse(GameUi.menuShowing);
        assertNotNull(guildMembers.findItem(self));

        // the skills: the research of the first grows by what was given
        ScriptedStart.play(activity, DIR + "own-skill.txt");
        for (int i = 0; i < 50 && ((UpgradeLabel) ((SelectableList) field(screen, "skillList")).getChild(0)).spend != 5000; i++) {
            ScriptedStart.run(100);
        }
        SelectableList skills = (SelectableList) field(screen, "skillList");
        assertEquals(state(screen), 5000, ((UpgradeLabel) skills.getChild(0)).spend);
        assertFalse(GameUi.menuShowing);

        // 捐献: the fund grows by the silver given, which leaves the role; 更改宣言: the new notice
        int silver = GameData.instance.stats[8];
        ScriptedStart.play(activity, DIR + "own-amount.txt");
        for (int i = 0; i < 50 && (((DigitPairView) field(screen, "progressBar")).leftValue != 4000 || GameUi.menuShowing); i++) {
            ScriptedStart.run(100);
        }
        assertEquals(state(screen), 3000 + 1000, ((DigitPairView) field(screen, "progressBar")).leftValue);
        assertEquals(silver - 1000, GameData.instance.stats[8]);
        ScriptedStart.play(activity, DIR + "own-slogan.txt");
        for (int i = 0; i < 50 && !"除魔卫道".equals(((Sect) field(screen, "sect")).getAnnouncement()); i++) {
            ScriptedStart.run(100);
        }
        assertEquals("除魔卫道", ((Sect) field(screen, "sect")).getAnnouncement());

        // back to the map and Map → 仙盟 again; once its members are in, the leader's 解散仙盟 (9730 → 9731)
        GridMenu closed = MessageHandlerScreen.current;
        ScriptedStart.play(activity, DIR + "own-reopen.txt");
        for (int i = 0; i < 50 && (MessageHandlerScreen.current == closed || MessageHandlerScreen.current == null
                || MessageHandlerScreen.current.getItemCount() == 0 || GameUi.menuShowing); i++) {
            ScriptedStart.run(100);
        }
        ScriptedStart.play(activity, DIR + "own-disband.txt");
        for (int i = 0; i < 50 && Sect.current != null; i++) {
            ScriptedStart.run(100);
        }
        assertNull(state(screen), Sect.current);
        assertEquals(2, ConnectionManager.getInstance().state);
        assertEquals("你的仙盟经历了风风雨雨现在终于关门了。", message());
        assertNull(server.line("guild", guild[1]));

        // NPC 守卫's 创建仙盟 refuses a role under level 15, this one of level 12
        AllianceCreateTest.guard(activity);
        ScriptedStart.play(activity, DIR + "create-refused.txt");
        for (int i = 0; i < 50 && message() == null; i++) {
            ScriptedStart.run(100);
        }
        assertTrue(state(screen), String.valueOf(message()).startsWith("您当前还未到"));

        // back to the map: the leader's place goes to the member invited from the alliance
        ScriptedStart.play(activity, DIR + "team-leader.txt");
        for (int i = 0; i < 50 && members.findItem(self).isAway(); i++) {
            ScriptedStart.run(100);
        }
        assertEquals(2, members.getItemCount());
        assertFalse(members.findItem(self).isAway());

        GameView.getInstance().gameThread = null;
        server.close();
    }

    /**
     * The text of the message box that the connection manager shows.
     */
    static String message() throws Exception {
        ListDialog dialog = ConnectionManager.getInstance().dialog;
        return dialog != null && dialog.isEnabled() ? ((Label) field(dialog, "titleView")).getText() : null;
    }

    /**
     * What the client shows, for a step that fails: the scene, the focused widget, the boxes up.
     */
    static String state(AllianceScreen screen) throws Exception {
        Widget popup = GameUi.getInstance().getOverlayCanvas().getPopup();
        return "scene " + SceneRouter.getInstance().getSubState() + ", view " + field(screen, "viewState")
                + ", focus " + (popup == null ? null : popup.getClass().getSimpleName() + " at y " + popup.y)
                + ", dialog " + GameUi.isDialogShowing() + ", progress " + GameUi.menuShowing
                + ", state " + ConnectionManager.getInstance().state + ", message " + message();
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
