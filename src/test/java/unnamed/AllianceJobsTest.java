package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;

import com.main.ActivityProject.TestShuShan;

import java.lang.reflect.Field;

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

        // the team: the list tab shows the world's team, joining it makes three members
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

        ScriptedStart.play(activity, DIR + "team-invite.txt");
        ScriptedStart.play(activity, DIR + "team-leader.txt");
        assertEquals(2, members.getItemCount());
        assertFalse(members.findItem(self).isAway());

        // Map → 仙盟: the alliance the role leads, its details and members
        ScriptedStart.play(activity, DIR + "own-open.txt");
        assertEquals(SceneRouter.ALLIANCE_SCREEN, SceneRouter.getInstance().getSubState());
        String[] guild = server.line("guild", server.line("guildmember", String.valueOf(self))[2]);
        assertEquals(guild[6], Sect.current.getName3());
        assertEquals(0, Sect.current.getHeadquarters().kind);
        AllianceScreen screen = (AllianceScreen) SceneRouter.getInstance().states[SceneRouter.ALLIANCE_SCREEN];

        ScriptedStart.play(activity, DIR + "own-appoint.txt");
        GridMenu guildMembers = MessageHandlerScreen.current;
        // the second member, 帮众 (4) in the world, is appointed 精英 (3)
        String[] second = (String[]) server.lines("guildmember", null).elementAt(1);
        assertEquals(3, guildMembers.getItemCount());
        assertEquals(3, guildMembers.findItem(Integer.parseInt(second[1])).getTitleIndex());

        ScriptedStart.play(activity, DIR + "own-kick.txt");
        assertEquals(2, guildMembers.getItemCount());
        ScriptedStart.play(activity, DIR + "own-contribution.txt");
        assertFalse(GameUi.menuShowing);
        assertNotNull(guildMembers.findItem(self));

        // the skills: the research of the first grows by what was given
        ScriptedStart.play(activity, DIR + "own-skill.txt");
        SelectableList skills = (SelectableList) field(screen, "skillList");
        assertEquals(5000, ((UpgradeLabel) skills.getChild(0)).spend);
        assertFalse(GameUi.menuShowing);

        // 捐献: the fund grows by the silver given; 更改宣言: the new notice
        ScriptedStart.play(activity, DIR + "own-amount.txt");
        assertEquals(3000 + 1000, ((DigitPairView) field(screen, "progressBar")).leftValue);
        ScriptedStart.play(activity, DIR + "own-slogan.txt");
        assertEquals("除魔卫道", ((Sect) field(screen, "sect")).getAnnouncement());

        GameView.getInstance().gameThread = null;
        server.close();
    }

    /**
     * The text of the message box that the connection manager shows.
     */
    static String message() throws Exception {
        ListDialog dialog = ConnectionManager.getInstance().dialog;
        return dialog.isEnabled() ? ((Label) field(dialog, "titleView")).getText() : null;
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
