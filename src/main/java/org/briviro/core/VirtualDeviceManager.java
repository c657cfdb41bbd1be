package org.briviro.core;

import java.util.List;
import java.util.Vector;

import org.briviro.plugin.VirtualDevice;

/**
 * Holds the virtual device view and the listeners that are offered its fling gestures.
 */
public final class VirtualDeviceManager {

    public static VirtualDevice virtualDevice;

    private static final Vector gestureListeners = new Vector();

    /**
     * The VirtualDevice.SimpleGestureEventListeners, asked in order.
     */
    public static List getGestureListeners() {
        return gestureListeners;
    }
}
