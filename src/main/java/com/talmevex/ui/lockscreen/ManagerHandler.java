/*
 * Handles the lockscreen manager's messages on the main looper. Message 0 shows the window with up
 * to four top apps once the keyguard is locked, and 1 dismisses the window and drops it. Message 2
 * launches an app on a new thread, 3 refreshes guidance, and 4 starts the repeating check timer
 * while icons are shown. The window is created lazily and reused until a close clears it.
 */
package com.talmevex.ui.lockscreen;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.appmanager.AppManager;

import java.util.ArrayList;

final class ManagerHandler extends Handler {
    private LockscreenManager manager;


    ManagerHandler(LockscreenManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {

        switch (msg.what) {
            case 0:
                com.tencent.common.base.util.Logger.info("LockscreenManager", "MSG_SHOW_LOCK_WINDOW");
                // retryCount starts at 0 on screen off and grows by one per 200 ms retry, so after
                // 11 retries (about 2.2 s) it exceeds 10 and the show is abandoned.
                if (manager.retryCount > 10) {
                    return;
                }

                // 锁屏尚未生效时，稍后重试
                if (!KeyguardHelper.isKeyguardLocked()) {
                    // The keyguard is not locked yet, so this uses one retry and posts the same
                    // message again in 200 ms.
                    manager.retryCount++;
                    manager.handler.sendEmptyMessageDelayed(0, 200L);
                    return;
                }
                com.tencent.common.base.util.Logger.info("LockscreenManager", "showWindow()");
                
                PrefsStore prefs = PrefsStore.getInstance();
                // The default is true, so the window is shown unless this preference was set to
                // false.
                if(!prefs.getBoolean("S_L_S_S", true)) {
                    com.tencent.common.base.util.Logger.error("LockscreenManager", "showWindow() switch is close return");
                    return;
                }

                ArrayList topApps = AppManager.getInstance(manager.context).getTopApps(4);

                // 如果没有应用显示，直接返回
                if (topApps == null || topApps.size() == 0) {
                    return;
                }

                // The window is reused across shows, and the launcher callback is attached only
                // when it is created.
                if (manager.window == null) {
                    manager.window = new LockscreenWindow(manager.context);
                    manager.window.setCallback(new LockscreenLauncher(manager));
                }

                // The window always receives the manager's own list object, refilled with the
                // latest top apps.
                manager.pendingApps.clear();
                manager.pendingApps.addAll(topApps);
                manager.window.setAppList(manager.pendingApps);
                manager.window.show();

                break;

            case 1:
                com.tencent.common.base.util.Logger.info("LockscreenManager", "MSG_CLOSE_LOCK_WINDOW");

                com.tencent.common.base.util.Logger.info("LockscreenManager", "closeWindow()");
                // TimerCallback holds the same lock while reading window, so it sees either the
                // open window or null.
                synchronized (manager.lock) {
                    if (manager.window != null) {
                        com.tencent.common.base.util.Logger.info("LockscreenManager", "closeWindow() close");
                        manager.window.dismiss();
                        manager.window = null;
                    }
                }

                break;

            case 2:

                String packageName = (String) msg.obj;

                // Runs the lookup and startActivity off the main thread.
                new Thread(new LaunchAppRunnable(this, packageName)).start();
                break;

            case 3:
                if (manager.window != null) {
                    manager.window.refreshGuidance();
                }

                break;

            case 4:
                // The timer starts only while icons are shown; TimerCallback stops it when that,
                // the screen state or the keyguard changes.
                if (manager.window != null && manager.window.isIconViewShown()) {
                    manager.timer.start(1000);
                }

                break;
        }

    }
}
