/*
 * Builds one chat line from a channel kind, sender, optional target and content, lays it out, and
 * draws it in the chat list. The constructor formats the text in a shared buffer and then parses
 * it twice. The first parse wraps it to the list width for drawing. The second, at triple screen
 * width, extracts segment text and widths when item ids come with the message. draw keeps a
 * per-message scroll offset that moves only while the message is selected and is zeroed whenever
 * it is drawn unselected.
 */
package unnamed;

public final class ChatMessage {
    public int senderId;
    public String sender;
    public int type;
    public String target;
    public byte kind;
    public long[] itemIds;
    public RichTextLayout wrappedText;
    public String text;
    public String[] lines;
    public int[] lineWidths;
    private int scrollOffset;

    public ChatMessage(final int id, final String sender, final int type, final String target, final String content,
            final int kind, final long[] data) {
        super();
        this.senderId = id;
        this.sender = sender;
        this.type = type;
        this.target = target;
        this.kind = (byte) kind;
        this.itemIds = data;
        // The buffer is shared static state, so it is cleared first and copied out with toString.
        // An unknown kind leaves the text empty.
        StringBuffer buffer = DialogFactory.sharedBuffer;
        buffer.setLength(0);
        switch (kind) {
        case 1: {
            buffer.append("[世]");
            buffer.append(sender);
            buffer.append(':');
            buffer.append(content);
            break;
        }
        case 2: {
            buffer.append("[帮]");
            // Kinds 2, 4 and 5 drop the sender and colon when the sender is null or blank, leaving
            // only the prefix and content. Kind 3 writes sender, a connector and the target before
            // the content.
            if (sender != null && !"".equals(sender.trim())) {
                buffer.append(sender);
                buffer.append(':');
            }
            buffer.append(content);
            break;
        }
        case 3: {
            buffer.append("[密]");
            buffer.append(sender);
            buffer.append("对");
            buffer.append(target);
            buffer.append(':');
            buffer.append(content);
            break;
        }
        case 4: {
            buffer.append("[队]");
            if (sender != null && !"".equals(sender.trim())) {
                buffer.append(sender);
                buffer.append(':');
            }
            buffer.append(content);
            break;
        }
        case 5: {
            buffer.append("[地]");
            if (sender != null && !"".equals(sender.trim())) {
                buffer.append(sender);
                buffer.append(':');
            }
            buffer.append(content);
            break;
        }
        case 6: {
            buffer.append("[系]");
            buffer.append(content);
            break;
        }
        default:
            break;
        }
        this.text = buffer.toString();
        RichTextLayout wideLayout = RichTextLayout.parse(this.text, GameScreen2.font,
                GameScreen2.screenWidth * 3);
        this.wrappedText = RichTextLayout.parse(this.text, GameScreen2.font,
                GameScreen2.screenWidth - 18);
        // lines and lineWidths stay null unless data holds at least one id and the wide layout
        // reports segments.
        if (data != null && data.length > 0) {
            int[] segments = wideLayout.getTextSegmentIndices();
            if (segments != null) {
                this.lines = new String[segments.length];
                this.lineWidths = new int[segments.length];
                for (int index = 0; index < segments.length; index++) {
                    this.lines[index] = wideLayout.getSegmentText(segments[index]);
                    this.lineWidths[index] = wideLayout.getSegmentValue(segments[index]);
                }
            }
        }
    }

    public final void draw(final Painter painter, final int x, final int y, final boolean selected) {
        if (selected) {
            a1Highlight(painter, y);
            RichTextLayout layout = this.wrappedText;
            int offset = 5;
            int line = 0;
            // Every wrapped line is drawn on the same row, each placed after the previous line's
            // width and starting 5 pixels in, so the message reads as one long strip.
            while (line < layout.getLineCount()) {
                layout.draw(painter, line, this.scrollOffset + offset, y, ChatPage.channelColor(this.kind));
                offset += this.wrappedText.getLineWidth(line);
                ++line;
            }

            // long selected messages scroll horizontally
            if (this.wrappedText.getLineCount() > 1) {
                // With a total width of 300, the offset falls 0, -5, ... down to -300 over 60
                // draws. The next draw resets it to screenWidth - 20, so the strip starts again
                // from the right.
                if (this.scrollOffset > -this.wrappedText.getTotalWidth()) {
                    this.scrollOffset -= 5;
                } else {
                    this.scrollOffset = GameScreen2.screenWidth - 20;
                }
            }
        } else {
            this.wrappedText.draw(painter, 0, 5, y, ChatPage.channelColor(this.kind));
            this.scrollOffset = 0;
        }
    }

    /**
     * Fills a band 2 pixels in from the list's left edge, 4 pixels narrower than the list and one
     * font height tall, at row y.
     */
    private static void a1Highlight(final Painter painter, final int y) {
        painter.color = 0x2b508a & 0xFFFFFF;
        painter.graphics.setColor(painter.color);
        painter.fillRect(2, y, ChatPage.LIST_WIDTH - 4, GameScreen2.fontHeight);
    }

}
