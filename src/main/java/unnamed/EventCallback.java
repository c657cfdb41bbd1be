/*
 * Callback interface that receives one Packet per event through onEvent.
 */
package unnamed;

public interface EventCallback
{
  public abstract void onEvent(Packet paramPacket);
}
