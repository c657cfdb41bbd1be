package com.shuShan;

import unnamed.DisplayManager;
import unnamed.GameView;
import unnamed.MidletApp;

/**
 * The game's MIDlet. display holds the one DisplayManager.
 */
public class GameMidlet extends MidletApp {

    public static DisplayManager display;

    public GameMidlet() {
    }

    /**
     * Shows the game view and starts its loop. Runs on the main thread, where the game's
     * handlers are made.
     */
    @Override
    protected void startApp() {
        DisplayManager d = DisplayManager.getInstance(this);
        display = d;
        GameView view = GameView.getInstance();
        d.setCurrent(view);
        view.startThread();
    }
}
