/*
 * Applies a title and content view to an AlertDialog; DialogPoster creates it and posts it to an
 * activity handler.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

final class DialogTitleUpdater implements Runnable {

	DialogTitleUpdater(DialogPoster dialogPoster, String s, AlertDialog dialog1,
			View view1) {
		owner = dialogPoster;
		title = s;
		dialog = dialog1;
		view = view1;
	}

	@Override
	public final void run() {

		// A null title leaves the dialog untouched, including its view.
		if (title != null) {

			dialog.setTitle(title);
			dialog.setView(view);

		}

	}

	final DialogPoster owner;

	private final String title;

	private final AlertDialog dialog;

	private final View view;

}
