/*
 * Shows a title TextView in a black vertical LinearLayout and hands creation of the text field to
 * an EditTextBuilder posted on the supplied Handler, which appends the field below the label when
 * it runs. Until then editText is null and the layout holds only the label. setTitle keeps the
 * stored title and the visible label in step.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.briviro.core.JavaApplicationManager;

/**
 * A FormItem that hosts a label and a text input inside a LinearLayout.
 * Supports various input modes: text, numeric, email, phone, password.
 */
public final class TextInputItem extends FormItem {
    LinearLayout layout;
    private TextView labelView;
    public EditText editText;
    private int inputType;
    private int maxLength;
    public int flags;

    @Override
    public final View getView() {
        // Each call schedules a redraw before returning the layout.
        layout.postInvalidate();
        return layout;
    }

    public TextInputItem( Handler handler, String title, String text, int initialValue, int maxLength, int width ) {
        super( title );
        this.inputType = initialValue;
        this.maxLength = maxLength;
        Activity activity = JavaApplicationManager.getInstance().getActivityProxy().getActivity();
        this.layout = new LinearLayout( activity );
        this.layout.setOrientation( LinearLayout.VERTICAL );
        this.layout.setBackgroundColor( Color.BLACK );
        this.labelView = new TextView( activity );
        super.setTitle( title );
        this.labelView.setText( title );
        this.layout.addView( this.labelView, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
        handler.post( new EditTextBuilder( this, activity, width, text, maxLength, initialValue ) );
    }

    /**
     * Updates the visible label as well as FormItem's stored title.
     */
    @Override
    public final void setTitle( String title ) {
        super.setTitle( title );
        this.labelView.setText( title );
    }
}
