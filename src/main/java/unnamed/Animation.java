/*
 * Plays frame animations from a sprite held in the shared SpriteBank: the constructor loads the
 * sprite, load picks an action and its starting frame, advance steps frames on a tick counter, and
 * getBuffer refreshes a reused four-int bounds array for the current state. Bits in flags steer
 * playback, and evictUnused drops a sprite's part use counts and frees cached images while bank
 * image memory stays at or above a threshold.
 */
package unnamed;

public final class Animation {

    public Sprite source;

    public int index;
    public int tick;
    public int frameIndex;
    /**
     * Four-int bounds array, allocated once and refilled in place by getBuffer, so callers holding
     * it see later updates.
     */
    public int[] buffer;

    /**
     * Bits 0–1 go to the bounds calls; 0x20 is set on reaching the last frame, 0x40 holds the last
     * frame, and 0x80 starts at the last frame and stops stepping.
     */
    public int flags;

    public int chunkId;

    /**
     * Creates the bank on first use; if loading throws, the trace is printed and source stays
     * null, which getBuffer tolerates.
     */
    public Animation(int spriteId) {
        try {
            if (SpriteBank.instance == null) {
                SpriteBank.instance = new SpriteBank();
            }
            SpriteBank bank = SpriteBank.instance;
            bank.loadSprite(spriteId);
            source = bank.sprites[spriteId];
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void evictUnused(int spriteId) {
        if (SpriteBank.instance == null) {
            SpriteBank.instance = new SpriteBank();
        }
        SpriteBank bank = SpriteBank.instance;
        int[] partIds = new int[20];
        int count = SpriteBank.collectParts(bank.sprites[spriteId], partIds, 0);
        int[] usedIds = new int[count];
        System.arraycopy(partIds, 0, usedIds, 0, count);
        // Decrement use count
        for (int k = 0; k < usedIds.length; k++) {
            // Counts never go below zero, even if a part is listed more than once.
            if (bank.useCounts[usedIds[k]] > 0) {
                bank.useCounts[usedIds[k]]--;
            }
        }
        // Evict cached images if over memory threshold
        int slot = 0;
        // Scans slots from 0, freeing only unused cached images, each worth height*width/16 (32x32
        // frees 64), until memory falls under the threshold or the array ends.
        while (bank.imageMemory >= 12240) {
            if (bank.useCounts[slot] <= 0 && bank.images[slot] != null) {
                int freed = bank.images[slot].getHeight() * bank.images[slot].getWidth() / 16;
                bank.images[slot] = null;
                bank.imageMemory -= freed;
                bank.useCounts[slot] = 0;
            }
            slot++;
            if (slot == bank.images.length) {
                break;
            }
        }
    }

    public final int[] getBuffer(int unused) {
        if (buffer == null) {
            buffer = new int[4];
        }

        if (source != null) {
            if (tick >= 0) {
                source.computeActionBounds(buffer, chunkId, frameIndex, 0, flags & 3, 0, 0);
            } else if (chunkId >= 0) {
                source.computePartBounds(buffer, chunkId, frameIndex);
            } else if (frameIndex >= 0) {
                source.computeFrameBounds(buffer, frameIndex, 0, flags & 3, 0, 0);
            }
        }
        return buffer;
    }

    public final void load(int action, int flagBits, byte[] data) {
        if (action >= source.getActionCount(0)) {
            action = 0;
        }

        // Clears bits 0x20, 0x40 and 0x80 before ORing the new bits: flags 0xE3 with flagBits 0x80
        // gives 0x83.
        flags &= ~0xe0;
        flags |= flagBits;

        index = action;

        chunkId = source.getPartIndex(0, action, data);
        // With no part (-1), tick and the buffer are left unchanged.
        if (chunkId == -1) {
            frameIndex = -1;
        } else {
            if ((flags & 0x80) == 0) {
                frameIndex = 0;
            } else {
                frameIndex = source.getActionFrameCount(chunkId) - 1;
            }
            tick = 0;
            getBuffer(0);
        }
    }

    public final void advance(int unused) {
        // Compares the tick before incrementing: with a limit of 2, the first frame after load
        // lasts four calls (tick starts at 0) and later ones three (tick restarts at 1).
        if (tick >= 0 && tick++ > source.getFrameIndex(chunkId, frameIndex)) {
            int frameCount = source.getActionFrameCount(chunkId);

            if ((flags & 0x80) == 0) {
                frameIndex++;
                // With 3 frames: 0→1, then 1→2 sets 0x20; the next step either holds at 2 (0x40)
                // or wraps to 0.
                if (frameIndex == frameCount - 1) {
                    flags |= 0x20;
                } else if (frameIndex >= frameCount) {
                    if ((flags & 0x40) != 0) {
                        frameIndex--;
                    } else {
                        frameIndex = 0;
                    }
                }
            }
            tick = 1;
            getBuffer(0);
        }
    }
}
