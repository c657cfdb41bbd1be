package unnamed;

import org.briviro.util.DisplayAccess;

/**
 * Default {@link DisplayAccess} implementation that bridges user input
 * to the current {@link Displayable}.
 *
 * Each input event is routed to the current displayable's corresponding handler.
 */
public final class DisplayAccessImpl implements DisplayAccess {

    DisplayManager manager;

    DisplayAccessImpl( DisplayManager manager ) {
        this.manager = manager;
    }

    @Override
    public final void commandAction( Button2 command ) {
        Displayable displayable;
        if ( DisplayManager.current != null ) {
            displayable = DisplayManager.current;
            // The current displayable must have a listener set before commands arrive.
            displayable.listener.onTransition( command, DisplayManager.current );
        }
    }

    @Override
    public final void keyPressed( int keyCode ) {
        // A null or non-Screen current fails the cast. That exception, and any thrown by the
        // handler, is swallowed, so the event is dropped.
        try {
            ( (Screen) DisplayManager.current ).onKeyPressed( keyCode );
        } catch ( Exception e ) {
            // Ignored: current displayable may not be a Screen.
        }
    }

    @Override
    public final void keyReleased( int keyCode ) {
        try {
            ( (Screen) DisplayManager.current ).onKeyReleased( keyCode );
        } catch ( Exception e ) {
            // Ignored: current displayable may not be a Screen.
        }
    }

    @Override
    public final void pointerPressed( int x, int y ) {
        try {
            ( (Screen) DisplayManager.current ).onPointerPressed( x, y );
        } catch ( Exception e ) {
            // Ignored: current displayable may not be a Screen.
        }
    }

    @Override
    public final void pointerDragged( int x, int y ) {
        try {
            ( (Screen) DisplayManager.current ).onPointerDragged( x, y );
        } catch ( Exception e ) {
            // Ignored: current displayable may not be a Screen.
        }
    }

    @Override
    public final void pointerReleased( int x, int y ) {
        try {
            ( (Screen) DisplayManager.current ).onPointerReleased( x, y );
        } catch ( Exception e ) {
            // Ignored: current displayable may not be a Screen.
        }
    }

    @Override
    public final Displayable getCurrent() {
        // Returns null when nothing is current.
        return DisplayManager.current;
    }

    @Override
    public final void repaint() {
        boolean renderable;
        // Types 0 and 1 count as renderable. Any type-1 displayable must therefore also be a
        // Screen, or the cast below throws.
        if ( ( DisplayManager.current != null )
                && ( ( DisplayManager.current.type == 0 ) || ( DisplayManager.current.type == 1 ) ) ) {
            renderable = true;
        } else {
            renderable = false;
        }

        if ( renderable ) {
            DisplayManager.instance.repaint( (Screen) DisplayManager.current );
        }
    }
}
