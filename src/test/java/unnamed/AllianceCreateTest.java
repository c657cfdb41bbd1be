package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;

import com.main.ActivityProject.TestShuShan;

import org.briviro.plugin.vd.DefaultVirtualDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The alliance list, applying, leaving and creating, played from the map by the second role of
 * the world, which is in no alliance and may create one; first its cave, which every role has.
 */
@RunWith(RobolectricTestRunner.class)
public class AllianceCreateTest {
    private static final String DIR = "src/test/resources/alliance/";

    @Test
    public void allianceListApplyLeaveAndCreateRunFromTheMap() throws Exception {
        StandInServer server = ScriptedStart.startServer();
        Activity activity = Robolectric.buildActivity(TestShuShan.class).setup().get();
        ScriptedStart.play(activity, DIR + "login-second-role.txt");
        String[] role = (String[]) server.lines("role", null).elementAt(1);
        assertEquals(Integer.parseInt(role[1]), AccountService.selectedIndex);

        // the second role reaches its cave too, and back to the map
        ScriptedStart.play(activity, "src/test/resources/cave/cave.txt");
        for (int i = 0; i < 50 && !(ConnectionManager.getInstance().renderer instanceof CaveScreen); i++) {
            ScriptedStart.run(100);
        }
        assertTrue(ConnectionManager.getInstance().renderer instanceof CaveScreen);
        ScriptedStart.play(activity, "src/test/resources/cave/leave.txt");
        assertEquals(2, ConnectionManager.getInstance().state);

        ScriptedStart.play(activity, DIR + "own-none.txt");
        assertNull(Sect.current);
        assertEquals("你还没有加入仙盟。", AllianceJobsTest.message());

        // the list holds the world's alliances; applying to the first, the role is taken in
        guard(activity);
        ScriptedStart.play(activity, DIR + "list-apply.txt");
        for (int i = 0; i < 50 && AllianceJobsTest.message() == null; i++) {
            ScriptedStart.run(100);
        }
        GuildApplyScreen list = (GuildApplyScreen) GameHub.taggedPayload.payload;
        assertEquals(server.lines("guild", null).size(), ((SelectableList) AllianceJobsTest.field(list, "itemList")).childCount());
        assertEquals("你已经成功加入" + server.line("guild", "1")[6] + "仙盟，快向大家问好吧！", AllianceJobsTest.message());
        // the list's screen draws under its title bar, not over it
        assertNotEquals(DefaultVirtualDevice.getScreenBitmap().getPixel(60, 5), DefaultVirtualDevice.getScreenBitmap().getPixel(60, 250));

        ScriptedStart.play(activity, DIR + "own-leave.txt");
        for (int i = 0; i < 50 && Sect.current != null; i++) {
            ScriptedStart.run(100);
        }
        assertNull(Sect.current);
        assertEquals("你已离开你所在的仙盟。", AllianceJobsTest.message());

        guard(activity);
        ScriptedStart.play(activity, DIR + "create.txt");
        assertEquals("仙盟名字不能为空!", AllianceJobsTest.message());

        ScriptedStart.play(activity, DIR + "create-name.txt");
        for (int i = 0; i < 50 && AllianceJobsTest.message() == null; i++) {
            ScriptedStart.run(100);
        }
        assertEquals("仙盟已经建立,可以通过玩家菜单进入仙盟进行管理。", AllianceJobsTest.message());

        ScriptedStart.play(activity, DIR + "own-created.txt");
        for (int i = 0; i < 50 && Sect.current == null; i++) {
            ScriptedStart.run(100);
        }
        assertEquals(SceneRouter.ALLIANCE_SCREEN, SceneRouter.getInstance().getSubState());
        assertEquals("青城", Sect.current.getName3());
        assertEquals(role[7], Sect.current.getLeaderName());

        // its skills tab lists the world's alliance skills
        ScriptedStart.play(activity, DIR + "own-created-skills.txt");
        AllianceScreen screen = (AllianceScreen) SceneRouter.getInstance().states[SceneRouter.ALLIANCE_SCREEN];
        SelectableList skills = (SelectableList) AllianceJobsTest.field(screen, "skillList");
        for (int i = 0; i < 50 && (skills == null || skills.childCount() == 0); i++) {
            ScriptedStart.run(100);
            skills = (SelectableList) AllianceJobsTest.field(screen, "skillList");
        }
        assertEquals(AllianceJobsTest.state(screen), server.lines("guildskill", "1").size(), skills.childCount());

        // with no alliance in the world, the list comes up empty, with its page label
        for (Object guild : server.lines("guild", null)) {
            server.remove((String[]) guild);
        }
        guard(activity);
        ScriptedStart.play(activity, DIR + "list-apply.txt");
        list = (GuildApplyScreen) GameHub.taggedPayload.payload;
        assertEquals(0, ((SelectableList) AllianceJobsTest.field(list, "itemList")).childCount());
        assertNotNull(((SelectableList) AllianceJobsTest.field(list, "itemList")).parent);
        assertNotNull(AllianceJobsTest.field(list, "pageLabel"));

        GameView.getInstance().gameThread = null;
        server.close();
    }

    /**
     * The last message away, then NPC 守卫's menu from the map, once it is in front.
     */
    static void guard(Activity activity) throws Exception {
        ScriptedStart.play(activity, DIR + "npc-guard.txt");
        for (int i = 0; i < 50 && (ConnectionManager.getInstance().state != 8 || GameUi.menuShowing); i++) {
            ScriptedStart.run(100);
        }
    }
}
