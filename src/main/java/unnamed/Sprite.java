/*
 * Parses one animated sprite from a big-endian stream, then draws it or measures its bounds. load
 * fills flat short arrays, each guarded by a bit of a 32-bit flags word. Most tables are a prefix
 * array of starts with count plus one entries and a packed entry array, so group i owns entries
 * starts[i] up to starts[i+1]-1. Drawing goes from paint, which picks a frame from an action, to
 * paintFrame, which walks the frame's pieces, may swap a piece for an alternative chosen by the
 * custom byte array, recurses into nested frames and ends in SpritePart.draw. The bounds methods
 * follow the same action, frame and piece path without drawing, and attach must run before paint
 * because paint writes into the owner's loadCounts.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Transforms are numbered 0 to 7 by what paintFrame's switch does: the 1 bit negates y and the 2
 * bit negates x, and after that the 4 bit swaps the two axes. transformTable[inner][outer] is the
 * single transform equal to applying inner first and outer second, and row 0 and column 0 are the
 * identity. Example: transformTable[4][1] is 6, because swapping maps (px, py) to (py, px),
 * negating y then gives (py, -px), and that is exactly case 6.
 */
public final class Sprite
{
    // composition of two of the eight transforms
    public static final byte[][] transformTable =
    {
        { 0, 1, 2, 3, 4, 5, 6, 7 },
        { 1, 0, 3, 2, 5, 4, 7, 6 },
        { 2, 3, 0, 1, 6, 7, 4, 5 },
        { 3, 2, 1, 0, 7, 6, 5, 4 },
        { 4, 6, 5, 7, 0, 2, 1, 3 },
        { 5, 7, 4, 6, 1, 3, 0, 2 },
        { 6, 4, 7, 5, 2, 0, 3, 1 },
        { 7, 5, 6, 4, 3, 1, 2, 0 }
    };
    /**
     * Parts in stream order. Frame and piece entries refer to them by index, and high bits are
     * added to that index when flag 512 is set.
     */
    public SpritePart[] parts;
    /**
     * Feature bits read by load. Besides choosing which tables exist, some bits widen counts to
     * two bytes and turn on the high index bits used by the paint and bounds code.
     */
    private int flags;
    /**
     * Frame f owns pieces frameStarts[f] up to frameStarts[f+1]-1 of frameEntries. Extra region e
     * of frame f is region frameExtraStarts[f]+e.
     */
    private short[] frameStarts, frameExtraStarts;
    /**
     * Four shorts per piece: the part index in the low byte, the x offset, the y offset, then a
     * flag short. In that flag, bits 0-2 are the piece transform, the 8 bit marks a nested frame,
     * the 16 bit marks an alternative piece, and the 0xE0 bits extend the part index.
     */
    private short[] frameEntries; // mapping pieces to parts
    /**
     * Four shorts per extra region: x, y, then width and height, each taken from its low byte.
     */
    private short[] frameExtraEntries;
    /**
     * pieceStarts groups the alternatives of each piece, four shorts each in the frameEntries
     * layout. pieceIndices holds, for each piece, the position in the custom array whose byte
     * picks the alternative.
     */
    private short[] pieceStarts, pieceIndices;
    private short[] pieceEntries; // alternative parts for pieces
    /**
     * Action a owns action frames actionStarts[a] up to actionStarts[a+1]-1 of actionEntries, five
     * shorts each.
     */
    private short[] actionStarts;
    /**
     * Per action frame: the frame index low byte, a short read by getFrameIndex, box x, box y, and
     * a short whose low nibble is a transform and whose 0xE0 bits extend the frame index.
     */
    private short[] actionEntries; // mapping actions to frames
    /**
     * Five shorts per action, read only when flag 262144 is set.
     */
    public short[] boxData;
    /**
     * maskStarts groups two-byte mask entries. In maskData each entry is a part byte followed by a
     * control byte whose 1 bit redirects to the alternative tables.
     */
    private short[] maskStarts;
    private byte[] maskData;
    /**
     * Alternative mask groups use the same two-byte layout. altIndices gives, for each group, the
     * custom position that picks the entry.
     */
    private short[] altStarts;
    private byte[] altData, altIndices;
    /**
     * Raw image bytes per bank image, length-prefixed in the stream. load sizes images to the same
     * count but leaves its slots null.
     */
    private byte[][] imageData;
    public SpriteBank owner;
    /**
     * Slot of this sprite in the owner's loadCounts, which paint stamps on every call.
     */
    private int ownerIndex;
    public ImageSource[] images;

