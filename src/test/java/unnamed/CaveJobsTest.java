package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;

import com.main.ActivityProject.TestShuShan;

import java.util.Vector;

import org.briviro.plugin.vd.DefaultVirtualDevice;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The cave and cultivation, the farm, the mall and explore, from the map.
 */
@RunWith(RobolectricTestRunner.class)
public class CaveJobsTest {
    private Activity activity;

    private void play(String script) throws Exception {
        ScriptedStart.play(activity, "src/test/resources/cave/" + script + ".txt");
    }

    /**
     * How many of a template the bag holds.
     */
    private static int held(int template) {
        Item item = new Item();
        item.setTemplateId(template);
        return GameData.instance.itemStore.copyWithTotal(item).getCount();
    }

    @Test
    public void caveFarmMallAndExploreRunFromTheMap() throws Exception {
        StandInServer server = ScriptedStart.startServer();
        activity = Robolectric.buildActivity(TestShuShan.class).setup().get();
        ScriptedStart.play(activity, ScriptedStart.LOGIN_SCRIPT);
        String[] cave = server.line("cave", null);

        // the cave: its status shows on the overlay, which takes the input; its settings are saved
        play("cave");
        assertTrue(ConnectionManager.getInstance().renderer instanceof CaveScreen);
        Window overlay = GameUi.getInstance().getOverlayCanvas();
        assertTrue(overlay.isEnabled());
        assertTrue(overlay.eventHandlers.contains(ConnectionManager.getInstance().renderer));
        assertEquals(server.line("cavelevel", cave[2])[3], SectState.instance.title);
        assertEquals(server.lines("cultivatetime", null).size(), CultivationStage.decodeArray(RecordStoreManager.loadRecord((byte) 9, "cultivate")).length);

        // cultivation: the role starts in slot 0 for 8 hours in the second style, both paid, stops, and the experience is collected
        int money = GameData.instance.stats[8];
        int gold = GameData.instance.stats[9];
        play("start");
        SectMember slot = SectState.instance.slots[0];
        assertTrue(slot.hasDetail);
        assertEquals(Integer.parseInt(server.line("role", null)[1]), slot.timestamp);
        assertEquals(Integer.parseInt(server.line("cultivatetime", "2")[2]), slot.info.id);
        assertEquals(money - Integer.parseInt(server.line("cultivatetime", "2")[4]), GameData.instance.stats[8]);
        assertEquals(gold - Integer.parseInt(server.line("cultivatestyle", "2")[5]), GameData.instance.stats[9]);
        play("stop");
        assertTrue(SectState.instance.slots[0].info.enabled);
        play("collect");
        assertFalse(SectState.instance.slots[0].hasDetail);
        assertNull(server.line("cultivation", "0"));

        // opening slot 2 costs its price
        money = GameData.instance.stats[9];
        play("open");
        assertEquals(0, SectState.instance.slots[2].rank);
        assertEquals(money - Integer.parseInt(server.line("caveslot", "2")[5]), GameData.instance.stats[9]);

        // speeding up slot 1 finishes it and uses one of the day's speed-ups
        play("rush");
        assertEquals(0, SectState.instance.slots[1].info.id);
        assertEquals(1, SectState.instance.flagA);

        // the time skip raises the cave to the next level
        int level = SectState.instance.kind;
        play("upgrade");
        assertEquals(level + 1, SectState.instance.kind);
        assertEquals(server.line("cavelevel", String.valueOf(level + 1))[3], SectState.instance.title);

        // the second visit reads the saved settings instead of asking again
        play("leave");
        assertEquals(2, ConnectionManager.getInstance().state);
        Vector times = server.lines("cultivatetime", null);
        for (int i = 0; i < times.size(); i++) {
            server.remove((String[]) times.elementAt(i));
        }
        play("cave");
        assertEquals(times.size(), CultivationStage.decodeArray(RecordStoreManager.loadRecord((byte) 9, "cultivate")).length);

        // the farm: seeds and nine fields; harvest, plant, speed up, till
        play("farm");
        assertEquals(server.lines("seed", null).size(), Realm.realms.length);
        TaskInfo[] fields = SectState.instance.tasks;
        assertEquals(9, fields.length);
        int fruits = held(30111);
        play("harvest");
        assertNull(fields[0].reward);
        assertEquals(fruits + 12, held(30111));
        int seeds = held(30101);
        play("plant");
        assertEquals(1, fields[1].reward.typeId);
        assertEquals(seeds - 1, held(30101));
        int left = fields[2].reward.capacity;
        play("boost");
        assertEquals(left - 60, fields[2].reward.capacity);
        play("till");
        assertEquals(0, fields[3].level);
        play("leave");

        // the mall opens at its first tab from the map menu; buying costs gold and fills the bag
        play("mall");
        Window windowOnTop = (Window) Window.windowStack.lastElement();
        assertTrue(windowOnTop instanceof ShopScreen4);
        ShopScreen4 mall = (ShopScreen4) windowOnTop;
        assertEquals("回春丹", ((ItemSlot) mall.itemGrid.getChild(0)).getItem().getDescription());
        // with no discount, the discount price is the price
        assertEquals(Integer.parseInt(server.line("mall", "1")[4]), ((ItemSlot) mall.itemGrid.getChild(0)).getItem().getSelectedIndex());
        gold = GameData.instance.stats[9];
        int pills = held(3);
        play("buy");
        assertEquals(gold - 2, GameData.instance.stats[9]);
        assertEquals(pills + 1, held(3));
        // too little gold: the stand-in refuses, and nothing changes
        server.line("stat", "9")[2] = "1";
        play("buy");
        assertTrue(ConnectionManager.getInstance().dialog.isEnabled());
        assertEquals(gold - 2, GameData.instance.stats[9]);
        assertEquals(pills + 1, held(3));
        play("back");
        play("back");

        // explore: through the box check (empty), the place list shows (not painted over in white),
        // a place's counts, then twice the finds in the bag with no warning of the box
        play("explore");
        for (int i = 0; i < 50 && !(ConnectionManager.getInstance().renderer instanceof ExploreScene); i++) {
            ScriptedStart.run(100);
        }
        assertTrue(ConnectionManager.getInstance().renderer instanceof ExploreScene);
        assertEquals(0, GameHub.exploreBoxHandler.roleItems.getItemKeys().size());
        assertNotEquals(0xffffffff, DefaultVirtualDevice.getScreenBitmap().getPixel(120, 120));
        play("place");
        assertEquals(server.line("explore", "1")[3], GameHub.exploreBoxHandler.dialog.getContext());
        // the description breaks where it says, into lines that fit the screen
        assertEquals(2, ((ExploreScene) ConnectionManager.getInstance().renderer).textBox.text3.getLineCount());
        pills = held(3);
        play("go");
        for (int i = 0; i < 50 && held(3) != pills + 1; i++) {
            ScriptedStart.run(100);
        }
        assertEquals(pills + 1, held(3));
        play("again");
        for (int i = 0; i < 50 && held(3) != pills + 2; i++) {
            ScriptedStart.run(100);
        }
        assertEquals(pills + 2, held(3));
        assertFalse(GameUi.isDialogShowing());
        play("back");
        play("back");
        assertEquals(2, ConnectionManager.getInstance().state);
        // opened again and left at once
        play("explore");
        play("back");
        assertEquals(2, ConnectionManager.getInstance().state);

        GameView.getInstance().gameThread = null;
        server.close();
    }
}
