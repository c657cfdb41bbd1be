package unnamed;

import android.util.Log;
import android.view.KeyEvent;

import org.briviro.core.DeviceManager;
import org.briviro.plugin.VirtualDevice;
import org.briviro.plugin.vd.DefaultVirtualDevice;

/**
 * Forwards physical key presses to the device; releases are deferred to a
 * daemon thread.
 */
public final class KeyEventDispatcher

extends Object

implements VirtualDevice.KeyEventListener {

	@Override
	public final boolean onKeyEvent(KeyEvent event) {

		// The release thread starts on the first key event; the isAlive check avoids a second
		// start, which Thread forbids.
		if (!repeatThread.isAlive()) {

			repeatThread.start();
			Log.d("VirtualDevice", "Dispatch physical key state daemon thread start.");

		}

		int action = event.getAction();
		int keyCode = DeviceManager.device.mapKeyCode(event.getKeyCode());
		long eventTime = event.getEventTime();
		// Mapped codes may be negative; the absolute value indexes the shared key-state table.
		int index = Math.abs(keyCode);
		// Code 0 and codes past the key-state table are returned unhandled.
		if ((keyCode == 0) || (index >= DefaultVirtualDevice.getKeyStates().length)) {

			return false;

		}
		switch (action) {

		// ACTION_UP records the code and time; KeyReleaseThread sends the release once 120 ms
		// have passed. A different key still waiting for its release is released at once, as this
		// up takes its place.
		case 1:

			if ((lastKeyCode != keyCode) && DefaultVirtualDevice.getKeyStates()[Math.abs(lastKeyCode)]) {

				DeviceManager.device.keyReleased(lastKeyCode);
				DefaultVirtualDevice.getKeyStates()[Math.abs(lastKeyCode)] = false;

			}
			lastKeyTime = eventTime;
			lastKeyCode = keyCode;

			return true;

		case 0:

			// A key already marked down counts as a repeat, so keyPressed is not called again.
			if (DefaultVirtualDevice.getKeyStates()[index]) {

				if (DeviceManager.device.isKeyRepeatEnabled()) {

					Log.d("VirtualDevice", (new StringBuilder(
						"Dispatch physical key event type: REPEAT [")).append(
						keyCode).append("]").toString());

				}

				return true;

			} else {

				DefaultVirtualDevice.getKeyStates()[index] = true;
				DeviceManager.device.keyPressed(keyCode);

				Log.d("VirtualDevice", (new StringBuilder(
					"Dispatch physical key event type: DOWN [")).append(
					keyCode).append("]").toString());

				return true;

			}

		default:

			Log.d("VirtualDevice", (new StringBuilder(
				"Unkown key event type:")).append(action).append("[").append(
				keyCode).append("]").toString());

			return false;

		}

	}

	int lastKeyCode;
	
	long lastKeyTime;
	
	private final Thread repeatThread;

	public KeyEventDispatcher() {

		lastKeyCode = 0;
		lastKeyTime = 0L;
		repeatThread = new KeyReleaseThread(this);

	}

}
