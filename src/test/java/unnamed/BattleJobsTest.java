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
 * The jobs of battle, skills, attribute points, buffs, realm and pets, played from the map after one login.
 */
@RunWith(RobolectricTestRunner.class)
public class BattleJobsTest {

    private static int number(String[] line, int field) {
        return Integer.parseInt(line[field]);
    }

    private static void play(Activity activity, String script) throws Exception {
        ScriptedStart.play(activity, "src/test/resources/battle/" + script);
    }

    /**
     * Runs the program until the fight is in the given phase, and in phase 3 until its action menu is open (at
     * most ten seconds): the rounds take as long as their playback.
     */
    private static void untilPhase(int phase) throws Exception {
        for (int i = 0; i < 100 && (BattleScreen.getInstance().phase != phase
                || phase == 3 && SkillBattleScreen.getInstance().state != 1); i++) {
            ScriptedStart.run(100);
        }
    }

    /**
     * True when the widget or one inside it is a label with this text.
     */
    private static boolean shows(Widget widget, String text) {
        if (widget instanceof Label) {
            return text.equals(((Label) widget).getText());
        }
        for (int i = 0; widget instanceof ScrollPanel2 && i < ((ScrollPanel2) widget).childCount(); i++) {
            if (shows(((ScrollPanel2) widget).getChild(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a window that is up shows a label with this text.
     */
    private static boolean shows(String text) {
        for (int i = 0; i < Window.windowStack.size(); i++) {
            if (shows((Widget) Window.windowStack.elementAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static BuffInfo buff(int index) throws Exception {
        return BuffInfo.parseFrom(((ByteString) MessageHub.tbInstance.packet.getBuffList().elementAt(index)).toByteArray());
    }

    @Test
    public void fightsLearnsSpendsPointsUsesBuffsAndKeepsPets() throws Exception {
        StandInServer server = ScriptedStart.startServer();
        Activity activity = Robolectric.buildActivity(TestShuShan.class).setup().get();
        ScriptedStart.play(activity, ScriptedStart.LOGIN_SCRIPT);
        int hp = number(server.line("attr", "7"), 2);
        int damage = number(server.line("skill", "1"), 5);
        int silver = GameData.instance.stats[8];

        // another player's pet, from the pet tab of the player's info
        play(activity, "pet-other.txt");
        assertTrue(shows("烈焰  2级"));
        play(activity, "leave.txt");

        // a monster: the fight opens with the role, its pet and the monster, each round takes the
        // skill's damage off the monster and the monster's attack off the role, the reward ends it
        play(activity, "fight.txt");
        untilPhase(3);
        assertEquals(4, ConnectionManager.getInstance().state);
        // the game thread may see the menu before it has drawn it: a frame (120 ms) later it has
        ScriptedStart.run(200);
        // the action menu leaves the fight in sight: the ground between the units and the menu is not the fill colour
        assertNotEquals(0xffffff00, DefaultVirtualDevice.getScreenBitmap().getPixel(120, 180));
        // the menu's grid is drawn inside its panel, where a tap hits it: its third cell as 7 below it
        Bitmap menu = DefaultVirtualDevice.getScreenBitmap();
        assertEquals(menu.getPixel(93, 212), menu.getPixel(200, 140));
        Monster[] units = BattleScreen.getInstance().units;
        assertEquals(3, units.length);
        assertEquals(server.line("role", null)[7], units[0].label);
        assertEquals(server.line("pet", "9001")[10], units[1].label);
        assertEquals("野兔", units[2].label);
        // the skill grid draws the first skill while the second is selected, and opens again once
        // closed, as the first time: its grid, close button and label
        play(activity, "skill-grid.txt");
        Bitmap screen = DefaultVirtualDevice.getScreenBitmap();
        assertEquals(screen.getPixel(107, 116), screen.getPixel(79, 116));
        // the selected skill is ready: its tip is its name alone, with no cooldown line over the cells below it
        assertEquals(screen.getPixel(98, 150), screen.getPixel(130, 150));
        play(activity, "skill-again.txt");
        assertEquals(3, ((Window) Window.windowStack.lastElement()).childCount());
        play(activity, "skill-close.txt");
        play(activity, "potions.txt");
        assertEquals(3, ((ItemSlot) ItemSelectDialog.board.getChild(0)).getItem().getTemplateId());
        play(activity, "potions-close.txt");
        String[] foe = server.line("foe", "300");
        play(activity, "attack.txt");
        untilPhase(3);
        assertEquals(number(foe, 2) - damage, units[2].hp);
        assertEquals(hp - number(foe, 3), units[0].hp);
        play(activity, "attack.txt");
        untilPhase(6);
        assertEquals(0, units[2].hp);
        assertEquals(6, BattleScreen.getInstance().phase);
        play(activity, "reward.txt");
        assertEquals(2, ConnectionManager.getInstance().state);
        assertNull(BattleScreen.getInstance().units);
        // the reward is the role's: its silver, and the drop in the bag
        Item drop = new Item();
        drop.setTemplateId(number(foe, 6));
        assertEquals(silver + number(foe, 5), GameData.instance.stats[8]);
        assertEquals(1, GameData.instance.itemStore.copyWithTotal(drop).getCount());

        // another player, from its menu on the map
        play(activity, "pk.txt");
        untilPhase(3);
        assertEquals(4, ConnectionManager.getInstance().state);
        units = BattleScreen.getInstance().units;
        assertEquals(server.line("player", "20001")[6], units[2].label);
        // a potion used in the fight: one of it leaves the bag, in the world and in the client
        Item potion = ((ItemSlot) ItemSelectDialog.board.getChild(0)).getItem();
        int potions = number(server.line("item", potion.getName()), 4);
        play(activity, "potions.txt");
        play(activity, "potions-use.txt");
        untilPhase(3);
        assertEquals(potions - 1, number(server.line("item", potion.getName()), 4));
        assertEquals(potions - 1, GameData.instance.itemStore.copyWithTotal(potion).getCount());
        play(activity, "attack.txt");
        untilPhase(3);
        play(activity, "attack.txt");
        untilPhase(6);
        assertEquals(0, units[2].hp);
        play(activity, "reward.txt");
        assertEquals(2, ConnectionManager.getInstance().state);
        // 自动: the rounds play themselves with the first skill until the monster falls
        play(activity, "fight-again.txt");
        untilPhase(3);
        units = BattleScreen.getInstance().units;
        play(activity, "auto.txt");
        untilPhase(6);
        assertEquals(0, units[2].hp);
        play(activity, "reward.txt");
        // fleeing a monster ends the fight
        play(activity, "fight-again.txt");
        untilPhase(3);
        assertEquals(4, ConnectionManager.getInstance().state);
        play(activity, "flee.txt");
        for (int i = 0; i < 50 && ConnectionManager.getInstance().state != 2; i++) ScriptedStart.run(100);
        assertEquals(2, ConnectionManager.getInstance().state);
        // 防御 takes half the monster's attack; 捕捉 then takes the monster into the free pet slot and ends the fight
        play(activity, "fight-again.txt");
        untilPhase(3);
        units = BattleScreen.getInstance().units;
        hp = units[0].hp;
        play(activity, "defend.txt");
        untilPhase(3);
        assertEquals(hp - number(foe, 3) / 2, units[0].hp);
        play(activity, "catch.txt");
        for (int i = 0; i < 50 && ConnectionManager.getInstance().state != 2; i++) ScriptedStart.run(100);
        assertEquals(2, ConnectionManager.getInstance().state);
        assertEquals("野兔", PetManager.instance.findPet(PetManager.instance.petIds[3]).getInfo().name);
        // with no slot free, the catch fails: the monster stays in the fight, the pets stay as they are
        int pets = server.lines("pet", null).size();
        play(activity, "fight-again.txt");
        untilPhase(3);
        play(activity, "catch.txt");
        untilPhase(3);
        assertEquals(4, ConnectionManager.getInstance().state);
        assertEquals(pets, server.lines("pet", null).size());
        play(activity, "flee.txt");
        for (int i = 0; i < 50 && ConnectionManager.getInstance().state != 2; i++) ScriptedStart.run(100);

        // the NPC's 学习技能 raises the skill tree a level
        int level = number(server.line("skilltree", "1"), 2);
        play(activity, "skills.txt");
        // the title bar shows its word
        assertEquals(0xff1565c0, DefaultVirtualDevice.getScreenBitmap().getPixel(120, 5));
        play(activity, "skills-learn.txt");
        assertEquals(level + 1, GameData.instance.renderer.findItemById(1).count);
        assertEquals(2, ConnectionManager.getInstance().state);

        // the profile's detail: the box closes on the role's fields, which the profile shows
        play(activity, "profile.txt");
        assertFalse(GameUi.menuShowing);
        assertEquals(0, MessageHub.rrInstance.getState());
        assertEquals(server.line("role", null)[7], GameData.instance.names[0]);
        assertEquals(number(server.line("role", null), 4), GameData.instance.stats[4]);

        // four points asked for 力量 with three free: the screen gives three
        int strength = number(server.line("attr", "1"), 2);
        int free = number(server.line("attr", "6"), 2);
        play(activity, "points.txt");
        assertEquals(strength + free, GameData.instance.levels[0]);
        assertEquals(0, GameData.instance.levels[5]);

        // the states tab, on the screen's second opening, shows the buffs with their icons; extend the active one,
        // activate the other
        play(activity, "buffs.txt");
        assertTrue(buff(0).getForceActived());
        assertEquals("1天", buff(0).getRemainTime());
        assertTrue(buff(1).getIsActived());
        assertEquals(2, ConnectionManager.getInstance().state);
        // the profile again, left on its states tab: it marks the first tab it shows, and the right
        // key marks the points tab
        play(activity, "profile-again.txt");
        Bitmap profile = DefaultVirtualDevice.getScreenBitmap();
        assertNotEquals(profile.getPixel(24, 17), profile.getPixel(96, 17));
        assertEquals(profile.getPixel(24, 17), profile.getPixel(212, 17));
        play(activity, "leave.txt");

        // the realms: a breakthrough takes 天师 from 小乘 to the next stage; the insight tab lists the skill trees
        play(activity, "realm.txt");
        RealmRow row = (RealmRow) GameUi.getInstance().getOverlayCanvas().getPopup();
        assertEquals(1, row.getRealmLevel());
        assertEquals(3, row.getStage());
        play(activity, "realm-insight.txt");
        assertEquals(2, ConnectionManager.getInstance().state);

        // the pet page: a pet's detail, raising its skill, breeding, sending it to rest, letting one go, opening a
        // locked slot
        play(activity, "pet-detail.txt");
        // the detail page keeps its tab bar in sight over the panel
        Bitmap page = DefaultVirtualDevice.getScreenBitmap();
        assertNotEquals(page.getPixel(120, 300), page.getPixel(120, 10));
        String[] detail = server.line("petdetail", "9001");
        Pet pet = PetManager.instance.findPet(9001);
        assertEquals(number(detail, 2), pet.getDetail().stage);
        assertEquals(1, pet.getDetail().skills.length);
        int skillLevel = number(server.line("petskill", "9001"), 3);
        play(activity, "pet-skill.txt");
        assertEquals(skillLevel + 1, PetManager.instance.findPet(9001).getDetail().skills[0].level);
        int generation = number(server.line("pet", "9001"), 7);
        play(activity, "pet-breed.txt");
        assertEquals(generation + 1, PetManager.instance.findPet(9001).getInfo().hp);
        assertNull(PetManager.instance.findPet(9002));
        play(activity, "pet-rest.txt");
        assertEquals(0, PetManager.instance.findPet(9001).getInfo().flag);
        play(activity, "pet-release.txt");
        assertNull(PetManager.instance.findPet(9003));
        assertEquals(0L, PetManager.instance.petIds[2]);
        play(activity, "pet-unlock.txt");
        assertEquals(0L, PetManager.instance.petIds[4]);
        assertEquals(-1L, PetManager.instance.petIds[5]);

        GameView.getInstance().gameThread = null;
        server.close();
    }
}
