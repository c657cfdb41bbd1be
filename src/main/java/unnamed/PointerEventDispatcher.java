/*
 * Converts touch positions from view pixels to device canvas coordinates and forwards press, drag
 * and release to the current device.
 */
package unnamed;

import android.util.Log;
import android.view.MotionEvent;

import org.briviro.core.DeviceManager;
import org.briviro.plugin.VirtualDevice;
import org.briviro.plugin.vd.DefaultVirtualDevice;

/**
 * Maps touches inside the screen area to device pointer events.
 */
public final class PointerEventDispatcher

extends Object

implements VirtualDevice.MotionEventListener {

	@Override
	public final boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		int eventX = (int) event.getX();
		int eventY = (int) event.getY();
		// Touches outside touchArea return false and are left unconsumed.
		if (!DefaultVirtualDevice.touchArea.contains(eventX, eventY)) {

			return false;

		}

		// Undoes the screen offset and scale: with offsetX 40 and scaleX 2.0, a touch at x 140
		// maps to canvas x 50.
		int canvasX = (int) ((float) (eventX - DefaultVirtualDevice.offsetX) / DefaultVirtualDevice.scaleX);
		int canvasY = (int) ((float) (eventY - DefaultVirtualDevice.offsetY) / DefaultVirtualDevice.scaleY);

		// Codes 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE; any other action is only
		// logged.
		switch (action) {

		case 1:

			DeviceManager.device.pointerReleased(canvasX, canvasY);

			break;

		case 2:

			DeviceManager.device.pointerDragged(canvasX, canvasY);

			break;

		case 0:

			DeviceManager.device.pointerPressed(canvasX, canvasY);

			break;

		default:

			Log.d("VirtualDevice", (new StringBuilder(
				"Unkown pointer event type:")).append(action).append("[").append(
				canvasX).append("][").append(canvasY).append("]").toString());

			break;

		}

		// Every touch inside the area is reported as consumed, including the logged unknown
		// actions.
		return true;

	}

	public PointerEventDispatcher() {
	}

}