    /**
     * Links the sprite to its bank and slot. paint dereferences owner, so this must be called
     * before any paint.
     */
    public final void attach(final SpriteBank owner, final int owner_index)
    {
        this.owner = owner;
        this.ownerIndex = owner_index;
    }

    /**
     * Reads the sections in a fixed order: parts, frames, extra regions, pieces, actions, boxes,
     * masks, alternatives, images. Each section is present only when its flag bit is set, so the
     * stream must hold exactly the sections the flags announce. Shorts are big-endian and stored
     * signed, so 0xFFFF becomes -1.
     */
    public final void load(final InputStream input) throws IOException
    {
        // skip two header bytes
        input.read();
        input.read();
        // Four bytes are assembled most significant first, so bytes 0x01 0x02 0x04 0x00 give flags
        // 0x01020400.
        this.flags = (input.read() & 0xFF) << 24 | (input.read() & 0xFF) << 16 | (input.read() & 0xFF) << 8
                | input.read() & 0xFF; // big endian
        if ((this.flags & 1) != 0) // have parts?
        {
            final int to_create;
            // Flag 512 widens the part count to two bytes, allowing up to 65535 parts instead of
            // 255.
            if ((this.flags & 512) != 0) to_create = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
            else to_create = input.read() & 0xFF;
            this.parts = new SpritePart[to_create];
            // All parts exist before any field is read, so the optional bounds pass and the offset
            // pass can both fill them by index.
            for (int i = -1; ++i < to_create;) this.parts[i] = new SpritePart(this);
            if ((this.flags & 2) != 0)
            {
                // Three shorts per part. bounds[0] is read as the image id by SpritePart.draw and
                // SpriteBank.collectParts, and bounds[1] and bounds[2] as the region's source
                // position in that image.
                for (int i = 0, tmp; i < to_create; i++)
                {
                    tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                    this.parts[i].bounds[0] = (short) tmp;
                    tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                    this.parts[i].bounds[1] = (short) tmp;
                    tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                    this.parts[i].bounds[2] = (short) tmp;
                }
            }
            int tmp;
            // Offsets are read for every part, whether or not flag 2 was set. draw and
            // computePartBounds use offset[0] and offset[1] as the part's width and height.
            for (int i = 0; i < to_create; i++)
            {
                tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                this.parts[i].offset[0] = (short) tmp;
                tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                this.parts[i].offset[1] = (short) tmp;
            }
        }
        if ((this.flags & 256) != 0) // have frame?
        {
            final int num_frames;
            // Flag 131072 widens the frame count and also enables the 0xE0 high bits of the frame
            // index in action entries.
            if ((this.flags & 131072) != 0) num_frames = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
            else num_frames = input.read() & 0xFF;
            int tmp;
            if (num_frames > 0)
            {
                // There are num_frames+1 starts, and the last one is the total piece count, which
                // sizes frameEntries at four shorts per piece. Example: starts 0, 3, 5 give two
                // frames with 3 and 2 pieces and 20 shorts.
                this.frameStarts = new short[num_frames + 1];
                for (tmp = -1; ++tmp < num_frames + 1;)
                {
                    this.frameStarts[tmp] = (short) ((input.read() & 0xFF) << 8 | input.read() & 0xFF);
                }
                this.frameEntries = new short[this.frameStarts[this.frameStarts.length - 1] << 2];
                for (int piece = 0; piece < this.frameEntries.length;)
                {
                    tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                    this.frameEntries[piece] = (short) tmp;
                    ++piece;
                    tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                    this.frameEntries[piece] = (short) tmp;
                    ++piece;
                    tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                    this.frameEntries[piece] = (short) tmp;
                    ++piece;
                    tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                    this.frameEntries[piece] = (short) tmp;
                    ++piece;
                }
                if ((this.flags & 1024) != 0) // extra region in frames
                {
                    this.frameExtraStarts = new short[num_frames + 1];
                    for (tmp = -1; ++tmp < num_frames + 1;)
                        this.frameExtraStarts[tmp] = (short) ((input.read() & 0xFF) << 8 | input.read() & 0xFF);
                    // Same prefix scheme as the frames: the last extra start times four shorts.
                    this.frameExtraEntries = new short[this.frameExtraStarts[this.frameExtraStarts.length - 1] << 2];
                    for (int piece = 0; piece < this.frameExtraEntries.length;)
                    {
                        tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                        this.frameExtraEntries[piece] = (short) tmp;
                        ++piece;
                        tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                        this.frameExtraEntries[piece] = (short) tmp;
                        ++piece;
                        tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                        this.frameExtraEntries[piece] = (short) tmp;
                        ++piece;
                        tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                        this.frameExtraEntries[piece] = (short) tmp;
                        ++piece;
                    }
                }
                if ((this.flags & 2048) != 0) // have piece
                {
                    // The piece count is always one byte, unlike the frame and action counts.
                    final int num_pieces = input.read() & 0xFF;
                    if (num_pieces > 0)
                    {
                        this.pieceStarts = new short[num_pieces + 1];
                        for (int piece = -1; ++piece < num_pieces + 1;)
                            this.pieceStarts[piece] = (short) ((input.read() & 0xFF) << 8 | input.read() & 0xFF);
                        // Total alternatives times four shorts, in the same layout as
                        // frameEntries.
                        this.pieceEntries = new short[this.pieceStarts[this.pieceStarts.length - 1] << 2];
                        for (int entry = 0; entry < this.pieceEntries.length;)
                        {
                            tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                            this.pieceEntries[entry] = (short) tmp;
                            ++entry;
                            tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                            this.pieceEntries[entry] = (short) tmp;
                            ++entry;
                            tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                            this.pieceEntries[entry] = (short) tmp;
                            ++entry;
                            tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                            this.pieceEntries[entry] = (short) tmp;
                            ++entry;
                        }
                        // One short per piece naming the custom position that paintFrame consults.
                        // Without flag 4096 pieceIndices stays null, so paintFrame must then get a
                        // null custom array for frames with alternative pieces.
                        if ((this.flags & 4096) != 0) // have local parts
                        {
                            this.pieceIndices = new short[num_pieces];
                            for (int part = 0; part < num_pieces; ++part)
                            {
                                tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                                this.pieceIndices[part] = (short) tmp;
                            }
                        }
                    }
                }
            }
        }
        if ((this.flags & 65536) != 0) // have action?
        {
            final int num_actions;
            // Flag 33554432 widens the action count, and getPartIndex reuses the same bit to add
            // high bits to mask part ids.
            if ((this.flags & 33554432) != 0) num_actions = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
            else num_actions = input.read() & 0xFF;
            int tmp;
            if (num_actions > 0)
            {
                this.actionStarts = new short[num_actions + 1];
                for (tmp = -1; ++tmp < num_actions + 1;)
                    this.actionStarts[tmp] = (short) ((input.read() & 0xFF) << 8 | input.read() & 0xFF);
                // Five shorts per action frame, so the total from the last start is multiplied by
                // 5 rather than shifted.
                this.actionEntries = new short[this.actionStarts[this.actionStarts.length - 1] * 5];
                for (int entry = 0; entry < this.actionEntries.length;)
                {
                    tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                    this.actionEntries[entry] = (short) tmp;
                    ++entry;
                    tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                    this.actionEntries[entry] = (short) tmp;
                    ++entry;
                    tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                    this.actionEntries[entry] = (short) tmp;
                    ++entry;
                    tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                    this.actionEntries[entry] = (short) tmp;
                    ++entry;
                    tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                    this.actionEntries[entry] = (short) tmp;
                    ++entry;
                }
                if ((this.flags & 262144) != 0) // have rect
                {
                    // Sized by the action count, not the action frame count: five shorts per
                    // action.
                    this.boxData = new short[num_actions * 5];
                    for (int rect = 0; rect < this.boxData.length;)
                    {
                        tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                        this.boxData[rect] = (short) tmp;
                        ++rect;
                        tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                        this.boxData[rect] = (short) tmp;
                        ++rect;
                        tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                        this.boxData[rect] = (short) tmp;
                        ++rect;
                        tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                        this.boxData[rect] = (short) tmp;
                        ++rect;
                        tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                        this.boxData[rect] = (short) tmp;
                        ++rect;
                    }
                }
            }
        }
        int tmp;
        if ((this.flags & 16777216) != 0) // have masks?
        {
            // The mask group count is always two bytes. A zero count skips the mask tables, but
            // alternative masks are still read.
            tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
            if (tmp > 0)
            {
                this.maskStarts = new short[tmp + 1];
                for (int i = -1; ++i < tmp + 1;) this.maskStarts[i] = (short) ((input.read() & 0xFF) << 8 | input.read() & 0xFF);
                // Two bytes per mask entry, part byte then control byte, read in one bulk call.
                this.maskData = new byte[this.maskStarts[this.maskStarts.length - 1] << 1];
                input.read(this.maskData, 0, this.maskData.length);
            }
            if ((this.flags & 67108864) != 0) // have alternative masks?
            {
                // One-byte count of alternative groups.
                final int num_isolated = input.read() & 0xFF;
                if (num_isolated > 0)
                {
                    this.altStarts = new short[num_isolated + 1];
                    for (int i = -1; ++i < num_isolated + 1;)
                        this.altStarts[i] = (short) ((input.read() & 0xFF) << 8 | input.read() & 0xFF);
                    this.altData = new byte[this.altStarts[this.altStarts.length - 1] << 1];
                    input.read(this.altData, 0, this.altData.length);
                    // Flag 134217728 adds one selector byte per alternative group. getPartIndex
                    // reads it only when custom is non-null.
                    if ((this.flags & 134217728) != 0)
                    {
                        this.altIndices = new byte[num_isolated];
                        input.read(this.altIndices, 0, this.altIndices.length);
                    }
                }
            }
        }
        if ((this.flags & 4) != 0) // load image
        {
            // One-byte image count. Each image is a two-byte length followed by that many bytes,
            // kept in imageData.
            final int num_bank_images = input.read() & 0xFF;
            if (num_bank_images > 0)
            {
                this.images = new ImageSource[num_bank_images];
                this.imageData = new byte[num_bank_images][];
                for (int bank_image = -1; ++bank_image < num_bank_images;)
                {
                    tmp = (input.read() & 0xFF) << 8 | input.read() & 0xFF;
                    this.imageData[bank_image] = new byte[tmp];
                    input.read(this.imageData[bank_image], 0, this.imageData[bank_image].length);
                }
            }
        }
    }

