/*
 * Runs after the long-press delay that ACTION_DOWN posts, and switches the gesture into drag mode.
 * It sets dragActive, shows the drag copy at half opacity with a 50 ms vibration, and hides the
 * strip underneath. DragTouchListener cancels it on ACTION_UP, on ACTION_CANCEL, or when the
 * finger moves more than 10 px.
 */
package com.talmevex.ui.lockscreen;

import android.view.View;

import com.talmevex.usage.UsageReporter;
import com.tencent.common.base.util.Logger;

final class CreateDragRunnable implements Runnable {

    private LockscreenWindow window;

    CreateDragRunnable(LockscreenWindow window) {
        this.window = window;
    }

    @Override
    public final void run() {

        Logger.info(LockscreenWindow.FILE_NAME, "mCreatDragImageRunnable begin");
        UsageReporter.reportUsage(370059);
        window.dragActive = true;
        if (window.dragView != null) {
            window.dragView.setAllVisible();
            window.dragView.getContainer().setAlpha(0.5F);
            window.vibrator.vibrate(50L);
        }
        Logger.info(LockscreenWindow.FILE_NAME, "mCreatDragImageRunnable set invisible");
        if (window.iconView != null) {
            window.iconView.setVisibility(View.INVISIBLE);
        }
        Logger.info(LockscreenWindow.FILE_NAME, "mCreatDragImageRunnable end");
    }
}
