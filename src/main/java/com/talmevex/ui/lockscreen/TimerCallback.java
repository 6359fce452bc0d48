/*
 * Runs on each tick of the manager's repeating timer and checks whether the lock window should
 * stay. It stops the timer when the window is gone, its icons are not shown or the screen is off.
 * When the keyguard is no longer locked, it also posts a close request to the manager's handler.
 */
package com.talmevex.ui.lockscreen;

import com.talmevex.threadpool.TimerListener;

final class TimerCallback implements TimerListener {
    private LockscreenManager manager;


    TimerCallback(LockscreenManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onTick() {
        com.tencent.common.base.util.Logger.info("LockscreenManager", "MSG_CHECKIS_ON_LOCKSCREEN");

        // The window is read under the same lock that ManagerHandler holds when it dismisses the
        // window and sets it to null.
        synchronized (manager.lock) {
            if (manager.window == null || !manager.window.isIconViewShown()) {
                com.tencent.common.base.util.Logger.error("LockscreenManager", "onTimer lockwindow no show return");
                manager.timer.stop();
                return;
            }
        }

        if (!manager.screenOn) {
            com.tencent.common.base.util.Logger.error("LockscreenManager", "onTimer isScreenBrightAndNotPresent = " + manager.screenOn);
            manager.timer.stop();
            return;
        }

        if (!KeyguardHelper.isKeyguardLocked()) {
            com.tencent.common.base.util.Logger.error("LockscreenManager", "onTimer PhoneStateUtil.isLockScreen() false");
            // The close goes through the handler, so the dismissal runs on the main looper rather
            // than in this callback.
            manager.handler.sendEmptyMessage(1);
            manager.timer.stop();
            return;
        }

    }
}
