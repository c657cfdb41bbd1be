package unnamed;

import java.io.IOException;

/**
 * Part of the stand-in game server (StandInServer): the answers to tasks and quests, rankings, daily welfare, the item list, game help and settings.
 */
final class StandInMenus {
    private StandInMenus() {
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
