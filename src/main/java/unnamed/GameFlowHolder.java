package unnamed;

/**
 * Wraps one GameFlow, created on first enter and reused afterwards.
 */
public final class GameFlowHolder extends Scene
{
    public static GameFlowHolder instance;
    private GameFlow flow;
    
    public final void enter()
    {
        if(flow == null)
            flow = new GameFlow();
        flow.onEnter();
    }
    
    /**
     * Does nothing until enter has created the flow.
     */
    public final void activate()
    {
        if(flow != null)
            flow.onExit();
    }

    public GameFlowHolder()
    {
    }
}
