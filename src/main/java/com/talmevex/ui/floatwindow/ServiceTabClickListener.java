/*
 * Handles a tap on the service tab. If the guide is not already on page 2, it reports usage,
 * stores 2 as F_O_W_V, moves the guide with setSelectView(0, 2), checks only the service button
 * and copies the guide's resulting index into displayMode. Tapping the current page does nothing.
 */
package com.talmevex.ui.floatwindow;

import android.view.View;

import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.usage.UsageReporter;

final class ServiceTabClickListener implements View.OnClickListener {
    private FloatBigView bigView;

    ServiceTabClickListener(FloatBigView bigView) {
        super();
        this.bigView = bigView;
    }

    public final void onClick(View view) {
        if (this.bigView.scrollGuide.getCurrentIndex() != 2) {
            UsageReporter.reportUsage(370124);
            PrefsStore.getInstance().putInt("F_O_W_V", 2);
            this.bigView.scrollGuide.setSelectView(0, 2);
            this.bigView.recentButton.setChecked(false);
            this.bigView.toolButton.setChecked(false);
            this.bigView.serviceButton.setChecked(true);
            this.bigView.displayMode = this.bigView.scrollGuide.getCurrentIndex();
            UsageReporter.reportUsage(370127);
        }
    }
}