    /**
     * With mask tables present, returns the number of entries in the first mask group; otherwise
     * returns the number of actions. object_index does not change the result.
     */
    public final int getActionCount(final int object_index)
    {
        int ret_val = 0;
        if ((this.flags & 16777216) != 0) ret_val = this.maskStarts[1] - this.maskStarts[0];
        else ret_val = this.actionStarts.length - 1;
        return ret_val;
    }

    /**
     * Number of action frames in one action, taken from consecutive starts. action_index must run
     * from 0 to the action count minus 1, or the array access throws.
     */
    public final int getActionFrameCount(final int action_index)
    {
        return this.actionStarts[action_index + 1] - this.actionStarts[action_index];
    }

    /**
     * Checks both indexes, printing a message and returning -1 when either is out of range.
     * Otherwise returns the low byte of the second short of the five-short action frame entry.
     */
    public final int getFrameIndex(final int action_index, final int action_frame_index)
    {
        if (action_index < 0 || action_index >= this.actionStarts.length - 1)
        {
            System.out.println("Action Index invalid: " + action_index);
            return -1;
        }
        if (action_frame_index < 0 || action_frame_index >= this.actionStarts[action_index + 1] - this.actionStarts[action_index])
        {
            System.out.println("AFrame Index invalid:" + action_frame_index + ". action Index:" + action_index);
            return -1;
        }
        final int base_index = this.actionStarts[action_index] + action_frame_index;
        // (base_index << 2) + base_index is base_index * 5. For example, action starts {0, 3} with
        // action 0 and frame 2 give base 2, so the entry starts at 10 and short 11 is read.
        return this.actionEntries[(base_index << 2) + base_index + 1] & 0xFF;
    }

