/*
 * Offers each fling to the registered gesture listeners in order and stops at the first one that
 * claims it.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import org.briviro.core.VirtualDeviceManager;
import org.briviro.plugin.VirtualDevice;

/**
 * Passes fling gestures to the registered gesture listeners.
 */
public final class FlingDispatcher extends GestureDetector.SimpleOnGestureListener {

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,

		float velocityX, float velocityY) {

		// With no listeners the fling is reported as not consumed.
		if (VirtualDeviceManager.getGestureListeners().isEmpty()) {

			return false;

		}

		// Listeners are consulted only while a virtual device is set. The fling velocities are not
		// passed on to them.
		if (VirtualDeviceManager.virtualDevice != null) {

			for (Object listener : VirtualDeviceManager.getGestureListeners()) {

				if (((VirtualDevice.SimpleGestureEventListener) listener).onFling()) {

					return true;

				}

			}

		}

		return false;

	}

}
