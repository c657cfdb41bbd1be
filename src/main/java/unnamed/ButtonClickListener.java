/*
 * Click listener that holds its AlertItem, but its onClick performs no action.
 */
package unnamed;

import android.view.View;

final class ButtonClickListener  implements View.OnClickListener
{
    final AlertItem owner;

    ButtonClickListener( AlertItem owner )
    {
        this.owner = owner;
    }

    public final void onClick( View view )
    {
    }

}
