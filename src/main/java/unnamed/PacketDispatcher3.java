/*
 * Routes incoming packets to a listener after decoding their bodies. Each handler acts only when
 * npcListListener is set: it parses packet.body into a message and passes it on with
 * packet.header.type. handleNpcListRequest and handleNpcMapRequest both decode PetGridList, while
 * handleTradeRequest decodes PetDetail2.
 */
package unnamed;

public final class PacketDispatcher3 {

	public ItemEventListener npcListListener;
	
	public ItemEventListener tradeListener;

	public ItemEventListener mapListener;

	public void handleNpcListRequest(final Packet packet) {
		if (this.npcListListener != null) {
			try {
				final PetGridList petGridList = PetGridList
						.parseFrom(packet.body);
				// The listener receives the decoded message together with packet.header.type.
				this.npcListListener.onValueChanged(
						petGridList, packet.header.type);
			} catch (Exception e) {
				// Any parse or listener failure is printed and swallowed, so one bad packet does
				// not reach the caller.
				e.printStackTrace();
			}
		}
	}
	
	public void handleTradeRequest(final Packet packet) {
		if (this.npcListListener != null) {
			try {
				final PetDetail2 petDetail = PetDetail2.parseFrom(packet.body);
				this.npcListListener.onValueChanged(
						petDetail, packet.header.type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void handleNpcMapRequest(final Packet packet) {
		if (this.npcListListener != null) {
			try {
				final PetGridList petGridList = PetGridList
						.parseFrom(packet.body);
				this.npcListListener.onValueChanged(
						petGridList, packet.header.type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
