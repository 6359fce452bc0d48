/*
 * Holds all shared state of the lockscreen overlay: the window manager with one shared
 * LayoutParams, the screen size, the three overlay views, and the drag flags and positions. show
 * and dismiss post messages to LockscreenHandler on the main looper. The touch listener, click
 * listener and long-press runnable are created once per instance and read and write these
 * package-private fields directly. initDragViewPosition works out where the strip and its drag
 * copy belong, from the saved position or the direction default.
 */
package com.talmevex.ui.lockscreen;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.ui.common.IconSizes;
import com.talmevex.usage.UsageReporter;
import com.talmevex.util.AppContextHolder;
import com.tencent.common.base.util.Logger;

import java.util.List;

public final class LockscreenWindow {

    static final String FILE_NAME = "LockscreenWindow";
    /**
     * Message codes handled by LockscreenHandler.
     */
    static final int SHOW_ICONS = 100;
    static final int REMOVE_ICONS = 101;
    static final int REMOVE_DRAGVIEW = 103;
    static final int LAUNCH_APP = 104;
    /**
     * Both values are milliseconds: LAUNCH_DELAY is the pause before launching after a swipe, and
     * INIT_DELAY is the long-press time before drag mode.
     */
    static final int LAUNCH_DELAY = 300;
    static final int INIT_DELAY = 1000;
    Handler handler;
    WindowManager windowManager = null;
    WindowManager.LayoutParams layoutParams = null;
    /**
     * Screen size and status bar height are set once in the constructor and used by every position
     * and clamp.
     */
    int screenHeight = 0;
    int screenWidth = 0;
    int statusBarHeight = 0;
    LockscreenView iconView;
    LockscreenDragView dragView;
    LockscreenGuidanceView guidanceView;
    int slideDirection;

    float lastRawX = 0.0F;
    float lastRawY = 0.0F;

    float downRawX = 0.0F;
    float downRawY = 0.0F;
    float dragDownX = 0.0F;
    float dragDownY = 0.0F;

    /**
     * dragSucceeded is set by a completed swipe and dragActive by the long-press runnable.
     * DragTouchListener resets both on each ACTION_DOWN.
     */
    boolean dragSucceeded;
    boolean dragActive;

    boolean iconViewShown;
    boolean dragViewShown;
    boolean guidanceShown = false;

    /**
     * Position of the strip and of its drag copy in screen pixels. Both are overwritten from
     * preferences whenever the strip or the copy is shown.
     */
    float dragViewX;
    float dragViewY;
    Context context;
    PowerManager powerManager;
    Vibrator vibrator;
    int dragViewMainSize;
    int dragViewCrossSize;

    LockscreenLauncher callback;
    List appList;

    PowerManager.WakeLock wakeLock;

    // touchListener
    View.OnTouchListener touchListener = new DragTouchListener(this);

    // call back for drag click
    View.OnClickListener dragClickListener = new DragClickListener(this);

    // create drag view runnable
    Runnable createDragRunnable = new CreateDragRunnable(this);

    public LockscreenWindow(Context currContext) {
        // The handler is built on the application's main looper, so messages posted from any
        // thread apply view changes on the main thread.
        handler = new LockscreenHandler(this, AppContextHolder.appContext
                .getMainLooper());
        context = currContext;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        powerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        // Keeps the screen bright while a finger is down. It is acquired on ACTION_DOWN and
        // released on ACTION_UP or ACTION_CANCEL.
        wakeLock = powerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE
                | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "lockscreen");

        if (windowManager == null) {
            windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
        }
        // init data
        Display display = windowManager.getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        // The status bar height comes from preferences, and is 38 px when none is stored.
        statusBarHeight = PrefsStore.getInstance().getInt("S_B_H", 38);

        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.format = PixelFormat.RGBA_8888;
            // A system overlay window that does not take focus. Top-left gravity makes x and y
            // plain screen coordinates.
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.token = null;
        }
    }

    public void setCallback(LockscreenLauncher callback) {
        this.callback = callback;

    }

    public void setAppList(List appList) {
        this.appList = appList;
    }

    public void show() {
        UsageReporter.reportUsage(370002);
        // Showing stops any guidance animation, and refreshGuidance starts it again.
        handler.sendEmptyMessage(SHOW_ICONS);
        if (guidanceView != null) {
            guidanceView.stopAnimation();
        }
    }

    public void dismiss() {
        // Removes the strip and guidance only. A drag copy still on screen waits for its own
        // REMOVE_DRAGVIEW.
        handler.sendEmptyMessage(REMOVE_ICONS);
    }

    public void refreshGuidance() {
        if (guidanceView != null) {
            guidanceView.playAnimation();
        }
    }

    public boolean isIconViewShown() {
        return iconViewShown;
    }

    /**
     * When either saved coordinate is -1, the direction default is used and then saved. The
     * right-edge case reads iconView's width, so iconView must already exist when it is called.
     */
    final void initDragViewPosition(int size, int appIconSize, int direction) {
        dragViewX = PrefsStore.getInstance().getFloat(
                "L_V_L_X", -1.0F);
        dragViewY = PrefsStore.getInstance().getFloat(
                "L_V_L_Y", -1.0F);
        Logger.info(FILE_NAME, "initDrawViewPosition() mDragViewX = " + dragViewX
                + " mDragViewY = " + dragViewY);
        if ((dragViewY == -1.0f) || (dragViewX == -1.0f)) {
            switch (direction) {

            // BOTTOM
            case 0:
                dragViewX = (screenWidth - size
                        * (appIconSize + IconSizes.dpToPx(context, 30.0f))) >> 1;
                dragViewY = screenHeight;
                break;

            // LEFT
            case 1:
                dragViewX = 0.0F;
                dragViewY = (screenHeight << 1) / 5;
                break;

            // RIGHT
            case 2:
                dragViewX = screenWidth - iconView.getWidth();
                dragViewY = (screenHeight << 1) / 5;
                break;

            default:
                break;

            }
            // x is saved unless it equals the screen width, while y is always saved. Once both are
            // stored, later calls return them unchanged.
            if (dragViewX != screenWidth) {
                PrefsStore.getInstance().putFloat("L_V_L_X",
                        dragViewX);
            }
            PrefsStore.getInstance().putFloat("L_V_L_Y",
                    dragViewY);
        }
    }
}
