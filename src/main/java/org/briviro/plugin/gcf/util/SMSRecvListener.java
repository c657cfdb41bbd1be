package org.briviro.plugin.gcf.util;

import android.telephony.gsm.SmsMessage;

/**
 * Receives each incoming short message.
 */
public interface SMSRecvListener {

    void setMessage(SmsMessage message);
}
