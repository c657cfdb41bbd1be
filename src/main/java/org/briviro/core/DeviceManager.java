package org.briviro.core;

import org.briviro.plugin.device.MIDPDevice;

/**
 * Holds the one device. a and device are the same object; both are null until the runtime has
 * started.
 */
public final class DeviceManager {

    public static MIDPDevice a;

    public static MIDPDevice device;
}
