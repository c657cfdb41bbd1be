/*
 * Checks how ConnectionManager enters the page SceneRouter holds in a slot. The page becomes the
 * renderer and is entered again on a plain setState, but not on a repeated setStateWithSub.
 * CountingPage logs one word per hook, so each assertion compares the call order so far.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;

import org.briviro.core.JavaApplicationManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneTest {

    /**
     * Each overridden hook appends a fixed word to log, and the expected strings are read against
     * those words rather than against the method names.
     */
    static class CountingPage extends AbstractState {
        String log = "";

        public void onEnter() {
            log += "enter ";
        }

        public void onExit() {
            log += "tick ";
        }

        public void onTick() {
            log += "release ";
        }

        public void onAction(Window window, int type, String text) {
        }
    }

    @Test
    public void connectionManagerEntersTheSceneAndPageAndTicksIt() {
        new JavaApplicationManager(Robolectric.buildActivity(Activity.class).setup().get());
        new GameUi(false, 240, 320);
        ConnectionManager manager = ConnectionManager.getInstance();
        CountingPage page = new CountingPage();
        // the router creates nothing for this slot, so the page put there is the one entered
        SceneRouter.getInstance().states[SceneRouter.BATTLE_ARENA_MENU] = page;

        manager.setStateWithSub((byte) 3, SceneRouter.BATTLE_ARENA_MENU, true);
        assertEquals("enter ", page.log);
        assertSame(page, manager.renderer);
        // what the game loop does every frame
        manager.getState(manager.state).activate();
        assertEquals("enter tick ", page.log);
        // already there: nothing is entered again
        manager.setStateWithSub((byte) 3, SceneRouter.BATTLE_ARENA_MENU, true);
        assertEquals("enter tick ", page.log);
        // Unlike the repeated setStateWithSub, setState on the current state enters the page once
        // more, and the sub-state stays the arena menu.
        manager.setState((byte) 3);
        assertEquals("enter tick enter ", page.log);
        assertEquals(SceneRouter.BATTLE_ARENA_MENU, manager.getState((byte) 3).getSubState());
    }
}
