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
 * The NPC menu and the NPC's services (shop, repair, prestige shop, stall, arena, teleport), each
 * from the map, answered by the stand-in from the world file.
 */
@RunWith(RobolectricTestRunner.class)
public class NpcJobsTest {
    private static final String DIR = "src/test/resources/npcs/";

    @Test
    public void npcServicesRunFromTheMapAndChangeWhatTheRoleHolds() throws Exception {
        StandInServer server = ScriptedStart.startServer();
        Activity activity = Robolectric.buildActivity(TestShuShan.class).setup().get();
        ScriptedStart.play(activity, ScriptedStart.LOGIN_SCRIPT);
        GameData data = GameData.getInstance();

        // the NPC's menu: its words, its name image and a row for each of its categories
        ScriptedStart.play(activity, DIR + "menu.txt");
        String[] npc = (String[]) server.lines("npc", "3").elementAt(0);
        MailInfo owner = StateRouter.getInstance().getOwner();
        assertEquals(8, ConnectionManager.getInstance().state);
        assertEquals(npc[7], owner.getDescription());
        assertEquals(npc[4], owner.getMenuName());
        assertArrayEquals(new int[] {0, 3, 7, 11, 12}, owner.getSelectedIndices());

        // 交易: the goods fill the shop; buying one 回春丹 takes 20 silver and adds it to the bag
        int silver = data.stats[8];
        int count = data.itemStore.findByName("1-1").getCount();
        ScriptedStart.play(activity, DIR + "shop.txt");
        assertEquals(server.lines("goods", "201").size(), ((ShopScreen3) GuildState.getInstance().target).items.length);
        assertEquals(silver - 20, data.stats[8]);
        assertEquals(count + 1, data.itemStore.findByName("1-1").getCount());
        assertFalse(GameUi.menuShowing);

        // 出售: the sale view shows the 铁剑's price, and it leaves the bag for those 100 silver; then all white
        // gear (旧铁剑, 100) and collectibles (兽皮)
        assertEquals(100, data.itemStore.findByName("1-3").getStackLimit());
        ScriptedStart.play(activity, DIR + "sell.txt");
        assertEquals(silver + 80, data.stats[8]);
        assertNull(data.itemStore.findByName("1-3"));
        assertNull(server.line("item", "1-3"));
        ScriptedStart.play(activity, DIR + "sellwhite.txt");
        assertEquals(silver + 180, data.stats[8]);
        assertNull(data.itemStore.findByName("1-15"));
        assertNull(data.itemStore.findByName("1-16"));
        assertNotNull(data.itemStore.findByName("1-2"));
        ScriptedStart.play(activity, DIR + "leave.txt");
        assertEquals(2, ConnectionManager.getInstance().state);

        // 修理: 30 silver, and the progress box ends with the reply
        ScriptedStart.play(activity, DIR + "repair.txt");
        assertEquals(silver + 150, data.stats[8]);
        assertFalse(GameUi.menuShowing);
        ScriptedStart.play(activity, DIR + "leave.txt");

        // 威望商店: the first category's page; buying its 铁剑 takes 50 of the prestige
        ScriptedStart.play(activity, DIR + "prestige.txt");
        assertTrue(GuildState.getInstance().target instanceof ShopScreen2);
        // the unfocused category buttons show their art, not white boxes (材料's left end)
        assertNotEquals(0xffffffff, DefaultVirtualDevice.getScreenBitmap().getPixel(15, 173));
        assertEquals(150, data.stats[11]);
        ScriptedStart.play(activity, DIR + "leave.txt");

        // 摆摊, 逛逛商店: another player's 青钢剑 is bought for 300 silver and leaves the stalls
        int stalls = server.lines("stall", null).size();
        ScriptedStart.play(activity, DIR + "stall.txt");
        assertEquals(silver - 150, data.stats[8]);
        assertEquals(stalls - 1, server.lines("stall", null).size());
        // the one page's counter reads 1/1, and the open 武器 group leaves the page buttons drawn, not white
        Object browser = GuildState.getInstance().target;
        assertEquals("1/1", AllianceJobsTest.field(browser, "itemIconX") + "/" + AllianceJobsTest.field(browser, "itemIconY"));
        assertNotEquals(0xffffffff, DefaultVirtualDevice.getScreenBitmap().getPixel(100, 233));
        ScriptedStart.play(activity, DIR + "leave.txt");
        assertEquals(2, ConnectionManager.getInstance().state);

        // 管理商店: the role's own stall (玉佩) is taken down, back into the bag among what may be put up
        ScriptedStart.play(activity, DIR + "stallmanage.txt");
        for (int i = 0; i < 50 && (GameUi.menuShowing || data.itemStore.filterByType(268435456).length == 0); i++) {
            ScriptedStart.run(100);
        }
        assertEquals(stalls - 2, server.lines("stall", null).size());
        assertFalse(GameUi.menuShowing);
        // the empty shelf rows show their fill, not the frame's orange over the whole row
        assertNotEquals(0xffffb064, DefaultVirtualDevice.getScreenBitmap().getPixel(60, 75));
        // and put up again on the emptied shelf at 5 silver for 3 hours: the fee is paid and the bag gives it up
        long uid = data.itemStore.filterByType(268435456)[0].getUid();
        ScriptedStart.play(activity, DIR + "stallput.txt");
        // the price field shows the typed 5 (num30's white digits)
        boolean typed = false;
        for (int i = 0; i < 20 && !typed; i++) {
            ScriptedStart.run(100);
            for (int x = 104; x < 112; x++) {
                for (int y = 90; y < 110; y++) {
                    typed |= DefaultVirtualDevice.getScreenBitmap().getPixel(x, y) == 0xffffffff;
                }
            }
        }
        assertTrue(typed);
        ScriptedStart.play(activity, DIR + "confirm.txt");
        for (int i = 0; i < 50 && (GameUi.menuShowing || data.itemStore.filterByType(268435456).length > 0); i++) {
            ScriptedStart.run(100);
        }
        assertEquals(0, data.itemStore.filterByType(268435456).length);
        assertEquals(silver - 150 - Integer.parseInt(server.line("stallfee", "0")[2]), data.stats[8]);
        String[] put = (String[]) server.lines("stall", null).lastElement();
        assertEquals(String.valueOf(uid), put[3]);
        assertEquals("5", put[6]);
        ScriptedStart.play(activity, DIR + "leave.txt");
        assertEquals(2, ConnectionManager.getInstance().state);

        // 竞技场: the sign-up's reply ends the progress box; 斗法规则 shows the rules
        ScriptedStart.play(activity, DIR + "arena.txt");
        assertFalse(GameUi.menuShowing);
        // 战绩查询: the record's reply (20563, no body the client reads) ends the progress box too
        ScriptedStart.play(activity, DIR + "record.txt");
        for (int i = 0; i < 50 && PacketDispatcher4.lastCommand != 20563; i++) {
            ScriptedStart.run(100);
        }
        assertEquals(20563, PacketDispatcher4.lastCommand);
        assertFalse(GameUi.menuShowing);
        ScriptedStart.play(activity, DIR + "rules.txt");
        assertTrue(SelectDialog.instance.open);
        ScriptedStart.play(activity, DIR + "leave.txt");

        // 积分商店: buying the first tab's 青钢剑 takes 100 of the 500 points
        ScriptedStart.play(activity, DIR + "points.txt");
        assertEquals(400, ((ShopScreen) GuildState.getInstance().target).points);
        ScriptedStart.play(activity, DIR + "leave.txt");

        // 传送: the dialog lists the NPC's maps, and the first choice goes there
        ScriptedStart.play(activity, DIR + "teleport.txt");
        assertEquals(1, GameScreen.instance.mapPanel.offsetX);

        GameView.getInstance().gameThread = null;
        server.close();
    }
}
