/*
 * Declares a single callback that receives a one-byte packet code together with a Widget.
 */
package unnamed;

public interface PacketHandler {
	public abstract void handle(byte packetCode, Widget windowsWidget);
}
