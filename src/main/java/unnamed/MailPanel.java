/*
 * Shows one Mail as a full-screen form, read-only in mode 0 and editable for composing in mode 1,
 * through a single lazily created instance. setMail must come before show, because show reads the
 * mail's fields while it builds the title, sender and content fields, the attachment grid of three
 * slots and the silver and gold number fields. handleInput turns pointer hits into queued key
 * events and then uses key masks to move focus, pick attachments, open the next mail, reply,
 * collect attachments or save. Server replies arrive through accept, and the number fields report
 * edits through handle, which clamps them to the player's stats. close hides the window and drops
 * the singleton.
 */
package unnamed;

import com.shuShan.GameMidlet;

import java.util.Vector;

public final class MailPanel implements ShortConsumer, InputHandler2, PacketHandler {

    /**
     * getInstance creates this lazily. close sets it back to null, so the first access after
     * closing builds a fresh panel with no leftover buttons or slots.
     */
    private static MailPanel instance;

    public static boolean sending = false;

    /**
     * Mode 1 is the editable compose layout. Only mode 0 adds the next, reply and collect buttons
     * and the time ticker, and any other value gets neither block.
     */
    private byte mode;
    private Mail mail;
    /**
     * Three attachment slots, in the same order as the cells of the attachment grid.
     */
    private ItemSlot[] slots;
    /**
     * Index into slots, derived from the grid cursor as cursorY * columns + cursorX.
     */
    private byte selectedSlot;
    private Window screen;
    /**
     * True while the item picker is open. While it is set, input goes to pendingTrade and a
     * confirmed item detail puts the picked item into a slot.
     */
    private boolean waitingItem;
    private ItemSelectDialog pendingTrade;

    private Label nextButton;
    private Label replyButton;
    private Label attachButton;
    private Label titleLabel;
    private Label senderLabel;
    private Label contentLabel;
    private Label attachLabel;
    private Label silverLabel;
    private Label goldLabel;
    private TextInputField titleInput;
    private TextInputField senderInput;
    private TextInputField contentInput;
    private NumberInputDialog silverInput;
    private NumberInputDialog goldInput;
    private CellBoard attachGrid;
    /**
     * Refreshed by close so the list behind this panel can update.
     */
    private Refreshable listener;

    public MailPanel() {
        slots = new ItemSlot[3];
    }

    public static MailPanel getInstance() {
        if (instance == null) {
            instance = new MailPanel();
        }
        return instance;
    }

    /**
     * Must be called before show, which dereferences mail straight away.
     */
    public final void setMail(Mail m) {
        mail = m;
    }

