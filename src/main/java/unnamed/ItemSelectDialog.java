/*
 * Shows a paged 7-by-4 grid of item slots in a shared popup window, so the user can pick one item
 * with pointer taps or direction keys. open builds a fresh instance each time but reuses the
 * lazily created static window and replaces the static board, so only one picker is live at a
 * time. Its pageBar and the ItemList fill slots through refreshPage. handleInput turns input into
 * cursor moves and page turns, and returns 256 for a confirm or 4096 for a close, either directly
 * or by re-queuing raw key codes that its own key branch then handles. getSelectedSlot reads the
 * cursor cell afterwards, and close detaches handlers and hides the window.
 */
package unnamed;

import java.util.Vector;

public final class ItemSelectDialog {
    private static Label closeButton;
    public static boolean ready;
    public static boolean open;
    private static Window dialog;
    public static CellBoard board;
    /**
     * One slot per visible cell; 28 matches the page size given to the PageIndicator and the cap
     * used in refreshPage.
     */
    private ItemSlot[] slots = new ItemSlot[28];
    private PageIndicator pageBar;
    private ItemList items;
    /**
     * Cell index of the last tapped slot; it starts at 0, so the first tap on cell 0 already
     * counts as a repeat tap and confirms.
     */
    private int selectedIndex;

    /**
     * Creates the window once, 230x170, centered horizontally at y 60, and later calls reuse it;
     * open clears its children before each rebuild.
     */
    public static Window getDialog() {
        if (dialog == null) {
            dialog = new Window();
            dialog.setBounds((GameScreen2.screenWidth - 230) / 2, 60, 230, 170);
            FrameBorder frameBorder = GameUi2.createIconButtonA();
            frameBorder.setSizeTiles(dialog.width, dialog.getHeight());
            frameBorder.backgroundColor = 4203552;
            dialog.setKeyHandler(frameBorder);
        }
        return dialog;
    }

    /**
     * Keeps the window object for reuse and only detaches its handlers, disables it and clears
     * both flags, so a later open starts from a disabled, handler-free window.
     */
    public static void close() {
        if (dialog != null) {
            Widget dialog2 = dialog;
            if (dialog2.eventHandlers != null) {
                dialog2.eventHandlers.removeAllElements();
            }
            dialog.setEnabled(false);
            open = false;
            ready = false;
        }
    }

    /**
     * Call order matters: the board and slots must exist before refreshPage fills them and selects
     * cell 0, and the listeners are set up only after layoutCells has placed the cells. The key
     * listener is appended to the window's handler list, which close empties again.
     */
    public static ItemSelectDialog open(Item[] items, InputHandler2 keyListener) {
        ItemSelectDialog dialog2 = new ItemSelectDialog();
        dialog2.items = new ItemList(items);
        board = null;
        board = new CellBoard(7, 4, 28, 28, 28);
        board.removeAllChildren();
        getDialog().removeAllChildren();
        // Page count comes from 28 items per page, so for example 30 items give two pages.
        dialog2.pageBar = new PageIndicator(28, dialog2.items.count);
        dialog2.pageBar.setBounds(55, 140, 120, 23);
        dialog2.pageBar.setForegroundColor(16776960);
        getDialog().addChild(dialog2.pageBar);

        for (int i = 0; i < dialog2.slots.length; i++) {
            // Slot labels are the 1-based positions "1" to "28".
            StringBuffer sb = new StringBuffer().append(i + 1);
            dialog2.slots[i] = new ItemSlot(sb.toString());
        }

        for (int i = 0; i < dialog2.slots.length; i++) {
            board.addChild(dialog2.slots[i]);
        }

        dialog2.refreshPage(true);
        board.layoutCells(2, 2);
        for (int i = 0; i < dialog2.slots.length; i++) {
            dialog2.slots[i].initListeners();
        }

        board.setBounds(12, 18, 196, 168);
        getDialog().addChild(board);
        getDialog().setPopup(board);

        Widget wnd = getDialog();
        if (wnd.eventHandlers == null) {
            wnd.eventHandlers = new Vector();
        }
        wnd.eventHandlers.addElement(keyListener);
        getDialog().setEnabled(true);

        closeButton = new Label("关闭", 3);
        closeButton.textVisible = true;
        closeButton.setForegroundColor(16777215);
        int textWidth = GameScreen2.font.stringWidth("关闭");
        // Right-aligns the close label with a 5-pixel margin and places it fontHeight + 124 pixels
        // from the window top.
        closeButton.setBounds(dialog.width - (textWidth + 5), GameScreen2.fontHeight + 120 + 4, textWidth, GameScreen2.fontHeight);
        dialog.addChild(closeButton);
        open = true;
        return dialog2;
    }

