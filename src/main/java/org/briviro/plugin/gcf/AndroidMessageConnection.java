/*
 * Represents an SMS message connection to one address that also listens for "SMS_SENT" broadcasts
 * and turns their result code into a send status. The constructor registers the object with the
 * application manager and as a receiver on the activity. close takes it off the manager's SMS
 * listener list and, only when it was on that list, unregisters the receiver. setMessage keeps the
 * latest message handed in.
 */
package org.briviro.plugin.gcf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.gsm.SmsMessage;
import android.util.Log;

import org.briviro.core.JavaApplicationManager;
import org.briviro.plugin.gcf.util.SMSRecvListener;

import unnamed.MessageConnection;

public class AndroidMessageConnection extends BroadcastReceiver implements SMSRecvListener, MessageConnection {

    public static boolean sending = false;
    public static int pendingCount = 0;
    private String address;
    private SmsMessage message;
    /**
     * Stays 0 until an "SMS_SENT" broadcast arrives, then becomes 1 for an OK result or 2 for any
     * other result code.
     */
    private int sendStatus = 0;

    /**
     * Registers itself with the application manager, and for the "SMS_SENT" broadcasts, when
     * created and keeps name as its address.
     */
    public AndroidMessageConnection(String name) {
        JavaApplicationManager.getInstance().register(this);
        JavaApplicationManager.getInstance().getActivityProxy().getActivity().registerReceiver(this, new IntentFilter("SMS_SENT"));
        this.address = name;
    }

    @Override
    public final void close() {
        // Undoes the constructor's registrations; a second close finds nothing to remove.
        if (JavaApplicationManager.getInstance().getSmsListeners().removeElement(this)) {
            JavaApplicationManager.getInstance().getActivityProxy().getActivity().unregisterReceiver(this);
        }
    }

    @Override
    public final void setMessage(SmsMessage msg) {
        this.message = msg;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action leave sendStatus unchanged.
        if (intent.getAction().equals("SMS_SENT")) {
            // Activity.RESULT_OK is the result code the broadcast carries when the message was
            // sent; every other code counts as a failure and is logged.
            if (getResultCode() == Activity.RESULT_OK) {
                sendStatus = 1;
                Log.d("WMA", "Send success.");
            } else {
                sendStatus = 2;
                Log.d("WMA", "Send fail code " + getResultCode());
            }
        }
    }
}