    /**
     * Rebuilds the whole window on every call. Clearing the children and the event handlers first
     * keeps repeated shows from stacking duplicate widgets or handling input twice, and this panel
     * then becomes the window's only handler.
     */
    public final void show(Refreshable list, byte mode) {
        listener = list;
        this.mode = mode;
        if (screen == null) {
            screen = new Window();
        }
        screen.removeAllChildren();
        Widget cleared = screen;
        if (cleared.eventHandlers != null) {
            cleared.eventHandlers.removeAllElements();
        }
        Widget owner = screen;
        if (owner.eventHandlers == null) {
            owner.eventHandlers = new Vector();
        }
        owner.eventHandlers.addElement(this);
        screen.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        screen.setEnabled(true);
        Widget background = new Widget();
        background.setName("uiback");
        // The background starts at y 25, below the top bar, and is screenHeight - 24 tall.
        background.setBounds(0, 25, GameScreen2.screenWidth, GameScreen2.screenHeight - 24);
        FrameBorder backgroundStyle = GameUi2.createIconButtonC();
        backgroundStyle.backgroundColor = 6832695;
        backgroundStyle.setSizeTiles(background.width, background.getHeight());
        background.setKeyHandler(backgroundStyle);
        background.setSelectable(false);
        screen.addChild(background);
        screen.addChild(GameUi2.createMainPanel());
        screen.addChild(GameUi2.createAltPanel());
        screen.addChild(GameUi2.createTextPanel("邮件详情"));
        titleLabel = new Label("标题:");
        titleLabel.textVisible = true;
        titleLabel.setForegroundColor(3660532);
        titleLabel.setBounds(16, 40, GameScreen2.chineseWidth * 3, GameScreen2.fontHeight);
        screen.addChild(titleLabel);
        // The title field is seeded with mail.subject in both modes. Only in mode 1 does it get
        // border styles and the initial focus.
        titleInput = new TextInputField(GameMidlet.display, mail.subject, 10, 31, 65, 1, true);
        titleInput.textLeft = 4;
        titleInput.setForegroundColor(16777215);
        titleInput.setBounds(GameScreen2.chineseWidth * 4 + 16, 40, GameScreen2.chineseWidth * 5 + 8, GameScreen2.fontHeight);
        FrameBorder titleStyle = new FrameBorder((byte) 0);
        titleStyle.borderColor = 16756579;
        titleStyle.backgroundColor = 4663331;
        FrameBorder pressedStyle = new FrameBorder((byte) 0);
        pressedStyle.borderColor = 16756579;
        pressedStyle.backgroundColor = 4663331;
        // In compose mode the title takes focus first, so key navigation starts at the top of the
        // form.
        if (mode == 1) {
            titleInput.autoFocus = true;
            titleInput.setKeyHandler(titleStyle);
            titleInput.setPointerHandler(pressedStyle);
            screen.setPopup(titleInput);
        } else {
            titleInput.autoFocus = false;
        }
        screen.addChild(titleInput);
        // Each form row sits fontHeight + 3 below the previous one, starting from y 40.
        int rowY = GameScreen2.fontHeight + 3 + 40;
        if (mode == 1) {
            senderLabel = new Label("收件人:");
        } else {
            senderLabel = new Label("发件人:");
        }
        senderLabel.textVisible = true;
        senderLabel.setForegroundColor(3660532);
        senderLabel.setBounds(16, rowY, GameScreen2.chineseWidth * 4, GameScreen2.fontHeight);
        screen.addChild(senderLabel);
        // In compose mode this is an editable recipient seeded from mail.author. When reading,
        // category 0 shows a fixed system-sender text in a different colour and other categories
        // show mail.sender read-only.
        if (mode == 1) {
            senderInput = new TextInputField(GameMidlet.display, mail.author, 5, 31, 65, 1, true);
            senderInput.setForegroundColor(16777215);
        } else if (mail.category == 0) {
            senderInput = new TextInputField(GameMidlet.display, "系统邮件", 5, 31, 65, 1, false);
            senderInput.setForegroundColor(16711680);
        } else {
            senderInput = new TextInputField(GameMidlet.display, mail.sender, 5, 31, 65, 1, false);
            senderInput.setForegroundColor(16777215);
        }
        senderInput.textLeft = 4;
        // Aligned to the title field's x so the two inputs line up in one column.
        senderInput.setBounds(titleInput.x, rowY, GameScreen2.chineseWidth * 5 + 8, GameScreen2.fontHeight);
        FrameBorder senderStyle = new FrameBorder((byte) 0);
        senderStyle.borderColor = 16756579;
        senderStyle.backgroundColor = 4663331;
        if (mode == 1) {
            senderInput.setKeyHandler(senderStyle);
            senderInput.setPointerHandler(pressedStyle);
            senderInput.autoFocus = true;
        } else {
            senderInput.autoFocus = false;
        }
        screen.addChild(senderInput);
        rowY += GameScreen2.fontHeight + 3;
        contentLabel = new Label("内容:");
        contentLabel.textVisible = true;
        contentLabel.setForegroundColor(3660532);
        contentLabel.setBounds(16, rowY, GameScreen2.chineseWidth * 3, GameScreen2.fontHeight);
        screen.addChild(contentLabel);
        rowY += GameScreen2.fontHeight + 3;
        // The content field is four lines tall and as wide as the screen minus 30. Only the
        // compose variant is built editable.
        if (mode == 1) {
            contentInput = new TextInputField(GameMidlet.display, mail.summary, 50, 31, GameScreen2.screenWidth - 30, 4, true);
        } else {
            contentInput = new TextInputField(GameMidlet.display, mail.summary, 50, 31, GameScreen2.screenWidth - 30, 4, false);
        }
        contentInput.setForegroundColor(16777215);
        contentInput.setBounds(17, rowY, GameScreen2.screenWidth - 30, GameScreen2.fontHeight * 4);
        FrameBorder contentStyle = new FrameBorder((byte) 0);
        contentStyle.borderColor = 16756579;
        contentStyle.backgroundColor = 4663331;
        if (mode == 1) {
            contentInput.setKeyHandler(contentStyle);
            contentInput.setPointerHandler(pressedStyle);
            contentInput.autoFocus = true;
        } else {
            contentInput.autoFocus = false;
        }
        screen.addChild(contentInput);
        // Case 0 adds the buttons and the time ticker, and case 1 adds only the attachment area.
        switch (mode) {
            case 0: {
                FrameBorder nextStyle = GameUi2.createSideButtonB();
                FrameBorder nextPressedStyle = GameUi2.createSideButtonA();
                int buttonWidth = GameScreen2.chineseWidth * 3 + 20;
                byte pg = MailListPage.getInstance().getPageOffset();
                byte sel = MailListPage.getInstance().getSelectedIndex();
                // The next button appears only if the mailbox holds a row just after the current
                // one. For example, page offset 10 and selection 2 look up position 13.
                if (MailBox.getInstance().getMail(MailListPage.getInstance().getMode(), pg + sel + 1) != null) {
                    nextButton = new Label("下一封", 3);
                    nextButton.setBounds(223 - buttonWidth, 40, buttonWidth, 22);
                    nextButton.setForegroundColor(16777215);
                    nextButton.textVisible = true;
                    nextStyle.setSize(nextButton.width);
                    nextPressedStyle.setSize(nextButton.width);
                    nextButton.setKeyHandler(nextStyle);
                    nextButton.setPointerHandler(nextPressedStyle);
                    screen.addChild(nextButton);
                    screen.setPopup(nextButton);
                }
                // Reply is offered only for category above 0. Category 0 is the one shown with the
                // fixed system sender.
                if (mail.category > 0) {
                    FrameBorder replyStyle = GameUi2.createSideButtonB();
                    FrameBorder replyPressedStyle = GameUi2.createSideButtonA();
                    replyButton = new Label("回复", 3);
                    replyButton.setBounds(223 - buttonWidth + 10, 65, buttonWidth, 22);
                    replyButton.setForegroundColor(16777215);
                    replyButton.textVisible = true;
                    replyStyle.setSize(replyButton.width);
                    replyPressedStyle.setSize(replyButton.width);
                    replyButton.setKeyHandler(replyStyle);
                    replyButton.setPointerHandler(replyPressedStyle);
                    screen.addChild(replyButton);
                    // The first focused button is next if present, then reply, then collect, which
                    // is why the later buttons test the earlier fields for null.
                    if (nextButton == null) {
                        screen.setPopup(replyButton);
                    }
                }
                // The collect button exists only when the mail carries attachments. accept removes
                // it again once the server confirms collection.
                if (mail.hasAttachments) {
                    attachButton = new Label("收取附件", 3);
                    attachButton.setBounds(147, 222, buttonWidth + GameScreen2.chineseWidth, 22);
                    attachButton.setForegroundColor(16777215);
                    attachButton.textVisible = true;
                    FrameBorder attachStyle = GameUi2.createSideButtonB();
                    FrameBorder attachPressedStyle = GameUi2.createSideButtonA();
                    attachStyle.setSize(attachButton.width);
                    attachPressedStyle.setSize(attachButton.width);
                    attachButton.setKeyHandler(attachStyle);
                    attachButton.setPointerHandler(attachPressedStyle);
                    screen.addChild(attachButton);
                    if (nextButton == null && replyButton == null) {
                        screen.setPopup(attachButton);
                    }
                }
                // Must run before the ticker is placed, because the ticker's y is computed from
                // goldLabel, which this call creates.
                buildAttachmentSlots();
                StringBuffer timeText = new StringBuffer();
                timeText.append("收取时间:" + mail.extraText);
                // The expiry part is appended only when bodyText is non-empty.
                if (mail.bodyText.length() > 0) {
                    timeText.append("  失效时间:" + mail.bodyText);
                }
                TextCell timeTicker = new TextCell(timeText.toString(), 20, true, (byte) 1);
                timeTicker.setBackgroundColor(611174);
                timeTicker.setForegroundColor(65535);
                // The ticker is measured at width 500 and then cut to a 200-wide box. Its height
                // is then forced to two font lines below.
                timeTicker.setWidth(500);
                if (timeTicker.width != 200) {
                    timeTicker.setBounds(timeTicker.x, timeTicker.y, 200, timeTicker.height);
                }
                timeTicker.setX(20);
                timeTicker.setY(goldLabel.y + goldLabel.getHeight() + 3);
                int startY = GameScreen2.fontHeight * 2;
                if (timeTicker.height != startY) {
                    timeTicker.setBounds(timeTicker.x, timeTicker.y, timeTicker.width, startY);
                }
                timeTicker.slideStep = 2;
                timeTicker.slideLimit = 0;
                screen.addChild(timeTicker);
                break;
            }
            case 1: {
                buildAttachmentSlots();
            }
        }
    }

