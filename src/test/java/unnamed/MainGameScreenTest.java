/*
 * Starts the game activity and takes the MainGameScreen instance it creates. It runs the posted UI
 * task and idles the main looper so the register form's text fields exist, then checks
 * validateRegistration twice. With an empty account it returns false, shows an alert and leaves
 * the session account empty. With an account typed into the first field, it returns true and
 * copies the account and password into LoginSession.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.main.ActivityProject.TestShuShan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainGameScreenTest {

    @Test
    public void registerFormRefusesAnEmptyAccountAndTakesAValidOne() {
        // the start shows the login page
        Robolectric.buildActivity(TestShuShan.class).setup();
        MainGameScreen screen = MainGameScreen.instance;
        assertNotNull(screen);
        MainGameScreen.postUiTask();
        // the form's text fields are made on the UI thread
        ShadowLooper.idleMainLooper();
        screen.inputs[1].editText.setText("secret1");
        screen.inputs[2].editText.setText("secret1");
        LoginSession.getInstance().account = "";

        assertFalse(screen.validateRegistration());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("帐号不能为空。", shadowOf(dialog).getMessage().toString());
        assertEquals("", LoginSession.getInstance().account);

        // The session account then follows the first text field, so validation reads the form's
        // fields, not the session.
        screen.inputs[0].editText.setText("player1");
        assertTrue(screen.validateRegistration());
        assertEquals("player1", LoginSession.getInstance().account);
        assertEquals("secret1", LoginSession.getInstance().password);
        // ends the game loop the start began
        GameView.getInstance().gameThread = null;
    }
}
