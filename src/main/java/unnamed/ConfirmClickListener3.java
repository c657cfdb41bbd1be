package unnamed;

import android.content.DialogInterface;

import com.main.ActivityProject.TestShuShan;

/**
 * Dialog button click listener.
 * Handles positive click by closing the session and notifying the activity.
 */
public final class ConfirmClickListener3 implements DialogInterface.OnClickListener
{
    final TestShuShan activity;

    public ConfirmClickListener3( TestShuShan activity )
    {
        this.activity = activity;
    }

    public final void onClick( DialogInterface dialog, int which )
    {
        // Only the positive button acts. The session is closed before the activity is notified.
        if ( which == DialogInterface.BUTTON_POSITIVE )
        {
            TestShuShan.getSession( activity ).close();
            this.activity.onDialogConfirmed();
        }
    }
}
