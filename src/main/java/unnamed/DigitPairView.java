/*
 * Widget that shows two numbers as 5×7 digit cells from "/numImage.png". The first number ends 5
 * px left of the centre, the second starts 5 px right of it, and a separator cell sits at the
 * centre. render draws the widget background first; paintAt draws the same layout at a given
 * position without it.
 */
package unnamed;

import org.briviro.core.DeviceManager;

public final class DigitPairView extends Widget
{
    private ImageSource numberImage;

    /** @see #width */
    private int width3;

    /// number1
    public int leftValue;

    /// number2
    public int rightValue;

    public DigitPairView(int leftValue, int rightValue, int style, int x, int y, int boundsWidth, int boundsHeight)
    {
        this.leftValue = leftValue;
        this.rightValue = rightValue;
        this.width3 = 130;
        this.setBounds(x, y, 130, 15);
        this.width = 130;

        // If loading fails, the stack trace is printed and numberImage stays null.
        try
        {
            this.numberImage = DeviceManager.device.createImage("/numImage.png");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void render(Painter g)
    {
        ensureInit();
        paint(g);

        int clipWidth = width;
        int clipHeight = height;
        g.graphics.setClip(0 + g.originX, 0 + g.originY, clipWidth, clipHeight);
        // With the fixed width 130, leftX is 60 and rightX is 70. Align 24 makes drawInt draw
        // leftValue right to left, ending at 60, so 12 puts '2' at 55 and '1' at 50. Align 20
        // draws rightValue left to right from 70.
        int leftX = this.width / 2 - 5;
        int rightX = this.width / 2 + 5;

        NumberInputDialog.drawInt(g, numberImage, leftValue, leftX, 4, 0, 5, 7, 24);

        NumberInputDialog.drawInt(g, numberImage, rightValue, rightX, 4, 0, 5, 7, 20);

        NumberInputDialog.drawIcon(g, numberImage, this.width / 2, 4, 5, 7, 17);
    }

    @Override
    public final void paintAt(Painter g, int x, int y)
    {

        int clipWidth = width;
        int clipHeight = height;
        g.graphics.setClip(x + g.originX, y + g.originY, clipWidth, clipHeight);
        int leftX = (width) / 2 + x - 5;
        int rightX = width / 2 + x + 5;

        NumberInputDialog.drawInt(g, numberImage, leftValue, leftX, y + 4, 0, 5, 7, 24);

        NumberInputDialog.drawInt(g, numberImage, rightValue, rightX, y + 4, 0, 5, 7, 20);

        NumberInputDialog.drawIcon(g, numberImage, x + this.width / 2, y + 4, 5, 7, 17);
    }
}
