/*
 * Paints the device screen bitmap at the stored offset. It clips to a dirty region converted into
 * scaled view coordinates, and stretches the bitmap when the scale is not one.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

import org.briviro.plugin.VirtualDevice;
import org.briviro.plugin.vd.DefaultVirtualDevice;

/**
 * Draws the device screen bitmap, scaled to the screen area.
 */
public final class ScreenLayer
		implements VirtualDevice.Layer {

	private final Rect clipBounds = new Rect();

	@Override
	public final void paint(Canvas canvas, Rect clip) {

		// Nothing is drawn until a screen bitmap exists.
		if (DefaultVirtualDevice.getScreenBitmap() == null) {

			return;

		}

		// save and restore bracket the translate and clip so that later drawing on this canvas
		// sees neither.
		canvas.save();
		canvas.translate(DefaultVirtualDevice.offsetX, DefaultVirtualDevice.offsetY);

		if (clip != null) {

			// The clip is in device pixels; after the translate, multiplying by scale gives view
			// pixels, so clip left 10 at scaleX 1.5 becomes 15.
			clipBounds.left = (int) ((float) clip.left * DefaultVirtualDevice.scaleX);

			clipBounds.top = (int) ((float) clip.top * DefaultVirtualDevice.scaleY);
			clipBounds.right = (int) ((float) clip.right * DefaultVirtualDevice.scaleX);

			clipBounds.bottom = (int) ((float) clip.bottom * DefaultVirtualDevice.scaleY);
			canvas.clipRect(clipBounds);

		}

		// At scale 1 on both axes the bitmap is drawn unscaled at the origin. Otherwise it is
		// stretched into screenRect, using the filter paint only when filterBitmap is set.
		if (DefaultVirtualDevice.scaleX == 1.0F) {

			if (DefaultVirtualDevice.scaleY == 1.0F) {

				canvas.drawBitmap(DefaultVirtualDevice.getScreenBitmap(), 0.0F, 0.0F, null);

			} else {

				canvas.drawBitmap(DefaultVirtualDevice.getScreenBitmap(), null, DefaultVirtualDevice.screenRect,
					(DefaultVirtualDevice.filterBitmap ? DefaultVirtualDevice.getFilterPaint() : null));

			}

		} else {

			canvas.drawBitmap(DefaultVirtualDevice.getScreenBitmap(), null, DefaultVirtualDevice.screenRect,
				(DefaultVirtualDevice.filterBitmap ? DefaultVirtualDevice.getFilterPaint() : null));

		}

		canvas.restore();

	}

}
