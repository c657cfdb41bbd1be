/*
 * Builds a vertical LinearLayout with an optional title TextView in size 20, followed by a message
 * TextView, and exposes that layout as the item's view. The constructor creates every view with
 * the activity it gets from the application manager, so that activity must be available when an
 * AlertItem is built.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.briviro.core.JavaApplicationManager;

/**
 * A FormItem that shows a title and a message.
 */
public final class AlertItem extends FormItem {
    private LinearLayout layout;
    private TextView messageView;
    private TextView titleView;
    private Button button;
    private Button2 command;
    private int state;
    private final Activity activity;

    @Override
    public final View getView() {
        // Returns the layout built in the constructor rather than the view field kept by FormItem.
        return layout;
    }

    public AlertItem( String title, String message ) {
        this( title, message, 0 );
    }

    private AlertItem( String title, String message, int mode ) {
        super( title );
        this.command = new Button2( "", 8, 0 );
        this.activity = JavaApplicationManager.getInstance().getActivityProxy().getActivity();
        this.layout = new LinearLayout( activity );

        layout.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ) );
        layout.setOrientation( LinearLayout.VERTICAL );

        messageView = new TextView( activity );
        button = new Button( activity );
        titleView = new TextView( activity );
        // With a null title no title view is added, so the message view becomes the layout's first
        // child.
        if ( title != null ) {
            titleView.setText( title );
            titleView.setTextSize( 20.0F );
            layout.addView( titleView, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
        }

        if ( message != null ) {
            messageView.setText( message );
        }

        messageView.setOnClickListener( new ButtonClickListener( this ) );
        // A width of -1 equals FILL_PARENT, so the message spans the full width of the layout.
        this.layout.addView( this.messageView, new ViewGroup.LayoutParams( -1, ViewGroup.LayoutParams.WRAP_CONTENT ) );
        this.layout.postInvalidate();
        this.state = 0;

    }
}
