/*
 * Handles a tap on the recent tab. If the guide is not already on page 0, it reports usage, stores
 * 0 as F_O_W_V, moves the guide with setSelectView(1, 0), checks only the recent button and copies
 * the guide's resulting index into displayMode. Tapping the current page does nothing.
 */
package com.talmevex.ui.floatwindow;

import android.view.View;

import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.usage.UsageReporter;

final class RecentTabClickListener implements View.OnClickListener {
    private FloatBigView bigView;

    RecentTabClickListener(FloatBigView bigView) {
        super();
        this.bigView = bigView;
    }

    public final void onClick(View view) {
        if (this.bigView.scrollGuide.getCurrentIndex() != 0) {
            UsageReporter.reportUsage(370101);
            PrefsStore.getInstance().putInt("F_O_W_V", 0);
            this.bigView.scrollGuide.setSelectView(1, 0);
            this.bigView.recentButton.setChecked(true);
            this.bigView.toolButton.setChecked(false);
            this.bigView.serviceButton.setChecked(false);
            this.bigView.displayMode = this.bigView.scrollGuide.getCurrentIndex();
            UsageReporter.reportUsage(370125);
        }
    }
}
