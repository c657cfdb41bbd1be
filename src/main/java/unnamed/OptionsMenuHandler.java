/*
 * An Android message handler owned by a GameUi: a message with what 0 opens the activity's options
 * menu, and any other message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.main.ActivityProject.TestShuShan;

final class OptionsMenuHandler extends Handler {
    final GameUi owner;

    OptionsMenuHandler(final GameUi owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case 0: {
                TestShuShan.getInstance().openOptionsMenu();
                break;
            }
            default:
                break;
        }
    }
}
