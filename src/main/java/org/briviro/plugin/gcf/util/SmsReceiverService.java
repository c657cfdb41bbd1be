/*
 * Runs as a started Android service that moves the handling of received short messages off the
 * main thread. onCreate starts a HandlerThread and binds an SmsHandler to its looper, and
 * onStartCommand posts each start intent with its start id to that handler. The static
 * handleSmsReceived turns the intent's "pdus" extra into SmsMessage objects and hands each one to
 * every SMSRecvListener the application manager holds. finishStartId stops the service for a given
 * start id.
 */
package org.briviro.plugin.gcf.util;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.telephony.gsm.SmsMessage;

import java.util.Vector;

import org.briviro.core.JavaApplicationManager;

import unnamed.SmsHandler;

/**
 * Takes the intents of received short messages on a thread of its own and hands each message to
 * the listeners registered with the application manager.
 */
public class SmsReceiverService extends Service {

    private SmsHandler handler;

    @Override
    public void onCreate() {
        HandlerThread thread = new HandlerThread("SMSReceiverService");
        thread.start();
        handler = new SmsHandler(this, thread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message msg = handler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        handler.sendMessage(msg);
        // If the process is killed, the system does not restart the service until a new intent
        // arrives.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void handleSmsReceived(SmsReceiverService service, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null || JavaApplicationManager.getInstance() == null) {
            return;
        }
        Object[] pdus = (Object[]) extras.get("pdus");
        Vector listeners = JavaApplicationManager.getInstance().getSmsListeners();
        for (int i = 0; pdus != null && i < pdus.length; i++) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdus[i]);
            for (int j = 0; j < listeners.size(); j++) {
                ((SMSRecvListener) listeners.elementAt(j)).setMessage(message);
            }
        }
    }

    public static void finishStartId(SmsReceiverService service, int startId) {
        service.stopSelf(startId);
    }
}
