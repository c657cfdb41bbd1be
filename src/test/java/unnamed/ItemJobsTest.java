package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;

import com.main.ActivityProject.TestShuShan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The bag, equipment, storage and forging jobs, each from the map, answered by the stand-in from
 * the world file.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemJobsTest {
    private static final String DIR = "src/test/resources/items/";

    @Test
    public void itemJobsRunFromTheMapAndChangeTheBag() throws Exception {
        StandInServer server = ScriptedStart.startServer();
        Activity activity = Robolectric.buildActivity(TestShuShan.class).setup().get();
        ScriptedStart.play(activity, ScriptedStart.LOGIN_SCRIPT);
        GameData data = GameData.getInstance();

        // 查看: the detail (28684 -> 28685) carries the template's description
        ScriptedStart.play(activity, DIR + "bag-view.txt");
        assertTrue(GameUi2.detailOpen);
        assertEquals(server.line("template", "3")[6], data.itemStore.findByName("1-1").getExtraStats().name);

        // 使用: one 回春丹 is used up, and the progress box is gone
        ScriptedStart.play(activity, DIR + "bag-use.txt");
        assertEquals(4, data.itemStore.findByName("1-1").getCount());
        assertFalse(GameUi.menuShowing);

        // 丢弃: 清心散 leaves the bag and the world
        ScriptedStart.play(activity, DIR + "bag-drop.txt");
        assertNull(data.itemStore.findByName("1-2"));
        assertNull(server.line("item", "1-2"));

        // 装备: 铁剑 goes to the weapon slot and 青钢剑 takes its cell; Back leaves the bag
        ScriptedStart.play(activity, DIR + "bag-equip.txt");
        assertEquals("铁剑", data.slotItems[7].getDescription());
        assertEquals("青钢剑", data.itemStore.findByName("1-3").getDescription());
        assertEquals(2, ConnectionManager.getInstance().state);

        // the cave's storage (29184 -> 29185): its tab and the world's stored 回春丹
        ScriptedStart.play(activity, DIR + "storage.txt");
        StorageWindow storage = StorageWindow.instance;
        assertEquals("A-0", storage.warehouseSlots[0].getName());
        assertEquals(701L, storage.bagItems.findByName("1-1").getUid());

        // 存入 (29188): the bag's 回春丹 moves to the first free storage cell
        ScriptedStart.play(activity, DIR + "storage-put.txt");
        assertNull(data.itemStore.findByName("1-1"));
        assertEquals(503L, storage.bagItems.findByName("1-2").getUid());

        // 取出 (29190): the stored one moves to the first free cell of the bag
        ScriptedStart.play(activity, DIR + "storage-take.txt");
        assertNull(storage.bagItems.findByName("1-1"));
        assertEquals(701L, data.itemStore.findByName("1-1").getUid());

        // 整理仓库 (29192) moves the stored item to the first cell; 29194 opens the second tab
        ScriptedStart.play(activity, DIR + "storage-sort.txt");
        assertEquals(503L, storage.bagItems.findByName("1-1").getUid());
        assertEquals("A-1", storage.warehouseSlots[1].getName());
        assertEquals(2, ConnectionManager.getInstance().state);

        GameView.getInstance().gameThread = null;
        server.close();
    }
}
