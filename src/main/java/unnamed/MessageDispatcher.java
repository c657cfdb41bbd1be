/*
 * Routes a received packet by its header type. Two types parse the body as a DialogMenu for the
 * ItemListScreen singleton, as list data or as the title, and a third only prints a message. Each
 * of these three then hides the progress indicator, and other types are ignored.
 */
package unnamed;

import java.io.IOException;

/**
 * Handles incoming Packets based on their message type.
 */
public final class MessageDispatcher {

    /**
     * Handle an incoming Packet by msg type tag.
     */
    public static void dispatch(Packet packet) {
        switch (packet.header.type) {
            case 0x4301:
                try {
                    ItemListScreen.getInstance().setListData(DialogMenu.parseFrom(packet.body));
                    GameUi.hideProgress();
                } catch (IOException e) {
                    // A parse failure skips hideProgress, so the progress indicator stays up.
                    e.printStackTrace();
                }
                break;

            case 0x4303:
                try {
                    ItemListScreen.getInstance().setTitle(DialogMenu.parseFrom(packet.body));
                    GameUi.hideProgress();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case 0x4305:
                System.out.println("\u96c5\u881b\u8776");
                GameUi.hideProgress();
                break;

        }
    }
}