    /**
     * Resolves a mask entry to a part id, going through an alternative group when the entry asks
     * for it.
     */
    public final int getPartIndex(final int object_index, final int mask_index, final byte[] custom)
    {
        // Addition binds tighter than the shift, so this is (maskStarts[0] + mask_index) * 2.
        // Entries are always counted from the start of the first mask group.
        int mask_data_index = this.maskStarts[0] + mask_index << 1;
        int part_id = this.maskData[mask_data_index] & 0xFF;
        byte parent_id = this.maskData[++mask_data_index];
        // A set 1 bit makes part_id an alternative group index. The entry is picked by the custom
        // byte at that group's altIndices position, or entry 0 when custom is null, and if the
        // chosen entry also has its 1 bit set, the method returns -1.
        if ((parent_id & 1) != 0)
        {
            int alt_base_index = this.altStarts[part_id] + (custom != null ? custom[this.altIndices[part_id]] : 0) << 1;
            parent_id = this.altData[alt_base_index + 1];
            part_id = this.altData[alt_base_index] & 0xFF;
            if ((parent_id & 1) != 0) return -1;
        }
        // Flag 33554432 turns bits 5-7 of the control byte into bits 8-10 of the id. Example:
        // control 0xA0 with part 0x12 gives 0x512.
        if ((this.flags & 33554432) != 0) part_id |= (parent_id & 0xE0) << 3;
        return part_id;
    }

