/*
 * Launch callback that ManagerHandler attaches to the lock window: it reports usage, sets the flag
 * that stops direction arrows being drawn, and dismisses a locked keyguard. It then has the
 * manager's handler start the app.
 */
package com.talmevex.ui.lockscreen;

import android.os.Message;

import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.usage.UsageReporter;

public class LockscreenLauncher {
    final LockscreenManager manager;

    LockscreenLauncher(LockscreenManager uiManager) {
        manager = uiManager;
    }

    public void launchApp(String packageName) {
        com.tencent.common.base.util.Logger.info("LockscreenManager", "startActivity " + packageName);

        UsageReporter.reportUsage(370003);

        PrefsStore.getInstance().putBoolean("I_O_A_F_L", true);

        if (KeyguardHelper.isKeyguardLocked()) {
            KeyguardHelper.disableKeyguard();
            KeyguardHelper.exitKeyguard();
        }

        Message message = Message.obtain();
        message.what = 2;
        message.obj = packageName;
        // Message 2 arrives 700 ms after the keyguard calls, and ManagerHandler then starts the
        // app on a new thread.
        manager.handler.sendMessageDelayed(message, 700L);
    }


}
