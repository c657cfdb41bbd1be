/*
 * Runnable that, when run, only calls MainGameScreen.postConnectTask with no arguments.
 */
package unnamed;

final class ClearCacheTask implements Runnable
{

    public final void run()
    {
        MainGameScreen.postConnectTask();
    }

    ClearCacheTask()
    {
    }
}
