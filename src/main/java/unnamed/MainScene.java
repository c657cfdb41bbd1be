/*
 * Chat scene. enter clears the overlay canvas and adds, in order, the back panel, channel bar,
 * chat page, main panel and alt panel, then registers this scene as the canvas's only input
 * handler. handleInput gives each event to the first matching mode, checked in priority order:
 * item-use selection, character screen, open item detail, pointer moves on the chat scroll bar,
 * and finally tab, cursor and panel commands for the chat page. Every branch ends by consuming the
 * event. Several branches answer a tap by queuing a raw key code through KeyEvent2.enqueueRaw
 * instead of acting directly.
 */
package unnamed;

import java.util.Vector;

public final class MainScene extends Scene implements InputHandler2 {

    public ChatPage game;
    public CharButtonBar charBar;
    /**
     * Shared scene reference; other screens create it when it is null.
     */
    public static MainScene instance;
    /**
     * Slot index into GameData.slotItems used when the item detail is reopened; it is reset to 0
     * after each use.
     */
    public static int pendingIndex;

    public MainScene() {
        // Both the constructor and enter create these lazily. The null checks keep enter from
        // replacing widgets that already exist.
        if (this.game == null) {
            this.game = new ChatPage();
        }
        if (this.charBar == null) {
            this.charBar = new CharButtonBar(this.game);
        }
    }

