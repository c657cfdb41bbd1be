/*
 * Draws one rectangular region of a bank image at a position under one of the eight sprite
 * transforms. The region's image id and source corner are kept in bounds, its width and height in
 * offset. draw loads the image through the owning sprite's bank when it is missing, narrows the
 * clip to the destination rectangle, draws the whole image so the region lands on it, and restores
 * the previous clip.
 */
package unnamed;

public final class SpritePart
{
    public static boolean enabled = false;
    public Sprite owner = null;
    public short[] offset = new short[2];
    public short[] bounds = new short[3];

    /**
     * The owner gives draw its path to the bank's image table.
     */
    public SpritePart(final Sprite owner)
    {
        this.owner = owner;
    }

    /**
     * x and y are relative to the painter's origin. Image id 0 is always drawn untransformed,
     * whatever transform is passed.
     */
    public final void draw(final Painter painter_graphics_default, final int x, final int y, final int transform)
    {
        int old_clip_x, old_clip_y, old_clip_width, old_clip_height;
        final int image_id = this.bounds[0] & 255;
        if (this.owner.owner.images == null || this.owner.owner.images[image_id] == null) this.owner.owner
                .loadImages(new int[]
                { image_id });
        final ImageSource temp_image = this.owner.owner.images[image_id];
        if (temp_image != null)
        {
            final int left = this.offset[0] & 255;
            final int top = this.offset[1] & 255;
            final int right = this.bounds[1] & 255;
            final int bottom = this.bounds[2] & 255;
            final Canvas2 g = painter_graphics_default.graphics;
            final int draw_x = painter_graphics_default.originX + x, draw_y = painter_graphics_default.originY + y;
            old_clip_x = g.getClipX();
            old_clip_y = g.getClipY();
            old_clip_width = g.getClipWidth();
            old_clip_height = g.getClipHeight();

            // right and bottom are masked to 0..255, so right >> 31 and bottom >> 31 are 0 and the
            // sizes equal left and top.
            final int draw_width = (right >> 31) * right + left;
            final int draw_height = top + (bottom >> 31) * bottom;

            // Clipping to the destination lets the whole image be drawn offset so only the region
            // shows; in case 0 the image goes to draw_x - right, which puts source column right at
            // draw_x. For transforms 4 to 7 the clip swaps width and height, and in mirrored cases
            // the source corner is measured from the opposite edge of the transformed image.
            switch (image_id == 0 ? 0 : transform)
            {
                case 0:
                    g.intersectClip(draw_x, draw_y, draw_width, draw_height);
                    g.drawImage(temp_image, draw_x - right, draw_y - bottom, 0);
                    break;
                case 1:
                    g.intersectClip(draw_x, draw_y, draw_width, draw_height);
                    Transformer.forGraphics(g).drawTransformed(temp_image, draw_x - right,
                            draw_y - (temp_image.getWidth() - bottom - draw_height), 0, 16384);
                    break;
                case 2:
                    g.intersectClip(draw_x, draw_y, draw_width, draw_height);
                    Transformer.forGraphics(g).drawTransformed(temp_image,
                            draw_x - (temp_image.getHeight() - right - draw_width), draw_y - bottom, 0, 8192);
                    break;
                case 3:
                    g.intersectClip(draw_x, draw_y, draw_width, draw_height);
                    Transformer.forGraphics(g).drawTransformed(temp_image,
                            draw_x - (temp_image.getHeight() - right - draw_width),
                            draw_y - (temp_image.getWidth() - bottom - draw_height), 0, 180);
                    break;
                case 4:
                    g.intersectClip(draw_x, draw_y, draw_height, draw_width);
                    Transformer.forGraphics(g).drawTransformed(temp_image, draw_x - bottom, draw_y - right, 0, 8462);
                    break;
                case 5:
                    g.intersectClip(draw_x, draw_y, draw_height, draw_width);
                    Transformer.forGraphics(g).drawTransformed(temp_image,
                            draw_x - (temp_image.getWidth() - bottom - draw_height), draw_y - right, 0, 270);
                    break;
                case 6:
                    g.intersectClip(draw_x, draw_y, draw_height, draw_width);
                    Transformer.forGraphics(g).drawTransformed(temp_image, draw_x - bottom,
                            draw_y - (temp_image.getHeight() - right - draw_width), 0, 90);
                    break;
                case 7:
                    g.intersectClip(draw_x, draw_y, draw_height, draw_width);
                    Transformer.forGraphics(g).drawTransformed(temp_image,
                            draw_x - (temp_image.getWidth() - bottom - draw_height),
                            draw_y - (temp_image.getHeight() - right - draw_width), 0, 16654);
                    break;
            }
            // Restoring the saved clip keeps later drawing on the same canvas unrestricted by this
            // part.
            g.setClip(old_clip_x, old_clip_y, old_clip_width, old_clip_height);
        }
    }
}