    /**
     * Draws action frame action_frame_index of action action_index, anchored at (x, y) and moved
     * by the offsets. flag is a transform combined with the action's own transform, and custom
     * picks alternatives for pieces and masks.
     */
    public final void paint(final Painter painter, final int action_index, final int action_frame_index,
            final int x, final int y, final int flag, final int offset_x, final int offset_y,
            final byte[] custom)
    {
        // Stamps this sprite's slot in the owner's loadCounts with GameView.frameCount.
        this.owner.loadCounts[this.ownerIndex] = GameView.frameCount;
        // Each action frame is five shorts, so (base_index << 2) + base_index is base_index * 5.
        // With actionStarts[2] = 7 and action_frame_index 1, the entry starts at 40.
        final int base_index = this.actionStarts[action_index] + action_frame_index;
        int frame_index = this.actionEntries[(base_index << 2) + base_index] & 0xFF;
        // With flag 131072, the 0xE0 bits of the fifth short become bits 8-10 of the frame index.
        if ((this.flags & 131072) != 0) frame_index |= (this.actionEntries[(base_index << 2) + base_index + 4] & 0xE0) << 3;
        // Unmirrored, box_x is offset_x minus the entry x, so the frame lands at x - offset_x +
        // entry x. The 2 bit of flag mirrors by adding the entry x instead, and the 1 bit does the
        // same for y. Example: entry x 10 and offset_x 0 put the frame at x + 10, or at x - 10
        // with flag 2.
        final int box_x = (flag & 2) != 0 ? this.actionEntries[(base_index << 2) + base_index + 2] + offset_x
                : offset_x - this.actionEntries[(base_index << 2) + base_index + 2], box_y = (flag & 1) != 0 ? this.actionEntries[(base_index << 2)
                + base_index + 3]
                + offset_y : offset_y - this.actionEntries[(base_index << 2) + base_index + 3];
        // The action's transform in the low nibble of the fifth short is applied first, then the
        // caller's flag, merged into one transform through transformTable.
        this.paintFrame(painter, frame_index, x - box_x, y - box_y,
                Sprite.transformTable[this.actionEntries[(base_index << 2) + base_index + 4] & 0xF][flag], custom);
    }

