package unnamed;

import java.io.IOException;

/**
 * Part of the stand-in game server (StandInServer): the answers to battle, skills, attribute points, buffs, realm and pets.
 */
final class StandInBattle {
    private StandInBattle() {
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
