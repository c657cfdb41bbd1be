package unnamed;

import java.io.IOException;

/**
 * Part of the stand-in game server (StandInServer): the answers to register, version check, account security, recharge and item card (always unpaid), the server's dialogs and reconnect; it is asked before a role is chosen too.
 */
final class StandInAccount {
    private StandInAccount() {
    }

    /**
     * Answers one request of this area; false when the request is not one of them.
     */
    static boolean answer(StandInServer.Session session, PacketHeader header, byte[] body) throws IOException {
        switch (header.type) {
        default:
            return false;
        }
    }
}
