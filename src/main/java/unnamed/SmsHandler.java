/*
 * Handler on a given looper that processes intents for SmsReceiverService. An SMS_RECEIVED intent
 * is passed to handleSmsReceived, and in every case the start id from arg1 is then finished.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.briviro.plugin.gcf.util.SmsReceiverService;

public final class SmsHandler extends Handler {

	public SmsHandler(SmsReceiverService smsReceiverService, Looper looper) {

		super(looper);

		service = smsReceiverService;

	}

	@Override
	public final void handleMessage(Message msg) {

		Log.v("SMSRecv", "SMSReceiverService: handleMessage()");

		int serviceId = msg.arg1;

		// obj must hold a non-null Intent, since getAction is called on it.
		Intent intent = (Intent) msg.obj;
		String action = intent.getAction();
		String mimeType = intent.getType();

		if ("android.provider.Telephony.SMS_RECEIVED".equals(action)) {
			SmsReceiverService.handleSmsReceived(service, intent);
		}

		// Finishing runs for every action, so intents other than SMS_RECEIVED still end their
		// start id.
		SmsReceiverService.finishStartId(service, serviceId);

	}

	final SmsReceiverService service;

}
