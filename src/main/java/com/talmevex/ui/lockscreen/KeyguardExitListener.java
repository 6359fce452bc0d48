/*
 * Handles a keyguard exit result by re-enabling the shared KeyguardHelper.lock, if one exists,
 * whatever the success flag says.
 */
package com.talmevex.ui.lockscreen;

import android.app.KeyguardManager;

/**
 * Keyguard退出回调的监听实现类
 */
final class KeyguardExitListener implements KeyguardManager.OnKeyguardExitResult {

    @Override
    public final void onKeyguardExitResult(boolean success) {
        if (KeyguardHelper.lock != null) {
            KeyguardHelper.lock.reenableKeyguard();
        }
    }

}
