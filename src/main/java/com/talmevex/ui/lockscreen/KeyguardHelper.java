/*
 * Static helpers around the system KeyguardManager, taken from the application context. One
 * disables the keyguard through a lazily created lock, one asks the system to leave it securely
 * through a shared listener, and one reports whether input is restricted by the keyguard. The
 * manager and lock are cached in static fields shared by all callers.
 */
package com.talmevex.ui.lockscreen;

import android.app.KeyguardManager;
import android.content.Context;

import com.talmevex.util.AppContextHolder;

public final class KeyguardHelper {

    /**
     * Cached keyguard manager
     */
    private static KeyguardManager manager;
    static KeyguardManager.KeyguardLock lock;
    private static KeyguardExitListener exitCallback;

    public static void disableKeyguard() {
        // The manager is fetched here only together with a new lock. exitKeyguard fetches its own
        // when it runs first.
        if (lock == null) {
            manager = (KeyguardManager) AppContextHolder.appContext
                    .getSystemService(Context.KEYGUARD_SERVICE);
            lock = manager.newKeyguardLock("");
        }
        try {
            // A failure is printed and passed to AppUtils.reportCrash instead of thrown.
            lock.disableKeyguard();
        } catch (Exception e) {
            e.printStackTrace();
            com.talmevex.util.AppUtils.reportCrash(Thread.currentThread(), e, null, null);
        }
    }

    public static void exitKeyguard() {
        if (manager == null) {
            manager = (KeyguardManager) AppContextHolder.appContext
                    .getSystemService(Context.KEYGUARD_SERVICE);
        }
        if (exitCallback == null) {
            exitCallback = new KeyguardExitListener();
        }
        manager.exitKeyguardSecurely(exitCallback);
    }

    public static boolean isKeyguardLocked() {
        return ((KeyguardManager) AppContextHolder.appContext.getSystemService(Context.KEYGUARD_SERVICE))
                .inKeyguardRestrictedInputMode();
    }

}
