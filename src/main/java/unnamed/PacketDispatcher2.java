/*
 * Routes incoming packets by header type to parsers and listeners, and sends two kinds of outgoing
 * packets. dispatch parses each body with the message class for its type. It then stores the
 * result in npcList or pendingInfo, hands it to one of the three ItemEventListener fields, or
 * passes it to a shared dialog or response handler; unknown types are ignored. The send methods
 * build a header from global state and pass the packet to Connection.instance, creating it on
 * first use.
 */
package unnamed;

import java.io.IOException;

public final class PacketDispatcher2 {
	public short opcode;
	public ItemEventListener handler;
	public NpcMapInfo pendingInfo;
	public CurrencyCost[] npcList;
	public ItemEventListener listener;
    public ItemEventListener secondaryListener;
    
    public final void dispatch(Packet packet) {
        switch (packet.header.type) {
            case 20481:
                try {
                	// npcList is replaced before the loop fills it, pairing item i with currency
                	// entry i; if any step throws, the exception is discarded and the slots not
                	// yet filled stay null.
                	NpcTradeInfo parsed = NpcTradeInfo.parseFrom(packet.body);
                	int count = parsed.getItemList().size();
                	npcList = new CurrencyCost[count];
                	for (int i = 0; i < npcList.length; i++) {
                		Item item = Item.parse(((ByteString) parsed.getItemList().elementAt(i)).toByteArray());
                		npcList[i] = CurrencyCost.parse(item, ((ByteString) parsed.getCurrencyList().elementAt(i)).toByteArray());
                	}
                } catch (Exception e) {
                	
                }
                break;
            case 20489:
                try {
                	// The body is parsed only when handler is set, so with no handler it is never
                	// read.
                	if (handler != null) {
                		PlayerNpcList value = PlayerNpcList.parseFrom(packet.body);
                    	handler.onValueChanged(value, packet.header.type);
                	}
                } catch (Exception e) {
                	e.printStackTrace();
                }
                break;
            case 20497:
                try {
                    if (listener != null) {
                        DialogMenu inbound = DialogMenu.parseFrom(packet.body);
                        // Types 20497 and 20499 both decode a DialogMenu for listener and differ
                        // only in the type code passed along.
                        listener.onValueChanged(inbound, (short) 20497);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 20499:
                try {
                    if (listener != null) {
                        DialogMenu inbound = DialogMenu.parseFrom(packet.body);
                        listener.onValueChanged(inbound, (short) 20499);
                    }
                } catch (Exception e) {
                	e.printStackTrace();
                }
                break;
            case 20514:
                try {
                    // Only IOException is caught here, and on failure pendingInfo keeps its old
                    // value; any other exception leaves dispatch before opcode is updated.
                    pendingInfo = NpcMapInfo.parseFrom(packet.body);
                } catch (IOException e) {
                	e.printStackTrace();
                }
                break;
            case 20561:
                // These two types carry no parsed payload, so secondaryListener receives null plus
                // the type.
                if (secondaryListener != null) {
                    secondaryListener.onValueChanged(null, packet.header.type);
                }
                break;
            case 20563:
                if (secondaryListener != null) {
                    secondaryListener.onValueChanged(null, packet.header.type);
                }
                break;
            case 20565:
                try {
                    MenuMessage data = MenuMessage.parseFrom(packet.body);
                    // Parsing comes before close, so a malformed body leaves the current dialog
                    // alone; a new SelectDialog is created and marked active only when instance is
                    // null.
                    SelectDialog.close();
                    if (SelectDialog.instance == null) {
                        SelectDialog.instance = new SelectDialog();
                        SelectDialog.active = true;
                    }
                    SelectDialog.instance.load(data);
                } catch (Exception e) {
                	e.printStackTrace();
                }
                break;
            case 20567:
            case 20569:
            	// GameHub.ovInstance is created on the first 20567 or 20569, and both types reach
            	// the same handleResponse call with the whole packet.
            	if (GameHub.ovInstance == null) {
            		GameHub.ovInstance = new ResponseHandler();
            	}
                ResponseHandler oinstance = GameHub.ovInstance;
                switch (packet.header.type) {
                    case 20567:
                    	oinstance.handleResponse(packet);
                        break;
                    case 20569:
                    	oinstance.handleResponse(packet);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Set after the switch, so listeners called above still see the previous packet's type in
        // this field.
        opcode = packet.header.type;
    }

    public static void sendNpcActivity(NpcActivityPacket outMsg) {
        Packet outgoing = new Packet();
        PacketHeader header = new PacketHeader();
        // 0x5000 is 20480; version and target are read from global state at send time, and length
        // is the serialized size computed before encoding.
        header.type = 0x5000;
        header.version = PacketDispatcher4.protocolVersion;
        header.target = AccountService.selectedIndex;
        header.length = outMsg.getSerializedSize();
        try {
            byte[] data = outMsg.toByteArray();
            outgoing.header = header;
            outgoing.body = data;
            // The connection is created on first send if none exists, and any exception from
            // encoding or sending is discarded.
            if (Connection.instance == null) {
            	Connection.instance = new Connection();
            }
            Connection.instance.send(outgoing);
        } catch (Exception e) {}
    }
	
    public static void sendNpcList(NpcTradeInfo outMsg) {
        Packet outgoing = new Packet();
        PacketHeader header = new PacketHeader();
        // Follows the same steps as sendNpcActivity, with type 0x5002, which is 20482.
        header.type = 0x5002;
        header.version = PacketDispatcher4.protocolVersion;
        header.target = AccountService.selectedIndex;
        header.length = outMsg.getSerializedSize();
        try {
            byte[] data = outMsg.toByteArray();
            outgoing.header = header;
            outgoing.body = data;
            if (Connection.instance == null) {
            	Connection.instance = new Connection();
            }
            Connection.instance.send(outgoing);
        } catch (Exception e) {}
    }
}
