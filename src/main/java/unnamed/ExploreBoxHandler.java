/*
 * Handles a role-items reply and sends a dialog choice. handleResponse parses the packet body into
 * RoleItems and keeps it in roleItems. When no keys are present and no bag screen is open, it
 * disables the main canvas and changes the connection state; otherwise it may show a prompt and
 * then notifies the listener. showPrompt goes the other way: it wraps an id and a chosen value in
 * a DialogMessage and sends it.
 */
package unnamed;

import java.io.IOException;

public final class ExploreBoxHandler {
    public DialogMessage dialog;
    RoleItems roleItems;
    public ItemEventListener listener;

    public ExploreBoxHandler() {
    }

    public void handleResponse(Packet packet) {
        GameUi gameUi;
        try {
            this.roleItems = RoleItems.parseFrom(packet.body);
            // The first branch needs both an empty key list and no open ItemBagScreen. With the
            // bag screen open, even an empty list falls to the else branch and only reaches the
            // listener.
            if (this.roleItems.getItemKeys().size() == 0 && ItemBagScreen.instance == null) {
                gameUi = GameUi.getInstance();
                gameUi.getMainCanvas().setEnabled(false);
                ConnectionManager.getInstance().setStateWithSub((byte)3, (byte)14, true);
                GameUi.hideProgress();
            } else {
                if (ItemBagScreen.instance == null) {
                    // The text wraps at two thirds of the screen width and the dialog is 20 wider;
                    // on a 240-wide screen that gives 160 and 180.
                    GameUi.showListDialog(RichTextLayout.parse(new StringBuffer().append("\u60a8\u7684\u73b2\u73d1\u5b9d\u7bb1\u4e2d\u5c1a\u6709\u7269\u54c1\u672a\u53d6\u51fa\uff0c\u672a\u9632\u6b62\u60a8\u5728\u63a2\u9669\u8fc7\u7a0b\u4e2d\u9020\u6210\u7269\u54c1\u4e22\u5931\uff0c\u8bf7\u5148\u5c06\u5176\u53d6\u51fa").toString(), GameScreen2.font, GameScreen2.screenWidth * 2 / 3), GameScreen2.screenWidth * 2 / 3 + 20, GameScreen.listener, "", "\u8fd4\u56de");
                    GameUi.hideProgress();
                }
                if (this.listener != null) {
                    // The listener receives the parsed RoleItems together with the packet's type
                    // code.
                    this.listener.onValueChanged(this.roleItems, packet.header.type);
                }
            }
            return;
        }
        catch (IOException e) {
            e.printStackTrace();
            return;
        }
    }

    public static void showPrompt(int id, int buttonValue) {
        DialogMessageBuilder dialogMessageBuilder = DialogMessage.newBuilder();
        dialogMessageBuilder.id = id;
        dialogMessageBuilder.hasId = true;
        // The value travels as its decimal text, so 3 becomes the single title "3". Context stays
        // unset and is therefore not written.
        String string = new StringBuffer().append(buttonValue).toString();
        if (!dialogMessageBuilder.hasButtonTitle) {
            dialogMessageBuilder.hasButtonTitle = true;
        }
        dialogMessageBuilder.buttonTitle.addElement(string);
        DialogMessage dialogMessage = new DialogMessage(dialogMessageBuilder);
        PacketDispatcher4.getInstance();
        PacketDispatcher4.sendMessage((short)18178, dialogMessage);
        GameUi.getProgressMenu();
    }
}
