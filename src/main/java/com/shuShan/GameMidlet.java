package com.shuShan;

import unnamed.DisplayManager;
import unnamed.GameView;
import unnamed.MidletApp;

/**
 * The game's MIDlet. The four fields all hold the one DisplayManager.
 */
public class GameMidlet extends MidletApp {

    public static DisplayManager b;
    public static DisplayManager display;
    public static DisplayManager instance;
    public static DisplayManager displayManager;

    public GameMidlet() {
    }

    /**
     * Shows the game view and starts its loop. Runs on the main thread, where the game's
     * handlers are made.
     */
    @Override
    protected void startApp() {
        DisplayManager d = DisplayManager.getInstance(this);
        b = display = instance = displayManager = d;
        GameView view = GameView.getInstance();
        d.setCurrent(view);
        view.startThread();
    }
}
