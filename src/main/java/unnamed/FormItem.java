package unnamed;

import android.view.View;

import java.util.ArrayList;

/**
 * Base class for items that can be placed inside a {@link Container}.
 *
 */
public abstract class FormItem {
    private Container parent = null;
    ArrayList children;
    private View view;

    /**
     * Constructs an item with the given title.
     *
     * @param title The item title.
     */
    public FormItem( String title ) {
        this.children = new ArrayList();
        // -1 is the lowest accepted value. parent is still null here, so no invalidation happens.
        this.setSize( -1, -1 );
        this.title = title;
    }

    public View getView() {
        return view;
    }

    private String title;

    public void setTitle( String title ) {
        this.title = title;
    }

    public final void setSize( int width, int height ) {
        // Values below -1 throw. The size itself is not stored; a call only invalidates the
        // parent's view.
        if ( width < -1 || height < -1 ) {
            throw new IllegalArgumentException();
        }
        if ( this.parent != null ) {
            this.parent.getView().postInvalidate();
        }
    }
}
