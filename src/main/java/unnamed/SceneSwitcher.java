/*
 * Holds two state slots and forwards enter and activate to the current one; it also provides a
 * static helper that requests a map change. enter calls the current state's onEnter, then makes it
 * the ConnectionManager renderer. openScene sends a TargetMap request, closes the SectInfoScreen
 * and sets the connection state to 1.
 */
package unnamed;

public final class SceneSwitcher extends Scene
{
    public static SceneSwitcher instance;
    public AbstractState[] states=new AbstractState[2];
    /**
     * Private and never reassigned, so slot 0 is always the current state.
     */
    private byte stateIndex=0;

    @Override
    public final void enter()
    {
        switch(stateIndex)
        {
            // Only index 0 is created lazily; any other index must already be filled before
            // enter.
            case 0:
            {
                if(states[stateIndex]==null)
                {
                    states[stateIndex]=new GameState();
                }
                break;
            }
        }

        states[stateIndex].onEnter();

        ConnectionManager.getInstance().renderer=states[stateIndex];
    }

    @Override
    public final void activate()
    {
        // activate only calls onExit, and only when the slot is filled.
        if(states[stateIndex]!=null)
        {
            states[stateIndex].onExit();
        }
    }

    public static void openScene(int mapId)
    {
        TargetMapBuilder builder=TargetMap.newBuilder();
        builder.targetMapId=mapId;
        builder.hasTargetMapId=true;
        TargetMap target=new TargetMap(builder);
        if(Services.mapPacketHandler==null)
        {
            Services.mapPacketHandler=new MapPacketHandler();
        }
        final MapPacketHandler handler=Services.mapPacketHandler;
        // The request carries the selected account index and the target map id.
        MapPacketHandler.sendRequest(AccountService.selectedIndex, target);
        if(SectInfoScreen.instance==null)
        {
            SectInfoScreen screen=new SectInfoScreen();
            SectInfoScreen.instance=screen;
            final int width=GameScreen2.screenWidth;
            final int height=GameScreen2.screenHeight;
            if(screen.width!=width||screen.height!=height)
            {
                screen.setBounds(screen.x, screen.y, width, height);
            }
        }

        SectInfoScreen.instance.close();

        ConnectionManager.getInstance().setState((byte)1);
    }
}
