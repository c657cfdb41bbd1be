package unnamed;

import java.io.IOException;

/**
 * Part of the stand-in game server (StandInServer): the answers to the NPCs and their services (shop, repair, prestige shop, arena, teleport, stall).
 */
final class StandInNpcs {
    private StandInNpcs() {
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
