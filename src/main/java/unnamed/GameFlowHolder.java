package unnamed;

/**
 * Wraps one GameFlow, created on first show and reused afterwards.
 */
public final class GameFlowHolder extends Scene
{
    public static GameFlowHolder instance;
    private GameFlow flow;
    
    public final void onShow()
    {
        if(flow == null)
            flow = new GameFlow();
        flow.onEnter();
    }
    
    /**
     * Does nothing until onShow has created the flow.
     */
    public final void onUpdate()
    {
        if(flow != null)
            flow.onExit();
    }

    public GameFlowHolder()
    {
    }
}
