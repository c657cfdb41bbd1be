/*
 * Copies four fields of a parsed QuestTarget into host, port, mode and load.
 */
package unnamed;

import java.io.IOException;

public final class ServerInfo {
    String host;
    int port;
    int mode;
    int load;

    /**
     * On an IOException the object is still returned, with host null and the numbers left at 0.
     */
    public static ServerInfo parse(byte[] data) {
        ServerInfo info = new ServerInfo();

        try {
            QuestTarget target = QuestTarget.parseFrom(data);
            info.host = target.getQuestTarget();
            info.port = target.getJumpId();
            info.mode = target.getCurCount();
            info.load = target.getMaxCount();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return info;
    }
}
