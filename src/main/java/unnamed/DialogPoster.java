/*
 * When run, builds a DialogTitleUpdater from the stored title, dialog and view and posts it to the
 * activity's handler. The dialog is therefore changed on that handler's thread, not on the thread
 * that runs this poster.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import org.briviro.util.AndroidActivityProxy;

public final class DialogPoster implements Runnable {

	public DialogPoster(AndroidActivityProxy activity2, String s,
			AlertDialog dialog1, View view1) {
		activity = activity2;
		title = s;
		dialog = dialog1;
		view = view1;
	}

	@Override
	public final void run() {

		// The poster passes itself as the updater's owner.
		activity.getHandler().post(
				new DialogTitleUpdater(this, title, dialog, view));

	}

	private final AndroidActivityProxy activity;

	private final String title;

	private final AlertDialog dialog;

	private final View view;

}
