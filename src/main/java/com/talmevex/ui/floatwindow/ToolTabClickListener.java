/*
 * Handles a tap on the tool tab. If the guide is not already on page 1, it reports usage, stores 1
 * as F_O_W_V, moves the guide with setSelectView(0, 1), checks only the tool button and copies the
 * guide's resulting index into displayMode. Tapping the current page does nothing.
 */
package com.talmevex.ui.floatwindow;

import android.view.View;

import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.usage.UsageReporter;

final class ToolTabClickListener implements View.OnClickListener {
    private FloatBigView bigView;

    ToolTabClickListener(FloatBigView bigView) {
        super();
        this.bigView = bigView;
    }

    public final void onClick(View view) {
        if (this.bigView.scrollGuide.getCurrentIndex() != 1) {
            UsageReporter.reportUsage(370103);
            PrefsStore.getInstance().putInt("F_O_W_V", 1);
            this.bigView.scrollGuide.setSelectView(0, 1);
            this.bigView.recentButton.setChecked(false);
            this.bigView.toolButton.setChecked(true);
            this.bigView.serviceButton.setChecked(false);
            this.bigView.displayMode = this.bigView.scrollGuide.getCurrentIndex();
            UsageReporter.reportUsage(370126);
        }
    }
}
