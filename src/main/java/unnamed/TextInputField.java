/*
 * Editable text widget that keeps its text as line buffers with a cursor, scroll offsets and byte
 * counts. It sends its listeners event 0 on gaining focus, 1 after a text change and 2 on losing
 * focus. On-widget keys only delete with '*' and move the cursor; letters and digits open an
 * Android input dialog. The dialog's confirm paths filter the text by inputMode, trim it to
 * maxByteLength and store it through getNeighbor. init recomputes the text area and, for
 * multi-line fields, rewraps the text and relocates the cursor, which clampCursor then keeps
 * inside the lines and visible rows.
 */
package unnamed;

import android.widget.Button;
import android.widget.RelativeLayout;

import com.main.ActivityProject.TestShuShan;

import java.util.Vector;

public final class TextInputField extends Widget implements ByteCallback, DisplayListener, ClickListener {
    /**
     * Size limit. Keyboard entry compares it with byteCount, where any char at or above 256 counts
     * as two. The dialog paths count that way only when wideChars is set, and one per character
     * otherwise.
     */
    public int maxByteLength;
    private boolean multiLine;
    /**
     * Always holds at least one buffer, because the constructor, getNeighbor and wrapLines each
     * leave one behind.
     */
    private Vector<StringBuffer> lines = new Vector<>();
    private int cursorLine;
    private int cursorColumn;
    /**
     * First line drawn; clampCursor keeps cursorLine within visibleLines rows from here.
     */
    private int topLine;
    /**
     * Character index where cursor measurement starts; clampCursor moves it so the text up to the
     * cursor fits.
     */
    private int scrollColumn;
    int lineHeight;
    private int maxTextWidth;
    private int textTop;
    private int areaHeight;
    private int visibleLines;
    /**
     * Set by getNeighbor and lowered by '*' deletion; byteCount gates opening the dialog, and
     * charCount of zero or less shows the hint.
     */
    private int byteCount;
    private int charCount;
    public boolean autoFocus;
    private boolean focused;
    /**
     * When non-zero, text is drawn as one '*' per character and widths become maskCharWidth per
     * character.
     */
    public char maskChar = 0;
    public int maskCharWidth;
    private String hint;
    private int hintColor;
    public FontSpec font;
    /**
     * Tick after which the cursor visibility flips; it is pushed 400 past lastTick on each flip
     * and on each cursor move.
     */
    private long blinkDeadline;
    private boolean cursorVisible;
    public boolean wideChars;
    public int textLeft;
    private boolean imageMode;
    /**
     * Bit set of allowed characters: 1 digits, 2 a-z, 4 A-Z, 8 CJK ideographs, 16 named in the
     * prompt; the value 31 accepts any character.
     */
    private int inputMode;
    /**
     * Display that was current when the input dialog opened; the confirm and cancel paths switch
     * back to it.
     */
    Displayable pendingHandle;
    private Vector listeners;
    /**
     * Last opened input dialog; its first item is the text input read on confirm.
     */
    ScrollableContainer dialog;
    public boolean suppressDialog;
    public String title;
    DisplayManager host;
    /**
     * Values offered in the candidate pop-up and in the dialog's selection list; null or empty
     * turns both off.
     */
    String[] options;
    private int maxVisibleItems;
    /**
     * Optional side widget; without a target it is drawn inside the field and narrows the wrapping
     * width.
     */
    private ActorUnit suggestion;

    public TextInputField(DisplayManager display, String initialText, int maxBytes, int mode, int width,
            int visibleLinesCount, boolean autoFocus) {
        this.lines.addElement(new StringBuffer());
        this.font = GameScreen2.font;
        this.inputMode = 31;
        lineHeight = font.getHeight();
        focused = false;
        this.autoFocus = true;
        this.cursorVisible = true;
        this.blinkDeadline = GameScreen2.lastTick + 400L;
        this.multiLine = false;
        this.listeners = new Vector();
        this.hint = null;
        this.textLeft = 5;
        // A mode of 0 or above 31 throws IllegalArgumentException before any size or text is set.
        if (mode == 0 || mode > 31) {
            throw new IllegalArgumentException();
        } else {
            this.autoFocus = autoFocus;
            // More than one visible line makes the field multi-line, and its height is that many
            // line heights.
            this.multiLine = visibleLinesCount > 1;
            this.inputMode = mode;
            this.maxByteLength = maxBytes;
            this.width = width;
            this.height = this.lineHeight * visibleLinesCount;
            // getNeighbor counts bytes, puts the cursor at the end and runs init; the host is
            // assigned only afterwards.
            this.getNeighbor(initialText);
            this.host = display;
            this.foregroundColor = 0;
        }
    }

