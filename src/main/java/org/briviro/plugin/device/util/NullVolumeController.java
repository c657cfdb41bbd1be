/*
 * Declares an empty class with no fields or methods.
 */
package org.briviro.plugin.device.util;

public class NullVolumeController {
}
