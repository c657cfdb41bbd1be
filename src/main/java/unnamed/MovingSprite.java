/*
 * Moves an image toward a target in equal integer steps, one step per `draw` call. `setTarget`
 * chooses the step count and per-step offsets. `draw` applies them and paints the current frame.
 */
package unnamed;

import java.util.Random;

public final class MovingSprite {
    private static Random random = new Random();
    public long startTime;
    private int targetX;
    private int targetY;
    private boolean moving;
    private int stepX;
    private int stepY;
    private long distance;
    private int frame;
    private int stepCount = 0;
    private int posX;
    private int posY;
    private ImageSource[] frames;

    public MovingSprite(int x, int y, ImageSource[] imgs)
    {
        posX = x;
        posY = y;
        frames = imgs;
    }

    public final void draw(Painter graphics)
    {
        if(moving)
        {
            // Recomputes the remaining distance each frame; only `setTarget` uses it to derive
            // steps.
            distance = isqrt((targetX - posX) * (targetX - posX) + (targetY - posY) * (targetY - posY));
            if(stepCount > 0)
            {
                posX += stepX;
                posY += stepY;
                stepCount--;
            }
            // Still drawn at the final position after `stepCount` reaches zero, because `moving`
            // is never cleared here.
            graphics.drawImageAligned(frames[frame], posX, posY, 0);
        }
    }

    // Integer square root computed bit by bit
    private static long isqrt(long l)
    {
        // Returns the floor of the square root, e.g. 50 gives 7, by testing one result bit per
        // pass from the highest even bit down.
        long l1 = 0L;
        for(long l2 = 0x4000000000000000L; l2 > 0L; l2 >>= 2)
            if(l >= l1 + l2)
            {
                l -= l1 + l2;
                l1 = (l1 >> 1) + l2;
            } else
            {
                l1 >>= 1;
            }

        return l1;
    }

    /**
     * Traced example: from (0,0) to (30,40) the distance is 50; with divisor 5 that gives 10 steps
     * of (3,4). Integer division drops remainders, so the last step can stop short of the target.
     */
    public final void setTarget(int i, int j, int k)
    {
        frame = k;
        targetX = i;
        targetY = j;
        distance = isqrt((i - posX) * (i - posX) + (j - posY) * (j - posY));
        // Shifting right unsigned makes the random value non-negative, so `i % 14 + 2` gives a
        // divisor from 2 to 15.
        i = random.nextInt() >>> 1;
        j = 2;
        j = i % (16 - j) + j;
        stepCount = (int) (distance / (j <= 0 ? 4 : j));
        // A short distance can divide to zero steps; using 2 avoids dividing by zero below.
        if(stepCount <= 0)
            stepCount = 2;
        stepX = (targetX - posX) / stepCount;
        stepY = (targetY - posY) / stepCount;
        moving = true;
        startTime = System.currentTimeMillis();
    }

    /**
     * For j greater than i this returns a value in [i, j); for example i=3, j=7 gives 3 to 6.
     */
    public static final int randomInt(int i, int j)
    {
        return (random.nextInt() >>> 1) % (j - i) + i;
    }
}
