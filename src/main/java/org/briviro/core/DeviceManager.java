package org.briviro.core;

import org.briviro.plugin.device.MIDPDevice;

/**
 * Holds the one device. It is null until the runtime has started.
 */
public final class DeviceManager {

    public static MIDPDevice device;
}
