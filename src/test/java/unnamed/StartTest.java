package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;

import com.main.ActivityProject.TestShuShan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startLogsInToTheStandInServerAndStandsOnTheMapWithItsRole() throws Exception {
        StandInServer server = ScriptedStart.startServer();
        Activity activity = Robolectric.buildActivity(TestShuShan.class).setup().get();
        // the start's own script: title page, login form, server, role, then the map
        ScriptedStart.play(activity, ScriptedStart.LOGIN_SCRIPT);

        // Role row fields map to the client: 1 to the selected index, 7 to the first name, and 4
        // and 5 to stats 4 and 17.
        String[] role = server.line("role", null);
        assertEquals(2, ConnectionManager.getInstance().state);
        assertEquals(Integer.parseInt(role[1]), AccountService.selectedIndex);
        assertEquals(role[7], GameData.instance.names[0]);
        assertEquals(Integer.parseInt(role[4]), GameData.instance.stats[4]);
        assertEquals(Integer.parseInt(role[5]), GameData.instance.stats[17]);
        GameView.getInstance().gameThread = null;
        server.close();
    }
}
