/*
 * Widget that draws "current/total" between two arrow cells of a cached image; the total comes
 * from an item count split 28 per page.
 */
package unnamed;

public final class PageIndicator extends Widget
{
    /// 向左
    /// 向右
    public static ImageSource digitImage;

    /// 當前页数
    public int current;

    /// 总页数
    public int pageCount;

    private int itemsPerPage;

    /**
     * @param fileCount
     *            number of items to split into pages.
     */
    public PageIndicator(int page, int fileCount)
    {
        // Loaded once and shared by every indicator.
        if(digitImage == null)
        {
            digitImage = ImageCache.getImage("uiBack", "zuoyou1");
        }

        this.current = 1;
        this.itemsPerPage = 28;
        // Ceiling division: 57 items give 2 + 1 = 3 pages, 56 give 2, and 0 gives 0, which is
        // raised to 1 below.
        this.pageCount = fileCount / this.itemsPerPage + ((fileCount % this.itemsPerPage) > 0 ? 1 : 0);

        if(this.pageCount == 0)
        {
            this.pageCount = 1;
        }
    }

    @Override
    public final void render(Painter g)
    {
        ensureInit();
        paint(g);
        int centerX = width / 2;
        centerX += 1;

        // Two 41×23 cells side by side in the image, placed 20 px to either side of the centre.
        g.drawRegion(digitImage, 0, 0, 41, 23, centerX - 41 - 20, 0, 20 | 0);
        g.drawRegion(digitImage, 41, 0, 41, 23, centerX + 20, 0, 20 | 0);
        g.color = this.foregroundColor & 0xffffff;
        g.graphics.setColor(g.color);
        int textY = 0 + (23 - GameScreen2.fontHeight) / 2;
        g.drawString((this.current) + "/" + this.pageCount, centerX, textY, 33 - 16);
    }
}
