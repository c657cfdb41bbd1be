/*
 * Runnable that TextInputItem posts to a Handler so the EditText is created later, on that
 * handler's thread. run builds the field with the stored width and text, configures it from the
 * stored input type, and appends it to the owner's layout below the label already there. Until run
 * has finished, the owner's editText field is still null.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.widget.EditText;

final class EditTextBuilder  implements Runnable
{
    final TextInputItem owner;
    private final Activity activity;
    private final int width;
    private final String text;
    private final int inputType;
    private final int maxLength;

    EditTextBuilder( TextInputItem owner, Activity activity, int width, String text, int inputType, int maxLength )
    {
        this.owner = owner;
        this.activity = activity;
        this.width = width;
        this.text = text;
        this.inputType = inputType;
        this.maxLength = maxLength;
    }

    public final void run()
    {
        System.out.println( "editText!=null" );
        // The new field is assigned to the owner first, so every later step configures the same
        // instance that is finally added.
        this.owner.editText = new EditText( this.activity );
        this.owner.editText.setWidth( this.width );
        TextInputItem item = this.owner;
        String value = this.text;
        item.editText.setText( value );
        // Values 0 to 5 and 65536 each select a mode; any other value leaves the field with
        // EditText defaults, multi-line and with no length filter.
        switch ( this.inputType )
        {
            case 0: // ANY
            {
                this.owner.editText.setSingleLine( true );
                // Only modes 0 and 2 cap the length, using maxLength; for example, with maxLength
                // 10 input stops at ten characters, while the other modes accept any length.
                this.owner.editText.setFilters( new InputFilter[]
                                                               {
                                                                       new InputFilter.LengthFilter( this.maxLength )
                                                               } );
                item = this.owner;
                value = this.text;
                item.editText.setText( value );
                break;
            }
            case 1: // EMAILADDR
            {
                this.owner.editText.setSingleLine( true );
                // Raw Android input-type values are passed straight to setInputType.
                this.owner.editText.setInputType( 33 );
                break;
            }
            case 2: // NUMERIC
            {
                this.owner.editText.setSingleLine( true );
                this.owner.editText.setInputType( 2 );
                this.owner.editText.setFilters( new InputFilter[]
                                                               {
                                                                       new InputFilter.LengthFilter( this.maxLength )
                                                               } );
                break;
            }
            case 3: // PHONENUMBER
            {
                this.owner.editText.setSingleLine( true );
                this.owner.editText.setInputType( 3 );
                break;
            }
            case 4: // URL
            {
                this.owner.editText.setSingleLine( true );
                this.owner.editText.setInputType( 16 );
                break;
            }
            case 5: // DECIMAL
            {
                this.owner.editText.setSingleLine( true );
                this.owner.editText.setInputType( 12290 );
                break;
            }
            // Password mode masks the characters and uses a monospace face, but sets neither
            // single-line nor a length filter.
            case 65536: // PASSWORD
            {
                this.owner.editText.setTransformationMethod( PasswordTransformationMethod.getInstance() );
                this.owner.editText.setTypeface( Typeface.MONOSPACE );
                break;
            }
            default:
                break;
        }

        // The field is appended after the label, so it appears beneath the label in the vertical
        // layout.
        this.owner.layout.addView( this.owner.editText, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
    }

}
