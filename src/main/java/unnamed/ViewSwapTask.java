/*
 * Replaces the activity's displayed view. It hides the soft keyboard for every tracked EditText,
 * swaps the given view into the content layout, records it as the current view, applies
 * FeatureManager settings around setContentView and finally requests focus for the new view.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.main.ActivityProject.TestShuShan;

import java.util.ArrayList;
import java.util.Iterator;

import org.briviro.core.FeatureManager;

public final class ViewSwapTask implements Runnable
{
    final TestShuShan activity;
    final View view;

    public ViewSwapTask( TestShuShan activity, View view )
    {
        this.activity = activity;
        this.view = view;
    }

    public final void run()
    {
        // "input_method" is the Context.INPUT_METHOD_SERVICE name.
        InputMethodManager inputManager = (InputMethodManager)activity.getSystemService( "input_method" );
        ArrayList editTexts = TestShuShan.getEditTexts( activity );
        Iterator iterator = editTexts.iterator();

        while ( iterator.hasNext() )
        {
            EditText editText = (EditText)iterator.next();
            // Null entries in the tracked list are skipped.
            if ( editText != null )
            {
                inputManager.hideSoftInputFromWindow( editText.getWindowToken(), 0 );
            }
        }

        // Clearing first leaves the new view as the layout's only child, and detaches it if it was
        // already in this layout, since addView rejects a view that still has a parent.
        TestShuShan.getContentLayout( activity ).removeAllViews();
        TestShuShan.getContentLayout( activity ).addView( this.view );
        TestShuShan.setCurrentView( activity, this.view );
        // FeatureManager.apply is called with 3 before setContentView and with 2 after it; keep this
        // order.
        FeatureManager.apply( 3, TestShuShan.getContentLayout( activity ) );
        activity.setContentView( TestShuShan.getContentLayout( activity ) );
        FeatureManager.apply( 2, TestShuShan.getContentLayout( activity ) );
        this.view.requestFocus();
    }
}
