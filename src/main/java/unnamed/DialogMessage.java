/*
 * An immutable message with an optional int32 id in field 1, a repeated list of button title
 * strings in field 2 and an optional context string in field 3. A DialogMessageBuilder gathers the
 * values, whether a caller sets them or parseFrom fills them while it walks the input tags, and
 * the constructor copies them once into final fields. getSerializedSize and writeTo apply the same
 * presence checks in the same field order, so the reported size matches the bytes written.
 * toString prints the same fields for debugging.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class DialogMessage
extends AbstractMessage {
    private final boolean hasId;
    /**
     * This is the builder's Vector itself, not a copy, so titles added to that builder later also
     * appear here.
     */
    private final Vector buttonTitle;
    /**
     * One registry shared by every parseFrom call and handed to its input reader; it is assigned
     * once in the static block.
     */
    private static ExtensionRegistry factory;
    private final int id;
    private final String context;
    private final boolean hasContext;

    public DialogMessage(DialogMessageBuilder dialogMessageBuilder) {
        this(dialogMessageBuilder, (byte)0);
    }

    /**
     * Takes the builder's values as they stand and requires no field, unlike RoleItems and
     * ItemInfo, so an empty builder gives an empty message.
     */
    private DialogMessage(DialogMessageBuilder dialogMessageBuilder, byte b) {
        this.id = dialogMessageBuilder.id;
        this.hasId = dialogMessageBuilder.hasId;
        this.buttonTitle = dialogMessageBuilder.buttonTitle;
        this.context = dialogMessageBuilder.context;
        this.hasContext = dialogMessageBuilder.hasContext;
    }

    public static DialogMessageBuilder newBuilder() {
        return new DialogMessageBuilder();
    }

    public final Vector getButtonTitle() {
        return this.buttonTitle;
    }

    public final String getContext() {
        return this.context;
    }

    @Override
    protected final int getSerializedSize() {
        int valueSize;
        int size = 0;
        // The id counts only when hasId is set; for example, id = -1 adds the field-1 tag size
        // plus 10.
        if (this.hasId) {
            int tagSize;
            int value;
            value = this.id;
            if (value >= 0) {
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(1, 0));
                valueSize = CodedSizes.computeInt32Size(value);
            } else {
                // negative int32 values always take ten bytes
                tagSize = CodedSizes.computeInt32Size(WireFormat.makeTag(1, 0));
                valueSize = 10;
            }
            size += tagSize + valueSize;
        }
        // The title list is always passed to computeRepeatedSize, with the same arguments that
        // writeTo gives writeRepeated.
        size += RepeatedSizes.computeRepeatedSize(2, 1, this.buttonTitle);
        if (this.hasContext) {
            size += CodedSizes.computeStringSize(3, this.context);
        }
        return size;
    }

    @Override
    protected final void writeTo(CodedOutput codedOutput) throws IOException {
        // Fields are written in the order 1, 2, 3, behind the same checks that getSerializedSize
        // uses.
        if (this.hasId) {
            codedOutput.writeInt32(1, this.id);
        }
        codedOutput.writeRepeated(2, 1, this.buttonTitle);
        if (this.hasContext) {
            codedOutput.writeString(3, this.context);
        }
        // Flushed after the last field so the buffered bytes reach the output before the method
        // returns.
        codedOutput.flush();
    }

    public static DialogMessage parseFrom(byte[] bytes) throws IOException {
        ExtensionRegistry extensionRegistry = factory;
        ByteArrayCodedInput byteArrayCodedInput = new ByteArrayCodedInput(bytes, extensionRegistry);
        // The loop ends once readTag returns zero or less. A repeated id or context overwrites the
        // earlier value, while each title is appended in arrival order.
        int tag = byteArrayCodedInput.readTag();
        DialogMessageBuilder dialogMessageBuilder = new DialogMessageBuilder();
        while (tag > 0) {
            switch (tag) {
                case 1: {
                    dialogMessageBuilder.id = byteArrayCodedInput.readInt32();
                    dialogMessageBuilder.hasId = true;
                    break;
                }
                case 2: {
                    String string = byteArrayCodedInput.readString();
                    if (!dialogMessageBuilder.hasButtonTitle) {
                        dialogMessageBuilder.hasButtonTitle = true;
                    }
                    dialogMessageBuilder.buttonTitle.addElement(string);
                    break;
                }
                case 3: {
                    dialogMessageBuilder.context = byteArrayCodedInput.readString();
                    dialogMessageBuilder.hasContext = true;
                    break;
                }
                default: {
                    // Unknown tags are skipped, so extra fields do not stop the parse.
                    byteArrayCodedInput.skipField();
                }
            }
            tag = byteArrayCodedInput.readTag();
        }
        return new DialogMessage(dialogMessageBuilder);
    }

    @Override
    public final String toString() {
        // Example: id 5 with no titles and no context gives "unnamed.DialogMessage(id = 5
        // buttonTitle = []   )".
        String string = new StringBuffer().append(this.getClass().getName()).append("(").toString();
        if (this.hasId) {
            string = new StringBuffer().append(string).append("id = ").append(this.id).append("   ").toString();
        }
        string = new StringBuffer().append(string).append("buttonTitle = ").append(this.buttonTitle).append("   ").toString();
        if (this.hasContext) {
            string = new StringBuffer().append(string).append("context = ").append(this.context).append("   ").toString();
        }
        return new StringBuffer().append(string).append(")").toString();
    }

    static {
        factory = new EmptyExtensionRegistry();
    }
}
