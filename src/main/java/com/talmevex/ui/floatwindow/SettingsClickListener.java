/*
 * Opens SettingsActivity from the big window, tagging the intent with comfrom set to floatwindow.
 * NEW_TASK lets the start work from a non-activity context, and CLEAR_TOP clears anything above an
 * existing settings instance in its task. It then swaps the windows back: it hides the big view
 * and shows the small one.
 */
package com.talmevex.ui.floatwindow;

import android.content.Intent;
import android.view.View;

import com.talmevex.ui.setting.SettingsActivity;
import com.talmevex.usage.UsageReporter;

final class SettingsClickListener implements View.OnClickListener {
    private FloatBigView bigView;

    SettingsClickListener(FloatBigView bigView) {
        super();
        this.bigView = bigView;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.bigView.getContext(), SettingsActivity.class);
        intent.putExtra("comfrom", "floatwindow");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.bigView.getContext().startActivity(intent);
        UsageReporter.reportUsage(370111);
        FloatWindowManager.getInstance().hideBigView(this.bigView.getContext());
        FloatWindowManager.getInstance().showSmallView(this.bigView.getContext());
    }
}
