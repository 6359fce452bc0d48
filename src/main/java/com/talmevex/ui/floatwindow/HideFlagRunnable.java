/*
 * Undoes showFlag after its delayed post: it clears flagVisible, hides the flag icon and dims the
 * small window back to 0.3 alpha.
 */
package com.talmevex.ui.floatwindow;

import android.view.View;

final class HideFlagRunnable implements Runnable {
    private FloatSmallView smallView;

    HideFlagRunnable(final FloatSmallView smallView) {
        this.smallView = smallView;
    }

    public final void run() {
        this.smallView.flagVisible = false;
        this.smallView.flagImage.setVisibility(View.INVISIBLE);
        this.smallView.smallWindowLayout.setAlpha(0.3F);
    }
}