    /**
     * Draws every piece of frame frame_index at (x, y) under transform. Nested frames recurse with
     * the composed transform, one call level per nesting.
     */
    private void paintFrame(final Painter painter, final int frame_index, final int x, final int y,
            final int transform, final byte[] custom)
    {
        int tmp, base_index;
        final int num_pieces = this.frameStarts[frame_index + 1] - this.frameStarts[frame_index];
        for (int piece = -1; ++piece < num_pieces;)
        {
            // By precedence this is (frameStarts[frame_index] + piece) * 4, the first of the
            // piece's four shorts.
            base_index = this.frameStarts[frame_index] + piece << 2;
            int part_id = this.frameEntries[base_index] & 0xFF;
            int flag = this.frameEntries[base_index + 3], piece_x = this.frameEntries[base_index + 1], piece_y = this.frameEntries[base_index
                    + 2];
            // Flag 512 extends the part index with bits 5-7 of the piece flag.
            if ((this.flags & 512) != 0) part_id |= (flag & 0xE0) << 3;
            // The 16 bit replaces the piece with one of its alternatives, selected by the byte at
            // custom[pieceIndices[id]], or alternative 0 when custom is null. An alternative whose
            // fourth short has its 1 bit set skips the piece; otherwise its offsets add to the
            // piece's and its part index replaces the id.
            if ((flag & 16) != 0) // have piece
            {
                tmp = 0;
                if (custom != null) tmp = custom[this.pieceIndices[part_id]];
                base_index = this.pieceStarts[part_id] + tmp << 2;
                if ((this.pieceEntries[base_index + 3] & 1) != 0) continue;
                piece_x += this.pieceEntries[base_index + 1];
                piece_y += this.pieceEntries[base_index + 2];
                part_id = this.pieceEntries[base_index] & 0xFF;
                // Either flag 512 or flag 131072 extends the alternative's part index, since
                // 131584 is their sum.
                if ((this.flags & 131584) != 0) part_id |= (this.pieceEntries[base_index + 3] & 0xE0) << 3;
            }
            int real_x = x, real_y = y;
            // Moves the piece offset into the frame's space by the transform. Cases 4 to 7 use
            // piece_y for x and piece_x for y.
            switch (transform)
            {
                case 0:
                    real_y += piece_y;
                    real_x += piece_x;
                    break;
                case 1:
                    real_y -= piece_y;
                    real_x += piece_x;
                    break;
                case 2:
                    real_y += piece_y;
                    real_x -= piece_x;
                    break;
                case 3:
                    real_y -= piece_y;
                    real_x -= piece_x;
                    break;
                case 4:
                    real_y += piece_x;
                    real_x += piece_y;
                    break;
                case 5:
                    real_y += piece_x;
                    real_x -= piece_y;
                    break;
                case 6:
                    real_y -= piece_x;
                    real_x += piece_y;
                    break;
                case 7:
                    real_y -= piece_x;
                    real_x -= piece_y;
                    break;
            }
            // The 8 bit makes part_id a frame index, drawn recursively with the piece transform
            // applied before the outer one.
            if ((flag & 8) != 0) this.paintFrame(painter, part_id, real_x, real_y,
                    Sprite.transformTable[flag & 7][transform], custom);
            else
            {
                // Only the low three bits serve as the part's own transform.
                flag &= 7;
                // Width and height of the part. When the piece's own transform swaps axes (values
                // 4 to 7), the XOR sequence exchanges them without a temporary.
                int part_x = this.parts[part_id].offset[0] & 255, part_y = this.parts[part_id].offset[1] & 255;
                if (flag > 3)
                {
                    part_x ^= part_y;
                    part_y ^= part_x;
                    part_x ^= part_y;
                }
                // A negated axis flips the part around its anchor, so the part's extent is
                // subtracted to keep its top-left corner correct. Example: transform 2, piece_x 5
                // and width 8 give real_x = x - 13, so the part covers x - 13 to x - 5, the mirror
                // of x + 5 to x + 13.
                switch (transform)
                {
                    case 1:
                        real_y -= part_y;
                        break;
                    case 2:
                        real_x -= part_x;
                        break;
                    case 3:
                        real_x -= part_x;
                        real_y -= part_y;
                        break;
                    case 5:
                        real_x -= part_y;
                        break;
                    case 6:
                        real_y -= part_x;
                        break;
                    case 7:
                        real_x -= part_y;
                        real_y -= part_x;
                }
                this.parts[part_id].draw(painter, real_x, real_y, Sprite.transformTable[flag][transform]);
            }
        }
    }

