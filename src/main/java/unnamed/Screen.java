package unnamed;

import android.view.View;

/**
 * A drawable screen that paints onto a {@link Canvas2} and receives key and pointer input.
 */
public abstract class Screen extends Displayable {

    private View view;

    /**
     * Type 0 is one that DisplayAccessImpl treats as renderable. The label is null.
     */
    public Screen() {
        super( null );
        this.type = 0;
    }

    /**
     * Does nothing until DisplayManager has made this screen current and set its owner.
     */
    public final void requestRepaint() {
        if ( owner != null ) {
            owner.repaint( this );
        }
    }

    protected abstract void paint( Canvas2 painter );

    /**
     * Default input handlers ignore the event.
     */
    protected void onKeyPressed( int keyCode ) {
        // Subclasses override to handle key events.
    }

    protected void onKeyReleased( int keyCode ) {
        // Subclasses override to handle key events.
    }

    protected void onPointerPressed( int x, int y ) {
        // Subclasses override to handle touch events.
    }

    protected void onPointerDragged( int x, int y ) {
        // Subclasses override to handle drag events.
    }

    protected void onPointerReleased( int x, int y ) {
        // Subclasses override to handle touch release events.
    }

    public final void setView( View v ) {
        this.view = v;
    }

    public final View getView() {
        return view;
    }
}
