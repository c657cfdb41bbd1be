/*
 * Exercises the runtime's SMS and file connections under Robolectric. A PDU delivered through
 * SmsReceiverService reaches an AndroidMessageConnection, and the result code of an SMS_SENT
 * broadcast sets its send status until close() takes it out of the JavaApplicationManager's SMS
 * listeners. A file URL maps to a File, and close() clears whichever stream is open.
 */
package org.briviro.plugin.gcf;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.briviro.core.JavaApplicationManager;
import org.briviro.plugin.gcf.util.SmsReceiverService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The runtime's short message and file connections, joined as the runtime joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class GcfConnectionsTest {

    @Test
    public void aReceivedMessageReachesTheConnectionAndASentBroadcastSetsItsStatus() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new JavaApplicationManager(activity);
        // The sms URL names port 5000 and no host, the form of a connection that listens for
        // incoming messages.
        AndroidMessageConnection connection = new AndroidMessageConnection("sms://:5000");
        // a GSM deliver PDU: from +31641600986, "How are you?"
        String hex = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";
        // Each pair of hex digits is parsed base 16 into one byte; the cast keeps values above 127
        // as negative bytes.
        byte[] pdu = new byte[hex.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            pdu[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The pdus extra is an array with one PDU per message part, as the platform's SMS_RECEIVED
        // intent carries it.
        received.putExtra("pdus", new Object[] {pdu});
        SmsReceiverService service = Robolectric.buildService(SmsReceiverService.class).create().get();
        service.onStartCommand(received, 0, 1);
        // the service hands the intent to a thread of its own
        long end = SystemClock.uptimeMillis() + 2000;
        // Polls every 20 ms for up to two seconds, so a slow or failed delivery fails the
        // assertion below instead of hanging the test.
        while (ReflectionHelpers.getField(connection, "message") == null && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNotNull(ReflectionHelpers.getField(connection, "message"));

        // the system answers a sent message with an ordered broadcast carrying the result
        activity.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
        // The broadcast receiver runs on the main looper, which must be idled before the status is
        // read; RESULT_OK shows up as status 1.
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((Integer) ReflectionHelpers.getField(connection, "sendStatus")).intValue());

        // closed, the connection hears neither
        connection.close();
        assertFalse(JavaApplicationManager.getInstance().getSmsListeners().contains(connection));
        // Were the receiver still registered, this cancelled result would change the status, so a
        // status still at 1 shows that close() unregistered it.
        activity.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_CANCELED, null, null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((Integer) ReflectionHelpers.getField(connection, "sendStatus")).intValue());
    }

    @Test
    public void aFileUrlOpensTheAppsFileAndCloseLetsItsStreamsGo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getFilesDir(), "save.dat");
        // The path from getFilesDir is absolute, so the URL carries three slashes and must still
        // map back to the same File.
        AndroidFileConnection connection = new AndroidFileConnection("file://" + file.getPath());
        assertEquals(file, connection.file);
        // The test opens the streams itself, so close() is checked only for releasing and nulling
        // whichever stream is set.
        connection.output = new FileOutputStream(connection.file);
        connection.output.write(7);
        connection.close();
        assertNull(connection.output);
        connection.input = new FileInputStream(connection.file);
        assertEquals(7, connection.input.read());
        connection.close();
        assertNull(connection.input);
    }
}