    @Override
    public final void ensureVisible() {
        super.ensureVisible();
        if (this.autoFocus && !this.focused) {
            this.focused = true;
            this.notifyListeners((byte) 0);
        }

    }

    @Override
    protected final void onDetach() {
        super.onDetach();
        if (this.focused) {
            this.focused = false;
            this.notifyListeners((byte) 2);
        }

    }

    @Override
    public final void handleInput(KeyEvent2 event) {
        // Events matching mask 6144, pressed or released, skip all handling here and reach the
        // parent unless something already consumed them.
        if (!event.hasKeyMask(6144) && !event.isReleaseMask(6144)) {
            // Events that hitsType12 or hitsType11 report for this widget are consumed without any
            // action.
            if (!event.hitsType12(this) && !event.hitsType11(this)) {
                // Everything except a type-10 hit or mask 256 is key editing; those two go to the
                // focus branch further down.
                if (!event.hitsType10(this) && !event.hasKeyMask(256)) {
                    // Releases are consumed so they never reach the parent.
                    if (event.isReleaseEvent()) {
                        event.consume();
                    } else if (this.focused && event.isPressEvent()) {
                        char keyChar = (char) event.getKeyCode();
                        // fold upper-case letters to lower case
                        if (keyChar >= 65 && keyChar <= 90) {
                            keyChar = (char) (keyChar + 32);
                        }

                        // '*' deletes the character before the cursor
                        if (keyChar == 42) {
                            // An empty field answers '*' by opening the candidate list.
                            if (this.byteCount == 0) {
                                this.showCandidates();
                            }

                            if (this.cursorColumn != 0) {
                                char deleted = this.lines.elementAt(this.cursorLine).charAt(this.cursorColumn - 1);
                                // Keeps byteCount on the same rule as getNeighbor, so a char at or
                                // above 256 gives back two.
                                this.byteCount -= deleted >= 256 ? 2 : 1;
                                --this.charCount;
                                this.lines.elementAt(this.cursorLine).deleteCharAt(this.cursorColumn - 1);
                                // Direction 4 steps back one column, and clampCursor carries the
                                // cursor into the previous line when needed.
                                this.moveCursor(4);
                                this.init();
                                this.invalidate();
                                this.notifyListeners((byte) 1);
                                // Deleting the last character also opens the candidate list.
                                if (this.byteCount == 0) {
                                    this.showCandidates();
                                }
                            }

                            event.consume();
                            this.invalidate();
                        } else if (keyChar >= 48 && keyChar <= 57 || keyChar >= 97 && keyChar <= 122) {
                            // Letters and digits are never inserted here; they open the input
                            // dialog while byte room remains, and are consumed either way.
                            if (this.byteCount < this.maxByteLength) {
                                this.showInputDialog();
                            }

                            event.consume();
                        } else if (event.hasKeyMask(358) && this.focused) {
                            // The raw mask goes to moveCursor, which acts only on the exact values
                            // 2, 4, 32 and 64. The key is consumed only if the position changed,
                            // so a move at an edge passes on to the parent.
                            if (event.hasKeyMask(102)) {
                                int oldLine = this.cursorLine;
                                int oldColumn = this.cursorColumn;
                                this.moveCursor(event.getKeyMask());
                                if (oldLine != this.cursorLine || oldColumn != this.cursorColumn) {
                                    event.consume();
                                }
                            } else if (event.hasKeyMask(256)) {
                                if (!this.showCandidates()) {
                                    this.updateChildren();
                                }

                                event.consume();
                            }
                        }

                        this.invalidate();
                    }
                } else {
                    // With autoFocus off, a type-10 hit or mask 256 toggles focus, sending event 0
                    // or 2; with autoFocus on, a focused field opens the input dialog.
                    if (!this.focused && !this.autoFocus) {
                        if (!this.focused) {
                            this.focused = true;
                            this.notifyListeners((byte) 0);
                        }
                    } else if (this.focused && !this.autoFocus) {
                        if (this.focused) {
                            this.focused = false;
                            this.notifyListeners((byte) 2);
                        }
                    } else if (this.focused) {
                        this.showInputDialog();
                    }

                    // For a non-autoFocus field, a type-10 hit also goes to the parent, unconsumed
                    // and without repainting here.
                    if (event.hitsType10(this) && !this.autoFocus) {
                        super.handleInput(event);
                        return;
                    }

                    event.consume();
                    this.invalidate();
                }
            } else {
                event.consume();
            }
        }

        // Anything still unconsumed falls through to the parent widget.
        if (!event.isConsumed()) {
            super.handleInput(event);
        }

    }

