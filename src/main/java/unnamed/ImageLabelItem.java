package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.briviro.core.JavaApplicationManager;
import org.briviro.plugin.device.util.AndroidImage;

/**
 * A vertical container that displays a text label above an image.
 */
public final class ImageLabelItem extends Container
{
    protected static Context context = null;
    private LinearLayout layout;
    private TextView label2;
    private ImageView image;
    private Activity activity;
    private Anchor style;

    public static final Button2 DEFAULT_COMMAND = new Button2( "", 4, 0 );

    /** The label text. */
    private String text = null;

    /** The icon/image. */
    private ImageSource icon = null;
    private int index;

    /**
     * Creates a new ImageLabelItem.
     *
     * @param title  The container/section title.
     * @param label  The text label.
     * @param icon   The icon image.
     * @param style  The layout style (Anchor.CENTER, LEFT, RIGHT, etc.).
     */
    public ImageLabelItem( String title, String label, ImageSource icon, Anchor style )
    {
        super( title );
        // Type 5 makes DisplayManager.setCurrent hand this to the device without making it current
        // or giving it an owner.
        this.type = 5;
        // All views are built on this activity, so it must be available before construction.
        this.activity = JavaApplicationManager.getInstance().getActivityProxy().getActivity();
        this.layout = new LinearLayout( this.activity );
        this.layout.setOrientation( LinearLayout.VERTICAL );
        this.label2 = new TextView( this.activity );
        this.image = new ImageView( this.activity );
        // A null label leaves text null and the TextView empty.
        if ( label != null )
        {
            this.text = label;
            this.label2.setText( label );
        }
        // A null style leaves style null, so getStyle can return null.
        if ( style != null )
        {
            this.style = style;
        }
        if ( icon != null )
        {
            this.icon = icon;
            this.image.setImageBitmap( ( (AndroidImage) icon ).getBitmap() );
        }

        // The label is added first, so in the vertical layout it sits above the image.
        this.layout.addView( this.label2, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
        this.layout.addView( this.image, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
    }

    /**
     * Gets the layout style.
     */
    public final Anchor getStyle()
    {
        return this.style;
    }

    public final int getIndex()
    {
        return index;
    }

    @Override
    public final View getView()
    {
        return layout;
    }
}
