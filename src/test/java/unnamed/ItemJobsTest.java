package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;

import com.main.ActivityProject.TestShuShan;

import org.briviro.plugin.vd.DefaultVirtualDevice;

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
        for (int i = 0; i < 50 && (data.itemStore.findByName("1-1").getCount() != 4 || GameUi.menuShowing); i++) {
            ScriptedStart.run(100);
        }
        assertEquals(4, data.itemStore.findByName("1-1").getCount());
        assertFalse(GameUi.menuShowing);

        // 丢弃: 清心散 leaves the bag and the world; the refilled grid still draws 回春丹 left of the
        // selected cell, as it draws 铁剑 (cell 1-3)
        ScriptedStart.play(activity, DIR + "bag-drop.txt");
        Bitmap screen = DefaultVirtualDevice.getScreenBitmap();
        for (int i = 0; i < 50 && (data.itemStore.findByName("1-2") != null || screen.getPixel(35, 85) != screen.getPixel(91, 85)); i++) {
            ScriptedStart.run(100);
        }
        assertNull(data.itemStore.findByName("1-2"));
        assertNull(server.line("item", "1-2"));
        assertEquals(screen.getPixel(91, 85), screen.getPixel(35, 85));

        // 装备: 铁剑 goes to the weapon slot and 青钢剑 takes its cell; Back leaves the bag
        ScriptedStart.play(activity, DIR + "bag-equip.txt");
        assertEquals("铁剑", data.slotItems[7].getDescription());
        assertEquals("青钢剑", data.itemStore.findByName("1-3").getDescription());
        assertEquals(2, ConnectionManager.getInstance().state);

        // Sys, 装备: 更换 on the weapon lists the bag's swords, which the world lets the role's
        // profession wear; the first, 青钢剑, swaps with the worn 铁剑
        ScriptedStart.play(activity, DIR + "equip-screen.txt");
        for (int i = 0; i < 50 && GameUi.menuShowing; i++) {
            ScriptedStart.run(100);
        }
        assertEquals("青钢剑", data.slotItems[7].getDescription());
        assertEquals("铁剑", data.itemStore.findByName("1-3").getDescription());
        assertFalse(ItemSelectDialog.open);

        // 卸下 (28682 -> 28681): the weapon goes to the first free cell of the bag
        ScriptedStart.play(activity, DIR + "unequip.txt");
        assertNull(data.slotItems[7]);
        assertEquals("青钢剑", data.itemStore.findByName("1-2").getDescription());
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

        // 丢弃 (29196 -> 29187, 29197): the stored item leaves the storage, the box closes, Back leaves
        ScriptedStart.play(activity, DIR + "storage-drop.txt");
        assertNull(storage.bagItems.findByName("1-1"));
        assertNull(server.line("storage", "1-1"));
        assertFalse(GameUi.menuShowing);
        assertEquals(2, ConnectionManager.getInstance().state);
        // the storage a second time: its tab bar again, where 存入 and 丢弃 work as before
        ScriptedStart.play(activity, DIR + "storage.txt");
        storage = StorageWindow.instance;
        ScriptedStart.play(activity, DIR + "storage-put.txt");
        assertNull(data.itemStore.findByName("1-1"));
        assertEquals(701L, storage.bagItems.findByName("1-1").getUid());
        ScriptedStart.play(activity, DIR + "storage-drop.txt");
        assertNull(storage.bagItems.findByName("1-1"));
        assertEquals(2, ConnectionManager.getInstance().state);

        // Sys, 炼器, 追星: recipe (28736 -> 28737), forging (28738 -> 28739): two stones used, one star more
        ScriptedStart.play(activity, DIR + "forge-starup.txt");
        assertEquals(8, data.itemStore.findByName("1-8").getCount());
        assertEquals("1", server.line("star", "505")[2]);
        // the screen shows its slots over the back panel: the main slot's item, not the panel's fill
        assertNotEquals(0xff472823, DefaultVirtualDevice.getScreenBitmap().getPixel(35, 55));

        // 点化 and 铭刻: each uses its stone, and the forged item's detail opens
        ScriptedStart.play(activity, DIR + "forge-refine.txt");
        assertEquals(9, data.itemStore.findByName("1-9").getCount());
        ScriptedStart.play(activity, DIR + "forge-engrave.txt");
        assertEquals(9, data.itemStore.findByName("1-11").getCount());
        assertTrue(GameUi2.detailOpen);

        // 换魂: a main and a secondary sword and a soul of each; the bead is used
        ScriptedStart.play(activity, DIR + "forge-soul.txt");
        assertEquals(9, data.itemStore.findByName("1-10").getCount());
        assertTrue(GameUi2.detailOpen);

        // 移星: the secondary sword's three stars move to the main one, less one
        ScriptedStart.play(activity, DIR + "forge-transfer.txt");
        assertEquals(9, data.itemStore.findByName("1-12").getCount());
        assertEquals("2", server.line("star", "505")[2]);
        assertEquals("0", server.line("star", "506")[2]);

        // 合成: the main sword and four of its kind; the four leave the bag
        ScriptedStart.play(activity, DIR + "forge-synthesis.txt");
        assertNull(data.itemStore.findByName("1-4"));
        assertNull(data.itemStore.findByName("1-7"));
        assertNotNull(data.itemStore.findByName("1-3"));
        assertTrue(GameUi2.detailOpen);

        // the weapon slot, empty since 卸下: 装备 on the first sword of its picker puts the sword in it
        ScriptedStart.play(activity, DIR + "equip-empty.txt");
        for (int i = 0; i < 50 && data.slotItems[7] == null; i++) {
            ScriptedStart.run(100);
        }
        assertNotNull(data.slotItems[7]);
        assertFalse(GameUi.menuShowing);

        // the bag, key * (28752 -> 28679, 28753): the items close up from 1-1 in the stand-in's
        // order, and the box closes
        ScriptedStart.play(activity, DIR + "bag-sort.txt");
        assertEquals(server.lines("item", null).size() - 2, data.itemStore.count);
        assertNotNull(data.itemStore.findByName("1-" + data.itemStore.count));
        assertNull(server.line("item", "1-" + (data.itemStore.count + 1)));
        assertFalse(GameUi.menuShowing);

        // a bag not opened ("B-1"), 28756 -> 28679: it opens as the second bag, the box closes,
        // and Back leaves
        ScriptedStart.play(activity, DIR + "bag-open.txt");
        assertEquals("A-1", data.bag[1].getName());
        assertFalse(GameUi.menuShowing);
        assertEquals(2, ConnectionManager.getInstance().state);

        GameView.getInstance().gameThread = null;
        server.close();
    }
}
