package unnamed;

import com.main.ActivityProject.TestShuShan;

/**
 * Posted from BattleScreen for key mask 65536; like ShuShanRunner for the map screen, run
 * starts the TestShuShan instance.
 */
final class EventDispatcher implements java.lang.Runnable
{
    final BattleScreen screen;

    EventDispatcher(BattleScreen battleScreen)
    {
        screen = battleScreen;
    }

    @Override
    public final void run()
    {
        TestShuShan.getInstance().start();
    }
}