    /**
     * Clears all 28 slots and then fills them from offset (page - 1) * 28; for example, page 2 of
     * 30 items fills slots 0 and 1 with items 28 and 29 and leaves the rest empty. up selects cell
     * 0, and otherwise the last cell is selected, so paging backwards lands the cursor at the end
     * of the earlier page.
     */
    private void refreshPage(boolean up) {
        int pageIdx = pageBar.current - 1;
        int cap = 28;

        for (int i = 0; i < cap; i++) {
            slots[i].setItem((Item) null);
        }

        int total = items.count;
        for (int i = 0; i < cap && pageIdx * cap + i < total; i++) {
            slots[i].setItem(items.get(pageIdx * cap + i));
        }

        if (!up) {
            board.selectIndex((byte) (board.cellCount - 1));
        } else {
            board.selectIndex((byte) 0);
        }
    }

    /**
     * Type 10 events are pointer hits tested against the close label, the board and the page bar.
     * Every other event is read by key mask for cursor moves, page turns, confirm and close.
     * Returns 256 or 4096 to the caller and 0 in all other cases.
     */
    public final int handleInput(Widget item, KeyEvent2 keyEvent) {
        if (keyEvent.getType() == 10) {
            if (keyEvent.hitsType10(closeButton)) {
                // Re-queues code 4096, which the key branch below returns as the close result.
                KeyEvent2.enqueueRaw((byte) 0, 4096);
            } else if (board.findTarget(keyEvent) instanceof ItemSlot) {
                CellBoard board2 = board;
                CellBoard board3 = board;
                // Clears the flag on the cell under the old cursor, using a row-major index
                // (cursorY * columns + cursorX), before the tapped slot becomes selected and
                // flagged.
                BoardCell cell = (BoardCell) board2.getChild(board3.cursorY * board3.columns + board3.cursorX);

                cell.setFlagged(false);
                ItemSlot slot = (ItemSlot) board.findTarget(keyEvent);
                board.setSelected(slot);
                slot.setFlagged(true);

                CellBoard board4 = board;
                int index = board4.cursorX + board4.cursorY * board4.columns;
                // A second tap on the same cell queues code 256, which falls within the 2304 mask
                // that the key branch returns as a confirm; a first tap only records the index.
                if (selectedIndex == index) {
                    KeyEvent2.enqueueRaw((byte) 0, 256);
                } else {
                    selectedIndex = (byte) index;
                }
            } else if (keyEvent.hitsType10(pageBar)) {
                PageIndicator bar = pageBar;

                // 1 = previous-page arrow hit, 0 = next-page arrow hit, -1 = neither
                int direction;
                if (keyEvent.getType() == 10) {
                    // Hit testing is done in bar-local coordinates. With a bar width of 120,
                    // arrowX is 61, the previous arrow starts at x 0 and the next arrow at x 81;
                    // each arrow is half the digit image's height wide and the image's width tall.
                    int localX = keyEvent.getPointerX() - bar.x - bar.getParent().x;
                    int localY = keyEvent.getPointerY() - bar.y - bar.getParent().y;
                    int arrowX = bar.width / 2 + 1;
                    int leftArrowX = arrowX - 41 - 20;
                    int arrowWidth = PageIndicator.digitImage.getHeight() >> 1;
                    int arrowHeight = PageIndicator.digitImage.getWidth();
                    if (leftArrowX <= localX && 0 <= localY && leftArrowX + arrowWidth >= localX && 0 + arrowHeight >= localY) {
                        direction = 1;
                    } else {
                        arrowX += 20;
                        int rightArrowWidth = PageIndicator.digitImage.getHeight() >> 1;
                        int rightArrowHeight = PageIndicator.digitImage.getWidth();
                        if (arrowX <= localX && 0 <= localY && arrowX + rightArrowWidth >= localX && 0 + rightArrowHeight >= localY) {
                            direction = 0;
                        } else {
                            direction = -1;
                        }
                    }
                } else if (keyEvent.hasKeyMask(1024)) {
                    direction = 1;
                } else if (keyEvent.hasKeyMask(8)) {
                    direction = 0;
                } else {
                    direction = -1;
                }

                switch (direction) {
                    case 0:
                        PageIndicator bar2 = pageBar;
                        boolean moved = false;
                        // Turns the page only when one is left, so the slots are not refilled
                        // needlessly at the last page.
                        if (bar2.current < bar2.pageCount) {
                            bar2.current++;
                            moved = true;
                        }
                        if (moved) {
                            refreshPage(true);
                        }
                        break;
                    case 1:
                        PageIndicator bar3 = pageBar;
                        boolean moved2 = false;
                        if (bar3.current > 1) {
                            bar3.current--;
                            moved2 = true;
                        }
                        if (moved2) {
                            refreshPage(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            if (keyEvent.hasKeyMask(64)) {
                board.moveDown();
            } else if (keyEvent.hasKeyMask(2)) {
                board.moveUp();
            } else if (keyEvent.hasKeyMask(4)) {
                CellBoard board2 = board;
                // Pressing left on cell 0 becomes a previous-page request (1024) instead of a
                // cursor move, so the cursor wraps across pages.
                if (board2.cursorX + board2.cursorY * board2.columns == 0) {
                    KeyEvent2.enqueueRaw((byte) 0, 1024);
                } else {
                    board.moveLeft();
                }
            } else if (keyEvent.hasKeyMask(32)) {
                CellBoard board2 = board;
                // Pressing right on the last cell becomes a next-page request (8), the counterpart
                // of the left-edge case above.
                if (board2.cursorX + board2.cursorY * board2.columns == board.cellCount - 1) {
                    KeyEvent2.enqueueRaw((byte) 0, 8);
                } else {
                    board.moveRight();
                }
            } else if (keyEvent.hasKeyMask(1024)) {
                PageIndicator pageIndicator2 = pageBar;
                boolean moved = false;
                if (pageIndicator2.current > 1) {
                    pageIndicator2.current--;
                    moved = true;
                }
                if (moved) {
                    refreshPage(false);
                }
            } else if (keyEvent.hasKeyMask(8)) {
                PageIndicator pageIndicator2 = pageBar;
                boolean moved = false;
                if (pageIndicator2.current < pageIndicator2.pageCount) {
                    pageIndicator2.current++;
                    moved = true;
                }
                if (moved) {
                    refreshPage(true);
                }
            } else {
                // Any bit of 2304 is reported as a confirm (256); this check runs before the 4096
                // close check.
                if (keyEvent.hasKeyMask(2304)) {
                    return 256;
                }

                if (keyEvent.hasKeyMask(4096)) {
                    return 4096;
                }
            }
        }

        return 0;
    }

    /**
     * Returns the slot under the cursor using the same row-major index as handleInput; it needs a
     * board built by open.
     */
    public static ItemSlot getSelectedSlot() {
        CellBoard board2 = board;
        return (ItemSlot) ((BoardCell) board2.getChild(board2.cursorY * board2.columns + board2.cursorX));
    }
}
