/*
 * Holds a device and an AlertDialog and, when run, dismisses the dialog on the thread that
 * executes this Runnable.
 */
package unnamed;

import android.app.AlertDialog;

import org.briviro.plugin.device.MIDPDevice;

public final class DeviceDialogDismisser implements Runnable {

	public DeviceDialogDismisser(MIDPDevice midpDevice, AlertDialog dialog1) {
		device = midpDevice;
		dialog = dialog1;
	}

	@Override
	public final void run() {

		// Only the dialog is touched here; the device reference is kept but not read.
		dialog.dismiss();

	}

	final MIDPDevice device;

	private final AlertDialog dialog;
}
