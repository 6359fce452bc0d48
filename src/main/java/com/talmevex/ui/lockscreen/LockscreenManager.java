/*
 * Process-wide singleton that turns screen events into messages for ManagerHandler on the main
 * looper. Screen off (0) shows the lock window, while screen dark and close requests (1) close it.
 * Screen on sends 3 at once to refresh guidance and 4 after 1 s to start the check timer. Its
 * package-private fields are shared state, read and written by ManagerHandler and TimerCallback.
 */
package com.talmevex.ui.lockscreen;

import android.content.Context;
import android.os.Handler;

import com.talmevex.threadpool.RepeatingTimer;

import java.util.ArrayList;

public class LockscreenManager {
    private volatile static LockscreenManager instance;

    final Context context;

    final ArrayList pendingApps = new ArrayList();

    Handler handler;

    RepeatingTimer timer;

    int retryCount = 0;
    boolean screenOn;

    /**
     * Guards window between ManagerHandler's close and TimerCallback's check.
     */
    Object lock = new Object();
    LockscreenWindow window;

    private LockscreenManager(Context context) {
        handler = new ManagerHandler(this, com.talmevex.util.AppContextHolder.appContext.getMainLooper());
        this.context = context;
        timer = new RepeatingTimer();
        timer.setListener(new TimerCallback(this));
    }

    public final void onScreenDark() {
        screenOn = false;
        handler.sendEmptyMessage(1);
    }

    /**
     * Double-checked locking on a volatile field: the context from the first call is kept and
     * later contexts are ignored.
     */
    public static LockscreenManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LockscreenManager.class) {
                if (instance == null) {
                    instance = new LockscreenManager(context);
                }
            }
        }
        return instance;
    }


    public final void onScreenOn() {
        screenOn = true;
        handler.sendEmptyMessage(3);
        handler.sendEmptyMessageDelayed(4, 1000L);
    }

    public final void onScreenOff() {
        screenOn = false;
        // Resets the count so each screen-off gets a fresh retry budget for showing the window.
        retryCount = 0;
        handler.sendEmptyMessage(0);
    }

    public final void requestCloseWindow() {
        handler.sendEmptyMessage(1);
    }

}
