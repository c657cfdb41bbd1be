package unnamed;

import java.io.IOException;

/**
 * Part of the stand-in game server (StandInServer): the answers to the cave and cultivation, the farm, the mall and explore.
 */
final class StandInCave {
    private StandInCave() {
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
