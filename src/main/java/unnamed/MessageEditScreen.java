/*
 * Full-screen inventory picker used to attach an item link to the chat input. The constructor
 * stacks a title panel, back panel, main and alt panels, and an InventoryPanel that starts in mode
 * 0 as the popup, then registers the screen as its own input handler. handleInput serves an open
 * item detail first, then taps, then key events. The editor's mode decides whether a result goes
 * into firstValue or secondValue. Confirming the detail writes the link into MainScene's chat
 * page. Both that path and key 4096 return to the owning ItemMenu and post message 0 to the GameUi
 * handler.
 */
package unnamed;

import android.os.Message;

import com.shuShan.GameMidlet;

import java.util.Vector;

public final class MessageEditScreen extends Window implements ActionHandler, InputHandler2 {

    static final char[] DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
            'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y',
            'z' };
    private int firstValue;
    private int secondValue;
    InventoryPanel editor;
    private ItemMenu owner;

    public MessageEditScreen(final ItemMenu owner) {
        super();
        this.owner = owner;
        this.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        this.addChild(GameUi2.createTextPanel("背包"));
        this.addChild(GameUi2.createUiBackPanel());
        this.addChild(GameUi2.createMainPanel());
        this.addChild(GameUi2.createAltPanel());
        int width = GameScreen2.screenWidth;
        int height = GameScreen2.screenHeight;
        this.editor = new InventoryPanel(17, 35, 0, 0, width, height);

        this.editor.getChildren();
        this.addChild(this.editor);
        this.setPopup(this.editor);
        this.editor.setMode((byte) 0);
        if (this.eventHandlers == null) {
            this.eventHandlers = new Vector<InputHandler2>();
        }
        this.eventHandlers.addElement(this);
    }

    @Override
    public final void handleInput(final Widget source, final KeyEvent2 event) {
        // Only this branch consumes the event; the tap and key branches below leave it unconsumed.
        if (GameUi2.detailOpen) {
            final int detailResult = GameUi2.handleInput(event);
            if (detailResult == 1) {
                // insert an item link "&t<n>&" into the chat input
                final Item item = this.editor.getRightCell().getItem();
                // Each access re-checks MainScene.instance and creates the scene if it is null. A
                // freshly created scene comes with its own new ChatPage.
                if (MainScene.instance == null) {
                    MainScene.instance = new MainScene();
                }
                final String inputText = MainScene.instance.game.inputField.getText().toString();
                final StringBuffer buffer = new StringBuffer(inputText).append('&').append('t');
                if (MainScene.instance == null) {
                    MainScene.instance = new MainScene();
                }
                final int slot = MainScene.instance.game.sentCount;
                if (MainScene.instance == null) {
                    MainScene.instance = new MainScene();
                }
                MainScene.instance.game.itemIds[slot] = item.getUid();
                final StringBuffer bufferWithIndex = buffer.append(slot + 1);
                if (MainScene.instance == null) {
                    MainScene.instance = new MainScene();
                }
                MainScene.instance.game.sentCount++;
                final StringBuffer finalBuffer = bufferWithIndex.append('&');
                if (MainScene.instance == null) {
                    MainScene.instance = new MainScene();
                }
                MainScene.instance.game.inputField.setText(finalBuffer.toString());
                this.setEnabled(false);
                GameMidlet.display.setCurrent((Displayable) this.owner);
                final Message msg = new Message();
                msg.what = 0;
                GameUi.getInstance().handler.sendMessage(msg);
                GameUi2.closeItemDetail();
            } else if (detailResult == 2) {
                GameUi2.closeItemDetail();
            }
            event.consume();
        } else if (event.getType() == 10) {
            if (GameUi2.mainPanel != null && event.hitsType10(GameUi2.mainPanel)) {
                KeyEvent2.enqueueRaw((byte) 0, 2048);
            } else if (GameUi2.altPanel != null && event.hitsType10(GameUi2.altPanel)) {
                KeyEvent2.enqueueRaw((byte) 0, 4096);
            } else if (event.hitsType10(this.editor)) {
                // The editor becomes the overlay canvas popup before it handles the tap. In mode 0
                // its result is simply recorded. In the other mode, getting the same result as the
                // stored secondValue queues 256 instead of updating it.
                GameUi.getInstance().getOverlayCanvas().setPopup(this.editor);
                final int result = this.editor.handleInput(source, event);
                if (this.editor.mode == 0) {
                    if (this.firstValue != result) {
                        this.firstValue = result;
                    }
                } else if (this.secondValue != result) {
                    this.secondValue = result;
                } else {
                    KeyEvent2.enqueueRaw((byte) 0, 256);
                }
            }
        } else if (event.getType() == 0) {
            // Keys 4 and 32 go to the editor, and only a positive result replaces the stored value
            // for the current mode. A zero or negative result leaves it unchanged.
            if (event.hasKeyMask(4)) {
                if (this.editor.mode == 0) {
                    final int result = this.editor.handleInput(source, event);
                    if (result > 0) {
                        this.firstValue = result;
                    }
                } else {
                    final int result = this.editor.handleInput(source, event);
                    if (result > 0) {
                        this.secondValue = result;
                    }
                }
            } else if (event.hasKeyMask(32)) {
                if (this.editor.mode == 0) {
                    final int result = this.editor.handleInput(source, event);
                    if (result > 0) {
                        this.firstValue = result;
                    }
                } else {
                    final int result = this.editor.handleInput(source, event);
                    if (result > 0) {
                        this.secondValue = result;
                    }
                }
            }
            // In mode 1, a -2 result from the editor switches it back to mode 0. In mode 0 this
            // key is not passed to the editor.
            if (event.hasKeyMask(2)) {
                if (this.editor.mode == 1 && this.editor.handleInput(source, event) == -2) {
                    this.editor.setMode((byte) 0);
                }
            } else if (event.hasKeyMask(64)) {
                this.editor.handleInput(source, event);
            } else if (event.hasKeyMask(2304)) {
                // The confirm key acts only while the root popup is an ItemSlot. In mode 1 it
                // opens the detail for the right cell's item with this screen as handler and
                // selects tab 4. In mode 0 it calls getLeftItem and ignores the result.
                if (this.editor.getRoot().getPopup() instanceof ItemSlot) {
                    if (this.editor.mode == 1) {
                        GameUi2.openItemDetail(this.editor.getRightCell().getItem().getTooltip(), this);
                        GameUi2.setSelectedTab((byte) 4);
                    } else if (this.editor.mode == 0) {
                        this.editor.getLeftItem();
                    }
                }
            } else if (event.hasKeyMask(4096)) {
                // Leaving disables the screen, shows the owner and posts message 0. This is the
                // same exit the confirmed detail takes, but without editing the chat input.
                this.setEnabled(false);
                GameMidlet.display.setCurrent((Displayable) this.owner);
                this.setEnabled(false);
                final Message msg = new Message();
                msg.what = 0;
                GameUi.getInstance().handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onAction(Window title, int index, String message) {
        // Disables the window that raised the action; index and message are ignored.
        title.setEnabled(false);
    }

}
