/*
 * Hides the guidance overlay of a LockscreenWindow: it clears the window's shown flag, sets a
 * stored preference flag, reports a usage event and removes the guidance view from the window
 * manager.
 */
package com.talmevex.ui.lockscreen;

import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.usage.UsageReporter;

public class GuidanceDismisser {
    final LockscreenWindow owner;

    GuidanceDismisser(LockscreenWindow lockscreenWindow) {
        owner = lockscreenWindow;
    }

    public void dismiss() {
        // The shown-flag check turns repeat calls into no-ops, so the preference write, the usage
        // report and removeView each happen at most once per showing.
        if (owner.guidanceShown) {
            owner.guidanceShown = false;
            PrefsStore.getInstance().putBoolean("L_G_I_G_I", true);
            UsageReporter.reportUsage(370081);
            if (owner.guidanceView != null) {
                owner.windowManager.removeView(owner.guidanceView);
            }
        }
    }

}
