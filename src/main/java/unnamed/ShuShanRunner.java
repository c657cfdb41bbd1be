/*
 * Runnable posted from GameScreen's key handler that starts the TestShuShan singleton when run.
 */
package unnamed;

import com.main.ActivityProject.TestShuShan;

final class ShuShanRunner implements java.lang.Runnable
{
    final GameScreen screen;

    ShuShanRunner(GameScreen gameScreen)
    {

        screen=gameScreen;
    }

    @Override
    public final void run()
    {
        TestShuShan.getInstance().start();
    }
}
