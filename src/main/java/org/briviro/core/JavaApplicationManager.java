package org.briviro.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Vector;

import org.briviro.plugin.device.MIDPDevice;
import org.briviro.plugin.gcf.util.SMSRecvListener;
import org.briviro.util.AndroidActivityProxy;

import unnamed.MidletApp;
import unnamed.RecordStore;

/**
 * Runs one MIDlet inside an activity. Creating it sets up the device, its screen view and the
 * record stores; start then starts the MIDlet and close destroys it.
 */
public final class JavaApplicationManager {

    private static JavaApplicationManager instance;
    private final AndroidActivityProxy proxy;
    private final Vector smsListeners = new Vector();
    private MidletApp midlet;

    /**
     * Must run on the activity's main thread: it creates the screen view.
     */
    public JavaApplicationManager(Activity activity) {
        instance = this;
        proxy = new AndroidActivityProxy(activity);
        DeviceManager.device = new MIDPDevice(proxy);
        RecordStore.dataManager = new BriviroDataManager(activity);
    }

    public static JavaApplicationManager getInstance() {
        return instance;
    }

    public final AndroidActivityProxy getActivityProxy() {
        return proxy;
    }

    /**
     * Creates the MIDlet of the named class and starts it. Run it on the main thread, since the
     * game builds its handlers there.
     */
    public final void start(String midletClassName) {
        try {
            midlet = (MidletApp) Class.forName(midletClassName).newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(midletClassName, e);
        }
        midlet.access.startApp();
    }

    public final void close() {
        if (midlet != null) {
            midlet.access.destroyApp(true);
        }
    }

    /**
     * platformRequest: lets the system open the URL.
     */
    public final void platformRequest(String url) {
        proxy.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public final void register(SMSRecvListener listener) {
        smsListeners.addElement(listener);
    }

    /**
     * The listeners that receive incoming short messages.
     */
    public final Vector getSmsListeners() {
        return smsListeners;
    }
}
