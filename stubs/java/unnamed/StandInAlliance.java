package unnamed;

import java.io.IOException;

/**
 * Part of the stand-in game server (StandInServer): the answers to alliance and team.
 */
final class StandInAlliance {
    private StandInAlliance() {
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
