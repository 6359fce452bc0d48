/*
 * SHOW_ICONS adds or updates the icon strip at the saved or default position, and may add the
 * guidance overlay. REMOVE_ICONS takes down the strip and the guidance. REMOVE_DRAGVIEW takes down
 * the drag copy, and LAUNCH_APP hands the package to the callback. Every add shares
 * window.layoutParams, so each path sets width, height, x and y again before using them.
 */
package com.talmevex.ui.lockscreen;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.talmevex.util.AppUtils;
import android.view.View;
import android.view.ViewGroup;

import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.statistics.MemoryStatistics;
import com.talmevex.ui.common.IconSizes;
import com.tencent.common.base.util.Logger;

/**
 * Applies every window change on the looper it was built with. The cases are the LockscreenWindow
 * message codes.
 */
final class LockscreenHandler extends Handler {

    private LockscreenWindow window;

    LockscreenHandler(LockscreenWindow window, Looper looper) {
        super(looper);
        this.window = window;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {

        case LockscreenWindow.SHOW_ICONS:
            // Both branches show the strip. The stored boolean flag only decides whether guidance
            // may follow it.
            if (PrefsStore.getInstance().getBoolean("L_G_I_G_I", false)) {
                showIconView();
            } else {
                showIconView();
                // The strip is shown first so iconView exists when initDragViewPosition reads its
                // width for the right direction; without a strip there is no guidance.
                if (window.iconViewShown) {
                    showDragIconGuidance();
                }
            }
            break;

        case LockscreenWindow.REMOVE_ICONS:
            // The flag is cleared before removal, so isIconViewShown reports false even when there
            // was no view to remove.
            window.iconViewShown = false;
            if (this.window.windowManager != null && window.iconView != null) {
                Logger.info(LockscreenWindow.FILE_NAME, "removeIconView()");
                this.window.windowManager.removeView(window.iconView);
                // Dropping the view makes the next showIconView build a new one and add it, rather
                // than update it.
                window.iconView = null;
            }
            if (window.guidanceShown) {
                if (this.window.windowManager != null && window.guidanceView != null) {
                    Logger.info(LockscreenWindow.FILE_NAME, "removeDragView()");
                    try {
                        this.window.windowManager.removeView(window.guidanceView);
                        // Flags are cleared only after a successful remove. If removeView throws,
                        // guidanceShown stays true and showDragIconGuidance will not add guidance
                        // again.
                        window.guidanceShown = false;
                        window.guidanceView = null;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
        case LockscreenWindow.REMOVE_DRAGVIEW:
            if (window.windowManager != null && window.dragView != null) {
                Logger.info(LockscreenWindow.FILE_NAME, "removeDragView()");
                try {
                    window.windowManager.removeView(window.dragView);
                    // A failed remove leaves dragViewShown true, so the next ACTION_DOWN reuses
                    // the existing copy instead of adding another.
                    window.dragViewShown = false;
                    window.dragView = null;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            break;
        case LockscreenWindow.LAUNCH_APP:
            String packageName = (String) message.obj;
            // With no callback set, the launch request is dropped.
            if (window.callback != null) {
                window.callback.launchApp(packageName);
            }
            break;
        default:
            break;
        }
    }

    private void showIconView() {
        Logger.info(LockscreenWindow.FILE_NAME, "showIconView()");
        window.iconViewShown = true;
        boolean needUpdate = true;
        // needUpdate is false only for a freshly built view. A new strip is added to the window
        // manager, and an existing one has its layout updated.
        if (window.iconView == null) {
            window.iconView = new LockscreenView(window.context);
            window.iconView.setTouchListener(window.touchListener);
            needUpdate = false;
        }
        // The strip's window wraps its content at x/y, which replaces the full-screen values that
        // the drag copy and guidance leave in the shared params.
        window.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        int size = window.appList.size();
        int appIconSize = IconSizes.getIconSize(window.context);
        int direction = PrefsStore.getInstance().getInt("S_L_S_D", 0);
        // A position saved by the last drop is used when present. -1 in either coordinate means
        // none was saved, and the direction default below applies.
        window.dragViewX = PrefsStore.getInstance().getFloat(
                "L_V_L_X", -1.0F);
        window.dragViewY = PrefsStore.getInstance().getFloat(
                "L_V_L_Y", -1.0F);
        Logger.info(LockscreenWindow.FILE_NAME, "initIconViewPosition() mDragViewX = " + window.dragViewX
                + " mDragViewY = " + window.dragViewY);
        if ((window.dragViewY == -1.0f) || (window.dragViewX == -1.0f)) {
            switch (direction) {
            default:
                break;

            // BOTTOM
            case 0:
                // The bottom default centres the row. With width 1080, 4 apps, 100 px icons and 30
                // dp at 90 px, x is (1080 - 760) >> 1 = 160, and y is the screen height.
                window.dragViewX = (window.screenWidth - size
                        * (appIconSize + IconSizes.dpToPx(window.context, 30.0f))) >> 1;
                window.dragViewY = window.screenHeight;
                break;

            // LEFT
            case 1:
                window.dragViewX = 0.0f;
                // Side strips start two fifths down the screen, e.g. 768 on a 1920 px screen.
                // These defaults are not saved here, unlike in initDragViewPosition.
                window.dragViewY = (window.screenHeight << 1) / 5;
                break;

            // RIGHT
            case 2:
                window.dragViewX = window.screenWidth - appIconSize;
                window.dragViewY = (window.screenHeight << 1) / 5;
                break;

            }
        }
        window.layoutParams.x = Math.round(window.dragViewX);
        window.layoutParams.y = Math.round(window.dragViewY);

        window.iconView.setDirection(direction);
        window.iconView.showApps(window.appList);

        // Resets the INVISIBLE state that CreateDragRunnable sets when a drag starts.
        window.iconView.setVisibility(View.VISIBLE);
        // A failed add or update is printed. After a failed add the strip is not shown and the
        // view is dropped, so the next show adds it again.
        try {
            if (needUpdate) {
                window.windowManager.updateViewLayout(window.iconView,
                        window.layoutParams);
            } else {
                window.windowManager.addView(window.iconView, window.layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!needUpdate) {
                window.iconViewShown = false;
                window.iconView = null;
            }
        }
        // The open is reported whether or not the add or update succeeded.
        MemoryStatistics.reportOpenLockScreen();
        Logger.info(LockscreenWindow.FILE_NAME, "showIconView() mDragViewX = " + window.dragViewX + " mDragViewY = "
                + window.dragViewY + " direction = " + direction);
    }

    /**
     * Shown at most once until REMOVE_ICONS clears guidanceShown, and skipped when AppUtils.isXiaomi() returns
     * true.
     */
    private void showDragIconGuidance() {
        Logger.info(LockscreenWindow.FILE_NAME, "showDragIconGuidance() begin");
        if ((!window.guidanceShown) && (!AppUtils.isXiaomi())) {
            window.guidanceShown = true;
            if (window.guidanceView == null) {
                window.guidanceView = new LockscreenGuidanceView(window.context);
                window.guidanceView.setCallback(new GuidanceDismisser(window));
            }

            int direction = PrefsStore.getInstance().getInt("S_L_S_D", 0);
            // Guidance is placed like the drag copy: full-screen params at 0,0, with its content
            // offset by margins from the computed position. A computed default position is saved
            // by initDragViewPosition.
            window.initDragViewPosition(window.appList.size(), IconSizes.getIconSize(window.context), direction);

            window.guidanceView.setMarginsLeft(Math.round(window.dragViewX));
            window.guidanceView.setMarginsTop(Math.round(window.dragViewY));
            window.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.layoutParams.x = 0;
            window.layoutParams.y = 0;

            window.guidanceView.setDirection(direction);
            window.windowManager.addView(window.guidanceView, window.layoutParams);
            Logger.info(LockscreenWindow.FILE_NAME, "showDragIconGuidance() end");
        }
    }
}
