/*
 * Runnable that, when run, only calls MainGameScreen.postUiTask with no arguments.
 */
package unnamed;

final class ReloadTask implements Runnable
{

    public final void run()
    {
        MainGameScreen.postUiTask();
    }

    ReloadTask()
    {
    }
}