    /**
     * Lays out three 28-pixel cells in one row, 84 pixels in all, followed by the silver and gold
     * inputs. In read mode these show what the mail carries, and in compose mode they hold what
     * will be sent.
     */
    private void buildAttachmentSlots() {
        attachLabel = new Label("附件");
        attachLabel.textVisible = true;
        attachLabel.setForegroundColor(14582597);
        attachLabel.setBounds(16, (28 - GameScreen2.fontHeight) / 2 + 220, GameScreen2.chineseWidth * 2, GameScreen2.fontHeight);
        screen.addChild(attachLabel);
        attachGrid = new CellBoard(3, 1, 3, 28, 28);
        attachGrid.setBounds(attachLabel.width + 16 + 3, 220, 84, 28);
        int k;
        for (k = 0; k < 3; k++) {
            // Slots are named "0" to "2" after their position.
            slots[k] = new ItemSlot("" + k);
            attachGrid.addChild(slots[k]);
        }
        // Attachment k goes into slot k, so attachments keep their order.
        if (mail.attachments != null) {
            for (k = 0; k < mail.attachments.length; k++) {
                slots[k].setItem(mail.attachments[k]);
            }
        }
        attachGrid.layoutCells(2, 2);
        for (k = 0; k < slots.length; k++) {
            slots[k].initListeners();
        }
        silverLabel = new Label("银子");
        silverLabel.textVisible = true;
        silverLabel.setForegroundColor(16777215);
        silverLabel.setBounds(16, 252, GameScreen2.chineseWidth * 2, GameScreen2.fontHeight);
        screen.addChild(silverLabel);
        // Both number fields draw their digits from the same cached image.
        ImageSource numberImage = ImageCache.getImage(null, "numImage");
        silverInput = NumberInputDialog.create((byte) 0, numberImage,
                10, 5, 0, 0, 5, 7, silverLabel.width + 16 + 2, 252, 70, 18);
        // Silver shows mail.attachmentFlags and gold shows mail.attachmentSize. saveMail writes
        // the entered amounts back to these same fields.
        silverInput.setValue(mail.attachmentFlags);
        silverInput.setKeyHandler(GameUi2.createEmptyButton(4663331, 16756579));
        silverInput.setPointerHandler(GameUi2.createEmptyButton(2838666, 2838666));
        screen.addChild(silverInput);
        goldLabel = new Label("金子");
        goldLabel.textVisible = true;
        goldLabel.setForegroundColor(16093702);
        goldLabel.setBounds(124, 252, GameScreen2.chineseWidth * 2, GameScreen2.fontHeight);
        screen.addChild(goldLabel);
        goldInput = NumberInputDialog.create((byte) 0, numberImage,
                10, 5, 0, 0, 5, 7, silverLabel.width + 124 + 2, 252, 70, 18);
        goldInput.setValue(mail.attachmentSize);
        goldInput.setKeyHandler(GameUi2.createEmptyButton(4663331, 16756579));
        goldInput.setPointerHandler(GameUi2.createEmptyButton(2838666, 2838666));
        screen.addChild(goldInput);
        // Only in compose mode are the inputs shown with this panel as callback, which is how
        // edits reach handle for clamping.
        if (mode == 1) {
            silverInput.show(9, GameMidlet.display, this);
            goldInput.show(9, GameMidlet.display, this);
        }
        screen.addChild(attachGrid);
    }