    @Override
    protected final void activate() {
        super.activate();
        // cursor blink
        if (this.focused && GameScreen2.lastTick > this.blinkDeadline) {
            this.cursorVisible = !this.cursorVisible;
            this.blinkDeadline = GameScreen2.lastTick + 400L;
        }

        // Focus follows isFocusedInRoot: gaining it focuses only autoFocus fields (event 0), and
        // losing it always unfocuses (event 2).
        if (this.isFocusedInRoot()) {
            if (!this.focused && this.autoFocus && !this.focused) {
                this.focused = true;
                this.notifyListeners((byte) 0);
            }
        } else if (this.focused && this.focused) {
            this.focused = false;
            this.notifyListeners((byte) 2);
        }

        // A suggestion with a target is driven here, while a target-less one is drawn by render
        // instead.
        if (this.suggestion != null && this.suggestion.target != null) {
            this.suggestion.activate();
        }

        this.invalidate();
    }

    @Override
    public final void render(Painter painter) {
        this.paint(painter);
        int fieldWidth = this.width;
        int fieldHeight = this.height;
        painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, fieldWidth, fieldHeight);
        painter.font = this.font;
        painter.color = this.foregroundColor & 16777215;
        painter.graphics.setColor(painter.color);
        // The clip read back here, taken relative to the origin, is set again at the end once the
        // padding shift is undone.
        int clipX = painter.graphics.getClipX() - painter.originX;
        int clipY = painter.graphics.getClipY() - painter.originY;
        int clipWidth = painter.graphics.getClipWidth();
        int clipHeight = painter.graphics.getClipHeight();
        int left = this.padding.column;
        int top = this.padding.kind;
        // All text drawing uses the origin moved by the left and top padding; the shift is
        // reversed before returning.
        painter.originX += left;
        painter.originY += top;
        int lineY = this.textTop;
        this.font.charWidth('*');
        if (this.multiLine) {
            // Draws up to visibleLines lines from topLine, stopping early at the end of the text.
            for (int i = 0; i < this.visibleLines && this.topLine + i < this.lines.size(); ++i) {
                painter.drawString(this.lines.elementAt(this.topLine + i).toString(), 0, lineY, 20);
                lineY += this.lineHeight;
            }
        } else if (this.imageMode) {
            // With inputMode 1, the value is drawn with the numImage images: as a parsed int when
            // its first character is above '0', otherwise as the raw string.
            if (this.inputMode == 1) {
                ImageSource numImage = ImageCache.getImage(null, "numImage");
                String value = this.lines.elementAt(0).toString();
                if (value.length() > 0) {
                    if (value.charAt(0) > 48) {
                        int number = Integer.parseInt(value);
                        NumberInputDialog.drawInt(painter, numImage, number, this.textLeft,
                                this.height / 2, 0, 5, 7, 6);
                    } else {
                        NumberInputDialog.drawString(painter, numImage, value, this.textLeft,
                                this.height / 2, 0, 5, 7, 6);
                    }
                }
            } else {
                painter.drawString("", this.textLeft, 0, 20);
            }
        } else {
            String value = this.lines.elementAt(0).toString();
            // A non-zero maskChar draws one '*' per character instead of the text.
            if (this.maskChar == 0) {
                painter.drawString(value, this.textLeft, 0, 20);
            } else {
                StringBuffer masked = new StringBuffer();

                for (int i = 0; i < value.length(); ++i) {
                    masked.append('*');
                }

                painter.drawString(masked.toString(), this.textLeft, 0, 20);
            }
        }

        // The hint is drawn in hintColor only while charCount is zero or less, and the foreground
        // color is set again afterwards.
        if (this.hint != null && this.charCount <= 0) {
            painter.color = this.hintColor & 16777215;
            painter.graphics.setColor(painter.color);
            painter.drawString(this.hint, 0, this.textTop, 20);
            painter.color = this.foregroundColor & 16777215;
            painter.graphics.setColor(painter.color);
        }