    /**
     * Writes left, top, right, bottom of one piece in frame coordinates, ignoring transforms. For
     * a nested frame (the 8 bit), it writes that frame's whole union measured at the origin,
     * without adding the piece offset.
     */
    public final void computePartBounds(final int[] bounds, final int frame_index, final int piece_index)
    {
        int base_index = this.frameStarts[frame_index] + piece_index << 2;
        final int part_id = this.frameEntries[base_index] & 255;
        final int flag = this.frameEntries[base_index + 3] & 255;
        final int part_index = (this.flags & 512) != 0 ? part_id | (flag & 224) << 3 : part_id;
        if ((flag & 8) != 0) this.computeFrameBounds(bounds, part_index, -1, 0, 0, 0);
        else
        {
            bounds[0] = this.frameEntries[base_index + 1];
            bounds[1] = this.frameEntries[base_index + 2];
            // The part index is recomputed inline to the same value as part_index. Right and
            // bottom add the part's width and height from offset.
            bounds[2] = bounds[0]
                    + (this.parts[(this.flags & 512) == 0 ? this.frameEntries[(this.frameStarts[frame_index] + piece_index) * 4] & 0xFF
                            : this.frameEntries[(this.frameStarts[frame_index] + piece_index) * 4] & 0xFF
                                    | (this.frameEntries[(this.frameStarts[frame_index] + piece_index) * 4 + 3] & 0xE0) << 3].offset[0] & 255);
            bounds[3] = bounds[1]
                    + (this.parts[(this.flags & 512) == 0 ? this.frameEntries[(this.frameStarts[frame_index] + piece_index) * 4] & 0xFF
                            : this.frameEntries[(this.frameStarts[frame_index] + piece_index) * 4] & 0xFF
                                    | (this.frameEntries[(this.frameStarts[frame_index] + piece_index) * 4 + 3] & 0xE0) << 3].offset[1] & 255);
        }
    }

