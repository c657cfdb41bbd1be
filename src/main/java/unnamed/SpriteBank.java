/*
 * Keeps sprites and their images in shared tables, with instance as a static slot for a shared
 * bank. loadSprite reads one sprite from a single resource that holds a sprite count followed by
 * length-prefixed sprite records. It then gathers the image ids its parts use and hands them to
 * loadImages, which loads missing images, adds to an estimated memory total and counts uses per
 * image.
 */
package unnamed;

import java.io.InputStream;

import org.briviro.core.DeviceManager;

public final class SpriteBank
{
    public static SpriteBank instance;
    public Sprite[] sprites;
    public ImageSource[] images;
    public int[] loadCounts, useCounts;
    public int imageMemory;

    /**
     * Returns at once if the sprite is already loaded. loaded lists the wanted indexes, here just
     * one, in ascending order, and the loop stops after the last. Any exception while reading is
     * swallowed.
     */
    public final void loadSprite(final int target_object_index)
    {
        int[] loaded =
        { target_object_index };
        if (this.sprites != null && this.sprites[target_object_index] != null) return;
        try
        {
            int sprite_index = -1, group, tmp;
            final InputStream reader = DeviceManager.device.getResourceAsStream("/anim/zz.sprite");
            group = (reader.read() & 0xFF) << 8 | reader.read() & 0xFF;
            if (this.sprites == null)
            {
                // Fixed table of 265 sprite slots; loadCounts has one more entry.
                this.sprites = new Sprite[265];
                this.loadCounts = new int[this.sprites.length + 1];
            }
            int loaded_index = 0;
            // only the requested sprites are read, the others are skipped
            while (++sprite_index < group)
            {
                // Each record starts with its four-byte length, which lets skip pass over records
                // that are not wanted.
                tmp = (reader.read() & 0xFF) << 24 | (reader.read() & 0xFF) << 16 | (reader.read() & 0xFF) << 8
                        | reader.read() & 0xFF;
                if (sprite_index != loaded[loaded_index])
                {
                    reader.skip(tmp);
                    continue;
                }
                this.sprites[sprite_index] = new Sprite();
                this.sprites[sprite_index].load(reader);
                this.sprites[sprite_index].attach(this, sprite_index);
                ++this.loadCounts[sprite_index];
                if (++loaded_index == loaded.length) break;
            }
            reader.close();
        }
        catch (final Exception error)
        {}
        // Room for 20 distinct image ids. The collected prefix is then copied into an array of
        // exact length for loadImages.
        final int[] image_index = new int[20];
        final int total = SpriteBank.collectParts(this.sprites[target_object_index], image_index, 0);
        final int load_entry_count = total;
        final int[] tmp_image_index = new int[load_entry_count];
        System.arraycopy(image_index, 0, tmp_image_index, 0, load_entry_count);
        this.loadImages(tmp_image_index);
    }

    /**
     * Appends each distinct image id of the sprite's parts (low byte of bounds[0]) after the first
     * collected_count entries and returns the new count; a null sprite gives 0. Example: parts
     * with ids 3, 5, 3 and an empty list give [3, 5] and 2.
     */
    static int collectParts(final Sprite current_sprite, final int[] collected_parts, int collected_count)
    {
        if (current_sprite == null) collected_count = 0;
        else
        {
            int part, image_id;
            boolean collected;
            for (int part_index = 0; part_index < current_sprite.parts.length; part_index++)
            {
                image_id = current_sprite.parts[part_index].bounds[0] & 255;
                collected = false;
                part = -1;
                while (++part < collected_count)
                {
                    if (collected_parts[part] != image_id) continue;
                    collected = true;
                    break;
                }
                if (collected) continue;
                collected_parts[collected_count++] = image_id;
            }
        }
        return collected_count;
    }

    /**
     * Fills a 270-slot image table on demand. Repeated ids load once but are counted each time in
     * useCounts. imageMemory adds height * width / 16 per newly loaded image, for example 128 for
     * 64 by 32.
     */
    public final void loadImages(final int[] image_index)
    {
        if (this.images == null)
        {
            this.images = new ImageSource[270];
            this.useCounts = new int[this.images.length + 1];
        }
        for (int to_load = 0; to_load < image_index.length; to_load++)
        {
            if (this.images[image_index[to_load]] == null)
            {
                this.images[image_index[to_load]] = GameUi.loadImage("object", image_index[to_load] + "");
                this.imageMemory += this.images[image_index[to_load]].getHeight()
                        * this.images[image_index[to_load]].getWidth() / 16;
            }
            ++this.useCounts[image_index[to_load]];
        }
    }
}
