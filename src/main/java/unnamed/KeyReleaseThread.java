/*
 * Background loop that finishes key releases deferred by KeyEventDispatcher. Every 40 ms it reads
 * the dispatcher's last key code and up time. It sends keyReleased and clears the key state once
 * that key is still marked pressed and 120 ms have passed. The loop never ends.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import org.briviro.core.DeviceManager;
import org.briviro.plugin.vd.DefaultVirtualDevice;

/**
 * Releases the last released key once 120 ms have passed since its up event.
 */
final class KeyReleaseThread extends Thread {

	KeyReleaseThread(KeyEventDispatcher keyEventDispatcher) {
		super();
		owner = keyEventDispatcher;
	}

	@Override
	public final void run() {

		do {

			int keyCode = owner.lastKeyCode;
			int index = Math.abs(keyCode);
			if (DefaultVirtualDevice.getKeyStates()[index] && (keyCode != 0)) {

				long currentTime = SystemClock.uptimeMillis();
				long delta = currentTime - owner.lastKeyTime;

				// For example, an up event at time 1000 is released by the first check at 1120 or
				// later.
				if (delta >= 120L) {

					DeviceManager.device.keyReleased(keyCode);
					Log.d("VirtualDevice", (new StringBuilder(
						"Dispatch physical key event type: UP [")).append(
						keyCode).append("]").toString());

					DefaultVirtualDevice.getKeyStates()[index] = false;

				}

			}

			SystemClock.sleep(40L);

		} while (true);

	}

	final KeyEventDispatcher owner;

}
