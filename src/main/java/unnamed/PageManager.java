/*
 * Singleton scene holding two page slots, each filled on demand with a MainGameScreen. showPage
 * selects a slot and calls its execute. enter runs onEnter only for slot 0, makes the current page
 * ConnectionManager's renderer and dirties the whole screen. activate forwards to the current
 * page's onExit.
 */
package unnamed;

public final class PageManager extends Scene
{
    private static PageManager instance;
    /**
     * Set only through setPageIndex; separate from the index that selects a slot.
     */
    public int pageIndex;

    public final void showPage(byte index, boolean flag)
    {
        this.index = index;
        if(states[index] == null)
            states[index] = new MainGameScreen();
        ((MainGameScreen)states[index]).execute();
    }

    public final void enter()
    {
        switch(index)
        {
        case 0:
            if(states[index] == null)
                states[index] = new MainGameScreen();
            states[index].onEnter();
            break;
        }
        ConnectionManager.getInstance().renderer = states[index];
        // Dirtying the full screen makes the newly current page be redrawn entirely.
        GameScreen2.addDirtyRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
    }

    public final void activate()
    {
        if(states[index] != null)
            states[index].onExit();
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
            // With two slots, showPage works only for index 0 or 1; any other index throws
            // ArrayIndexOutOfBoundsException.
            instance.states = new AbstractState[2];
        }
        return instance;
    }

    public final void releasePages()
    {
        // Each page gets onTick before it is dropped; showPage and enter recreate pages on
        // demand.
        for(int i = 0; i < states.length; i++)
            if(states[i] != null)
            {
                states[i].onTick();
                states[i] = null;
            }

    }

    public PageManager()
    {
    }
}
