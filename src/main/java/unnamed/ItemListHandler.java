/*
 * Reacts to incoming buff packets and sends buff requests back. onPacket parses a status list into
 * the packet field. It either forwards that list to the listener or, with no listener, mirrors
 * each entry's buff id and active flag into GameScreen.instance's extraIds and slotVisible arrays.
 * A single-buff packet later updates the matching slots. requestItem and requestItemWithValue read
 * the stored list, so a list packet must have arrived first; each sends a BuffStatus through
 * PacketDispatcher4 and then calls GameUi.getProgressMenu.
 */
package unnamed;

import java.io.IOException;

public final class ItemListHandler {
    public ItemEventListener listener;


    /**
     * The last parsed status list, kept so the request methods can map a list position to a buff
     * id.
     */
    public BuffStatus packet;

    public final void onPacket(Packet parsedPacket) {
        // Types 14593, 14595 and 14597 all carry a full BuffStatus list, type 14599 carries one
        // BuffInfo, and any other type is ignored.
        switch (parsedPacket.header.type) {
            case 14593:
            case 14595:
            case 14597:
                try {
                    // packet is replaced before the rest of the handling runs, so it holds the new
                    // list even if a later step fails.
                    packet = BuffStatus.parseFrom(parsedPacket.body);

                    // When a listener is set, it receives the parsed list and the packet type, and
                    // the GameScreen arrays are left untouched.
                    if (listener != null) {
                        listener.onValueChanged(packet, parsedPacket.header.type);
                    } else {
                        int size = packet.getBuffList().size();
                        if (GameScreen.instance == null) {
                            GameScreen.instance = new GameScreen();
                        }
                        // The arrays are allocated only while they are null, so their length is
                        // fixed by the first list handled this way, and later lists reuse them.
                        if (GameScreen.instance.extraIds == null) {
                            if (GameScreen.instance == null) {
                                GameScreen.instance = new GameScreen();
                            }
                            GameScreen.instance.extraIds = new int[size];
                        }
                        if (GameScreen.instance == null) {
                            GameScreen.instance = new GameScreen();
                        }
                        if (GameScreen.instance.slotVisible == null) {
                            if (GameScreen.instance == null) {
                                GameScreen.instance = new GameScreen();
                            }
                            GameScreen.instance.slotVisible = new boolean[size];
                        }
                        // Entry i of the list fills index i of both arrays. For buffs with ids 7
                        // and 9, extraIds becomes {7, 9}, and slotVisible records each buff's
                        // active flag at the same positions.
                        for (int i = 0; i < size; i++) {
                            ByteString info = (ByteString) packet
                                    .getBuffList().elementAt(i);
                            BuffInfo buffInfo = null;
                            try {
                                buffInfo = BuffInfo.parseFrom(info
                                        .toByteArray());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (GameScreen.instance == null) {
                                GameScreen.instance = new GameScreen();
                            }
                            GameScreen.instance.extraIds[i] = buffInfo.getBuffID();
                            if (GameScreen.instance == null) {
                                GameScreen.instance = new GameScreen();
                            }
                            GameScreen.instance.slotVisible[i] = buffInfo.getIsActived();
                        }
                    }


                } catch (Exception e) {
                    // Any failure while parsing or filling is printed and the rest of that packet
                    // is dropped.
                    e.printStackTrace();
                }

                break;
            case 14599: {
                BuffInfo info = null;
                try {
                    info = BuffInfo.parseFrom(parsedPacket.body);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int buffId = info.getBuffID();

                // Every slot whose id equals the incoming buff id takes the new active flag. With
                // extraIds {7, 9, 7} and buff 7, slots 0 and 2 change. This relies on extraIds and
                // slotVisible having been allocated by an earlier list packet.
                int i = 0;
                while (true) {
                    if (GameScreen.instance == null) {
                        GameScreen.instance = new GameScreen();
                    }
                    if (i >= GameScreen.instance.extraIds.length) {
                        break;
                    }
                    if (GameScreen.instance == null) {
                        GameScreen.instance = new GameScreen();
                    }
                    if (GameScreen.instance.extraIds[i] == buffId) {
                        if (GameScreen.instance == null) {
                            GameScreen.instance = new GameScreen();
                        }
                        GameScreen.instance.slotVisible[i] = info.getIsActived();
                    }
                    i++;
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * index starts as a position in the stored list and is replaced by that entry's buff id. If
     * the entry fails to parse, the position itself is sent.
     */
    public final void requestItem(int index) {
        PacketData builder = BuffStatus.newBuilder();
        ByteString info = (ByteString) packet
                .getBuffList().elementAt(index);
        BuffInfo buffInfo = null;
        try {
            buffInfo = BuffInfo.parseFrom(info
                    .toByteArray());
            int buffId = buffInfo.getBuffID();
            index = buffId;
        } catch (IOException e) {
            e.printStackTrace();
        }

        builder.itemId = index;
        builder.hasIndex = true;
        BuffStatus message = new BuffStatus(builder);
        // Sent as message type 14594 with only itemId and its flag set.
        PacketDispatcher4.getInstance().sendMessage(
                (short) 14594, message);
        GameUi.getProgressMenu();
    }

    /**
     * Works like requestItem, but also sends the element at extraIndex of the stored list's
     * extend-time entries, and sends it as type 14596. That element must be an Integer.
     */
    public final void requestItemWithValue(int index, int extraIndex) {
        PacketData builder = BuffStatus.newBuilder();
        ByteString info = (ByteString) packet
                .getBuffList().elementAt(index);
        BuffInfo buffInfo = null;
        try {
            buffInfo = BuffInfo.parseFrom(info
                    .toByteArray());
            int buffId = buffInfo.getBuffID();
            index = buffId;
        } catch (IOException e) {
            e.printStackTrace();
        }

        builder.itemId = index;
        builder.hasIndex = true;
        builder.value = (Integer) packet
                .getExtendTime().elementAt(extraIndex);
        builder.hasValue = true;
        BuffStatus message = new BuffStatus(builder);
        PacketDispatcher4.getInstance().sendMessage(
                (short) 14596, message);
        GameUi.getProgressMenu();
    }

}