    /**
     * Clearing the button references matters because show chooses the first focus by testing them
     * for null. Nulling instance makes the next getInstance return a new panel.
     */
    private void close() {
        replyButton = null;
        attachButton = null;
        nextButton = null;
        screen.setEnabled(false);
        instance = null;
        GameUi.getInstance().getOverlayCanvas().setEnabled(true);
        if (listener != null) {
            listener.refresh();
        }
    }

    /**
     * Checks run in priority order: an open menu swallows input, then an open item detail, then
     * the item picker, then pointer hits, then key masks. Input that reaches the end is always
     * consumed.
     */
    @Override
    public final void handleInput(Widget p, KeyEvent2 input) {
        if (GameUi.menuShowing) {
            input.consume();
            return;
        }
        // When the detail view returns 1 it closes. If an item was being picked, that item fills
        // the selected slot and the picker closes. Otherwise the selected slot is emptied, which
        // removes an attachment.
        if (GameUi2.detailOpen) {
            if (GameUi2.handleInput(input) == 1) {
                GameUi2.closeItemDetail();
                if (waitingItem) {
                    Item item = ItemSelectDialog.getSelectedSlot().getItem();
                    slots[selectedSlot].setItem(item);
                    ItemSelectDialog.close();
                    waitingItem = false;
                } else {
                    slots[selectedSlot].setItem((Item) null);
                }
            }
            input.consume();
            return;
        }
        // A picker result of 256 with an item opens its detail on tab 4 for confirmation, unless
        // the same object is already in a slot, in which case a message is shown. Result 4096
        // cancels the picker.
        if (waitingItem) {
            int result = pendingTrade.handleInput(p, input);
            if (result == 256) {
                Item item = ItemSelectDialog.getSelectedSlot().getItem();
                if (item != null) {
                    boolean notInSlots = true;
                    int i = 0;
                    while (true) {
                        if (i >= slots.length) {
                            break;
                        }
                        if (slots[i].getItem() == item) {
                            notInSlots = false;
                            break;
                        }
                        i++;
                    }
                    if (notInSlots) {
                        if (item != null) {
                            GameUi2.openItemDetail(item.getTooltip(), this);
                            GameUi2.setSelectedTab((byte) 4);
                        }
                    } else {
                        ConnectionManager.getInstance().showDialog(true, "该物品已在架上。");
                    }
                } else {
                    slots[selectedSlot].setItem(item);
                }
            } else if (result == 4096) {
                waitingItem = false;
                ItemSelectDialog.close();
            }
        } else {
            // Pointer hits are turned into queued key events so that touch and keys share one
            // path. The alt panel maps to 4096, which closes; the main panel maps to 2048, which
            // saves in compose mode; and widgets take focus and get 256, which activates them.
            if (GameUi2.altPanel != null && input.hitsType10(GameUi2.altPanel)) {
                KeyEvent2.enqueueRaw((byte) 0, 4096);
            } else if (GameUi2.mainPanel != null && input.hitsType10(GameUi2.mainPanel)) {
                KeyEvent2.enqueueRaw((byte) 0, 2048);
            } else if (nextButton != null && input.hitsType10(nextButton)) {
                screen.setPopup(nextButton);
                KeyEvent2.enqueueRaw((byte) 0, 256);
            } else if (replyButton != null && input.hitsType10(replyButton)) {
                screen.setPopup(replyButton);
                KeyEvent2.enqueueRaw((byte) 0, 256);
            } else if (attachButton != null && input.hitsType10(attachButton)) {
                screen.setPopup(attachButton);
                KeyEvent2.enqueueRaw((byte) 0, 256);
            } else if (input.hitsType10(silverInput)) {
                screen.setPopup(silverInput);
                KeyEvent2.enqueueRaw((byte) 0, 256);
            } else if (input.hitsType10(goldInput)) {
                screen.setPopup(goldInput);
                KeyEvent2.enqueueRaw((byte) 0, 256);
            } else if (input.hitsType10(attachGrid)) {
                attachGrid.hitTest(input);
                // slot index from the grid cursor
                int rowStart = attachGrid.cursorY * attachGrid.columns;
                selectedSlot = (byte) (attachGrid.cursorX + rowStart);
                KeyEvent2.enqueueRaw((byte) 0, 256);
            } else if (input.hasKeyMask(4096)) {
                close();
            } else if (input.hasKeyMask(64)) {
                Widget w = screen.getPopup();
                if (mode == 0) {
                    if (w == nextButton) {
                        if (replyButton != null) {
                            nextButton.setFlagged(false);
                            screen.setPopup(replyButton);
                        } else if (slots[0].getItem() != null) {
                            nextButton.setFlagged(false);
                            selectedSlot = 0;
                            screen.setPopup(slots[0]);
                            slots[0].setFlagged(true);
                        }
                    } else if (w == replyButton) {
                        replyButton.setFlagged(false);
                        screen.setPopup(slots[0]);
                        slots[0].setFlagged(true);
                    }
                } else if (w == titleInput) {
                    screen.setPopup(senderInput);
                } else if (w == senderInput) {
                    screen.setPopup(contentInput);
                } else if (w == contentInput) {
                    selectedSlot = 0;
                    screen.setPopup(slots[0]);
                    slots[0].setFlagged(true);
                } else if (w instanceof ItemSlot) {
                    screen.setPopup(silverInput);
                }
            } else if (input.hasKeyMask(2)) {
                Widget w = screen.getPopup();
                if (mode == 0) {
                    if (w instanceof ItemSlot) {
                        if (replyButton != null && w != replyButton) {
                            screen.setPopup(replyButton);
                        } else if (nextButton != null && w != nextButton) {
                            screen.setPopup(nextButton);
                        }
                    } else if (w != attachButton && nextButton != null) {
                        screen.setPopup(nextButton);
                    }
                } else if (w == senderInput) {
                    screen.setPopup(titleInput);
                } else if (w == contentInput) {
                    screen.setPopup(senderInput);
                } else if (w instanceof ItemSlot) {
                    screen.setPopup(contentInput);
                } else if (w == silverInput) {
                    selectedSlot = 0;
                    screen.setPopup(slots[0]);
                    slots[0].setFlagged(true);
                } else if (w == goldInput) {
                    selectedSlot = 0;
                    screen.setPopup(slots[0]);
                    slots[0].setFlagged(true);
                }
            } else if (input.hasKeyMask(4)) {
                Widget w = screen.getPopup();
                if (w == attachGrid || w instanceof ItemSlot) {
                    attachGrid.moveUp();
                    int rowStart = attachGrid.cursorY * attachGrid.columns;
                    selectedSlot = (byte) (attachGrid.cursorX + rowStart);
                }
                if (w == attachButton) {
                    if (slots[0].getItem() != null) {
                        selectedSlot = 0;
                        screen.setPopup(slots[0]);
                        slots[0].setFlagged(true);
                    }
                } else if (w == goldInput) {
                    screen.setPopup(silverInput);
                }
            } else if (input.hasKeyMask(32)) {
                Widget w = screen.getPopup();
                if (w != attachGrid && !(w instanceof ItemSlot)) {
                    if (w == silverInput) {
                        screen.setPopup(goldInput);
                    }
                } else {
                    attachGrid.moveDown();
                    // If the previous slot index was 2 or more, focus jumps to the collect button
                    // when it exists. selectedSlot is then recomputed from the cursor in either
                    // case.
                    if (selectedSlot >= 2) {
                        selectedSlot = 0;
                        if (attachButton != null) {
                            screen.setPopup(attachButton);
                        }
                    }
                    int rowStart = attachGrid.cursorY * attachGrid.columns;
                    selectedSlot = (byte) (attachGrid.cursorX + rowStart);
                }
            } else if (input.hasKeyMask(256)) {
                Widget w = screen.getPopup();
                if (mode == 1) {
                    if (w == titleInput) {
                        titleInput.handleInput(input);
                    } else if (w == senderInput) {
                        senderInput.handleInput(input);
                    } else if (w == contentInput) {
                        contentInput.handleInput(input);
                    } else if (w instanceof ItemSlot) {
                        Item item = slots[selectedSlot].getItem();
                        if (item != null) {
                            GameUi2.openItemDetail(item.getTooltip(), this);
                            GameUi2.setSelectedTab((byte) 5);
                        } else {
                            Vector items = new Vector();
                            for (int i = 0; i < slots.length; i++) {
                                if (slots[i].getItem() != null) {
                                    items.addElement(slots[i].getItem());
                                }
                            }
                            Item[] arr = null;
                            if (items.size() > 0) {
                                arr = new Item[items.size()];
                                for (int i = 0; i < arr.length; i++) {
                                    arr[i] = (Item) items.elementAt(i);
                                }
                            }
                            if (GameData.instance == null) {
                                GameData.instance = new GameData();
                            }
                            Item[] candidates = GameData.instance.itemStore.filterByType(268435456);
                            pendingTrade = ItemSelectDialog.open(
                                    ItemList.exclude(ItemList.withoutFlag4(candidates), arr), this);
                            waitingItem = true;
                        }
                    } else if (w == silverInput) {
                        if (silverInput.isActive()) {
                            silverInput.buildDialog();
                        }
                    } else if (w == goldInput) {
                        if (goldInput.isActive()) {
                            goldInput.buildDialog();
                        }
                    }
                } else if (w == nextButton) {
                    byte pg = MailListPage.getInstance().getPageOffset();
                    int sel = MailListPage.getInstance().getSelectedIndex();
                    MailRow entry = MailBox.getInstance().getMail(
                            MailListPage.getInstance().getMode(), pg + sel + 1);
                    if (entry != null) {
                        MailBox.getInstance();
                        MailBox.sendRequest(entry.mailId);
                        MailListPage.getInstance().setSelectedIndex((byte) (sel + 1));
                    }
                    close();
                } else if (w == replyButton) {
                    int cat = mail.category;
                    String author = mail.sender;
                    int pick = AccountService.selectedIndex;
                    if (GameData.instance == null) {
                        GameData.instance = new GameData();
                    }
                    Mail reply = Mail.create(cat, author, pick, GameData.instance.names[0]);
                    close();
                    if (MailPanel.instance == null) {
                        MailPanel.instance = new MailPanel();
                    }
                    MailPanel.instance.mail = reply;
                    if (MailPanel.instance == null) {
                        MailPanel.instance = new MailPanel();
                    }
                    reply.listener = MailPanel.instance;
                    if (MailPanel.instance == null) {
                        MailPanel.instance = new MailPanel();
                    }
                    MailPanel.instance.show(MailListPage.getInstance(), (byte) 1);
                } else if (w == attachButton) {
                    Mail m = mail;
                    int id = m.mailId;
                    MailPacketBuilder builder = MailPacket.newBuilder();
                    builder.mailID = id;
                    builder.hasMailID = true;
                    MailPacket packet = new MailPacket(builder);
                    if (Services.serverPair == null) {
                        Services.serverPair = new ServerPair();
                    }
                    ServerPair server = Services.serverPair;
                    PacketDispatcher4.getInstance();
                    PacketDispatcher4.sendMessage((short) 21508, packet);
                    GameUi.getProgressMenu();
                } else if (w == attachGrid || w instanceof ItemSlot) {
                    int cell = attachGrid.cursorY * attachGrid.columns;
                    cell = attachGrid.cursorX + cell;
                    Item item = slots[cell].getItem();
                    if (item != null) {
                        GameUi2.openItemDetail(slots[cell].getItem().getTooltip(), this);
                    }
                }
            } else if (input.hasKeyMask(2048) && mode == 1) {
                saveMail();
            }
        }
        input.consume();
    }

