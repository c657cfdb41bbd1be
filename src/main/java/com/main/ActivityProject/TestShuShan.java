package com.main.ActivityProject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.briviro.core.JavaApplicationManager;

import unnamed.Button2;
import unnamed.ConfirmClickListener3;
import unnamed.DisplayManager;
import unnamed.Displayable;
import unnamed.MusicPlayer;

/**
 * The launcher activity: it starts the runtime and the game, holds the view that is shown, lists
 * the commands of the current displayable in its options menu and asks before leaving.
 */
public class TestShuShan extends Activity {

    private static TestShuShan instance;
    /** The width of the display in pixels. */
    public static int screenWidth;
    /** The width of a text field on a form. */
    public static int inputWidth;

    private ViewGroup contentLayout;
    private ArrayList editTexts = new ArrayList();
    private View currentView;
    private JavaApplicationManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        inputWidth = screenWidth * 4 / 5;
        contentLayout = new FrameLayout(this);
        session = new JavaApplicationManager(this);
        session.start("com.shuShan.GameMidlet");
    }

    public static TestShuShan getInstance() {
        return instance;
    }

    public static Activity getActivity() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static ArrayList getEditTexts(TestShuShan activity) {
        return activity.editTexts;
    }

    public static ViewGroup getContentLayout(TestShuShan activity) {
        return activity.contentLayout;
    }

    public static void setCurrentView(TestShuShan activity, View view) {
        activity.currentView = view;
    }

    public static JavaApplicationManager getSession(TestShuShan activity) {
        return activity.session;
    }

    /**
     * The right soft key: asks whether to leave the game.
     */
    public void start() {
        new AlertDialog.Builder(this).setMessage("确定退出游戏吗?")
                .setPositiveButton("确定", new ConfirmClickListener3(this))
                .setNegativeButton("取消", null).show();
    }

    /**
     * Leaving was confirmed and the MIDlet destroyed; the music stops with it.
     */
    public void onDialogConfirmed() {
        MusicPlayer.stopPlay();
        finish();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        Displayable current = DisplayManager.getCurrent();
        if (current != null) {
            for (int i = 0; i < current.commands.size(); i++) {
                menu.add(0, i, i, ((Button2) current.commands.get(i)).label);
            }
        }
        return menu.size() > 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Displayable current = DisplayManager.getCurrent();
        if (current == null || item.getItemId() >= current.commands.size()) {
            return false;
        }
        DisplayManager.getAccess().commandAction((Button2) current.commands.get(item.getItemId()));
        return true;
    }
}