    @Override
    public final void enter() {
        if (this.game == null) {
            this.game = new ChatPage();
        }

        if (this.charBar == null) {
            this.charBar = new CharButtonBar(this.game);
        }
        // Children and handlers are cleared first, so repeated enter calls do not stack duplicate
        // widgets or handlers on the overlay.
        GameUi.getInstance().getOverlayCanvas().removeAllChildren();
        final Widget overlayCanvas = GameUi.getInstance().getOverlayCanvas();
        if (overlayCanvas.eventHandlers != null) {
            overlayCanvas.eventHandlers.removeAllElements();
        }
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.getUiBackPanel());
        GameUi.getInstance().getOverlayCanvas().addChild(this.charBar);
        GameUi.getInstance().getOverlayCanvas().addChild(this.game);
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.createMainPanel());
        GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.createAltPanel());
        final Widget overlayCanvas2 = GameUi.getInstance().getOverlayCanvas();
        if (overlayCanvas2.eventHandlers == null) {
            overlayCanvas2.eventHandlers = new Vector<InputHandler2>();
        }
        overlayCanvas2.eventHandlers.addElement(this);
        GameUi.getInstance().getOverlayCanvas().setEnabled(true);
    }

    @Override
    public final void activate() {
    }

    @Override
    public final void handleInput(final Widget source, final KeyEvent2 event) {
        if (ItemUseAction.active) {
            if (ItemUseAction.instance == null) {
                ItemUseAction.instance = new ItemUseAction();
            }
            final ItemUseAction useAction = ItemUseAction.instance;
            if (event.hitsType10(ItemUseAction.primaryButton)) {
                KeyEvent2.enqueueRaw((byte) 0, 2048);
            } else if (event.hitsType10(ItemUseAction.secondaryButton)) {
                KeyEvent2.enqueueRaw((byte) 0, 4096);
            } else if (event.hitsType10(ItemUseAction.screen) || event.hitsType12(ItemUseAction.screen)
                    || event.hitsType11(ItemUseAction.screen)) {
                // A non-negative result is the tapped cell index. It becomes both the screen's
                // selection and useAction.counter, and unless the event type is 11, code 256 is
                // queued as well.
                final int cellIndex = ItemUseAction.screen.handleKey(event);
                if (cellIndex >= 0) {
                    final BoardCell cell = (BoardCell) ItemUseAction.screen.getChild(cellIndex);
                    ItemUseAction.screen.setSelected(cell);
                    useAction.counter = cellIndex;
                    if (event.getType() != 11) {
                        KeyEvent2.enqueueRaw((byte) 0, 256);
                    }
                }
            } else if (event.hasKeyMask(2304)) {
                final long timestamp = useAction.timestamps[useAction.counter];
                final Item item = new Item();
                item.setListener(useAction);
                final ItemInfoBuilder settings = ItemInfo.newBuilder();
                settings.timestamp = timestamp;
                settings.flagB = true;
                final ItemInfo itemInfo = new ItemInfo(settings);
                if (GameHub.packetSender == null) {
                    GameHub.packetSender = new PacketSender2();
                }
                // The packet sender is created if absent, and the Item is set as its listener
                // before the message is sent.
                GameHub.packetSender.sixthListener = item;
                PacketDispatcher4.getInstance();
                PacketDispatcher4.sendMessage((short) 28694, itemInfo);
                GameUi.getProgressMenu();
            } else if (event.hasKeyMask(4096)) {
                ItemUseAction.reset();
                event.consume();
            } else if (event.hasKeyMask(64)) {
                ItemUseAction.screen.selectNext();
                useAction.counter = ItemUseAction.screen.getChildren();
            } else if (event.hasKeyMask(2)) {
                ItemUseAction.screen.selectPrevious();
                useAction.counter = ItemUseAction.screen.getChildren();
            }
            event.consume();
        } else if (CharacterScreen.isActive()) {
            CharacterScreen.getInstance().handleInput(source, event);
            event.consume();
        } else if (GameUi2.detailOpen) {
            if (GameUi2.handleInput(event) == 1) {
                // The handler is read before closeItemDetail, so it can be passed to the detail
                // reopened for slotItems[pendingIndex].
                final InputHandler2 selectedHandler = GameUi2.getSelectedItem();
                GameUi2.closeItemDetail();
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }
                final GameData gameData = GameData.instance;
                final int slotIndex = MainScene.pendingIndex;
                GameUi2.openItemDetail(gameData.slotItems[slotIndex].getTooltip(), selectedHandler);
                MainScene.pendingIndex = 0;
            }
            event.consume();
        } else if (event.getType() == 12) {
            final TouchArea scrollBar = this.game.scrollBar;
            if (scrollBar.pressed) {
                final int pointerX = event.getPointerX();
                final int pointerY = event.getPointerY();
                if (event.getType() == 12) {
                    final int areaLeft = scrollBar.left;
                    // The hit box comes from the scroll bar's fields as left, offsetX + 30, width
                    // and itemHeight, with inclusive edges. For example, left 200 and width 20
                    // accept x from 200 to 220.
                    final int areaTop = scrollBar.offsetX + 30;
                    final int areaWidth = scrollBar.width;
                    final int areaHeight = scrollBar.itemHeight;
                    final boolean inside = (areaLeft <= pointerX) && (areaTop <= pointerY)
                            && ((areaLeft + areaWidth) >= pointerX) && ((areaTop + areaHeight) >= pointerY);
                    if (inside) {
                        // dragging up scrolls up, otherwise down
                        if (pointerY < scrollBar.lastTouchY) {
                            KeyEvent2.enqueueRaw((byte) 0, 2);
                        } else {
                            KeyEvent2.enqueueRaw((byte) 0, 64);
                        }
                        // Storing the point makes each move compare against the one before it.
                        // Starting from y 100, a move to 90 queues 2, and a following move to 95
                        // queues 64.
                        scrollBar.lastTouchX = pointerX;
                        scrollBar.lastTouchY = pointerY;
                    }
                }
            }
            event.consume();
        } else {
            // Key 4096 and a tap on the alt panel both hand input back to the main canvas and set
            // the connection state to 2.
            if (event.hasKeyMask(4096)) {
                GameUi.getInstance().getOverlayCanvas().setEnabled(false);
                GameUi.getInstance().getMainCanvas().setEnabled(true);
                ConnectionManager.getInstance().setState((byte) 2);
            } else if (event.hasKeyMask(1048580)) {
                this.game.previousTab();
            } else if (event.hasKeyMask(4194336)) {
                this.game.nextTab();
            } else if (event.hasKeyMask(262146)) {
                this.game.moveCursorUp();
            } else if (event.hasKeyMask(16777280)) {
                this.game.moveCursorDown();
            } else if (event.hasKeyMask(2099456)) {
                this.game.showItemMenu();
            } else if (event.hitsType10(GameUi2.altPanel)) {
                GameUi.getInstance().getOverlayCanvas().setEnabled(false);
                GameUi.getInstance().getMainCanvas().setEnabled(true);
                ConnectionManager.getInstance().setState((byte) 2);
            } else if (event.hitsType10(GameUi2.mainPanel)) {
                KeyEvent2.enqueueRaw((byte) 0, 256);
            }
            event.consume();
        }
    }

}