    /**
     * Checks the title and then the content, showing a dialog and returning false if either is
     * empty. The subject is stored before the content check, so a failed save can still change
     * mail.subject. It then copies the recipient, gathers the non-empty slots in order and sends.
     */
    private boolean saveMail() {
        if (titleInput.getText().length() == 0) {
            ConnectionManager.getInstance().showDialog(true, "您的邮件没有填写标题!");
            return false;
        }
        mail.subject = titleInput.getText();
        if (contentInput.getText().length() == 0) {
            ConnectionManager.getInstance().showDialog(true, "您的邮件没有内容标题!");
            return false;
        }
        mail.summary = contentInput.getText();
        mail.author = senderInput.getText();
        Vector items = new Vector();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].getItem() != null) {
                items.addElement(slots[i].getItem());
            }
        }
        int silver = silverInput.getValue();
        int gold = goldInput.getValue();
        // Money is written only when something is attached. For example, no items, silver 0 and
        // gold 5 set hasAttachments with flags 0 and size 5, and mail.attachments keeps its
        // earlier value.
        if (items.size() > 0 || silver > 0 || gold > 0) {
            mail.hasAttachments = true;
            mail.attachmentFlags = silver;
            mail.attachmentSize = gold;
        }
        Item[] att;
        if (items.size() > 0) {
            att = new Item[items.size()];
            for (int i = 0; i < att.length; i++) {
                att[i] = (Item) items.elementAt(i);
            }
            mail.attachments = att;
        }
        mail.send();
        return true;
    }

    /**
     * Code 21509 empties all slots, zeroes both amounts, removes the collect button and marks the
     * whole screen dirty. Code 21517 closes the panel and hides progress. Other codes are ignored.
     */
    @Override
    public final void accept(short k) {
        switch (k) {
            case 21509:
                for (int i = 0; i < slots.length; i++) {
                    slots[i].setItem((Item) null);
                }
                silverInput.setValue(0);
                goldInput.setValue(0);
                screen.removeChild(attachButton);
                attachButton = null;
                GameScreen2.addDirtyRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                break;

            case 21517:
                close();
                GameUi.hideProgress();
        }
    }

    /**
     * Event 1 from a number field clamps its value into the range from 0 to the matching player
     * stat: stats[8] for silver and stats[9] for gold. For example, with stats[8] = 300, an entry
     * of 500 becomes 300 and -5 becomes 0.
     */
    @Override
    public final void handle(byte i, Widget w) {
        switch (i) {
            case 1:
                int value;
                if (w == silverInput) {
                    if (GameData.instance == null) {
                        GameData.instance = new GameData();
                    }
                    int coins = GameData.instance.stats[8];
                    value = silverInput.getValue();
                    if (value > coins) {
                        value = coins;
                    } else if (value < 0) {
                        value = 0;
                    }
                    silverInput.setValue(value);
                } else if (w == goldInput) {
                    if (GameData.instance == null) {
                        GameData.instance = new GameData();
                    }
                    int bonds = GameData.instance.stats[9];
                    value = goldInput.getValue();
                    if (value > bonds) {
                        value = bonds;
                    } else if (value < 0) {
                        value = 0;
                    }
                    goldInput.setValue(value);
                }
                break;
        }
    }
}
