package unnamed;

import java.io.IOException;

/**
 * Part of the stand-in game server (StandInServer): the answers to chat, the players around, friends, player trade and mail.
 */
final class StandInSocial {
    private StandInSocial() {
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
