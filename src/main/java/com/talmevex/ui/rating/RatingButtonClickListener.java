/*
 * Handles the two buttons of the rating dialog. Cancel just closes the activity. Confirm stores a
 * preference flag and a usage event, then hands off to RatingDialogActivity.onRateConfirmed.
 */
package com.talmevex.ui.rating;

import android.view.View;

import com.talmevex.R;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.usage.UsageReporter;

/**
 * 对话框按钮点击的响应处理实现类
 *
 */
final class RatingButtonClickListener implements View.OnClickListener {

    private RatingDialogActivity activity;

    RatingButtonClickListener(RatingDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A click from any other view id matches neither case and does nothing.
        switch (view.getId()) {
            case R.id.dialog_rate_cancel:
                activity.finish();
                break;
            case R.id.dialog_rate_ok:
                PrefsStore.getInstance().putBoolean("I_G_G_S", true);
                UsageReporter.reportUsage(370090);

                RatingDialogActivity.onRateConfirmed(activity);
                break;
        }
    }
}