        if (this.cursorVisible && this.focused) {
            StringBuffer cursorLineText = this.lines.elementAt(this.cursorLine);
            // The cursor row is counted from topLine. Its x is the width of the text from
            // scrollColumn up to the cursor, moved left one pixel when positive.
            int cursorY = this.textTop + (this.cursorLine - this.topLine) * this.lineHeight;
            int cursorX = this.measureText(cursorLineText, this.scrollColumn, this.cursorColumn - this.scrollColumn);
            if (cursorX > 0) {
                --cursorX;
            }

            painter.setClip(7 + cursorX, cursorY + 2, 7 + cursorX + 0, cursorY + this.lineHeight);
        }

        // A target-less suggestion is rendered at its own offset inside the padded area, and that
        // offset is removed afterwards.
        if (this.suggestion != null && this.suggestion.getEnabled() && this.suggestion.target == null) {
            int offsetX = this.suggestion.x;
            int offsetY = this.suggestion.y;
            painter.originX += offsetX;
            painter.originY += offsetY;
            this.suggestion.render(painter);
            painter.originX += -this.suggestion.x;
            painter.originY += -this.suggestion.y;
        }

        int undoLeft = -this.padding.column;
        int undoTop = -this.padding.kind;
        painter.originX += undoLeft;
        painter.originY += undoTop;
        painter.graphics.setClip(painter.originX + clipX, painter.originY + clipY, clipWidth, clipHeight);
    }

    /**
     * Joins all buffers with no separator, so wrapped lines read back as one unbroken string.
     */
    public final String getText() {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < this.lines.size(); ++i) {
            buffer.append(this.lines.elementAt(i).toString());
        }

        return buffer.toString();
    }

    /**
     * Replaces the whole text with one line and recounts it: "ab" plus one char at or above 256
     * gives byteCount 4 and charCount 3. It then puts the cursor at the end and runs init, which
     * rewraps a multi-line field.
     */
    public final void getNeighbor(String text) {
        this.byteCount = 0;

        // characters above U+00FF count as two bytes
        for (int i = 0; i < text.length(); ++i) {
            this.byteCount += text.charAt(i) >= 256 ? 2 : 1;
        }

        this.charCount = text.length();
        this.lines.removeAllElements();
        this.lines.addElement(new StringBuffer(text));
        this.cursorLine = 0;
        this.cursorColumn = text.length();
        this.init();
        this.invalidate();
    }

    /**
     * Width of count characters from start, taken from the font or, when masked, as maskCharWidth
     * each: 5 masked chars at width 6 give 30.
     */
    private int measureText(Object text, int start, int count) {
        String value;
        if (text instanceof String) {
            value = (String) text;
        } else {
            value = text.toString();
        }

        return this.maskChar == 0 ? this.font.substringWidth(value, start, count) : this.maskCharWidth * count;
    }

    @Override
    public final void init() {
        // The text area is the widget size minus padding: column and row horizontally, kind and
        // layer vertically.
        this.maxTextWidth = this.width - this.padding.column - this.padding.row;
        this.areaHeight = this.height - this.padding.kind - this.padding.layer;
        // At least one visible line, even when the area is shorter than a line.
        this.visibleLines = Math.max(this.areaHeight / this.lineHeight, 1);
        int usableHeight = Math.min(this.lineHeight, this.areaHeight);
        this.textTop = usableHeight / 2;
        this.textTop -= this.lineHeight / 2;
        if (this.multiLine) {
            StringBuffer buffer = new StringBuffer();

            // turn the cursor into an offset in the whole text
            int i;
            for (i = 0; i < this.cursorLine; ++i) {
                this.cursorColumn += this.lines.elementAt(i).length();
            }

            // The lines are joined into one string so wrapping restarts from the full text.
            for (i = 0; i < this.lines.size(); ++i) {
                buffer.append(this.lines.elementAt(i).toString());
            }

            // With a hidden target-less suggestion, the text is first wrapped at full width and
            // narrowed by the suggestion's width only if it then overflows visibleLines. An
            // enabled suggestion always narrows the width before the wrap.
            boolean wrapAgain = true;
            if (this.suggestion != null && this.suggestion.target == null) {
                if (!this.suggestion.getEnabled()) {
                    this.wrapLines(buffer.toString());
                    if (this.lines.size() <= this.visibleLines) {
                        wrapAgain = false;
                    } else {
                        this.maxTextWidth -= this.suggestion.width;
                    }
                } else {
                    this.maxTextWidth -= this.suggestion.width;
                }
            }

            if (wrapAgain) {
                this.wrapLines(buffer.toString());
            }

            // The suggestion is enabled whenever the text needs more lines than fit or it was
            // already enabled; a target-less one is placed at the right edge of the text area.
            if (this.suggestion != null) {
                if (this.lines.size() <= this.visibleLines && !this.suggestion.getEnabled()) {
                    this.suggestion.setEnabled(false);
                } else {
                    this.suggestion.setEnabled(true);
                    if (this.suggestion.target == null) {
                        this.suggestion.setBounds(this.maxTextWidth, 0, this.suggestion.width, this.areaHeight);
                    }
                }
            }

            this.cursorLine = 0;

            while (this.cursorColumn > this.lines.elementAt(this.cursorLine).length()
                    && this.cursorLine < this.lines.size() - 1) {
                this.cursorColumn -= this.lines.elementAt(this.cursorLine).length();
                ++this.cursorLine;
            }

            this.clampCursor();
            this.invalidate();
        }
    }

    /**
     * Splits text into lines no wider than maxTextWidth. Masked text breaks every maxTextWidth /
     * maskCharWidth characters, so 50 and 6 give 8. Otherwise the inner loop grows a prefix from 2
     * until it no longer fits, and the decrement keeps the longest fitting prefix, at least one
     * character.
     */
    private void wrapLines(String text) {
        this.lines.removeAllElements();

        int lineLength;
        for (lineLength = 0; (this.maskChar == 0 ? this.font.stringWidth(text) : (text instanceof String ? (String) text : text.toString())
                      .length() * this.maskCharWidth) > this.maxTextWidth; text = text
                      .substring(lineLength)) {
            if (this.maskChar != 0) {
                lineLength = this.maxTextWidth / this.maskCharWidth + 1;
            } else {
                for (lineLength = 2; this.font.substringWidth(text, 0, lineLength) <= this.maxTextWidth; ++lineLength) {
                }
            }

            --lineLength;
            this.lines.addElement(new StringBuffer(text.substring(0, lineLength)));
        }

        // The remaining tail is kept if non-empty, and an empty text still gets one empty line, so
        // lines is never left empty.
        if ((text instanceof String ? (String) text : text.toString()).length() > 0
                || this.lines.isEmpty()) {
            this.lines.addElement(new StringBuffer(text));
        }

    }

    private void clampCursor() {
        // The line index is first forced into the range 0 to lines.size() - 1.
        if (this.cursorLine < 0) {
            this.cursorLine = 0;
        } else if (this.cursorLine >= this.lines.size()) {
            this.cursorLine = this.lines.size() - 1;
        }

        if (this.cursorColumn <= 0) {
            if (this.cursorLine > 0) {
                --this.cursorLine;
                this.cursorColumn += this.lines.elementAt(this.cursorLine).length();
            } else {
                this.cursorColumn = 0;
            }
        } else if (this.cursorColumn > this.lines.elementAt(this.cursorLine).length()) {
            if (this.cursorLine < this.lines.size() - 1) {
                this.cursorColumn -= this.lines.elementAt(this.cursorLine).length();
                ++this.cursorLine;
            } else {
                this.cursorColumn = this.lines.elementAt(this.cursorLine).length();
            }
        }

        if (this.cursorLine < this.topLine) {
            this.topLine = this.cursorLine;
        } else if (this.cursorLine >= this.topLine + this.visibleLines) {
            this.topLine = this.cursorLine - this.visibleLines + 1;
        }

        // Moving back keeps one character left of the cursor in view. Single-line fields also push
        // scrollColumn forward until the text up to the cursor fits maxTextWidth.
        if (this.cursorColumn <= this.scrollColumn) {
            this.scrollColumn = this.cursorColumn;
            if (this.scrollColumn > 0) {
                --this.scrollColumn;
            }
        } else if (!this.multiLine) {
            StringBuffer buffer = this.lines.elementAt(this.cursorLine);

            for (int width = this
                         .measureText(buffer, this.scrollColumn, this.cursorColumn - this.scrollColumn); width > this.maxTextWidth; width = this
                         .measureText(buffer, this.scrollColumn, this.cursorColumn - this.scrollColumn)) {
                ++this.scrollColumn;
            }
        }

        // An enabled suggestion is reset with 0, topLine and the number of lines beyond the
        // visible ones.
        if (this.suggestion != null && this.suggestion.getEnabled()) {
            this.suggestion.reset(0, this.topLine, this.lines.size() - this.visibleLines);
        }

        this.invalidate();
    }

    /**
     * Any move while focused shows the cursor and restarts its blink timer. Directions 2 and 64
     * change the line only in multi-line fields, while 4 and 32 step the column, with clampCursor
     * carrying across line ends; other values change nothing.
     */
    private void moveCursor(int direction) {
        if (this.focused) {
            this.cursorVisible = true;
            this.blinkDeadline = GameScreen2.lastTick + 400L;
        }

        switch (direction) {
            case 2:
                if (this.multiLine) {
                    --this.cursorLine;
                    this.clampCursor();
                }
                break;
            case 4:
                --this.cursorColumn;
                this.clampCursor();
                break;
            case 32:
                ++this.cursorColumn;
                this.clampCursor();
                break;
            case 64:
                if (this.multiLine) {
                    ++this.cursorLine;
                    this.clampCursor();
                }
        }

    }

    private ScrollableContainer showInputDialog() {
        // With suppressDialog set, a connect task is posted and no dialog is built.
        if (this.suppressDialog) {
            MainGameScreen.postConnectTask();
            return null;
        } else {
            StringBuffer prompt = new StringBuffer("\u8f93\u5165:");
            // Each allowed class appends its label and a comma, and setLength then removes the
            // final character.
            if ((this.inputMode & 1) != 0) {
                prompt.append("数字,");
            }

            if ((this.inputMode & 6) != 0) {
                prompt.append("字母,");
            }

            if ((this.inputMode & 8) != 0) {
                prompt.append("中文,");
            }

            if ((this.inputMode & 16) != 0) {
                prompt.append("符号,");
            }

            prompt.setLength(prompt.length() - 1);
            ScrollableContainer container = new ScrollableContainer(prompt.toString());
            // The editor starts with the current text and the same byte limit.
            TextInputItem inputItem = new TextInputItem(GameUi.uiHandler, null, this.getText(), this.maxByteLength, 0, TestShuShan.inputWidth);
            if (this.multiLine) {
                inputItem.setSize(GameScreen2.screenWidth - 20, GameScreen2.fontHeight * 4);
            } else {
                inputItem.setSize(GameScreen2.screenWidth - 20, GameScreen2.fontHeight);
            }

            // Options, if any, are also offered in the dialog as a selection list.
            if (this.options != null && this.options.length > 0) {
                SelectableList2 optionList = new SelectableList2("选择列表", 4, this.options, null);
                container.addItem(optionList);
            }

            container.addCommand(new Button2("确定", 4, 0));
            container.addCommand(new Button2("返回", 2, 1));
            // wrap content, aligned to the parent's left and top
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(9);
            params.addRule(10);
            container.addPositionedItem(inputItem, params);

            // Android buttons carry confirm and cancel through OkClickListener2 and
            // CancelClickListener5.
            Button okButton = new Button(TestShuShan.getContext());
            okButton.setText("确定");
            Button cancelButton = new Button(TestShuShan.getContext());
            cancelButton.setText("返回");

            container.addLabeledView(okButton, "");
            container.addLabeledView(cancelButton, "");
            okButton.setOnClickListener(new OkClickListener2(this));
            cancelButton.setOnClickListener(new CancelClickListener5(this));
            // The field is registered in both listener slots of the dialog.
            container.listener = this;
            container.listener2 = this;
            // The current display is saved before the switch so that confirm and cancel can return
            // to it.
            this.pendingHandle = DisplayManager.getCurrent();
            this.host.setCurrent(container);
            this.dialog = container;
            return container;
        }
    }

    /**
     * Each listener must be a PacketHandler; they receive the event byte and this field in
     * registration order.
     */
    void notifyListeners(byte event) {
        for (int i = 0; i < this.listeners.size(); ++i) {
            ((PacketHandler) this.listeners.elementAt(i)).handle(event, this);
        }

    }

    /**
     * Opens a CandidateList when options exist and returns false otherwise. Its rows are capped by
     * maxVisibleItems and the option count. It is placed at the field's absolute left plus padding
     * and bottom minus bottom padding, shifted into the list's own coordinates by the gap between
     * its relative and absolute positions.
     */
    private boolean showCandidates() {
        if (this.options != null && this.options.length != 0) {
            CandidateList list = new CandidateList(this);
            list.visibleCount = Math.min(this.maxVisibleItems, this.options.length);
            int x = this.getAbsoluteX() + this.padding.column;
            int y = this.getAbsoluteY() + this.getHeight() - this.padding.layer;
            x += list.x - list.getAbsoluteX();
            y += list.y - list.getAbsoluteY();
            if (list.x != x || list.y != y) {
                list.setBounds(x, y, list.width, list.height);
            }

            list.setEnabled(true);
            return true;
        }

        return false;
    }

    @Override
    public final void accept(byte direction) {
        switch (direction) {
            case 0:
                --this.cursorLine;
                this.clampCursor();
                break;
            case 1:
                ++this.cursorLine;
                this.clampCursor();
        }

    }

    @Override
    public final void onTransition(Button2 button, Displayable displayable) {
        if (button.code != 2) {
            this.sanitizeDialogText();
            String text = ((TextInputItem)this.dialog.items.get(0)).editText.getText()
                    .toString();
            int length = text.length();
            int size = 0;

            for (int i = 0; i < length; ++i) {
                if (this.wideChars) {
                    size += text.charAt(i) < 256 ? 1 : 2;
                } else {
                    ++size;
                }

                if (size > this.maxByteLength) {
                    text = text.substring(0, i);
                    break;
                }
            }

            this.getNeighbor(text);
            this.host.setCurrent(this.pendingHandle);
            this.notifyListeners((byte) 1);
        } else {
            this.host.setCurrent(this.pendingHandle);
        }

    }

    void sanitizeDialogText() {
        TextInputItem item = ((TextInputItem)this.dialog.items.get(0));
        StringBuffer buffer = new StringBuffer(item.editText.getText()
                .toString());
        // The item's flags value serves as the cursor offset for the deletions below.
        int cursor = item.flags;
        boolean changed = false;

        // drop characters that the input mode does not allow
        for (int i = 0; i < buffer.length(); ++i) {
            char ch = buffer.charAt(i);
            boolean allowed = false;
            // Mode 31 accepts everything; otherwise a character passes if any enabled class
            // matches: digits, a-z, A-Z, or ideographs U+4E00 to U+9FA5.
            if (this.inputMode == 31) {
                allowed = true;
            } else if ((this.inputMode & 1) != 0 && ch >= 48 && ch <= 57) {
                allowed = true;
            } else if ((this.inputMode & 2) != 0 && ch >= 97 && ch <= 122) {
                allowed = true;
            } else if ((this.inputMode & 4) != 0 && ch >= 65 && ch <= 90) {
                allowed = true;
            } else if ((this.inputMode & 8) != 0 && ch >= 19968 && ch <= 40869) {
                allowed = true;
            }

            if (!allowed) {
                buffer.deleteCharAt(i);
                // Removing a character before the cursor moves the cursor back one, and stepping i
                // back keeps the next character from being skipped.
                cursor = i < cursor ? cursor - 1 : cursor;
                --i;
                changed = true;
            }
        }

        // Trims the characters just before the cursor, or the last ones when the cursor is at the
        // start, one at a time, until the text fits.
        while (this.measureLength(buffer) > this.maxByteLength) {
            // With limit 3, "abcd" and cursor 2, this removes 'b' and leaves "acd".
            buffer.deleteCharAt(cursor > 0 ? --cursor : buffer.length() - 1);
            changed = true;
        }

        // The edit text is rewritten only when something was removed.
        if (changed) {
            String sanitized = buffer.toString();
            item.editText.setText(sanitized);
        }

    }

    /**
     * Counts a char at or above 256 as two only when wideChars is set, and one per character
     * otherwise, the same rule as the check in onTransition.
     */
    private int measureLength(StringBuffer buffer) {
        int length = 0;

        for (int i = 0; i < buffer.length(); ++i) {
            if (this.wideChars) {
                length += buffer.charAt(i) >= 256 ? 2 : 1;
            } else {
                ++length;
            }
        }

        return length;
    }
}
