/*
 * Handler that keeps an AndroidFontManager reference; its handleMessage body is empty, so messages
 * sent to it do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import org.briviro.plugin.device.util.AndroidFontManager;

public final class FontManagerHandler extends Handler {

	public FontManagerHandler(AndroidFontManager FontManager) {
		fontManager = FontManager;
	}

	@Override
	public final void handleMessage(Message msg) {

	}

	final AndroidFontManager fontManager;

}
