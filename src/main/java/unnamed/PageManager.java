package unnamed;

public final class PageManager extends Scene
{
    private static PageManager instance;
    public int pageIndex;

    /**
     * index must be 0 or 1, the slots allocated in getInstance. Any empty slot is filled with a
     * MainGameScreen.
     */
    public final void showPage(byte index, boolean flag)
    {
        activeIndex = index;
        if(pages[activeIndex] == null)
            pages[activeIndex] = new MainGameScreen();
        ((MainGameScreen)pages[activeIndex]).execute();
    }

    public final void onShow()
    {
        // Only slot 0 is created here; other slots must already be filled by showPage.
        switch(activeIndex)
        {
        case 0:
            if(pages[activeIndex] == null)
                pages[activeIndex] = new MainGameScreen();
            pages[activeIndex].onEnter();
            break;
        }
        ConnectionManager.getInstance().renderer = pages[activeIndex];
        // Marks the whole screen dirty so the new page is fully redrawn.
        GameScreen2.addDirtyRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
    }

    public final void onUpdate()
    {
        if(pages[activeIndex] != null)
            pages[activeIndex].onExit();
    }

    public final void setPageIndex(int i)
    {
        pageIndex = i;
    }

    public static PageManager getInstance()
    {
        if(instance == null)
        {
            instance = new PageManager();
            instance.pages = new AbstractState[2];
        }
        return instance;
    }

    public final void releasePages()
    {
        // Each page gets onTick before it is dropped; showPage and onShow recreate pages on
        // demand.
        for(int i = 0; i < pages.length; i++)
            if(pages[i] != null)
            {
                pages[i].onTick();
                pages[i] = null;
            }

    }

    public PageManager()
    {
    }
}
