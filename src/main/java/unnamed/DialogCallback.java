/*
 * Callback that dismisses and cancels MainGameScreen's shared dialog, then clears it through
 * setDialog(null).
 */
package unnamed;

final class DialogCallback implements ActionCallback
{

    public final void call()
    {
        MainGameScreen.dialog.dismiss();
        MainGameScreen.dialog.cancel();
        MainGameScreen.setDialog(null);
    }

    DialogCallback()
    {
    }
}