    /**
     * Writes a rectangle into bounds[0..3] relative to the anchor. It is either extra region
     * extra_index of the frame or, with -1, the union of all its pieces. x and y shift the anchor,
     * and only the 1 and 2 bits of flag matter, mirroring vertically and horizontally.
     */
    public final void computeFrameBounds(final int[] bounds, final int frame_index, final int extra_index,
            final int flag, final int x, final int y)
    {
        if (extra_index != -1)
        {
            int extra_frame_index = this.frameExtraStarts[frame_index] + extra_index;
            // An extra_index past this frame's regions gives an all-zero rectangle.
            if (this.frameExtraStarts[frame_index + 1] <= extra_frame_index)
            {
                bounds[3] = bounds[2] = bounds[1] = bounds[0] = 0;
                return;
            }
            extra_frame_index <<= 2;
            final int box_x = this.frameExtraEntries[extra_frame_index++], box_y = this.frameExtraEntries[extra_frame_index++];
            final int width = this.frameExtraEntries[extra_frame_index++] & 255;
            final int height = this.frameExtraEntries[extra_frame_index++] & 255;
            // Unmirrored, left is box_x - x; mirrored, the right edge is reflected to -(box_x +
            // width + x). Example: box_x 3, width 5 and x -10 give 13 to 18, while x 10 mirrored
            // gives -18 to -13.
            final int box_real_x = -((flag & 2) != 0 ? box_x + width + x : x - box_x), box_real_y = -((flag & 1) != 0 ? box_y
                    + height + y : y - box_y);
            bounds[0] = box_real_x;
            bounds[1] = box_real_y;
            bounds[2] = box_real_x + width;
            bounds[3] = box_real_y + height;
        }
        else
        {
            // The union starts as an empty box at the origin, so the origin always lies inside the
            // result.
            int total_x = 0, total_y = 0, total_width = 0, total_height = 0;
            final int num_pieces = this.frameStarts[frame_index + 1] - this.frameStarts[frame_index];
            for (int piece = -1; ++piece < num_pieces;)
            {
                // bounds is used as scratch space for each piece's rectangle before the final
                // result overwrites it.
                this.computePartBounds(bounds, frame_index, piece);
                // Each edge only grows outward. Example: pieces -4..6 then 2..10 leave total_x -4
                // with width 10 after the first, and width 14 after the second.
                if (bounds[0] < total_x)
                {
                    total_width += total_x - bounds[0];
                    total_x = bounds[0];
                }
                if (bounds[1] < total_y)
                {
                    total_height += total_y - bounds[1];
                    total_y = bounds[1];
                }
                if (bounds[2] > total_x + total_width) total_width = bounds[2] - total_x;
                if (bounds[3] > total_y + total_height) total_height = bounds[3] - total_y;
            }
            // Applies the same anchor and mirroring as the extra-region branch.
            final int box_real_x = -((flag & 2) != 0 ? total_x + total_width + x : x - total_x);
            final int box_real_y = -((flag & 1) != 0 ? total_y + total_height + y : y - total_y);
            bounds[0] = box_real_x;
            bounds[1] = box_real_y;
            bounds[2] = total_width + box_real_x;
            bounds[3] = total_height + box_real_y;
        }
    }

    /**
     * Measures an action frame the way paint places it, with paint's offsets taken as zero. It
     * resolves the frame index and box offsets like paint and passes box_index as extra_index, so
     * -1 measures the whole frame. The composed transform is passed as flag, and
     * computeFrameBounds uses only its two mirror bits.
     */
    public final void computeActionBounds(final int[] bounds, final int action_index, final int action_frame_index,
            final int box_index, final int flag, final int x, final int y)
    {
        final int base_index = this.actionStarts[action_index] + action_frame_index;
        int frame_index = this.actionEntries[(base_index << 2) + base_index] & 255;
        if ((this.flags & 131072) != 0) frame_index |= (this.actionEntries[(base_index << 2) + base_index + 4] & 0xE0) << 3;
        final int box_x = (flag & 2) != 0 ? this.actionEntries[(base_index << 2) + base_index + 2] + 0
                : 0 - this.actionEntries[(base_index << 2) + base_index + 2], box_y = (flag & 1) != 0 ? this.actionEntries[(base_index << 2)
                + base_index + 3]
                + 0 : 0 - this.actionEntries[(base_index << 2) + base_index + 3];
        this.computeFrameBounds(bounds, frame_index, box_index,
                Sprite.transformTable[this.actionEntries[(base_index << 2) + base_index + 4] & 0xF][flag], box_x,
                box_y);
    }
}
