/*
 * Parses a packet body as ArenaPageInfo and passes it, with the packet's type code, to the
 * listener if one is set. On an IOException the stack trace is printed and the packet is dropped.
 */
package unnamed;

import java.io.IOException;

public final class ResponseHandler {
    public ItemEventListener listener;

    public final void handleResponse(Packet packet) {
        try {
            ArenaPageInfo arenaPageInfo = ArenaPageInfo.parseFrom(packet.body);
            short opcode = packet.header.type;
            if (this.listener != null) {
                this.listener.onValueChanged(arenaPageInfo, opcode);
            }
            return;
        }
        catch (IOException e) {
            e.printStackTrace();
            return;
        }
    }
}
