package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.briviro.core.JavaApplicationManager;

/**
 * A list/spinner container that supports single-choice, multiple-choice,
 * and spinner display modes.
 *
 * Modes:
 *   - 1 = single choice list (ListView with CHOICE_MODE_SINGLE)
 *   - 2 = multiple choice list (ListView with CHOICE_MODE_MULTIPLE)
 *   - 4 = spinner (dropdown)
 *   - 3 = default list (ListView with no choice mode)
 */
public final class SelectableList2 extends FormItem
{
    /** The underlying ListView for modes 1, 2, and 3. */
    private ListView listView;

    /** The Spinner used when mode is 4. */
    private Spinner spinner;

    /** The display mode of this list. */
    private int mode;

    /** The adapter for string items. */
    public ArrayAdapter adapter;

    /** The adapter for image items. */
    private ArrayAdapter imageAdapter;

    /**
     * Creates a SelectableList2.
     *
     * @param title     The section title.
     * @param style     The display mode (1=SINGLE, 2=MULTIPLE, 4=SPINNER, 3=DEFAULT).
     * @param items     The string items.
     * @param iconImages Icon images; not used, the image list always starts empty.
     */
    public SelectableList2( String title, int style, String[] items, ImageSource[] iconImages )
    {
        super( title );
        this.mode = style;
        Activity activity = JavaApplicationManager.getInstance().getActivityProxy().getActivity();
        // A null items array yields an empty list.
        String[] strArray = items != null ? items : new String[0];
        ImageSource[] imgArray = new ImageSource[0];

        // Copied into an ArrayList because Arrays.asList is fixed-size, and ArrayAdapter add or
        // remove on it would throw.
        List itemList = new ArrayList();
        itemList.addAll( Arrays.asList( strArray ) );

        List imageList2 = new ArrayList();
        imageList2.addAll( Arrays.asList( imgArray ) );

        // The layout resource and the choice mode are both picked from style; keep the two
        // switches in step.
        this.adapter = new ArrayAdapter( activity, getLayoutResource( style ), itemList );
        // With notify on, adapter changes refresh the attached view immediately.
        this.adapter.setNotifyOnChange( true );
        this.imageAdapter = new ArrayAdapter( activity, getLayoutResource( style ), imageList2 );

        // Only one of spinner and listView is created; the other stays null, and getView picks by
        // mode.
        if ( style == 4 )
        {
            this.spinner = new Spinner( activity );
            this.spinner.setAdapter( this.adapter );
        }
        else
        {
            this.listView = new ListView( activity );
            this.listView.setAdapter( this.adapter );
            this.listView.setBackgroundColor( Color.BLACK );
            ListView listView2 = this.listView;
            int choiceMode;
            // Any style other than 1 or 2, such as 0 or 7, gets no choice mode.
            switch ( style )
            {
                case 1: // MODE_SINGLE
                    choiceMode = ListView.CHOICE_MODE_SINGLE;
                    break;
                case 2: // MODE_MULTIPLE
                    choiceMode = ListView.CHOICE_MODE_MULTIPLE;
                    break;
                case 3: // MODE_DEFAULT
                default:
                    choiceMode = ListView.CHOICE_MODE_NONE;
                    break;
            }
            listView2.setChoiceMode( choiceMode );
        }
    }

    /**
     * Style 3 and unknown values use simple_list_item_1.
     */
    private static int getLayoutResource( int style )
    {
        int resource = android.R.layout.simple_list_item_1;
        switch ( style )
        {
            case 1: // MODE_SINGLE
                resource = android.R.layout.simple_list_item_single_choice;
                break;
            case 2: // MODE_MULTIPLE
                resource = android.R.layout.simple_list_item_multiple_choice;
                break;
            case 4: // MODE_SPINNER
                resource = android.R.layout.simple_spinner_item;
                break;
        }

        return resource;
    }

    /**
     * Returns the Android view for this list.
     */
    public final View getView()
    {
        return mode == 4 ? spinner : listView;
    }

    /**
     * Gets the index of the currently selected item, or -1 if none.
     */
    public final int getSelectedIndex()
    {
        int selectedIndex;
        // Multiple-choice mode has no single selection, so it always reports -1.
        if ( mode == 2 )
        {
            selectedIndex = -1;
        }
        else if ( mode == 4 )
        {
            // Spinner reports -1 (INVALID_POSITION) when it has no items.
            selectedIndex = spinner.getSelectedItemPosition();
        }
        else
        {
            // Returns the first checked row. With CHOICE_MODE_NONE no row is checked, so style 3
            // yields -1.
            for ( selectedIndex = 0; selectedIndex < listView.getCount(); selectedIndex++ )
            {
                if ( listView.isItemChecked( selectedIndex ) )
                {
                    return selectedIndex;
                }
            }

            selectedIndex = -1;
        }

        return selectedIndex;
    }
}
