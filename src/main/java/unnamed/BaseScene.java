package unnamed;

/**
 * Full-screen page shown in the GuildState overlay (shops, guild apply, skill upgrade, guild
 * name). GuildState builds it, feeds it input and passes on the replies it listens to.
 */
public abstract class BaseScene extends ScrollPanel2
{
    /**
     * The hosting GuildState; update2 on it runs onConfirm.
     */
    protected GuildState handler;

    public final void setOwner(GuildState owner)
    {
        handler = owner;
    }

    /**
     * Builds the widgets, on GuildState state 101.
     */
    public abstract void buildLayout();

    /**
     * Role stats changed (reply 0x3115).
     */
    public abstract void onEnter();

    /**
     * Bag changed (reply 0x7007).
     */
    public abstract void onExit();

    /**
     * Sends the page's request.
     */
    public abstract void onConfirm();

    /**
     * Returns 99 to close the overlay.
     */
    public abstract byte handleInput(Widget source, KeyEvent2 event);

    public void release()
    {
    }
}
