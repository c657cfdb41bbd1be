package unnamed;

/**
 * Top-level scene held by ConnectionManager: a set of pages and the index of the current one.
 * enter() builds and enters the current page; activate() ticks it once per frame.
 */
public abstract class Scene
{
    public AbstractState[] states;
    public byte index;

    public abstract void enter();

    public abstract void activate();

    public byte getSubState()
    {
        return index;
    }

    /**
     * Like AbstractState.setState: the index is set even when enter is false.
     */
    public void setSubState(byte sub, boolean enter)
    {
        index = sub;
        if(enter)
            enter();
    }

    public final void setState(byte sub, boolean enter)
    {
        setSubState(sub, enter);
    }

    public final void navigate(byte sub, boolean enter)
    {
        setSubState(sub, enter);
    }

    public final void onShow()
    {
        enter();
    }

    /**
     * Releases the pages: each gets onTick before it is dropped.
     */
    public void refresh()
    {
        if(states == null)
            return;
        for(int i = 0; i < states.length; i++)
            if(states[i] != null)
            {
                states[i].onTick();
                states[i] = null;
            }
    }
}
