/*
 * Trackball listener that only logs each event's action and raw coordinates and returns false,
 * leaving the event unconsumed.
 */
package unnamed;

import android.util.Log;
import android.view.MotionEvent;

import org.briviro.plugin.VirtualDevice;

public final class TrackballLogger
		implements VirtualDevice.TrackballEventListener {

	@Override
	public final boolean onTrackballEvent(MotionEvent event) {

		Log.d("VirtualDevice", (new StringBuilder("Trackball event type:"))
				.append(event.getAction()).append("[")
				.append((int) event.getRawX()).append("][")
				.append((int) event.getRawY()).append("]").toString());

		return false;
	}

}
