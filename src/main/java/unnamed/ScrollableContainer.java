/*
 * Lays out form items in a vertical LinearLayout wrapped in a ScrollView; the layout's first child
 * is a RelativeLayout overlay for items placed with explicit RelativeLayout parameters. addItem
 * appends an item's view to the column, addPositionedItem puts it in the overlay, and both record
 * the item in items and return its index there. getView returns the ScrollView, the outermost
 * view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import org.briviro.core.JavaApplicationManager;

public class ScrollableContainer extends Container
{
    public LinearLayout container;
    private ScrollView scrollView;
    public List items;
    public RelativeLayout overlay;
    public ClickListener listener2;

    public final View getView()
    {
        return scrollView;
    }

    public ScrollableContainer( String title )
    {
        this( title, ( FormItem[] ) null );
    }

    private ScrollableContainer( String title, FormItem[] initialItems )
    {
        super( title );
        // Type 2 is neither 0 nor 1, so DisplayAccessImpl.repaint never treats this container as a
        // paintable Screen.
        super.type = 2;
        container = new LinearLayout( JavaApplicationManager.getInstance().getActivityProxy().getActivity() );
        scrollView = new ScrollView( JavaApplicationManager.getInstance().getActivityProxy().getActivity() );
        container.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ) );
        container.setOrientation( LinearLayout.VERTICAL );
        items = new ArrayList();
        overlay = new RelativeLayout( JavaApplicationManager.getInstance().getActivityProxy().getActivity() );
        // The overlay is added before any item, so it stays at the top of the column.
        container.addView( overlay );
        scrollView.addView( container );

    }

    public final int addPositionedItem( FormItem item, RelativeLayout.LayoutParams params )
    {
        // With the ArrayList set in the constructor add returns true, so this throws only if items
        // is replaced by a list that rejects the item.
        if ( !items.add( item ) )
        {
            throw new IllegalStateException();
        }
        else
        {
            overlay.addView( item.getView(), params );
            return items.size() - 1;
        }
    }

    public final int addItem( FormItem item )
    {
        if ( !items.add( item ) )
        {
            throw new IllegalStateException();
        }
        else
        {
            container.addView( item.getView(), new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
            return items.size() - 1;
        }
    }

    public final int addLabeledView( View view, String text )
    {
        new AlertItem( "", text );
        this.container.addView( view, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
        // The view is not recorded in items, so the result is the index of the last recorded item,
        // or -1 when there is none.
        return this.items.size() - 1;
    }



}
