/*
 * Wraps a ForgeInfo packet as plain fields and parses the nested stone and assist items through
 * Item.parse.
 */
package unnamed;

public final class ItemEntry {
	private byte ownerType;
	public int slotIndex;
	public String penaltyText;
	public byte successRate;
	public Item item;
	private Item secondaryItem;
	private byte state;
	public static ItemEntry fromPacket(ForgeInfo packet){
		ItemEntry ie=new ItemEntry();
		ie.ownerType = (byte)packet.getForgeType();
		ie.slotIndex = packet.getSpendMoney();
		ie.penaltyText = packet.getPunishDesc();
		ie.successRate = (byte)packet.getSuccessRate();
		// Each item stays null when the packet lacks it or when Item.parse fails.
		if(packet.getStone() != null) {
			ie.item = Item.parse(packet.getStone().toByteArray());
		}
		ie.state = (byte)packet.getMoneyType();
		if(packet.getAssistItem() != null) {
			ie.secondaryItem = Item.parse(packet.getAssistItem().toByteArray());
		}
		return ie;
	}
}
