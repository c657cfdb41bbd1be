package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;

import com.main.ActivityProject.TestShuShan;

import org.briviro.plugin.device.util.NullPlayer;
import org.briviro.plugin.vd.DefaultVirtualDevice;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The jobs of the system menu and of the NPCs' quests, from the map: settings, tasks and quests,
 * rankings, daily welfare, the item list and game help.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
    private Activity activity;

    private void play(String script) throws Exception {
        ScriptedStart.play(activity, "src/test/resources/menus/" + script + ".txt");
    }

    private static void assertScreen(int slot) {
        assertEquals(3, ConnectionManager.getInstance().state);
        assertEquals(slot, SceneRouter.getInstance().getSubState());
    }

    @Test
    public void menuJobsRunFromTheMapAndShowWhatTheServerAnswers() throws Exception {
        StandInServer server = ScriptedStart.startServer();
        activity = Robolectric.buildActivity(TestShuShan.class).setup().get();
        ScriptedStart.play(activity, ScriptedStart.LOGIN_SCRIPT);
        assertEquals(2, ConnectionManager.getInstance().state);

        // settings: the saved ones load first, a change is sent back on leaving, music plays
        play("settings-open");
        assertScreen(SceneRouter.SETTINGS_SCREEN);
        assertTrue(SettingsScreen.soundEnabled[0]);
        assertTrue(SettingsScreen.musicEnabled[2]);
        assertFalse(SettingsScreen.musicEnabled[1]);
        play("settings-change");
        assertFalse(SettingsScreen.soundEnabled[0]);
        // the host here plays no sound: the music falls back to silence
        assertTrue(SettingsScreen.soundEnabled[2]);
        assertTrue(MusicPlayer.player instanceof NullPlayer);
        play("back");
        assertEquals(2, ConnectionManager.getInstance().state);
        assertEquals("0", server.line("setting", "1")[2]);

        // tasks: the list from the world, a quest's page, abandoning it
        play("tasks-open");
        assertScreen(SceneRouter.TASK_SCREEN);
        assertEquals(1, QuestManager.getInstance().activeTasks.size());
        assertEquals(2, QuestManager.getInstance().pendingTasks.size());
        play("tasks-view");
        assertEquals(403, TaskPanel.instance.taskState.task.type);
        assertEquals(2, TaskPanel.instance.taskState.mode);
        play("tasks-abandon");
        assertEquals(2, QuestManager.getInstance().activeTasks.size());
        assertEquals(1, QuestManager.getInstance().pendingTasks.size());
        assertEquals("1", server.line("quest", "403")[4]);
        play("back");
        assertEquals(2, ConnectionManager.getInstance().state);

        // an NPC's quests: accepting one, handing one in for its silver
        play("npc-accept");
        assertEquals(401, TaskPanel.instance.taskState.task.type);
        assertEquals(1, TaskPanel.instance.taskState.mode);
        play("ok");
        assertEquals("2", server.line("quest", "401")[4]);
        int silver = GameData.instance.stats[8];
        play("npc-handin");
        assertEquals(402, TaskPanel.instance.taskState.task.type);
        assertEquals(3, TaskPanel.instance.taskState.mode);
        play("ok");
        assertEquals("4", server.line("quest", "402")[4]);
        assertEquals(silver + 80, GameData.instance.stats[8]);
        play("back");

        // rankings: the lists, one list's rows and the player's own record, which is taken out
        play("ranking-open");
        assertScreen(SceneRouter.LEADERBOARD_SCREEN);
        RankingDataManager ranking = RankingDataManager.getInstance();
        assertEquals(2, ranking.getIds().length);
        assertEquals("财富榜", ranking.getName(1));
        play("centre");
        assertEquals(3, ranking.getDetails(0).length);
        assertEquals(3, ranking.getRecord(0).getRank());
        play("ok");
        assertEquals(0, ranking.getRecord(0).getRank());
        assertEquals(2, server.lines("rank", "0").size());
        play("back");
        play("back");
        assertEquals(2, ConnectionManager.getInstance().state);

        // daily welfare: the slots, then a claim that takes them
        play("welfare-open");
        assertScreen(SceneRouter.DAILY_WELFARE_PAGE);
        assertArrayEquals(new int[] {3, 1, 2, 0, 5}, ActivitySlots.getInstance().getSlots());
        play("centre");
        assertArrayEquals(new int[] {0, 1, 0, 0, 5}, ActivitySlots.getInstance().getSlots());
        assertEquals("0 1 0 0 5", server.line("welfare", null)[1]);
        play("back");

        // the item list: the entries, an entry's title, then its detail
        play("itemlist-open");
        assertScreen(SceneRouter.ITEM_LIST_PAGE);
        ItemListScreen items = ItemListScreen.getInstance();
        assertEquals("清心散", items.labels.elementAt(1));
        play("centre");
        assertEquals("回春丹:回复少量气血。", items.title);
        play("ok");
        assertFalse(GameUi.menuShowing);
        play("back");
        play("back");
        assertEquals(2, ConnectionManager.getInstance().state);

        // game help: the categories, then an entry's text
        play("guide-open");
        TreeMenu categories = (TreeMenu) GameUi.getInstance().getOverlayCanvas().getPopup();
        assertEquals(2, categories.count);
        // the title bar is drawn above the page, not filled over
        assertNotEquals(DefaultVirtualDevice.getScreenBitmap().getPixel(120, 150), DefaultVirtualDevice.getScreenBitmap().getPixel(10, 10));
        play("guide-entry");
        SelectableList text = (SelectableList) GameUi.getInstance().getOverlayCanvas().getPopup();
        assertTrue(((BoardCell) text.getChild(0)).getText().startsWith("点地图右侧列表中的出口"));
        play("back");
        play("back");
        assertEquals(2, ConnectionManager.getInstance().state);
        assertTrue(GameUi.getInstance().getMainCanvas().isEnabled());

        // the world map: 巨木宫, picked, is the map the role reaches; the world map a second time
        // shows its regions, and Back leaves it
        play("worldmap");
        assertEquals(53, GameScreen.instance.mapPanel.offsetX);
        play("worldmap-again");
        assertNotEquals(0xff000000, DefaultVirtualDevice.getScreenBitmap().getPixel(120, 60));
        play("back");
        assertTrue(GameUi.getInstance().getMainCanvas().isEnabled());

        GameView.getInstance().gameThread = null;
        server.close();
    }
}
