/*
 * Parses incoming packet bodies as FieldListMessage and hands each one, with the packet's header
 * type, to listener. It also sends rewards: sendReward wraps one serialized ItemInfo as the only
 * itemValues entry of a FieldListMessage.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class RewardSender {
	
	public ItemEventListener listener;
	
	public final void onPacket(Packet packet) {
		try {
			FieldListMessage fields = FieldListMessage.parseFrom(packet.body);
			// With no listener set, the parsed message is dropped. A parse IOException is printed
			// and nothing is forwarded.
			if(this.listener != null) {
				this.listener.onValueChanged(fields, packet.header.type);
			}
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	public static void sendReward(int type, int category, long item, int amount) {
		try {
			ItemInfoBuilder builder = ItemInfo.newBuilder();
			builder.score = amount;
			builder.flagL = true;
			builder.rank = category;
			builder.flagD = true;
			builder.timestamp = item;
			builder.flagB = true;
			ItemInfo valuesObj = new ItemInfo(builder);
			
			FieldListMessageBuilder message = FieldListMessage.newBuilder();
			message.fieldType = type;
			message.hasFieldType = true;
			Vector itemsList = new Vector();
			itemsList.addElement(ByteString.copyFrom(valuesObj.toByteArray()));
			if (!message.hasItemValues) {
				message.hasItemValues = true;
			}
			message.itemValues = itemsList;
			
			FieldListMessage msgObj = new FieldListMessage(message);
			PacketDispatcher4.getInstance();
			PacketDispatcher4.sendMessage((short)13060, msgObj);
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
		// This runs after the try, so the progress menu is requested even when sending threw
		// IOException.
		GameUi.getProgressMenu();
	}
}
